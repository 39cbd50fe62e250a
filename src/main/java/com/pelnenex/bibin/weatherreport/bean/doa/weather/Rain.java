/*
 * SerializedName binds the JSON key "3h", which is not a legal Java name.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

import com.google.gson.annotations.SerializedName;

public class Rain {
    @SerializedName("3h")
    private Double threeHours;

    public Double get3h() {
        return threeHours;
    }
}
