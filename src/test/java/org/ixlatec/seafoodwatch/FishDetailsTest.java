/*
 * Robolectric tests cover the fish details screen reached through the seafood A-Z menu: combined
 * filters, count buttons, tabs, the notes of an opened recommendation, sharing, and the info
 * drawer. Static helpers from SearchJobsTest read the recommendation ids shown and the three-part
 * count string. Because the ExpandableListView only creates row views once measured and laid out,
 * layout() gives the decor view a fixed size before any row is clicked or read. Share tests depend
 * on the order of items in the "Share via" dialog.
 */
package org.ixlatec.seafoodwatch;

import static org.ixlatec.seafoodwatch.SearchJobsTest.content;
import static org.ixlatec.seafoodwatch.SearchJobsTest.counts;
import static org.ixlatec.seafoodwatch.SearchJobsTest.recIds;
import static org.ixlatec.seafoodwatch.SearchJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules of the fish details: filters, counts and tabs, the expanded notes, shares and the info drawer. */
public class FishDetailsTest extends AppTestBase {

	/**
	 * The fish name and its recommendation URL, separated by a space; email, SMS and tweet must
	 * all carry exactly this text.
	 */
	private static final String SHARE_TEXT = "Here is the Coral Cove Institute's Ocean Picks recommendation for Salmon."
			+ " http://www.seafoodwatch.org/recommendation/salmon/atlantic-salmon-2";

	private void openSeafood(String group) throws Exception {
		openMenu("seafood_az");
		tapRow((ListView) content(home, android.R.id.list), group);
	}

	private void tap(int id) throws Exception {
		content(home, id).performClick();
		idle();
	}

	/**
	 * Picks the kind by exact item text. A kind not in the dialog throws AssertionError, so a
	 * misspelt kind fails the test rather than passing silently.
	 */
	private void chooseKind(String kind) throws Exception {
		tap(R.id.fish_name_spinner);
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < kinds.getListView().getAdapter().getCount(); i++) {
			if (kind.equals(kinds.getListView().getAdapter().getItem(i))) {
				Shadows.shadowOf(kinds).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no kind " + kind);
	}

	/** Taps the first recommendation listed (Salmon: the Atlantic salmon of indoor tanks) open. */
	private void expandFirstRecommendation() throws Exception {
		ExpandableListView list = (ExpandableListView) content(home, R.id.fish_details_list_items);
		// Without this layout the list has no child views yet and getChildAt(1) would be null. The
		// second layout gives the opened notes real views to read.
		layout();
		list.performItemClick(list.getChildAt(1), 1, 0);
		idle();
		layout();
	}

	private void layout() {
		View root = home.getWindow().getDecorView();
		// An exact 480×800 size, so every test lays the list out the same way.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private String text(int id) {
		return ((TextView) content(home, id)).getText().toString().trim();
	}

	@Test
	public void locationAndMethodFiltersCombineAndClearOnASecondTap() throws Exception {
		openSeafood("Salmon");
		// Six recommendations for Salmon before any filter.
		assertEquals(Arrays.asList(2, 4, 18, 3, 6, 1), recIds(home));

		tap(R.id.location_domestic_option);
		assertEquals(Arrays.asList(2, 4, 18, 3), recIds(home));
		tap(R.id.method_farmed_option);
		// Domestic plus farmed leaves only id 2. Tapping farmed again clears it and leaves
		// domestic's four ids, counted "3/1/-"; clearing domestic restores all six, "3/2/1"
		// (3+2+1).
		assertEquals(Arrays.asList(2), recIds(home));
		assertEquals("1/-/-", counts(home));
		tap(R.id.method_farmed_option);
		assertEquals("3/1/-", counts(home));
		tap(R.id.location_domestic_option);
		assertEquals("3/2/1", counts(home));

		// a kind caught or farmed only one way has that method set and the other disabled
		chooseKind("ATLANTIC");
		assertTrue(((RadioButton) content(home, R.id.method_farmed_option)).isChecked());
		assertFalse(content(home, R.id.method_wild_option).isEnabled());
		tap(R.id.location_imported_option);
		assertEquals(Arrays.asList(1), recIds(home));
		assertEquals("-/-/1", counts(home));
	}

	@Test
	public void countButtonsAndEcoCertificationTabSplitTheList() throws Exception {
		openSeafood("Tuna");
		// The first count of 2 matches the two ids, 7 and 10, left by tapping best_count. A second
		// tap restores the full list.
		assertEquals("2/1/1", counts(home));

		tap(R.id.best_count);
		assertEquals(Arrays.asList(7, 10), recIds(home));
		tap(R.id.best_count);
		assertEquals(Arrays.asList(7, 10, 11, 8), recIds(home));

		tap(R.id.eco_certifications);
		// The eco-certification tab shows id 9, which is not among the four recommendations.
		assertEquals(Arrays.asList(9), recIds(home));
		tap(R.id.our_recommendations);
		assertEquals(Arrays.asList(7, 10, 11, 8), recIds(home));
	}

	@Test
	public void expandedRecommendationShowsItsOwnNotes() throws Exception {
		openSeafood("Salmon");
		expandFirstRecommendation();

		// Each field must hold the Atlantic salmon notes, taken from the opened row.
		assertEquals("Atlantic Salmon", text(R.id.details_marketnames_info));
		assertEquals("Closed systems with few impacts on the ocean.", text(R.id.detail_summary_textview));
		assertEquals("A good choice wherever you shop.", text(R.id.detail_consumer_note_info));
		assertEquals("Indoor recirculating tanks treat their water and waste, and the fish cannot escape.",
				text(R.id.detail_category_detail));
	}

	/** An opened recommendation below the first (Salmon: the Coho salmon) keeps its own notes when scrolled past and back to. */
	@Test
	public void openedRecommendationKeepsItsOwnNotesWhenScrolledBackTo() throws Exception {
		openSeafood("Salmon");
		ExpandableListView list = (ExpandableListView) content(home, R.id.fish_details_list_items);
		layout();
		// Flat position 2 is the Coho salmon, one row below the first recommendation.
		list.performItemClick(list.getChildAt(2), 2, 0);
		idle();

		// on a short screen, down past the notes and back up
		View root = home.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 400);
		for (int i = 0; i < 4; i++) {
			list.scrollListBy(300);
		}
		for (int i = 0; i < 4; i++) {
			list.scrollListBy(-300);
		}

		assertEquals("Coho Salmon, Silver Salmon", text(R.id.details_marketnames_info));
		assertEquals("Healthy stocks and strong management.", text(R.id.detail_summary_textview));
		assertEquals("Fresh in summer, frozen or canned all year.", text(R.id.detail_consumer_note_info));
	}

	/** The recommendation opened after one with no summary (made so here) shows its summary under its title. */
	@Test
	public void recommendationOpenedAfterOneWithNoSummaryShowsItsSummary() throws Exception {
		// Clearing the summary of conservation note 2 makes the first opened recommendation hide
		// its summary title.
		new SQLiteDatabaseAccessLayer<FishInformation>(home, false).getWritableDatabase()
				.execSQL("UPDATE conservationnote SET summary = NULL WHERE _id = 2");
		openSeafood("Salmon");
		expandFirstRecommendation();
		assertEquals(View.GONE, content(home, R.id.summary_title).getVisibility());

		// the Coho salmon, below the opened notes
		((ExpandableListView) content(home, R.id.fish_details_list_items)).performItemClick(null, 3, 0);
		idle();
		layout();
		assertEquals("Coho Salmon, Silver Salmon", text(R.id.details_marketnames_info));
		// The title must show again for a row that has a summary, not stay hidden from the row
		// before.
		assertEquals(View.VISIBLE, content(home, R.id.summary_title).getVisibility());
		assertEquals("Healthy stocks and strong management.", text(R.id.detail_summary_textview));
	}

	private void share(int item) throws Exception {
		tap(R.id.details_share_this_seafood_btn);
		AlertDialog shareVia = ShadowAlertDialog.getLatestAlertDialog();
		// Each share first checks the dialog's "Share via" title, then clicks the given item by
		// index.
		assertEquals("Share via", Shadows.shadowOf(shareVia).getTitle().toString());
		Shadows.shadowOf(shareVia).clickOnItem(item);
		idle();
	}

	@Test
	public void sharesCarryTheFishTextAndFacebookGoesThroughItsSdk() throws Exception {
		openSeafood("Salmon");
		expandFirstRecommendation();

		// Item 2 is email (ACTION_SEND), 3 is SMS with the "sms_body" extra, and 1 is a tweet URL.
		share(2);
		Intent email = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(SHARE_TEXT, email.getStringExtra(Intent.EXTRA_TEXT));

		share(3);
		Intent sms = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(SHARE_TEXT, sms.getStringExtra("sms_body"));

		share(1);
		Intent tweet = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The share text follows "text=" exactly as written, with no encoding done on it.
		assertEquals("https://twitter.com/intent/tweet?text=" + SHARE_TEXT, tweet.getData().toString());

		share(0);
		// Facebook starts no activity here. It stores share type "1" and the fish name, page URL
		// and image URL in preferences.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
		PreferencesManager prefs = PreferencesManager.instance(home);
		assertEquals("1", prefs.getFBShareType());
		assertEquals(Arrays.asList("Salmon", "http://www.seafoodwatch.org/recommendation/salmon/atlantic-salmon-2",
				"http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-atlantic.png"), Arrays.asList(prefs.getFishInformation()));
	}

	@Test
	public void infoDrawerLinksOpenWebviewWithTheirUrl() throws Exception {
		openSeafood("Salmon");
		tap(R.id.info_layout);
		assertTrue(home.mFishInfoDrawer.isMenuVisible());

		// Parallel arrays pair each drawer link with its URL string.
		int[] links = {R.id.more_info_link, R.id.privacy_link, R.id.terms_link, R.id.fb_click, R.id.tw_click};
		int[] urls = {R.string.fish_info_more_info_link, R.string.fish_info_privacy_link, R.string.fish_info_terms_link,
				R.string.fish_info_fb_link, R.string.fish_info_twitter_link};
		Intent opened = null;
		for (int i = 0; i < links.length; i++) {
			home.findViewById(links[i]).performClick();
			opened = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(home.getString(urls[i]), opened.getStringExtra("target"));
		}
		// The last intent opened is the Twitter link's. Building WebviewActivity from it checks
		// that the page loads the "target" URL.
		WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, opened).setup().get();
		WebView page = (WebView) webview.findViewById(R.id.webview_webveiew);
		assertEquals(home.getString(R.string.fish_info_twitter_link), Shadows.shadowOf(page).getLastLoadedUrl());

		// back closes the drawer and stays on the details
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(home.mFishInfoDrawer.isMenuVisible());
		assertTrue(home.mContentFragment instanceof FishInformationDetailsFragment);
	}
}
