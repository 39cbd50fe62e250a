/*
 * Gson-mapped wind speed, null when the answer has no speed.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

public class Wind {
    private Double speed;

    public Double getSpeed() {
        return speed;
    }
}
