/*
 * Gson-mapped forecast day whose boxed fields stay null when the JSON lacks them. To make a Java
 * date, multiply dt by 1000 for milliseconds: 1500000000 becomes 1500000000000L.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

/**
 * One day of a /data/2.5/forecast/daily answer; dt is in epoch seconds.
 */
public class DailyList {
    private Long dt;
    private Temp temp;
    private Double pressure;
    private java.util.List<Weather> weather;
    private Double speed;
    private Integer clouds;

    public Long getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public Double getPressure() {
        return pressure;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    public Double getSpeed() {
        return speed;
    }

    public Integer getClouds() {
        return clouds;
    }
}
