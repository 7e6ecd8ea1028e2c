/*
 * Robolectric tests for the content screens that HomeScreen's menu opens: What's New, the
 * glossary, sustainability, about, share this app and send feedback. Each screen is opened by its
 * menu link name through openMenu. What the app posts is read back from the fake server, and the
 * intents it starts are read from the shadow activity. The offline tests cut the network, stop the
 * server and empty the memory cache, which leaves only the responses saved in the "SeafoodWatch"
 * shared preferences for the screens to fall back on.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;


import net.sf.ehcache.CacheManager;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.model.WhatsNewItem;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ContentJobsTest extends AppTestBase {

	/** The unviewed count on the menu's What's New row, or null when the row shows its icon. */
	private String whatsNewCount() {
		// The row is built again from the adapter, so it shows the count as it is now. The count
		// layout is visible only while some items are unviewed; otherwise the row shows its icon.
		View row = home.mAdapter.getView(menuPosition("whats_new"), null, home.mList);
		if (row.findViewById(R.id.watsNewCountLayout).getVisibility() != View.VISIBLE) {
			return null;
		}
		return ((TextView) row.findViewById(R.id.wats_new_count)).getText().toString();
	}

	private View content() {
		return home.getSupportFragmentManager().findFragmentById(R.id.contentFragment).getView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void whatsNewListsItemsWithImagesOpensDetailAndClearsTheMenuCount() throws Exception {
		// At start the server's 4 items are all unviewed.
		assertEquals("4", whatsNewCount());
		openMenu("whats_new");
		ListView list = (ListView) content().findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("NEW RATINGS FOR PACIFIC SALMON", text(first, R.id.watsnew_titleTextView));
		assertNotNull(((ImageView) first.findViewById(R.id.watsnew_thumb_img)).getDrawable());
		// Opening the list clears the count, so the row goes back to its icon.
		assertNull(whatsNewCount());

		list.performItemClick(first, 0, 0);
		idle();
		assertTrue(home.mContentFragment instanceof WhatsDetailFragment);
		assertNotNull(((ImageView) content().findViewById(R.id.watsnew_item_detail_img)).getDrawable());
		content().findViewById(R.id.watsnew_learn_more_btn).performClick();
		// Learn More starts WebviewActivity with the URL in the "target" extra.
		assertWebPage("http://www.seafoodwatch.org/news/pacific-salmon-ratings");
	}

	@Test
	public void whatsNewCountsOnlyItemsMissingFromTheLastSavedList() throws Exception {
		UserPreferences prefs = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		// The first saved item is dropped and the saved count is set to 0. When home opens again,
		// the one server item that is missing from the saved list counts as new, so the row shows
		// "1".
		ArrayList<WhatsNewItem> saved = MBAStaticCopyFactory.deserializeWhatsNew(prefs.getWhatsNewJson());
		saved.remove(0);
		prefs.setWhatsNewJson(new Gson().toJson(saved));
		prefs.setWhatsNewJsonCount(0);
		openMenu("home");
		assertEquals("1", whatsNewCount());
	}

	@Test
	public void savedPreferencesKeepTheStateAbbreviationAndNoPassword() throws Exception {
		UserPreferences prefs = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
		prefs.setStateAbbreviation("CA");
		prefs.setSfwPassword("tuna-2024");
		prefs.setSfwPasswordConfirmation("tuna-2024");
		// Opening a screen causes the preferences to be saved. The state abbreviation must be
		// written, and neither password field may be.
		openMenu("whats_new");
		SharedPreferences saved = home.getSharedPreferences("SeafoodWatch", 0);
		assertEquals("CA", saved.getString("stateAbbreviation", null));
		assertFalse(saved.contains("sfwPassword"));
		assertFalse(saved.contains("sfwPasswordConfirmation"));
	}

	@Test
	public void glossaryExpandsATermToItsDefinitionAndTheStripMovesTheList() throws Exception {
		openMenu("glossary");
		ExpandableListView list = (ExpandableListView) content().findViewById(android.R.id.list);
		// The 10 terms are groups; "Bycatch" is group 2. Once it is expanded, flat position 3 is
		// its child, the definition row.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		View bycatch = list.getChildAt(2);
		assertEquals("Bycatch", text(bycatch, R.id.glossary_item_title));
		list.performItemClick(bycatch, 2, 2);
		idle();
		assertTrue(list.isGroupExpanded(2));
		assertEquals("Animals caught unintentionally while fishing for another species.",
				text(list.getChildAt(3), R.id.glossary_item_definition));

		View strip = content().findViewById(R.id.side_selector);
		// 1.5/26 of the height is the center of B's band. For a strip 520 pixels high, y = 30, and
		// sectionAt gives 30/520 × 26 = 1.5, which truncates to section 1. The adapter maps
		// section 1 to group 1, which becomes the first visible position.
		float letterB = strip.getHeight() * 1.5f / 26;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, letterB, 0));
		idle();
		assertEquals(1, list.getFirstVisiblePosition());
	}

	@Test
	public void sustainabilityShowsEachScreenWithItsImageAndLearnMoreLink() throws Exception {
		openMenu("seafood_sustainability");
		ListView list = (ListView) content().findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("WHY IT MATTERS", text(first, R.id.title));
		assertTrue(text(first, R.id.description).startsWith("Over 85% of the world's fisheries"));
		assertNotNull(((ImageView) first.findViewById(R.id.sustainable_image)).getDrawable());
		first.findViewById(R.id.learn_more_btn).performClick();
		assertWebPage("http://www.seafoodwatch.org/ocean-issues");
		// The last screen's row is built through the adapter, since it may not be laid out; that
		// screen has no Learn More button.
		View last = list.getAdapter().getView(3, null, list);
		assertEquals(View.GONE, last.findViewById(R.id.learn_more_btn).getVisibility());
	}

	@Test
	public void aboutShowsTheIntroAndItsLinksOpenInTheWebView() throws Exception {
		openMenu("about_seafood");
		ListView list = (ListView) content().findViewById(android.R.id.list);
		assertTrue(text(list, R.id.static_app_intro_textview).startsWith("Seafood Watch helps consumers"));
		// The intro is a header view, so the header and footer counts are taken off to leave the 3
		// item rows.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View standards = list.getChildAt(1);
		assertEquals("Our standards", text(standards, R.id.item_titleTextView));
		list.performItemClick(standards, 1, 1);
		Intent web = assertWebPage("http://www.seafoodwatch.org/seafood-recommendations/our-standards");
		// The activity is started from the captured intent to check that its WebView really loads
		// the target URL.
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.webview_webveiew);
		assertEquals(web.getStringExtra("target"), Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void shareThisAppBuildsEmailTextAndTwitterIntentsAndGoesToFacebook() throws Exception {
		openMenu("share_app");
		ListView list = (ListView) content().findViewById(android.R.id.list);
		ShadowActivity shadow = Shadows.shadowOf(home);

		// The children are in this order: 0 the first share row, 1 the tweet, 2 email, 3 SMS.
		// getNextStartedActivity removes each intent as it is read, so every click is checked
		// alone.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent email = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Find sustainable seafood and sushi around you"));

		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent sms = shadow.getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS carries the same text as the email, under "sms_body".
		assertEquals(email.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent tweet = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("twitter.com", tweet.getData().getHost());
		// The tweet is an ACTION_VIEW link whose text and url query parameters come from string
		// resources.
		assertEquals(home.getString(R.string.share_app_twitter), tweet.getData().getQueryParameter("text"));
		assertEquals(home.getString(R.string.sfw_app_url), tweet.getData().getQueryParameter("url"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertEquals("0", PreferencesManager.instance(home).getFBShareType());
		// The first row starts no activity. It only records share type "0" in the preferences.
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void shareThisAppLeftWithinHalfASecondFillsNoDetachedList() throws Exception {
		int share = menuPosition("share_app");
		home.mList.performItemClick(home.mAdapter.getView(share, null, home.mList), share, share);
		// idleMainLooper() with no argument runs only the tasks due now. Delayed work, such as a
		// list fill half a second later, is left for the idle() after destroy. The fragment must
		// be detached by then and must not fill a list it no longer owns.
		ShadowLooper.idleMainLooper();
		ShareThisAppFragment left = (ShareThisAppFragment) home.mContentFragment;
		controller.pause().stop().destroy();
		idle();
		assertNull(left.getActivity());
	}

	@Test
	public void sendFeedbackPostsARatingAndCommentPerQuestionAndThanks() throws Exception {
		openMenu("send_feedback");
		View form = content();
		assertEquals("How easy is it to find a seafood recommendation?", text(form, R.id.appFeedback_Question1TextView));
		assertEquals("How satisfied are you with the app overall?", text(form, R.id.appFeedback_Question6TextView));
		((SeekBar) form.findViewById(R.id.appFeedback_Question1SeekBar)).setProgress(4);
		assertEquals("Strongly Agree", text(form, R.id.appFeedback_Question1Value));
		form.findViewById(R.id.appFeedback_Question6CommentLinkTextView).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.question6_editLayout).getVisibility());
		((EditText) form.findViewById(R.id.appFeedback_Question6CommentEditText)).setText("More sushi, please");

		form.findViewById(R.id.appFeedback_SendFeedbackImageButton).performClick();
		idle();
		// Each post is recorded as a JSON array string with one object per question; id is a
		// string, and the comment rides on the question it belongs to.
		JSONArray posted = new JSONArray(FakeSeafoodServer.appFeedbackReceived().get(0));
		assertEquals(6, posted.length());
		assertEquals(5, posted.getJSONObject(0).getInt("response"));
		assertEquals(3, posted.getJSONObject(1).getInt("response"));
		assertEquals("6", posted.getJSONObject(5).getString("id"));
		assertEquals("More sushi, please", posted.getJSONObject(5).getString("comment"));
		assertDialogSays("Thanks!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.mContentFragment instanceof HomeFragment);
	}

	@Test
	public void sendFeedbackWithThreeQuestionsShowsAndSendsThree() throws Exception {
		// With the server keeping only three questions, the later question layouts are hidden and
		// only three answers are sent.
		FakeSeafoodServer.keepFeedbackQuestions(3);
		openMenu("send_feedback");
		View form = content();
		assertEquals("How easy is it to find sustainable seafood near you?", text(form, R.id.appFeedback_Question3TextView));
		assertEquals(View.GONE, form.findViewById(R.id.question4_parent_layout).getVisibility());
		form.findViewById(R.id.appFeedback_SendFeedbackImageButton).performClick();
		idle();
		assertEquals(3, new JSONArray(FakeSeafoodServer.appFeedbackReceived().get(0)).length());
	}

	@Test
	public void sendFeedbackKeepsACommentInAnyScript() throws Exception {
		openMenu("send_feedback");
		View form = content();
		form.findViewById(R.id.appFeedback_Question6CommentLinkTextView).performClick();
		((EditText) form.findViewById(R.id.appFeedback_Question6CommentEditText)).setText("M\u00e1s sushi \u2014 \u5bff\u53f8");
		form.findViewById(R.id.appFeedback_SendFeedbackImageButton).performClick();
		idle();
		JSONArray posted = new JSONArray(FakeSeafoodServer.appFeedbackReceived().get(0));
		assertEquals("M\u00e1s sushi \u2014 \u5bff\u53f8", posted.getJSONObject(5).getString("comment"));
	}

	@Test
	public void sendFeedbackSaysSoWhenTheSendFails() throws Exception {
		openMenu("send_feedback");
		FakeSeafoodServer.stop();
		content().findViewById(R.id.appFeedback_SendFeedbackImageButton).performClick();
		idle();
		// A failed send shows the "Oops!" dialog, and the form stays open.
		assertDialogSays("Oops!");
	}

	@Test
	public void offlineTheScreensShowTheirLastSavedResponse() throws Exception {
		// Opening these screens while online saves their responses; What's New is saved at start.
		// After goOffline each screen must show its saved copy.
		openMenu("glossary");
		openMenu("seafood_sustainability");
		openMenu("about_seafood");
		goOffline();

		openMenu("whats_new");
		assertEquals(4, ((ListView) content().findViewById(android.R.id.list)).getAdapter().getCount());
		openMenu("glossary");
		assertEquals(10, ((ExpandableListView) content().findViewById(android.R.id.list)).getExpandableListAdapter().getGroupCount());
		openMenu("seafood_sustainability");
		assertEquals(4, ((ListView) content().findViewById(android.R.id.list)).getAdapter().getCount());
		openMenu("about_seafood");
		assertTrue(text(content(), R.id.static_app_intro_textview).startsWith("Seafood Watch helps consumers"));
	}

	@Test
	public void offlineWhatsNewShowsAtMostTwelveOfTheSavedItems() throws Exception {
		// 13 items are saved in the {"data":[...]} shape of the service response, and offline the
		// list shows only the first 12.
		JSONArray items = new JSONArray();
		for (int i = 0; i < 13; i++) {
			items.put(new JSONObject().put("guid", "g" + i).put("title", "Item " + i).put("content", "Text " + i)
					.put("imageUrl", "http://www.seafoodwatch.org/-/m/sfw/images/whatsnew/" + i + ".jpg"));
		}
		PreferencesManager.instance(home).setWhatsNewJsonCallResponse(new JSONObject().put("data", items).toString());
		goOffline();
		openMenu("whats_new");
		assertEquals(12, ((ListView) content().findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void offlineWithNothingSavedTheScreensSayToCheckTheConnection() throws Exception {
		// Clearing the preferences file leaves nothing saved. Each screen must then show
		// msg_internet_error in its own error container.
		home.getSharedPreferences("SeafoodWatch", 0).edit().clear().commit();
		goOffline();
		String error = home.getString(R.string.msg_internet_error);
		openMenu("whats_new");
		assertEquals(error, text(content().findViewById(R.id.no_results_container_watsnew), R.id.error_message));
		openMenu("glossary");
		assertEquals(error, text(content().findViewById(R.id.no_results_container_glossary), R.id.glossary_error_msg));
		openMenu("seafood_sustainability");
		assertEquals(error, text(content().findViewById(R.id.no_results_container_sustainability), R.id.error_message));
		openMenu("about_seafood");
		assertEquals(error, text(content().findViewById(R.id.no_results_container_static), R.id.error_message));
		openMenu("send_feedback");
		assertEquals(error, text(content().findViewById(R.id.no_results_container_appfeedback), R.id.app_feedback_error));
	}

	/** No network and no server; the memory cache is gone as after a restart of the app. */
	private void goOffline() {
		FakeSeafoodServer.stop();
		Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Emptying the ehcache "cache" drops the in-memory copies, as a restart would, so the
		// screens cannot read them.
		CacheManager.getInstance().getCache("cache").removeAll();
	}

	private Intent assertWebPage(String url) {
		Intent web = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("target"));
		return web;
	}

	private static AlertDialog assertDialogSays(String start) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows its message in a custom TextView. The assert passes the real text as
		// its failure message.
		TextView message = (TextView) Shadows.shadowOf(dialog).getView();
		assertTrue(message.getText().toString(), message.getText().toString().startsWith(start));
		return dialog;
	}
}
