/*
 * Robolectric tests drive the "find seafood near you" screen from the home activity and check its
 * list, map, filters, details, search and error pages. Location comes from one of three sources: a
 * GPS fix pushed through the shadow LocationManager, a last-known fix, or a typed place that
 * PlaceGeocoder resolves from its static table. That table is rebuilt before each test. The
 * helpers reach into the content fragment's child fragments, the list container and the map
 * container, to read partner titles in display order. Most tests first open the screen and then
 * supply a location, because the list fragment only appears once a location is known.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Find sustainable seafood near you: partners near the device or a typed place, list, map, details. */
@Config(shadows = FindNearYouTest.PlaceGeocoder.class)
public class FindNearYouTest extends AppTestBase {

	/**
	 * Expected order, nearest first, for a device at Monterey's wharf. Tests compare map markers
	 * against upper(NEAR_MONTEREY) because marker titles are upper case.
	 */
	private static final List<String> NEAR_MONTEREY = Arrays.asList("Old Wharf Seafood Market", "Cannery Row Fish House",
			"Lighthouse Oyster Bar", "Carmel Catch", "Municipal Wharf Fish Co.");

	/** The platform geocoder on the host, which has no geocoding service: knows the places a test names. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Keys are upper-cased with Locale.US so that lookups ignore case. The map is static and
		 * shared by every test, which is why device() clears it before each one.
		 */
		static final Map<String, Address> PLACES = new HashMap<String, Address>();

		/**
		 * Returns at most one address whatever maxResults is. Only whole names match: "san
		 * francisco" finds the San Francisco entry, while "San F" returns an empty list.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			if (PLACES.containsKey(name.toUpperCase(Locale.US))) {
				found.add(PLACES.get(name.toUpperCase(Locale.US)));
			}
			return found;
		}

		/**
		 * Reverse geocoding always comes back empty, so any coordinate-to-address lookup in the
		 * app finds nothing under test.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return new ArrayList<Address>();
		}

		/**
		 * The key is upper case but the address line keeps the given spelling. Adding the same
		 * name again replaces the earlier address.
		 */
		static void add(String name, double latitude, double longitude) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, name);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			PLACES.put(name.toUpperCase(Locale.US), address);
		}
	}

	/**
	 * Shadow of the home activity's LocationManager, fetched again in each test's setup.
	 */
	private ShadowLocationManager locations;

	@Before
	public void device() {
		locations = Shadows.shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
		PlaceGeocoder.PLACES.clear();
		PlaceGeocoder.add("Seattle", 47.6062, -122.3321);
		PlaceGeocoder.add("San Francisco", 37.7749, -122.4194);
		PlaceGeocoder.add("Fresno", 36.7378, -119.7871);
	}

	private void openFromHome() throws InterruptedException {
		// The click alone only queues the fragment work; idle() lets it run before the test looks
		// at the screen.
		home.findViewById(R.id.home_find_seafood_near_u).performClick();
		idle();
	}

	/** The device's location provider reports a fix at Monterey's wharf (newer than any fix before it, as the app wants). */
	private void deviceInMonterey() throws InterruptedException {
		// Accuracy of 5 m and the current time, so the fix is fresh and precise. The shadow hands
		// it to the app, and idle() runs the list and map updates it triggers.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.6002);
		fix.setLongitude(-121.8947);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		idle();
	}

	private Fragment child(int container) {
		// Returns null when nothing has been added to that container yet, as in the
		// last-known-location test before its wait.
		return home.mContentFragment.getChildFragmentManager().findFragmentById(container);
	}

	private View listView(int id) {
		return child(R.id.listFragmentContainer).getView().findViewById(id);
	}

	/**
	 * Titles in adapter group order, which is the order on screen. Every group must be a Partners,
	 * or the cast fails.
	 */
	private List<String> listed() {
		ExpandableListAdapter rows = ((ExpandableListView) listView(R.id.listView)).getExpandableListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getGroupCount(); i++) {
			titles.add(((Partners) rows.getGroup(i)).getTitle());
		}
		return titles;
	}

	private GoogleMap map() {
		Fragment mapView = child(R.id.mapFragmentContainer);
		// The map container fragment holds its own SupportMapFragment at R.id.mapView, so the
		// lookup goes two fragment managers deep.
		return ((SupportMapFragment) mapView.getChildFragmentManager().findFragmentById(R.id.mapView)).getMap();
	}

	private List<String> marked() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map().getMarkers()) {
			// Keeps the text before the first comma, e.g. "OLD WHARF SEAFOOD MARKET, …" gives "OLD
			// WHARF SEAFOOD MARKET". A title with no comma makes indexOf return -1, and substring
			// then throws.
			titles.add(marker.getTitle().substring(0, marker.getTitle().indexOf(',')));
		}
		return titles;
	}

	/**
	 * Uses the same Locale.US casing as the markers, so list titles and marker titles compare
	 * equal.
	 */
	private static List<String> upper(List<String> titles) {
		List<String> result = new ArrayList<String>();
		for (String title : titles) {
			result.add(title.toUpperCase(Locale.US));
		}
		return result;
	}

	/**
	 * Fires IME_ACTION_DONE the way the keyboard's done key would; setting the text alone only
	 * updates suggestions. The typed name is resolved through PlaceGeocoder.
	 */
	private void typePlace(String place) throws InterruptedException {
		EditText search = (EditText) listView(R.id.find_your_location_edit_text);
		search.setText(place);
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	private String text(int id) {
		// Searches the content fragment's own view, not the list or map child views.
		return ((TextView) home.mContentFragment.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void listsAndMapsThePartnersNearTheDeviceNearestFirst() throws Exception {
		openFromHome();
		deviceInMonterey();

		assertEquals(NEAR_MONTEREY, listed());
		ExpandableListView list = (ExpandableListView) listView(R.id.listView);
		View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// The distance from the Monterey fix to the nearest partner, formatted to two decimals
		// with its unit; trim drops surrounding padding.
		assertEquals("0.20 MILES", ((TextView) first.findViewById(R.id.partner_distance)).getText().toString().trim());

		// The toggle swaps the list for the map, whose markers must come in the same nearest-first
		// order.
		home.mContentFragment.getView().findViewById(R.id.toggleMapAndListViewImageButton).performClick();
		idle();
		assertEquals(View.VISIBLE, home.mContentFragment.getView().findViewById(R.id.mapFragmentContainer).getVisibility());
		assertEquals(upper(NEAR_MONTEREY), marked());
	}

	@Test
	public void withNoNewFixTheListComesFromTheLastKnownPlaceAfterTheWait() throws Exception {
		// A fix 600000 ms (10 minutes) old is set as last known, and no fresh fix ever arrives.
		Location earlier = new Location(LocationManager.GPS_PROVIDER);
		earlier.setLatitude(36.6002);
		earlier.setLongitude(-121.8947);
		earlier.setTime(System.currentTimeMillis() - 10 * 60 * 1000);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, earlier);
		openFromHome();
		// Nothing is listed yet, because the screen waits for a new fix rather than using the old
		// one at once.
		assertNull(child(R.id.listFragmentContainer));

		// Advancing the main looper 90 seconds runs posts delayed up to then. That lets the wait
		// expire so the list falls back to the last known place, and the empty listener list shows
		// location updates were removed.
		ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
		idle();
		assertEquals(NEAR_MONTEREY, listed());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void menuEntryFindsThePartnersNearTheDevice() throws Exception {
		openMenu("find_sustainable_seafood");
		deviceInMonterey();

		assertTrue(home.mContentFragment instanceof FindYourLocationFragment);
		assertEquals(NEAR_MONTEREY, listed());
	}

	@Test
	public void partnerButtonsFilterTheListAndTheMap() throws Exception {
		openFromHome();
		deviceInMonterey();

		// The restaurant filter leaves three partners and the business filter leaves two; the
		// second choice replaces the first rather than combining with it.
		listView(R.id.restaurant_partner_click).performClick();
		idle();
		assertEquals(Arrays.asList("Cannery Row Fish House", "Lighthouse Oyster Bar", "Carmel Catch"), listed());
		listView(R.id.business_partner_click).performClick();
		idle();
		assertEquals(Arrays.asList("Old Wharf Seafood Market", "Municipal Wharf Fish Co."), listed());

		home.mContentFragment.getView().findViewById(R.id.toggleMapAndListViewImageButton).performClick();
		idle();
		assertEquals(Arrays.asList("OLD WHARF SEAFOOD MARKET", "MUNICIPAL WHARF FISH CO."), marked());
		// Tapping the already selected business button on the map clears the filter, bringing back
		// all five markers.
		child(R.id.mapFragmentContainer).getView().findViewById(R.id.business_partner_click).performClick();
		idle();
		assertEquals(upper(NEAR_MONTEREY), marked());
	}

	@Test
	public void typedPlaceListsItsPartnersNearestFirstAndOneWithNoneShowsTheNoResultsPage() throws Exception {
		openFromHome();
		deviceInMonterey();

		((EditText) listView(R.id.find_your_location_edit_text)).setText("San F");
		idle();
		ListView suggestions = (ListView) listView(R.id.find_auto_search_listview);
		assertEquals(1, suggestions.getAdapter().getCount());
		suggestions.getAdapter().getView(0, null, suggestions).performClick();
		idle();
		assertEquals(Arrays.asList("Mission Fish Market", "Embarcadero Crab Shack"), listed());

		// Fresno resolves but has no partners, so the empty page shows instead of rows.
		typePlace("Fresno");
		assertEquals(0, listed().size());
		assertEquals(View.VISIBLE, listView(R.id.emptyList).getVisibility());
		TextView sorry = (TextView) listView(R.id.selectSearchNoResultsSuggest_EmptyText2);
		Spanned copy = (Spanned) sorry.getText();
		// The first URLSpan in the sorry text is the partner link; its span bounds pick out the
		// linked words.
		URLSpan link = copy.getSpans(0, copy.length(), URLSpan.class)[0];
		assertEquals("become a Seafood Watch partner business today",
				copy.subSequence(copy.getSpanStart(link), copy.getSpanEnd(link)).toString());
		// Clicking the link starts WebviewActivity with the sorry-page URL in its "target" extra.
		link.onClick(sorry);
		Intent partnerPage = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), partnerPage.getComponent().getClassName());
		assertEquals(Constants.FIND_SEAFOOD_SORRYPAGE_URL, partnerPage.getStringExtra("target"));
	}

	@Test
	public void businessDetailsCallDirectionsShareAndBack() throws Exception {
		openFromHome();
		deviceInMonterey();
		ExpandableListView list = (ExpandableListView) listView(R.id.listView);
		// Group 1 is Cannery Row Fish House; its child 0 is the row holding the call, directions
		// and share buttons.
		list.expandGroup(1);
		View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		row.findViewById(R.id.partner_call_layout).performClick();
		assertEquals("tel:831-555-0101", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		row.findViewById(R.id.partner_directions_img).performClick();
		// The directions URI is "geo:lat,lng?q=" followed by street, city and state joined by '+',
		// with the title in parentheses.
		assertEquals("geo:36.6163,-121.9012?q=700 Cannery Row+Monterey+CA (Cannery Row Fish House)",
				Shadows.shadowOf(home).getNextStartedActivity().getDataString());

		home.mContentFragment.getView().findViewById(R.id.toggleMapAndListViewImageButton).performClick();
		idle();
		// Marker 1 matches list group 1, so its info window opens the same partner's details.
		map().clickInfoWindow(map().getMarkers().get(1));
		idle();

		assertTrue(home.mContentFragment instanceof LocateDetailFragment);
		assertEquals("Cannery Row Fish House", text(R.id.locateDetailHeader_businessTitleTextView));
		assertEquals("700 Cannery Row", text(R.id.locateDetailHeader_addressLineTextView));
		assertEquals("Monterey, CA 93940", text(R.id.locateDetailHeader_cityStateAndZipTextView));
		assertEquals("CALL 831-555-0101", text(R.id.partner_call_info));
		assertEquals(R.drawable.ic_location_details_rp, Shadows.shadowOf(home.mContentFragment.getView()
				.findViewById(R.id.location_detail_partner_img_layout).getBackground()).getCreatedFromResId());

		home.mContentFragment.getView().findViewById(R.id.locateDetailFooter_callImageButton).performClick();
		assertEquals("tel:831-555-0101", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		home.mContentFragment.getView().findViewById(R.id.locateDetailFooter_mapAndDirectionsImageButton).performClick();
		assertEquals("geo:36.6163,-121.9012?q=700 Cannery Row+Monterey+CA (Cannery Row Fish House)",
				Shadows.shadowOf(home).getNextStartedActivity().getDataString());

		home.mContentFragment.getView().findViewById(R.id.locateDetailFooter_share).performClick();
		// Share item 3 sends an SMS. Item 0 starts no activity here; it stores share type "3" and
		// the partner title in preferences.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertTrue(Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("sms_body")
				.startsWith("I found ocean-friendly seafood at Cannery Row Fish House"));
		home.mContentFragment.getView().findViewById(R.id.locateDetailFooter_share).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("3", PreferencesManager.instance(home).getFBShareType());
		assertEquals("Cannery Row Fish House", PreferencesManager.instance(home).getBusinessPartnerTitle());

		// Back returns to the search fragment with the map and its five markers intact.
		home.findViewById(R.id.back_btn).performClick();
		idle();
		assertTrue(home.mContentFragment instanceof FindYourLocationFragment);
		assertEquals(upper(NEAR_MONTEREY), marked());
	}

	@Test
	public void listAndMapRecreatedBySystemSearchAndShare() throws Exception {
		openFromHome();
		deviceInMonterey();
		// as the system rebuilds them: through the no-arg constructor, with the saved arguments
		Fragment list = new FindLocationListFragment();
		list.setArguments(child(R.id.listFragmentContainer).getArguments());
		Fragment mapView = new MapViewFragemt();
		mapView.setArguments(child(R.id.mapFragmentContainer).getArguments());
		home.mContentFragment.getChildFragmentManager().beginTransaction().replace(R.id.listFragmentContainer, list)
				.replace(R.id.mapFragmentContainer, mapView).commit();
		idle();

		typePlace("San Francisco");
		assertEquals(Arrays.asList("Mission Fish Market", "Embarcadero Crab Shack"), listed());
		ExpandableListView rows = (ExpandableListView) listView(R.id.listView);
		rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows).findViewById(R.id.partner_share_img).performClick();
		// Sharing to item 0 from a list row stores share type "2", unlike "3" from the details
		// page.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("2", PreferencesManager.instance(home).getFBShareType());
		assertEquals("Mission Fish Market", PreferencesManager.instance(home).getBusinessPartnerTitle());

		EditText mapSearch = (EditText) mapView.getView().findViewById(R.id.find_your_location_edit_text);
		mapSearch.setText("Seattle");
		// A search typed on the map side updates the map's markers as well.
		mapSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(Arrays.asList("PIKE PLACE SALMON CO.", "BALLARD FISH BAR"), marked());
	}

	@Test
	public void locationOffOffersSettingsOrATypedPlace() throws Exception {
		// With both providers off, opening the screen shows the GPS dialog instead of waiting for
		// a fix.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		openFromHome();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your GPS is disabled. Turn it on in Settings, or enter a location to use for this session.",
				Shadows.shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(home).getNextStartedActivity().getAction());

		openMenu("find_sustainable_seafood");
		// Reopening shows the dialog again. Its negative button dismisses it so a typed place can
		// be used for this session.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		typePlace("Seattle");
		assertEquals(Arrays.asList("Pike Place Salmon Co.", "Ballard Fish Bar"), listed());
	}

	@Test
	public void noNetworkShowsTheNoConnectionMessageOnOpeningAndOnATypedSearch() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = Shadows.shadowOf(connectivity);
		// The connected network info is kept so the test can restore it later.
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		openFromHome();
		// With no network at opening, the error message shows and no list fragment is added.
		assertEquals(View.VISIBLE, home.mContentFragment.getView().findViewById(R.id.no_internet_error_find_seafood).getVisibility());
		assertEquals("Please check your internet connection and try again.", text(R.id.no_internet_error_find_seafood));
		assertNull(child(R.id.listFragmentContainer));

		network.setActiveNetworkInfo(connected);
		openMenu("find_sustainable_seafood");
		deviceInMonterey();
		// The network drops only after the list has loaded. The typed search then gives an empty
		// list with the no-connection text.
		network.setActiveNetworkInfo(null);
		typePlace("Seattle");
		assertEquals(0, listed().size());
		assertEquals("No Internet Connection", ((TextView) listView(R.id.selectSearchNoResultsSuggest_EmptyText)).getText().toString());
	}
}
