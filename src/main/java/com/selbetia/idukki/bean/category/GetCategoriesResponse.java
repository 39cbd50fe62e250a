/*
 * Holds the response to a categories request: besides the fields inherited from BaseResponse, it
 * carries one HomeContent read from the JSON key content, and toString prints only that field.
 */
package com.selbetia.idukki.bean.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbetia.idukki.bean.BaseResponse;

import java.io.Serializable;

public class GetCategoriesResponse extends BaseResponse implements Serializable
{
    @SerializedName("content")
    @Expose
    private HomeContent content;

    public HomeContent getContent() {
        return content;
    }

    public void setContent(HomeContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GetCategoriesResponse{" +
                "content=" + content +
                '}';
    }
}
