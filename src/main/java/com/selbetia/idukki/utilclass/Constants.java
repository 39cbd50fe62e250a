/*
 * Shared constants: endpoint segments used as search types, integer action ids that tag PlacesAPI
 * requests, response status codes, broadcast and content-provider names, asset font paths and an
 * alphabet sort list.
 */
package com.selbetia.idukki.utilclass;

public class Constants {
    public static final String URL_EMERGENCY = "emergancy_details";

    public static final String PREFERENCE_RECENT = "Recent_data";
    public static final String KERALA_WEATHER_CITY_IDS = "1269811,1262463";
    public static final String URL_CATEGORIES = "home_screen";
    /**
     * The ACTION_* ids 1000 to 1003 are all distinct values; SyncService pairs ACTION_CATEGORIES
     * and ACTION_ENTITIES with matching URL_* search types when calling PlacesAPI.
     */
    public static final int ACTION_CATEGORIES = 1001;
    public static final int ACTION_EMERGENCY = 1002;
    public static final int ACTION_ENTITIES = 1000;
    public static final String URL_SEARCH_TYPE = "search?";
    public static final String PARAM_SEARCH_KEYWORD = "keyword";
    public static final int ACTION_SEARCH = 1003;
    public static final String URL_NEWS_AND_EVENTS_DETAILS = "NewsandEvents_details";
    /**
     * SUCCESS (1) is the code that both sync services require from getSuccess() before they
     * broadcast.
     */
    public static Integer SUCCESS = 1;
    public static Integer FAILED = 0;
    public static final int AGRICULTURE_ID = 1;
    public static final int DEFAULT_PAGE_ID = 1;
    /**
     * This string differs from SyncService.ACTION_BROAD_CAST_CATEGORY, so a receiver filtering on
     * one does not get broadcasts sent with the other.
     */
    public static final String ACTION_BROAD_CAST_CATEGORY = "caatergory_list_updated";
    public static final int IT_COMPANY_ID = 13;
    public static final String ONLINE_AUTHORITY = "content://com.selbetia.idukki.data_provider";

    /**
     * 27 entries: index 0 is All and indexes 1 to 26 are A to Z, so a letter sits at letter - 'A'
     * + 1, e.g. C at 3.
     */
    public static final String[] LIST_SORT = { "All", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    public static final String font_type_html = "fonts/fontawesome-webfont.ttf";
    public static final String font_type = "fonts/Roboto-Regular.ttf";
    public static final String title_font_type = "fonts/Lato-Medium.ttf";
    public static final String content_font_type = "fonts/Lato-Regular.ttf";
    public static final String domainName = " http://demo.example/keralaapp/public/admin/idukki/";

    public static int ACTION_CALL = 123;
}
