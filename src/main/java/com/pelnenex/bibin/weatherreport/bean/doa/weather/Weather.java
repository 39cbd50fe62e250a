/*
 * Gson-mapped condition text; each field is null when the JSON lacks it.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

public class Weather {
    private String main;
    private String description;

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }
}
