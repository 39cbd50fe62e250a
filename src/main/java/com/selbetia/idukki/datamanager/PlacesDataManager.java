/*
 * Reads and writes the app's place data through the content provider and shared preferences. The
 * insert methods replace category, district and entity rows, with their images and nearby links,
 * in bulk. The query methods rebuild object trees from those tables, attaching sub-categories to
 * categories and taluks to districts in memory. Emergency and recent lists are not kept in tables
 * but as JSON strings under preference keys: storeEmergency and storeRecent write them, and
 * getEmergencyList and getRecentFragment read them back. Every static method is synchronized on
 * the class, so calls to them run one at a time. The query methods catch exceptions, log them and
 * return the value they held when the exception occurred.
 */
package com.selbetia.idukki.datamanager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.selbetia.idukki.R;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.bean.Image;
import com.selbetia.idukki.bean.Nearby;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.District;
import com.selbetia.idukki.bean.category.HomeContent;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.bean.category.Taluk;
import com.selbetia.idukki.bean.emergency.Emergency;
import com.selbetia.idukki.bean.emergency.GetEmergencyResponse;
import com.selbetia.idukki.converter.MyObjectMapper;
import com.selbetia.idukki.databasetable.CategoryTable;
import com.selbetia.idukki.databasetable.DistrictTable;
import com.selbetia.idukki.databasetable.EntityTable;
import com.selbetia.idukki.databasetable.ImageTable;
import com.selbetia.idukki.databasetable.NearbyTable;
import com.selbetia.idukki.databasetable.SubCategoryTable;
import com.selbetia.idukki.databasetable.TalukTable;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.provider.DataProvider;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlacesDataManager {
    GetEntityResponse localResponse = new GetEntityResponse();
    static String mPreference;
    /**
     * getLocalData parses this string; when it is null, empty or not valid JSON, that method
     * returns an empty response.
     */
    String localString;

    private PlacesDataManager() {

    }

    /**
     * commit writes synchronously, so a getEmergencyList call made afterwards reads the new
     * string.
     */
    public final synchronized static void storeEmergency(String string) {
        MyApplication.getApplication().getSharePreference().edit().putString(MyApplication.getAppContext().getString(R.string.pref_emergency), string).commit();
        UtilClass.showMessage("Updated","PlacesDataManager : " + string);
    }
    /**
     * Overwrites the JSON that getRecentFragment parses; commit finishes before the method
     * returns.
     */
    public final synchronized static void storeRecent(String string) {
        MyApplication.getApplication().getSharePreference().edit().putString(MyApplication.getAppContext().getString(R.string.pref_recent), string).commit();
        UtilClass.showMessage("Updated","PlacesDataManager : "+string);
    }

    /**
     * Returns the new empty response when localString is null, empty or not valid JSON, or when
     * Gson throws while parsing it. A parse exception is only printed.
     */
    public final synchronized GetEntityResponse getLocalData() {
        GetEntityResponse content = new GetEntityResponse();
        if (localString != null && localString.length()>0 && new MyObjectMapper().isJSONValid(localString)) {
            try {
                Gson gson = new Gson();
                content = gson.fromJson(localString, GetEntityResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public final synchronized static String getLocalString() {
        // mPreference names the key; getString gives null when nothing is stored under it.
        return MyApplication.getApplication().getSharePreference().getString(mPreference, null);
    }

    /**
     * Nearby rows are matched on parentid and type, then each id is looked up among the entities
     * of the same category and type. One probe object is reused because only its id feeds indexOf,
     * which relies on Entity.equals. The list gets the stored element, not the probe; an id that is
     * not stored is skipped. An exception stops the loop and returns whatever was gathered before
     * it.
     */
    public final synchronized static ArrayList<Entity> getNearby(Entity entity) {
        ArrayList<Entity> entities = new ArrayList<>();
        ArrayList<Nearby> nearbies = new ArrayList<>();
        try {
            NearbyTable mTable = new NearbyTable();
            // Both the parent id and the type must match. The id is turned into text by
            // concatenation because selection arguments are strings.
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_NEARBY_TABLE, mTable.projection, "parentid = ?  AND type = ? ", new String[]{""+entity.getId(), entity
                    .getType()}, null);
            nearbies = mTable.parseCursorToObject(cursor);

            // When no nearby rows are found, the category query is skipped and the empty list is
            // returned.
            if (nearbies != null && !nearbies.isEmpty()) {
                SearchCriteria searchCriteria = new SearchCriteria();
                searchCriteria.setCategoryID(entity.getCategoryId());
                searchCriteria.setSearchType(entity.getType());
                ArrayList<Entity> temEntities = getEntities(searchCriteria);
                Entity temEntity = new Entity();
                for (Nearby nearBy : nearbies) {
                    temEntity.setId(nearBy.getId());
                    int index = temEntities.indexOf(temEntity);
                    if (index >= 0)
                        entities.add(temEntities.get(index));
                }
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return entities;
    }

    /**
     * Images are linked by parentid holding the entity id together with the same type, so a row
     * with the right id but another type is not returned. If the query or parsing throws, the
     * empty list is returned.
     */
    public final synchronized static ArrayList<Image> getImages(Entity model) {
        ArrayList<Image> imageArrayList = new ArrayList<>();

        try {
            ImageTable mTable = new ImageTable();
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_IMAGE_TABLE, mTable.projection, "parentid = ?  AND type = ? ", new String[]{""+model.getId(), model.getType()}, null);
            imageArrayList = mTable.parseCursorToObject(cursor);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return imageArrayList;
    }

    /**
     * Runs two full-table queries and joins them in memory. Each sub-category is appended to every
     * category whose id equals its categoryId; sub-categories with no matching category are
     * dropped. For 3 categories and 10 sub-categories, the inner check runs 30 times.
     */
    public final synchronized static ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        List<SubCategory> subCategories = new ArrayList<>();
        try {
            CategoryTable mTable = new CategoryTable();
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_CATEGORY_TABLE, mTable.projection, null, null, null);
            categories = mTable.parseCursorToObject(cursor);
            List<SubCategory> temsubCategories = new SubCategoryTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, SubCategoryTable.projection, null, null, null));

            for (Category category : categories) {
                for (SubCategory sub : temsubCategories) {
                    if (category.getId() == sub.getCategoryId()) {
                        category.getSubCategories().add(sub);
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return categories;
    }

    /**
     * Returns all sub-category rows without grouping them; getCategories does the grouping.
     */
    public final synchronized static List<SubCategory> getSubCategory() {
        List<SubCategory> subCategories = new ArrayList<>();
        try {
            SubCategoryTable mTable = new SubCategoryTable();
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, SubCategoryTable.projection, null, null, null);
            subCategories = mTable.parseCursorToObject(cursor);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return subCategories;
    }

    /**
     * Joins taluks to districts by parentId in the same way getCategories joins sub-categories. It
     * then sorts each district's taluks and puts a default entry first.
     */
    public final synchronized static ArrayList<District> getDistricts() {
        ArrayList<District> districts = new ArrayList<>();
        List<Taluk> talukLists = new ArrayList<>();
        try {
            DistrictTable mTable = new DistrictTable();
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_DISTRICT_TABLE, mTable.projection, null, null, null);
            districts = mTable.parseCursorToObject(cursor);
            List<Taluk> temTaluks = new TalukTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_TALUK_TABLE, TalukTable.projection, null, null, null));

            for (District district : districts) {
                for (Taluk sub : temTaluks) {
                    if (district.getId() == sub.getParentId()) {
                        district.getTaluks().add(sub);
                    }
                }
                // Sorting before the insert keeps the default taluk at index 0. Taluks [B, A] that
                // sort to [A, B] become [default, A, B].
                Collections.sort(district.getTaluks());
                district.getTaluks().add(0, addDefaultTaluk());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return districts;
    }

    /**
     * Id 0 marks the all-taluks entry. getEntities adds the taluk_id filter only for a non-zero
     * taluk id, so choosing this entry searches the whole district.
     */
    private synchronized static Taluk addDefaultTaluk() {
        return new Taluk(0, MyApplication.getAppContext().getString(R.string.all_taluks), null, null);
    }


    /**
     * Builds the WHERE clause and its argument list side by side so that each ? lines up with its
     * value. Category and name are always filtered; sub-category, district and taluk are filtered
     * only for non-zero ids.
     */
    public final synchronized static ArrayList<Entity> getEntities(SearchCriteria searchCriteria) {
        ArrayList<Entity> entities = new ArrayList<>();
        try {
            String selection = "";
            ArrayList<String> selArguments = new ArrayList<>();
            selection += "category_id = ? ";
            selArguments.add(String.valueOf(searchCriteria.getCategoryID()));
            if (searchCriteria.getSubCategoryID() != 0){
                selection += " AND sub_category_id = ? ";
                selArguments.add(String.valueOf(searchCriteria.getSubCategoryID()));
            }
            if (searchCriteria.getDistrictId() != 0) {
                selection += " AND district_id = ? ";
                selArguments.add(String.valueOf(searchCriteria.getDistrictId()));
            }
            if (searchCriteria.getTalukId() != 0) {
                selection += " AND taluk_id = ? ";
                selArguments.add(String.valueOf(searchCriteria.getTalukId()));
            }
            selection += " AND name LIKE ? ";
            // Example: category 5, district 2, the other ids 0 and name tea give "category_id = ?
            // AND district_id = ?  AND name LIKE ? " with arguments 5, 2 and %tea%. A null name
            // becomes %%, which matches any non-null name.
            selArguments.add(new StringBuilder().append("%").append(searchCriteria.getSearchName() != null ? searchCriteria.getSearchName() : "").append("%").toString());
            // The IT company category gets no ORDER BY, so rows come back in the provider's default
            // order.
            // Other categories are sorted by name in the direction getSortType supplies.
            String sortOrder = searchCriteria.getCategoryID() == Constants.IT_COMPANY_ID ? null : "name " + searchCriteria.getSortType();
            EntityTable mTable = new EntityTable();
            // The argument array keeps the order in which the conditions were appended, and the
            // provider binds the values to the ? placeholders left to right.
            Cursor cursor = MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_ENTITY_TABLE, mTable.projection, selection, convertArrayListToArray(selArguments),sortOrder);
            entities = mTable.parseCursorToObjects(cursor);
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return entities;
    }

    /**
     * Parses the JSON that storeRecent saved under pref_recent. If reading or conversion throws,
     * the exception is logged and the empty list is returned.
     */
    public final synchronized static ArrayList<Entity> getRecentFragment(SearchCriteria searchCriteria) {
        ArrayList<Entity> entities = new ArrayList<>();
        try {
            GetEntityResponse response = new MyObjectMapper().convertStringToObject(GetEntityResponse.class, MyApplication.getApplication().getSharePreference().getString(MyApplication.getAppContext().getString(R.string.pref_recent), null));
            entities = response.getContent();
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return entities;
    }


    /**
     * Copies the list into an array in index order, the form ContentResolver.query takes for
     * selection arguments.
     */
    private synchronized static String[] convertArrayListToArray(ArrayList<String> array) {
        String[] values = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            values[i] = array.get(i);
        }
        return values;
    }

    /**
     * Reads back the JSON that storeEmergency wrote under pref_emergency. Any exception while
     * reading or converting it leaves the empty list as the result.
     */
    public final synchronized static List<Emergency> getEmergencyList(SearchCriteria criteria) {
        List<Emergency> entities = new ArrayList<>();
        try {
            GetEmergencyResponse response = new MyObjectMapper().convertStringToObject(GetEmergencyResponse.class, MyApplication.getInstance().getSharePreference().getString(MyApplication.getAppContext().getString(R.string.pref_emergency), null));
            entities = response.getContent();
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return entities;
    }


    public final synchronized static Entity getEntity(Nearby nearBy, SearchCriteria searchCriteria) {
        Entity entity = null;
        String selection = "";
        selection += "type LIKE ?  AND id = ? ";
        // Wrapping the type in % makes a substring match, and SQLite's LIKE ignores ASCII case, so
        // a search type of hotel also matches a stored type such as Hotels. The id must match
        // exactly.
        String[] selectionARG = new String[]{"%" + searchCriteria.getSearchType() + "%",nearBy.getId()+ ""};
        MyApplication.print("Selection : " + selection);
        MyApplication.print("selectionARG : " + selectionARG[0] + " , " + selectionARG[1]);
        try {
            // Returns null when the query or parsing throws.
            entity = new EntityTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_ENTITY_TABLE, EntityTable.projection, selection, selectionARG, null));
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return entity;
    }

    // ** Inserting Data to DB ** //
    public final synchronized static void insertMultipleHomeData(HomeContent homeData) {
        MyApplication.print("insertMultiData List<VehicleModel> >>  Started");
        try {
            if (homeData != null && homeData.getCategories() != null) {
                insertMultiData(homeData.getCategories());
            }

            if (homeData != null && homeData.getDistrict() != null) {
                insertMultipleDistrict(homeData.getDistrict());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    /**
     * The category and sub-category tables are emptied before the try, so an exception from either
     * delete reaches the caller instead of being logged here. The bulk inserts take category rows
     * from index 0 of createContentValues' result and sub-category rows from index 1.
     */
    public final synchronized static void insertMultiData(List<Category> models) {
        AppHomeData.clear();
        MyApplication.print("insertMultiData(List<Category>  Started");
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_CATEGORY_TABLE, null, null);
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, null, null);
        try {
            CategoryTable mTable = new CategoryTable();
            List<ContentValues[]> contentValues = mTable.createContentValues(models);
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_CATEGORY_TABLE, contentValues.get(0));
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, contentValues.get(1));
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print("insertMultiData(List<Category>  End");
        }
    }

    /**
     * Follows the same pattern as the category version: index 0 of the content values holds
     * district rows and index 1 holds taluk rows. Both are inserted after both tables are cleared.
     */
    public final synchronized static void insertMultipleDistrict(List<District> districts) {
        MyApplication.print("insertMultipleDistrict List<District> >>  Started");
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_DISTRICT_TABLE, null, null);
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_TALUK_TABLE, null, null);
        try {
            DistrictTable mTable = new DistrictTable();
            List<ContentValues[]> contentValues = mTable.createContentValues(districts);
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_DISTRICT_TABLE, contentValues.get(0));
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_TALUK_TABLE, contentValues.get(1));
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print("insertMultipleDistrict List<District> >>>>  End");
        }
    }

    public final synchronized static void insertMultiData(ArrayList<Entity> models, SearchCriteria criteria) {
        MyApplication.print("insertMultiData List<VehicleModel> >>  Started");
        try {
            EntityTable mTable = new EntityTable();
            // All three groups of rows are built before anything is deleted, so an exception in
            // createContentValues leaves the stored data unchanged.
            ArrayList<ContentValues[]> contentValues = mTable.createContentValues(models, criteria);
            // The type is passed without % signs, so LIKE matches whole type values, ignoring
            // ASCII case. Only rows of this search type are replaced, and entities of other types
            // stay. Because the entity table replaces a row on a duplicate id, an incoming entity
            // also replaces a stored row with the same id under another type.
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_ENTITY_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_ENTITY_TABLE, contentValues.get(0));
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_IMAGE_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            // Index 1 holds image rows and index 2 holds nearby rows, the tables that getImages
            // and getNearby query by parentid and type.
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_IMAGE_TABLE, contentValues.get(1));
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_NEARBY_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_NEARBY_TABLE, contentValues.get(2));


        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print(" insertMultiData List<VehicleModel> >>  End");
        }
    }


}
