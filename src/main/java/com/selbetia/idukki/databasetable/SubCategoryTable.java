/*
 * Converts sub-category objects to rows of a SQLite table and back, using the column names defined
 * in the nested entry class. createContentValues produces one ContentValues per sub-category for
 * bulk insertion, and parseCursorToObject rebuilds the list from a cursor queried with the
 * projection. Unlike the image and nearby tables, the type value comes from each object itself, so
 * no search criteria are needed. The table links each sub-category to its parent through
 * category_id.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.category.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryTable {

    public static abstract class SubCategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "sub_category";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_SUB_CATEGORY_ID = "id";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
    }

    /**
     * Every name read in parseCursorToObject is included here; a query with a narrower projection
     * leaves a column missing, and the read error is caught inside the loop.
     */
    public static final String[] projection = {SubCategoryEntry.COLUMN_ID, SubCategoryEntry.COLUMN_SUB_CATEGORY_ID, SubCategoryEntry.COLUMN_CATEGORY_ID,
            SubCategoryEntry.COLUMN_NAME, SubCategoryEntry.COLUMN_TYPE, SubCategoryEntry.COLUMN_IMAGE_THUMB};

    /**
     * Iteration uses moveToNext from the current cursor position, so a cursor already advanced by
     * the caller skips the rows it passed. Any exception is printed and the items collected so far
     * are returned. The cursor is closed afterwards whether or not reading succeeded.
     */
    public List<SubCategory> parseCursorToObject(Cursor c) {
        List<SubCategory> subCategoryList = new ArrayList<>();
        try {
            if (c != null) {
                if (c.moveToNext()) {
                    do {
                        SubCategory subCategory = new SubCategory();
                        subCategory.setId(c.getInt(c.getColumnIndex(SubCategoryEntry.COLUMN_SUB_CATEGORY_ID)));
                        subCategory.setCategoryId(c.getInt(c.getColumnIndex(SubCategoryEntry.COLUMN_CATEGORY_ID)));
                        subCategory.setName(c.getString(c.getColumnIndex(SubCategoryEntry.COLUMN_NAME)));
                        subCategory.setType(c.getString(c.getColumnIndex(SubCategoryEntry.COLUMN_TYPE)));
                        subCategory.setImageThumb(c.getString(c.getColumnIndex(SubCategoryEntry.COLUMN_IMAGE_THUMB)));
                        subCategoryList.add(subCategory);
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
        return subCategoryList;
    }

    /**
     * Returns one entry per input item in the same order; an empty list gives an empty result, and
     * a failure part-way returns the entries built before it.
     */
    public final ArrayList<ContentValues> createContentValues(List<SubCategory> subCategoryList) {
        ArrayList<ContentValues> values = new ArrayList<>();
        try {
            for (int i = 0; i < subCategoryList.size(); i++) {
                SubCategory subCategory = subCategoryList.get(i);
                ContentValues val = new ContentValues();
                val.put(SubCategoryEntry.COLUMN_SUB_CATEGORY_ID, subCategory.getId());
                val.put(SubCategoryEntry.COLUMN_CATEGORY_ID, subCategory.getCategoryId());
                val.put(SubCategoryEntry.COLUMN_NAME, subCategory.getName());
                // Each sub-category keeps its own type, so one batch may mix several types.
                val.put(SubCategoryEntry.COLUMN_TYPE, subCategory.getType());
                val.put(SubCategoryEntry.COLUMN_IMAGE_THUMB, subCategory.getImageThumb());
                values.add(val);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return values;
    }


    /**
     * _id is the generated primary key, while id holds the sub-category's own identifier; neither
     * id nor category_id is constrained, so repeated inserts create duplicate rows.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + SubCategoryEntry.TABLE_NAME + " (" +
            SubCategoryEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SubCategoryEntry.COLUMN_SUB_CATEGORY_ID + " INTEGER," +
            SubCategoryEntry.COLUMN_CATEGORY_ID + " INTEGER," +
            SubCategoryEntry.COLUMN_NAME + " TEXT," +
            SubCategoryEntry.COLUMN_TYPE + " TEXT," +
            SubCategoryEntry.COLUMN_IMAGE_THUMB + " TEXT" + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + SubCategoryEntry.TABLE_NAME;
}
