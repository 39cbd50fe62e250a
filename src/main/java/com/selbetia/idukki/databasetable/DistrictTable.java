/*
 * Maps the district table between SQLite and District objects. DistrictEntry names the columns and
 * SQL_CREATE_ENTRIES uses them to build the table. parseCursorToObject reads rows back, and
 * createContentValues turns districts into insert rows together with their taluks through
 * TalukTable. Failures are logged through MyApplication.print, and a cursor passed in for parsing
 * is closed.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.category.District;

import java.util.ArrayList;
import java.util.List;

public class DistrictTable {

    /**
     * Reads the id, name and image_thumb of each row from the cursor's current position onward,
     * then closes the cursor. A null or empty cursor gives an empty list. An exception stops
     * reading and returns the districts built so far.
     */
    public ArrayList<District> parseCursorToObject(Cursor cursor) {
        ArrayList<District> districts = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToNext()) {
                do {
                    District item = new District();
                    item.setId(cursor.getInt(cursor.getColumnIndex(DistrictTable.DistrictEntry.COLUMN_DISTRICT_ID)));
                    item.setName(cursor.getString(cursor.getColumnIndex(DistrictTable.DistrictEntry.COLUMN_NAME)));
                    item.setImageThumb(cursor.getString(cursor.getColumnIndex(DistrictTable.DistrictEntry.COLUMN_IMAGE_THUMB)));
                    districts.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return districts;
    }

    /**
     * _id is the local autoincrement key, and id stores District.getId without a unique
     * constraint.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + DistrictTable.DistrictEntry.TABLE_NAME + " (" +
                    DistrictTable.DistrictEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DistrictTable.DistrictEntry.COLUMN_DISTRICT_ID + " INTEGER" + "," +
                    DistrictTable.DistrictEntry.COLUMN_NAME + " TEXT" + "," +
                    DistrictTable.DistrictEntry.COLUMN_IMAGE_THUMB + " TEXT" +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DistrictTable.DistrictEntry.TABLE_NAME;

    /**
     * Holds the three columns that parseCursorToObject reads by name; _id is left out.
     */
    public static final String[] projection = {
            DistrictTable.DistrictEntry.COLUMN_DISTRICT_ID,
            DistrictTable.DistrictEntry.COLUMN_NAME,
            DistrictTable.DistrictEntry.COLUMN_IMAGE_THUMB
    };

    public static abstract class DistrictEntry implements BaseColumns {
        public static final String TABLE_NAME = "district";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DISTRICT_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
    }


    /**
     * Index 0 holds one row per district in list order, and index 1 holds every taluk row from
     * TalukTable joined in district order. For example, three districts with 4, 0 and 2 taluks
     * give arrays of length 3 and 6. A null list throws before the try. An exception in the loop
     * leaves the list empty, because the arrays are added only after the loop.
     */
    public final List<ContentValues[]> createContentValues(List<District> districts) {
        List<ContentValues[]> combined = new ArrayList<>();
        ContentValues[] districtValues = new ContentValues[districts.size()];
        ArrayList<ContentValues> talukValues = new ArrayList<>();
        TalukTable talukTable = new TalukTable();
        try {
            for (int i = 0; i < districts.size(); i++) {
                District district = districts.get(i);
                ContentValues values = new ContentValues();
                values.put(DistrictTable.DistrictEntry.COLUMN_DISTRICT_ID, district.getId());
                values.put(DistrictTable.DistrictEntry.COLUMN_NAME, district.getName());
                values.put(DistrictTable.DistrictEntry.COLUMN_IMAGE_THUMB, district.getImageThumb());
                districtValues[i] = values;
                talukValues.addAll(talukTable.createContentValues(district.getTaluks()));
            }
            combined.add(convertArrayListToArray(talukValues));
            // Added at position 0 after the taluk array, so districts come first.
            combined.add(0, districtValues);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return combined;
    }

    /**
     * Copies the list into an array of equal length in the same order.
     */
    private ContentValues[] convertArrayListToArray(ArrayList<ContentValues> contentValuesArrayList) {
        ContentValues[] contentValueses = new ContentValues[contentValuesArrayList.size()];
        for (int i = 0; i < contentValuesArrayList.size(); i++) {
            contentValueses[i] = contentValuesArrayList.get(i);
        }
        return contentValueses;
    }
}
