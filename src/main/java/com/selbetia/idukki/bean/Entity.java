/*
 * Mutable, serializable listing that links by id to its category, sub-category, district and
 * taluk, and also carries coordinates, images and nearby references. Identity rests on id alone:
 * equals and hashCode ignore every other field, so two copies with different names still match,
 * and two entities with null ids also count as equal. Changing id while the object sits in a
 * HashSet or HashMap strands it under its old hash.
 */
package com.selbetia.idukki.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place, business or event. Two entities are equal when their ids are, so lists find an entity
 * by id alone.
 */
public class Entity implements Serializable {
    private Integer id;
    private String name;
    private Integer categoryId;
    private Integer subCategoryId;
    private String type;
    private String description;
    private String time;
    private String contact;
    private Integer districtId;
    private Integer talukId;
    private String districtName;
    private String talukName;
    private String thumbImage;
    private String email;
    private Double longitude;
    private Double latitude;
    /**
     * Both lists start empty rather than null, so a new entity can be iterated without checks,
     * though the setters can still store null.
     */
    private ArrayList<Image> image = new ArrayList<>();
    private List<Nearby> nearby = new ArrayList<>();

    /**
     * Lets an entity be built field by field with the setters.
     */
    public Entity() {
    }

    /**
     * Builds a stub holding only id and name, which is enough for equals-based lookups in lists.
     */
    public Entity(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTalukName() {
        return talukName;
    }

    public void setTalukName(String talukName) {
        this.talukName = talukName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this entity.
     */
    public ArrayList<Image> getImage() {
        return image;
    }

    public void setImage(ArrayList<Image> image) {
        this.image = image;
    }

    public List<Nearby> getNearby() {
        return nearby;
    }

    public void setNearby(List<Nearby> nearby) {
        this.nearby = nearby;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses, so a subclass instance with the same id counts as equal.
        if (!(o instanceof Entity)) return false;
        Entity other = (Entity) o;
        // For example, ids 5 and 5 are equal, 5 and null are not, and null and null are.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only the ids, name and type, leaving out the long text, contact details and
        // lists.
        return "Entity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", categoryId=" + categoryId +
                ", subCategoryId=" + subCategoryId +
                ", type='" + type + '\'' +
                '}';
    }
}
