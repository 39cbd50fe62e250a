/*
 * Creates and versions the local SQLite database that holds categories, sub-categories, districts,
 * taluks, entities, and the images and nearby links of entities. getInstance hands out one shared
 * helper. openWrite or openRead must be called on that helper before its public database field is
 * used. Raising the version number makes SQLiteOpenHelper call onUpgrade, which drops every table
 * and rebuilds the schema, so all stored rows are lost.
 */
package com.selbetia.idukki.datamanager;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbWrapper extends SQLiteOpenHelper {

    private static DbWrapper mInstance = null;
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "Kerala.db";

    public SQLiteDatabase database;

    /**
     * Returns null when no instance exists yet and ctx is null. Once the helper is created, the
     * same object is returned and any later context is ignored.
     */
    public synchronized static DbWrapper getInstance(final Context ctx) {
        if (mInstance == null && ctx!=null) {
            mInstance = new DbWrapper(ctx);
        }
        return mInstance;
    }

    public void openWrite() throws SQLException {
        database = mInstance.getWritableDatabase();
    }

    public void openRead() throws SQLException {
        database = mInstance.getReadableDatabase();
    }

    public DbWrapper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,type TEXT,subCategoryVisibility INTEGER,districtVisibility INTEGER,talukVisibility INTEGER,image_thumb TEXT )");
        db.execSQL("CREATE TABLE sub_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,category_id INTEGER,name TEXT,type TEXT,image_thumb TEXT )");
        db.execSQL("CREATE TABLE district (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,image_thumb TEXT )");
        db.execSQL("CREATE TABLE taluk (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,district_id INTEGER,name TEXT,image_thumb TEXT )");
        // UNIQUE (id) ON CONFLICT REPLACE makes an insert whose id is already stored replace the
        // old row instead of failing. The other tables accept duplicate ids.
        db.execSQL("CREATE TABLE entity (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,category_id INTEGER,sub_category_id TEXT,type TEXT,description TEXT,time TEXT,contact TEXT,district_id INTEGER,taluk_id INTEGER,district_name TEXT,taluk_name TEXT,image_thumb TEXT,email TEXT,longitude TEXT,latitude TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE entity_image (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,parentid INTEGER,type TEXT,url TEXT )");
        db.execSQL("CREATE TABLE entity_nearby (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,parentid INTEGER,name TEXT,type TEXT,image_thumb TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {

        // Every table is dropped whatever the old and new versions are, so each upgrade path ends
        // at the schema onCreate builds.
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS sub_category");
        db.execSQL("DROP TABLE IF EXISTS district");
        db.execSQL("DROP TABLE IF EXISTS taluk");
        db.execSQL("DROP TABLE IF EXISTS entity");
        db.execSQL("DROP TABLE IF EXISTS entity_image");
        db.execSQL("DROP TABLE IF EXISTS entity_nearby");

        onCreate(db);
    }


}
