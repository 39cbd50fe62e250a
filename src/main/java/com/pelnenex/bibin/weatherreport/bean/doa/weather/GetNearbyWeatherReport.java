package com.pelnenex.bibin.weatherreport.bean.doa.weather;

/**
 * The answer of /data/2.5/find and /data/2.5/group: a list of cities.
 */
public class GetNearbyWeatherReport {
    private Integer cnt;
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "GetNearbyWeatherReport{cnt=" + cnt + ", list=" + list + '}';
    }
}
