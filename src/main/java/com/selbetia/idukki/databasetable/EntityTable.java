/*
 * Maps the entity table between Entity objects and SQLite. EntityEntry names the columns,
 * SQL_CREATE_ENTRIES and projection describe the table, the two parse methods read cursor rows
 * back into Entity objects, and createContentValues turns fetched entities into insert rows.
 * Writing also gathers each entity's image and nearby rows through ImageTable and NearbyTable and
 * returns all three groups together for the caller to insert. Both parse methods consume and close
 * the cursor they receive, and errors are logged through MyApplication.print rather than thrown,
 * except for a null entity list.
 */
package com.selbetia.idukki.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.filter.SearchCriteria;

import java.util.ArrayList;

public class EntityTable {

    /**
     * Prefix for the two log lines that createContentValues writes.
     */
    private final String TAG = "EntityTable";


    /**
     * Reads each row from the cursor's current position onward into an Entity, looking every
     * column up by name, and closes the cursor in the finally block. A null or empty cursor gives
     * an empty list.
     */
    public ArrayList<Entity> parseCursorToObjects(Cursor cursor) {
        ArrayList<Entity> itemList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToNext()) {
                do {
                    Entity item = new Entity();
                    // The id read has its own try, so a failure here is logged and the rest of the
                    // row is still read.
                    try {
                        item.setId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_ENTITY_ID)));
                    } catch (Exception e) {
                        MyApplication.print(e);
                    }
                    item.setCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_CATEGORY_ID)));
                    item.setSubCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_SUB_CATEGORY_ID)));
                    item.setName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_NAME)));
                    item.setType(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TYPE)));
                    item.setDescription(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DESCRIPTION)));
                    item.setTime(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TIME)));
                    item.setContact(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_CONTACT)));
                    item.setDistrictId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_ID)));
                    item.setTalukId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_ID)));
                    item.setDistrictName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_NAME)));
                    item.setTalukName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_NAME)));
                    item.setThumbImage(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_IMAGE_THUMB)));
                    item.setEmail(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_EMAIL)));

                    // Coordinates are stored as text. A null value leaves the Entity's default,
                    // and text that Double.parseDouble rejects is logged and skipped as well, so
                    // the row is still added.
                    try{
                        String longitude=cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LONGITUDE));
                        if(longitude!=null)
                        item.setLongitude(Double.parseDouble(longitude));
                    }catch (Exception e){
                        MyApplication.print(e);
                    }

                    try{
                        String latitude=cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LATITUDE));
                        if(latitude!=null)
                        item.setLatitude(Double.parseDouble(latitude));
                    }catch (Exception e){
                        MyApplication.print(e);
                    }

                    itemList.add(item);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Any exception outside the inner tries ends the loop, and the entities already added
            // are still returned.
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * Reads only the next row of the cursor into a single Entity and then closes the cursor. It
     * never returns null: a null or empty cursor gives an Entity with default values, and an
     * exception partway through gives one that is only partly filled.
     */
    public Entity parseCursorToObject(Cursor cursor) {
        Entity item = new Entity();
        try {
            if (cursor != null && cursor.moveToNext()) {
                try {
                    item.setId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_ENTITY_ID)));
                } catch (Exception e) {
                    MyApplication.print(e);
                }
                item.setCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_CATEGORY_ID)));
                item.setSubCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_SUB_CATEGORY_ID)));
                item.setName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_NAME)));
                item.setType(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TYPE)));
                item.setDescription(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DESCRIPTION)));
                item.setTime(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TIME)));
                item.setContact(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_CONTACT)));
                item.setDistrictId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_ID)));
                item.setTalukId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_ID)));
                item.setDistrictName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_NAME)));
                item.setTalukName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_NAME)));
                item.setThumbImage(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_IMAGE_THUMB)));
                item.setEmail(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_EMAIL)));

                // Same handling as the list parser: a null coordinate is skipped, and unparsable
                // text is logged without aborting the read.
                try{
                    String longitude=cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LONGITUDE));
                    if(longitude!=null)
                        item.setLongitude(Double.parseDouble(longitude));
                }catch (Exception e){
                    MyApplication.print(e);
                }

                try{
                    String latitude=cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LATITUDE));
                    if(latitude!=null)
                        item.setLatitude(Double.parseDouble(latitude));
                }catch (Exception e){
                    MyApplication.print(e);
                }

            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Column name constants. COLUMN_ENTITY_ID is "id", the entity's own id, kept apart from the
     * _id row key.
     */
    public static abstract class EntityEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_ENTITY_ID = "id";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_SUB_CATEGORY_ID = "sub_category_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_CONTACT = "contact";
        public static final String COLUMN_DISTRICT_ID = "district_id";
        public static final String COLUMN_TALUK_ID = "taluk_id";
        public static final String COLUMN_DISTRICT_NAME = "district_name";
        public static final String COLUMN_TALUK_NAME = "taluk_name";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_LONGITUDE="longitude";
        public static final String COLUMN_LATITUDE="latitude";
    }


    /**
     * UNIQUE on id with ON CONFLICT REPLACE makes SQLite delete any existing row with the same id
     * before inserting. Reinserting an entity therefore replaces its row and gives it a new _id.
     * Longitude and latitude are TEXT columns, so the doubles that createContentValues puts there
     * are stored as text, and the parsers read them back with getString and parse them.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + EntityEntry.TABLE_NAME + " (" +
                    EntityEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EntityEntry.COLUMN_ENTITY_ID + " INTEGER" + "," +
                    EntityEntry.COLUMN_NAME + " TEXT" + "," +
                    EntityEntry.COLUMN_CATEGORY_ID + " INTEGER" + "," +
                    EntityEntry.COLUMN_SUB_CATEGORY_ID + " TEXT" + "," +
                    EntityEntry.COLUMN_TYPE + " TEXT" + "," +
                    EntityEntry.COLUMN_DESCRIPTION + " TEXT" + "," +
                    EntityEntry.COLUMN_TIME + " TEXT" + "," +
                    EntityEntry.COLUMN_CONTACT + " TEXT" + "," +
                    EntityEntry.COLUMN_DISTRICT_ID + " INTEGER" + "," +
                    EntityEntry.COLUMN_TALUK_ID + " INTEGER" + "," +
                    EntityEntry.COLUMN_DISTRICT_NAME + " TEXT" + "," +
                    EntityEntry.COLUMN_TALUK_NAME + " TEXT" + "," +
                    EntityEntry.COLUMN_IMAGE_THUMB + " TEXT" + "," +
                    EntityEntry.COLUMN_EMAIL + " TEXT" + "," +
                    EntityEntry.COLUMN_LONGITUDE + " TEXT" + "," +
                    EntityEntry.COLUMN_LATITUDE + " TEXT" + "," +
                    " UNIQUE (" + EntityEntry.COLUMN_ENTITY_ID + ") ON CONFLICT REPLACE)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + EntityEntry.TABLE_NAME;

    /**
     * Lists every column in the table, including _id. The parsers look columns up by name, so this
     * order does not matter to them.
     */
    public static final String[] projection = {
            EntityEntry.COLUMN_ID,
            EntityEntry.COLUMN_CATEGORY_ID,
            EntityEntry.COLUMN_SUB_CATEGORY_ID,
            EntityEntry.COLUMN_ENTITY_ID,
            EntityEntry.COLUMN_NAME,
            EntityEntry.COLUMN_TYPE,
            EntityEntry.COLUMN_DESCRIPTION,
            EntityEntry.COLUMN_TIME,
            EntityEntry.COLUMN_CONTACT,
            EntityEntry.COLUMN_DISTRICT_ID,
            EntityEntry.COLUMN_TALUK_ID,
            EntityEntry.COLUMN_DISTRICT_NAME,
            EntityEntry.COLUMN_TALUK_NAME,
            EntityEntry.COLUMN_IMAGE_THUMB,
            EntityEntry.COLUMN_EMAIL,
            EntityEntry.COLUMN_LONGITUDE,
            EntityEntry.COLUMN_LATITUDE,
    };


    /**
     * Builds insert rows for the entities and, through ImageTable and NearbyTable, for their
     * images and nearby items. Index 0 holds the entity rows in list order, index 1 the image rows
     * and index 2 the nearby rows, each joined in entity order. For example, two entities with 3
     * and 1 images and 0 and 2 nearby items give arrays of length 2, 4 and 2.
     */
    public final ArrayList<ContentValues[]> createContentValues(ArrayList<Entity> entities, SearchCriteria searchCriteria) {
        MyApplication.print(TAG + "processPropertyActivities createContentValues >>  Started");
        ArrayList<ContentValues[]> combined = new ArrayList<>();

        ArrayList<ContentValues> imageValues = new ArrayList<>();
        ImageTable imageTable = new ImageTable();

        ArrayList<ContentValues> nearbyValues = new ArrayList<>();
        NearbyTable nearbyTable = new NearbyTable();

        // Sized outside the try, so a null entity list throws to the caller instead of being
        // logged.
        ContentValues[] entityValues = new ContentValues[entities.size()];
        try {
            for (int i = 0; i < entities.size(); i++) {
                Entity entity = entities.get(i);
                ContentValues values = new ContentValues();
                values.put(EntityEntry.COLUMN_ENTITY_ID, entity.getId());

                values.put(EntityEntry.COLUMN_CATEGORY_ID, entity.getCategoryId());
                values.put(EntityEntry.COLUMN_SUB_CATEGORY_ID, entity.getSubCategoryId());
                // trim throws on a null name, and the catch then returns an empty list, because no
                // array has been added yet.
                values.put(EntityEntry.COLUMN_NAME, entity.getName().trim());
                // The type column gets the trimmed search type of the given searchCriteria, not
                // Entity.getType, so every entity in one call gets the same type.
                values.put(EntityEntry.COLUMN_TYPE, searchCriteria.getSearchType().trim());
                values.put(EntityEntry.COLUMN_DESCRIPTION, entity.getDescription());
                values.put(EntityEntry.COLUMN_TIME, entity.getTime());
                values.put(EntityEntry.COLUMN_CONTACT, entity.getContact());
                values.put(EntityEntry.COLUMN_DISTRICT_ID, entity.getDistrictId());
                values.put(EntityEntry.COLUMN_TALUK_ID, entity.getTalukId());
                values.put(EntityEntry.COLUMN_DISTRICT_NAME, entity.getDistrictName());
                values.put(EntityEntry.COLUMN_TALUK_NAME, entity.getTalukName());
                values.put(EntityEntry.COLUMN_IMAGE_THUMB, entity.getThumbImage());
                values.put(EntityEntry.COLUMN_EMAIL, entity.getEmail());
                values.put(EntityEntry.COLUMN_LONGITUDE, entity.getLongitude());
                values.put(EntityEntry.COLUMN_LATITUDE, entity.getLatitude());
                entityValues[i] = values;

                // ImageTable and NearbyTable receive the same searchCriteria. Their rows are
                // collected across all entities before conversion to arrays.
                imageValues.addAll(imageTable.createContentValues(entity.getImage(), searchCriteria));
                nearbyValues.addAll(nearbyTable.createContentValues(entity.getNearby(), searchCriteria));
            }

            combined.add(convertArrayListToArray(imageValues));
            combined.add(convertArrayListToArray(nearbyValues));
            // Added at position 0 after the image and nearby arrays, giving the order entities,
            // images, nearby.
            combined.add(0, entityValues);

        } catch (Exception e) {
            MyApplication.print(e);
        }

        // Reached even after an exception is caught, because the catch does not return early.
        MyApplication.print(TAG + "createContentValues >>  End");
        return combined;
    }

    /**
     * Copies the list into an array of equal length, keeping its order; an empty list gives a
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
