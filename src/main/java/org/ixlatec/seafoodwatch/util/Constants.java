/*
 * Holds shared string keys, asset font paths, JSON field names and SQL query fragments, plus one
 * keyboard helper. The SQL templates take %s slots that String.format fills in order. They read
 * the recfilteroptionview view and the rec table, narrowing records first by group id and then by
 * filter option values. Each filter option row carries a filtercategory_priority: queries named
 * for methods return priority 2 rows, those named for locations return priority 3, and priority 4
 * rows supply images. The only behaviour is hideSoftKeyboard, which needs a live Activity.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * Every member is static, so the class is used without an instance and holds no per-object state.
 */
public class Constants
{

    public static final String TOTAL_DB = "totaldb";
    public static final String UPDATE_DB = "updatedb";
    public static final String DB_LOADING_COPY = "Hold tight! We're updating our app with the latest recommendations.";
    public static final String INTERSTATE_REGULAR_FONT_PATH = "fonts/Interstate-Regular.otf";
    public static final String INTERSTATE_BOLD_FONT_PATH    = "fonts/Interstate-BoldComp.otf";

    public static final String PROXIMA_NOVA_REGULAR_FONT_PATH     = "fonts/ProximaNova-Reg.otf";
    public static final String PROXIMA_NOVA_BOLD_FONT_PATH        = "fonts/ProximaNova-Bold.otf";
    public static final String PROXIMA_NOVA_EXTRA_BOLD_FONT_PATH  = "fonts/ProximaNova-Extrabld.otf";

    // Get from menu
    public static final String HOME_MENU = "home";
    public static final String SHARE_APP = "share_app";
    public static final String SEND_FEEDBACK = "send_feedback";
    public static final String ABOUT_SEAFOOD = "about_seafood";
    public static final String FIND_SUSTAINABLE_SEAFOOD = "find_sustainable_seafood";
    public static final String FROM_HOME_FIND_SUSTAINABLE_SEAFOOD = "find_sustainable_seafood_from_home";
    public static final String ADD_SUSTAINABLE_FOOD = "add_sustainable_food";
    public static final String SEAFOOD_AZ = "seafood_az";
    public static final String SUSHI_AZ = "sushi_az";
    public static final String WHATS_NEW = "whats_new";
    public static final String ALL = "WHAT KIND IS IT?";
    public static final String HOW_IS_IT_CAUGHT_OR_FARMED = "HOW IS IT CAUGHT OR FARMED?";
    public static final String WHERE_IS_IT_FROM = "WHERE IS IT FROM?";
    public static final String OTHER_TYPES = "ALL OTHERS";
    public static final String SEE_ALL= "SEE ALL";
    public static final String LOAD_HOME_SCREEN="home_screen";

    // Field names of the JSON API
    public static final String LINKS                    = "links";
    public static final String SCREENS                  = "screens";
    public static final String DATA_JSON                = "data";
    public static final String DISPLAY_TEXT             = "displayText";
    public static final String GLOSSARY                 = "glossary";
    /**
     * CONTENT and WATS_CONTENT have the same text, and so do IMAGE_URL and WATS_IMAGE_URL, so
     * either constant of a pair reads the same JSON field.
     */
    public static final String CONTENT                  = "content";
    public static final String IMAGE_URL                = "imageUrl";
    public static final String GUID                     = "guid";
    public static final String FISH_INFORMATION_DETAIL  = "fish_details";

    // Identifies the source where the find seafood page will be called
    public static final String BACK_FISH_INFORMATION_DETAIL = "back_fish_details";
    public static final String ADD_BUSINESS = "add_business";
    public static final String BACK_ADD_SEAFOOD_DETAILS ="back_add_seafood";
    public static final String BACK_ADD_SUSTAINABLE_FOOD ="back_add_sustainable_seafood";
    public static final String BACK_FIND_SUSTAINABLE_SEAFOOD ="back_find_sustainable_seafood";
    public static final String BACK_SEAFOOD_AZ="back_seafoodaz";
    public static final String BACK_SUSHI_AZ="back_sushiaz";
    public static final String ADD_SEAFOOD ="add_seafood";
    public static final String SUBMIT_SEAFOOD = "submit_seafood";
    public static final String HEADER = "header";
    /**
     * Three slots, in order: fish value, group id, second value. The innermost subquery picks the
     * group's records carrying the fish value, the middle one keeps those that also carry the
     * second value, and the outer filter returns their priority 2 rows. Values sit in quotes and
     * are matched with LIKE, which in SQLite ignores ASCII case and treats % and _ inside the
     * value as wildcards. The group id slot is unquoted, so it is read as a number.
     */
    public static final String FISH_LOCATION_SELECTED_LOAD_METHODS = "recfilteroptionview Where filtercategory_priority = 2 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')";
    /**
     * Same shape and slot order as FISH_LOCATION_SELECTED_LOAD_METHODS, but it returns the
     * priority 3 rows of the matching records.
     */
    public static final String FISH_METHOD_SELECTED_LOAD_LOCATIONS = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')";
    public static final String BACK_LOCATIONS_AND_SEAFOOD_DETAILS = "back_location_and_seafood";
    public static final String LOCATION_DETAILS_PAGE = "locations_details_page";
    public static final String BACK_DISPLAY_LOCATION_DETAILS = "back_display_location_details";
    public static final String BACK_FIND_LOCATE_DETAILS = "back_location_details";
    public static final String BACK_ADD_SEAFOOD_SELECT_SEAFOOD ="back_add_seafood_select_seafood";
    public static final String BACK_SEAFOOD_AND_LOCATION_DETAILS = "back_add_seafood_list";
    /**
     * Starts with the view name rather than SELECT, so it only works appended after a select list
     * and FROM. Slots are fish value, then group id. For example, format(this, "Salmon", 7) ends
     * in like 'Salmon' and rec_groupid = 7) AND filtercategory_priority = 3.
     */
    public static final String FISH_SELECTED_LOAD_LOCATIONS = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 3";
    public static final String FISH_SELECTED_LOAD_METHODS = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
    /**
     * Same text as FISH_SELECTED_LOAD_METHODS, so it also returns priority 2 rows.
     */
    public static final String NO_FISH_SELECTED_LOCATION = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
    /**
     * Same text as FISH_SELECTED_LOAD_LOCATIONS, so it returns priority 3 rows.
     */
    public static final String NO_FISH_SELECTED_METHOD = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 3";
    /**
     * Four slots: group id, option value, group id again, then the priority to return. The NOT IN
     * clause drops every record of the group that has any priority 1 row, so only records without
     * one remain. For example, 7, Wild, 7, 3 gives the priority 3 rows of group 7 records that
     * carry Wild and have no priority 1 option.
     */
    public static final String ALL_OTHERS_SELECTED_LOCATION_OR_METHOD = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s and filteroption_value like '%s'  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = %s";
    public static final String LOCATION_FEEDBACK = "location_feedback";
    public static final String LOCATION_AND_SEAFOOD_PAGE = "location_and_seafood_page";
    public static final String SEAFOOD_AND_LOCATION = "seafood_and_location";
    public static final String SEAFOOD_SUSTAINABILITY = "seafood_sustainability";
    /**
     * Takes the group id twice and applies the same priority 1 exclusion as above, returning
     * priority 2 rows.
     */
    public static final String LOAD_METHODS_FOR_ALL_OTHERS = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 2";
    /**
     * Slots are group id, then a value. Unlike the query above, records with a priority 1 option
     * are not excluded here.
     */
    public static final String LOAD_METHODS_FOR_ALL_OTHERS_WHEN_LOCATION_SELECTED = "recfilteroptionview Where filtercategory_priority = 2 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";
    /**
     * Group id twice; same exclusion, returns priority 3 rows.
     */
    public static final String LOAD_LOCATIONS_FOR_ALL_OTHERS = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 3";
    public static final String LOAD_LOCATIONS_FOR_ALL_OTHERS_WHEN_METHOD_SELECTED = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";

    /**
     * Opens with a parenthesized derived table, so it must follow FROM. Slots: fish value, group
     * id, second value. t1 holds the rec columns of matching records. The LEFT OUTER JOIN adds
     * filteroption_image from each record's priority 4 row: it stays null when there is none, and
     * the record repeats once per row when there are several. Results are sorted by colorid.
     */
    public static final String LOAD_RECOMMENDATIONS_FISH_AND_LOCATION_SELECTED = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * Two slots, fish value then group id, with no further value filter.
     */
    public static final String LOAD_RECOMMENDATIONS_FISH_SELECTED_NO_METHOD_NO_LOCATION = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s))  as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * Slots are group id, then one value. The text is identical to
     * LOAD_RECOMMENDATIONS_NO_FISH_NO_METHOD_ONLY_LOCATION.
     */
    public static final String LOAD_RECOMMENDATIONS_NO_FISH_NO_LOCATION_ONLY_METHOD = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * Identical text to LOAD_RECOMMENDATIONS_FISH_AND_LOCATION_SELECTED, so the result depends
     * only on the three arguments passed.
     */
    public static final String LOAD_RECOMMENDATIONS_FISH_AND_METHOD_SELECTED = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    public static final String LOAD_RECOMMENDATIONS_NO_FISH_NO_METHOD_ONLY_LOCATION = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * One slot, the group id. Membership comes from rec.groupid directly instead of the view, so
     * records with no filter option rows are still returned.
     */
    public static final String LOAD_RECOMMENDATIONS_NO_FISH_NO_METHOD_NO_LOCATION = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct _id FROM rec WHERE groupid = %s) ) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * Three slots: group id, then two values. Each nesting level requires the record to also carry
     * the next value.
     */
    public static final String LOAD_RECOMMENDATIONS_NO_FISH_ONLY_LOCATION_METHOD = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s)\tAND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * Four slots: fish value, group id, then two more values, each narrowing the record set
     * further.
     */
    public static final String LOAD_RECOMMENDATIONS_WHEN_ALL_SELECTED = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s)\tAND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
    /**
     * One slot, the group id. There is no DISTINCT, so an option shared by several records comes
     * back once per record row. The two queries below do the same for priorities 2 and 3.
     */
    public static final String POPULATE_FISH_SUBSPECIES = "recfilteroptionview where rec_groupid = %s and filtercategory_priority = 1";
    public static final String POPULATE_METHODS = "recfilteroptionview where rec_groupid =  %s and filtercategory_priority = 2";
    public static final String POPULATE_LOCAITONS = "recfilteroptionview where rec_groupid =  %s and filtercategory_priority = 3";
    public static final String SEAFOOD_SUSHI_SEARCH = "seafood_search";
    public static final String WATS_TITLE           = "title";
    public static final String WATS_CONTENT         = "content";
    public static final String WATS_IMAGEPADDING    = "imagePadding";
    public static final String WATS_IMAGE_URL       = "imageUrl";
    public static final String WATS_LINKABSOLUTE_URL= "linkAbsoluteUrl";

    //What's New Details
    public static final String WHATS_NEW_DETAILS = " watsnew_detail";

    public static final int CONNECTION_TIMEDOUT = 60000;

    public static final String OPTION_LOCATION_DOMESTIC = "domestic";
    public static final String OPTION_LOCATION_IMPORTED = "imported";
    public static final String OPTION_METHOD_WILD = "wild";
    public static final String OPTION_METHOD_FARMED = "farmed";
    /**
     * Not final, unlike its neighbours, so any code can reassign it at run time.
     */
    public static String FIND_SEAFOOD_SORRYPAGE_URL = "http://www.partners.example/businesses-and-organizations/become-a-partner";

    public static final String URL = "url";
    // Hide keyboard
    public static void hideSoftKeyboard(Activity activity) {
        // Every exception is caught and printed, so a failure leaves the keyboard as it was
        // without propagating to the caller.
        try
        {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view in the window has focus. The resulting
            // NullPointerException lands in the catch below. Flag 0 requests no special hide
            // behaviour.
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch(Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * Extra-key, used in intents, to pass data for different screens.
     */
    public interface ExtraKey {
        /**
         * Interface fields are implicitly public static final, so TARGET is read as
         * Constants.ExtraKey.TARGET.
         */
        String TARGET = "target";
    }
}
