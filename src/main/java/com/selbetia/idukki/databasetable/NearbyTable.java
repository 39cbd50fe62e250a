/*
 * Stores nearby-place records in a SQLite table and reads them back. Column names live in the
 * nested entry class and are shared by the schema string, the projection and both conversion
 * methods, so a rename stays consistent. createContentValues builds one insert row per place,
 * stamping each with the current search type. parseCursorToObject rebuilds the places from a query
 * result and closes the cursor. Reading is by column name, so column order in the schema and in
 * the projection need not match.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Nearby;
import com.selbetia.idukki.filter.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

public class NearbyTable {

    public static abstract class NearBYEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity_nearby";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_NEARBY_ID = "id";
        public static final String COLUMN_PARENT_ID = "parentid";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_TYPE = "type";
    }

    /**
     * Requesting these columns guarantees that getColumnIndex finds every column read below; the
     * _id key comes back but is not mapped onto Nearby.
     */
    public static final String[] projection = {NearBYEntry.COLUMN_ID, NearBYEntry.COLUMN_NEARBY_ID, NearBYEntry.COLUMN_PARENT_ID,
NearBYEntry.COLUMN_NAME, NearBYEntry.COLUMN_IMAGE_THUMB, NearBYEntry.COLUMN_TYPE };

    /**
     * Walks rows from the cursor's current position to the end; a null cursor returns an empty
     * list. If a read throws, the error is printed and the partial list is returned. The finally
     * block closes the cursor, which ends the caller's use of it.
     */
    public ArrayList<Nearby> parseCursorToObject(Cursor c) {
        ArrayList<Nearby> nearbyArrayList = new ArrayList<>();
        try {
            if (c != null) {
                if (c.moveToNext()) {
                    do {
                        Nearby nearby = new Nearby();
                        nearby.setId(c.getInt(c.getColumnIndex(NearBYEntry.COLUMN_NEARBY_ID)));
                        nearby.setParentId(c.getInt(c.getColumnIndex(NearBYEntry.COLUMN_PARENT_ID)));
                        nearby.setName(c.getString(c.getColumnIndex(NearBYEntry.COLUMN_NAME)));
                        nearby.setThumbImage(c.getString(c.getColumnIndex(NearBYEntry.COLUMN_IMAGE_THUMB)));
                        nearby.setType(c.getString(c.getColumnIndex(NearBYEntry.COLUMN_TYPE)));
                        nearbyArrayList.add(nearby);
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
        return nearbyArrayList;
    }

    public final ArrayList<ContentValues> createContentValues(List<Nearby> nearbyArrayList, SearchCriteria searchCriteria) {
        ArrayList<ContentValues> values = new ArrayList<>();
        try {
            // A null list throws on size() and is caught, giving an empty result; _id is left out
            // so the table generates it.
            for (int i = 0; i < nearbyArrayList.size(); i++) {
                Nearby nearby = nearbyArrayList.get(i);
                ContentValues val = new ContentValues();
                val.put(NearBYEntry.COLUMN_NEARBY_ID, nearby.getId());
                val.put(NearBYEntry.COLUMN_PARENT_ID, nearby.getParentId());
                val.put(NearBYEntry.COLUMN_NAME, nearby.getName());
                val.put(NearBYEntry.COLUMN_IMAGE_THUMB, nearby.getThumbImage());
                // Type comes from the search criteria rather than the Nearby object, which lets
                // rows be grouped by the search that produced them.
                val.put(NearBYEntry.COLUMN_TYPE, searchCriteria.getSearchType());
                values.add(val);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return values;
    }


    /**
     * id is a plain INTEGER separate from the generated _id key, and nothing prevents duplicate
     * ids for the same place.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + NearBYEntry.TABLE_NAME + " (" +
            NearBYEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            NearBYEntry.COLUMN_NEARBY_ID + " INTEGER," +
            NearBYEntry.COLUMN_PARENT_ID + " INTEGER," +
            NearBYEntry.COLUMN_NAME + " TEXT," +
            NearBYEntry.COLUMN_TYPE + " TEXT," +
            NearBYEntry.COLUMN_IMAGE_THUMB + " TEXT" + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + NearBYEntry.TABLE_NAME;
}
