/*
 * Robolectric tests that drive HomeScreen through three jobs: adding seafood found at a business,
 * adding a business that is not listed, and reporting a problem with a location. Each test reaches
 * its screen by clicking real views. After each step it calls idle() from AppTestBase so that the
 * main looper and background tasks settle before the next assert. The device is placed at one
 * fixed coordinate by a simulated location fix, and the tests expect the same partner to be
 * nearest each time. holdBackgroundWork and runHeld capture AsyncTask work so a test can destroy
 * the activity before that work runs.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.ixlatec.seafoodwatch.data.factory.BaseWebServiceFactory;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.ixlatec.seafoodwatch.util.SeafoodCache;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Add seafood you found, add a business, report a location (issue 9), through HomeScreen. */
public class AddJobsTest extends AppTestBase {

	/** The partner nearest to the device, on Fisherman's Wharf in Monterey. */
	private static final String OLD_WHARF = "Old Wharf Seafood Market";

	@Test
	public void addSeafoodFoundNearTheDeviceAndTheSameAgainIsADuplicate() throws Exception {
		// The returned list is the business list of the add mode, already filled for the device
		// position on the wharf.
		ExpandableListView businesses = addModeList();
		// The position is offset past the header views so the first business row is clicked; the
		// assert below expects that row to be the nearest partner.
		businesses.performItemClick(null, businesses.getHeaderViewsCount(), 0);
		idle();
		assertTrue(content() instanceof DisplayLocationAndSeafoodFragment);
		assertEquals(OLD_WHARF, text(R.id.location_title));

		// addSeafood jumps with the A-Z strip to 'S' and picks the row that matches both the name
		// and the farming method.
		addSeafood('S', "Salmon, Atlantic", "Farmed, indoor recirculating tanks");
		assertEquals("Salmon, Atlantic", text(R.id.seafood_title));
		click(R.id.add_seafood_button);
		assertEquals("Thank You", text(home.findViewById(R.id.title_layout_title_txt)));
		// The count in this sentence is whatever the server returns for this report; the server
		// keeps its state from this test's start, so this first report gives 1.
		assertEquals("Thank you! Your report joins 1 seafood reports sent by people like you.", text(R.id.submission_status));

		// Add More goes back to the same location page, so the identical item sent again reaches
		// the server as a duplicate.
		click(R.id.confirmtion_addmore_btn);
		assertEquals(OLD_WHARF, text(R.id.location_title));
		addSeafood('S', "Salmon, Atlantic", "Farmed, indoor recirculating tanks");
		click(R.id.add_seafood_button);
		// A duplicate is reported two ways, by a toast and by making the error confirmation layout
		// visible, and both are checked.
		assertEquals("Thank you for your submission, but you have already submitted this sustainable item.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.error_confirmation_layout).getVisibility());
	}

	@Test
	public void aBusinessPickedOnTheMapLeadsToItsSeafoodPageAndBackToTheAddSearch() throws Exception {
		addModeList();
		// Switching to the map view puts the businesses on the map as markers; marker 0 is taken
		// to be the nearest partner.
		click(R.id.toggleMapAndListViewImageButton);
		GoogleMap map = map();
		map.clickInfoWindow(map.getMarkers().get(0));
		idle();
		assertTrue(content() instanceof DisplayLocationAndSeafoodFragment);
		assertEquals(OLD_WHARF, text(R.id.location_title));
		// The back key goes to the activity's onKeyDown rather than through a view, the same path
		// a hardware key takes. The find screen must come back with the navFrom argument that
		// marks the add flow.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(content() instanceof FindYourLocationFragment);
		assertEquals("add_sustainable_food", content().getArguments().getString("navFrom"));
	}

	@Test
	public void anAvoidSeafoodIsNotTaken() throws Exception {
		ExpandableListView businesses = addModeList();
		businesses.performItemClick(null, businesses.getHeaderViewsCount(), 0);
		idle();
		// This farmed eel is on the Avoid list, so no location page follows: the picker stays open
		// and a dialog explains why.
		addSeafood('E', "Eel, Freshwater", "Farmed, ponds");
		assertTrue(content() instanceof SelectSeafoodFragment);
		assertTrue(dialogMessage().startsWith("This item is on our 'Avoid' list."));
	}

	@Test
	public void addABusinessThatIsNotListed() throws Exception {
		openAddBusinessForm();
		type(R.id.addABusiness_businessNameEditText, "harbor fish shack");
		type(R.id.addABusiness_addressLine1EditText, "5 front st");
		type(R.id.addABusiness_cityEditText, "monterey");
		// Focusing the state field opens a picker dialog instead of the keyboard. It lists 51
		// entries, with California at index 4, and picking one writes the abbreviation "CA".
		view(R.id.addABusiness_stateEditText).requestFocus();
		AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter stateList = states.getListView().getAdapter();
		assertEquals(51, stateList.getCount());
		assertEquals("California", stateList.getItem(4).toString());
		Shadows.shadowOf(states).clickOnItem(4);
		assertEquals("CA", text(R.id.addABusiness_stateEditText));
		type(R.id.addABusiness_zipCodeEditText, "93940");
		click(R.id.addABusiness_addABusinessImageButton);
		assertEquals("Thank You", text(home.findViewById(R.id.title_layout_title_txt)));

		click(R.id.add_business_done_btn);
		assertTrue(content() instanceof DisplayLocationAndSeafoodFragment);
		// The lower-case input comes back title-cased: "harbor fish shack" becomes "Harbor Fish
		// Shack", and "5 front st" becomes "5 Front St".
		assertEquals("Harbor Fish Shack", text(R.id.location_title));
		assertEquals("5 Front St", text(R.id.location_street));
		// City, state and zip are joined with ", " in one view.
		assertEquals("Monterey, CA, 93940", text(R.id.location_city_state_zip));
		// the replacement takes seafood only for a business it knows
		addSeafood('S', "Salmon, Atlantic", "Farmed, indoor recirculating tanks");
		// The seafood report goes to the business that was just added, and the server accepts it.
		click(R.id.add_seafood_button);
		assertEquals("Thank you! Your report joins 1 seafood reports sent by people like you.", text(R.id.submission_status));
	}

	@Test
	public void aPlaceWithNoStateFillsTheFormWithoutOne() throws Exception {
		// The Address has a street line and a locality but no admin area. It is stored under the
		// cache key "addBusiness", from which the form is filled, so the state field must stay
		// empty and not show a stray value.
		Address place = new Address(Locale.US);
		place.setAddressLine(0, "5 Front St");
		place.setLocality("Monterey");
		SeafoodCache.put("addBusiness", new ArrayList<Address>(Arrays.asList(place)));
		// the device location the app reads at start
		UserPreferencesSingleton.getSharedInstance().setLocation(wharf());
		openAddBusinessForm();
		assertEquals("Monterey", text(R.id.addABusiness_cityEditText));
		assertEquals("", text(R.id.addABusiness_stateEditText));
	}

	@Test
	public void leavingWhileTheBusinessIsSentEndsQuietly() throws Exception {
		openAddBusinessForm();
		fillBusinessForm("harbor fish shack");
		// Capture starts before the click, so the send task is held instead of run.
		List<Runnable> held = holdBackgroundWork();
		view(R.id.addABusiness_addABusinessImageButton).performClick();
		// The activity is torn down while the send is still pending. The held task then runs
		// against a destroyed screen and must finish without showing a toast.
		controller.pause().stop().destroy();
		runHeld(held);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aBusinessNameWithAnAmpersandReachesTheServerWhole() throws Exception {
		openAddBusinessForm();
		// '&' and '#' are special in query strings; the name has to reach the server in one piece
		// and not be cut at either character.
		fillBusinessForm("fish & chips #2");
		click(R.id.addABusiness_addABusinessImageButton);
		assertEquals("Thank You", text(home.findViewById(R.id.title_layout_title_txt)));
		// Reading the partner list back from the fake server shows what was stored. The new
		// business is the last entry, title-cased as "Fish & Chips #2".
		JSONArray partners = BaseWebServiceFactory.arrayOfJSONResponseFromPartnersURLString(
				home.getString(R.string.partners_api), null, true);
		assertEquals("Fish & Chips #2", partners.getJSONObject(partners.length() - 1).getString("title"));
	}

	@Test
	public void theBusinessFormAsksForEachEmptyFieldAndSaysWhenTheBusinessCannotBeAdded() throws Exception {
		openAddBusinessForm();
		int[] fields = {R.id.addABusiness_businessNameEditText, R.id.addABusiness_addressLine1EditText,
				R.id.addABusiness_cityEditText, R.id.addABusiness_stateEditText};
		String[] asked = {"a name", "an address", "a city", "a state"};
		// The loop blanks each field in turn with spaces, which count as empty, and expects a
		// prompt that names that field. The field is then filled with "X", so the next pass gets
		// past it to the next field. The prompts follow the order of the array.
		for (int i = 0; i < fields.length; i++) {
			type(fields[i], "  ");
			click(R.id.addABusiness_addABusinessImageButton);
			assertEquals("Please enter " + asked[i] + " for the business.", dialogMessage());
			type(fields[i], "X");
		}
		// With all four fields filled, submitting goes to the network, and the stopped server
		// makes it fail. The form must stay visible so nothing typed is lost.
		FakeSeafoodServer.stop();
		click(R.id.addABusiness_addABusinessImageButton);
		assertEquals("Unable to add a business, try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.addbusiness_form_container).getVisibility());
	}

	@Test
	public void reportALocationFromItsDetails() throws Exception {
		openReportForNearestPartner();
		reportOtherIssue("It is a bakery now");
		// The fake server records each feedback post as a map of form fields. issue1 is "5", which
		// matches the index picked for "Other" in the issue dialog, and note1 is the typed note.
		Map<String, String> sent = FakeSeafoodServer.locationFeedbackReceived().get(0);
		assertEquals("102", sent.get("businessId"));
		assertEquals("5", sent.get("issue1"));
		assertEquals("It is a bakery now", sent.get("note1"));
		assertEquals("Thank You", dialogTitle());
		// Confirming the Thank You dialog returns to the details page of the same partner.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(content() instanceof LocateDetailFragment);
		assertEquals(OLD_WHARF, text(R.id.locateDetailHeader_businessTitleTextView));
	}

	@Test
	public void leavingWhileTheReportIsSentStillSendsIt() throws Exception {
		openReportForNearestPartner();
		List<Runnable> held = holdBackgroundWork();
		// The submit is held, and the activity is destroyed before it runs. Unlike the business
		// form, the report must still reach the server.
		reportOtherIssue("It is a bakery now");
		controller.pause().stop().destroy();
		runHeld(held);
		assertEquals("It is a bakery now", FakeSeafoodServer.locationFeedbackReceived().get(0).get("note1"));
	}

	@Test
	public void theFishListWaitsForTheRecommendations() throws Exception {
		openDetailsOfNearestPartner();
		view(R.id.locateDetailFooter_somethingFishy).performClick();
		// Only the pending fragment transaction runs here, not idle(), so the screen's background
		// loading has not been allowed to finish when the first click comes.
		home.getSupportFragmentManager().executePendingTransactions();
		click(R.id.locationFeedback_displayFishButton);
		// The first click comes before the recommendations are loaded, so the list stays gone. The
		// idle() inside click() lets the loading finish, and the second click shows the list.
		assertEquals(View.GONE, view(R.id.locationFeedback_listLayout).getVisibility());
		click(R.id.locationFeedback_displayFishButton);
		assertEquals(View.VISIBLE, view(R.id.locationFeedback_listLayout).getVisibility());
	}

	@Test
	public void aReportThatCannotBeSentSaysSo() throws Exception {
		openReportForNearestPartner();
		// With no active network and the server stopped, the screen shows its offline dialog; the
		// message contains a line break. Confirming returns to the details page.
		Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FakeSeafoodServer.stop();
		reportOtherIssue("It is a bakery now");
		assertEquals("The Internet connection appears\nto be offline.", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(content() instanceof LocateDetailFragment);
	}

	// ---- steps ----

	/** Menu "Add Sustainable Seafood", with the device on Monterey's Fisherman's Wharf. */
	private ExpandableListView addModeList() throws Exception {
		home.findViewById(R.id.home_drawer_icon).performClick();
		idle();
		ListView menu = home.mList;
		// The row is built from the adapter at a fixed position, 5, and its title is checked
		// before that same position is clicked.
		View row = menu.getAdapter().getView(5, null, menu);
		assertEquals("Add Sustainable Seafood", text(row.findViewById(R.id.titleTextView)));
		menu.performItemClick(row, 5, 5);
		idle();
		// The fix is simulated only after the screen opens, so that the screen's location listener
		// is registered and receives it.
		deviceOnTheWharf();
		// The business list lives in a child fragment of the content fragment, in the list
		// container.
		Fragment list = content().getChildFragmentManager().findFragmentById(R.id.listFragmentContainer);
		return (ExpandableListView) list.getView().findViewById(R.id.listView);
	}

	private void openAddBusinessForm() throws Exception {
		ExpandableListView businesses = addModeList();
		ListAdapter rows = businesses.getAdapter();
		// The adapter's last row is the footer with the add-business button.
		View footer = rows.getView(rows.getCount() - 1, null, businesses);
		assertEquals("Can't find the business?", text(footer.findViewById(R.id.cant_find_copy)));
		footer.findViewById(R.id.findYourLocation_addABusinessImageButton).performClick();
		idle();
		assertTrue(content() instanceof AddABusinessFragment);
	}

	private void fillBusinessForm(String name) {
		type(R.id.addABusiness_businessNameEditText, name);
		type(R.id.addABusiness_addressLine1EditText, "5 front st");
		type(R.id.addABusiness_cityEditText, "monterey");
		type(R.id.addABusiness_stateEditText, "CA");
	}

	/** On the seafood page: add seafood, jump with the A-Z strip, pick the row. */
	private void addSeafood(char letter, String name, String method) throws Exception {
		click(R.id.add_seafood_button);
		assertTrue(content() instanceof SelectSeafoodFragment);
		View strip = view(R.id.az_side_selector);
		// y is the center of the letter's band on the strip: (index + 0.5) / 26 of the height. For
		// 'S' the index is 18, so y = 18.5/26 of the height. SideSelector.sectionAt maps 18.5 back
		// to 18 only while the strip has no top padding.
		float y = strip.getHeight() * (letter - 'A' + 0.5f) / 26;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		idle();
		ListView fish = (ListView) view(android.R.id.list);
		// Only the rows laid out on screen are searched, so the wanted row must be visible after
		// the jump. Both name and method must match, because one fish can have several rows.
		for (int i = 0; i < fish.getChildCount(); i++) {
			View row = fish.getChildAt(i);
			if (name.equals(text(row.findViewById(R.id.list_fish_name))) && method.equals(text(row.findViewById(R.id.list_market_names)))) {
				row.performClick();
				idle();
				return;
			}
		}
		// Reaching this line means the jump did not bring the wanted row into view.
		throw new AssertionError(name + " is not in view after the strip's " + letter);
	}

	/** Find Seafood Near You, the map, the nearest partner's details, Something Fishy. */
	private void openReportForNearestPartner() throws Exception {
		openDetailsOfNearestPartner();
		click(R.id.locateDetailFooter_somethingFishy);
		assertTrue(content() instanceof LocationFeedbackFragment);
	}

	/** Find Seafood Near You, the map, the nearest partner's details. */
	private void openDetailsOfNearestPartner() throws Exception {
		home.findViewById(R.id.home_find_seafood_near_u).performClick();
		idle();
		deviceOnTheWharf();
		click(R.id.toggleMapAndListViewImageButton);
		GoogleMap map = map();
		map.clickInfoWindow(map.getMarkers().get(0));
		idle();
		assertEquals(OLD_WHARF, text(R.id.locateDetailHeader_businessTitleTextView));
	}

	/** Location details, issue "Other" with a note, submit and confirm. */
	private void reportOtherIssue(String note) throws Exception {
		click(R.id.locationFeedback_locationImageButton);
		click(R.id.locationFeedback_locationIssueSpinnerFacade);
		// Item 5 of the issue dialog is "Other", which opens the note field checked below.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		idle();
		assertEquals("Other", text(R.id.locationFeedback_locationIssueSpinnerFacade));
		type(R.id.locationFeedback_otherLocationEditText, note);
		click(R.id.locationFeedback_LocationSubmitImageButton);
		assertEquals("You're submitting a report about " + OLD_WHARF, dialogTitle());
		// The confirm dialog lists each chosen issue with a "* " prefix.
		assertEquals("* Other", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void deviceOnTheWharf() throws Exception {
		// The shadow LocationManager passes the simulated fix to the listeners that are registered
		// at this moment.
		Shadows.shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(wharf());
		idle();
	}

	private static Location wharf() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.6002);
		here.setLongitude(-121.8947);
		here.setAccuracy(5);
		// The fix's time is set to now.
		here.setTime(System.currentTimeMillis());
		return here;
	}

	/** Background tasks started from now on wait in the returned list. */
	private static List<Runnable> holdBackgroundWork() {
		final List<Runnable> held = new ArrayList<Runnable>();
		// From here to the end of the test, every AsyncTask started goes into the list and does
		// not run until runHeld.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				held.add(task);
			}
		});
		return held;
	}

	private static void runHeld(List<Runnable> held) throws Exception {
		// The loop runs over a copy because a task can start more tasks, which the executor adds
		// to held while the loop is still going; those later tasks are not run in this pass.
		for (Runnable task : new ArrayList<Runnable>(held)) {
			task.run();
		}
		idle();
	}

	// ---- screen access ----

	/** The stand-in map of the find screen's map view. */
	private GoogleMap map() {
		Fragment mapView = content().getChildFragmentManager().findFragmentById(R.id.mapFragmentContainer);
		// The map is two fragment levels down: the map container's fragment, and inside it the
		// SupportMapFragment.
		return ((SupportMapFragment) mapView.getChildFragmentManager().findFragmentById(R.id.mapView)).getMap();
	}

	private Fragment content() {
		// Each lookup goes to the fragment that is in the content container now, so it follows the
		// screen changes.
		return home.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
	}

	private View view(int id) {
		return content().getView().findViewById(id);
	}

	private String text(int id) {
		return text(view(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private void click(int id) throws Exception {
		view(id).performClick();
		idle();
	}

	private void type(int id, String s) {
		((EditText) view(id)).setText(s);
	}

	private static String dialogMessage() {
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String dialogTitle() {
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
