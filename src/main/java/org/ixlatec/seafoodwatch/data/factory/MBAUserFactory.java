/*
 * Sends account and data requests to remote web services for the one user whose details live in
 * UserPreferencesSingleton, and turns the replies into app model objects. Login, create and update
 * read credentials either from the shared preferences or from an edited copy. They pass each text
 * value through CryptoService.encryptString, format it into a URL query, send a GET through
 * RestClientService and write the outcome back into the shared preferences. History and badge
 * lookups depend on the user id that a successful login or create stores there. Failures are
 * caught and come back as an UNKNOWN_ERROR state or a null result, never as an exception.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.location.Location;
import android.util.Log;

import com.dalvitec.crypto.aes.CryptoService;
import com.dalvitec.data.service.RestClientService;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.UserBadgesContainer;
import org.ixlatec.seafoodwatch.data.model.UserHistory;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.model.json.BadgeJSON;
import org.ixlatec.seafoodwatch.data.model.json.UserHistoryJSON;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;

/**
 * Every member is static and works on the shared preferences instance, so calls made from
 * different places all see the same login state.
 */
public class MBAUserFactory extends BaseWebServiceFactory {

	/**
	 * A SUCCESS result means the server returned a user id and it has been stored in the shared
	 * preferences.
	 */
	public enum CreateSFWUserState {
		CreateSFWUserState_SUCCESS_ENC_ID,
		CreateSFWUserState_UNKNOWN_ERROR,
		CreateSFWUserState_EMAIL_ALREADY_REGISTERED,
		CreateSFWUserState_DISPLAYNAME_ALREADY_REGISTERED,
	}
	
	/**
	 * INVALID means the server answered with something other than a JSON array, which is how a
	 * rejected login shows up.
	 */
	public enum LoginSFWUserState {
		LoginSFWUserState_SUCCESS_ENC_ID,
		LoginSFWUserState_INVALID,
		LoginSFWUserState_UNKNOWN_ERROR,
	}
	
	public enum UpdateSFWUserState {
		UpdateSFWUserState_SUCCESS_ENC_ID,
		UpdateSFWUserState_UNKNOWN_ERROR,
		UpdateSFWUserState_EMAIL_ALREADY_REGISTERED,
		UpdateSFWUserState_DISPLAYNAME_ALREADY_REGISTERED,
	}
	
	/**
	 * Converts one history record into the app model, building an Address and a Location from its
	 * flat fields.
	 */
	public static UserHistory userHistoryWithUserHistoryJSON(UserHistoryJSON object) {
		UserHistory userHistory = new UserHistory();
		userHistory.setBusinessId(object.getBusinessId());
		userHistory.setBusinessTitle(object.getBusinessTitle());
		// The date is taken as seconds since the epoch and scaled to milliseconds in long
		// arithmetic, so 1,500,000,000 becomes 1,500,000,000,000.
		userHistory.setDate(new Date((long)object.getDate()*1000L));
		userHistory.setPartner(object.isPartner());
		userHistory.setPending(object.isPending());
		userHistory.setRecId(object.getRecId());
		// The fish details are looked up locally by the same recId, so history entries are linked
		// to stored fish records.
		userHistory.setFishInformation(FishFactory.retrieveFishInformationId(object.getRecId()));
		Address address = new Address();
		address.setStreetAddress1(object.getAddress());
		address.setCity(object.getCity());
		address.setState(object.getState());
		address.setZipCode(object.getZip());
		userHistory.setAddress(address);
		userHistory.setPhoneNumber(object.getPhoneNumber());
		// The provider string only labels the Location; the coordinates come from the record.
		Location location = new Location("UserHistory");
		location.setLatitude(object.getLat());
		location.setLongitude(object.getLon());
		userHistory.setLocation(location);
		return userHistory;
	}

	public static LoginSFWUserState loginUser() {

		// This value stays in place if any exception is thrown before a success or INVALID state
		// is assigned.
		LoginSFWUserState loginSFWUserState = LoginSFWUserState.LoginSFWUserState_UNKNOWN_ERROR;

		UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();

		final String url = "https://www.portal-host.example/aqportalapi/authentication.aspx?email=%s&password=%s";
		try {
			RestClientService restClientService = new RestClientService(String.format(url, 
					CryptoService.encryptString(userPreferences.getSfwEmailAddress()), 
					CryptoService.encryptString(userPreferences.getSfwPassword())));
			restClientService.execute(RestClientService.RequestMethod.GET);
			String response = restClientService.getResponse();
			// Only the type of the first JSON value decides the result: an array means success,
			// and any other value (object, string, number) means INVALID.
			Object nextValue = new JSONTokener(response).nextValue();
			if (nextValue instanceof JSONArray) {
				// Only the first element is read. An empty array makes getJSONObject throw, which
				// lands in the catch below and logs the user out.
				JSONObject object = ((JSONArray)nextValue).getJSONObject(0);
				userPreferences.setSfwDisplayName(object.getString("Display Name"));
				// Newsletter arrives as a string, so any value other than "true" (case ignored) is
				// stored as false.
				userPreferences.setSfwOptInNewsletter(Boolean.parseBoolean(object.getString("Newsletter")));
				userPreferences.setSfwUserId(object.getString("User Id"));
				userPreferences.setLoggedIntoSFW(true);
				loginSFWUserState = LoginSFWUserState.LoginSFWUserState_SUCCESS_ENC_ID;
			}
			else {
				loginSFWUserState = LoginSFWUserState.LoginSFWUserState_INVALID;
			}
		}
		catch (JSONException je) {
			// Clearing the id and the flag makes later history and badge calls send no user id.
			userPreferences.setSfwUserId(null);
			userPreferences.setLoggedIntoSFW(false);
			if (je.getLocalizedMessage() != null) {
				Log.d(MBAUserFactory.class.toString(), je.getLocalizedMessage());
			}
		}
		catch (Exception e) {
			userPreferences.setSfwUserId(null);
			userPreferences.setLoggedIntoSFW(false);
		}

		return loginSFWUserState;

	}

	public static CreateSFWUserState createUser() {

		CreateSFWUserState createSFWUserState = CreateSFWUserState.CreateSFWUserState_UNKNOWN_ERROR;
		// The server expects the newsletter choice as 1 or 0 rather than a boolean.
		int monthlyNewsletter = 0;

		UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();

		if (userPreferences.isSfwOptInNewsletter()) {
			monthlyNewsletter = 1;
		}

		final String url = "https://www.portal-host.example/aqportalapi/account.aspx?email=%s&password=%s&userName=%s&monthlyNewsletter=%d&campaign=%s&update=0";
		String response = null;
		try {
			RestClientService restClientService = new RestClientService(String.format(url, 
					CryptoService.encryptString(userPreferences.getSfwEmailAddress()), 
					CryptoService.encryptString(userPreferences.getSfwPassword()), 
					CryptoService.encryptString(userPreferences.getSfwDisplayName()),
					monthlyNewsletter,
					"cp_iphone"));
			restClientService.execute(RestClientService.RequestMethod.GET);
			response = restClientService.getResponse();
			Object nextValue = new JSONTokener(response).nextValue();
			if (nextValue instanceof JSONArray) {
				JSONObject object = ((JSONArray)nextValue).getJSONObject(0);
				userPreferences.setSfwUserId(object.getString("User Id"));
				userPreferences.setLoggedIntoSFW(true);
				createSFWUserState = CreateSFWUserState.CreateSFWUserState_SUCCESS_ENC_ID;
			}
			else {
				// A reply that is not an array is sent into the JSONException handler on purpose,
				// so the error code in the body is checked in one place.
				throw new JSONException("Error from Web Service");
			}
		}
		catch (JSONException je) {
			userPreferences.setSfwUserId(null);
			userPreferences.setLoggedIntoSFW(false);

			if (response != null) {
				// This is a substring test on the raw reply, and "-1" is checked first. A reply
				// containing both codes therefore maps to the email error, and any other reply
				// stays UNKNOWN_ERROR.
				if (response.contains("-1")) {
					createSFWUserState = CreateSFWUserState.CreateSFWUserState_EMAIL_ALREADY_REGISTERED;
				}
				else if (response.contains("-2")) {
					createSFWUserState = CreateSFWUserState.CreateSFWUserState_DISPLAYNAME_ALREADY_REGISTERED;
				}
			}
			Log.d(MBAUserFactory.class.toString(), je.getLocalizedMessage());
		}
		catch (Exception e) {
			userPreferences.setSfwUserId(null);
			userPreferences.setLoggedIntoSFW(false);
			if (e != null) {
				Log.d(MBAUserFactory.class.toString(), String.valueOf(e.getLocalizedMessage()));
			}
		}

		return createSFWUserState;
	}

	/**
	 * The argument holds the edited values. The shared preferences change only when the server
	 * replies "ok", so a rejected edit leaves the stored account as it was.
	 */
	public static UpdateSFWUserState updateUser(UserPreferences inputModifiedUserPreferences) {

		UpdateSFWUserState updateSFWUserState = UpdateSFWUserState.UpdateSFWUserState_UNKNOWN_ERROR;

		int monthlyNewsletter = 0;

		if (inputModifiedUserPreferences.isSfwOptInNewsletter()) {
			monthlyNewsletter = 1;
		}

		final String url = "https://www.portal-host.example/aqportalapi/account.aspx?userId=%s&email=%s&password=%s&userName=%s&monthlyNewsletter=%d&campaign=%s&update=1";
		
		try {
			// The user id comes from the stored preferences, not from the edited copy, so a prior
			// login or create must have stored one.
			RestClientService restClientService = new RestClientService(String.format(url, 
					CryptoService.encryptString(UserPreferencesSingleton.getSharedInstance().getUserPreferences().getSfwUserId()),
					CryptoService.encryptString(inputModifiedUserPreferences.getSfwEmailAddress()), 
					CryptoService.encryptString(inputModifiedUserPreferences.getSfwPassword()), 
					CryptoService.encryptString(inputModifiedUserPreferences.getSfwDisplayName()),
					monthlyNewsletter,
					"cp_iphone"));
			restClientService.execute(RestClientService.RequestMethod.GET);
			String response = restClientService.getResponse();
			// The reply is plain text, not JSON. A null reply throws NullPointerException here,
			// which the generic catch absorbs, leaving UNKNOWN_ERROR.
			if (response.equalsIgnoreCase("ok")) {
				/**
				 * Save the user prefereces
				 */
				UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
				userPreferences.setLoggedIntoSFW(true);
				userPreferences.setSfwEmailAddress(inputModifiedUserPreferences.getSfwEmailAddress());
				userPreferences.setSfwDisplayName(inputModifiedUserPreferences.getSfwDisplayName());
				userPreferences.setSfwPassword(inputModifiedUserPreferences.getSfwPassword());
				userPreferences.setSfwPasswordConfirmation(inputModifiedUserPreferences.getSfwPasswordConfirmation());
				userPreferences.setSfwOptInNewsletter(inputModifiedUserPreferences.isSfwOptInNewsletter());
				updateSFWUserState = UpdateSFWUserState.UpdateSFWUserState_SUCCESS_ENC_ID;
			}
			else if (response.equalsIgnoreCase("-1")) {
				updateSFWUserState = UpdateSFWUserState.UpdateSFWUserState_EMAIL_ALREADY_REGISTERED;
			}
			else if (response.equalsIgnoreCase("-2")) {
				updateSFWUserState = UpdateSFWUserState.UpdateSFWUserState_DISPLAYNAME_ALREADY_REGISTERED;
			}
		}
		catch (JSONException je) {
			Log.d(MBAUserFactory.class.toString(), je.getLocalizedMessage());
		}
		catch (Exception e) {
			if (e != null) {
				Log.d(MBAUserFactory.class.toString(), String.valueOf(e.getLocalizedMessage()));
			}
		}

		return updateSFWUserState;
	}
	
	/**
	 * Returns null when the request or the parsing fails, and a list (possibly empty) otherwise.
	 */
	public static ArrayList<UserHistory> retreiveUserHistory() {
		
		ArrayList<UserHistory> userHistory = null;

		final String url = "http://www.recs-host.example/iphoneapi/services/sfwrec/gethistory" +
				"?encId=%s&start=%d&count=%d";

		String encId = null;
		UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		if (userPreferences != null && userPreferences.getSfwUserId() != null) {
			encId = userPreferences.getSfwUserId();
		}
		
		try {
			// Without a stored id, an empty encId is sent. start=1 and count=10000 request up to
			// ten thousand entries in one call.
			UserHistoryJSON[] legacy = arrayOfJSONResponseFromURLString(
					String.format(url, (encId != null ? CryptoService.encryptString(encId) : ""), 1, 10000),
					null, null, UserHistoryJSON[].class, true);

			userHistory = new ArrayList<UserHistory>(legacy.length);
			for (UserHistoryJSON object : legacy) {
				userHistory.add(userHistoryWithUserHistoryJSON(object));
			}
		} catch (Exception e) {
			Log.d(MBAUserFactory.class.toString(), "Unable to load history.");
		}
		
		return userHistory;
	}
	
	public static UserBadgesContainer retreiveUserBadges() {
		
		UserBadgesContainer userBadgesContainer = null;

		final String url = "http://www.recs-host.example/iphoneapi/services/sfwrec/getuserbadges?encId=%s";

		UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		// Without a stored user id, no request is made and null is returned.
		if (userPreferences != null && userPreferences.getSfwUserId() != null) {

			String encId = userPreferences.getSfwUserId();

			try {
				BadgeJSON[] badgeJSON = arrayOfJSONResponseFromURLString(
						String.format(url, (encId != null ? CryptoService.encryptString(encId) : "")),
						null, null, BadgeJSON[].class, true);
				String[] badgeIDArray = new String[badgeJSON.length];
				for (int i = 0; i < badgeIDArray.length; i++) {
					// The numeric badge ids are turned into strings because BadgeFactory takes a
					// String array of owned ids.
					badgeIDArray[i] = "" + badgeJSON[i].getBadgeId();
				}
				
				userBadgesContainer = BadgeFactory.getAllSortedByOwned(badgeIDArray);
				
			} catch (Exception e) {
				Log.d(MBAUserFactory.class.toString(), "Unable to load badges.");
			}
		}

		return userBadgesContainer;
	}

}
