/*
 * Exposes seven SQLite tables through content URIs, matching each URI to a table name by its exact
 * string form. Queries and deletes run directly on the database held by the DbWrapper singleton,
 * which each call first opens for reading or writing. Rows arrive only through bulkInsert, which
 * writes a whole batch in one transaction and replaces rows that conflict on a key. Single inserts
 * and updates write nothing. Deletes notify observers of the URI afterwards.
 */
package com.selbetia.idukki.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.datamanager.DbWrapper;

public class DataProvider extends ContentProvider {

    /**
     * Each string must equal uri.toString() exactly for the switches below to pick a table. A URI
     * with an appended id, path segment or query string matches none of them.
     */
    public static final String URI_CATEGORY_STRING = "content://com.selbetia.idukki.data_provider/category";
    public static final String URI_SUB_CATEGORY_STRING = "content://com.selbetia.idukki.data_provider/sub_category";
    public static final String URI_DISTRICT_STRING = "content://com.selbetia.idukki.data_provider/district";
    public static final String URI_TALUK_STRING = "content://com.selbetia.idukki.data_provider/taluk";
    public static final String URI_ENTITY_STRING = "content://com.selbetia.idukki.data_provider/entity";
    public static final String URI_NEARBY_STRING = "content://com.selbetia.idukki.data_provider/entity_nearby";
    public static final String URI_IMAGE_STRING = "content://com.selbetia.idukki.data_provider/entity_image";


    /**
     * Parsed forms of the strings above, for callers that pass a Uri to a content resolver.
     */
    public static final Uri CONTENT_URI_CATEGORY_TABLE = Uri.parse(URI_CATEGORY_STRING);
    public static final Uri CONTENT_URI_SUB_CATEGORY_TABLE = Uri.parse(URI_SUB_CATEGORY_STRING);
    public static final Uri CONTENT_URI_DISTRICT_TABLE = Uri.parse(URI_DISTRICT_STRING);
    public static final Uri CONTENT_URI_TALUK_TABLE = Uri.parse(URI_TALUK_STRING);
    public static final Uri CONTENT_URI_ENTITY_TABLE = Uri.parse(URI_ENTITY_STRING);
    public static final Uri CONTENT_URI_NEARBY_TABLE = Uri.parse(URI_NEARBY_STRING);
    public static final Uri CONTENT_URI_IMAGE_TABLE = Uri.parse(URI_IMAGE_STRING);

    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public DataProvider() {
    }

    @Override
    public boolean onCreate() {
        // Returns false and does no setup. Each query, bulkInsert and delete call opens the
        // database itself through DbWrapper.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opened for reading before the wrapper's database field is used below.
        DbWrapper.getInstance(MyApplication.getAppContext()).openRead();
        Cursor cursor = null;
        // Matching uses the full string, so the authority, the path and any extra parts all count.
        String uriType = uri.toString();
        MyApplication.print(" query >> uriType : "+uriType);
        Log.d("DebugUser", uriType);
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch (uriType)
            {
                case URI_CATEGORY_STRING:
                    qb.setTables("category");
                    break;
                case URI_SUB_CATEGORY_STRING:
                    qb.setTables("sub_category");
                    break;
                case URI_DISTRICT_STRING:
                    qb.setTables("district");
                    break;
                case URI_TALUK_STRING:
                    qb.setTables("taluk");
                    break;
                case URI_ENTITY_STRING:
                    qb.setTables("entity");
                    break;
                case URI_NEARBY_STRING:
                    qb.setTables("entity_nearby");
                    break;
                case URI_IMAGE_STRING:
                    qb.setTables("entity_image");
                    break;
                // An unknown URI leaves no table set on the builder.
                default:
                    break;
            }

            // Selection, arguments and sort order pass through unchanged, with no grouping or
            // having clause. Any exception is logged, and the method then returns null instead of
            // a cursor.
            cursor = qb.query(DbWrapper.getInstance(MyApplication.getAppContext()).database, projection, selection, selectionArgs,
                    null, null, sortOrder);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Single-row inserts write nothing and return null. Rows are added only through
        // bulkInsert.
        return null;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        DbWrapper.getInstance(MyApplication.getAppContext()).openWrite();
        String uriType = uri.toString();
        MyApplication.print("bulkInsert uriType : " + uriType);
        try {
            // One transaction wraps the whole batch, so all of its rows are committed together as
            // one unit.
            DbWrapper.getInstance(MyApplication.getAppContext()).database.beginTransaction();
            switch (uriType)
            {
                case URI_CATEGORY_STRING:
                    // For example, three ContentValues sent to the taluk URI become three insert
                    // calls on the taluk table within the same transaction.
                    for (ContentValues value : values) {
                        insertQuery("category", value);
                    }
                    break;
                case URI_SUB_CATEGORY_STRING:
                    for (ContentValues value : values) {
                        insertQuery("sub_category", value);
                    }
                    break;
                case URI_DISTRICT_STRING:
                    for (ContentValues value : values) {
                        insertQuery("district", value);
                    }
                    break;
                case URI_TALUK_STRING:
                    for (ContentValues value : values) {
                        insertQuery("taluk", value);
                    }
                    break;
                case URI_ENTITY_STRING:
                    for (ContentValues value : values) {
                        insertQuery("entity", value);
                    }
                    break;
                case URI_NEARBY_STRING:
                    for (ContentValues value : values) {
                        insertQuery("entity_nearby", value);
                    }
                    break;
                case URI_IMAGE_STRING:
                    for (ContentValues value : values) {
                        insertQuery("entity_image", value);
                    }
                    break;
                default:
                    break;
            }
            // Reached even when single rows failed, because insertQuery catches each row's
            // exception, so the other rows are still committed. An unknown URI commits an empty
            // transaction.
            DbWrapper.getInstance(MyApplication.getAppContext()).database.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case. If the success mark above was not reached, the
            // transaction is rolled back.
            DbWrapper.getInstance(MyApplication.getAppContext()).database.endTransaction();
        }
        // Returns the number of values passed in, not the number of rows actually written.
        return values.length;
    }

    /**
     * Inserts one row, replacing any existing row that conflicts on a unique or primary key. A
     * failure is logged and does not stop the batch.
     */
    private void insertQuery(String tableName, ContentValues value) {
        try {
            DbWrapper.getInstance(MyApplication.getAppContext()).database.insertWithOnConflict(tableName, null, value, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        DbWrapper.getInstance(MyApplication.getAppContext()).openWrite();
        String uriType = uri.toString();
        MyApplication.print(" delete >> uriType : " + uriType);
        // The value -1 marks an unknown URI. It matches no case below, so nothing is deleted and 0
        // is returned.
        int uriIndex = -1, deleteCount = 0;
        // Local indexes link the URI switch to the table switch. For example, the nearby URI sets
        // index 4, which deletes from entity_nearby.
        final int _categoryId = 0, _subCategoryId = 1, _districtId = 2, _talukId = 3, _nearbyId = 4, _entityId = 5, _imageId = 6;
        try {
            switch (uriType)
            {
                case URI_CATEGORY_STRING:
                    uriIndex = _categoryId;
                    break;
                case URI_SUB_CATEGORY_STRING:
                    uriIndex = _subCategoryId;
                    break;
                case URI_DISTRICT_STRING:
                    uriIndex = _districtId;
                    break;
                case URI_TALUK_STRING:
                    uriIndex = _talukId;
                    break;
                case URI_ENTITY_STRING:
                    uriIndex = _entityId;
                    break;
                case URI_NEARBY_STRING:
                    uriIndex = _nearbyId;
                    break;
                case URI_IMAGE_STRING:
                    uriIndex = _imageId;
                    break;
                default:
                    break;
            }
            switch (uriIndex)
            {
                case _categoryId:
                    // A null selection deletes every row of the table.
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("category", selection, selectionArgs);
                    break;
                case _subCategoryId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("sub_category", selection, selectionArgs);
                    break;
                case _districtId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("district", selection, selectionArgs);
                    break;
                case _talukId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("taluk", selection, selectionArgs);
                    break;
                case _entityId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("entity", selection, selectionArgs);
                    break;
                case _nearbyId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("entity_nearby", selection, selectionArgs);
                    break;
                case _imageId:
                    deleteCount = DbWrapper.getInstance(MyApplication.getAppContext()).database.delete("entity_image", selection, selectionArgs);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The exception is printed, and deleteCount keeps the value it had, which is 0 if the
            // delete itself threw.
            e.printStackTrace();
        }

        // Observers of the URI are notified even when nothing was deleted or the delete failed.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied, and the method always reports 0 changed rows.
        return 0;
    }
}
