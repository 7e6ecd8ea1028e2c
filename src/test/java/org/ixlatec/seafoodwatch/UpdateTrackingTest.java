/*
 * Tests the seafood database update, view tracking and analytics on a started HomeScreen. The
 * update tests rewrite fish_rw.db directly, setting the version and deleting one item, then pause
 * and resume the activity. They check whether the server's script brought the item and version
 * back. The tracking tests read what FakeSeafoodServer recorded and the hits held by the
 * application's app tracker.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** Database update (first start and return to the foreground), view tracking, analytics. */
public class UpdateTrackingTest extends AppTestBase {

	private static final String BUNDLED_VERSION = "20240115T093000";
	private static final String SERVER_VERSION = "20250301T120000";
	/**
	 * The title the server's update script adds. Deleting it makes its return visible in the open
	 * search list as proof that the script ran.
	 */
	private static final String ADDED = "Salmon, Keta";

	@Test
	public void updateOnReturnToForegroundAddsSeafoodToTheOpenSearchList() throws Exception {
		// the first start already brought the bundled database up to the server's version
		assertEquals(SERVER_VERSION, version());
		// The version is rolled back on disk after start-up, so only the pause-and-resume cycle
		// can bring the item back.
		installedDatabase(BUNDLED_VERSION);
		openMenu("seafood_search");
		assertFalse(searchList().contains(ADDED));

		backgroundAndReturn();
		assertTrue(searchList().contains(ADDED));
		assertEquals(SERVER_VERSION, version());
	}

	@Test
	public void noNewerVersionOrAFailedDownloadLeavesTheDatabaseAsItWas() throws Exception {
		// With the installed version already equal to the server's, nothing is applied.
		installedDatabase(SERVER_VERSION);
		openMenu("seafood_search");
		backgroundAndReturn();
		assertFalse(searchList().contains(ADDED));
		assertEquals(SERVER_VERSION, version());

		installedDatabase(BUNDLED_VERSION);
		// With the server stopped, the update fails and both the item and the bundled version stay
		// as set.
		FakeSeafoodServer.stop();
		backgroundAndReturn();
		assertFalse(searchList().contains(ADDED));
		assertEquals(BUNDLED_VERSION, version());
	}

	@Test
	public void startingHomeScreenSendsItsViewWithClientData() throws Exception {
		List<Map<String, String>> views = FakeSeafoodServer.trackedViews();
		// Starting HomeScreen sends exactly one tracked view.
		assertEquals(1, views.size());
		Map<String, String> view = views.get(0);
		assertEquals("Home", view.get("screen"));
		assertEquals("view", view.get("action"));
		// The session id must be at least twenty digits.
		assertTrue(view.get("sessionId").matches("[0-9]{20,}"));
		JSONObject client = new JSONObject(view.get("additionalClientData"));
		assertEquals("android", client.getString("os"));
		// The "ver" field must equal the installed package's versionName.
		assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName, client.getString("ver"));
	}

	@Test
	public void screensAndTapsReachTheAnalyticsTracker() throws Exception {
		openMenu("share_app");
		ListView list = ((ShareThisAppFragment) home.mContentFragment).getListView();
		// The third row of the share list is clicked; the list's title is read from the fragment,
		// not the view id.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		List<Map<String, String>> hits = ((Application) home.getApplication())
				.getTracker(Application.TrackerName.APP_TRACKER).getHits();
		// Three hits in order: the home screen view, the share screen view, then the event from
		// the click.
		assertEquals(3, hits.size());
		assertEquals("screenview", hits.get(0).get("&t"));
		assertEquals("/home", hits.get(0).get("&cd"));
		assertEquals("/share_this_app", hits.get(1).get("&cd"));
		Map<String, String> event = hits.get(2);
		assertEquals("event", event.get("&t"));
		assertEquals("share_app", event.get("&ec"));
		assertEquals("share_this_app", event.get("&ea"));
		assertEquals("share_this_app_email", event.get("&el"));
	}

	/** The installed database at the given version, without the item the server's script adds. */
	private void installedDatabase(String version) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("fish_rw.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// No WHERE clause, so every row of the version table gets the given version.
		db.execSQL("UPDATE version SET lastupdated = ?", new Object[] { version });
		db.execSQL("DELETE FROM rec WHERE title = ?", new Object[] { ADDED });
		db.close();
	}

	private String version() {
		return FishFactoryNew.retrieveDBVersion(home).getVersion();
	}

	private void backgroundAndReturn() throws Exception {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pause then resume through instrumentation runs only the lifecycle callbacks; idle() then
		// lets any posted work finish before the list is read.
		instrumentation.callActivityOnPause(home);
		instrumentation.callActivityOnResume(home);
		idle();
	}

	/** Titles in the Seafood Search list as shown. */
	private List<String> searchList() {
		ListView list = (ListView) home.findViewById(R.id.home_seafood_types_listview);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item is cast to FishInformation; titles come in adapter order.
			titles.add(((FishInformation) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}
}
