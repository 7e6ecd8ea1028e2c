/*
 * Converts seafood-business and partner web-service responses into Business and Partners models,
 * and sends requests that create businesses and recommendations. Retrieval methods fill a URL
 * template with String.format, fetch JSON through helpers inherited from BaseWebServiceFactory,
 * and map each element through businessWithBusinessJSON or businessWithPartnersJSON. Several
 * methods read the user id from UserPreferencesSingleton and send it encrypted by CryptoService,
 * or send an empty string when no id is stored. Many methods catch their own exceptions, log them
 * and return null or a partial list, so callers must handle null.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dalvitec.crypto.aes.CryptoService;
import com.dalvitec.data.service.RestClientService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.CreateResult;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.model.json.BusinessJSON;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.PreferencesManager;

/**
 * Holds no fields and every method is static, so calls share no state beyond the user preferences
 * singleton and the PreferencesManager cache.
 */
public class BusinessFactory extends BaseWebServiceFactory {

	/**
	 * Copies the flat BusinessJSON fields into a Business, building its nested Address and
	 * Location from separate city, state, street, zip and lat/lon values; a null argument throws
	 * at the log call.
	 */
	public static Business businessWithBusinessJSON(final BusinessJSON b) {
		Log.d(BusinessFactory.class.getSimpleName(),"businessWithBusinessJSON======"+b.getTitle());
		final Business result = new Business();

		final Address address = new Address();
		address.setCity(b.getCity());
		address.setState(b.getState());
		address.setStreetAddress1(b.getAddress());
		address.setZipCode(b.getZip());

		// A null zip code is replaced by the empty string.
		if(address.getZipCode() == null)
		{
			address.setZipCode("");
		}

		result.setAddress(address);
		result.setCategoryCSV(b.getCategoryString());
		result.setCompassBearing(b.getBearing());
		result.setDistanceInMiles(b.getDistanceInMiles());

		final Location location = new Location("");
		location.setLatitude(b.getLat());
		location.setLongitude(b.getLon());

		result.setLocation(location);
		result.setObjectId(b.getBusinessId());
		result.setPartner(b.isPartner());
		result.setPending(b.isPending());
		result.setPhoneNumber(b.getPhoneNumber());
		result.setReportCount(b.getRecCount());
		result.setTitle(b.getTitle());

		return result;
	}	
	
	/**
	 * Builds Partners from a raw JSON array, keeping only restaurant or business partners with a
	 * non-empty address and non-zero coordinates, then sorts them by distance from the search
	 * point.
	 */
	public static ArrayList<Partners> businessWithPartnersJSON(final JSONArray  businessJSONArray,final double searchLocationLatitude, final double searchLocationLongitude) {
		ArrayList<Partners> partnersList = null;
		try{
			partnersList = new ArrayList<Partners>();
			Location curLocation =new Location("");
			curLocation.setLatitude(searchLocationLatitude);
			curLocation.setLongitude(searchLocationLongitude);
			for(int i =0; i<businessJSONArray.length();i++){
				 JSONObject dataJSON = (JSONObject) businessJSONArray.get(i);
				
				 // getJSONArray throws when the key is missing, which jumps to the outer catch;
				 // the list built so far is then returned unsorted.
				 JSONArray partnerType =dataJSON.getJSONArray(PartnersConstants.PARTNER_TYPES);
				 if(partnerType != null && partnerType.length() >0) {
					 // Only the first partner type of each entry decides whether it is kept.
					 JSONObject partnerTypeJSONObject  = new JSONObject(partnerType.get(0).toString());
					 if( partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE).equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER) || partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE).equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)){
								// Entries whose address is the empty string are skipped; a missing
								// address key throws and ends the loop.
								if( !dataJSON.getString(PartnersConstants.ADDRESS).equals("")){
									Partners result = new Partners();
									Address address = new Address();
									
									
									if(partnerTypeJSONObject.isNull((partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE)))){
										result.setPartnerType((partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE)));
									}
									if(dataJSON.isNull(PartnersConstants.CITY)==false){
										address.setCity(dataJSON.getString(PartnersConstants.CITY));
									}
									
									if(dataJSON.isNull(PartnersConstants.STATE_NAME)==false){
										address.setState(dataJSON.getString(PartnersConstants.STATE_NAME));
									}
									if(dataJSON.isNull(PartnersConstants.ADDRESS)==false){
										address.setStreetAddress1(dataJSON.getString(PartnersConstants.ADDRESS));
									}
									if(dataJSON.isNull(PartnersConstants.ZIP)==false){
										address.setZipCode(dataJSON.getString(PartnersConstants.ZIP));
									}
									result.setAddress(address);
									
									Location destinationLocation = new Location("");
									// Missing coordinates default to 0 here, so distance is still
									// computed before the zero check below drops the entry.
									destinationLocation.setLatitude(dataJSON.optDouble(PartnersConstants.LATITUDE, 0));
									destinationLocation.setLongitude(dataJSON.optDouble(PartnersConstants.LONGITUDE, 0));
									
									// distanceTo returns meters and the factor converts to miles,
									// e.g. 1609 m × 0.00062137119 ≈ 1.0 mile.
									double miles = curLocation.distanceTo(destinationLocation)*0.00062137119;
									
									result.setDistanceInMiles(miles);
									Log.d("BusinessFactory","miles========="+dataJSON.getString(PartnersConstants.TITLE)+",,,"+destinationLocation.getLatitude()+",,,,"+destinationLocation.getLongitude());
									final Location location = new Location("");

									if(dataJSON.isNull(PartnersConstants.LATITUDE)==false){
										location.setLatitude(dataJSON.getDouble(PartnersConstants.LATITUDE));
									}
									if(dataJSON.isNull(PartnersConstants.LONGITUDE)==false){
										location.setLongitude(dataJSON.getDouble(PartnersConstants.LONGITUDE));
									}
									

									result.setLocation(location);
									if(partnerTypeJSONObject.isNull((partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE)))){
										result.setPartnerType(partnerTypeJSONObject.getString(PartnersConstants.PARTNERTYPE));
									}
									result.setObjectId(dataJSON.getInt(PartnersConstants.BUSINESS_ID));
									if(dataJSON.isNull(PartnersConstants.PHONE)==false){
										result.setPhone(dataJSON.getString(PartnersConstants.PHONE));
									}
									
									if(dataJSON.isNull(PartnersConstants.TITLE)==false){
										result.setTitle(dataJSON.getString(PartnersConstants.TITLE));
									}
									
									// The search point, not the partner's location, is stored so
									// later screens know where the distance was measured from.
									result.setSearchLocationLatitude(searchLocationLatitude);
									result.setSearchLocationLongitude(searchLocationLongitude);
								// An entry is dropped only when both coordinates are 0 or missing,
								// e.g. lat 0 and lon 0 is dropped while lat 0 and lon 12.5 is
								// kept.
								if(dataJSON.optDouble(PartnersConstants.LATITUDE, 0) ==0.0 && dataJSON.optDouble(PartnersConstants.LONGITUDE, 0) ==0.0){
									Log.d("BusinessFactory","removed list from /partners service==========="+dataJSON.getString(PartnersConstants.TITLE));
								}else {
									Log.d(BusinessFactory.class.getSimpleName(),"final list from /partners service===="+result.getTitle());
									partnersList.add(result);
								}
												
								}
							
					 }
				 }
					
				
				
			}
			
			
			//Sorting PartnersList by Distance
			Collections.sort(partnersList, new Comparator<Partners>() {
		
				// Ascending order, so the nearest partner comes first.
				public int compare(Partners p1, Partners p2) {
					return Double.compare(p1.getDistanceInMiles(), p2.getDistanceInMiles());
				}
				});
		}catch (Exception e) {
			e.printStackTrace();
	}
		// The list is created first inside the try, so the result is an empty list rather than
		// null when nothing matches.
		return partnersList;
}	

	/**
	 * Searches businesses by keyword around a location and returns only those with a non-empty
	 * title.
	 */
	public static ArrayList<Business> retrieveBusinessesByKeyword(final String url, final String keyword, final Location location, final int maxDistanceInMiles, final boolean partnersOnly,Context mCtx) {
		ArrayList<Business> result = null;

		String partnersOnlyString;
		if (partnersOnly) {
			partnersOnlyString = "false";
		} else {
			partnersOnlyString = "false";
		}

		try {
			// Spaces in the keyword become %20, e.g. "wild salmon" becomes "wild%20salmon", and a
			// null keyword becomes ""; the template must take keyword, lat, lon, distance,
			// partners flag, page 1 and the count constant in that order.
			final BusinessJSON[] array = arrayOfJSONResponseFromURLString(String.format(url, (keyword != null) ? keyword.replaceAll(" ", "%20").trim() : "", location.getLatitude(), location.getLongitude(), maxDistanceInMiles, partnersOnlyString, 1 , PartnersConstants.GET_BUSINESS_COUNT),null,null, BusinessJSON[].class,true,mCtx);
			if ((array != null) && (array.length > 0)) {
				final int count = array.length;

				result = new ArrayList<Business>(count);
				for (int i = 0; i < count; i++) {
					Business biz=businessWithBusinessJSON(array[i]);
					// Results with a null or empty title are skipped.
					if(biz.getTitle()!=null && biz.getTitle().length()>0){
						Log.d("BusinessFactory","biz.getTitle()========="+biz.getTitle());
						result.add(businessWithBusinessJSON(array[i]));
					}
				}
				// Shrinks capacity to the number of titled results actually kept.
				result.trimToSize();
			}
			
		} catch ( Exception e) {

			e.printStackTrace();


			Log.d("BusinessFactory","Unable to locate results");
		}

		// Null when the service returns nothing or the call throws; an empty list when every
		// result lacked a title.
		return result;
	}


	/**
	 * Returns recent businesses near a location for one page; a null location, an empty response
	 * or a failure all give null.
	 */
	public static ArrayList<Business> retrieveRecentBusinessesByLocation(final Location location, final int pageNumber, final int numPerPage, final float maxDistanceInMiles) {
		ArrayList<Business> result = null;

		if (location != null) {
			final UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
			String userId = null;
			if (userPreferences != null && userPreferences.getSfwUserId() != null) {
				userId = userPreferences.getSfwUserId();
			}
			// maxDistanceInMiles is cast to int for the %d slot, so 12.7 miles is sent as 12.
			final String url = "http://www.fishguide.example/iphoneapi/services/sfwrec/getrecentbusinesses?lat=%f&lon=%f&start=%d&count=%d&maxDistanceInMiles=%d&encId=%s";
			Exception e = null;
			try {
				final BusinessJSON[] array = arrayOfJSONResponseFromURLString(String.format(url, location.getLatitude(), location.getLongitude(), pageNumber, numPerPage, (int)maxDistanceInMiles, userId != null ? CryptoService.encryptString(userId) : ""),null,null, BusinessJSON[].class,true);
				if(array != null) {
					if(array.length > 0) {
						final int count = array.length;

						result = new ArrayList<Business>(count);
						for(int i=0; i<count; i++)
						{
							result.add(businessWithBusinessJSON(array[i]));
						}
					}
				}			
			} catch (Exception ee) {
				// The exception is kept so it is logged after the try, outside the request path.
				e = ee;
			}		
			if (e != null) {
				Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
			}
		}
		return result;
	}
	
	
	/**
	 * Chooses between a coordinate search and a free-text location search, then converts the
	 * partner array through businessWithPartnersJSON.
	 */
	public static ArrayList<Partners> retrievePartners(final String  serviceUrl, final String searchLcoation, Location location , float maxDistanceInMiles,Context mCtx) {
		ArrayList<Partners> result = null;

		 Exception e = null;
		 Log.d(BusinessFactory.class.getSimpleName(),"retrievePartners===>>"+location+"====>>"+searchLcoation);
		try {
		final JSONArray array ;
		// An empty search text selects the coordinate API; a null search text throws here and the
		// method returns null.
		if(searchLcoation.equals("") || !(searchLcoation.length()>0)){
			String apiUrl = mCtx.getString(R.string.get_partners_with_lat_and_long_api);
			Log.d(BusinessFactory.class.getSimpleName(),"retrievePartners====search with latitude and longitude==="+location+"====="+searchLcoation);
			  array = arrayOfJSONResponseFromPartnersURLString(String.format(apiUrl,location.getLatitude(), location.getLongitude(),(int)maxDistanceInMiles),null,true);
		}else {
			String apiUrl = mCtx.getString(R.string.get_partners_api);
			Log.d(BusinessFactory.class.getSimpleName(),"retrievePartners==search with location entered==="+location+"====="+searchLcoation);
			  // The entered text is URI-encoded and the distance truncated to whole miles, e.g.
			  // 25.9 becomes 25.
			  array = arrayOfJSONResponseFromPartnersURLString(String.format(apiUrl,(int)maxDistanceInMiles,Uri.encode(searchLcoation)),null,true);
		}

		
		if((array != null) && (array.length() > 0)) {
		
			// Distances are measured from the given location even when the search used entered
			// text, so location must be non-null in both branches.
			result = businessWithPartnersJSON(array,location.getLatitude(),location.getLongitude());
			
		
		}
			
	} catch (Exception ee) {
		e = ee;
	}		
	if (e != null) {
		e.printStackTrace();
		Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
	}
	return result;
	}

	/**
	 * Sends a recommendation for a business and maps the service's status word to a CreateResult;
	 * location, when given, adds lat and lon to the request.
	 */
	public static CreateResult addRecommendationToBusiness(final int recId, final int businessId, final Location location,Context context) {
		CreateResult result = new CreateResult();
		final UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		String userId = null;
		if (userPreferences != null && userPreferences.getSfwUserId() != null) {
			userId = userPreferences.getSfwUserId();
		}
		
		try {
			String additionalData = "";
			RestClientService restClient;

			if (location != null){
				String url = "http://www.fishguide.example/iphoneapi/services/sfwrec/createrecbusinessdetail?recId=%d&businessId=%d&encId=%s&lat=%f&lon=%f%s";

			// additionalData is empty, so the trailing %s adds nothing to the query.
			restClient = new RestClientService(String.format(url, recId, businessId, (userId != null) ? CryptoService.encryptString(userId) : "", location.getLatitude(), location.getLongitude(),additionalData));
				
			}else {
				String url = "http://www.fishguide.example/iphoneapi/services/sfwrec/createrecbusinessdetail?recId=%d&businessId=%d&encId=%s"+additionalData;
				 restClient = new RestClientService(String.format(url, recId, businessId, (userId != null) ? CryptoService.encryptString(userId) : ""));
			}


			restClient.execute(RestClientService.RequestMethod.GET);
			String responseStr = restClient.getResponse();
			//Incase the plain string is returned
			if(responseStr.indexOf(":") < 0){
				responseStr = String.format("{\"status\":\"%s\"}", responseStr);
			}
			
			// A reply that parses to something other than a JSON object fails the cast and is
			// handled by the general catch.
			final JSONObject jsonObject =(JSONObject)new JSONTokener(responseStr).nextValue();
			final String status = jsonObject.getString("status");

		// Matching ignores case; a status other than dupe, avoid, err or ok leaves the status
		// unset by this method.
		if (status.equalsIgnoreCase("dupe")) {
				result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_DUPE);

			} else if (status.equalsIgnoreCase("avoid")) {
				result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_AVOID);

			} else if (status.equalsIgnoreCase("err")) {
				result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_ERROR);

			} else if (status.equalsIgnoreCase("ok")) {
					result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_OK);

					try{
					// The submission count is stored before badgeIds is read, so it survives a
					// missing badgeIds field.
					result.setUserSubmissionCount(jsonObject.getInt("userRecCount"));

					String badgeIds = jsonObject.getString("badgeIds");
					if (badgeIds != null && badgeIds.length() > 0) {
						// Badge ids arrive comma-separated, e.g. "3,7" gives the ids "3" and "7".
						String[] ids = badgeIds.split(",");
						result.setBadgeArray(BadgeFactory.retrieveByIds(ids));
					}
					}catch(final JSONException e){
						result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_OK);
					}
				}
				
		}catch(final JSONException je){
				// On a parse failure the result is null when the exception carries a message, and
				// a result with ERROR status when it does not.
				result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_ERROR);
				if (je.getLocalizedMessage() != null) {
					Log.d(BusinessFactory.class.toString(), je.getLocalizedMessage());
					result = null;
				}	
			}
		catch ( Exception e) {

			result.setCreateResultStatus(CreateResult.CreateResultStatus.CreateResultStatus_ERROR);
			if (e.getLocalizedMessage() != null) {
				Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
				result = null;
			}
		}


		return result;
	}

	/**
	 * Asks the service to create a business and, on success, returns a pending Business built from
	 * the given values and the id the service returns; any failure gives null.
	 */
	public static Business createBusinessWithTitle(String baseURL, final String title, final Address address, final String phone, final Location location, final int businessCategoryId) {

		Business result = null;

		final UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		String userId = null;
		if (userPreferences != null && userPreferences.getSfwUserId() != null) {
			userId = userPreferences.getSfwUserId();
		}

		// Without a location the request sends 0 for both coordinates.
		double lat = 0;
		double lon = 0;
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
		}

		try {
			String encodedPhone = (phone == null) ? "" : phone;
			// Each text field is URI-encoded before formatting; a null address throws here and the
			// method returns null.
			String populatedQuery = String.format("?encId=%s&title=%s&address=%s&city=%s&state=%s&zip=%s&phone=%s&lat=%f&lon=%f&businessCategoryId=%d",(userId != null) ? CryptoService.encryptString(userId) : "",Uri.encode(title),Uri.encode(address.getStreetAddress1()),Uri.encode(address.getCity()),Uri.encode(address.getState()) ,Uri.encode(address.getZipCode()),Uri.encode(encodedPhone), lat, lon, businessCategoryId);
			populatedQuery = populatedQuery.replaceAll(" ", "%20");
			final RestClientService restClient = new RestClientService(baseURL + populatedQuery);
			restClient.execute(RestClientService.RequestMethod.GET);

			String resultString = restClient.getResponse();
			// The reply must be a bare integer id, e.g. " 1234\n" becomes "1234" and parses to
			// 1234; anything else throws and the method returns null.
			resultString = resultString.trim().replaceAll("\\n", "");
			
			final int businessId = Integer.parseInt(resultString);

			result = new Business();
			result.setTitle(title);
			result.setObjectId(businessId);
			// Created businesses are marked pending, and the category id is stored as its decimal
			// string.
			result.setPending(true);
			result.setCategoryCSV(String.format("%d", businessCategoryId));	
			result.setLocation(location);
			result.setAddress(address);
		} 
		catch ( Exception e) {	
			if (e != null) {
				Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * Lists businesses that carry a given recommendation near a location, with a null location
	 * giving null.
	 */
	public static ArrayList<Business> retrieveBusinessesByRecId(final int recId, final Location location) {
		ArrayList<Business> result = null;

		if (location != null) {
			final double lat = location.getLatitude(), lon = location.getLongitude();
			final String url = "http://www.fishguide.example/iphoneapi/services/sfwrec/getbusinessesbyrec?recId=%d&lat=%f&lon=%f&start=%d&count=%d&MaxDistanceInMiles=%d";		
			try {
				// The query always asks for the first 10 results within 30 miles.
				final BusinessJSON[] array = arrayOfJSONResponseFromURLString(String.format(url, recId, lat, lon, 1, 10, 30),null,null, BusinessJSON[].class,true);
				if(array != null && array.length > 0) {
					final int count = array.length;

					result = new ArrayList<Business>(count);
					for(int i=0; i<count; i++)
					{
						result.add(businessWithBusinessJSON(array[i]));
					}
				}					
			} catch ( Exception e) {	
				if (e != null) {
					Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
				}
			}
		}
		return result;
	}

	/**
	 * Loads one page of keyword results for paging, sending the encrypted user id and only keeping
	 * titled businesses.
	 */
	public static ArrayList<Business> retrieveBusinessesByKeywordLoadMore(final String url, final String keyword, final double latitude, final double longitude, final int pageNumber, final int numPerPage, final int maxDistanceInMiles, final boolean partnersOnly) {
		ArrayList<Business> result = null;
		String partnersOnlyString;
		if (partnersOnly) {
			// This endpoint takes the flag as True or False.
			partnersOnlyString = "True";
		} else {
			partnersOnlyString = "False";
		}
		final UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		String userId = null;
		if (userPreferences != null && userPreferences.getSfwUserId() != null) {
			userId = userPreferences.getSfwUserId();
		}

		try {

			// The template must take keyword, lat, lon, page, page size, distance, partners flag
			// and encrypted id in that order.
			final BusinessJSON[] array = arrayOfJSONResponseFromURLString(String.format(url, (keyword != null) ? keyword.replaceAll(" ", "%20").trim() : "", latitude, longitude, pageNumber, numPerPage, maxDistanceInMiles, partnersOnlyString,(userId != null) ? CryptoService.encryptString(userId) : ""),null,null, BusinessJSON[].class,true);
			if(array != null && array.length > 0) {
				final int count = array.length;		
				result = new ArrayList<Business>(count);
				for(int i=0; i<count; i++)
				{
					Business biz=businessWithBusinessJSON(array[i]);
					if(biz.getTitle()!=null && biz.getTitle().length()>0){
						result.add(businessWithBusinessJSON(array[i]));
					}
				}
				
				result.trimToSize();
			}					

		} catch ( Exception e) {	
			Log.d("BusinessFactory","Unable to locate results");
		}
		return result;
	}

	/**
	 * Fetches all partners, caches the raw array in preferences, and returns the distinct city,
	 * state and zip strings in sorted order; exceptions from this method are not caught here.
	 */
	public static ArrayList<String> retrievePartnersCityStateZipValues(
		final String staticDataService, Context mCtx, boolean storeData) {
		
		ArrayList<String> listWithoutDuplicates = null;
	
		final String serviceUrl = mCtx.getString(R.string.partners_api);
		final JSONArray  array = arrayOfJSONResponseFromPartnersURLString(String.format(serviceUrl),null,false);
		
		if((array != null) && (array.length() > 0)) {
			PreferencesManager pm = PreferencesManager.instance(mCtx);
			// The raw array is saved before extraction, so it is cached even if no city, state or
			// zip values are found.
			pm.setPartnersData(array);
			final ArrayList<String> result = partnersCityStateZip(array);
			// The set removes repeats, e.g. a city shared by two partners appears once, and the
			// later sort restores a stable order.
			final HashSet<String> listToSet = new HashSet<String>(result);
			listWithoutDuplicates = new ArrayList<String>(listToSet);
			Log.d(BusinessFactory.class.getSimpleName(),"size of listWithoutDuplicates===="+listWithoutDuplicates.size());
			Collections.sort(listWithoutDuplicates);
		}
	
		return listWithoutDuplicates;
		
	
	}

		/**
		 * Flattens the same partner filter used by businessWithPartnersJSON into one list of city,
		 * state and zip strings, each trimmed, with duplicates kept.
		 */
		public static ArrayList<String> partnersCityStateZip(
				final JSONArray businessJSONArray) {
			ArrayList<String> partnersList = null;
			try {
				partnersList = new ArrayList<String>();
				for (int i = 0; i < businessJSONArray.length(); i++) {
					final JSONObject dataJSON = (JSONObject) businessJSONArray
							.get(i);
					final JSONArray partnerType = dataJSON
							.getJSONArray(PartnersConstants.PARTNER_TYPES);
					if (partnerType != null && partnerType.length() > 0) {
						final JSONObject partnerTypeJSONObject = new JSONObject(
								partnerType.get(0).toString());
						if (partnerTypeJSONObject.getString(
								PartnersConstants.PARTNERTYPE).equalsIgnoreCase(
								PartnersConstants.RESTAURANT_PARTNER)
								|| partnerTypeJSONObject.getString(
										PartnersConstants.PARTNERTYPE)
										.equalsIgnoreCase(
												PartnersConstants.BUSINESS_PARTNER)) {
							if (!dataJSON.getString(PartnersConstants.ADDRESS)
									.equals("")) {
							
								
								// A value is added only when its key is present, not JSON null,
								// and not the empty string before trimming.
								if (((dataJSON
										.isNull(PartnersConstants.CITY))==false) && (!(dataJSON.getString(PartnersConstants.CITY)).equals(""))) {
									String city =dataJSON.getString(PartnersConstants.CITY).trim();
									partnersList.add(city);
								}

								if (((dataJSON
										.isNull(PartnersConstants.STATE_NAME))==false) && (!(dataJSON.getString(PartnersConstants.STATE_NAME)).equals(""))) {
									String state = dataJSON.getString(PartnersConstants.STATE_NAME).trim();
									partnersList.add(state);
								}
								
								if (((dataJSON
										.isNull(PartnersConstants.ZIP))==false) && (!(dataJSON.getString(PartnersConstants.ZIP)).equals(""))) {
									String zip = dataJSON.getString(PartnersConstants.ZIP).trim();
									partnersList.add(zip);
								}
							}

						}

					}

				}
				// Sorting happens only after the whole loop, so an exception mid-array returns the
				// partial list unsorted.
				Collections.sort(partnersList);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Never null, since the list is created before anything can throw.
			return partnersList;
		}

	


}
