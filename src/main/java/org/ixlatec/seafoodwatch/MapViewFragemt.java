/*
 * Shows partner locations as pins on a Google map nested inside a parent fragment, together with a
 * location search field and two partner-type filter buttons. A near-me request or a typed search
 * goes through FragmentActionListener, and the results come back to onLocationDataReceived. That
 * callback stores the list and the search type in UserPreferencesSingleton, and then addLocations
 * or refreshLocations sorts the list and draws the markers. The selected or unselected state of
 * the two filter buttons is kept in the singleton, mirrored in the button tags, and read again on
 * every redraw. A tap on a marker's info window maps the marker back to its list index and opens a
 * details page.
 */
package org.ixlatec.seafoodwatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.InterStateBoldFontEditFieldView;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.Utils;

/**
 * Gets its search widgets, loader view, analytics tracker and search helpers from
 * FindBaseFragment. Fields such as bp_img, locationSearch and searchType are inherited from there.
 */
public class MapViewFragemt extends FindBaseFragment {

	private static final String TAG = MapViewFragemt.class.getSimpleName();
	View fragmentView;
	/**
	 * Static, so every instance of this fragment shares one map. onResume assigns it, and
	 * addLocations, refreshLocations and reloadMapData all dereference it, so they need onResume
	 * to have run with a ready map.
	 */
	private static GoogleMap mMap;
	private SupportMapFragment mMapFragment;
	Bundle mapBundle;
	String launchType;
	View includeView;
	/**
	 * Static; refreshLocations overwrites it with the marker it added most recently.
	 */
	static Marker centerMarker;
	/**
	 * Maps a marker id to that partner's index in result. Each draw builds a new map, so only
	 * markers from the latest draw can be resolved by showLocationDetails.
	 */
	HashMap<String, Integer> mMarkers;
	boolean onBackgroundStatus = false;

	/**
	 * While true, the next focus gain clears the field and shows the current-location row.
	 * refreshSearchBtnView and the back-key handler set it back to true.
	 */
	boolean isFirstTimeFocus=true;
	LinearLayout location_search_main_container;

	/**
	 * Compared case-insensitively with PartnersConstants.SEARCH_WITH_GPS. It decides whether the
	 * no-results view gets the partner link and whether an initial launch shows "Current Location"
	 * in the field.
	 */
	String gpsStatus;

	FragmentActionListener actionListener;
	/**
	 * The list currently drawn on the map. sortPartnersList sorts it in place, so marker indices
	 * refer to the sorted order.
	 */
	ArrayList<Partners> result;
	/**
	 * The parent's view. It is passed to actionListener with the list-button commands and read by
	 * refreshPartnerImages.
	 */
	View findView;

	/**
	 * Used when the system recreates the fragment. result and findView stay null here, and
	 * onCreateView fills findView from the parent fragment.
	 */
	public MapViewFragemt() {
		gpsStatus = PartnersConstants.SEARCH_WITH_GPS;
		onBackgroundStatus = true;
		Log.d(TAG, "MapViewFragemt11111111====" + gpsStatus);
	}

	/**
	 * Used when creating the fragment directly with a first result list, the parent's view and the
	 * GPS mode.
	 */
	public MapViewFragemt(ArrayList<Partners> result, View findView,String gpsStatus) {
		this.result = result;
		this.findView = findView;
		this.gpsStatus=gpsStatus;
		Log.d(TAG, "MapViewFragemt222222222====" + gpsStatus);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A map fragment with default options is created once per fragment creation and attached
		// to the layout in onCreateView.
		GoogleMapOptions mapOptions = new GoogleMapOptions();
		mMapFragment = SupportMapFragment.newInstance(mapOptions);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreateView==========MapViewFragemt");
		fragmentView = inflater.inflate(R.layout.map_view_fragment, container, false);
		actionListener = FragmentHelper.castFragmentActionListener(getActivity());
		if (findView == null) { // recreated by the system through the no-arg constructor
			findView = getParentFragment().getView();
		}
		try {
			// Only attaches the map fragment. The GoogleMap itself is fetched later in onResume,
			// when the child fragment has been created.
			getChildFragmentManager().beginTransaction().add(R.id.mapView, mMapFragment).commit();
			mapBundle = getArguments();
			Log.d(TAG, "mapBundle===========" + mapBundle);
			// If the fragment has no arguments, this throws, the catch logs it, and initControls
			// never runs. Every view field then stays null.
			launchType = mapBundle.getString("searchtype");
			initControls();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return fragmentView;
		
	}

	private void initControls() {
		// bp_img is the business-partner filter button and rp_img the restaurant-partner one.
		// Their tags hold "bp_selected"/"bp_unselected" and "rp_selected"/"rp_unselected".
		bp_img = (Button) fragmentView.findViewById(R.id.business_partner_click);
		rp_img = (Button) fragmentView.findViewById(R.id.restaurant_partner_click);

		locationSearch = (EditText) fragmentView.findViewById(R.id.find_your_location_edit_text);

		clearSearch = (Button) fragmentView.findViewById(R.id.find_your_location_clear_edit_text);
		find_your_location_search_img = (Button) fragmentView.findViewById(R.id.find_your_location_search_img);
		find_auto_search_listview = (ListView) fragmentView.findViewById(R.id.find_auto_search_listview);
		find_auto_search_list_container = (FrameLayout) fragmentView.findViewById(R.id.find_auto_search_list_container);
		
		location_search_main_container = (LinearLayout) fragmentView.findViewById(R.id.location_search_main_container);
		location_search_main_container.setVisibility(View.VISIBLE);
		search_listview_container = (LinearLayout) fragmentView.findViewById(R.id.search_listview_container);
		curlocation_text = (TextView) fragmentView.findViewById(R.id.curlocation_text);
		no_results_text = (TextView) fragmentView.findViewById(R.id.no_results_text);
		// The same view as locationSearch, cast to the custom type so the cursor and the IME
		// back-key hook can be reached.
		fontLocationSearch = (InterStateBoldFontEditFieldView) fragmentView.findViewById(R.id.find_your_location_edit_text);
		// Typed text is upper-cased as it is entered.
		locationSearch.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		
		locationSearch.setFocusable(true);
		locationSearch.setFocusableInTouchMode(true);
		// The clearing below happens once per cycle. Later focus changes do nothing until
		// isFirstTimeFocus is set back to true.
		locationSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// first focus clears the field and offers "current location"
				if(hasFocus==true && isFirstTimeFocus==true) {
					Log.d(TAG, "onFocus Change Map=======");
					selectedPartner=null;
					locationSearch.setText("");
					 
					 fontLocationSearch.setCursorVisible(true);
					
					curlocation_text.setVisibility(View.VISIBLE);
					isFirstTimeFocus=false;
				}
			}
		});
		
		// Hooks up the inherited search helpers. The callbacks passed in are field initializers,
		// which have already run before onCreateView, so none of them is null here.
		locationSearchTextListener(locationSearch, clearSearch, searchItemClick, curlocation_text, find_auto_search_listview, search_listview_container,
				no_results_text, locResults);
		setLocationSearchKeyListners(locationSearch, locSearchClick);
		clearLocationSearchData(clearSearch, locationSearch, curlocation_text);
		curlocationOnClick(curlocation_text, nearMeClick);
		partnersImageOnListners(bp_img, rp_img, partnerBtnClick);
		partnersInfoLayoutClick(fragmentView.findViewById(R.id.partners_info_layout), actionListener);
		includeView = fragmentView.findViewById(R.id.find_location_map_view_header);
		// Any fling or drag of the suggestion list hides the clear button and the keyboard.
		// Returning to idle changes nothing.
		find_auto_search_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE) {
					try {
						clearSearch.setVisibility(View.INVISIBLE);
						Utils.hideKeyboard(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		 // The back key closes the keyboard before the activity sees it. Only when no suggestions
		 // are showing does the field drop focus, stop taking touch focus and rearm the
		 // first-focus clearing.
		 fontLocationSearch.setKeyImeChangeListener(new InterStateBoldFontEditFieldView.KeyImeChange(){

    		@Override
            public void onKeyIme(int keyCode, KeyEvent event) {
    			Log.d(TAG, "curlocation_text000==="+keyCode+"=="+curlocation_text.getVisibility()+"==="+find_auto_search_listview.getVisibility());
    			if (keyCode == KeyEvent.KEYCODE_BACK){

    				Log.d(TAG, "curlocation_text111==="+keyCode+"=="+curlocation_text.getVisibility()+"==="+find_auto_search_listview.getVisibility());
    				if(find_auto_search_listview.getVisibility()==View.GONE){
    					curlocation_text.setVisibility(View.GONE);
    					fontLocationSearch.clearFocus();
    					fontLocationSearch.setFocusableInTouchMode(false);
    					fontLocationSearch.setCursorVisible(false);
    					isFirstTimeFocus=true;
    				}
    				
    		    }
         }; });
		 // Every touch, not just the first, clears the text and selectedPartner and shows the
		 // current-location row again.
		 locationSearch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					selectedPartner=null;
					fontLocationSearch.setCursorVisible(true);
					locationSearch.setText("");
					locationSearch.setFocusable(true);
					locationSearch.setFocusableInTouchMode(true);
					curlocation_text.setVisibility(View.VISIBLE);
					// Returning false lets the EditText still handle the touch, so it still gains
					// focus and places the cursor.
					return false;
				}
		 });
		 try {
			 // Touches on the fragment's root that reach this listener hide the keyboard.
			 // Returning false lets them pass on.
			 fragmentView.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.d(TAG, "instanceoffff===========");
						  if(!(v instanceof EditText)){
							  	Log.d(TAG, "instanceof========"+v);
							  	Utils.hideKeyboard(getActivity());
					        }
						
						return false; 
					}
		    	});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Counts restaurant partners versus all other types and adjusts the filter buttons. A null or
	 * empty list leaves them unchanged.
	 */
	private void getPartnerImagesVisibilityInfo(ArrayList<Partners> finalPartnersList) {
		int rpCount = 0;
		int bpCount = 0;

		if (finalPartnersList != null && finalPartnersList.size() > 0) {
			for (int i = 0; i < finalPartnersList.size(); i++) {
				Partners listItemPartner = finalPartnersList.get(i);
				if (listItemPartner.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER))
					rpCount++;
				else
					bpCount++;
			}
			// Example: 3 restaurants and 0 others. The business button is hidden and the
			// restaurant button stays visible but not clickable, so a lone type cannot be toggled.
			// With both counts above zero, both buttons are clickable.
			if (rpCount == 0) {
				rp_img.setVisibility(View.GONE);
				bp_img.setClickable(false);
			} else
				rp_img.setVisibility(View.VISIBLE);

			if (bpCount == 0) {
				bp_img.setVisibility(View.GONE);
				rp_img.setClickable(false);
			} else
				bp_img.setVisibility(View.VISIBLE);

			if (rpCount > 0 && bpCount > 0) {
				bp_img.setClickable(true);
				rp_img.setClickable(true);
			}
		}
		Log.d(TAG, "getPartnerImagesVisibilityInfo=========" + rpCount + ",,," + bpCount);
	}

	/**
	 * With results, the header gets the map background and the map container none. With no results
	 * it is the other way round. includeView must already be set by initControls.
	 */
	protected void loadHeaderView(int listSize) {
		RelativeLayout map_main_container = (RelativeLayout) fragmentView.findViewById(R.id.map_main_container);
		LinearLayout location_search_main_container = (LinearLayout) includeView.findViewById(R.id.location_search_main_container);
		if (listSize > 0) {
			location_search_main_container.setBackgroundResource(R.drawable.map_bg);
			map_main_container.setBackgroundResource(0);
		} else {
			location_search_main_container.setBackgroundResource(0);
			map_main_container.setBackgroundResource(R.drawable.wave_bg);
		}
	}

	/**
	 * Passed to locationSearchTextListener. It shows the no-results text when the suggestion count
	 * is zero and hides it otherwise.
	 */
	LocationResults locResults = new LocationResults() {

		@Override
		public void onLocationResultsSearch(int listSize) {
			if (listSize > 0) {
				no_results_text.setVisibility(View.GONE);
			} else {
				no_results_text.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * The current-location row starts a near-me search. Both filters are reset in the UI and in
	 * the singleton, so the new results are drawn unfiltered.
	 */
	FindLocationListFragment.LocationNearMeClick nearMeClick = new FindLocationListFragment.LocationNearMeClick() {

		@Override
		public void onLocationNearMeClick(View view) {
			searchType = "initialLaunch";
			locationSearch.setHint(R.string.find_add_business_after_editing_cur_location_text);
			locationSearch.setText("Current Location");
			showLoaderView();
			rp_img.setTag("rp_unselected");
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
			UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
			UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
			search_listview_container.setVisibility(View.GONE);
			curlocation_text.setVisibility(View.GONE);
			find_auto_search_listview.setVisibility(View.GONE);
			// A null location name is passed, and the results arrive in onLocationDataReceived
			// with searchType "initialLaunch".
			actionListener.showFindNearYourLocationListAction(view, onLocationDataReceived, null, searchType);
		}
	};

	/**
	 * A typed search sends the field's current text. Like near-me, it resets both filters and
	 * shows the loader until onLocationDataReceived hides it.
	 */
	FindLocationListFragment.LocationSearchClick locSearchClick = new FindLocationListFragment.LocationSearchClick() {

		@Override
		public void onLocationSearchClick(View view, String btnTagInfo) {
			searchType = "listsearch";
			Constants.hideSoftKeyboard(getActivity());
			String sLocationName = locationSearch.getEditableText().toString();
			rp_img.setTag("rp_unselected");
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
			UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
			UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
			showLoaderView();
			//Search on Location
			actionListener.executeFindLocationSearch(view, onLocationDataReceived, sLocationName,searchType);
		}
	};
	/**
	 * Receives the results of both near-me and typed searches. The button visibility is worked out
	 * before the branch, so it is also applied when the list is empty.
	 */
	FindLocationListFragment.OnLocationDataReceived onLocationDataReceived = new FindLocationListFragment.OnLocationDataReceived() {

		@Override
		public void onLocationsDataReceived(ArrayList<Partners> partnersList,String searchtype) {
			Log.d(TAG, "MapViewFragemt====" + gpsStatus+",,,,,,,"+searchtype);
			find_auto_search_listview.setVisibility(View.GONE);
			curlocation_text.setVisibility(View.GONE);
			getPartnerImagesVisibilityInfo(partnersList);
			String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
			Log.d(TAG, "onLocationsDataReceived========"+searchtype+",,,"+searchTerm);
			// Stores the search type and list in the singleton before drawing, because
			// addLocations and showLocationDetails read them back from there.
			if (partnersList != null && partnersList.size() > 0) {
				fragmentView.findViewById(R.id.emptyList).setVisibility(View.GONE);
				fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.VISIBLE);
				fragmentView.findViewById(R.id.mapView).setVisibility(View.VISIBLE);
				fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.VISIBLE);
				refreshSearchBtnView(searchtype);
				UserPreferencesSingleton.getSharedInstance().setFindSearchType(searchtype);
				UserPreferencesSingleton.getSharedInstance().setFindBusinessList(partnersList);
				displayPartnersResults = partnersList;
				
				hideLoaderView();
				result = partnersList;
				loadHeaderView(result.size());
				// result has to be assigned first, because addLocations sorts and draws whatever
				// result holds.
				addLocations();
				actionListener.callFromFragment("MapViewFragment", "ListBtnVisible", findView);
			} else {
				// No results: the map and filters are hidden and the parent hides its list button.
				// In GPS mode the no-results copy also gets a clickable link.
				loadHeaderView(0);
				hideLoaderView();
				fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				
				if(gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS)){
					
					fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
					TextView sorryCopy = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText2);
					
					SpannableString ss = new SpannableString(Html.fromHtml(
							getResources().getString(R.string.find_your_location_search_no_results2)));
					 TextView sorryText = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText);

					 sorryText.setTextSize(22);
					 sorryText.setTextColor(getResources().getColor(R.color.sorry_text_color));
					 // link in the no-results copy that opens the partner page
					 URLSpan url = new URLSpan("nav") {
						 
						 @Override
						 public void onClick(View widget) {
							 Log.d(TAG, "-----URLSpan(nav)## onClick-------");
							 googleAnalyticsTracker.trackEvent("find_seafood_near_you/No_Results/Become_a_Seafood_Watch_Partner",
							 "Become_a_Seafood_Watch_Partner",
							 "Become_a_Seafood_Watch_Partner");
							 Intent intent = new Intent(getActivity(), WebviewActivity.class);
							 intent.putExtra("target", Uri.parse(Constants.FIND_SEAFOOD_SORRYPAGE_URL).toString());
							 startActivity(intent);
						 }
					 };


					 // The offsets are fixed character positions in the text produced from the
					 // HTML string resource. If that resource text changes, these numbers must
					 // change with it, and setSpan throws if the text is shorter than 237
					 // characters.
					 ss.setSpan(url, 192, 237, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					 sorryCopy.setText(ss);
					 // Without LinkMovementMethod the TextView would not pass taps to the
					 // URLSpan's onClick.
					 sorryCopy.setMovementMethod(LinkMovementMethod.getInstance());
				}

				fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);

				fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
				fragmentView.findViewById(R.id.mapView).setVisibility(View.GONE);
				
				actionListener.callFromFragment("MapViewFragment", "ListBtnHide", findView);
				// A no-results screen view is tracked only when a search keyword is stored.
				if(searchTerm!=null && searchTerm.length()>0)
					googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+searchTerm+"/NoResults");
				refreshSearchBtnView(searchtype);
			}
			
			Log.d(TAG, "onLocationsDataReceived=========searchTerm===>>" + searchTerm+"===="+searchtype);
			// The field text is set several times here. The final refreshSearchBtnView call at the
			// end decides what the field shows.
			if(searchTerm!=null && searchTerm.length()>0){
				locationSearch.setText(searchTerm);
			}
			// The two equalsIgnoreCase checks match both "initialLaunch" and "initiallaunch".
			if(gpsStatus!=null && gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS) && searchtype.equalsIgnoreCase("initiallaunch")){
				locationSearch.setText("Current Location");
				search_listview_container.setVisibility(View.GONE);
    			curlocation_text.setVisibility(View.GONE);
    			find_auto_search_listview.setVisibility(View.GONE);
			} 
			refreshSearchBtnView(searchtype);
		}

		@Override
		public void noInternetConnection(boolean internetConnectionStatus, String searchType) {
			Log.d(TAG, "noInternetConnection===========" + internetConnectionStatus);
			hideLoaderView();
			fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
			TextView titleText = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText);
			titleText.setText(getResources().getString(R.string.title_internet_error));
			TextView noConnList2 = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText2);
			noConnList2.setText(getResources().getString(R.string.msg_internet_error));
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
			
			fragmentView.findViewById(R.id.mapView).setVisibility(View.GONE);
			actionListener.callFromFragment("MapViewFragment", "ListBtnHide", findView);
			// A near-me launch leaves the field empty. Any other search type restores the stored
			// search keyword.
			if (searchType.equalsIgnoreCase("initialLaunch")) {
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				locationSearch.setText("");
			} else {
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
				locationSearch.setText(searchTerm);
			}
		}
	};
	/**
	 * Called by the filter buttons with both states in one string, for example
	 * "bp_selected,rp_unselected", which calls refreshLocations("bp_selected", "rp_unselected").
	 */
	FindLocationListFragment.PartnersButtonsClick partnerBtnClick = new FindLocationListFragment.PartnersButtonsClick() {

		@Override
		public void onPartnersButtonClick(String btnTagInfo) {
			Log.d(TAG, "btnTagInfo=============" + btnTagInfo);
			// Needs at least one comma, otherwise index 1 does not exist and this throws.
			String[] partnersImgStatus = btnTagInfo.split(",");
			refreshLocations(partnersImgStatus[0], partnersImgStatus[1]);

		}
	};

	/**
	 * Redraws everything from the singleton: the list, keyword, search type and filter states. It
	 * needs initControls to have run and mMap to be set.
	 */
	public void reloadMapData() {
		result = UserPreferencesSingleton.getSharedInstance().getFindBusinessList();
		String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
		Log.d(TAG, "reloadMapData========searchTerm===>>" + searchTerm);
		if(searchTerm!=null && searchTerm.length()>0)
			locationSearch.setText(searchTerm);
		search_listview_container.setVisibility(View.GONE);
		curlocation_text.setVisibility(View.GONE);
		find_auto_search_listview.setVisibility(View.GONE);
		refreshPartnerImages();
		refreshSearchBtnView(UserPreferencesSingleton.getSharedInstance().getFindSearchType());
		refreshLocations(UserPreferencesSingleton.getSharedInstance().getBPImageStatus(),UserPreferencesSingleton.getSharedInstance().getRPImageStatus());
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// getMap may return null while the map is not ready. In that case nothing is drawn on
			// this resume, and any exception is swallowed.
			mMap = mMapFragment.getMap();
			if (mMap != null) {
				// The 100-pixel bottom padding keeps markers and the camera fit clear of whatever
				// sits over the bottom of the map.
				mMap.setPadding(0, 0, 0, 100);
				Log.d(TAG, "onResume========MapViewFragment===>>" + UserPreferencesSingleton.getSharedInstance().getFindSearchType());

				// Once any search type is stored, launchType becomes "listsearch", so
				// refreshSearchBtnView shows the stored keyword rather than clearing the field.
				if (UserPreferencesSingleton.getSharedInstance().getFindSearchType() != null)
					launchType = "listsearch";
				addLocations();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Clears all markers and draws one per partner in result, using the filter states stored in
	 * the singleton. It then refreshes the buttons and search field and shows the parent's list
	 * button.
	 */
	private void addLocations() {
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.clear();

		LatLngBounds.Builder latlngBuildder = new LatLngBounds.Builder();
		mMarkers = new HashMap<String, Integer>();
		if (result != null && result.size() > 0) {
			// Sorting before drawing makes each marker's stored index match the sorted order that
			// showLocationDetails reads.
			sortPartnersList();
		}
		latlngBuildder = new LatLngBounds.Builder();
		String bpImgStatus = UserPreferencesSingleton.getSharedInstance().getBPImageStatus();
		String rpImgStatus = UserPreferencesSingleton.getSharedInstance().getRPImageStatus();

		// Partners without a location are skipped, but the bounds step still runs for them.
		for (int i = 0; i < result.size(); i++) {
			Partners business = result.get(i);
			double latDouble;
			double langDouble;
			if (business != null && business.getLocation() != null) {
				// The business filter takes precedence. If "bp_selected" is stored, only business
				// partners are drawn, even if the restaurant filter is also selected. With neither
				// selected, all partners are drawn: restaurant pins for restaurant partners and
				// business pins for every other type.
				if (bpImgStatus != null && bpImgStatus.equalsIgnoreCase("bp_selected")) {
					if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)) {
						latDouble = business.getLocation().getLatitude();
						langDouble = business.getLocation().getLongitude();
						Marker centerMarker = mMap
								.addMarker(new MarkerOptions().position(new LatLng(latDouble,
										langDouble)).title(
										business.getTitle().toUpperCase() + ", "
												+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
												+ business.getAddress().getCity().toUpperCase() + " "
												+ business.getAddress().getZipCode().toUpperCase())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bp_pin)));
						// Stores the index i into result so an info-window tap can find this
						// partner.
						mMarkers.put(centerMarker.getId(), i);
						latlngBuildder.include(centerMarker.getPosition());
					}
				}

				else if (rpImgStatus != null && rpImgStatus.equalsIgnoreCase("rp_selected")) {
					if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {

						latDouble = business.getLocation().getLatitude();
						langDouble = business.getLocation().getLongitude();
						Marker centerMarker = mMap
								.addMarker(new MarkerOptions().position(new LatLng(latDouble,
										langDouble)).title(
										business.getTitle().toUpperCase() + ", "
												+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
												+ business.getAddress().getCity().toUpperCase() + " "
												+ business.getAddress().getZipCode().toUpperCase())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rp_pin)));
						mMarkers.put(centerMarker.getId(), i);
						latlngBuildder.include(centerMarker.getPosition());
					}
				} else {
					if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {
						latDouble = business.getLocation().getLatitude();
						langDouble = business.getLocation().getLongitude();
						Marker centerMarker = mMap
								.addMarker(new MarkerOptions().position(new LatLng(latDouble,
										langDouble)).title(
										business.getTitle().toUpperCase() + ", "
												+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
												+ business.getAddress().getCity().toUpperCase() + " "
												+ business.getAddress().getZipCode().toUpperCase())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rp_pin)));
						mMarkers.put(centerMarker.getId(), i);
						latlngBuildder.include(centerMarker.getPosition());
					} else {
						latDouble = business.getLocation().getLatitude();
						langDouble = business.getLocation().getLongitude();
						Marker centerMarker = mMap
								.addMarker(new MarkerOptions().position(new LatLng(latDouble,
										langDouble)).title(
										business.getTitle().toUpperCase() + ", "
												+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
												+ business.getAddress().getCity().toUpperCase() + " "
												+ business.getAddress().getZipCode().toUpperCase())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bp_pin)));
						mMarkers.put(centerMarker.getId(), i);
						latlngBuildder.include(centerMarker.getPosition());
					}
				}
			}
			try {
				Log.d(TAG, "onMapLoaded==============33333333333333");
				// The builder throws while it has no points, for example when the first partners
				// are filtered out. Only a log line results. Each later pass replaces the load
				// callback, so the last successful build, covering every included marker, is the
				// one used.
				final LatLngBounds bounds = latlngBuildder.build();
				// fit the camera to all markers once the map has loaded
				mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
		            @Override
		            public void onMapLoaded() {
		            	Log.d(TAG, "onMapLoaded==============2222222222");
		                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
		                mMap.animateCamera(cu);
		            }
		        });
			} catch (Exception e) {
				Log.w(TAG, "Map load result==" + e.getLocalizedMessage());
			}

		}
		Log.d(TAG, "addLocations===launchType===========" + launchType);

		// launchType comes from the fragment arguments, or becomes "listsearch" in onResume. It
		// must not be null here, because refreshSearchBtnView calls equalsIgnoreCase on it.
		refreshSearchBtnView(launchType);
		getPartnerImagesVisibilityInfo(result);
		refreshPartnerImages();
		actionListener.callFromFragment("MapViewFragment", "ListBtnVisible", findView);
		// The listener is set again on each draw because mMap.clear() removed the markers it
		// refers to.
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				showLocationDetails(marker);

			}
		});
	}

	/**
	 * Sorts result in place, nearest first. For example, distances 2.5, 0.8 and 1.2 become 0.8,
	 * 1.2, 2.5, so index 0 is the nearest partner. Collections.sort is stable, so equal distances
	 * keep their order.
	 */
	public void sortPartnersList() {
		Collections.sort(result, new Comparator<Partners>() {
			@Override
			public int compare(Partners p1, Partners p2) {
				return Double.compare(p1.getDistanceInMiles(), p2.getDistanceInMiles());
			}
		});
	}

	/**
	 * Same drawing rules as addLocations, but the filter states come from the arguments. It also
	 * handles an empty or null list by showing the empty view instead of the map.
	 */
	private void refreshLocations(String bpImgStatus, String rpImgStatus) {

		Log.d(TAG, "refreshLocations=========" + rpImgStatus + "=============" + bpImgStatus);
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.clear();
		LatLngBounds.Builder latlngBuildder = new LatLngBounds.Builder();
		mMarkers = new HashMap<String, Integer>();
		latlngBuildder = new LatLngBounds.Builder();
		double latDouble;
		double langDouble;
		if (result != null && result.size() > 0) {
			sortPartnersList();
			// Button visibility is updated before drawing, so a list with only one partner type
			// disables toggling straight away.
			getPartnerImagesVisibilityInfo(result);

			for (int i = 0; i < result.size(); i++) {
				Partners business = result.get(i);
				if (business != null && business.getLocation() != null) {
					if (bpImgStatus != null && bpImgStatus.equalsIgnoreCase("bp_selected")) {
						if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)) {
							latDouble = business.getLocation().getLatitude();
							langDouble = business.getLocation().getLongitude();
							centerMarker = mMap.addMarker(new MarkerOptions()
									.position(new LatLng(latDouble, langDouble))
									.title(business.getTitle().toUpperCase() + ", "
											+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
											+ business.getAddress().getCity().toUpperCase() + " "
											+ business.getAddress().getZipCode().toUpperCase())
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bp_pin)));
							mMarkers.put(centerMarker.getId(), i);
							latlngBuildder.include(centerMarker.getPosition());
						}
					}

					else if (rpImgStatus != null && rpImgStatus.equalsIgnoreCase("rp_selected")) {
						if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {

							latDouble = business.getLocation().getLatitude();
							langDouble = business.getLocation().getLongitude();
							centerMarker = mMap.addMarker(new MarkerOptions()
									.position(new LatLng(latDouble, langDouble))
									.title(business.getTitle().toUpperCase() + ", "
											+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
											+ business.getAddress().getCity().toUpperCase() + " "
											+ business.getAddress().getZipCode().toUpperCase())
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rp_pin)));

							mMarkers.put(centerMarker.getId(), i);
							latlngBuildder.include(centerMarker.getPosition());
						}
					} else {
						if (business.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {
							latDouble = business.getLocation().getLatitude();
							langDouble = business.getLocation().getLongitude();
							centerMarker = mMap.addMarker(new MarkerOptions()
									.position(new LatLng(latDouble, langDouble))
									.title(business.getTitle().toUpperCase() + ", "
											+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
											+ business.getAddress().getCity().toUpperCase() + " "
											+ business.getAddress().getZipCode().toUpperCase())
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rp_pin)));
							mMarkers.put(centerMarker.getId(), i);
							latlngBuildder.include(centerMarker.getPosition());
						} else {
							latDouble = business.getLocation().getLatitude();
							langDouble = business.getLocation().getLongitude();
							centerMarker = mMap.addMarker(new MarkerOptions()
									.position(new LatLng(latDouble, langDouble))
									.title(business.getTitle().toUpperCase() + ", "
											+ business.getAddress().getStreetAddress1().toUpperCase() + ", "
											+ business.getAddress().getCity().toUpperCase() + " "
											+ business.getAddress().getZipCode().toUpperCase())
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bp_pin)));
							mMarkers.put(centerMarker.getId(), i);
							latlngBuildder.include(centerMarker.getPosition());
						}
					}
				}
				
				try {
					Log.d(TAG, "onMapLoaded==============44444444444444");
					final LatLngBounds bounds = latlngBuildder.build();
					mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			            @Override
			            public void onMapLoaded() {
			            	Log.d(TAG, "onMapLoaded==============111111111111");
			                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
			                mMap.animateCamera(cu);
			            }
			        });
				} catch (Exception e) {
					Log.w(TAG, "Map load result==" + e.getLocalizedMessage());
				}
				
			}
			// After markers are drawn, the empty view is hidden and the filters are shown. The map
			// view's own visibility is not changed here.
			fragmentView.findViewById(R.id.emptyList).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.VISIBLE);

		} else {
			// The empty branch builds the same no-results view and GPS-only partner link as
			// onLocationDataReceived.
			Log.d(TAG, "gpsStatus===========" + gpsStatus);
			fragmentView.findViewById(R.id.mapView).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);
			
			if(gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS)){
				
				fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
				TextView sorryCopy = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText2);
				
				SpannableString ss = new SpannableString(Html.fromHtml(
						getResources().getString(R.string.find_your_location_search_no_results2)));
				 TextView sorryText = (TextView) fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText);

				 sorryText.setTextSize(22);
				 sorryText.setTextColor(getResources().getColor(R.color.sorry_text_color));
				 URLSpan url = new URLSpan("nav") {
					 
					 @Override
					 public void onClick(View widget) {
						 Log.d(TAG, "-----URLSpan(nav)## onClick-------");
						 googleAnalyticsTracker.trackEvent("find_seafood_near_you/No_Results/Become_a_Seafood_Watch_Partner",
						 "Become_a_Seafood_Watch_Partner",
						 "Become_a_Seafood_Watch_Partner");
						 Intent intent = new Intent(getActivity(), WebviewActivity.class);
						 intent.putExtra("target", Uri.parse(Constants.FIND_SEAFOOD_SORRYPAGE_URL).toString());
						 startActivity(intent);
					 }
				 };


				 // These are the same fixed offsets into the HTML-derived text as in
				 // onLocationDataReceived, and they have the same length requirement.
				 ss.setSpan(url, 192, 237, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 sorryCopy.setText(ss);
				 sorryCopy.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS);
		// Set after the draw so that taps resolve against the mMarkers map just built.
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				showLocationDetails(marker);

			}
		});
	}

	/**
	 * Resets the search field to its resting state for a given search type. The argument must be
	 * non-null.
	 */
	private void refreshSearchBtnView(String findSearchType) {
		
		Log.d(TAG, "refreshSearchBtnView============" + findSearchType+",,,,,,"+gpsStatus);
		// "initialLaunch" empties the field. Any other type shows the keyword stored in the
		// singleton.
		if (findSearchType.equalsIgnoreCase("initialLaunch")) {
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			locationSearch.setText("");
		} else {
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
			locationSearch.setText(searchTerm);
		}
		if (gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS))
			Log.d(TAG, "refreshSearchBtnView============SEARCH_WITH_GPS");
		else
			Log.d(TAG, "refreshSearchBtnView============SEARCH_WITHOUT_GPS");
		// In GPS mode an initial launch overrides the empty text with "Current Location".
		if(gpsStatus!=null && gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS) && findSearchType.equalsIgnoreCase("initiallaunch")){
			locationSearch.setText("Current Location");
		} 
		search_listview_container.setVisibility(View.GONE);
		curlocation_text.setVisibility(View.GONE);
		find_auto_search_listview.setVisibility(View.GONE);
		// Rearms first-focus clearing and drops focus, so the next tap clears the field again.
		isFirstTimeFocus=true;
		if(locationSearch.hasFocus()==true){
			locationSearch.clearFocus();
		}
		
	}

	/**
	 * Copies the filter states from the singleton into the button tags and backgrounds. A missing
	 * or null status counts as unselected. findView must contain both fragment containers, because
	 * the log line reads them.
	 */
	public void refreshPartnerImages() {
		Log.d(TAG, findView.findViewById(R.id.listFragmentContainer).getVisibility() + "<<<list=======Map======="
				+ "map>>>" + +findView.findViewById(R.id.mapFragmentContainer).getVisibility());
		String bpBtnStatus = UserPreferencesSingleton.getSharedInstance().getBPImageStatus(); 
		String rpBtnStatus = UserPreferencesSingleton.getSharedInstance().getRPImageStatus();
		
		if (bpBtnStatus != null && bpBtnStatus.equalsIgnoreCase("bp_selected")) {
			bp_img.setTag("bp_selected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp_selected);
		} else {
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);
		}
		if (rpBtnStatus != null && rpBtnStatus.equalsIgnoreCase("rp_selected")) {
			rp_img.setTag("rp_selected");
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp_selected);
		} else {
			rp_img.setTag("rp_unselected");
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
		}

	}

	/**
	 * Finds the tapped marker's partner and moves to a details page.
	 */
	public void showLocationDetails(Marker marker) {
		// Unboxing throws if the marker id is not in mMarkers, which happens for markers from an
		// earlier draw.
		int position = mMarkers.get(marker.getId());
		Log.d(TAG, "showLocationDetails===========" + position + ",,," + launchType);
		Partners selectedLocation = result.get(position);
		// The fragment's own arguments bundle is reused and changed in place, so these keys stay
		// on it afterwards.
		Bundle selectedLocationBundle = getArguments();
		selectedLocationBundle.putSerializable("selectedLocation", selectedLocation);
		selectedLocationBundle.putBoolean("backClick", false);

		selectedLocationBundle.putString("searchtype", UserPreferencesSingleton.getSharedInstance().getFindSearchType());
		selectedLocationBundle.putString("fromView", "mapView");
		selectedLocationBundle.putString("gpsStatus", gpsStatus);
		// When the arguments carry navFrom "add_sustainable_food", the combined
		// location-and-seafood page opens. Any other value, or none, opens the plain location
		// details page.
		actionListener.onMenuDrawItemsClicked("add_sustainable_food".equalsIgnoreCase(selectedLocationBundle.getString("navFrom"))
				? "location_and_seafood_page" : "locations_details_page", selectedLocationBundle);
	}

	/**
	 * Picking a suggestion records it as selectedPartner, hides the suggestion UI, puts the text
	 * in the field and runs the same search as the search button.
	 */
	AutoSearchItemClick searchItemClick = new AutoSearchItemClick() {

		@Override
		public void onAutoSearchItemClick(String clickLocationText) {
			Log.d(TAG, "onAutoSearchItemClick======Map");
			selectedPartner = clickLocationText;
			// Text filtering on the suggestion list is turned off here, and nothing in this class
			// turns it back on.
			find_auto_search_listview.setTextFilterEnabled(false);
			LinearLayout search_listview_container = (LinearLayout) fragmentView.findViewById(R.id.search_listview_container);
			search_listview_container.setVisibility(View.GONE);
			TextView curlocation_text = (TextView) fragmentView.findViewById(R.id.curlocation_text);
			curlocation_text.setVisibility(View.GONE);
			ListView find_auto_search_listview = (ListView) fragmentView.findViewById(R.id.find_auto_search_listview);
			find_auto_search_listview.setVisibility(View.GONE);
			locationSearch.setText(clickLocationText);
			// A null view is passed on to executeFindLocationSearch, and the text is read back
			// from locationSearch, which was set on the line above.
			locSearchClick.onLocationSearchClick(null, clickLocationText);
		}

	};
}
