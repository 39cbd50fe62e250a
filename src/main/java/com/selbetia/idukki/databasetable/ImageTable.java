/*
 * Maps image records to and from rows of a SQLite table. The nested entry class supplies the table
 * and column names. SQL_CREATE_ENTRIES builds the schema from those names, createContentValues
 * turns images into insert rows, and parseCursorToObject turns a query cursor back into images.
 * The type column is written from the search criteria and read back into each image, so every
 * image stored under one search carries that search's type.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Image;
import com.selbetia.idukki.filter.SearchCriteria;

import java.util.ArrayList;

public class ImageTable {

    public static abstract class ImageEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity_image";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE_ID = "id";
        public static final String COLUMN_PARENT_ID = "parentid";
        public static final String COLUMN_TYPE = "type";
    }

    /**
     * Columns a query should request so that each column parseCursorToObject reads by name is
     * present; _id is listed but never copied into an Image.
     */
    public static final String[] projection = { ImageTable.ImageEntry.COLUMN_ID, ImageTable.ImageEntry.COLUMN_IMAGE_ID, ImageTable.ImageEntry.COLUMN_PARENT_ID,
            ImageTable.ImageEntry.COLUMN_URL, ImageTable.ImageEntry.COLUMN_TYPE};

    /**
     * A fresh cursor starts before its first row, so the first moveToNext lands on row one. A null
     * cursor gives an empty list, and an exception keeps the rows read so far. The cursor is
     * closed in every case, so the caller must not reuse it.
     */
    public ArrayList<Image> parseCursorToObject(Cursor c) {
        ArrayList<Image> imageArrayList = new ArrayList<>();
        try {
            if (c != null) {
                if (c.moveToNext()) {
                    do {
                        Image image = new Image();
                        image.setId(c.getInt(c.getColumnIndex(ImageTable.ImageEntry.COLUMN_IMAGE_ID)));
                        image.setParentId(c.getInt(c.getColumnIndex(ImageTable.ImageEntry.COLUMN_PARENT_ID)));
                        image.setUrl(c.getString(c.getColumnIndex(ImageTable.ImageEntry.COLUMN_URL)));
                        image.setType(c.getString(c.getColumnIndex(ImageTable.ImageEntry.COLUMN_TYPE)));
                        imageArrayList.add(image);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return imageArrayList;
    }

    public final ArrayList<ContentValues> createContentValues(ArrayList<Image> imageArrayList, SearchCriteria searchCriteria) {
        ArrayList<ContentValues> values = new ArrayList<>();

        try {
            // _id is never put, so SQLite assigns the AUTOINCREMENT key on insert; if an exception
            // interrupts the loop, the values built so far are returned.
            for (int i = 0; i < imageArrayList.size(); i++) {
                Image image = imageArrayList.get(i);
                ContentValues val = new ContentValues();
                val.put(ImageTable.ImageEntry.COLUMN_IMAGE_ID, image.getId());
                val.put(ImageTable.ImageEntry.COLUMN_PARENT_ID, image.getParentId());
                val.put(ImageTable.ImageEntry.COLUMN_URL, image.getUrl());
                // The image's own type is ignored here: with a search type of, say, "hotel", every
                // row in this batch stores "hotel".
                val.put(ImageTable.ImageEntry.COLUMN_TYPE, searchCriteria.getSearchType());
                values.add(val);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return values;
    }


    /**
     * No column is UNIQUE, so inserting the same image twice stores two rows that differ only in
     * _id.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + ImageTable.ImageEntry.TABLE_NAME + " (" +
            ImageTable.ImageEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ImageTable.ImageEntry.COLUMN_IMAGE_ID + " INTEGER," +
            ImageTable.ImageEntry.COLUMN_PARENT_ID + " INTEGER," +
            ImageTable.ImageEntry.COLUMN_TYPE + " TEXT," +
            ImageTable.ImageEntry.COLUMN_URL + " TEXT" + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ImageTable.ImageEntry.TABLE_NAME;

}
