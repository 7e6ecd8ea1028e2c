/*
 * Drives HomeScreen through search, the Seafood and Sushi A-Z lists, fish details and the start-up
 * location question, and checks what the content fragment's views show. Most steps are followed by
 * idle() before anything is read. List rows are built straight from each adapter rather than taken
 * from the laid-out list, so checks do not depend on what fits on screen. ShadowAsyncFilter stands
 * in for Robolectric's Filter shadow across the class, so filter results reach a list only once
 * the main looper runs after filter() returns. The location tests read the dialogs through
 * ShadowAlertDialog.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.ShowLocationPopup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Search, Seafood A-Z, Sushi A-Z, fish details and the first-launch location question, from HomeScreen. */
@Config(shadows = SearchJobsTest.ShadowAsyncFilter.class)
public class SearchJobsTest extends AppTestBase {

	/**
	 * Filters as a device does: the filtering is done at once (a device does it on a worker thread), the
	 * results are published later on the main looper. Robolectric's own shadow publishes them inside
	 * filter(), where HomeFragment's no-results callback, which filters again before it sets its flag,
	 * calls itself without end.
	 */
	@Implements(Filter.class)
	public static class ShadowAsyncFilter {
		/**
		 * Robolectric injects the Filter instance being shadowed, so the real performFiltering and
		 * publishResults of the adapter's own filter are the ones called.
		 */
		@RealObject
		private Filter realFilter;

		@Implementation
		protected void filter(final CharSequence constraint, Filter.FilterListener listener) {
			// performFiltering is protected, so it is reached by reflection and runs at once on
			// the calling thread; its result is held in a final local for the posted task.
			final Object results = ReflectionHelpers.callInstanceMethod(realFilter, "performFiltering",
					ClassParameter.from(CharSequence.class, constraint));
			// Posting to the main looper means publishResults cannot run inside filter(); it runs
			// only when the looper is next run, which the tests do through idle().
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The parameter type for the reflective lookup is taken from the result
					// object's own class. The listener passed to filter() is not called here.
					ReflectionHelpers.callInstanceMethod(realFilter, "publishResults",
							ClassParameter.from(CharSequence.class, constraint),
							ClassParameter.from(results.getClass(), results));
				}
			});
		}
	}

	// --- helpers shared with FishDetailsTest ---

	static View content(HomeScreen home, int id) {
		// Views are looked up under the current content fragment's view, so the result changes
		// whenever a tap swaps the fragment.
		return home.mContentFragment.getView().findViewById(id);
	}

	static String title(HomeScreen home) {
		return ((TextView) home.findViewById(R.id.title_layout_title_txt)).getText().toString();
	}

	/**
	 * Searches the view tree depth first for a TextView whose whole text equals the given text,
	 * and stops at the first match; visibility is not checked.
	 */
	static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The row the list's adapter makes for the position whose view shows the text. */
	static int position(ListView list, String text) {
		// Each position gets a freshly built row with a null convert view, so the views compared
		// are not the ones the list has on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (hasText(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		// A missing row fails the test here with its text in the message, so callers never receive
		// a position of -1.
		throw new AssertionError("no row " + text);
	}

	static View row(ListView list, String text) {
		// The row returned is a second freshly built view for that position and is not attached to
		// the list.
		return list.getAdapter().getView(position(list, text), null, list);
	}

	/** Taps an A-Z row, as its adapter wires the tap on the row itself. */
	static void tapRow(ListView list, String text) throws Exception {
		row(list, text).performClick();
		idle();
	}

	static int colourOf(View row) {
		ImageView colour = (ImageView) row.findViewById(R.id.color_group);
		// Compares by the resource id the shadow records for the drawable, so tests assert
		// R.drawable ids rather than pixels.
		return Shadows.shadowOf(colour.getDrawable()).getCreatedFromResId();
	}

	/** Best choice, good alternative and avoid counts as shown ("-" when hidden). */
	static String counts(HomeScreen home) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] {R.id.best_count, R.id.good_count, R.id.avoid_count}) {
			TextView count = (TextView) content(home, id);
			// The separator goes before every entry but the first, and any count that is not
			// VISIBLE (gone or invisible) becomes "-"; for example, best 3, good 2 and a hidden
			// avoid give "3/2/-".
			sb.append(sb.length() > 0 ? "/" : "").append(count.getVisibility() == View.VISIBLE ? count.getText() : "-");
		}
		return sb.toString();
	}

	/** Ids of the recommendations listed on the fish details. */
	static List<Integer> recIds(HomeScreen home) {
		// Group order follows the expandable adapter, and each group is cast to FishInformation to
		// read its object id.
		ExpandableListAdapter adapter = ((ExpandableListView) content(home, R.id.fish_details_list_items)).getExpandableListAdapter();
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			ids.add(((FishInformation) adapter.getGroup(i)).getObjectId());
		}
		return ids;
	}

	static List<String> azNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Reads each freshly built row's group title, in adapter order, so the list reflects
			// how the A-Z adapter sorts.
			names.add(((TextView) row.findViewById(R.id.list_group_title)).getText().toString());
		}
		return names;
	}

	private EditText typeOnHome(String text) throws Exception {
		// The fake search box is tapped and the tap processed before the real edit text is looked
		// up and filled.
		content(home, R.id.home_fakeSearchBoxImageButton).performClick();
		idle();
		EditText search = (EditText) content(home, R.id.home_searchEditText);
		search.setText(text);
		// With ShadowAsyncFilter in place, suggestion results published for the new text appear
		// only after this idle().
		idle();
		return search;
	}

	private List<String> suggestions() {
		ListView list = (ListView) content(home, R.id.home_auto_search_listview);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only FishInformation items are collected; any other item the adapter holds is left
			// out of the titles.
			if (item instanceof FishInformation) {
				titles.add(((FishInformation) item).getTitle());
			}
		}
		return titles;
	}

	private void pressBack() throws Exception {
		// Only a key-down event is sent, straight to the activity's onKeyDown; no key-up follows.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	// --- 1. search ---

	@Test
	public void searchFromHomeSuggestsSeafoodAndOpensItsDetails() throws Exception {
		// "salm" gives six salmon titles in alphabetical order, each a suggestion row that carries
		// its colour icon.
		typeOnHome("salm");

		assertEquals(Arrays.asList("Salmon, Atlantic", "Salmon, Chinook", "Salmon, Coho", "Salmon, Keta",
				"Salmon, Pink", "Salmon, Sockeye"), suggestions());
		ListView list = (ListView) content(home, R.id.home_auto_search_listview);
		assertEquals(R.drawable.color_1_3, colourOf(row(list, "Salmon, Atlantic")));

		// The suggestion row's own click opens the details; the title bar shows the group in
		// capitals and the spinner shows "GROUP - KIND".
		row(list, "Salmon, Coho").performClick();
		idle();

		assertTrue(home.mContentFragment instanceof FishInformationDetailsFragment);
		assertEquals("SALMON", title(home));
		assertEquals("SALMON - COHO", ((TextView) content(home, R.id.fish_name_spinner)).getText().toString());
		// For Coho only the best-choice count shows, with 1; the other two counts are hidden.
		assertEquals("1/-/-", counts(home));
	}

	@Test
	public void submittedSearchListsMatchingSeafoodWithColours() throws Exception {
		openMenu("seafood_search");
		EditText search = (EditText) content(home, R.id.home_searchEditText);
		search.setText("tuna");
		idle();
		// Sending the Done action submits the search, which hides the suggestion list and fills
		// the seafood types list with the five tuna rows.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();

		ListView list = (ListView) content(home, R.id.home_seafood_types_listview);
		assertEquals(View.GONE, content(home, R.id.home_auto_search_listview).getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(R.drawable.color_3, colourOf(row(list, "Tuna, Bluefin")));
		assertEquals(R.drawable.color_1_2, colourOf(row(list, "Tuna, Yellowfin")));

		int yellowfin = position(list, "Tuna, Yellowfin");
		// This result list takes performItemClick with the row's position as both position and id,
		// unlike the suggestion rows, which are clicked directly.
		list.performItemClick(row(list, "Tuna, Yellowfin"), yellowfin, yellowfin);
		idle();
		assertEquals("TUNA - YELLOWFIN", ((TextView) content(home, R.id.fish_name_spinner)).getText().toString());
		assertEquals("1/1/-", counts(home));

		// The title bar's back button returns to HomeFragment, which now carries the search title
		// rather than the home one.
		home.findViewById(R.id.back_btn).performClick();
		idle();
		assertTrue(home.mContentFragment instanceof HomeFragment);
		assertEquals("Seafood & Sushi Search", title(home));
	}

	@Test
	public void nameMatchingNothingShowsNoResultsViewWithTheAZs() throws Exception {
		// "zzq" matches no item, so the no-results view replaces the suggestions.
		typeOnHome("zzq");

		TextView copy = (TextView) content(home, R.id.no_results_found_copy);
		assertEquals(View.VISIBLE, copy.getVisibility());
		// The copy shows the query with its first letter capitalised ("zzq" becomes "Zzq"), and
		// the full copy is the failure message.
		assertTrue(copy.getText().toString(), copy.getText().toString().contains("We couldn't find \"Zzq\""));
		assertTrue(suggestions().isEmpty());
		View sushiAZ = home.findViewById(R.id.no_results_found_sushi_az);
		// isShown is true only when the view and every ancestor are visible, so this also shows
		// the no-results layout is on screen.
		assertTrue(sushiAZ.isShown());

		sushiAZ.performClick();
		idle();
		assertTrue(home.mContentFragment instanceof SearchSeafoodSushiAZFragment);
		assertEquals("Sushi A-Z", title(home));
	}

	/** Two or three matches: each is suggested, none taken for a duplicate of itself. */
	@Test
	public void everyOneOfFewMatchesIsSuggested() throws Exception {
		typeOnHome("shrimp");
		assertEquals(Arrays.asList("Shrimp, Brown", "Shrimp, Whiteleg"), suggestions());

		EditText search = (EditText) content(home, R.id.home_searchEditText);
		// No tuna title contains "maguro"; the three results come from the sushi names "Ahi,
		// Maguro", "Hon Maguro, Toro" and "Shiro Maguro".
		search.setText("maguro");
		idle();
		assertEquals(Arrays.asList("Tuna, Albacore", "Tuna, Bluefin", "Tuna, Yellowfin"), suggestions());
	}

	/** Typing on in the suggestion list searches it again: each search shows only its own results, after a cleared one too. */
	@Test
	public void aSecondSearchInTheSuggestionsShowsOnlyItsOwnResults() throws Exception {
		typeOnHome("salm");
		ListView list = (ListView) content(home, R.id.home_auto_search_listview);

		// setFilterText runs the list adapter's filter; "Salmon, Keta" is among the matches
		// although its title does not contain "salmon, c", so matching is not by title alone.
		list.setFilterText("salmon, c");
		idle();
		assertEquals(Arrays.asList("Salmon, Chinook", "Salmon, Coho", "Salmon, Keta"), suggestions());

		// Clearing the filter and idling before the second search lets the cleared state publish
		// first, which is the case the second assertion covers.
		list.clearTextFilter();
		idle();
		list.setFilterText("salmon, p");
		idle();
		assertEquals(Arrays.asList("Salmon, Pink"), suggestions());
	}

	/** Farmed and wild kinds of a fish share its name: one suggestion with both colours; a kind with no market or sushi names is passed over. */
	@Test
	public void farmedAndWildKindsOfAFishAreSuggestedOnceWithBothColours() throws Exception {
		String insert = "INSERT INTO rec (_id, title, colorId, groupId, groupTitle, image) VALUES ";
		// The three INSERTs are joined into one script, with ";" passed as the statement
		// separator. All three rows share group 6, "Catfish"; rows 101 and 102 carry colours 1 and
		// 3 and row 103, "Swai", colour 2.
		new SQLiteDatabaseAccessLayer<FishInformation>(home, false).upgradeDatabase(
				insert + "(101, 'Catfish (Farmed)', 1, 6, 'Catfish', 'http://www.seafoodwatch.org/-/m/sfw/images/recs/catfish.png');"
				+ insert + "(102, 'Catfish (Wild)', 3, 6, 'Catfish', 'http://www.seafoodwatch.org/-/m/sfw/images/recs/catfish.png');"
				+ insert + "(103, 'Swai', 2, 6, 'Catfish', 'http://www.seafoodwatch.org/-/m/sfw/images/recs/catfish.png')", ";");

		typeOnHome("catfish");

		assertEquals(Arrays.asList("Catfish"), suggestions());
		ListView list = (ListView) content(home, R.id.home_auto_search_listview);
		// Colours 1 and 3 from the farmed and wild rows combine into color_1_3; Swai's colour 2
		// does not appear.
		assertEquals(R.drawable.color_1_3, colourOf(row(list, "Catfish")));
	}

	// --- 2. and 3. the A-Z lists ---

	@Test
	public void seafoodAZListsEveryGroupSortedAndBackReturnsFromDetails() throws Exception {
		// The Seafood A-Z entry on the home fragment opens the A-Z list, whose rows are group
		// titles.
		content(home, R.id.home_seafood_az).performClick();
		idle();

		ListView list = (ListView) content(home, android.R.id.list);
		// Exactly five groups, in alphabetical order.
		assertEquals(Arrays.asList("Eel", "Salmon", "Scallops", "Shrimp", "Tuna"), azNames(list));
		assertEquals(R.drawable.color_1_2_3_1755720830, colourOf(row(list, "Salmon")));

		// tapRow clicks the row view itself, which opens the group's fish details.
		tapRow(list, "Scallops");
		assertTrue(home.mContentFragment instanceof FishInformationDetailsFragment);
		assertEquals("SCALLOPS", title(home));
		assertEquals("2/-/-", counts(home));

		// Back from the details returns to the A-Z fragment with its title restored.
		pressBack();
		assertTrue(home.mContentFragment instanceof SearchSeafoodSushiAZFragment);
		assertEquals("Seafood A-Z", title(home));
	}

	@Test
	public void sushiAZListsSushiNamesAndOpensTheirSeafood() throws Exception {
		openMenu("sushi_az");

		ListView list = (ListView) content(home, android.R.id.list);
		// Sushi A-Z rows are sushi names in alphabetical order, the same order DataLayerTest
		// expects from FishFactoryNew.retrieveSushiNames.
		assertEquals(Arrays.asList("Ahi, Maguro", "Ebi", "Hon Maguro, Toro", "Hotate", "Katsuo", "Sake",
				"Shiro Maguro", "Unagi"), azNames(list));

		// A sushi row opens its seafood group's details, here EEL, with the sushi name shown
		// separately.
		tapRow(list, "Unagi");
		assertEquals("EEL", title(home));
		assertEquals("Unagi", ((TextView) content(home, R.id.detail_fish_sushi_title)).getText().toString());
		// Unagi shows only the avoid count, 1.
		assertEquals("-/-/1", counts(home));

		home.findViewById(R.id.back_btn).performClick();
		idle();
		assertEquals("Sushi A-Z", title(home));
	}

	@Test
	public void azStripMovesTheListToTheLetterTouched() throws Exception {
		openMenu("sushi_az");
		ListView list = (ListView) content(home, android.R.id.list);
		View strip = content(home, R.id.az_side_selector);

		touchLetter(strip, 'K');
		// 'K' puts Katsuo, the fifth sushi name, at the top of the list, so the first visible
		// position is 4.
		assertEquals(4, list.getFirstVisiblePosition());
		assertTrue(hasText(list.getChildAt(0), "Katsuo"));

		// no sushi name starts with C: the list goes to the letter before it that has one
		touchLetter(strip, 'C');
		assertEquals(0, list.getFirstVisiblePosition());
	}

	private void touchLetter(View strip, char letter) {
		// Laying out before the touch gives the strip a height; laying out again afterwards makes
		// the first visible position and child 0 reflect the jump.
		layoutSmall();
		// The strip is split into 26 equal bands and the touch lands mid-band: for 'K', ('K' - 'A'
		// + 0.5) / 26 = 10.5 / 26, about 0.40 of the strip height; x is 5.
		float y = strip.getHeight() * ((letter - 'A' + 0.5f) / 26f);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		layoutSmall();
	}

	/** A screen too short for the whole list, so that it has somewhere to move. */
	private void layoutSmall() {
		View root = home.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY));
		// The whole decor view is measured and laid out at exactly 480 by 260 pixels.
		root.layout(0, 0, 480, 260);
	}

	// --- 4. fish details ---

	@Test
	public void fishDetailsCountRecommendationsAndFilterThem() throws Exception {
		content(home, R.id.home_seafood_az).performClick();
		idle();
		// Salmon has all three colours, so its details show all three counts.
		tapRow((ListView) content(home, android.R.id.list), "Salmon");

		// "3/2/1": three best choices, two good alternatives and one avoid across Salmon's
		// recommendations.
		assertEquals("3/2/1", counts(home));
		assertEquals("About Salmon", ((TextView) content(home, R.id.about_fish_category)).getText().toString());
		assertTrue(((TextView) content(home, R.id.fish_category_description)).getText().toString()
				.startsWith("Salmon are born in rivers and grow at sea."));

		// The domestic option leaves 3 best and 1 good, and hides the avoid count.
		content(home, R.id.location_domestic_option).performClick();
		idle();
		assertEquals("3/1/-", counts(home));

		content(home, R.id.fish_name_spinner).performClick();
		idle();
		// The spinner shows its kinds in an AlertDialog, which is read back as the latest dialog.
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ALL OTHERS", kinds.getListView().getAdapter().getItem(6));
		// Item 6 is "ALL OTHERS". Choosing it leaves only recommendation 6, the one DataLayerTest
		// gets from retrieveOtherSubtypeOptions for Salmon, with a single good alternative.
		Shadows.shadowOf(kinds).clickOnItem(6);
		idle();
		assertEquals("SALMON - ALL OTHERS", ((TextView) content(home, R.id.fish_name_spinner)).getText().toString());
		assertEquals(Arrays.asList(6), recIds(home));
		assertEquals("-/1/-", counts(home));
	}

	// --- 5. first launch: the location question ---

	private AlertDialog locationQuestion() {
		// Every location test starts here: the question must be showing and carry
		// location_alert_message, or the test fails before any button is pressed.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		assertEquals(home.getString(R.string.location_alert_message), Shadows.shadowOf(question).getMessage().toString());
		return question;
	}

	@Test
	public void firstLaunchAsksForTheLocationAndOkFetchesIt() throws Exception {
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// Enabling the network provider lets the OK path register for updates.
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// The test presses the negative button for the OK path.
		locationQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Exactly one listener is registered for the network provider.
		assertEquals(1, Shadows.shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(36.6181);
		fix.setLongitude(-121.9019);
		// Delivering one fix is enough: afterwards no listener remains, and the fix has been
		// copied into the static ShowLocationPopup.tempLoc, compared within 1e-9.
		Shadows.shadowOf(locations).simulateLocation(fix);
		idle();
		assertTrue(Shadows.shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertEquals(36.6181, ShowLocationPopup.tempLoc.getLatitude(), 1e-9);
		assertEquals(-121.9019, ShowLocationPopup.tempLoc.getLongitude(), 1e-9);
	}

	@Test
	public void locationQuestionIsAskedOnlyOnce() throws Exception {
		AlertDialog question = locationQuestion();
		// The positive button only closes the question.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(question.isShowing());

		// A second HomeScreen is built and set up. assertSame shows it created no new dialog, so
		// the earlier answer carries over to new activity instances.
		Robolectric.buildActivity(HomeScreen.class).setup();
		idle();
		assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void okWithTheLocationProviderOffShowsTheSettingsMessage() throws Exception {
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// With the provider disabled, OK shows the settings message and registers no listener.
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		locationQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals("Go to your device settings and enable the location access.",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(Shadows.shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void okWithTheNetworkOffShowsTheNetworkMessage() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are reported disconnected and there is no active network; the OK
		// answer then shows the network message.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			Shadows.shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

		locationQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
