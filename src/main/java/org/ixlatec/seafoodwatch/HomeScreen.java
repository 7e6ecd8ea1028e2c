/*
 * Hosts the app's content area: string route keys passed to onMenuDrawItemsClicked pick a fragment
 * to swap into the contentFragment container, and the back key maps the current fragment and its
 * arguments to one of those routes. It also drives sharing through the Facebook SDK; when there is
 * no access token the login button is clicked, and its success callback replays the share kind
 * stored in PreferencesManager. Location searches run as a chain: a GPS fix or a geocoded place
 * name feeds QueryLocationResultsAsyncTask, which fetches partners, names the place, sorts results
 * by distance and hands them to the fragment's callback. When the activity resumes after a pause,
 * it compares the app version with the stored one, recreates the data database if they differ, and
 * starts a database update whose callback refreshes the visible list. The fields mContentFragment,
 * location_gps, gaLocationName and geo are shared between these paths.
 */
package org.ixlatec.seafoodwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dalvitec.database.SQLiteDatabaseAccessLayer;
import com.dalvitec.listener.DeviceLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ixlatec.seafoodwatch.adapters.MenuAdapter;
import org.ixlatec.seafoodwatch.bo.DBUpdateAsyncTask;
import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.Region;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.menudrawer.MenuDrawer;
import org.ixlatec.seafoodwatch.menudrawer.Position;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.Utils;

public class HomeScreen extends AbstractMenuActivity implements
		HomeFragment.HomeFragmentListener, MenuAdapter.MenuListener, FragmentActionListener, AbstractMenuActivity.BackButtonListener 
{
	private String PENDING_REQUEST_BUNDLE_KEY;
	/**
	 * Created anew on each find-location search and read by both background tasks; the
	 * reverse-geocoding step in QueryLocationResultsAsyncTask is skipped while it is null.
	 */
	Geocoder geo;
	/**
	 * Coordinates of the last place name geocoded by GeocodeResultsAsynchTask, passed on as the
	 * query payload's location.
	 */
	Location location_manual;
	/**
	 * First address line of the last geocoded place; when non-empty it becomes the location name
	 * in analytics screen paths instead of a reverse-geocoded one.
	 */
	String gaLocationName=null;
	// Facebook Code
	private static final String PREVIOUS_VERSION_PREF = "PreviousAppVersion";
	/**
	 * Permission the current access token must list before ShareApi may post directly when the
	 * share dialog can't be shown.
	 */
	private static final String PERMISSION = "publish_actions";
	/**
	 * Callback and search type saved by showFindYourLocationListAction, so the location fix that
	 * arrives later through populateLocationAndExecuteSearchAction can start the search with them.
	 */
	FindLocationListFragment.OnLocationDataReceived gpsOnLocationDataReceived;
	String gpsSearchType;
	int resumeCountForFB=0;
	/**
	 * Login button from the layout; the share methods click it programmatically when no access
	 * token exists, and its success callback resumes the share.
	 */
	LoginButton fbLoginBtn;
	/**
	 * Shared by the login button and the share dialog; onActivityResult forwards every result here
	 * so their callbacks fire.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Set once in onCreate; when true every share method shows the dialog, otherwise it falls back
	 * to ShareApi or records a pending action.
	 */
	boolean canPresentShareDialog;
	boolean pendingRequest;
	/**
	 * Bundle key under which onSaveInstanceState stores the pending action's enum name.
	 */
	String PENDING_ACTION_BUNDLE_KEY = "org.ixlatec.seafoodwatch:PendingAction";
	/**
	 * Set to POST_STATUS_UPDATE when a share could neither show the dialog nor post directly; a
	 * cancelled login or an authorization error resets it to NONE.
	 */
	PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Kinds of share still waiting on login or permission; the constant's name is what is saved to
	 * and read back from the instance bundle.
	 */
	public enum PendingAction
	{
		NONE,POST_STATUS_UPDATE;
	}
	
	private static final String TAG = HomeScreen.class.getSimpleName();
	/**
	 * Set to "Search" only by the seafood_search route; while it is non-null, the drawer-close and
	 * back-key handling skip the expanded home view logic, and several back-key paths that return
	 * home reset it to null.
	 */
	String searchRequest = null;
	/**
	 * Last fragment built by onMenuDrawItemsClicked; it is copied into mContentFragment after
	 * routing, so a key that matches no route re-records the fragment from the previous call.
	 */
	Fragment fragment = null;
	String tag = null;
	/**
	 * True from the start of checkForDatabaseOverwrite until the update callback runs.
	 */
	boolean isDBUpdating = false;
	/**
	 * Passed as-is to DBUpdateAsyncTask.
	 */
	boolean dbCallStatus = false;
	/**
	 * Set by onPause and checked in onResume, so the database version check runs only on resumes
	 * that follow a pause, not on first launch; it is not cleared, so every later resume checks
	 * again.
	 */
	boolean appInBg = false;
	/**
	 * True means the last partner query found the device offline; it is false after an online run,
	 * and onPostExecute reads it to choose the no-connection callback and then clears it.
	 */
	boolean onlineStatus = false;
	/**
	 * This activity, kept for use as a Context inside anonymous classes and background tasks.
	 */
	Activity mActivity;
	/**
	 * Built in checkForDatabaseOverwrite with the loading layout, no title and bottom gravity.
	 */
	Dialog dbLoadingDialog;
	TopNavigationFragment topNavFragment;
	/**
	 * Sets up the Facebook SDK, the share dialog and the drawer content, then either restarts the
	 * whole process when restored from saved state or loads the home fragment with its splash.
	 * Order matters here: the SDK is initialised before any Facebook object is created, and the
	 * callback manager exists before the share dialog and login button register on it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached fragment manager; routing itself calls getSupportFragmentManager directly.
		frgmtMgr = getSupportFragmentManager();
		mActivity=this;			
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, shareCallback);		
		// The layout is set through the drawer, which owns the content view, before the login
		// button is looked up below.
		mMenuDrawer.setContentView(R.layout.home_phone);
		loadMenuDrawer();
		// When the drawer finishes closing over an expanded home view outside search mode, the
		// soft keyboard is reopened for the home search field; any exception in this handler is
		// swallowed.
		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			
			@Override
			public void onDrawerStateChange(int oldState, int newState) {
				try{
					if (newState == MenuDrawer.STATE_CLOSED && mContentFragment!=null && mContentFragment instanceof HomeFragment && searchRequest == null) {
						if(((HomeFragment)mContentFragment).homeViewExpanded){
						    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.showSoftInput(((HomeFragment)mContentFragment).home_searchEditText, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				}catch(Exception e){}
			}
			
			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
			}
		});
		// A restored instance is not rebuilt in place: an RTC alarm relaunches HomeScreen about
		// 100 ms later and System.exit ends the current process. FLAG_CANCEL_CURRENT drops any
		// earlier pending intent with the same request code, so only the new one fires.
		if (savedInstanceState!=null) {
			// Restart the activity when it is being restored from a saved state
			Intent mStartActivity = new Intent(mActivity, HomeScreen.class);
			int mPendingIntentId = 123456;
			PendingIntent mPendingIntent = PendingIntent.getActivity(mActivity, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
			System.exit(0); 
		} else {
			// Fresh start: show the home fragment with showSplash true.
			onMenuDrawItemsClicked("home_screen", null);
		}		
		// facebook code---
		fbLoginBtn = (LoginButton) findViewById(R.id.fb_login_btn);
		// A successful login replays the share kind held in PreferencesManager. Type "1" shares
		// fish info from the three stored fields, passed by position as group title, share URL and
		// image URL. Type "2" or "3" shares the stored business partner title. Any other value
		// posts the generic app link.
		fbLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {	
				Log.d(TAG, "onSuccess!");
				
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if(accessToken != null)
				{
					Log.d(TAG, "accessToken present:::perform share--"+accessToken);
					Log.d(TAG, "mContentFragment:::::"+mContentFragment);
					PreferencesManager pMngr = PreferencesManager.instance(mActivity);
					String fbShareType = pMngr.getFBShareType();
					if(fbShareType.equals("1"))
					{
						// Fish info share
						String[] fishInformation = pMngr.getFishInformation();
						shareFishInfoOnFB(fishInformation[0], fishInformation[1], fishInformation[2]);
					}
					else if(fbShareType.equals("2") || fbShareType.equals("3"))
					{
						// Location Share
						locationShareOnFB(pMngr.getBusinessPartnerTitle());
					}else{
						performLinkShare(0);
					}
				}
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "onCancel!");
				// Cancelling the login drops any share that was waiting on it.
				if (pendingAction != PendingAction.NONE) {
					pendingAction = PendingAction.NONE;
				}
			}

			@Override
			public void onError(FacebookException exception) {
				Log.d(TAG, "onError!");
				// Only an authorization failure clears the pending share; other errors leave it
				// set.
				if (pendingAction != PendingAction.NONE 
						&& exception instanceof FacebookAuthorizationException) {
					pendingAction = PendingAction.NONE;
				}
			}
		});
	    // Reads back the pending share kind by enum name; valueOf needs exactly the name written
	    // in onSaveInstanceState.
	    if (savedInstanceState != null) {
	        String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
	        pendingAction = PendingAction.valueOf(name);
	    }
	    // Checked once, so whether a link share dialog can be shown decides the share path for the
	    // life of the activity.
	    canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
	    
	    Log.d(TAG, "onResumne=======HomeSCreen Create===========");
	}
	
	// facebook code---
	private boolean hasPublishPermission() {
		// True only when there is a current token whose permissions include publish_actions; with
		// no token, the short-circuit skips getPermissions.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
	}
	
	// facebook code---
    public FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() 
	{
		// The share callback only logs the outcome; none of its three results changes
		// pendingAction or the screen.
		@Override
		public void onCancel() {
			Log.d(TAG, "Canceled");
		}

		@Override
		public void onError(FacebookException error) {
			Log.d(TAG, String.format("Error: %s", error.toString()));
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d(TAG, "Success!");
		}
	};
	
	
	/**
	 * Adds the pending share kind to the superclass's saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		Log.d(TAG, "onSaveInstanceState===========");
	}

	/**
	 * Every result goes to the Facebook callback manager, which routes login and share dialog
	 * results to the callbacks registered in onCreate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult========");
	}
	
	
	/**
	 * Overload that passes no fragment tag.
	 */
	private FragmentTransaction replaceContentFragment( Fragment frgmt, FragmentTransaction frgmtTxn){
		return replaceContentFragment(frgmt, frgmtTxn, null);
	}
	

	/**
	 * Records the fragment as mContentFragment and queues a replace of the contentFragment
	 * container on the given transaction; nothing is committed here. A null fragment returns the
	 * transaction unchanged and leaves mContentFragment as it was.
	 */
	private FragmentTransaction replaceContentFragment( Fragment frgmt, FragmentTransaction frgmtTxn, String tag){
		if(frgmt!=null){
			this.mContentFragment = frgmt;
			frgmtTxn= frgmtTxn.replace(R.id.contentFragment, frgmt, tag);
		}else{
			return frgmtTxn;
		}
		return frgmtTxn;
	}
	/**
	 * Maps the back key to a route based on the current content fragment and its navFrom argument,
	 * rebuilding the previous screen through onMenuDrawItemsClicked instead of popping the back
	 * stack. The first matching case wins. An open menu drawer is closed; an expanded home view
	 * collapses; an unexpanded home view outside search mode finishes the activity; an open
	 * right-hand info drawer is closed before any navigation. The method returns false in every
	 * case, and exceptions are printed and swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        // check if the menu is visible and close it if it is
	    	String navFrom=null;
	       
	    	try
	 		{
		        if (mMenuDrawer.isMenuVisible()) {
		            mMenuDrawer.toggleMenu();
		        }
		        else if(mContentFragment instanceof HomeFragment && searchRequest==null){
		        	Log.d(TAG, "onKey =================0000==="+((HomeFragment)mContentFragment).homeViewExpanded);
		        	if(((HomeFragment)mContentFragment).homeViewExpanded){
		        		 Log.d(TAG, "onKey =================111111");
		        		((HomeFragment)mContentFragment).animateToHomeView(true);
		        	}else{
		        		 Log.d(TAG, "onKey =================222222");
		        		finish();
		        	}
		        }
		        else if(mContentFragment instanceof WhatsDetailFragment){
		        	onMenuDrawItemsClicked("whats_new", null);
		        }else{
		        	// navFrom is read once, before the per-fragment cases; a fragment created
		        	// without arguments leaves it null.
		        	if(mContentFragment.getArguments()!=null)
		        	navFrom=mContentFragment.getArguments().getString("navFrom");
		        	/* Back Navigations from find location and Location Details page*/
		        	if(mContentFragment instanceof LocateDetailFragment)
		        	{
		        		 // An open partner info drawer is closed first; otherwise the location
		        		 // list is rebuilt from the details page's own arguments.
		        		 if(mPartnerInfoDrawer!=null && mPartnerInfoDrawer.isMenuVisible()){
		        				mPartnerInfoDrawer.closeMenu();
		 				}else{		 				
		 					Bundle backBundle = mContentFragment.getArguments();		 					
		 					onMenuDrawItemsClicked("back_location_details", backBundle);
		 				}
		        	}
		        	// Back Navigation from find your location page
		        	else if(mContentFragment instanceof FindYourLocationFragment){
		        		
		        		if(mPartnerInfoDrawer!=null && mPartnerInfoDrawer.isMenuVisible()){
		        			mPartnerInfoDrawer.closeMenu();
		        		}else{					
		        			// clickFrom defaults to "menu"; only a page opened from home returns
		        			// home, and any other origin reopens the menu drawer.
		        			String clickfrom = "menu";
		        			if(mContentFragment.getArguments().getString("clickFrom")!=null)
		        				clickfrom =  mContentFragment.getArguments().getString("clickFrom");
		        			if(clickfrom.equalsIgnoreCase("home")){
		        				onMenuDrawItemsClicked("home", null);
		        				searchRequest = null;		        				
		        			}else{
		        				onDrawerClicked();
		        			}  
		        		}
		        	}
		        	// Back Navigation from location and add sustainable page from phone option
		        	else if(mContentFragment instanceof DisplayLocationAndSeafoodFragment){
		        		// The fragment's own argument bundle is edited and reused for the previous
		        		// screen, so flags such as isSeafoodAdded travel back with it. For
		        		// example, navFrom find_sustainable_seafood with isSeafoodAdded true
		        		// clears the flag and reopens the seafood selection; with the flag false,
		        		// the location details page is rebuilt.
		        		Bundle backBundle = mContentFragment.getArguments();
		        		backBundle.putString("navFrom", navFrom);
		        		if(navFrom!=null && navFrom.equalsIgnoreCase("find_sustainable_seafood")){
		        			if(backBundle.getBoolean("isSeafoodAdded")){
		 						backBundle.putBoolean("isSeafoodAdded", false);
		 						backBundle.putString("navFrom", "find_sustainable_seafood");
		        				onMenuDrawItemsClicked("back_add_seafood_select_seafood", backBundle);	 						
		 					}else{
		 						backBundle.putString("navFrom", "find_sustainable_seafood");
		 						onMenuDrawItemsClicked("back_display_location_details", backBundle);
		 					}		 					
		        		}else if(navFrom!=null && navFrom.equalsIgnoreCase("add_sustainable_food")){
		        			
		        			// From add_sustainable_food, the add-seafood location list is shown
		        			// when nothing was added, or when seafood was added from fish details;
		        			// only an add that did not come from fish details returns to the
		        			// seafood selection.
		        			if(backBundle.getString("fromFishDetails")!=null &&backBundle.getString("fromFishDetails").equalsIgnoreCase("fishDetail") 
		        					&& backBundle.getBoolean("isSeafoodAdded")){
		        				onMenuDrawItemsClicked("back_add_seafood", backBundle);
		 					}else if(backBundle.getBoolean("isSeafoodAdded")){
		 						onMenuDrawItemsClicked("back_add_seafood_select_seafood", backBundle);
		 					}else{
		 						onMenuDrawItemsClicked("back_add_seafood", backBundle);
		 					}		 					
		        		}
		        		else{
		        			onMenuDrawItemsClicked("home", null);
		        			searchRequest = null;
		        		}
		        		
		        		
		        	}
		        	
		        	// back navigation from selecyt seafood screen
		        	else if(mContentFragment instanceof SelectSeafoodFragment){
		        	// Both outcomes for add_sustainable_food open the add-seafood location list;
		        	// the only difference is that isSeafoodAdded is cleared first when set. Any
		        	// other origin returns to location details tagged find_sustainable_seafood.
		        	Bundle backBundle = mContentFragment.getArguments();
		        		
		        		if(navFrom!=null && navFrom.equalsIgnoreCase("add_sustainable_food")){
		        			
		        			if(backBundle.getBoolean("isSeafoodAdded")){
		 						backBundle.putBoolean("isSeafoodAdded", false);
		        				onMenuDrawItemsClicked("back_add_seafood", backBundle);
		 					}else{
		 						onMenuDrawItemsClicked("back_add_seafood", backBundle);
		 					}
		        		}else{
		        			backBundle.putString("navFrom", "find_sustainable_seafood");
		        			onMenuDrawItemsClicked("back_display_location_details", backBundle);
		        		}
		        	}
		        	
		        	// back navigation from phone option submit seafood screen
		        	else if(mContentFragment instanceof SubmitSeafoodFragment){
		        		// The submit screen returns to the location-and-seafood page with its own
		        		// bundle and origin.
		        		Bundle backBundle = mContentFragment.getArguments();
		        		backBundle.putString("navFrom", navFrom);
	        			onMenuDrawItemsClicked("back_location_and_seafood", backBundle);
	        			
		        	}
		        	// Back navigation from add a business screen
		        	else if(mContentFragment instanceof AddABusinessFragment){
		        		// A fresh bundle is used, so none of the add-business screen's arguments
		        		// are carried back.
		        		Bundle backBundle = new Bundle();	        		
		        		backBundle.putString("navFrom", "add_sustainable_food");
						onMenuDrawItemsClicked("back_add_seafood", backBundle);
		        	}
		        	/* Back Navigations from fish details to Sustainablity and Seafood A/Z page*/
		        	else if(mContentFragment instanceof FishInformationDetailsFragment){
		        		// An open fish info drawer closes first. Otherwise navFrom picks the
		        		// screen to rebuild: the sushi or seafood A to Z list, the location
		        		// details page, or, for any other origin or none, the home fragment in
		        		// search mode.
		        		if(mFishInfoDrawer!=null && mFishInfoDrawer.isMenuVisible()){
			 				mFishInfoDrawer.closeMenu();
			 			}else{
			 				Bundle backBundle = mContentFragment.getArguments();	
			 				if(navFrom!=null && navFrom.equalsIgnoreCase("sushiaz"))
				 			{
			 					Bundle fragmentBundle = mContentFragment.getArguments();	 							 					
				 				onMenuDrawItemsClicked("back_sushiaz", fragmentBundle);
				 			}
				 			else if(navFrom!=null && navFrom.equalsIgnoreCase("seafoodaz"))
				 			{	
			 					Bundle fragmentBundle = mContentFragment.getArguments();		
				 				onMenuDrawItemsClicked("back_seafoodaz", fragmentBundle);
				 			}		 				
				 			else if(navFrom!=null && navFrom.equalsIgnoreCase("find_sustainable_seafood"))
				 			{				 							 				
				 				onMenuDrawItemsClicked("back_display_location_details", backBundle);
				 			}else{
				 				
				 				// The flags are set on the fish details bundle itself; the
				 				// seafood_search route then sets the same two flags again.
				 				Bundle fragmentBundle = backBundle;
				 				fragmentBundle.putBoolean("showSplash", false);
				 				fragmentBundle.putBoolean("SearchMode", true);
				 				onMenuDrawItemsClicked("seafood_search", fragmentBundle);
				 				
				 				
				 			}
			 			}
		        		
		          		 
		        	}
		        	else if(mContentFragment instanceof SustainableSeafoodFragment || mContentFragment instanceof SearchSeafoodSushiAZFragment){
		        		
			        	// The list returns home only when it was opened with reqFrom "home"; other
			        	// origins reopen the menu drawer, and a list with no arguments leaves the
			        	// key unhandled.
			        	Log.d(TAG, "mContentFragment.getArguments()=========="+mContentFragment.getArguments());
			        	if(mContentFragment.getArguments()!=null)
			        	{
			        		if(mContentFragment.getArguments().getString("reqFrom").equalsIgnoreCase("home"))
			        			onMenuDrawItemsClicked("home", null);
			        		else
			        			onDrawerClicked();			
			        	}
			        	
		        	}

		        	/* Back Navigations from General Pages */
		        	else if(mContentFragment instanceof AboutSeafoodFragment || mContentFragment instanceof WhatsNewFragment 
		                		||mContentFragment instanceof GlossaryFragment ||mContentFragment instanceof AppFeedbackFragment|| mContentFragment instanceof ShareThisAppFragment )
                	{
		        		// General information pages all go back by reopening the menu drawer.
		        		onDrawerClicked();
                	}
		        	else if(mContentFragment instanceof HomeFragment ){		        		
		        		// Reached by a HomeFragment in search mode. reqFrom "menu" reopens the
		        		// drawer and a missing reqFrom goes home. Any other reqFrom, or a fragment
		        		// without arguments, does nothing.
		        		if(mContentFragment.getArguments()!=null)
		        		{
		        			if(mContentFragment.getArguments().getString("reqFrom")!=null)
		        			{
		        				if(mContentFragment.getArguments().getString("reqFrom").equalsIgnoreCase("menu")){
		        					onDrawerClicked();	
		        				}
		        			}
		        			else
	    					onMenuDrawItemsClicked("home", null);
		        		}
		        	}    	
		        	
		        	else {
		        		// GO TO HOMESCREEN
		        		onMenuDrawItemsClicked("home", null);
		        		// Any other fragment returns home and leaves search mode.
		        		searchRequest = null;
		        	 }	 
		        }
	 		}catch (Exception e) {
			  e.printStackTrace();
			}
	        
	        return false;
	       
		 }
		return false;
	}
	

	@Override
	public void onFinish() {
		Log.d(HomeScreen.class.getSimpleName(), "onFinish=======");
		finish();
	}
	
	@Override
	protected void onMenuItemClicked() {
		mMenuDrawer.closeMenu();
	}

	@Override
	protected int getDragMode() {
	    return MenuDrawer.MENU_DRAG_CONTENT;
	}
	  
	@Override
	protected Position getDrawerPosition() {
	    return Position.LEFT;
	 }
	 
	/**
	 * Hides the keyboard, scrolls the menu list back to its first item and toggles the drawer, so
	 * every path back to the menu shows the list from its top.
	 */
	@Override
	public void onDrawerClicked() {
			Utils.hideKeyboard(this);
			mList.smoothScrollToPosition(0);
		    mMenuDrawer.toggleMenu(true);		    
	}

	/**
	 * Central router. The route key, compared ignoring case, picks a fragment class and its
	 * arguments; the fragment replaces the content container, pending transactions are flushed,
	 * and the new transaction is committed through Utils.commit. Forward routes add to the back
	 * stack; no back_ route, nor fish_details, the what's-new detail or share_app, does. Several
	 * routes edit and reuse the caller's bundle. An unknown key builds nothing and commits an
	 * empty transaction, and any exception is printed and swallowed.
	 */
	@Override
	public void onMenuDrawItemsClicked(String fragmentToLoad, Bundle fragmentBundle) 
	{
		try{
			
			// This transaction is committed only when no route matches; each branch starts its
			// own.
			FragmentTransaction frgmtTxn = getSupportFragmentManager().beginTransaction();
			Log.d(TAG, "onMenuDrawItemsClicked==========="+fragmentToLoad);
			// A caller's bundle, when given, is reused and gets searchMode set; sushi_az does the
			// same with "sushiaz".
			if(fragmentToLoad.equalsIgnoreCase("seafood_az")){
				
				fragment = new SearchSeafoodSushiAZFragment();
				Bundle b;
				if(fragmentBundle!=null){
					b = fragmentBundle;
				}else{
					b = new Bundle();
				}
				b.putString("searchMode", "seafoodaz");
				fragment.setArguments(b);
				Log.d(TAG, "bundle=================="+b);
			    frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			   
			}
			
			else if(fragmentToLoad.equalsIgnoreCase("sushi_az"))
			{
				
				fragment = new SearchSeafoodSushiAZFragment();
				Bundle b;
				if(fragmentBundle!=null){
					b = fragmentBundle;
				}else{
					b = new Bundle();
				}
				b.putString("searchMode", "sushiaz");
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("seafood_search"))
			{
				// Search mode: searchRequest is set so the back key and the drawer-close handling
				// treat this home fragment as a search screen, and the splash is turned off.
				fragment = new HomeFragment();
				searchRequest = "Search";
				if(fragmentBundle==null)
					fragmentBundle = new Bundle();
				fragmentBundle.putBoolean("showSplash", false);
				fragmentBundle.putBoolean("SearchMode", true);
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if (fragmentToLoad.equalsIgnoreCase("home")) {				
				// home and home_screen differ only in showSplash; only home_screen, used at
				// launch, shows the splash.
				fragment = new HomeFragment();
				Bundle b = new Bundle();
				b.putBoolean("showSplash", false);
				b.putBoolean("SearchMode", false);
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}  
			else if(fragmentToLoad.equalsIgnoreCase("home_screen")){
				fragment = new HomeFragment();
				Bundle b = new Bundle();
				b.putBoolean("showSplash", true);
				b.putBoolean("SearchMode", false);
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			
			else if(fragmentToLoad.equalsIgnoreCase("fish_details"))
			{
				fragment = new FishInformationDetailsFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction());
			}
			
			else if(fragmentToLoad.equalsIgnoreCase("whats_new"))
			{
				fragment = new WhatsNewFragment();
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("glossary")){
				fragment = new GlossaryFragment();
				frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			
			}
			else if(fragmentToLoad.equalsIgnoreCase("send_feedback")){
				fragment = new AppFeedbackFragment();
					frgmtTxn = replaceContentFragment(fragment, getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase(" watsnew_detail")){
				fragment = new WhatsDetailFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
				
				
			}
			else if(fragmentToLoad.equalsIgnoreCase("share_app")){
				// clickFrom records the origin for the share page.
				fragment = new ShareThisAppFragment();
				Bundle b = new Bundle();
				b.putString("clickFrom", "share_app");
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			
			}else if(fragmentToLoad.equalsIgnoreCase("about_seafood")){
				fragment = new AboutSeafoodFragment();
				Bundle b = new Bundle();
				b.putString("clickFrom", "about_seafood");
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			
			}
			else if(fragmentToLoad.equalsIgnoreCase("seafood_sustainability")){
				fragment = new SustainableSeafoodFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("add_sustainable_food")){
				// Adding seafood starts from the location search page tagged add_sustainable_food.
				fragment = new FindYourLocationFragment();
				if(fragmentBundle==null)
					fragmentBundle = new Bundle();
				fragmentBundle.putString("navFrom", "add_sustainable_food");
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("location_and_seafood_page")){
				fragment = new DisplayLocationAndSeafoodFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn =  replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));	
			}
			else if(fragmentToLoad.equalsIgnoreCase("add_seafood")){
				fragment = new SelectSeafoodFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("submit_seafood")){
				fragment = new SubmitSeafoodFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("find_sustainable_seafood")){				
				// Starting a find clears the cached search keyword, business list and both partner
				// image states, so the page opens without a previous search. A caller's bundle is
				// also marked backClick; a new bundle is not.
				UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
				UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
				UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(null);
				UserPreferencesSingleton.getSharedInstance().setFindBusinessList(null);
				fragment = new FindYourLocationFragment();
				if(fragmentBundle!=null){
					fragmentBundle.putBoolean("backClick", true);
					fragmentBundle.putString("navFrom", "find_sustainable_seafood");	
				}else{
					fragmentBundle = new Bundle();
					fragmentBundle.putString("navFrom", "find_sustainable_seafood");	
				}
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
				
			}
			else if(fragmentToLoad.equalsIgnoreCase("find_sustainable_seafood_from_home")){
				// Same reset as find_sustainable_seafood, but always with a new bundle marked
				// clickFrom home, which makes the back key on that page return home.
				UserPreferencesSingleton.getSharedInstance().setFindBusinessList(null);
				UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
				UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
				UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(null);
				fragment = new FindYourLocationFragment();		
				Bundle fragmentBundle1 = new Bundle();				
				fragmentBundle1.putString("navFrom", "find_sustainable_seafood");
				fragmentBundle1.putString("clickFrom", "home");
				fragment.setArguments(fragmentBundle1);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));	
			}
			else if(fragmentToLoad.equalsIgnoreCase("locations_details_page")){
				fragment = new LocateDetailFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("add_business")){
				fragment = new AddABusinessFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			else if(fragmentToLoad.equalsIgnoreCase("location_feedback")){
				fragment = new LocationFeedbackFragment();
				fragment.setArguments(fragmentBundle);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction().addToBackStack(null));
			}
			/* Back navigations from Location Details page */
			else if(fragmentToLoad.equalsIgnoreCase("back_find_sustainable_seafood"))
 			{				
 				// backClick is false here, unlike back_location_details and back_add_seafood,
 				// which set it true on the caller's bundle.
 				fragment = new FindYourLocationFragment();
 				Bundle b = new Bundle();
 				b.putBoolean("backClick", false);
 				b.putString("navFrom", "find_sustainable_seafood");
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
 			}else if(fragmentToLoad.equalsIgnoreCase("back_add_sustainable_seafood"))
 			{				
 				fragment = new FindYourLocationFragment();
 				Bundle b = new Bundle();
 				b.putBoolean("backClick", false);
 				b.putString("navFrom", "add_sustainable_food");
				fragment.setArguments(b);
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
 			}
			else if(fragmentToLoad.equalsIgnoreCase("back_location_details"))
 			{				
 				// setArguments is called again after the bundle is filled, so a null caller bundle
 				// is replaced by the new one; back_add_seafood below does the same.
 				fragment = new FindYourLocationFragment();
 				fragment.setArguments(fragmentBundle);
 				if(fragmentBundle==null)
 					fragmentBundle = new Bundle();
 				fragmentBundle.putString("navFrom", "find_sustainable_seafood");
 				fragmentBundle.putBoolean("backClick", true);
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
 			}
			/* Back navigations from Location and Add Sustainablity Page */
			else if(fragmentToLoad.equalsIgnoreCase("back_display_location_details"))
			{			
				// A null bundle stays null; only a given bundle is marked backClick.
				fragment = new LocateDetailFragment();
				if(fragmentBundle!=null)
					fragmentBundle.putBoolean("backClick", true);								
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			else if(fragmentToLoad.equalsIgnoreCase("back_add_seafood"))
 			{				
 				fragment = new FindYourLocationFragment();
 				fragment.setArguments(fragmentBundle);
 				if(fragmentBundle==null)
 					fragmentBundle = new Bundle();
 				fragmentBundle.putString("navFrom", "add_sustainable_food");
 				fragmentBundle.putBoolean("backClick", true);
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
 			}
			/*Back navigations from add seafood page to location and add suainablity page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_location_and_seafood"))
			{				
				fragment = new DisplayLocationAndSeafoodFragment();										
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			/*Back navigations from select seafood page to add seafood page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_add_seafood_list"))
			{				
				fragment = new DisplayLocationAndSeafoodFragment();										
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			/* Back navigations Sustainable Seafood list to Add Seafood Page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_add_seafood_select_seafood"))
			{		
				// Any navFrom other than add_sustainable_food is rewritten to
				// find_sustainable_seafood before the selection screen reopens.
				System.out.println("fragmentBundle==========="+fragmentBundle);
				fragment = new SelectSeafoodFragment();
				if(fragmentBundle.getString("navFrom").equalsIgnoreCase("add_sustainable_food"))
					fragmentBundle.putString("navFrom", "add_sustainable_food");
				else
					fragmentBundle.putString("navFrom", "find_sustainable_seafood");				
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			/*Back navigations Find base page to seafood az page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_seafoodaz"))
			{				
				fragment = new SearchSeafoodSushiAZFragment();
				mContentFragment = fragment;
				Bundle b;
				if(fragmentBundle!=null){
					b = fragmentBundle;
				}else{
					b = new Bundle();
				}
				// Both A to Z back routes reuse the fish details bundle, so its arguments come
				// along with the new searchMode.
				b.putString("searchMode", "seafoodaz");
				fragment.setArguments(b);					
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			/*Back navigations Find base page to sushi az page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_sushiaz"))
			{				
				fragment = new SearchSeafoodSushiAZFragment();
				mContentFragment = fragment;
				Bundle b;
				if(fragmentBundle!=null){
					b = fragmentBundle;
				}else{
					b = new Bundle();
				}
				b.putString("searchMode", "sushiaz");
				fragment.setArguments(b);	
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
			/* Back navigations from fish details page*/
			else if(fragmentToLoad.equalsIgnoreCase("back_fish_details"))
			{				
				fragment = new FishInformationDetailsFragment();
				fragment.setArguments(fragmentBundle);				
				frgmtTxn = replaceContentFragment(fragment,getSupportFragmentManager().beginTransaction());
			}
		
			// Records the new fragment even when replaceContentFragment has already done so.
			mContentFragment = fragment;
			// Runs transactions that were already committed first, so the new replace is applied
			// after them.
			getSupportFragmentManager().executePendingTransactions();
			Utils.commit(frgmtTxn, getSupportFragmentManager());
		}catch (Exception e)  {
			e.printStackTrace();
		} 		
	}
	
	


	// facebook code - share link on FB
	public void performLinkShare(int shareType) {
		// Builds a link share of the app URL resource with a fixed title and the share_app text as
		// description.
		Profile profile = Profile.getCurrentProfile();
		String contentTitle = "Monterey Bay Aquarium Seafood Watch";
		String description = ctx.getString(R.string.share_app);
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                  .setContentTitle(contentTitle)
                                                  .setContentDescription(
                                                         description)
                                                  .setContentUrl(Uri.parse(ctx.getString(R.string.sfw_app_url)))
                                                  .build();
        // Three-way choice shared by every share method: show the dialog when possible, post
        // directly through ShareApi when there is a profile and publish permission, or otherwise
        // only set pendingAction without posting anything.
        if (canPresentShareDialog) {
        	shareDialog.show(linkContent);  
        } else if (profile != null 
        		&& hasPublishPermission()){
            ShareApi.share(linkContent, shareCallback);
        }
        else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
	}
	
	/**
	 * With a token, the app link is shared at once. Without one, the login button is clicked, and
	 * its success callback later shares by the stored share type rather than by this call's
	 * argument.
	 */
	@Override
	public void shareOnFacebook(int shareType){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null)
		{
			Log.d(TAG, "accessToken present:::perform share--"+accessToken);			
			performLinkShare(shareType);
		}else{
			Log.d(TAG, "accessToken not present:::user to login--"+accessToken);
			fbLoginBtn.performClick();
		}
		
	}
	
	/**
	 *  FISH INFO SHARING - START
	 */
	@Override
	public void shareFishInfoOnFB(String groupTitle, String shareUrl, String imageUrl)
	{
		// Same token check as shareOnFacebook; after a login, the fish fields are taken from
		// PreferencesManager, not from these arguments.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null)
		{
			Log.d(TAG, "shareFishInfoOnFB accessToken present:::perform share--"+accessToken);			
			performFishInfoShare(groupTitle, shareUrl, imageUrl);
		}else{
			Log.d(TAG, "shareFishInfoOnFB accessToken not present:::user to login--"+accessToken);
			fbLoginBtn.performClick();
		}
		
	}
	
	/**
	 * Builds a link share for a fish page: the description is share_recommendation formatted with
	 * the group title, and w=1200&h=630 is appended to the image URL, so an image URL of
	 * .../fish.jpg becomes .../fish.jpg?w=1200&h=630. It then shows the dialog, posts directly
	 * with a profile and publish permission, or only records a pending action.
	 */
	private void performFishInfoShare(String groupTitle, String shareUrl, String imageUrl)
	{   		
		CharSequence genericCopy  =	String.format(getString(R.string.share_recommendation), groupTitle);
		String imgUrl = "";
		imgUrl = imageUrl+ "?w=1200&h=630";
		
		Profile profile = Profile.getCurrentProfile();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
        										.setImageUrl(Uri.parse(imgUrl))
        										.setContentUrl(Uri.parse(shareUrl))
        										.setContentDescription(genericCopy.toString())
        										.build();
        if (canPresentShareDialog) {
        	shareDialog.show(linkContent);  
        } else if (profile != null 
        		&& hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        }
        else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
	}
	/**
	 *  FISH INFO SHARING - END
	 */


	/**
	 * Location share on FB
	 */
	@Override
	public void locationShareOnFB(String businessPartnerTitle)
	{
		// Unlike the fish share, the copy, page URL and image URL all come from string resources;
		// only the partner title is inserted into the copy.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null)
		{
			Log.d(TAG, "locationShareOnFB accessToken present:::perform share--"+accessToken);

			CharSequence genericCopy = String.format(getString(R.string.find_seafood_share_copy), businessPartnerTitle);
			String shareUrl = getString(R.string.find_seafood_share_url); 
			String imgUrl = getString(R.string.find_seafood_share_image_url);		
			Profile profile = Profile.getCurrentProfile();
	        ShareLinkContent linkContent = new ShareLinkContent.Builder()
	        										.setImageUrl(Uri.parse(imgUrl))
	        										.setContentUrl(Uri.parse(shareUrl))
	        										.setContentDescription(genericCopy.toString())
	        										.build();
	        if (canPresentShareDialog) {
	        	shareDialog.show(linkContent);  
	        } else if (profile != null 
	        		&& hasPublishPermission()) {
	            ShareApi.share(linkContent, shareCallback);
	        }
	        else {
	            pendingAction = PendingAction.POST_STATUS_UPDATE;
	        }					
		}else{
			Log.d(TAG, "shareFishInfoOnFB accessToken not present:::user to login--"+accessToken);
			fbLoginBtn.performClick();
		}
		
	}
	
	
	/**
	 * Attaches a new right-hand drawer behind the window on each call and opens it; the field
	 * keeps the latest one, which the back key closes before leaving fish details.
	 */
	@Override
	public void onFishInfoLayerClicked(boolean ecoTabStatus) {
		mFishInfoDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.RIGHT,MenuDrawer.MENU_DRAG_WINDOW);
		loadFishInfoDrawer(ecoTabStatus);
		mFishInfoDrawer.toggleMenu();
		
	}
	
	
	
	/**
	 * Same as the fish info layer, for the partner info drawer that the location pages' back
	 * handling closes first.
	 */
	@Override
	public void onPartnersInfoLayerClicked() {
		mPartnerInfoDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.RIGHT,MenuDrawer.MENU_DRAG_WINDOW);
		loadPartnersInfoDrawer();
		mPartnerInfoDrawer.toggleMenu();
							
	}
	/**
	 * Opens a tel: URI built from the raw number; a failure to start the activity is printed and
	 * ignored.
	 */
	@Override
	public void clickToCall(String phone) {
		Log.d(TAG, "phone====>>"+phone);
		Uri uri = Uri.parse("tel:"+ phone);
		try {
		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Builds a geo: URI centred on the location, with a query of street, city, state and the store
	 * title in parentheses, each encoded but with spaces kept. For example, 36.6,-121.9 with 1
	 * Main St, Town, CA and Shop gives geo:36.6,-121.9?q=1 Main St+Town+CA (Shop).
	 */
	@Override
	public void clickToShowDirections(Address address,String storeTitle, Location location) {
		  Uri uri = Uri.parse(String.format("geo:%s,%s?q=%s+%s+%s (%s)", 
	                        location.getLatitude(), location.getLongitude(),
	                        Uri.encode(address.getStreetAddress1(), " "),Uri.encode(address.getCity(), " "),
	                        Uri.encode(address.getState(), " "), Uri.encode(storeTitle, " ")));
		  Log.d(TAG, "directions uri====>>"+uri.toString());
		  try {
		      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		      startActivity(intent);
		  } catch(Exception e) {
			  e.printStackTrace();
		  }		
	}
	/**
	 * initialLaunch skips geocoding and queries with a null payload location, so the partner query
	 * uses location_gps. Any other search type first geocodes the place name, and the geocode task
	 * then starts the same query.
	 */
	@Override
	public void executeFindLocationSearch(View clickView,
			FindLocationListFragment.OnLocationDataReceived onLocationDataReceived, String sLocationName,String searchType) {
		 geo = new Geocoder(this);
		 if(searchType!=null && searchType.equalsIgnoreCase("initialLaunch"))
		 {			 
			 new QueryLocationResultsAsyncTask().execute(new Payload(null,null,onLocationDataReceived, searchType));			 
		 }else{
			 new GeocodeResultsAsynchTask().execute(new GeocodePayload(sLocationName,onLocationDataReceived, searchType));
		 }
	}
	
	

	/**
	 * With neither GPS nor network location enabled, the cached business list is cleared and the
	 * settings alert is shown. Otherwise the callback and type are saved in fields and location
	 * updates start, so the search runs only when a fix arrives.
	 */
	public void showFindYourLocationListAction(View view,FindLocationListFragment.OnLocationDataReceived onLocationDataReceived,Object object, String searchType) {
		
		LocationManager locManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
	            && !locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
		{
				UserPreferencesSingleton.getSharedInstance().setFindBusinessList(null);
				createGpsDisabledAlert();
        }else{
        	gpsOnLocationDataReceived = onLocationDataReceived;
        	gpsSearchType = searchType;
        	startLocationServices();        	
        }
	}
	
	
	/**
	 * getDeclaredMethod looks up populateLocationAndExecuteSearchAction(Location) by name;
	 * renaming it or changing its parameter makes the lookup throw, and the empty catch then means
	 * no search starts.
	 */
	private void startLocationServices(){
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try{
			Log.d(TAG, ">>>>>Before DeviceLocationListener");
			// The listener calls back into populateLocationAndExecuteSearchAction by reflection
			new DeviceLocationListener(locationManager, this,
            		HomeScreen.class.getDeclaredMethod("populateLocationAndExecuteSearchAction", Location.class ));
		}catch(Exception e){}
	}
	
	/**
	 * Latest device fix; used for coordinate searches and to reverse geocode a place name, and
	 * kept across searches.
	 */
	Location location_gps;
	/**
	 * Called reflectively with a fix; a null fix is ignored, otherwise the fix is stored and a
	 * search runs with the saved callback and type.
	 */
	public void populateLocationAndExecuteSearchAction(Location location) {
			if(location!=null){
				location_gps = location;
				executeFindLocationSearch(null, gpsOnLocationDataReceived,null, gpsSearchType);
			}
	        
	 }
	
	/**
	 * Stores a fix without starting a search; null keeps the previous fix.
	 */
	public void populateLocationWhenNavigatedBack(Location location) {
		if(location!=null){
			location_gps = location;
		}
    }
	
	

	/**
	 * Non-cancelable alert: the positive button opens location settings, and the negative one only
	 * dismisses, so the user can type a location instead.
	 */
	private void createGpsDisabledAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your GPS is disabled. Turn it on in Settings, or enter a location to use for this session.")
			.setCancelable(false)
			.setPositiveButton("Open Settings",  
			    new DialogInterface.OnClickListener(){  
			            public void onClick(DialogInterface dialog, int id){  
			            	showGpsOptions();
			            }  
			    });  
		builder.setNegativeButton("Enter a Location",   
			    new DialogInterface.OnClickListener(){
			        public void onClick(DialogInterface dialog, int id){
			        }  
			    }); 

		AlertDialog alert = builder.create();  
		alert.show(); 
	}
	
	
	private void showGpsOptions(){
		Intent gpsOptionsIntent = new Intent(  
	            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
		startActivity(gpsOptionsIntent);
	}
	
	/**
	 * Delegates to showFindYourLocationListAction, dropping the extra object argument.
	 */
	@Override
	public void showFindNearYourLocationListAction(View clickView,
			FindLocationListFragment.OnLocationDataReceived onLocationDataReceived, Object object, String searchType) {
		showFindYourLocationListAction(clickView, onLocationDataReceived, null, searchType);
		
	}
	
	/**
	 * Forwards the call to a newly created FindYourLocationFragment instance rather than to
	 * mContentFragment.
	 */
	@Override
	public void callFromFragment(String fragment, String viewBtnStatus, View fndView) {
		Log.d(TAG, "CallFromFragment======HomeScreen");
		FindYourLocationFragment findFragment = new FindYourLocationFragment();
		findFragment.callFromFragment( fragment, viewBtnStatus, fndView);
		
	}
	
	
	/**
	 * Background partner query shared by GPS, launch and typed searches. Offline, it skips the
	 * query and sets onlineStatus so onPostExecute reports no connection. Online, it fetches
	 * partners, caches the list in UserPreferencesSingleton, works out a location name for
	 * analytics and hands the distance-sorted list to the payload's callback.
	 */
	private class QueryLocationResultsAsyncTask extends AsyncTask<Payload, Object, Payload>{

		/**
		 * result is what doInBackground returns; it stays null if the task is given a null
		 * payload.
		 */
		Payload result=null;ArrayList<Partners> otherAddedPartners;
		
		
		
		@Override
		protected Payload doInBackground(Payload... params) {			
			Payload result = params[0];			
			if(result!=null){		
				String searchTerm = result.searchTerm;
				FindLocationListFragment.OnLocationDataReceived callback =result.onLocationDataReceived;
				String searchType =result.searchType;
				
				ArrayList<Partners> otherBusinessesList = null;	
				if(Utils.isOnline(mActivity)){
					try {
					Log.d(TAG, "QueryLocationResultsAsyncTask================"+result.location+"====="+result.searchTerm+"====="+result.searchType+"==="+location_gps);				
					// listsearch queries by the typed term around the payload location and
					// remembers the term. Every other type clears the keyword and queries by
					// coordinates around location_gps with an empty term; both use
					// MAX_SEARCH_DISTANCE as the radius.
					if(result.searchType.equalsIgnoreCase("listsearch")){
						UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(result.searchTerm);
						otherBusinessesList = BusinessFactory.retrievePartners(getResources()
							.getString(R.string.get_partners_api), result.searchTerm, result.location, PartnersConstants.MAX_SEARCH_DISTANCE, mActivity);
					}else{
						UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(null);
						otherBusinessesList = BusinessFactory.retrievePartners(getResources()
								.getString(R.string.get_partners_with_lat_and_long_api), "", location_gps, PartnersConstants.MAX_SEARCH_DISTANCE, mActivity);
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
		            // A failed fetch leaves the list null; the null is still cached and later
		            // passed to the callback.
		            result.result = otherBusinessesList;
		            UserPreferencesSingleton.getSharedInstance().setFindBusinessList(otherBusinessesList);
					try
					{
						// Naming order: a non-empty geocoded address line wins. A payload location
						// with an empty gaLocationName is reverse geocoded. With no payload
						// location or no gaLocationName, the GPS fix is reverse geocoded. A name
						// joins locality and country with an underscore, such as Paris and France
						// giving Paris_France, or uses whichever of the two exists.
						if(geo!=null && result.location!=null && gaLocationName!=null){
							if(gaLocationName!=null && gaLocationName.length()>0)
							{
								result.locationName = gaLocationName;
							}else{
								List<android.location.Address> addresses = geo.getFromLocation(result.location.getLatitude(), result.location.getLongitude(), 1);
								if (addresses.size() > 0) {
									Log.d(TAG, "addresses========="+"iffff=="+result.location.getLatitude()+",,,,"+result.location.getLongitude()+",,,"+gaLocationName+",,,,,"+addresses.toString());
									if(addresses.get(0).getLocality()!=null && addresses.get(0).getCountryName()!=null)
										result.locationName = addresses.get(0).getLocality()+"_"+addresses.get(0).getCountryName();
									else if(addresses.get(0).getLocality()!=null)
										result.locationName = addresses.get(0).getLocality();
									else if(addresses.get(0).getCountryName()!=null)
										result.locationName = addresses.get(0).getCountryName();
								}
							}
						}else if (geo!=null && location_gps!=null) {
							List<android.location.Address> addresses = geo.getFromLocation(location_gps.getLatitude(), location_gps.getLongitude(), 1);
							Log.d(TAG, "addresses========location_gps==="+location_gps);
				            if (addresses.size() > 0) {
				            	Log.d(TAG, "addresses========elseeee==="+location_gps.getLatitude()+",,,,"+location_gps.getLongitude()+",,,,,"+addresses.toString());
				            	if(addresses.get(0).getLocality()!=null && addresses.get(0).getCountryName()!=null)
				            		result.locationName = addresses.get(0).getLocality()+"_"+addresses.get(0).getCountryName();
				            	else if(addresses.get(0).getLocality()!=null)
				            		result.locationName = addresses.get(0).getLocality();
								else if(addresses.get(0).getCountryName()!=null)
									result.locationName = addresses.get(0).getCountryName();
				            }
						}	
				      
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}	
					onlineStatus=false;
	            }else{
					onlineStatus=true;
				}
				this.result = result;
			}				
			return this.result;
		}
		
		@Override
		protected void onPostExecute(Payload result) {
			// Offline: the callback gets the no-connection notice and the list callback is not
			// called.
			if(onlineStatus){
				 result.onLocationDataReceived.noInternetConnection(true, result.searchType);
				 onlineStatus=false;
			}
			else{
				if(result.result!=null && result.result.size()>0){
					Log.d(TAG, "onPostExecute============="+result.locationName);
					
					// Results are sorted nearest first by distance in miles; with locationName
					// Paris_France the screen tracked is
					// /find_seafood_near_you/Paris_France/Results.
					Collections.sort(result.result,new Comparator<Partners>() {
			        	
						@Override
						public int compare(Partners p1, Partners p2) {
							return Double.compare(p1.getDistanceInMiles(),p2.getDistanceInMiles());
						}
					});
					googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+result.locationName+"/Results");
					
				}else if(location_gps!=null){
					googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+result.locationName+"/NoResults");
					
				}		
				// On the online path the callback always receives the list, including null when
				// the fetch failed.
				result.onLocationDataReceived.onLocationsDataReceived(result.result, result.searchType);
			}			
		}
	}
	
	/**
	 * Turns a typed place name into coordinates from the first geocoder match, storing them in
	 * location_manual and the first address line in gaLocationName, then starts
	 * QueryLocationResultsAsyncTask from the UI thread. With no match or a geocoder error the
	 * location is null and the query still runs.
	 */
	private class GeocodeResultsAsynchTask extends AsyncTask<GeocodePayload, Object, GeocodePayload>
	{

		@Override
		protected GeocodePayload doInBackground(GeocodePayload... params) {
			GeocodePayload result = params[0];
			List<android.location.Address> geo_results = null;			 
			try {
				// Only one match is requested.
				geo_results = geo.getFromLocationName(result.locationName, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(geo_results!=null && geo_results.size()>=1)
			{
				for(int i=0;i<geo_results.size();i++)
				{
					Log.d(TAG, "georesult======================="+String.valueOf(geo_results.get(i)));
				}
			
				android.location.Address geo_result = geo_results.get(0);
				Log.d(TAG, "addressLine======================="+geo_result.getAddressLine(0)+",,,"+geo_result.getAddressLine(1)+"===="+geo_result);
				// The Location gets an empty provider name; it only carries the coordinates.
				location_manual = new Location("");
				location_manual.setLatitude(geo_result.getLatitude());
				location_manual.setLongitude(geo_result.getLongitude());
			    gaLocationName = geo_result.getAddressLine(0);
		    
				result.locationObject = location_manual;
				result.locationName = params[0].locationName;
				result.onLocationDataReceived = params[0].onLocationDataReceived ;
				result.searchtype = params[0].searchtype;
				return result;
			}
			else
			{
				result.locationObject = null;
				return result;
			}
				
		}

		@Override
		protected void onPostExecute(GeocodePayload result) {
			if(this!=null){	
					Log.d(TAG, "result.locationObject=============="+result.locationObject);
					// The typed place name becomes the query's search term, which a listsearch
					// sends to the partner API.
					new QueryLocationResultsAsyncTask().execute(new Payload(result.locationName,result.locationObject,result.onLocationDataReceived, result.searchtype));
			}
		}				
	}
	
	/**
	 * Carries the typed name and callback into the geocode task and the found location out of it.
	 */
	private class GeocodePayload
	{		
		String locationName;
		Location locationObject;
		FindLocationListFragment.OnLocationDataReceived onLocationDataReceived;
		String searchtype;
		
		public GeocodePayload(String sLocation,FindLocationListFragment.OnLocationDataReceived onLocationDataReceived, String searchtype)
		{
			this.locationName = sLocation;
			this.onLocationDataReceived = onLocationDataReceived;
			this.searchtype= searchtype;
		}		
	}
	
	/**
	 * Input and output of the partner query: searchTerm, location, callback and type go in; result
	 * and locationName are filled in by the task.
	 */
	public class Payload
	{		
		String searchTerm, locationName;
		Location location;
		ArrayList<Partners> result;
		String searchType;
		FindLocationListFragment.OnLocationDataReceived onLocationDataReceived;
		
		public Payload(String sSearchTerm,Location location, FindLocationListFragment.OnLocationDataReceived callback, String searchType)
		{
			this.searchTerm = sSearchTerm;
			this. location = location;			
			this.onLocationDataReceived = callback;
			this.searchType = searchType;
		}		
	}

	/**
	 * The fragment routing last placed in the content container; set by replaceContentFragment and
	 * after each route, and read by the back key, the drawer-close handler and the database
	 * callback.
	 */
	Fragment mContentFragment;
	
	FragmentManager frgmtMgr;
	
	
	/**
	 * Hides the soft keyboard through the focused view's window token; with no focused view there
	 * is no token, so it returns.
	 */
	private void hideKeyboard()
	{
		InputMethodManager inputManager =
				(InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = getCurrentFocus();
		if (v == null) 
		  return; 

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);		
	}
	
	
	 /**
	  * Marks the app as backgrounded, so the next resume runs the database version check, and
	  * hides the keyboard.
	  */
	 @Override
     protected void onPause() {
           Log.d(TAG, "onPause=============HomeScreen");
           super.onPause();
       appInBg = true;
           Utils.hideKeyboard(this);
   }
	 
	 
	 /**
	  * Counts resumes, runs the database check only after a pause, and creates a
	  * PreferencesManager for this context; any error is printed.
	  */
	 @Override 
     protected void onResume() 
    {
		super.onResume();
		resumeCountForFB++;
    	try 
		{
    		if(appInBg )   		
    			checkForDatabaseOverwrite(false);
    		new PreferencesManager(this);
		} catch (Exception e) {
			e.printStackTrace();
		}		
    }
	 
	//********************    Database Handling 	*****************
	 private void checkForDatabaseOverwrite(boolean status)
	 {
		 Log.d(TAG, "HomeScreen - checkForDatabaseOverwrite():::::");
	  	// Compares the installed versionName with the one saved at the last check, ignoring case.
	  	// On a difference, including the first check when nothing is saved, the data database is
	  	// recreated before the update task starts; for example, saved 2.0 and current 2.1 give a
	  	// non-zero comparison. The update task starts on every call, and its callback clears
	  	// isDBUpdating.
	  	SharedPreferences  		prefs = getPreferences(MODE_PRIVATE);
	  	String 					sPreviousAppVersion = prefs.getString(PREVIOUS_VERSION_PREF, "");  // Default is blank.
	  	String 					sCurrentAppVersion = null;
	  	SQLiteDatabaseAccessLayer<Region> db;
	  	 try 
	  	 { 		
	  		dbLoadingDialog = new Dialog(this, android.R.style.Theme_Panel);
	  		dbLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  		dbLoadingDialog.setContentView(R.layout.loading_layout);
	  		dbLoadingDialog.getWindow().setGravity(Gravity.BOTTOM);
	  		 
	  		// A failed package lookup lands in the catch, so neither the rebuild nor the update
	  		// task runs.
	  		sCurrentAppVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
	  		isDBUpdating = true;
	  		
	  		db = new SQLiteDatabaseAccessLayer<Region>(this, true);	
			if (sCurrentAppVersion.compareToIgnoreCase(sPreviousAppVersion) != 0) {
				db.createNewDataRWDatabase(mActivity);
			}
	  		new DBUpdateAsyncTask(this, dbUpdateCallback(), Constants.UPDATE_DB, status, dbCallStatus).execute("");
	  	 }
	  	 catch(PackageManager.NameNotFoundException e)
	  	 {
	  		 Log.e(TAG, "HomeScreen - checkForDatabaseOverwrite()::" + e.getMessage()); 
	  	 }
	  	// Saving the current version afterwards means the next check with the same version skips
	  	// the rebuild.
	  	prefs.edit().putString(PREVIOUS_VERSION_PREF, sCurrentAppVersion).commit();
	 }
	 
	 /**
	  * Callback handed to DBUpdateAsyncTask: it clears isDBUpdating and refreshes the list of the
	  * current screen if that is the A to Z list or the home list; other screens are left alone.
	  */
	 public HomeFragment.DBUpdateCallback dbUpdateCallback(){
			HomeFragment.DBUpdateCallback callback = new HomeFragment.DBUpdateCallback(){
				@Override
				public void handler(boolean status, boolean dbCallStatus){
					isDBUpdating = false;
					Log.d(TAG, "=================db call done");
					if (mContentFragment instanceof SearchSeafoodSushiAZFragment){
						((SearchSeafoodSushiAZFragment)mContentFragment).refreshListAdapter();
					}
					// Homescreen List refresh
					else if (mContentFragment instanceof HomeFragment){
						((HomeFragment)mContentFragment).refreshListAdapter();
					}
				}
			};
			return callback;
		}
	 /**
	  * Refresh Menu View after database Update operation
	  */
	 
	 @Override
	public void onRefreshMenuAdapter() {
		 mAdapter.notifyDataSetChanged();
	}
	 
	@Override
	public void handleBackBtnClicked() {
		// do nothing When clicked on back Btn.
	}

}
