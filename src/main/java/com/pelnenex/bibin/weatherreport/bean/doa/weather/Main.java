/*
 * SerializedName maps the JSON keys temp_min and temp_max to camel-case fields. For Celsius,
 * subtract 273.15 from a Kelvin value: 300.15 K gives 27.0 °C. A missing key leaves its field
 * null.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

import com.google.gson.annotations.SerializedName;

/**
 * Temperatures in Kelvin, pressure in hPa, humidity in percent.
 */
public class Main {
    private Double temp;
    @SerializedName("temp_min")
    private Double tempMin;
    @SerializedName("temp_max")
    private Double tempMax;
    private Double pressure;
    private Integer humidity;

    public Double getTemp() {
        return temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public Double getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }
}
