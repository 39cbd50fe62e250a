/*
 * Maps the category table between SQLite and Category objects. CategoryEntry names the columns and
 * SQL_CREATE_ENTRIES builds the table from them, parseCursorToObject reads query results back into
 * objects, and createContentValues prepares insert rows. When writing, it also collects the
 * subcategory rows of each category through SubCategoryTable, so the caller gets both tables' rows
 * in one list. Errors are logged through MyApplication.print rather than thrown, and the caller
 * must not use a cursor after passing it to parseCursorToObject, which closes it.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.category.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable {

    /**
     * Reads each row from the cursor's current position onward into a Category, looking columns up
     * by name, and closes the cursor in the finally block. A null or empty cursor gives an empty
     * list. Any exception ends the loop, and the categories built so far are still returned.
     */
    public ArrayList<Category> parseCursorToObject(Cursor cursor) {
        ArrayList<Category> itemList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToNext()) {
                do {
                    Category item = new Category();
                    item.setId(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_CATEGORY_ID)));
                    item.setName(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_NAME)));
                    item.setType(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_TYPE)));
                    item.setImageThumb(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_IMAGE_THUMB)));
                    item.setSubCategoryVisibility(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY)));
                    item.setTalukVisibility(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_TALUK_VISIBILITY)));
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * _id is the local autoincrement key, while id stores Category.getId. Because id has no unique
     * constraint, inserting the same category twice stores two rows.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CategoryEntry.TABLE_NAME + " (" +
                    CategoryEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CategoryEntry.COLUMN_CATEGORY_ID + " INTEGER" + "," +
                    CategoryEntry.COLUMN_NAME + " TEXT" + "," +
                    CategoryEntry.COLUMN_TYPE + " TEXT" + "," +
                    CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY + " INTEGER" + "," +
                    CategoryEntry.COLUMN_DISTRICT_VISIBILITY + " INTEGER" + "," +
                    CategoryEntry.COLUMN_TALUK_VISIBILITY + " INTEGER" + "," +
                    CategoryEntry.COLUMN_IMAGE_THUMB + " TEXT" +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CategoryEntry.TABLE_NAME;

    /**
     * parseCursorToObject looks columns up by name, so the order of this array does not affect
     * parsing.
     */
    public static final String[] projection = {
            CategoryEntry.COLUMN_ID,
            CategoryEntry.COLUMN_CATEGORY_ID,
            CategoryEntry.COLUMN_NAME,
            CategoryEntry.COLUMN_TYPE,
            CategoryEntry.COLUMN_IMAGE_THUMB,
            CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY,
            CategoryEntry.COLUMN_DISTRICT_VISIBILITY,
            CategoryEntry.COLUMN_TALUK_VISIBILITY
    };

    /**
     * Column name constants. COLUMN_CATEGORY_ID is "id" and is kept apart from the _id row key.
     */
    public static abstract class CategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "category";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_CATEGORY_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_SUB_CATEGORY_VISIBILITY = "subCategoryVisibility";
        public static final String COLUMN_DISTRICT_VISIBILITY = "districtVisibility";
        public static final String COLUMN_TALUK_VISIBILITY = "talukVisibility";
    }


    /**
     * Builds insert rows for the categories and, through SubCategoryTable, for all of their
     * subcategories. Index 0 holds one ContentValues per category in list order, and index 1 holds
     * the subcategory rows joined in category order. For example, two categories with 3 and 2
     * subcategories give arrays of length 2 and 5. A null list throws before the try. An exception
     * inside the loop leaves the result empty, because both arrays are added only after the loop
     * ends.
     */
    public final List<ContentValues[]> createContentValues(List<Category> categories) {
        List<ContentValues[]> combined = new ArrayList<>();
        ContentValues[] categoryValues = new ContentValues[categories.size()];
        ArrayList<ContentValues> subCategoryValues = new ArrayList<>();
        SubCategoryTable subCategoryTable = new SubCategoryTable();
        try {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                ContentValues values = new ContentValues();
                values.put(CategoryEntry.COLUMN_CATEGORY_ID, category.getId());
                values.put(CategoryEntry.COLUMN_NAME, category.getName());
                values.put(CategoryEntry.COLUMN_TYPE, category.getType());
                values.put(CategoryEntry.COLUMN_IMAGE_THUMB, category.getImageThumb());
                values.put(CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY, category.getSubCategoryVisibility());
                values.put(CategoryEntry.COLUMN_TALUK_VISIBILITY, category.getTalukVisibility());
                categoryValues[i] = values;
                subCategoryValues.addAll(subCategoryTable.createContentValues(category.getSubCategories()));
            }
            combined.add(convertArrayListToArray(subCategoryValues));
            // Inserted at position 0 after the subcategory array, so categories come first and
            // subcategories second.
            combined.add(0, categoryValues);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return combined;
    }

    /**
     * Copies the list into an array of the same size, keeping its order; an empty list gives a
     * zero-length array.
     */
    private ContentValues[] convertArrayListToArray(ArrayList<ContentValues> contentValuesArrayList) {
        ContentValues[] contentValueses = new ContentValues[contentValuesArrayList.size()];
        for (int i = 0; i < contentValuesArrayList.size(); i++) {
            contentValueses[i] = contentValuesArrayList.get(i);
        }
        return contentValueses;
    }
}
