/*
 * Runs the home screen and its seafood search. The screen has an optional intro video with an
 * 8-second timer, a collapsed home view with a fake search box, and an expanded search view with a
 * main fish list and an auto-suggest list, both filled from FishFactoryNew queries. onCreateView
 * wires the controls through InitControls and launchHomePage, then showHomeScreen picks the
 * splash, home or search-mode path. Each text change posts a filter runnable through mHandler.
 * Adapters are handed a FishNamesCallback that records row counts and fallback flags, and the
 * done, back, touch and scroll handlers read those shared fields to decide which list, hint copy
 * and A–Z buttons show.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;
import com.github.droidfu.imageloader.ImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixlatec.seafoodwatch.adapters.AutoCompleteTextViewArrayAdapter;
import org.ixlatec.seafoodwatch.adapters.FishInfoAdapter;
import org.ixlatec.seafoodwatch.analytics.GAUtils;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.bo.DBUpdateAsyncTask;
import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.Region;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.model.WhatsNewItem;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.InterStateBoldFontEditFieldView;
import org.ixlatec.seafoodwatch.util.LocationUtils;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.ShowLocationPopup;
import org.ixlatec.seafoodwatch.util.Utils;

/**
 * Also serves as the intro video's completion listener. All navigation away from this screen goes
 * through actionListener, using a key string and usually a Bundle.
 */
public class HomeFragment extends AbstractListFragment implements
		MediaPlayer.OnCompletionListener {
	
	
	LinearLayout auto_search_footer_container;
	/**
	 * Frame holding the auto-suggest list. Its visibility is the main signal the item-click,
	 * scroll and done handlers check to learn whether suggestions cover the fish list.
	 */
	FrameLayout auto_search_list_container;
	/**
	 * Header and footer rows inflated in InitControls and attached to home_auto_search_listview.
	 * They carry the no-results copy, the did-you-mean copy and the A–Z buttons.
	 */
	View headerView;
	/**
	 * HTML markup rendered with Html.fromHtml; it is shown in the footer under did-you-mean
	 * suggestions.
	 */
	public static final String FOOTER_COPY = "Still <i>floundering</i>?<br /><i>S'urchin</i> our A-Z's below:";
	/**
	 * %s receives the query title-cased by the regex used throughout this class, e.g. "KING CRAB"
	 * becomes "King Crab". This copy appears when neither the query nor its first letter yields
	 * suggestions.
	 */
	public static final String NO_RESULTS_COPY = "Something fishy is going on&#8230;<br />We couldn't find \"%s\" but don't <i>flounder!</i><br />Keep <i>s'urchin</i> or browse our A-Z's below";
	/**
	 * %s gets the same title-cased query; this copy sits above suggestions that only share the
	 * query's first letter.
	 */
	public static final String FIRST_LETTER_RESULTS = "Sorry, we couldn't <i>fish up</i> \"%s\".<br /><i>Did you mean...</i>";
	
	
	
	/**
	 * Set in onAttach; every navigation request from this fragment goes through it.
	 */
	FragmentActionListener actionListener;
	private ProgressDialog pg = null;
	TextView no_results_found_copy,no_results_found_footer_copy;
	/**
	 * True from the start of checkForDatabaseOverwrite until the DBUpdateCallback handler runs.
	 */
	boolean isDBUpdating = false;
	/**
	 * Forwarded to each DBUpdateAsyncTask as its last argument.
	 */
	boolean dbCallStatus = false;
	boolean homeVideo = false ;
	/**
	 * Read in onResume; when true, resume cancels the intro timer and goes straight to the home
	 * view with a database check.
	 */
	boolean onPauseVideoStatus = false;
	/**
	 * Set once the expanded search list has been shown; onResume then restores the search top nav,
	 * the back button and the seafood backgrounds.
	 */
	boolean fishListVisible= false;
	/**
	 * Navigation origin, taken from the "reqFrom" argument. "home" (in any case) selects the
	 * back-to-home top-nav layout and back action; any other value selects the drawer variant.
	 */
	String reqFrom = "home";
	/**
	 * Must be true, with videoSecondStatus false, for onCompletion to open the home view when the
	 * video ends.
	 */
	boolean dbCallUpdateStatus = false;
	int current = 0;
	int home_top_toolbar_height =100;
	/**
	 * True while the suggestion list shows first-letter did-you-mean rows for a query that has no
	 * matches of its own.
	 */
	boolean showFirstResults = false;
	/**
	 * True once even the first-letter fallback has failed and the no-results copy is showing. It
	 * stops another fallback from starting until the flags are reset.
	 */
	boolean firstLetterResults = false;
	/**
	 * Last row count reported to getAutoSearchListResultCallback. It is -1 after
	 * launchHomeFromMenu, meaning no report yet. The done, back and outside-touch handlers branch
	 * on it being positive or zero.
	 */
	int autoSearchList = 0;
	/**
	 * True from the moment the home search box expands until the collapse animation in
	 * animateToHomeView ends.
	 */
	boolean homeViewExpanded = false; 
	int prevListSize = -1;
	/**
	 * Trimmed query length when the did-you-mean fallback started, or -1. The filter runnables
	 * clear the fallback when the query shrinks to one less: "SALMX" records 5, and deleting back
	 * to "SALM" (length 4) resets it.
	 */
	int showFirstResultPos = -1;
	boolean isOpened = false;
	/**
	 * Last count from getListResultCallback for the main fish list; -1 until the first report.
	 */
	int menuSearchListCount = -1;
	/**
	 * Kept so expandSearchFromHomeActionAnimate can remove its previous watcher before adding a
	 * new one.
	 */
	TextWatcher homeTextWatcher;
	/**
	 * Refreshed on every global layout of the search field's root view. searchClickCallback reads
	 * it, so a tap while the keyboard is up only dismisses the keyboard.
	 */
	boolean isKeyboardShown = false;
	/**
	 * Reset to false on every timer tick; onCompletion only proceeds while it is false.
	 */
	boolean videoSecondStatus = false;
	boolean onCompletionVideoStatus = false;

	/**
	 * SharedPreferences key holding the versionName recorded at the last database check.
	 */
	private static final String PREVIOUS_VERSION_PREF = "PreviousAppVersion";
	/**
	 * Latest text from a TextWatcher, read later by the posted filter runnables. A run therefore
	 * uses the text current when it executes, not the text current when it was posted.
	 */
	private CharSequence enteredText;
	/**
	 * Main-thread handler that defers the filter runnables by 10 ms after each text change.
	 */
	private Handler mHandler = new Handler();


	private FishInfoAdapter fishInfoAdapter;
	AutoCompleteTextViewArrayAdapter autoTextEditAdapter;
	
	Button clear_search_data;
	View home_pinLayout;
	private ListView fishListView;
	ListView home_auto_search_listview;
	
	ImageView home_drawer_icon;
	
	TopNavigationFragment topNavFragment;
	boolean showSplash, startInSearchMode;
	RelativeLayout home_top_toolbar;
	Context mCtx;
	private View fragmentView;
	EditText home_searchEditText;
	/**
	 * Rows for the main fish list and the suggestion list. Each is re-queried from FishFactoryNew
	 * whenever the query changes, and an empty keyword loads the full set.
	 */
	private List<FishInformation> fishListNames;
	private List<FishInformation> autoSearchFishList;
	
	View footerView;
	String path ;
	
	VideoView sfw_intro_video;
	CountDownTimer countDownTimer;
	/**
	 * Milliseconds left on the intro timer at the last tick.
	 */
	long curSecond;
	private static final String TAG = HomeFragment.class.getSimpleName();
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	
	public interface HomeFragmentListener {
		public void onFinish();
	}
	
	/**
	 * Handed to DBUpdateAsyncTask; the implementation in dbUpdateCallback closes the progress
	 * dialog and clears isDBUpdating.
	 */
	public interface DBUpdateCallback {
		public void handler(boolean status, boolean dbCallStatus);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			actionListener = (FragmentHelper
					.castFragmentActionListener(getActivity()));
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"HomePhoneFragment's host activity must implement HomeFragmentListener interface");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		googleAnalyticsTracker=new GoogleAnalyticsTracker(getActivity());
		
		Log.d(TAG, "HomePhoneFragment========="+getArguments());

		fragmentView = inflater.inflate(R.layout.home_fragment, container,
				false);
		
		// reqFrom keeps its "home" default when the arguments or the key are absent.
		if(getArguments()!=null) {
			if(getArguments().getString("reqFrom")!=null) {
					reqFrom = getArguments().getString("reqFrom");
			}
		}
		
		FragmentHelper.setTitle(getFragmentManager(),R.string.page_title_null, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
		
		sfw_intro_video = (VideoView) fragmentView.findViewById(R.id.sfw_intro_video);
		topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
		
		auto_search_list_container = (FrameLayout)fragmentView.findViewById(R.id.auto_search_list_container);
		
		// Top navigation stays hidden on the collapsed home view; the expand-search paths turn it
		// back on.
		topNavFragment.getView().setVisibility(View.GONE);
		
		home_searchEditText = (EditText) fragmentView.findViewById(R.id.home_searchEditText);
		home_searchEditText.setCursorVisible(true);	
		home_searchEditText.setFocusable(true);
		home_searchEditText.setFocusableInTouchMode(true);
		home_searchEditText.requestFocus();
		// Input is upper-cased, so queries reach the filters and the title-casing regex in
		// capitals.
		home_searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(home_searchEditText, InputMethodManager.SHOW_IMPLICIT);	
		
		home_pinLayout = (LinearLayout) fragmentView.findViewById(R.id.home_pinLayout);
		
		// These reads require the arguments Bundle to exist; an absent key reads as false.
		showSplash = getArguments().getBoolean("showSplash");
		
		startInSearchMode = getArguments().getBoolean("SearchMode",false);

		mCtx = getActivity();
		// Must run before launchHomePage and showHomeScreen, which use the lists, header, footer
		// and clear button it looks up.
		InitControls();
		ImageLoader.initialize(getActivity());
		
		home_drawer_icon = (ImageView) fragmentView.findViewById(R.id.home_drawer_icon);
		home_drawer_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "home_drawer_icon=========="+sfw_intro_video.getVisibility());
				// Puts the home background on the video view so a still image covers it while the
				// drawer opens.
				if(sfw_intro_video.getVisibility() == View.VISIBLE) {
					sfw_intro_video.setBackgroundResource(R.drawable.home_bg);
				}
				actionListener.onDrawerClicked();
			}

		});
		try {
			fragmentView.findViewById(R.id.home_view_layout).setVisibility(View.GONE);
			
			// URI of the raw intro video resource. playIntroVideo reads it, so it must be set
			// before showHomeScreen runs.
			path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.android_full_audio;
			launchHomePage();
		}
		catch (Exception e1) {
		}
		showHomeScreen();
		// keep track of whether the soft keyboard is open
		home_searchEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				isKeyboardShown(home_searchEditText.getRootView());
			}
		});
		
		return fragmentView;
	}
	
	/**
	 * Loads both lists with an empty keyword, which means every row, and builds the main adapter
	 * with a fresh result callback. Then it wires the search field. A failure before
	 * wireUpSearchEditText leaves the field's listeners unset, because the catch is empty.
	 */
	public void launchHomePage() {	
		try {
			fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
			
			autoSearchFishList = FishFactoryNew.retrieveAutoSearchFishInformation("", -1,false,getActivity());
			Log.d(TAG, "autoSearchFishList======="+autoSearchFishList);
			fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
					
			wireUpSearchEditText();
		}
		catch(Exception e) {
			
		}

	}
	/* copies the bundled database over the old one when the app version has changed,
	 * then runs the database update in the background.
	 */
	private void checkForDatabaseOverwrite(boolean status) {
		SharedPreferences prefs = getActivity().getPreferences(Activity.MODE_PRIVATE);
		// A first run reads "", which differs from any real versionName, so the bundled database
		// gets copied.
		String sPreviousAppVersion = prefs.getString(PREVIOUS_VERSION_PREF, "");
		String sCurrentAppVersion = null;

		try {
			sCurrentAppVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

			isDBUpdating = true;

			SQLiteDatabaseAccessLayer<Region> accessLayer = new SQLiteDatabaseAccessLayer<Region>(getActivity(),true);
			// compareToIgnoreCase treats versions that differ only in letter case as equal, e.g.
			// "2.1B" against "2.1b" skips the copy.
			if (sCurrentAppVersion.compareToIgnoreCase(sPreviousAppVersion) != 0) { //if not equal, aka not same version
				//copy database file from disk into app's data space
				accessLayer.createNewDataRWDatabase(getActivity());
			}
			// The update task starts on every call, whether or not the file was replaced. status
			// is true only when called from playIntroVideo.
			new DBUpdateAsyncTask(getActivity(),dbUpdateCallback(),Constants.UPDATE_DB,status,dbCallStatus).execute("");
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "HomePhoneFragmentNew - checkForDatabaseOverwrite()" + "::" + e.getMessage());
		}
		// Written after the try block, so the version is recorded even when the update task was
		// not started.
		prefs.edit().putString(PREVIOUS_VERSION_PREF, sCurrentAppVersion).commit();
		
	}
	
	/**
	 * Returns a new callback each call. The callback cancels pg when it is set and clears
	 * isDBUpdating, so other code can tell the update has finished.
	 */
	public DBUpdateCallback dbUpdateCallback() {

		DBUpdateCallback callback = new DBUpdateCallback() {

			@Override
			public void handler(boolean status,boolean dbCallStatus) {
				
				if(pg!=null)
					pg.cancel();

				isDBUpdating = false;
				
			}
		};
		return callback;
	}
	
	
	
	/**
	 * Builds an alpha animation that starts fully transparent and rises with acceleration over
	 * duration ms, with no start delay. launchHomeScreenAfterVideo uses it to bring in the pin
	 * layout and the toolbar.
	 */
	private Animation fadeOutAnimation(int duration) {
		Animation fadeOut = new AlphaAnimation(0, 2);
	     fadeOut.setInterpolator(new AccelerateInterpolator());
	     fadeOut.setStartOffset(0);
	     fadeOut.setDuration(duration);
		
		return fadeOut;
		
	}
	/**
	 * Works through the window's soft-input mode instead of the InputMethodManager. A null
	 * activity, as after detach, makes it a no-op.
	 */
	public static void showKeyboard(Activity activity) {
	    if (activity != null) {
	        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	    }
	}
	/**
	 * Counterpart of showKeyboard; the focus-change handler calls the pair as the search field
	 * gains or loses focus.
	 */
	public static void hideKeyboard(Activity activity) {
	    if (activity != null) {
	        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    }
	}
	
	
	/**
	 * Creates a new FishNamesCallback on each call; every adapter built in this class receives
	 * one. Both methods read and write the fragment's shared search fields and keep no state of
	 * their own.
	 */
	public FishNamesCallback showSearchResultView() {

		FishNamesCallback fNamesCallback  = (new FishNamesCallback() {

			@Override
			public void getListResultCallback(Context ctx, int listCount) {
				
				Log.d(TAG, "getListResultCallback========"+listCount);
				
				
				// Records the main list count for the done, back and outside-touch handlers.
				menuSearchListCount = listCount;
				// On zero, fills homeSearchNoResultsSuggest_EmptyTextLineTwo with no_results_copy
				// and the title-cased query, e.g. "BLUE COD" gives "Blue Cod". The empty container
				// ends hidden in both branches.
				if(listCount == 0){
					
					fragmentView.findViewById(R.id.home_emptyListContainerLayout).setVisibility(View.VISIBLE);
					
					TextView errorTextCopy1 = (TextView) fragmentView.findViewById(R.id.homeSearchNoResultsSuggest_EmptyTextLineTwo);
					StringBuffer stringbf = new StringBuffer();
					// Each run of letters becomes one capital followed by lower case, and
					// appendTail copies the text after the last match. "KING-CRAB 2" therefore
					// becomes "King-Crab 2".
					Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher( home_searchEditText.getEditableText().toString().trim() );
					while (m.find()) {
						m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
					}
					errorTextCopy1.setText(getActivity().getString(R.string.no_results_copy,m.appendTail(stringbf).toString()));
					fragmentView.findViewById(R.id.home_emptyListContainerLayout).setVisibility(View.GONE);
				} else {
					Log.d(TAG, "getListResultCallback1111111111========"+listCount);
					fragmentView.findViewById(R.id.home_emptyListContainerLayout).setVisibility(View.GONE);
				}

			}

			@SuppressWarnings("deprecation")
			@Override
			public void getAutoSearchListResultCallback(Context ctx, int listSize, boolean isSingleLetterLogic) {
				
				Log.d(TAG, "getAutoSearchListResultCallback========"+firstLetterResults+",,,"+showFirstResults+",,,"+listSize+",,,"+menuSearchListCount);
				
				// Stored for the done, back and outside-touch handlers, which treat zero and
				// positive counts differently.
				autoSearchList = listSize;
				String editTextSearch = home_searchEditText.getText().toString().trim();
				// With an empty query the header, footer and suggestion list all hide; everything
				// inside this branch applies only to non-empty text.
				if(editTextSearch.length() > 0) {
					headerView.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					
					home_auto_search_listview.setVisibility(View.VISIBLE);
					// No suggestions match the full query.
					if(listSize == 0) {
						Log.d(TAG, "getAutoSearchListResultCallback======0000");
	
				    	StringBuffer stringbf = new StringBuffer();
						Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(editTextSearch);
						while (m.find()) {
							m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
						}
	
						// A query longer than one letter that has not already exhausted the
						// first-letter fallback tries suggestions sharing its first letter. A
						// single letter, or a failed fallback, goes straight to the no-results
						// copy in the else branch.
						if(editTextSearch.length() != 1 && !firstLetterResults) {
							if(!firstLetterResults) {
								Log.d(TAG, "getAutoSearchListResultCallback======2222");
								
								CharSequence s1;
								// s1 is the query's first character, e.g. "S" for "SALMX".
								s1 = editTextSearch.substring(0, 1);
								
								Log.d(TAG, "getAutoSearchListResultCallback======s1=="+s1);
								
								no_results_found_copy.setVisibility(View.VISIBLE);
								auto_search_footer_container.setVisibility(View.VISIBLE);
								
								// First miss: remember the query length for the shrink check in
								// the filter runnables, re-filter the current suggestion rows by
								// s1, and show the did-you-mean copy with the A–Z footer text.
								// showFirstResults marks the fallback as active.
								if(!showFirstResults) {
									Log.d(TAG, "getAutoSearchListResultCallback======33333");
									
									showFirstResultPos = home_searchEditText.getEditableText().toString().trim().length();
									LinearLayout auto_search_footer_divider = (LinearLayout) footerView.findViewById(R.id.auto_search_footer_divider);
									auto_search_footer_divider.setVisibility(View.VISIBLE);
									
									// The adapter reuses autoSearchFishList as loaded for the full
									// query; its filter then narrows the rows to s1.
									autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,"seafoodsearch", showSearchResultView(),searchClickCallback,false);
									home_auto_search_listview.setTextFilterEnabled(true);
									autoTextEditAdapter.getFilter().filter(s1.toString());
									
									home_auto_search_listview.setAdapter(autoTextEditAdapter);
									
									no_results_found_footer_copy.setVisibility(View.VISIBLE);
									no_results_found_footer_copy.setText(Html.fromHtml(FOOTER_COPY));
									autoTextEditAdapter.notifyDataSetChanged();
									
									showFirstResults = true;
									String autoSuggestText = String.format(FIRST_LETTER_RESULTS, m.appendTail(stringbf).toString());
									no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
									
								} else {
									// The fallback is already active and the list is empty again.
									if(showFirstResults) {
										Log.d(TAG, "getAutoSearchListResultCallback======44444");

										// When the call is flagged as first-letter mode and still
										// has no rows, the fallback has failed. The view switches
										// to the no-results copy, shows the search icon and A–Z
										// buttons, hides the dividers and footer copy, and
										// returns.
										if(isSingleLetterLogic && listSize==0) {
											
											firstLetterResults = true;
											showFirstResults = false;
											Log.d(TAG, "getAutoSearchListResultCallback======6666666");
											
											LinearLayout headerTextImage = (LinearLayout) headerView.findViewById(R.id.searchIcon);
											headerTextImage.setVisibility(View.VISIBLE);
											no_results_found_copy.setVisibility(View.VISIBLE);
											String autoSuggestText = String.format(NO_RESULTS_COPY, m.appendTail(stringbf).toString());
											no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
											LinearLayout auto_search_footer_divider = (LinearLayout) footerView.findViewById(R.id.auto_search_footer_divider);
											auto_search_footer_divider.setVisibility(View.GONE);
											no_results_found_footer_copy.setVisibility(View.GONE);
											footerView.findViewById(R.id.footer_btn_layout).setVisibility(View.VISIBLE);
											auto_search_footer_container.setVisibility(View.VISIBLE);
											LinearLayout header_divider = (LinearLayout) headerView.findViewById(R.id.header_divider);
											header_divider.setVisibility(View.GONE);
											return;
										} else {
											// Otherwise suggestions are reloaded from
											// FishFactoryNew for s1 itself. The new adapter gets
											// true as its last argument, unlike the first-miss
											// adapter.
											Log.d(TAG, "getAutoSearchListResultCallback======7777777");
											
											LinearLayout auto_search_footer_divider = (LinearLayout) footerView.findViewById(R.id.auto_search_footer_divider);
											auto_search_footer_divider.setVisibility(View.VISIBLE);
											
											String autoSuggestText = String.format(FIRST_LETTER_RESULTS, m.appendTail(stringbf).toString());
											no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
											autoSearchFishList = FishFactoryNew.retrieveAutoSearchFishInformation(s1.toString(), -1,false,getActivity());
											autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,"seafoodsearch", showSearchResultView(),searchClickCallback,true);
											home_auto_search_listview.setTextFilterEnabled(true);
											autoTextEditAdapter.getFilter().filter(s1.toString());
											
											home_auto_search_listview.setAdapter(autoTextEditAdapter);
											
											no_results_found_footer_copy.setVisibility(View.VISIBLE);
											no_results_found_footer_copy.setText(Html.fromHtml(FOOTER_COPY));
											autoTextEditAdapter.notifyDataSetChanged();	
										}

									} else {

										Log.d(TAG, "getAutoSearchListResultCallback======55555");
										
										String autoSuggestText = String.format(FIRST_LETTER_RESULTS, m.appendTail(stringbf).toString());
										no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
									}
								}
			
							}
						} else {
							// No-results state: the flags block any further fallback, and
							// NO_RESULTS_COPY shows with the A–Z buttons. For example, "Q" with no
							// matches shows the copy with "Q".
							firstLetterResults = true;
							showFirstResults = false;
							Log.d(TAG, "getAutoSearchListResultCallback======1111");
							
							LinearLayout headerTextImage = (LinearLayout) headerView.findViewById(R.id.searchIcon);
							headerTextImage.setVisibility(View.VISIBLE);
							no_results_found_copy.setVisibility(View.VISIBLE);
							String autoSuggestText = String.format(NO_RESULTS_COPY, m.appendTail(stringbf).toString());
							no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
							LinearLayout auto_search_footer_divider = (LinearLayout) footerView.findViewById(R.id.auto_search_footer_divider);
							auto_search_footer_divider.setVisibility(View.GONE);
							no_results_found_footer_copy.setVisibility(View.GONE);
							footerView.findViewById(R.id.footer_btn_layout).setVisibility(View.VISIBLE);
							auto_search_footer_container.setVisibility(View.VISIBLE);
							LinearLayout header_divider = (LinearLayout) headerView.findViewById(R.id.header_divider);
							header_divider.setVisibility(View.GONE);
						}
					} else {
						Log.d(TAG, "getAutoSearchListResultCallback======elseeee"+listSize);

						// Rows exist, so the search icon in the header hides.
						LinearLayout headerTextImage = (LinearLayout) headerView.findViewById(R.id.searchIcon);
						headerTextImage.setVisibility(View.GONE);
						// A single letter with matches clears both fallback flags and hides the
						// copy. While the fallback is active, the did-you-mean copy stays above
						// the first-letter rows. Otherwise all copy hides.
						if(editTextSearch.length() == 1) {
							showFirstResults = false;
							firstLetterResults = false;
							no_results_found_copy.setVisibility(View.GONE);
							auto_search_footer_container.setVisibility(View.GONE);
						} else if(showFirstResults) {
							Log.d(TAG, "getAutoSearchListResultCallback======elseeee===trueeeeee");
							View no_list_data = fragmentView.findViewById(R.id.no_list_data);
							no_list_data.setVisibility(View.GONE);
							no_results_found_copy.setVisibility(View.VISIBLE);
							auto_search_footer_container.setVisibility(View.VISIBLE);
						} else {
							Log.d(TAG, "getAutoSearchListResultCallback======elseeee===falseeeee");
							View no_list_data = fragmentView.findViewById(R.id.no_list_data);
							no_list_data.setVisibility(View.GONE);
							no_results_found_copy.setVisibility(View.GONE);
							auto_search_footer_container.setVisibility(View.GONE);
						}
					}
					
				} else {

					headerView.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					home_auto_search_listview.setVisibility(View.GONE);
				}

			}
		});
		return fNamesCallback;
	}
	
	
	/**
	 * Chooses the start path from showSplash and startInSearchMode. Without the splash it runs the
	 * database check (skipped in search mode) and builds the home view directly. With the splash
	 * it hides the home view, plays the intro video (which starts its own check and timer), loads
	 * preferences and hides the keyboard. Search mode then expands straight into search and
	 * reports "/search"; otherwise the collapsed home view is set and "/home" is reported.
	 */
	private void showHomeScreen() {
		
		Log.d(TAG, showSplash+"======showHomeScreen======"+startInSearchMode);
		if(!showSplash) {
			
			if(!startInSearchMode) {
				
				// check whether the bundled database should replace the current one,
				// and update data in background.
				checkForDatabaseOverwrite(false);
			}
			
			launchHomeFromMenu();
		} else {
			topNavFragment.getView().setVisibility(View.GONE);
			
			fragmentView.findViewById(R.id.home_view_layout).setVisibility(View.GONE);
			sfw_intro_video.setVisibility(View.VISIBLE);
			playIntroVideo();
			
			// Sets the database layer's static context from the application context before
			// preferences are loaded.
			SQLiteDatabaseAccessLayer.setContext(getActivity().getApplicationContext()); 
			
			loadSharedPreferences();
			
			
			Utils.hideKeyboard(getActivity());
			homeViewExpanded = false;

			
		}
		if(startInSearchMode) {
			View home_fake_search_btn_layout_layout = fragmentView.findViewById(R.id.home_fake_search_btn_layout_layout);

			expandSearchFromHomeAction(home_fake_search_btn_layout_layout);
			
			googleAnalyticsTracker.trackScreen("/search");
			
		} else {
			homeViewStartAnimation(false);
			googleAnalyticsTracker.trackScreen("/home");
		}
	}

	/**
	 * Puts the home view in its resting state. It clears the search flags, sets autoSearchList to
	 * -1 and shows the home layout, pin layout and toolbar. It also caches home_top_toolbar, which
	 * expandSearchFromHomeActionAnimate and animateToHomeView use later, and wires the
	 * sustainability shortcut.
	 */
	private void launchHomeFromMenu() {
		homeVideo = true;
		firstLetterResults = false;
		showFirstResults = false;
		homeViewExpanded = false;
		autoSearchList = -1;

		// This local shadows the field of the same name.
		LinearLayout home_pinLayout = (LinearLayout)fragmentView.findViewById(R.id.home_pinLayout);
		home_top_toolbar = (RelativeLayout)fragmentView.findViewById(R.id.home_top_toolbar);
		RelativeLayout home_view_layout = (RelativeLayout)fragmentView.findViewById(R.id.home_view_layout);
		fragmentView.findViewById(R.id.home_layout).setBackgroundResource(R.drawable.home_bg);

		// Also a local that shadows the field just assigned; the field keeps the RelativeLayout.
		View home_top_toolbar = fragmentView.findViewById(R.id.home_top_toolbar);

		home_view_layout.setVisibility(View.VISIBLE);
		home_pinLayout.setVisibility(View.VISIBLE);
		home_top_toolbar.setVisibility(View.VISIBLE);
		
		fragmentView.findViewById(R.id.sustainable_fake_layout).setVisibility(View.VISIBLE);
		
		fragmentView.findViewById(R.id.sustainable_fake_layout).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Log.d(TAG, "sustainable_layout===============");
					
					Bundle b = new Bundle();
					b.putString("reqFrom", "home");
					actionListener.onMenuDrawItemsClicked("seafood_sustainability",b);
				}
			});
		
	}
		
	
	/**
	 * Shows the collapsed state: the fake search box and pin layout become visible, and the
	 * expanded search is hidden but still laid out (INVISIBLE).
	 */
	private void homeViewStartAnimation(boolean animate) {
		
		fragmentView.findViewById(R.id.home_expandSearchMainLayout)
			.setVisibility(View.INVISIBLE);
		fragmentView.findViewById(R.id.home_fakeSearchBoxLayout)
			.setVisibility(View.VISIBLE);
		View pinLayout = fragmentView.findViewById(R.id.home_pinLayout);
		pinLayout.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Switches to the full-screen search used in search mode. It reloads every fish into the main
	 * list, sets the top nav by reqFrom, focuses the field and forces the keyboard after 500 ms.
	 * It also adds a TextWatcher whose deferred runnable re-queries both lists on each change.
	 */
	public void homeViewToExpandedSearchViewStartAnimation(boolean animate) {
		Log.d(TAG, "homeViewToExpandedSearchViewStartAnimation=============");
		new ArrayList<FishInformation>();
		fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
		
		fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
		
		if(reqFrom != null && reqFrom.equalsIgnoreCase("home")) {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false,false);
		} else {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
		}
		
		topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
		fishListVisible = true;
		fishListView.setVisibility(View.VISIBLE);
		fishListView.setTextFilterEnabled(true);
		// Filtering by "" shows every row.
		fishInfoAdapter.getFilter().filter("");
		fishListView.setAdapter(fishInfoAdapter);
		
		home_searchEditText.setCursorVisible(true);	
		home_searchEditText.setFocusable(true);
		home_searchEditText.setFocusableInTouchMode(true);
		home_searchEditText.requestFocus();
		home_searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		
		home_searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(!hasFocus) {
					hideKeyboard(getActivity());
				} else {
					// Gaining focus clears the field, so returning to it starts a new query.
					home_searchEditText.setText("");
					
					showKeyboard(getActivity());
					
				}
				
			}
		});
		
		home_searchEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.d(TAG,"setOnTouchListener==============ontouch2222222");             
                
                home_searchEditText.setFocusableInTouchMode(true);
    			// A touch also clears the text; returning false lets the EditText handle the touch
    			// as usual.
    			home_searchEditText.setText("");
                home_searchEditText.setCursorVisible(true);
    			
                
                return false;
            }
		});
		
		Handler h = new Handler();
		// If the field still has focus 500 ms later, the soft keyboard is toggled with
		// SHOW_FORCED.
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
					if(home_searchEditText.hasFocus()) {
						Log.d(TAG, "home_searchEditText============hasFocus()"+home_searchEditText.getVisibility());
							InputMethodManager imgr = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						}
			}
		}, 500);
		
		
		topNavFragment.getView().setVisibility(View.VISIBLE);
		
		topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
		FragmentHelper.setTitle(getFragmentManager(),R.string.page_title_seafood_sushi_search, getActivity());
		
		fragmentView.findViewById(R.id.home_expandSearchMainLayout).setVisibility(View.VISIBLE);
		fragmentView.findViewById(R.id.home_layout_container).setBackgroundResource(R.drawable.seafood_bg);
		
		fragmentView.findViewById(R.id.home_pinLayout).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.home_fakeSearchBoxLayout).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.home_layout).setBackgroundResource(R.drawable.seafood_bg);
		
		final FrameLayout auto_search_list_container = (FrameLayout)fragmentView.findViewById(R.id.auto_search_list_container);
		// Suggestion rows for the current text; the adapter is assigned to the list later, by the
		// runnable or the done handler.
		autoSearchFishList = FishFactoryNew.retrieveAutoSearchFishInformation(home_searchEditText.getText().toString(), -1,false,getActivity());
		autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,
				"seafoodsearch",showSearchResultView(),searchClickCallback,false);	
		
		
		// Runs 10 ms after each change. A query one shorter than showFirstResultPos ends the
		// fallback and hides the header and footer. Non-empty text re-queries both lists and
		// filters them with the trimmed text. Empty text reloads everything and hides the
		// suggestions.
		Runnable mSearchFilterTask = new Runnable() {
	        public void run() {
	            // Search query here.
				Log.d(TAG, "onTextChanged============"+enteredText.toString());
				
				// Runs on every pass: it hides the zero-results view and re-syncs whether the main
				// list accepts touch.
				if(enteredText.length() >= 0) {
					fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
					setScrollListener();
				}
				
				// Example: the fallback began at "SALMX" (5), so deleting to "SALM" (4) satisfies
				// 5 - 1 == 4 and clears it.
				if((showFirstResultPos-1) == enteredText.toString().trim().length()) {
					Log.d(TAG, "startinSearchMode onTextChanged=========="+showFirstResultPos+",,,"+enteredText.toString().trim().length());
					
					fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
					showFirstResults = false;
					firstLetterResults = false;
					showFirstResultPos=-1;
					
					headerView.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					
				}
			
				
				if(enteredText.toString().trim().length() > 0) {
					Log.d(TAG, "onTextChanged======"+enteredText.toString());
						auto_search_list_container.setVisibility(View.VISIBLE);
						home_auto_search_listview.setVisibility(View.VISIBLE);
						// The database query takes the raw text, while the adapter filters with
						// the trimmed text.
						fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword(home_searchEditText.getText().toString(), -1,false,getActivity());
						fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
						fishListView.setVisibility(View.VISIBLE);
						fishListView.setTextFilterEnabled(true);
						fishInfoAdapter.getFilter().filter(enteredText.toString().trim());
						fishListView.setAdapter(fishInfoAdapter);
						fishInfoAdapter.notifyDataSetChanged();
						
						autoSearchFishList = FishFactoryNew.retrieveAutoSearchFishInformation(home_searchEditText.getText().toString(), -1,false,getActivity());
						autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,
								"seafoodsearch", showSearchResultView(),searchClickCallback,false);

						home_auto_search_listview.setTextFilterEnabled(true);
						autoTextEditAdapter.getFilter().filter(enteredText.toString().trim());
						home_auto_search_listview.setAdapter(autoTextEditAdapter);
						autoTextEditAdapter.notifyDataSetChanged();
				} else {
					
					// Empty text clears all fallback state and shows the full list with the
					// suggestions hidden.
					showFirstResultPos = -1;
					firstLetterResults = false;
					showFirstResults = false;
					
					fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
					fishListView.setVisibility(View.VISIBLE);
					
					fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());					
					fishListView.setTextFilterEnabled(true);
					fishInfoAdapter.getFilter().filter("");
					fishListView.setAdapter(fishInfoAdapter);
					home_auto_search_listview.setVisibility(View.GONE);
					home_auto_search_listview.setTextFilterEnabled(true);
					autoTextEditAdapter.getFilter().filter("");
					home_auto_search_listview.setAdapter(autoTextEditAdapter);
					
				}
	        }
	    }; 
		
		home_searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

		
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, 
					int count) {
				enteredText = s;
				// Each change posts another run, and earlier runs stay queued; every run reads
				// enteredText when it executes.
				mHandler.postDelayed(mSearchFilterTask, 10);
			}

			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "afterTextChanged============"+s.toString());
				// Empty text also clears the fallback state and hides the suggestion container at
				// once, ahead of the posted run.
				if(s.length()>0) {
					clear_search_data.setVisibility(View.VISIBLE);
				} else {
					
					firstLetterResults = false;
					showFirstResults = false;
					showFirstResultPos = -1;
					auto_search_list_container.setVisibility(View.GONE);
					
					clear_search_data.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		fragmentView.findViewById(R.id.clear_search_data).setOnClickListener(
				new View.OnClickListener() {
					
					// Clear button: resets the fallback state and empties the field, which also
					// fires the TextWatcher. Then it rebuilds the full main list.
					@Override
					public void onClick(View v) {
						firstLetterResults = false;
						showFirstResults = false;
						showFirstResultPos = -1;
						fragmentView.findViewById(R.id.clear_search_data).setVisibility(View.GONE);
						
						home_searchEditText.setText("");
						home_searchEditText.setFocusable(true);
						fragmentView.findViewById(R.id.home_emptyListContainerLayout).setVisibility(View.GONE);
						fishListView.setVisibility(View.VISIBLE);
						
						fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
						fishListView = (ListView) fragmentView.findViewById(R.id.home_seafood_types_listview);
						
						fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
						fishInfoAdapter.getFilter().filter("");
						fishListView.setAdapter(fishInfoAdapter);
					}
				});
		
	}

	
	/**
	 * Back button for the top nav: hides the keyboard, then returns home when reqFrom is "home"
	 * and opens the drawer otherwise.
	 */
	protected View.OnClickListener setClickListener() {
		 View.OnClickListener backClick=new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Constants.hideSoftKeyboard(getActivity());	
					if(reqFrom != null && reqFrom.equalsIgnoreCase("home")) {
						actionListener.onMenuDrawItemsClicked("home",null);
					}
					else {
						actionListener.onDrawerClicked();
					}
				}
			};
			return backClick;
	}	
	
	/**
	 * Returns a callback with empty methods, handed to ShowLocationPopup by showLocationAlert.
	 */
	private LocationUtils.GPSLocationCallBack getGpsLocationCallBack() {
		LocationUtils.GPSLocationCallBack gpLocationCallBack = (new LocationUtils.GPSLocationCallBack() {

			@Override
			public void setCurrentLocation(String cityName) {
				
			}
			
			@Override
			public void showLocationAlert() {

			}
				
		});
		return gpLocationCallBack;
		
	}
    /**
     * Opens the location dialog through LocationUtils. When the dialog invokes the callback's
     * showLocationAlert, a ShowLocationPopup starts with gettingLocationData(true).
     */
    public void showLocationAlert() {
    	LocationUtils.GPSLocationCallBack gpLocationCallBack = (new LocationUtils.GPSLocationCallBack() {
    			@Override
    			public void setCurrentLocation(String cityName) {
    			}
    			
    			@Override
    			public void showLocationAlert() {

    				new ShowLocationPopup(getActivity(),
    						getGpsLocationCallBack())
    						.gettingLocationData(true);
    			}
    				
    		});
    	LocationUtils lUtils = new LocationUtils();
    	lUtils.displayLocationDialog(getActivity(), gpLocationCallBack);

      }
	
	/**
	 * Installs the search field's focus, touch, editor-action, IME-key and click listeners, plus
	 * the main list's item click. The editor-action handler holds most of the done logic. It
	 * chooses between collapsing to home and revealing suggestions or results, according to the
	 * start path.
	 */
	private void wireUpSearchEditText() {
		Log.d(TAG, "wireUpSearchEditText===========");
		
		// The same view as home_searchEditText, looked up as its custom type to reach
		// setKeyImeChangeListener.
		final InterStateBoldFontEditFieldView searchEditEntry = (InterStateBoldFontEditFieldView) fragmentView.findViewById(R.id.home_searchEditText);
		
		// Gaining focus clears the text, and in search mode it also applies the search background.
		// Setting a focus listener replaces any earlier one, so the one set in
		// homeViewToExpandedSearchViewStartAnimation supersedes this.
		searchEditEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {

		    	if(hasFocus) {
		    		searchEditEntry.setText("");
		    		
		    		if(startInSearchMode) {
		    			fragmentView.findViewById(R.id.home_layout_container).setBackgroundResource(R.drawable.seafood_bg);
		    		}
		    		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		    	
		    	}
		    }
		});
		
		
		searchEditEntry.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.d(TAG,"setOnTouchListener===========ontouch33333333");
                searchEditEntry.setFocusableInTouchMode(true);
    			searchEditEntry.setText("");
                clear_search_data.setVisibility(View.VISIBLE);
                searchEditEntry.setCursorVisible(true);
                
                return false;
            }
		});

		searchEditEntry.setOnEditorActionListener(new  TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				Log.d(TAG, "onEditorAction==========="+actionId);
				// 6 = IME_ACTION_DONE
				if (actionId==EditorInfo.IME_ACTION_DONE) {
					
					// Only a non-empty query is reported, with spaces handled by
					// GAUtils.replaceSpace.
					if (searchEditEntry.getText()!=null && (searchEditEntry.getText().toString().length()>0)) {
						googleAnalyticsTracker.trackScreen("/search/results/"
								+ GAUtils.replaceSpace(searchEditEntry.getText().toString()));
					}
					// Done with no suggestions showing collapses the expanded home search.
					if(auto_search_list_container.getVisibility() == View.GONE) {
						Log.d(TAG, "onEditorAction=========GONE=="+actionId);
						if(homeViewExpanded) {
							animateToHomeView(true);
						}
					}
				}
					
				// The branches from here run for every editor action, not only done.
				clear_search_data.setVisibility(View.INVISIBLE);
				Log.d(TAG, "if parameters==========="+showSplash+",,,"+homeViewExpanded+",,,,"+startInSearchMode);
					
					// The splash and expanded-home paths behave alike. With suggestions, an empty
					// query collapses to home and a non-empty one shows the suggestion container;
					// with no suggestions, nothing changes.
					if(showSplash) {
						Log.d(TAG, "showSplash11111==========="+actionId);
						if(autoSearchList > 0) {
							if(home_searchEditText.getEditableText().toString().trim().length()==0) {
								Log.d(TAG, "showSplash11111aaaaaaa==========="+actionId);
								
								animateToHomeView(true);
							} else {
								Log.d(TAG, "showSplash11111bbbbbb==========="+actionId);
								// filter list displayed
								clear_search_data.setVisibility(View.INVISIBLE);
								auto_search_list_container.setVisibility(View.VISIBLE);

							}
						} else {
							Log.d(TAG, "showSplash111111cccccc==========="+actionId);
						}

					}
					else if(homeViewExpanded) {
						Log.d(TAG, "homeViewExpanded==========="+actionId);
						if(autoSearchList > 0) {
							if(home_searchEditText.getEditableText().toString().trim().length()==0) {
								Log.d(TAG, "homeViewExpanded11111aaaaaaa==========="+actionId);
								animateToHomeView(true);
							} else {
								Log.d(TAG, "homeViewExpanded11111bbbbbb==========="+actionId);
								clear_search_data.setVisibility(View.INVISIBLE);
								auto_search_list_container.setVisibility(View.VISIBLE);
							}
						} else {
							Log.d(TAG, "showSplash111111cccccc==========="+actionId);
						}
						
					}
					else if(startInSearchMode) {
							// Search-mode path: keeps the top nav up with the search title. Then
							// it hides the suggestions to reveal the main list, shows the
							// zero-results view, or refreshes the main list filtered by the
							// current text.
							Log.d(TAG, "startInSearchMode==========="+autoSearchList);
							topNavFragment.getView().setVisibility(View.VISIBLE);
							
							topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
							FragmentHelper.setTitle(getFragmentManager(),R.string.page_title_seafood_sushi_search, getActivity());
							FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
							if(autoSearchList > 0) {
								Log.d(TAG, "startInSearchMode11111aaaaaaa==========="+autoSearchList+",,,"+no_results_found_copy.getText().toString()+",,,"+menuSearchListCount);
								// With suggestions visible, a main list with rows is revealed by
								// hiding the suggestions. A main list with no rows, while the
								// no-results copy is up, leads to zero_results_found_copy with
								// NO_RESULTS_COPY. In any other case the container simply hides.
								if(auto_search_list_container.getVisibility() == View.VISIBLE) {
									Log.d(TAG, "startInSearchMode11111bbbbbbb==========="+actionId);
									if(menuSearchListCount > 0) {
										Log.d(TAG, "startInSearchMode11111bbbbbbb======="+"menuSearchListCount >0"+"===="+actionId);
										fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
										home_auto_search_listview.setVisibility(View.GONE);
										headerView.setVisibility(View.GONE);
										footerView.setVisibility(View.GONE);
									} else if((menuSearchListCount == 0) && no_results_found_copy.getVisibility() == View.VISIBLE) {
										
										fragmentView.findViewById(R.id.no_list_data).setVisibility(View.VISIBLE);
										
										TextView zero_results_found_copy = (TextView) fragmentView.findViewById(R.id.zero_results_found_copy);
										
										StringBuffer stringbf = new StringBuffer();
										Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher( home_searchEditText.getEditableText().toString().trim() );
										while (m.find()) {
											m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
										}
				
										String autoSuggestText = String.format(NO_RESULTS_COPY, m.appendTail(stringbf).toString());
										Log.d(TAG, "getAutoSearchListResultCallback=====menuSearchListCount == 0===");
										zero_results_found_copy.setText(Html.fromHtml(autoSuggestText));
										
										home_auto_search_listview.setVisibility(View.GONE);
										headerView.setVisibility(View.GONE);
										footerView.setVisibility(View.GONE);
									}
									else
										auto_search_list_container.setVisibility(View.GONE);
								} else {
									// Suggestions are hidden, so the main list is rebuilt from all
									// fish and filtered by the trimmed query.
									Log.d(TAG, "startInSearchMode111111dddddd==========="+autoSearchList);
									fishListView.setVisibility(View.VISIBLE);
									fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
									
									fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
									
									if(reqFrom != null && reqFrom.equalsIgnoreCase("home")) {
										FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false,false);
									} else {
										FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
									}
									
									topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
									
									fishListVisible = true;
									fishListView.setVisibility(View.VISIBLE);
									fishListView.setTextFilterEnabled(true);

									home_searchEditText.setCursorVisible(true);	
									home_searchEditText.setFocusable(true);
									home_searchEditText.setFocusableInTouchMode(true);
									home_searchEditText.requestFocus();
									home_searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
									
									if(home_searchEditText.getEditableText().toString().trim().length() >0) {
									
										fishInfoAdapter.getFilter().filter(home_searchEditText.getEditableText().toString().trim());
										fishListView.setAdapter(fishInfoAdapter);
										
									} else {
									
										fishInfoAdapter.getFilter().filter("");
										fishListView.setAdapter(fishInfoAdapter);
									}
								}
								
							} else {
								Log.d(TAG, "startInSearchMode111111cccccc==========="+autoSearchList);
								// No suggestions but main results exist, so the suggestion overlay
								// is dropped before the list shows.
								if(autoSearchList == 0 && menuSearchListCount > 0) {
									Log.d(TAG, "startInSearchMode111111cccccc3333333==========="+autoSearchList);
									auto_search_list_container.setVisibility(View.GONE);
								}
								
								fishListView.setVisibility(View.VISIBLE);
								
								fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
								
								fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
								
								if(reqFrom != null && reqFrom.equalsIgnoreCase("home")) {
									FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false,false);
								} else {
									FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
								}
								
								topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
								
								fishListVisible = true;
								fishListView.setVisibility(View.VISIBLE);
								fishListView.setTextFilterEnabled(true);
								
								home_searchEditText.setCursorVisible(true);	
								home_searchEditText.setFocusable(true);
								home_searchEditText.setFocusableInTouchMode(true);
								home_searchEditText.requestFocus();
								home_searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
								if(home_searchEditText.getEditableText().toString().trim().length() >0) {
								
									fishInfoAdapter.getFilter().filter(home_searchEditText.getEditableText().toString());
									fishListView.setAdapter(fishInfoAdapter);
								} else {
								
									fishInfoAdapter.getFilter().filter("");
									fishListView.setAdapter(fishInfoAdapter);
								}
							}
						
						// Re-syncs whether the main list accepts touch, now that the overlay
						// visibility may have changed.
						setScrollListener();

					}
					
					searchEditEntry.setCursorVisible(false);
				// Returning false lets the default IME action run as well.
				return false;
			}
		});
		
		

		searchEditEntry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		
		searchEditEntry.setKeyImeChangeListener(new InterStateBoldFontEditFieldView.KeyImeChange() {

			@Override
			public void onKeyIme(int keyCode, KeyEvent event) {
				Log.d(TAG, "onKeyIme==========="+keyCode+",,,"+event);
				// The back key, reported while the IME is up, runs the same logic as touching
				// outside the field.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.d(TAG, "onKeyIme22222222==========="+keyCode+",,,"+event);
		        	hideKeyboardTouchOutside();
		        }
				home_searchEditText.setCursorVisible(false);
			}
		});
		fishListView = (ListView) fragmentView.findViewById(R.id.home_seafood_types_listview);
		
		fishListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
				Log.d(TAG, "onItemClick========"+home_auto_search_listview.getVisibility()+"==="+auto_search_list_container.getVisibility());
				// A tap only navigates when the suggestion overlay is hidden. Otherwise the
				// selector turns transparent, so the covered list shows no press feedback.
				if (home_auto_search_listview.getVisibility() == View.GONE || auto_search_list_container.getVisibility() == View.GONE) {
				fishListView.setSelector(R.drawable.home_fishlist_selector);
				Utils.hideKeyboard(getActivity());
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				FishInformation fi = fishInfoAdapter.getItem(position);
				// The fragment's own arguments Bundle is filled in and passed on, so earlier keys
				// such as reqFrom travel with it.
				Bundle fishDetailBundle = getArguments();
				
				fishDetailBundle.putInt("recId", fi.getObjectId());
				fishDetailBundle.putInt("groupId", fi.getGroupId());
				fishDetailBundle.putString("fishTitle", fi.getTitle());
				fishDetailBundle.putString("groupTitle", fi.getGroupTitle());
				fishDetailBundle.putString("searchMode", "seafoodsearch");
				fishDetailBundle.putBoolean("groupHeading", fi.isGroupHeading());
				if(fishDetailBundle.getString("reqFrom") == null) {
					fishDetailBundle.putString("reqFrom", "home");
				}
				
				final EditText home_searchEditText = (EditText) fragmentView.findViewById(R.id.home_searchEditText);
				// Market names are stripped of the white bold markup, split on commas and compared
				// with the lower-cased query. For example, the query "HAMACHI" matches an entry
				// "hamachi" and is sent as sushiAlias.
				String marketNames = fi.getMarketNames().replace("<font color='#FFFFFF'><b>", "");
				marketNames = marketNames.replace("</b></font>", "");
				String[] marketNamesArray = marketNames.split(",");
				boolean isMarketName = Arrays.asList(marketNamesArray).contains( home_searchEditText.getText().toString().toLowerCase() );
				
				if (isMarketName) {
					fishDetailBundle.putString("sushiAlias", home_searchEditText.getText().toString());
				}
				
				actionListener.onMenuDrawItemsClicked("fish_details", fishDetailBundle);
				// The search is reported after navigation has been requested.
				if (home_searchEditText.getText()!=null && (home_searchEditText.getText().toString().length()>0)) {
					googleAnalyticsTracker.trackScreen("/search/results/"
							+ GAUtils.replaceSpace(home_searchEditText.getText().toString()));
				}
				} else {
					fishListView.setSelector(android.R.color.transparent);
				}
			
			}
		});
	
	}
	
	
	/**
	 * Toggles whether the main fish list takes focus, touch and scrolling. It is enabled when the
	 * suggestion list or its container is gone, and disabled while suggestions cover it.
	 */
	public void setScrollListener() {
		if(home_auto_search_listview.getVisibility() == View.GONE || auto_search_list_container.getVisibility() == View.GONE) {
			fishListView.setFocusable(true);
			fishListView.setFocusableInTouchMode(true);
			fishListView.setEnabled(true);
			fishListView.setScrollContainer(true);
		} else {
			fishListView.setFocusable(false);
			fishListView.setFocusableInTouchMode(false);
			fishListView.setEnabled(false);
			fishListView.setScrollContainer(false);
		}
		
	}

	/**
	 * Looks up both lists and inflates and attaches the suggestion header and footer. It then
	 * wires the home buttons, the A–Z buttons in the empty view and footer, both scroll listeners
	 * and the root touch handler.
	 */
	private void InitControls() {

		
		fishListView = (ListView) fragmentView.findViewById(R.id.home_seafood_types_listview);
		
		home_auto_search_listview = (ListView) fragmentView.findViewById(R.id.home_auto_search_listview);
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 footerView = layoutInflater.inflate(R.layout.autosearch_list_footer,null);
		 
		 layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 headerView = layoutInflater.inflate(R.layout.autosearch_list_header,null);

		 // Header and footer are added before any adapter is set on this list and are marked not
		 // selectable.
		 home_auto_search_listview.addHeaderView(headerView,null,false);
		 home_auto_search_listview.addFooterView(footerView,null,false);
		 
		 no_results_found_copy = (TextView) headerView.findViewById(R.id.no_results_found_copy);
		
		 clear_search_data = (Button)fragmentView.findViewById(R.id.clear_search_data);
		 auto_search_footer_container = (LinearLayout)footerView.findViewById(R.id.auto_search_footer_container);
		 no_results_found_footer_copy = (TextView) footerView.findViewById(R.id.no_results_found_footer_copy);
		 
		 
		TextView home_fakeSearchBoxImageButton = (TextView) fragmentView.findViewById(R.id.home_fakeSearchBoxImageButton);
		home_fakeSearchBoxImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/search");
				expandSearchFromHomeActionAnimate(v, true);
			}
		});
		
		Button home_seafood_az = (Button)fragmentView.findViewById(R.id.home_seafood_az);
		home_seafood_az.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("searchMode", "seafoodaz");
				b.putString("reqFrom", "home");
				actionListener.onMenuDrawItemsClicked("seafood_az",b);
			}
		});

		Button home_find_seafood_near_u = (Button)fragmentView.findViewById(R.id.home_find_seafood_near_u);
		home_find_seafood_near_u.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the previous find state before the find screen opens.
				UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(null);
				UserPreferencesSingleton.getSharedInstance().setFindBusinessList(null);
				UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
				UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
				actionListener.onMenuDrawItemsClicked("find_sustainable_seafood_from_home",null);
			}
		});
		fragmentView.findViewById(R.id.no_results_seafood_az).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// In search mode, A–Z shortcuts send "menu" as both reqFrom and noresult;
				// otherwise reqFrom is "home".
				Bundle b = new Bundle();
				b.putString("searchMode", "seafoodaz");
				if(startInSearchMode) {
					b.putString("reqFrom", "menu");
					b.putString("noresult", "menu");
				} else {
					b.putString("reqFrom", "home");
				}
				actionListener.onMenuDrawItemsClicked("seafood_az",b);
			}
		});
		
		fragmentView.findViewById(R.id.no_results_sushi_az).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("searchMode", "sushiaz");
				if(startInSearchMode) {
					b.putString("noresult", "menu");
					b.putString("reqFrom", "menu");
				} else {
					b.putString("reqFrom", "home");
				}
				actionListener.onMenuDrawItemsClicked("sushi_az",b);
			}
		});
		
		footerView.findViewById(R.id.no_results_found_seafood_az).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Bundle b = new Bundle();
						b.putString("searchMode", "seafoodaz");
						if(startInSearchMode) {
							b.putString("reqFrom", "menu");
							b.putString("noresult", "menu");
						} else {
							b.putString("reqFrom", "home");
						}
						Log.d(TAG, "no_results_found_seafood_az==========");
						actionListener.onMenuDrawItemsClicked("seafood_az",b);
					}
				});
		
		footerView.findViewById(R.id.no_results_found_sushi_az).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d(TAG, "no_results_found_sushi_az==========");
						
						Bundle b = new Bundle();
						b.putString("searchMode", "sushiaz");
						if(startInSearchMode) {
							b.putString("noresult", "menu");
							b.putString("reqFrom", "menu");
						} else {
							b.putString("reqFrom", "home");
						}
						actionListener.onMenuDrawItemsClicked("sushi_az",b);
					}
				});
	
		
		home_auto_search_listview.setOnScrollListener(new ListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll movement on the suggestions hides the clear button and the keyboard;
				// reaching idle does nothing.
				if (scrollState == SCROLL_STATE_IDLE) {
                } else {
                	 try {
						clear_search_data.setVisibility(View.INVISIBLE);
						Utils.hideKeyboard(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
		});
		
		fishListView.setOnScrollListener(new ListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == SCROLL_STATE_IDLE) {
					
                } else {
                	 try {
                		 // Scrolling the main list also re-syncs its enabled state.
                		 setScrollListener();
                		clear_search_data.setVisibility(View.INVISIBLE);
 						Utils.hideKeyboard(getActivity());
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
                }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});

		try {
			fragmentView.setOnTouchListener(new View.OnTouchListener() {
	  			
	  			@Override
	  			public boolean onTouch(View v, MotionEvent event) {
	  			    // Touches reaching the root hide the cursor and the keyboard, and outside
	  			    // search mode they also run hideKeyboardTouchOutside. Returning false leaves
	  			    // the touch unconsumed.
	  			    if (!(v instanceof EditText)) {
	  			    	Log.d(TAG, "instanceof========"+v);
	  			    	if(!startInSearchMode) {
	  			    		home_searchEditText.setCursorVisible(false);
	  			    		Utils.hideKeyboard(getActivity());
	  			    		hideKeyboardTouchOutside();
	  			    	}
	  			    	else if(startInSearchMode) {
	  			    		home_searchEditText.setCursorVisible(false);
	  			    		Utils.hideKeyboard(getActivity());
	  			    	}
	  			    }
	  			    return false;
	  			}
	  		});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Settles the view once the keyboard goes away. In search mode, suggestions plus main results
	 * hide the suggestions, and suggestions without main results show the zero-results view. No
	 * suggestions with main results hide the container, and then list touch is re-synced. On the
	 * expanded home view, suggestions with empty text collapse to home and non-empty text shows
	 * the container. Without suggestions, the no-results header is rebuilt (collapsing if the list
	 * is gone), or home is restored.
	 */
	protected void hideKeyboardTouchOutside() {
		
		if(startInSearchMode) {
			if(autoSearchList > 0) {
				if(menuSearchListCount > 0) {
					Log.d(TAG, "hideKeyboardTouchOutside1111111=========="+autoSearchList+",,,"+menuSearchListCount);
					fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
					
					
					home_auto_search_listview.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
				} else {
					Log.d(TAG, "hideKeyboardTouchOutside22222222========="+autoSearchList+",,,"+menuSearchListCount);
					fragmentView.findViewById(R.id.no_list_data).setVisibility(View.VISIBLE);
					
					TextView zero_results_found_copy = (TextView) fragmentView.findViewById(R.id.zero_results_found_copy);
					
					StringBuffer stringbf = new StringBuffer();
					Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher( home_searchEditText.getEditableText().toString().trim() );
					while (m.find()) {
						m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
					}
					
					
					String autoSuggestText = String.format(NO_RESULTS_COPY, m.appendTail(stringbf).toString());
					Log.d(TAG, "hideKeyboardTouchOutside3333333333========");
					zero_results_found_copy.setText(Html.fromHtml(autoSuggestText));
					
					home_auto_search_listview.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
				}
				
				
				
			}  else if(autoSearchList == 0) {
				if(menuSearchListCount > 0) {
					Log.d(TAG, "hideKeyboardTouchOutside444444444========="+autoSearchList+",,,"+menuSearchListCount);
					auto_search_list_container.setVisibility(View.GONE);
					
				} else {
					Log.d(TAG, "hideKeyboardTouchOutside555555555======="+autoSearchList+",,,"+menuSearchListCount);
				}
				
			}
			setScrollListener();
		} else {
			 if(homeViewExpanded) {
				 Log.d(TAG, "hideKeyboardTouchOutside66666666==========="+autoSearchList);
				 if(autoSearchList > 0) {
					if(home_searchEditText.getEditableText().toString().trim().length()==0) {
						Log.d(TAG, "hideKeyboardTouchOutside7777777===========");
						animateToHomeView(true);
					} else {
						Log.d(TAG, "hideKeyboardTouchOutside8888888===========");
						clear_search_data.setVisibility(View.INVISIBLE);
						auto_search_list_container.setVisibility(View.VISIBLE);
					}
				 } else { 
					 Log.d(TAG, "hideKeyboardTouchOutside999999999==========="+no_results_found_copy.getVisibility()+"====="+home_auto_search_listview.getVisibility());
					 if(no_results_found_copy.getVisibility() == View.VISIBLE) {
						fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
						
						StringBuffer stringbf = new StringBuffer();
						Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher( home_searchEditText.getEditableText().toString().trim() );
						while (m.find()) {
							m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
						}

						LinearLayout headerTextImage = (LinearLayout) headerView.findViewById(R.id.searchIcon);
						headerTextImage.setVisibility(View.VISIBLE);
						no_results_found_copy.setVisibility(View.VISIBLE);
						String autoSuggestText = String.format(NO_RESULTS_COPY, m.appendTail(stringbf).toString());
						no_results_found_copy.setText(Html.fromHtml(autoSuggestText));
						LinearLayout auto_search_footer_divider = (LinearLayout) footerView.findViewById(R.id.auto_search_footer_divider);
						auto_search_footer_divider.setVisibility(View.GONE);
						Log.d(TAG, "onKeyIme6666====="+"autoSuggestText==="+autoSuggestText+"==="+no_results_found_copy.getVisibility());
						no_results_found_footer_copy.setVisibility(View.GONE);
						footerView.findViewById(R.id.footer_btn_layout).setVisibility(View.VISIBLE);
						auto_search_footer_container.setVisibility(View.VISIBLE);
						LinearLayout header_divider = (LinearLayout) headerView.findViewById(R.id.header_divider);
						header_divider.setVisibility(View.GONE);
						
						if(home_auto_search_listview.getVisibility() == View.GONE) {
							animateToHomeView(true);
						}
					} else {
						auto_search_list_container.setVisibility(View.GONE);
						animateToHomeView(true);
					}
					 
				 }
			 }
		}
		
	}

	
	/**
	 * Expands the home fake search box in place when true is passed. It hides the main list,
	 * focuses the field, sets margins by density and rewires the clear and touch handlers. The pin
	 * layout slides up, and at the end the search box shows, the keyboard is forced and the
	 * suggestion adapter is set. Its TextWatcher drives only suggestions. home_top_toolbar must
	 * already be assigned by launchHomeFromMenu or launchHomeScreenAfterVideo.
	 */
	protected void expandSearchFromHomeActionAnimate( View v1,boolean isAnimate) {
		Log.d(TAG, "expandSearchFromHomeActionAnimate==========");
		
		autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,
				"seafoodsearch",showSearchResultView(),searchClickCallback,false);
		if (isAnimate) {
			
			int displayDPI = getResources().getDisplayMetrics().densityDpi;
			
			fishListView.setVisibility(View.GONE);
			

			homeViewExpanded = true;
			home_searchEditText.setCursorVisible(true);	
			home_searchEditText.setFocusable(true);
			home_searchEditText.setFocusableInTouchMode(true);
			home_searchEditText.requestFocus();
			home_searchEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
			home_searchEditText.setHint("");
			
			LinearLayout home_pinLayout = (LinearLayout) fragmentView.findViewById(R.id.home_pinLayout);
			LinearLayout home_fake_search_btn_layout_layout = (LinearLayout) fragmentView.findViewById(R.id.home_fake_search_btn_layout_layout);
			final LinearLayout home_btns_layout = (LinearLayout) fragmentView.findViewById(R.id.home_btns_layout);
			RelativeLayout home_searchListContainerLayout = (RelativeLayout) fragmentView.findViewById(R.id.home_searchListContainerLayout);
			final RelativeLayout home_expandSearchMainLayout = (RelativeLayout)fragmentView.findViewById(R.id.home_expandSearchMainLayout);
			
			final RelativeLayout home_expandedSearchBoxLayout = (RelativeLayout)fragmentView.findViewById(R.id.home_expandedSearchBoxLayout);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Screens up to xhdpi pull the box right by 20 px; denser screens pull it by 30 px.
			if(displayDPI <= DisplayMetrics.DENSITY_XHIGH){
			layoutParams.setMargins(15, 0, -20, 0); // LEFT, TOP, RIGHT, BOTTOM 
			} else {
				layoutParams.setMargins(15, 0, -30, 0); // LEFT, TOP, RIGHT, BOTTOM
			}
			
			home_expandedSearchBoxLayout.setLayoutParams(layoutParams);
			
			clear_search_data = (Button)fragmentView.findViewById(R.id.clear_search_data);
					fragmentView.findViewById(R.id.clear_search_data).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							firstLetterResults = false;
							showFirstResults = false;
							showFirstResultPos = -1;
							fragmentView.findViewById(R.id.clear_search_data).setVisibility(View.GONE);
							home_searchEditText.setText("");
							home_searchEditText.setFocusable(true);
							auto_search_list_container.setVisibility(View.GONE);
						}
						});
					home_searchEditText.setOnTouchListener(new View.OnTouchListener() {

			            @Override
			            public boolean onTouch(View v, MotionEvent event) {

			            	home_searchEditText.setText("");
			            	clear_search_data.setVisibility(View.VISIBLE);
			    			home_searchEditText.setCursorVisible(true);
			    			home_searchEditText.setFocusable(true);
			    			home_searchEditText.setFocusableInTouchMode(true);
							home_searchEditText.requestFocus();
			                
			                return false;
			            }
					});
					
					// Copied to a final local so the animation listener can read it.
					final int densityDPI2 = displayDPI;
					// Slide the pin layout up, then show the expanded search box
					
					AnimationSet animSet = new AnimationSet(true);	
					final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_hero_slide_bottom_to_top);

					animSet.addAnimation(anim);
					animSet.setFillEnabled(true);
					// Fill-after keeps the pin layout at its slid-up position once the animation
					// ends.
					animSet.setFillAfter(true);
					
					home_pinLayout.startAnimation(animSet);

					anim.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
							if(sfw_intro_video.getVisibility() == View.VISIBLE) {
								sfw_intro_video.setBackgroundResource(R.drawable.home_bg);
							
							}
							home_btns_layout.setVisibility(View.INVISIBLE);
							
							
							Log.d(TAG, "DENSITY_--------------"+getResources().getDisplayMetrics().densityDpi);
							
								// Top padding in pixels chosen by density bucket. For example, 240
								// dpi (HIGH) gets 175, while 420 dpi falls in the default branch
								// between XHIGH and XXHIGH and gets 295.
								switch(densityDPI2)
						        {
						            case DisplayMetrics.DENSITY_LOW:
						            	   
						                Log.d(TAG, "DENSITY_LOWWWWWWWWWWWW");
						                home_expandSearchMainLayout.setPadding(0, 90, 0, 0);
						                break;
						            case DisplayMetrics.DENSITY_MEDIUM:
						                Log.d(TAG, "DENSITY_MEDIUMMMMMMMMMMMMMM");
						                home_expandSearchMainLayout.setPadding(0, 135, 0, 0);
						                break;
						            case DisplayMetrics.DENSITY_HIGH:
						                Log.d(TAG, "DENSITY_HIGHHHHHHHHHHHHHH");
						                home_expandSearchMainLayout.setPadding(0, 175, 0, 0);
						                break;
						            case DisplayMetrics.DENSITY_TV:
						            	home_expandSearchMainLayout.setPadding(0, 215, 0, 0);
						                
						                break;
						            case DisplayMetrics.DENSITY_XHIGH:
						                Log.d(TAG, "DENSITY_XHIGHHHHHHHHHHHH");
						                home_expandSearchMainLayout.setPadding(0, 215, 0, 0);
						                break;
						                
						            default:
						            	 if(densityDPI2 > DisplayMetrics.DENSITY_XHIGH && densityDPI2 < DisplayMetrics.DENSITY_XXHIGH) {
						            		 home_expandSearchMainLayout.setPadding(0, 295, 0, 0);
						            	 } else if(densityDPI2 >= DisplayMetrics.DENSITY_XXHIGH && densityDPI2 < DisplayMetrics.DENSITY_560) {
						            		 home_expandSearchMainLayout.setPadding(0, 345, 0, 0);
						            	 } else if(densityDPI2 >= DisplayMetrics.DENSITY_560 && densityDPI2 < DisplayMetrics.DENSITY_XXXHIGH) {
						            		 home_expandSearchMainLayout.setPadding(0, 425, 0, 0);
						            	 } else if(densityDPI2 >= DisplayMetrics.DENSITY_XXXHIGH) {
						            		 home_expandSearchMainLayout.setPadding(0, 435, 0, 0);
						            	 }           	
						                
						        }
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							 
							
							home_searchListContainerLayout.setVisibility(View.VISIBLE);
							home_expandSearchMainLayout.setVisibility(View.VISIBLE);

							home_fake_search_btn_layout_layout.setVisibility(View.GONE);
							InputMethodManager imgr = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
								imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
							
					
							fragmentView.findViewById(R.id.home_layout_container).setBackgroundResource(R.color.transparent);
							home_auto_search_listview.setAdapter(autoTextEditAdapter);
							
						}
					});
				
			
				

				// Home-view version of the deferred filter. It always shows the suggestion
				// container and applies the same shrink-by-one reset of the fallback. Non-empty
				// text reloads and filters suggestions, and empty text hides them.
				Runnable mHomeFilterTask = new Runnable() {
					public void run() {
						// Search query here.
						Log.d(TAG, "onTextChanged============"+enteredText.toString());
						
						auto_search_list_container.setVisibility(View.VISIBLE);
						home_auto_search_listview.setVisibility(View.VISIBLE);
						
						if((showFirstResultPos-1) == enteredText.toString().trim().length()) {
							Log.d(TAG, "onTextChanged=========="+showFirstResultPos+",,,"+enteredText.toString().trim().length());
							showFirstResults = false;
							firstLetterResults = false;
							showFirstResultPos=-1;
							
							fragmentView.findViewById(R.id.no_list_data).setVisibility(View.GONE);
							headerView.setVisibility(View.GONE);
							footerView.setVisibility(View.GONE);
							
						}
							if(enteredText.toString().trim().length() > 0) {
								autoSearchFishList = FishFactoryNew.retrieveAutoSearchFishInformation(home_searchEditText.getText().toString(), -1,false,getActivity());
								Log.d(TAG, "expandSearchFromHomeActionAnimate onTextChanged=========="+enteredText+"-----"+autoSearchFishList.size());
								
								autoTextEditAdapter = new AutoCompleteTextViewArrayAdapter(mCtx, autoSearchFishList,
								"seafoodsearch",showSearchResultView(),searchClickCallback,false);
								
								home_auto_search_listview.setTextFilterEnabled(true);
								autoTextEditAdapter.getFilter().filter(enteredText.toString().trim());
								home_auto_search_listview.setAdapter(autoTextEditAdapter);
								autoTextEditAdapter.notifyDataSetChanged();
							} else {
								
								showFirstResults = false;
								firstLetterResults = false;
								showFirstResultPos = -1;
								
								home_auto_search_listview.setVisibility(View.GONE);
								home_auto_search_listview.setTextFilterEnabled(true);
								autoTextEditAdapter.getFilter().filter("");
								home_auto_search_listview.setAdapter(autoTextEditAdapter);
							}
					}
				};
				
				
				// Removing the previous watcher means repeated expansions leave only one home
				// watcher on the field.
				home_searchEditText.removeTextChangedListener(homeTextWatcher);
				homeTextWatcher = new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

				
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, 
							int count) {
						enteredText = s;
						
						mHandler.postDelayed(mHomeFilterTask, 10);
					}

					@Override
					public void afterTextChanged(Editable s) {
						if(s.length()>0) {
							clear_search_data.setVisibility(View.VISIBLE);
						} else {
							showFirstResultPos = -1;
							firstLetterResults = false;
							showFirstResults = false;
							clear_search_data.setVisibility(View.INVISIBLE);
						}
					}
				};
				home_searchEditText.addTextChangedListener(homeTextWatcher);
				

				
		}
		
		// Runs whichever value isAnimate has, so the toolbar title always shows after this call.
		this.home_top_toolbar.setVisibility(View.VISIBLE);
		home_top_toolbar.findViewById(R.id.home_title).setVisibility(View.VISIBLE);
		
		}
	
	
	
	/**
	 * Collapses search back to the home view. It clears the text, hides the top nav, keyboard,
	 * search containers and suggestions, shows the fake search box and slides the pin layout down.
	 * homeViewExpanded stays true until the slide ends, when the home buttons reappear.
	 */
	protected void animateToHomeView(boolean isAnimate) {
		if (isAnimate) {
			
			this.home_top_toolbar.findViewById(R.id.home_title).setVisibility(View.GONE);
			
			home_searchEditText.setText("");
			
			topNavFragment.getView().setVisibility(View.GONE);
			Utils.hideKeyboard(getActivity());
						
			final View home_top_toolbar = fragmentView.findViewById(R.id.home_top_toolbar);			
			
			home_top_toolbar.setVisibility(View.VISIBLE);

			LinearLayout home_pinLayout = (LinearLayout) fragmentView.findViewById(R.id.home_pinLayout);
			final LinearLayout home_fake_search_btn_layout_layout = (LinearLayout) fragmentView.findViewById(R.id.home_fake_search_btn_layout_layout);
			final LinearLayout home_btns_layout = (LinearLayout) fragmentView.findViewById(R.id.home_btns_layout);
			final RelativeLayout home_searchListContainerLayout = (RelativeLayout) fragmentView.findViewById(R.id.home_searchListContainerLayout);
			final RelativeLayout home_expandSearchMainLayout = (RelativeLayout)fragmentView.findViewById(R.id.home_expandSearchMainLayout);
			
			final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.home_hero_slide_top_to_bottom);
			home_pinLayout.startAnimation(anim);
			home_expandSearchMainLayout.setVisibility(View.GONE);
			home_searchListContainerLayout.setVisibility(View.GONE);
			auto_search_list_container.setVisibility(View.GONE);
			home_fake_search_btn_layout_layout.setVisibility(View.VISIBLE);
			home_pinLayout.setVisibility(View.VISIBLE);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {

					home_btns_layout.setVisibility(View.VISIBLE);
					homeViewExpanded = false;
				}
			});
		}
	}
	
	
	
	/**
	 * Search-mode entry point that delegates to the full-screen search setup.
	 */
	public void expandSearchFromHomeAction(View v) {
		Log.d(TAG, "expandSearchFromHomeAction========");
		homeViewToExpandedSearchViewStartAnimation(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d(TAG, "onPauseeeeeeeeeee");
			hideKeyboard(getActivity());
			fragmentView.findViewById(R.id.home_view_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.sfw_intro_video).setVisibility(View.GONE);
		} catch (Exception e) {
		} 
		
	}
	
	/**
	 * Treats the keyboard as open when the visible frame ends more than 128 dp above the root's
	 * bottom. At density 2.0 the threshold is 256 px, so a 700 px gap counts and a 100 px gap does
	 * not. The result is stored in the field as well as returned.
	 */
	private boolean isKeyboardShown(View rootView) {
	    final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

	    Rect r = new Rect();
	    rootView.getWindowVisibleDisplayFrame(r);
	    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
	    int heightDiff = rootView.getBottom() - r.bottom;
	    /* Threshold size: dp to pixels, multiply with display density */
	    isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
	    
	    return isKeyboardShown;
	}
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		try {
			Log.d(TAG, "onDestroy==========");
			InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			
			homeViewExpanded =false;
		}
		catch(Exception e) {
			e.printStackTrace();

		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume========="+showFirstResults +",,,," +firstLetterResults);
		if(onPauseVideoStatus) {
			Log.d(TAG, "onResume=========onPauseVideoStatus");
			if(countDownTimer!=null)
				countDownTimer.cancel();
			launchHomeFromMenu();
			checkForDatabaseOverwrite(false);
		}
			
		if(fishListVisible) {
			Log.d(TAG, "onResume=========fishListVisible");
			if(reqFrom != null && reqFrom.equalsIgnoreCase("home")) {
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false,false);
			} else {
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
			}
			
			Log.d(TAG, "==============="+fishListView.getVisibility());
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
			
			fragmentView.findViewById(R.id.home_layout).setBackgroundResource(R.drawable.seafood_bg);
			fragmentView.findViewById(R.id.home_layout_container).setBackgroundResource(R.drawable.seafood_bg);
		}
			
		if(homeViewExpanded) {
			Log.d(TAG, "onResume=========homeViewExpanded");
			animateToHomeView(true);
		}
		
		new WhatsNewAsyncTask().execute(new WhatsNewPayload());
		
		// doInBackground replaces the array element with the fetched list before returning it.
		new PartnersAsyncTask().execute(new ArrayList[]{findPartners});
		
		
	}
	
	ArrayList<String> findPartners;
	
	/**
	 * Starts the intro video and registers this fragment for its completion. Then it begins the
	 * database check with status true and starts the 8-second timer; any exception is ignored.
	 */
	public void playIntroVideo() {
		try {				  
			sfw_intro_video.setVideoURI(Uri.parse(path));
			sfw_intro_video.setVisibility(View.VISIBLE);
			sfw_intro_video.start();
			sfw_intro_video.setOnCompletionListener(this);
			checkForDatabaseOverwrite(true);
			launchTimer();
		}
		catch(Exception e) {
			
		}
	
	}
	
	private void launchTimer() {
		// 8000 ms in 500 ms ticks; onFinish opens the home view after 8 s whether or not the video
		// has ended.
		countDownTimer = new CountDownTimer(8000,500){
			 
			   public void onTick(long millisUntilFinished) {
				   curSecond = millisUntilFinished;
				   videoSecondStatus = false;
			   }
			 
			   public void onFinish() {
				   launchHomeScreenAfterVideo();
			   }
			}.start();
	}

	/**
	 * Reveals the home view after the intro: home background, sustainability shortcut, and pin
	 * layout and toolbar brought in by a 1 s alpha animation. Then comes the location prompt,
	 * gated by PreferencesManager. It also assigns home_top_toolbar, which the expand and collapse
	 * methods need, and both the timer and onCompletion can call it.
	 */
	private void launchHomeScreenAfterVideo() {
		try {				  
			
			Log.d(TAG, "launchHomeScreenAfterVideo dbCallUpdateStatus==============="+dbCallUpdateStatus);
			
			LinearLayout home_pinLayout = (LinearLayout)fragmentView.findViewById(R.id.home_pinLayout);
			home_top_toolbar = (RelativeLayout)fragmentView.findViewById(R.id.home_top_toolbar);
			RelativeLayout home_view_layout = (RelativeLayout)fragmentView.findViewById(R.id.home_view_layout);
			fragmentView.findViewById(R.id.home_layout).setBackgroundResource(R.drawable.home_bg);
			
			fragmentView.findViewById(R.id.sustainable_fake_layout).setOnClickListener( new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
							Log.d(TAG, "sustainable_layout===============");
							Bundle b = new Bundle();
							b.putString("reqFrom", "home");
							actionListener.onMenuDrawItemsClicked("seafood_sustainability",b);
						}
					});
			
			final Animation fadeOutStatus = fadeOutAnimation(1000);
			home_view_layout.setVisibility(View.VISIBLE);
			
			// A single Animation instance is started on both views.
			home_pinLayout.startAnimation(fadeOutStatus);
			
			home_top_toolbar.startAnimation(fadeOutStatus);
			home_top_toolbar.setVisibility(View.VISIBLE);
			
			fadeOutStatus.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			
			PreferencesManager pfMngr = new PreferencesManager(getActivity());
			// The status is set right after prompting, so later calls skip the prompt while the
			// stored status stays true.
			if(!pfMngr.getLocationAlertStatus())  {
				showLocationAlert();
				pfMngr.setLocationAlertStatus(true);
			}
		}
		catch(Exception e) {
			
		}		
	}	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion===============");
        if(dbCallUpdateStatus && !videoSecondStatus) {
        	onCompletionVideoStatus = true;
        	launchHomeScreenAfterVideo();
        } else {
        	onCompletionVideoStatus = false;
        }
        
	}

	/**
	 * Mutable holder, so the background task can fill the passed-in object and return it.
	 */
	private class WhatsNewPayload {
		ArrayList<WhatsNewItem> result;
	}
	
	/**
	 * Fetches what's-new items in the background. On the UI thread it then updates the unseen
	 * count and the stored JSON.
	 */
	private class WhatsNewAsyncTask extends AsyncTask<WhatsNewPayload, Object, WhatsNewPayload> {

		@Override
		protected WhatsNewPayload doInBackground(WhatsNewPayload... params) {
			WhatsNewPayload payload = null;

			try {
				// Any failure leaves payload null.
				params[0].result = MBAStaticCopyFactory.retrieveWhatsNew(getResources().getString(R.string.watsnew_api_url),getActivity());
				payload = params[0];
			}
			catch (Exception e) {
				
			}
			
			return payload;
		}
	
		@Override
		protected void onPostExecute(WhatsNewPayload payload){			
			// Skipped once the fragment is detached.
			if(getActivity()!=null) {
					try {
						// When the fetch failed, payload is null; the exception from reading it
						// lands in the catch and leaves the preferences unchanged.
						UserPreferences prefs = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
						int count = MBAStaticCopyFactory.getWhatsNewCount(prefs.getWhatsNewJson(), payload.result);
						// A non-zero count is capped at 12 (15 new items store 12) and the menu
						// adapter is refreshed. A zero count leaves the stored count and the menu
						// untouched.
						if (count != 0)	{
							if (count > 12)
								count = 12;
							
							prefs.setWhatsNewJsonCount(count);
							actionListener.onRefreshMenuAdapter();
						}
						
						Type listType = new TypeToken<List<WhatsNewItem>>() {}.getType();
						
						// The fetched list replaces the stored JSON, so the next count is computed
						// against this fetch.
						prefs.setWhatsNewJson(MBAStaticCopyFactory.toJson(payload.result, listType));
						
						persistSharedPreferences();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
			}	
		}
	
	}
	
	/**
	 * Loads partner city, state and zip values in the background and hands a non-null result to
	 * the application object.
	 */
	private class PartnersAsyncTask extends AsyncTask<ArrayList<String>, Object, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(ArrayList<String>... params) {
			ArrayList<String> list = null;

			try {
				params[0] = BusinessFactory.retrievePartnersCityStateZipValues(getResources().getString(R.string.partners_api),getActivity(),true);
				Log.d(TAG, "doInBackground===="+params[0].size());
				list = (params[0]);
			}
			catch (Exception e) {
				
			}
			
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<String> payload) {	
			if(getActivity()!=null) {
				try {
					
					if(payload!=null) {
						// Application here is the app's own class in this package, cast from the
						// application context.
						Application applicationInstance = (Application) getActivity().getApplicationContext();
				        applicationInstance.setFindPartnersList(payload);
					} 
				} catch(Exception e) {
					e.printStackTrace();
				}
			}	
		}
	}

	/**
	 * Rebuilds the main fish list for the current text, but only when the list and adapter exist
	 * and the list is visible. Errors are swallowed.
	 */
	public void refreshListAdapter() {
		
		try {
			if(fishListView!=null && fishInfoAdapter!=null && fishListView.getVisibility() == View.VISIBLE) {
				Log.d(TAG, "refreshListAdapter==============="+home_searchEditText.getText().toString());
				if(home_searchEditText.getText().toString().length() > 0) {
					fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword(home_searchEditText.getText().toString(), -1, false, getActivity());
					
					fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
					
					fishListView.setVisibility(View.VISIBLE);
					fishListView.setTextFilterEnabled(true);
					fishInfoAdapter.getFilter().filter(home_searchEditText.getText().toString().trim());
					fishListView.setAdapter(fishInfoAdapter);
				} else  {
					fishListNames = FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, getActivity());
					
					fishListView.setVisibility(View.VISIBLE);
					
					fishInfoAdapter = new FishInfoAdapter(mCtx,R.layout.home_search_fish_list_item, fishListNames,"seafoodsearch", showSearchResultView());
					
					fishListView.setTextFilterEnabled(true);
					fishInfoAdapter.getFilter().filter("");
					fishListView.setAdapter(fishInfoAdapter);
				}
				fishInfoAdapter.notifyDataSetChanged();
			}
		} catch(Exception e) {
		}
	}
	
/**
 * Implemented in showSearchResultView; adapters receive it in their constructors, and its methods
 * update the shared count and fallback fields.
 */
public interface FishNamesCallback {

		public void getAutoSearchListResultCallback(Context ctx, int autosearchListSize,
				boolean isFirstLetterSearch);
		public void getListResultCallback(Context ctx, int listResultCount);

	}

	/**
	 * Handles suggestion taps. With the keyboard down, it reports the search, fills the arguments
	 * Bundle and opens fish details, adding searchFrom ("menu" or "home") and the sushi alias for
	 * sushi rows. With the keyboard up, the tap only hides the cursor and keyboard.
	 */
	AutoCompleteSearchClickCallback searchClickCallback = (new AutoCompleteSearchClickCallback() {
		
		@Override
		public void getSearchResultClickCallback(int position,
				FishInformation fishInfo) {
			
			Log.d(TAG, "isKeyboardShown=========="+isKeyboardShown);
			
			if(!isKeyboardShown) {
				
				EditText searchEditEntry = (EditText) fragmentView.findViewById(R.id.home_searchEditText);
				if(searchEditEntry.getText()!=null && (searchEditEntry.getText().toString().length()>0)) {
					googleAnalyticsTracker.trackScreen("/search/results/"
							+ GAUtils.replaceSpace(searchEditEntry.getText().toString()));
				}
				
				Bundle fishDetailBundle = getArguments();
				fishDetailBundle.putInt("recId", fishInfo.getObjectId());
				fishDetailBundle.putInt("groupId", fishInfo.getGroupId());
				fishDetailBundle.putString("fishTitle", fishInfo.getTitle());
				fishDetailBundle.putString("groupTitle", fishInfo.getGroupTitle());
				fishDetailBundle.putString("searchMode", "seafoodsearch");
				fishDetailBundle.putBoolean("groupHeading", fishInfo.isGroupHeading());
				
				if (startInSearchMode) {
		            fishDetailBundle.putString("searchFrom", "menu" );
		        } else {
			        fishDetailBundle.putString("searchFrom", "home" );
		        }
				
				if(fishInfo.isSushi()) {
					fishDetailBundle.putString("sushiAlias", fishInfo.getSushiAlias());
				}
				
				actionListener.onMenuDrawItemsClicked("fish_details", fishDetailBundle);
				
			} else {
				home_searchEditText.setCursorVisible(false);
				Utils.hideKeyboard(getActivity());
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
			}
		}
	});
	/**
	 * Passed to AutoCompleteTextViewArrayAdapter, which receives searchClickCallback as its
	 * implementation for row taps.
	 */
	public interface AutoCompleteSearchClickCallback {

		public void getSearchResultClickCallback(int position,
				FishInformation fishInfo);

	}
}
