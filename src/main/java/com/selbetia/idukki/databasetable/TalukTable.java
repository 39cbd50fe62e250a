/*
 * Saves taluk records into a SQLite table and loads them again. The nested entry class fixes the
 * column names used by the create statement, the projection and both converters.
 * createContentValues emits one insert row per taluk, and parseCursorToObject rebuilds taluks from
 * a cursor and then closes it. There is no type column, so taluk rows are not tied to any search.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.category.Taluk;

import java.util.ArrayList;
import java.util.List;

public class TalukTable {

    public static abstract class TalukEntry implements BaseColumns {
        public static final String TABLE_NAME = "taluk";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TALUK_ID = "id";
        /**
         * The taluk's district, stored from getParentId and read back into setParentId.
         */
        public static final String COLUMN_DISTRICT_ID = "district_id";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
    }

    /**
     * Includes each column that parseCursorToObject reads, so queries built with it can be mapped
     * without a missing-column error.
     */
    public static final String[] projection = {TalukEntry.COLUMN_ID, TalukEntry.COLUMN_TALUK_ID, TalukEntry.COLUMN_DISTRICT_ID,
            TalukEntry.COLUMN_NAME, TalukEntry.COLUMN_IMAGE_THUMB};

    /**
     * The first moveToNext moves a fresh cursor onto row one, and the do-while reads until the
     * rows run out. A null cursor gives an empty list, and a thrown error keeps the rows already
     * added. The cursor is closed in finally, so it cannot be read again.
     */
    public List<Taluk> parseCursorToObject(Cursor c) {
        List<Taluk> talukList = new ArrayList<>();
        try {
            if (c != null) {
                if (c.moveToNext()) {
                    do {
                        Taluk taluk = new Taluk();
                        taluk.setId(c.getInt(c.getColumnIndex(TalukEntry.COLUMN_TALUK_ID)));
                        taluk.setParentId(c.getInt(c.getColumnIndex(TalukEntry.COLUMN_DISTRICT_ID)));
                        taluk.setName(c.getString(c.getColumnIndex(TalukEntry.COLUMN_NAME)));
                        taluk.setImageThumb(c.getString(c.getColumnIndex(TalukEntry.COLUMN_IMAGE_THUMB)));
                        talukList.add(taluk);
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
        return talukList;
    }

    /**
     * The generated _id is left out so the database assigns it; a null list or a failure mid-loop
     * is caught, returning whatever was built.
     */
    public final ArrayList<ContentValues> createContentValues(List<Taluk> talukList) {
        ArrayList<ContentValues> values = new ArrayList<>();
        try {
            for (int i = 0; i < talukList.size(); i++) {
                Taluk taluk = talukList.get(i);
                ContentValues val = new ContentValues();
                val.put(TalukEntry.COLUMN_TALUK_ID, taluk.getId());
                val.put(TalukEntry.COLUMN_DISTRICT_ID, taluk.getParentId());
                val.put(TalukEntry.COLUMN_NAME, taluk.getName());
                val.put(TalukEntry.COLUMN_IMAGE_THUMB, taluk.getImageThumb());
                values.add(val);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return values;
    }


    /**
     * Five columns: the generated key, the taluk id, the district id and two text fields. No
     * constraint stops the same taluk from being stored twice.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TalukEntry.TABLE_NAME + " (" +
            TalukEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TalukEntry.COLUMN_TALUK_ID + " INTEGER," +
            TalukEntry.COLUMN_DISTRICT_ID + " INTEGER," +
            TalukEntry.COLUMN_NAME + " TEXT," +
            TalukEntry.COLUMN_IMAGE_THUMB + " TEXT" + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TalukEntry.TABLE_NAME;
}
