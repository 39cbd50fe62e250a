/*
 * Gson-mapped list of days; cnt has no getter and appears only in toString, which reports a null
 * list as size 0.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

/**
 * The answer of /data/2.5/forecast/daily.
 */
public class GetDailyReport {
    private Integer cnt;
    private java.util.List<DailyList> list;

    public java.util.List<DailyList> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "GetDailyReport{cnt=" + cnt + ", list size=" + (list != null ? list.size() : 0) + '}';
    }
}
