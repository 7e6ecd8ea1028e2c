/*
 * Base activity for the app's screens: it builds a left slide-out navigation drawer from parsed
 * menu data, sizes it and two side drawers by screen density, and routes list taps to the hosting
 * fragment listener by each row's link key. onCreate does the setup in order: analytics, restoring
 * state, parsing the menu, attaching the drawer, and loading saved user preferences into the
 * shared singleton when none are there yet. loadSharedPreferences and persistSharedPreferences
 * read and write the same private preference keys. A small map of intent keys lets screens pass
 * values through the BaseMenuActivity methods.
 */
package org.ixlatec.seafoodwatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;
import com.dalvitec.listener.DeviceLocationListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixlatec.seafoodwatch.adapters.MenuAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.model.MenuMasterBean;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.model.ViewTracker;
import org.ixlatec.seafoodwatch.data.service.TrackerService;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.menudrawer.MenuDrawer;
import org.ixlatec.seafoodwatch.menudrawer.Position;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.xmlparsers.MenuDrawerXmlParser;

/**
 * Subclasses call loadMenuDrawer after onCreate has attached mMenuDrawer. loadFishInfoDrawer and
 * loadPartnersInfoDrawer need mFishInfoDrawer and mPartnerInfoDrawer to be set first, because this
 * class never assigns them.
 */
public abstract class AbstractMenuActivity extends FragmentActivity implements
		BaseMenuActivity, MenuAdapter.MenuListener {

	WebView static_app_intro_webview;

	// --- VARIABLES ---
	Context ctx;
	/**
	 * Set on every menu click by casting ctx, so it reflects the current context each time rather
	 * than being cached at creation.
	 */
	FragmentActionListener actionListener;

	/**
	 * menuMasterList caches the parse result inside parsingMenuData. menuMasterBeanslList is the
	 * copy that the adapter and the click handler read, and only its first bean's menu list is
	 * used for rows.
	 */
	public ArrayList<MenuMasterBean> menuMasterList = null, menuMasterBeanslList;
	private static final String TAG = AbstractMenuActivity.class
			.getSimpleName();

	protected MenuDrawer mMenuDrawer;
	protected MenuDrawer mFishInfoDrawer;
	protected MenuDrawer mPartnerInfoDrawer;
	protected MenuAdapter mAdapter;
	public ListView mList;
	private static final String STATE_ACTIVE_POSITION = "org.ixlatec.seafoodwatch.menudrawer.activePosition";

	public GoogleAnalyticsTracker googleAnalyticsTracker;

	/**
	 * Only set from the saved bundle in onCreate, then written back in onSaveInstanceState and
	 * passed to setActiveView.
	 */
	private int mActivePosition = 0;
	/**
	 * Backs the add, get and remove intent-key methods. A second put for the same key replaces the
	 * first value, and get returns null for a key that was never added.
	 */
	private HashMap<MenuActivityEnum, String> intentKeyHashMap = new HashMap<MenuActivityEnum, String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle inState) {

		// The whole setup sits inside one catch that only logs. If any step throws, the later
		// steps are skipped and their fields, such as ctx or the drawer, stay null.
		try {

			super.onCreate(inState);

			// set up google analytics
			googleAnalyticsTracker = new GoogleAnalyticsTracker(
					AbstractMenuActivity.this);

			if (inState != null) {
				mActivePosition = inState
						.getInt(STATE_ACTIVE_POSITION);
			}

			// The menu data is parsed before the drawer is attached, so loadMenuDrawer can build
			// its adapter from menuMasterBeanslList.
			menuMasterBeanslList = parsingMenuData(this);

			mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
					Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);

			ctx = this;
			// The database layer gets the application context rather than the activity, so it does
			// not hold on to this screen.
			SQLiteDatabaseAccessLayer.setContext(getApplicationContext());

			UserPreferences prefs = UserPreferencesSingleton
					.getSharedInstance().getUserPreferences();

			// Saved values are loaded only when the singleton holds no preferences, so a later
			// activity keeps the in-memory values rather than rereading them from storage.
			if (prefs == null) {
				loadSharedPreferences();
			}

			// Track view
			new TrackerService(new ViewTracker(this.getClass().getSimpleName(),
					this)).run();

			// getIsTablet is true only when the isTablet string resource is exactly "t". Any other
			// value locks the screen to portrait.
			if (!getIsTablet()) {
				// Set Orientation Portrait for Phones.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception ex) {
			Log.d(TAG, "AbstractMenuActivity=====" + ex.getMessage());
		}
	}

	public void loadMenuDrawer() {

		// The density is bucketed to a fixed drawer width. For example, 2.5 falls in [2,3) and
		// gives 610, 1.5 gives 400, and any density of 5 or more falls to the else branch and
		// gives 800.
		float displayDensity = getResources().getDisplayMetrics().density;

		LinearLayout menuLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		menuLayout.setLayoutParams(layoutParams);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundResource(R.drawable.md_bg);

		mList = new ListView(this);

		mList.setSelector(R.color.list_selector);

		// A zero cache color hint together with no fading edge and no overscroll keeps the list
		// from drawing its own background over the md_bg layout behind it.
		mList.setCacheColorHint(0);
		mList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mList.setFooterDividersEnabled(true);
		mList.setFadingEdgeLength(0);

		mAdapter = new MenuAdapter(this, menuMasterBeanslList);
		mList.setAdapter(mAdapter);

		menuLayout.addView(mList);

		if (displayDensity < 2) {

			mMenuDrawer.setMenuSize(400);

		}

		else if (displayDensity >= 2 && displayDensity < 3) {

			mMenuDrawer.setMenuSize(610);

		}

		else if (displayDensity >= 3 && displayDensity < 4) {

			mMenuDrawer.setMenuSize(950);

		}

		else if (displayDensity >= 4 && displayDensity < 5) {

			mMenuDrawer.setMenuSize(1200);

		}

		else {

			mMenuDrawer.setMenuSize(800);

		}

		Log.d(TAG, "displayDensity=================" + displayDensity + ",,"
				+ mMenuDrawer.getMenuSize());

		// With touch mode set to none, this class opens and closes the drawer only through
		// toggleMenu and closeMenu.
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);

		mMenuDrawer.setMenuView(menuLayout);

		mMenuDrawer.setDropShadowEnabled(false);

		// The click listener is attached last, after the adapter and menu view are in place.
		mList.setOnItemClickListener(mItemClickListener);
	}

	/**
	 * ecoTabStatus only decides whether the footer icon container takes focus. Sizing uses the
	 * same density buckets as loadMenuDrawer.
	 */
	public void loadFishInfoDrawer(boolean ecoTabStatus) {

		float displayDensity = getResources().getDisplayMetrics().density;

		if (displayDensity < 2) {

			mFishInfoDrawer.setMenuSize(400);
		}

		else if (displayDensity >= 2 && displayDensity < 3) {

			mFishInfoDrawer.setMenuSize(610);
		}

		else if (displayDensity >= 3 && displayDensity < 4) {

			mFishInfoDrawer.setMenuSize(950);
		}

		else if (displayDensity >= 4 && displayDensity < 5) {

			mFishInfoDrawer.setMenuSize(1200);
		}

		else {

			mFishInfoDrawer.setMenuSize(800);
		}

		Log.d(TAG, "loadFishInfoDrawer  displayDensity================="
				+ ecoTabStatus);

		mFishInfoDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		// The layout must be set on the drawer before the findViewById calls below, which look up
		// views from fish_info_layout.
		mFishInfoDrawer.setMenuView(R.layout.fish_info_layout);
		LinearLayout footer_icons_container = (LinearLayout) findViewById(R.id.footer_icons_container);
		if (ecoTabStatus) {
			footer_icons_container.setFocusable(true);
			footer_icons_container.setFocusableInTouchMode(true);
			footer_icons_container.requestFocus();
		}

		// One Intent is shared by all five link handlers. Each click overwrites the "target" extra
		// with its own string resource before starting WebviewActivity, so the last click decides
		// the target.
		final Intent intent = new Intent(AbstractMenuActivity.this,
				WebviewActivity.class);
		final TextView tv_more_info = (TextView) findViewById(R.id.more_info_link);
		tv_more_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each link click logs its own analytics screen name before opening the page.
				googleAnalyticsTracker.trackScreen("/Visit_Seafoodwatch.org");
				String infoLink = getResources().getString(
						R.string.fish_info_more_info_link);
				intent.putExtra("target", infoLink);
				startActivity(intent);
			}
		});
		final TextView tv_privacy = (TextView) findViewById(R.id.privacy_link);
		tv_privacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/Privacy_Policy");
				String infoLink = getResources().getString(
						R.string.fish_info_privacy_link);
				intent.putExtra("target", infoLink);
				startActivity(intent);
			}
		});
		final TextView tv_terms = (TextView) findViewById(R.id.terms_link);
		tv_terms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/Terms_of_Use");
				String infoLink = getResources().getString(
						R.string.fish_info_terms_link);
				intent.putExtra("target", infoLink);
				startActivity(intent);
			}
		});
		final ImageView fb_click = (ImageView) findViewById(R.id.fb_click);
		fb_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/SeafoodWatch_Facebook");
				String infoLink = getResources().getString(
						R.string.fish_info_fb_link);
				intent.putExtra("target", infoLink);
				startActivity(intent);
			}
		});
		final ImageView tw_click = (ImageView) findViewById(R.id.tw_click);
		tw_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/SeafoodWatch_Twitter");
				String infoLink = getResources().getString(
						R.string.fish_info_twitter_link);
				intent.putExtra("target", infoLink);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sizes the partner drawer with the same density buckets as the menu drawer, turns off touch,
	 * and inflates partner_info_layout as its content.
	 */
	public void loadPartnersInfoDrawer() {
		float displayDensity = getResources().getDisplayMetrics().density;

		if (displayDensity < 2) {

			mPartnerInfoDrawer.setMenuSize(400);
		}

		else if (displayDensity >= 2 && displayDensity < 3) {

			mPartnerInfoDrawer.setMenuSize(610);
		}

		else if (displayDensity >= 3 && displayDensity < 4) {

			mPartnerInfoDrawer.setMenuSize(950);
		}

		else if (displayDensity >= 4 && displayDensity < 5) {

			mPartnerInfoDrawer.setMenuSize(1200);
		}

		else {

			mPartnerInfoDrawer.setMenuSize(800);
		}
		mPartnerInfoDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		mPartnerInfoDrawer.setMenuView(R.layout.partner_info_layout);
	}

	/**
	 * The file is parsed only while the cache is null. A failed parse returns null and leaves the
	 * cache null, so the next call tries again.
	 */
	public ArrayList<MenuMasterBean> parsingMenuData(Context context) {

		if (menuMasterList == null) {
			try {

				MenuDrawerXmlParser menuXmlParser = new MenuDrawerXmlParser(
						"menu_drawer_data.xml", context);
				menuMasterList = menuXmlParser.parse();

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return menuMasterList;
	}

	/**
	 * Fills a new UserPreferences from the private "SeafoodWatch" store and puts it in the
	 * singleton. Defaults apply when a key is absent: regionId 1, strings null, flags false and
	 * count 0.
	 */
	protected void loadSharedPreferences() {

		SharedPreferences settings = getSharedPreferences(
				"SeafoodWatch", MODE_PRIVATE);
		UserPreferences userPreferences = new UserPreferences();
		userPreferences.setRegionId(settings.getInt(
				"regionId", 1));
		userPreferences.setStateName(settings.getString(
				"stateName", null));
		userPreferences.setStateAbbreviation(settings.getString(
				"stateAbbreviation", null));

		userPreferences.setSfwUserId(settings.getString(
				"sfwUserId", null));
		userPreferences.setSfwEmailAddress(settings.getString(
				"sfwEmailAddress", null));
		userPreferences.setSfwDisplayName(settings.getString(
				"sfwDisplayName", null));
		userPreferences.setSfwPassword(settings.getString(
				"sfwPassword", null));
		userPreferences.setSfwPasswordConfirmation(settings.getString(
				"sfwPasswordConfirmation", null));
		userPreferences.setSfwOptInNewsletter(settings.getBoolean(
				"sfwOptInNewsletter", false));

		userPreferences.setLoggedIntoSFW(settings.getBoolean(
				"isLoggedIntoSFW", false));
		userPreferences.setLoggedIntoFacebook(settings.getBoolean(
				"isLoggedIntoFacebook", false));
		userPreferences.setLoggedIntoTwitter(settings.getBoolean(
				"isLoggedIntoTwitter", false));

		userPreferences.setWhatsNewJson(settings.getString(
				"whatsNewJson", null));
		userPreferences.setWhatsNewJsonCount(settings.getInt(
				"whatsNewJsonCount", 0));

		UserPreferencesSingleton.getSharedInstance().setUserPreferences(
				userPreferences);
		LocationManager locationManager = (LocationManager) 
		                                    getSystemService(Context.LOCATION_SERVICE);
		// Along with the preferences, the singleton also gets the device's last known location
		// from the location manager.
		UserPreferencesSingleton.getSharedInstance().setLocation(DeviceLocationListener.getLastKnownLocation(locationManager));
	}

	public Boolean getIsTablet() {
		String sIsTablet = getString(R.string.isTablet);
		Boolean bIsTablet = false;
		if (sIsTablet.compareTo("t") == 0) {
			bIsTablet = true;
		}
		return bIsTablet;
	}

	/**
	 * Writes the singleton's preferences back to the same keys that loadSharedPreferences reads.
	 * The singleton must already hold preferences, or the getters below throw.
	 */
	protected void persistSharedPreferences() {

		SharedPreferences settings = getSharedPreferences(
				"SeafoodWatch", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		UserPreferences userPreferences = UserPreferencesSingleton
				.getSharedInstance().getUserPreferences();
		editor.putInt("regionId",
				userPreferences.getRegionId());
		editor.putString("stateName",
				userPreferences.getStateName());
		editor.putString("stateAbbreviation",
				userPreferences.getStateAbbreviation());
		editor.putString("sfwUserId",
				userPreferences.getSfwUserId());
		editor.putString("sfwEmailAddress",
				userPreferences.getSfwEmailAddress());
		editor.putString("sfwDisplayName",
				userPreferences.getSfwDisplayName());
		// Both password keys are deleted instead of written, so a later load gives null for them.
		editor.remove("sfwPassword");
		editor.remove("sfwPasswordConfirmation");
		editor.putBoolean("sfwOptInNewsletter",
				userPreferences.isSfwOptInNewsletter());

		editor.putBoolean("isLoggedIntoSFW",
				userPreferences.isLoggedIntoSFW());
		editor.putBoolean("isLoggedIntoFacebook",
				userPreferences.isLoggedIntoFacebook());
		editor.putBoolean("isLoggedIntoTwitter",
				userPreferences.isLoggedIntoTwitter());

		editor.putString("whatsNewJson",
				userPreferences.getWhatsNewJson());
		editor.putInt("whatsNewJsonCount",
				userPreferences.getWhatsNewJsonCount());

		// commit writes to storage before returning, rather than scheduling the write for later.
		editor.commit();

	}

	@Override
	public void addIntentKey(MenuActivityEnum key, String value) {

		intentKeyHashMap.put(key, value);
	}

	@Override
	public String getIntentKey(MenuActivityEnum key) {
		return intentKeyHashMap.get(key);
	}

	@Override
	public void removeIntentKey(MenuActivityEnum key) {

		intentKeyHashMap.remove(key);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreate, so the active position survives being recreated.
		outState.putInt(STATE_ACTIVE_POSITION, mActivePosition);
	}

	@Override
	public void onActiveViewChanged(View v) {
		mMenuDrawer.setActiveView(v, mActivePosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button toggles the drawer and consumes the event. Every other item goes to the
		// default handling.
		case android.R.id.home:
			mMenuDrawer.toggleMenu();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Subclasses supply the drag mode, drawer position and menu-click behavior. None of them are
	 * called in this class.
	 */
	protected abstract int getDragMode();

	protected abstract Position getDrawerPosition();

	protected abstract void onMenuItemClicked();

	/**
	 * Subclasses can set mBackPressedListener to get back-button clicks through
	 * handleBackBtnClicked.
	 */
	public interface BackButtonListener {
		void handleBackBtnClicked();
	}

	protected BackButtonListener mBackPressedListener;

	final private ListView.OnItemClickListener mItemClickListener = new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {

			actionListener = FragmentHelper
					.castFragmentActionListener(AbstractMenuActivity.this.ctx);

			// position indexes the first bean's menu list directly, so rows must match that list
			// one for one.
			final String linkTo = menuMasterBeanslList.get(0).getMenuList()
					.get(position).getLinkto();
			// A null link returns before the delayed close is posted, so tapping such a row leaves
			// the drawer open.
			if (linkTo == null) { // a placeholder row links nowhere
				return;
			}
			// Four links (seafood_search, seafood_az, sushi_az, seafood_sustainability) pass a
			// bundle with reqFrom set to "menu". The other named links pass null, and links that
			// match no branch call nothing but still close the drawer.
			if (linkTo.equalsIgnoreCase("seafood_search")) {
				Bundle b = new Bundle();
				b.putString("reqFrom", "menu");
				actionListener.onMenuDrawItemsClicked(
						"seafood_search", b);

			} else if (linkTo.equalsIgnoreCase("seafood_az")) {
				Bundle bunndle = new Bundle();
				bunndle.putString("reqFrom", "menu");
				actionListener.onMenuDrawItemsClicked(
						"seafood_az", bunndle);
			} else if (linkTo.equalsIgnoreCase("sushi_az")) {
				Bundle bunndle = new Bundle();
				bunndle.putString("reqFrom", "menu");
				actionListener.onMenuDrawItemsClicked(
						"sushi_az", bunndle);
			} else if (linkTo
					.equalsIgnoreCase("seafood_sustainability")) {
				Bundle sustainableBundle = new Bundle();
				sustainableBundle.putString("reqFrom",
						"menu");
				actionListener.onMenuDrawItemsClicked(
						"seafood_sustainability",
						sustainableBundle);
			} else if (linkTo.equalsIgnoreCase("about_seafood")) {
				actionListener.onMenuDrawItemsClicked(
						"about_seafood", null);
			} else if (linkTo
					.equalsIgnoreCase("find_sustainable_seafood")) {
				actionListener.onMenuDrawItemsClicked(
						"find_sustainable_seafood", null);
			} else if (linkTo.equalsIgnoreCase("add_sustainable_food")) {
				actionListener.onMenuDrawItemsClicked(
						"add_sustainable_food", null);
			} else if (linkTo.equalsIgnoreCase("whats_new")) {
				actionListener.onMenuDrawItemsClicked(
						"whats_new", null);
			} else if (linkTo.equalsIgnoreCase("share_app")) {
				actionListener.onMenuDrawItemsClicked(
						"share_app", null);
			} else if (linkTo.equalsIgnoreCase("glossary")) {
				actionListener.onMenuDrawItemsClicked(
						"glossary", null);
			} else if (linkTo.equalsIgnoreCase("send_feedback")) {
				actionListener.onMenuDrawItemsClicked(
						"send_feedback", null);
			} else if (linkTo.equalsIgnoreCase("home")) {
				actionListener.onMenuDrawItemsClicked("home",
						null);
			}
			// Slight delay before closing the menu drawer
			Handler menuHandler = new Handler();
			// The drawer closes 50 ms after the tap. Any link other than exactly "1" closes it;
			// this comparison is case-sensitive, while the matching above ignores case.
			menuHandler.postDelayed(new Runnable() {
				public void run() {
					if (!linkTo.equals("1")) {
						mMenuDrawer.closeMenu();
					}
				}
			}, 50L);
		}
	};
}
