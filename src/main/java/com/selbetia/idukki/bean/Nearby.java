/*
 * Mutable, serializable link carrying the other entity's name, thumbnail and type. Any field may
 * be null, and because the class overrides no equals, two links with the same id are different
 * objects in lists.
 */
package com.selbetia.idukki.bean;

import java.io.Serializable;

/**
 * A reference from one entity (parentId) to another entity (id) near it.
 */
public class Nearby implements Serializable {
    /**
     * Because Entity compares by id, new Entity(id, name) built from this equals the full record.
     */
    private Integer id;
    private Integer parentId;
    private String name;
    private String thumbImage;
    private String type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
