/*
 * Gson-mapped daily low and high; a missing key leaves null.
 */
package com.pelnenex.bibin.weatherreport.bean.doa.weather;

public class Temp {
    private Double min;
    private Double max;

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }
}
