/*
 * Serializable contact with getters but no setters or constructor arguments, so only
 * reflection-based code, such as a JSON mapper, can fill its fields; otherwise every field stays
 * null.
 */
package com.selbetia.idukki.bean.emergency;

import java.io.Serializable;

/**
 * One emergency contact: who, where and the number to call.
 */
public class Emergency implements Serializable {
    private String name;
    private String placename;
    private String contact;

    public String getName() {
        return name;
    }

    public String getPlacename() {
        return placename;
    }

    public String getContact() {
        return contact;
    }

    @Override
    public String toString() {
        return "Emergency{" +
                "name='" + name + '\'' +
                ", placename='" + placename + '\'' +
                ", contact='" + contact + '\'' +
                '}';
    }
}
