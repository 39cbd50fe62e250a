/*
 * Adds the entity list to the success flag inherited from BaseResponse.
 */
package com.selbetia.idukki.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response body for entity lists and search results, under the JSON key "content".
 */
public class GetEntityResponse extends BaseResponse implements Serializable {
    /**
     * Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation;
     * SerializedName binds the key either way.
     */
    @SerializedName("content")
    @Expose
    private ArrayList<Entity> content = new ArrayList<>();

    public ArrayList<Entity> getContent() {
        return content;
    }

    public void setContent(ArrayList<Entity> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Each entity prints through Entity.toString.
        return "GetEntityResponse{" +
                "content=" + content +
                '}';
    }
}
