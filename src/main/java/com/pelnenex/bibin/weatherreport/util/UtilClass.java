/*
 * Formats Unix epoch seconds as date strings, converts Kelvin to Celsius and holds shared font
 * paths and argument keys. Every helper is static and synchronized on the class, and each date
 * call builds its own formatter.
 */
package com.pelnenex.bibin.weatherreport.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UtilClass {
    public static final String font_type = "fonts/Roboto-Regular.ttf";
    public static final String font_bold_type = "fonts/Roboto-Bold.ttf";
    public static final String font_type_html = "fonts/fontawesome-webfont.ttf";
    public static final String ARG_CITY_IDS = "city_ids";
    public static final String ARG_CURRENT_DATA = "current_data";



    public static synchronized String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A null epoch falls back to the current time. The value must be decimal seconds, or parseLong
     * throws NumberFormatException. The pattern gives a 12-hour clock with an AM/PM marker in the
     * default zone.
     */
    public static synchronized String Epoch2DateString(String epoch) {
        epoch = epoch == null ? getCurrentTime() : epoch;
        Date epochTime = new Date(Long.parseLong(epoch) * 1000);// multiplied to convert into milliseconds
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        date.setTimeZone(TimeZone.getDefault());
        return date.format(epochTime);
    }

    /**
     * Converts Kelvin to Celsius: 300.0 gives 26.85. A null argument throws NullPointerException on
     * unboxing.
     */
    public static synchronized Double celsiusCalculation(Double temp) {
        return (temp - 273.15);
    }


    /**
     * Takes seconds, not milliseconds, and keeps only the day and the short month name. In an
     * English locale with a UTC default zone, 0 gives 01-Jan.
     */
    public static synchronized String Epoch2DateString(long epoch) {
        Date epochTime = new Date(epoch * 1000);
        SimpleDateFormat date = new SimpleDateFormat("dd-MMM");
        return date.format(epochTime);
    }

}
