/*
 * Holds the response to an emergency request: a list of Emergency items under the JSON key
 * content, next to the inherited BaseResponse fields.
 */
package com.selbetia.idukki.bean.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbetia.idukki.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetEmergencyResponse extends BaseResponse
{
    @SerializedName("content")
    @Expose
    private List<Emergency> content = new ArrayList<>();

    public List<Emergency> getContent() {
        return content;
    }

    public void setContent(List<Emergency> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GetEmergencyResponse{" +
                "content=" + content +
                '}';
    }
}
