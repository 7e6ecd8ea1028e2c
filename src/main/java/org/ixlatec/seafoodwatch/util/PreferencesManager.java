/*
 * Persists counters, flags, search text and cached API response strings in one private
 * SharedPreferences file. Callers get a lazily created shared instance or build their own. Each
 * setter writes through the single Editor made in the constructor and commits at once, so the
 * value is stored when the call returns. Each getter reads straight from the preferences with a
 * per-key default. Keys holds the key names, so the setter and getter of one value stay matched.
 */
package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * To Save the User session values
 *
 */
public class PreferencesManager {

	/**
	 * Every instance opens the file by this name, so all of them read and write the same stored
	 * values.
	 */
	private static final String PREF_FILE_NAME = "SeafoodWatch";
		
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	
	private static PreferencesManager sInstance = null;
	
    /**
     * The context passed on the first call is the one kept; later calls return the same instance
     * and ignore their context.
     */
    static public PreferencesManager instance(Context context) {
    	if(sInstance == null) {
    		sInstance = new PreferencesManager(context);
    	}
    	return sInstance;
    }
    
    public PreferencesManager(Context context) {
    	mPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE); 	
    	// This one Editor is reused by every setter, and each put is followed by commit, so every
    	// call writes exactly the keys it sets.
    	mEditor = mPreferences.edit();
	}
    
    /*
     * Set/Get Location Alert Status
     */
    public void setLocationAlertStatus(boolean locationAlertStatus) {
    	// commit writes synchronously, so the setter blocks the calling thread until the value is
    	// stored.
    	mEditor.putBoolean(Keys.LOCATION_ALERT_STATUS, locationAlertStatus).commit();
    }
    
    public boolean getLocationAlertStatus() {
        // Returns false until a value has been stored.
        return mPreferences.getBoolean(Keys.LOCATION_ALERT_STATUS, false);
    }
    
    public void setSustainableSeafoodTitle(String sectionTitle) {
    	mEditor.putString(Keys.ABOUT_SUSTAINABILITY_TITLE, sectionTitle).commit();
    }
    
    public String getSustainableSeafoodTitle() {
        // Returns null when nothing is stored, as do the other JSON and title getters below;
        // callers must handle null.
        return mPreferences.getString(Keys.ABOUT_SUSTAINABILITY_TITLE, null);
    }
    
    /*
     * Set/Get of Stats
     */
    public void setStatsSubmissions(int totalCount) {
    	mEditor.putInt(Keys.STATS_SUBMISSIONS, totalCount).commit();
    }
    
    public int getStatsSubmissions() {
        // Returns 0 when no count has been stored.
        return mPreferences.getInt(Keys.STATS_SUBMISSIONS, 0);
    }
    
    
    public void setStatsCities(int cityCount) {
    	mEditor.putInt(Keys.STATS_CITIES, cityCount).commit();
    }
    
    public int getStatsCities() {
        return mPreferences.getInt(Keys.STATS_CITIES, 0);
    }
    
    /*
     * Set/Get of WatsNew Json response
     */
    public void setWhatsNewJsonCallResponse(String watsNewApiCallResponse) {
    	// The API response is kept as raw text, so callers parse it again after every read.
    	mEditor.putString(Keys.WATS_NEW_API_RESPONSE, watsNewApiCallResponse).commit();
    }
    
    public String getWhatsNewJsonCallResponse() {
        return mPreferences.getString(Keys.WATS_NEW_API_RESPONSE, null);
    }
    
    /*
     * Set/Get of About Seafood Watch Json response
     */
    public void setAboutUsJsonResponse(String abtSeafoodResponse) {
    	mEditor.putString(Keys.ABOUT_SEAFOOD_JSON_RESPONSE, abtSeafoodResponse).commit();
    }
    
    public String getAboutUsJsonResponse() {
        return mPreferences.getString(Keys.ABOUT_SEAFOOD_JSON_RESPONSE, null);
    }
    
    /*
     * Set/Get of Glossary Json response
     */
    public void setGlossaryResponse(String glossaryResponse) {
    	mEditor.putString(Keys.GLOSSARY_JSON_RESPONSE, glossaryResponse).commit();
    }
    
    public String getGlossaryResponse() {
        return mPreferences.getString(Keys.GLOSSARY_JSON_RESPONSE, null);
    }
    
    /*
     * Set/Get of Sustainable Seafood Json response
     */
    
    public void setSustainableSeafoodResponse(String sustainableJsonResponse) {
    	mEditor.putString(Keys.SUSTAINABLE_SEAFOOD_JSON_RESPONSE, sustainableJsonResponse).commit();
    }
    
    public String getSustainableSeafoodResponse() {
        return mPreferences.getString(Keys.SUSTAINABLE_SEAFOOD_JSON_RESPONSE, null);
    }
    
    /*
     * Set/Get App Feedback response
     */
    
    public void setAppFeedbackResponse(String appFeedbackResponse) {
    	mEditor.putString(Keys.APP_FEEDBACK_RESPONSE, appFeedbackResponse).commit();
    }
    
    public String getAppFeedbackResponse() {
        return mPreferences.getString(Keys.APP_FEEDBACK_RESPONSE, null);
    }
    
    /*
     * Set/Get pagination start position
     */
    public void setPaginationQueryPosition(int startPosition) {
    	// The int is stored as its decimal string; for example, setPaginationQueryPosition(21)
    	// stores "21", and the getter returns a String.
    	mEditor.putString(Keys.PAGINATION_START_POSITION, String.valueOf(startPosition)).commit();
    }
    
    public String getPaginationQueryPosition() {
        // Returns "1" when nothing is stored; a caller that needs a number must parse the result.
        return mPreferences.getString(Keys.PAGINATION_START_POSITION, "1");
    }
    
    /*
     * Set/Get Locsearch string 
     */
    public void setFindLocationString(String findLocationSearchString) {
    	mEditor.putString(Keys.FIND_LOCATION_STRING, findLocationSearchString).commit();
    }
    
    public String getFindLocationString() {
        // The search getters default to an empty string rather than null, so their results can be
        // used without a null check.
        return mPreferences.getString(Keys.FIND_LOCATION_STRING, "");
    }
    
    /*
     * Set/Get Busines search string
     */
    public void setFindBusinessString(String findBusinessRestaurantSearch) {
    	mEditor.putString(Keys.FIND_BUSINESS_STRING, findBusinessRestaurantSearch).commit();
    }
    
    public String getFindBusinessString() {
        return mPreferences.getString(Keys.FIND_BUSINESS_STRING, "");
    }
    
    /*
     * Set/Get Add Locsearch string 
     */
    
    public void setAddLocationString(String addLocationSearchString) {
    	mEditor.putString(Keys.ADD_LOCATION_STRING, addLocationSearchString).commit();
    }
    
    public String getAddLocationString() {
        return mPreferences.getString(Keys.ADD_LOCATION_STRING, "");
    }
    
    /*
     * Set/Get Add Busines search string
     */
    public void setAddBusinessString(String addBusinessRestaurantSearch) {
    	mEditor.putString(Keys.ADD_BUSINESS_STRING, addBusinessRestaurantSearch).commit();
    }
    
    public String getAddBusinessString() {
        return mPreferences.getString(Keys.ADD_BUSINESS_STRING, "");
    }
    
    /*
     * Set/Get FB Session State 
     */
    public void setFBSessionState(boolean state) {
    	mEditor.putBoolean(Keys.FACEBOOK_APP_STATUS, state).commit();
    }
    
    public boolean getFBSessionState() {
        return mPreferences.getBoolean(Keys.FACEBOOK_APP_STATUS, false);
    }
    
    /*
     * Set/Get Partners JsonString 
     */
    public void setPartnersData(JSONArray jsonString) {
    	// Stores the array's JSON text, and a null array throws NullPointerException here.
    	// getPartnersData returns that text, not a JSONArray.
    	mEditor.putString(Keys.PARTNERS_JSON_ARRAY, jsonString.toString()).commit();
    }
    
    public String getPartnersData() {
        return mPreferences.getString(Keys.PARTNERS_JSON_ARRAY, null);
    }
    
    /*
     * Set/Get FB ShareType 
     */
    public void setFBShareType(String fbShare) {
    	mEditor.putString(Keys.FB_SHARE_TYPE, fbShare).commit();
    }
    
    public String getFBShareType() {
        return mPreferences.getString(Keys.FB_SHARE_TYPE, null);
    }
    
    /*
     * Set/Get Fish Information 
     */
    public void setFishInformation(String groupTitle,String shareUrl,String imageUrl) {
       // Each of the three values is committed separately, so one call makes three writes.
       mEditor.putString(Keys.FISH_GROUP_TITLE, groupTitle).commit();
       mEditor.putString(Keys.FISH_SHARE_URL, shareUrl).commit();
       mEditor.putString(Keys.FISH_IMAGE_URL, imageUrl).commit();
    }
    
    public void setBusinessPartnerTitle(String partnerTitle) {
        mEditor.putString(Keys.BUSINESS_PARTNER_TITLE, partnerTitle).commit();
     }
    
    public String getBusinessPartnerTitle() {
        return mPreferences.getString(Keys.BUSINESS_PARTNER_TITLE, null);
    }
    
    public String[] getFishInformation() {
    	// Values come back in the order group title, share URL, image URL, matching the setter's
    	// arguments; any value never stored is null.
    	String[] fishInfo = {mPreferences.getString(Keys.FISH_GROUP_TITLE, null),mPreferences.getString(Keys.FISH_SHARE_URL, null),mPreferences.getString(Keys.FISH_IMAGE_URL, null)};
        return fishInfo;
    }
	
	/**
	 * Holds the key strings under which values are saved. Changing one leaves values stored under
	 * the old string unreachable through the accessors.
	 */
	private static class Keys {
		public static String FACEBOOK_APP_STATUS = "fb_app_status";
		public static String ADD_LOCATION_STRING = "add_location_string";
		public static String ADD_BUSINESS_STRING = "add_business_string";
		public static String FIND_BUSINESS_STRING = "find_business_string";
		public static String FIND_LOCATION_STRING = "find_location_string";
		public static String PAGINATION_START_POSITION = "pagination_start_position";
		public static String ADD_SUSTAINABLE_SEAFOOD_RESPONSE = "add_sustainable_seafood_response";
		public static String FIND_LOCATION_SEAFOOD_RESPONSE = "find_location_seafood_response";
		public static String APP_FEEDBACK_RESPONSE = "app_feedback_response";
		public static String GLOSSARY_JSON_RESPONSE = "glossary_response";
		public static String ABOUT_SEAFOOD_JSON_RESPONSE = "about_response";
		public static String STATS_SUBMISSIONS = "stats_submissions";
		public static String STATS_CITIES = "stats_cities";
		public static String WATS_NEW_API_RESPONSE = "watsnew_api_response";
		public static String LOCATION_ALERT_STATUS = "location_alert_status";
		public static String ABOUT_SUSTAINABILITY_TITLE = "about_sustainable_title";
		public static String SUSTAINABLE_SEAFOOD_JSON_RESPONSE = "sustainable_seafood";
		public static String MENU_SEARCH_TEXT = "menu_search_text";
		public static String PARTNERS_JSON_ARRAY = "partner_json_string";
		public static final String FB_SHARE_TYPE = "fb_share_type";
		public static final String FISH_GROUP_TITLE = "fish_group_title";
		public static final String FISH_SHARE_URL = "fish_share_url";
		public static final String FISH_IMAGE_URL = "fish_image_url";
		public static final String BUSINESS_PARTNER_TITLE = "bussiness_partner_title";

	}


}
