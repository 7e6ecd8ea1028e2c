/*
 * Copies a user-preferences record between the app's private "SeafoodWatch" shared-preferences
 * file and the process-wide UserPreferencesSingleton. loadSharedPreferences builds a fresh
 * UserPreferences from the stored keys, installs it in the singleton and stores the device's last
 * known location there too. persistSharedPreferences takes the singleton's current record and
 * writes it back under the same keys. The key names must match between the two methods, and both
 * need the fragment attached because they go through getActivity().
 */
package org.ixlatec.seafoodwatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvitec.listener.DeviceLocationListener;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;

public class AbstractFragment extends Fragment {
	ArrayList<String> findPartners;
	Bundle baseInstanceState;
	Context mCtx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ============================================================================
	// Helpers
	// ============================================================================

	/*
	 * Load user preferences from shared preferences.
	 */
	protected void loadSharedPreferences () {
	  // Get the persisted preferences
      SharedPreferences settings = getActivity().getSharedPreferences("SeafoodWatch", Context.MODE_PRIVATE);
	   
	  // Load user preferences from persisted store
      UserPreferences userPreferences = new UserPreferences();
      // Missing keys fall back to defaults: region 1, null strings, false flags and a count of 0.
      // So an empty file, as on a first launch, yields a record with regionId 1 and nothing else
      // set.
      userPreferences.setRegionId(settings.getInt("regionId", 1));
      userPreferences.setStateName(settings.getString("stateName", null));
      userPreferences.setStateAbbreviation(settings.getString("stateAbbreviation", null));
      userPreferences.setSfwUserId(settings.getString("sfwUserId", null));
      userPreferences.setSfwEmailAddress(settings.getString("sfwEmailAddress", null));
      userPreferences.setSfwDisplayName(settings.getString("sfwDisplayName", null));
      // The password keys are still read here, but persistSharedPreferences removes them. After a
      // persist they come back null unless something stores them again in between.
      userPreferences.setSfwPassword(settings.getString("sfwPassword", null));
      userPreferences.setSfwPasswordConfirmation(settings.getString("sfwPasswordConfirmation", null));
      userPreferences.setSfwOptInNewsletter(settings.getBoolean("sfwOptInNewsletter", false));
      userPreferences.setLoggedIntoSFW(settings.getBoolean("isLoggedIntoSFW", false));
      userPreferences.setLoggedIntoFacebook(settings.getBoolean("isLoggedIntoFacebook", false));
      userPreferences.setLoggedIntoTwitter(settings.getBoolean("isLoggedIntoTwitter", false));
      userPreferences.setWhatsNewJson(settings.getString("whatsNewJson", null));
      userPreferences.setWhatsNewJsonCount(settings.getInt("whatsNewJsonCount", 0));
      
      // Set the user preferences within the singleton
      UserPreferencesSingleton.getSharedInstance().setUserPreferences(userPreferences);
		
      // Set the current location from the location manager
      UserPreferencesSingleton.getSharedInstance().setLocation(
            DeviceLocationListener.getLastKnownLocation((LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE)));
	}
	
	/*
	 * Persist user preferences to shared preferences.
	 */
	protected void persistSharedPreferences () {
		// Get the persisted preferences
	      SharedPreferences settings = getActivity().getSharedPreferences("SeafoodWatch", Context.MODE_PRIVATE);
	      
		  // Save user preferences to persisted store
	      UserPreferences userPreferences = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
	      // Every field of the record is read directly, so the singleton must already hold one,
	      // for example from loadSharedPreferences. All changes are staged on this single editor
	      // and applied together by commit.
	      SharedPreferences.Editor editor = settings.edit();
	      editor.putInt("regionId", userPreferences.getRegionId());
	      editor.putString("stateName", userPreferences.getStateName());
	      editor.putString("stateAbbreviation", userPreferences.getStateAbbreviation());
	      editor.putString("sfwUserId", userPreferences.getSfwUserId());
	      editor.putString("sfwEmailAddress", userPreferences.getSfwEmailAddress());
	      editor.putString("sfwDisplayName", userPreferences.getSfwDisplayName());
	      // These two entries are deleted rather than written, so the in-memory password and its
	      // confirmation are not saved by this method.
	      editor.remove("sfwPassword");
	      editor.remove("sfwPasswordConfirmation");
	      editor.putBoolean("sfwOptInNewsletter", userPreferences.isSfwOptInNewsletter());
	      editor.putBoolean("isLoggedIntoSFW", userPreferences.isLoggedIntoSFW());
	      editor.putBoolean("isLoggedIntoFacebook", userPreferences.isLoggedIntoFacebook());
	      editor.putBoolean("isLoggedIntoTwitter", userPreferences.isLoggedIntoTwitter());
	      // The JSON string may be null; with SharedPreferences, putString with a null value
	      // removes the key, and load then reads the null default.
	      editor.putString("whatsNewJson", userPreferences.getWhatsNewJson());
	      editor.putInt("whatsNewJsonCount", userPreferences.getWhatsNewJsonCount());
	      // commit writes the staged changes synchronously on the calling thread before returning.
	      editor.commit();
	}
}
