/*
 * Gson-filled longitude and latitude; either is null when the JSON omits it.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

public class Coord {
    private Double lon;
    private Double lat;

    public Double getLon() {
        return lon;
    }

    public Double getLat() {
        return lat;
    }
}
