/*
 * Turns JSON text into an object of a requested class with Gson, after an org.json check rejects
 * any text that is neither a JSON object nor a JSON array.
 */
package com.selbetia.idukki.converter;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyObjectMapper {

    public MyObjectMapper() {
    }

    /**
     * Returns null when the text fails isJSONValid or when Gson throws; the Gson error is only
     * printed, not rethrown.
     */
    public <T> T convertStringToObject(Class<T> theClass, String jsonString) {

        T object = null;
        if (isJSONValid(jsonString)) {
            try {
                Gson gson = new Gson();
                object = gson.fromJson(jsonString, theClass);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * Tries to parse the text as an object first and as an array only if that fails, so true means
     * at least one of the two parses succeeded.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (Exception ex) {
            try {
                new JSONArray(test);
            } catch (Exception ex1) {
                return false;
            }
        }
        return true;
    }



}
