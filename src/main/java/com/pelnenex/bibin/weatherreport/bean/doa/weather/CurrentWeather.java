/*
 * Gson fills these fields by matching JSON keys, and a block missing from the answer stays null,
 * so callers must check each getter before use. name has no getter and shows only in toString.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

/**
 * The answer of /data/2.5/weather.
 */
public class CurrentWeather {
    private Coord coord;
    private java.util.List<Weather> weather;
    private Main main;
    private Wind wind;
    private Rain rain;
    private String name;

    public Coord getCoord() {
        return coord;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Rain getRain() {
        return rain;
    }

    @Override
    public String toString() {
        return "CurrentWeather{name='" + name + "'}";
    }
}
