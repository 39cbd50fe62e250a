/*
 * Gson-mapped city entry that reuses Coord, Main, Wind and Weather from the other answers. Because
 * this class is named List, fields here must spell out java.util.List in full. id appears only in
 * toString.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

/**
 * One city of a /find or /group answer.
 */
public class List {
    private Integer id;
    private String name;
    private Coord coord;
    private Main main;
    private Wind wind;
    private java.util.List<Weather> weather;

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    @Override
    public String toString() {
        return "List{id=" + id + ", name='" + name + "'}";
    }
}
