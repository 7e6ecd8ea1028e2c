/*
 * Shows partner locations from a location search as an expandable list inside a parent find
 * screen, with a search field, a current-location option and two partner-type filter buttons above
 * it. A result list arrives through the constructor or the shared UserPreferencesSingleton.
 * Searches go out through the host activity's FragmentActionListener, and their results come back
 * through onLocationDataReceived into loadListView. loadListView writes the list and search type
 * back to the singleton and asks the activity which map/list toggle to show. The tags on the two
 * partner buttons hold the filter state and are also the filter strings given to the adapter.
 * initControls must run in onCreateView before any callback fires, because every callback uses the
 * views it finds.
 */
package org.ixlatec.seafoodwatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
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
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.adapters.LocationAdapter;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.InterStateBoldFontEditFieldView;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.Utils;

public class FindLocationListFragment extends FindBaseFragment {
	private static final String TAG = FindLocationListFragment.class.getSimpleName();
	/**
	 * Set to true only by the no-argument constructor.
	 */
	boolean onBackgroundStatus=false;
	Context mCtx;
	private View fragmentView;
	FragmentActionListener actionListener;
	/**
	 * List given to the constructor; onResume replaces it with the singleton's list when that list
	 * is non-empty and sets it to null when the singleton returns null.
	 */
	ArrayList<Partners> result;
	/**
	 * Header inflated in initControls and added to lv, so it scrolls with the results;
	 * loadListView switches its search container background between map_bg and none.
	 */
	View headerView;
	ExpandableListView lv;
	LocationAdapter locationAdapter;
	View findView;
	/**
	 * Lets the focus listener clear the search field only once per cycle; the back-key handler and
	 * the end of loadListView set it back to true.
	 */
	boolean isFirstTimeFocus=true;
	LinearLayout location_search_main_container;
	/**
	 * Coordinates read from the arguments and handed to every LocationAdapter built here; they
	 * stay 0.0 when the keys are absent.
	 */
	double locLatitude,locLongitude;
	/**
	 * Receives the Facebook share requests forwarded by shareOnFacebook; when findView was not
	 * supplied, onCreateView takes it from the parent fragment.
	 */
	FindYourLocationFragment.LocationFBShareClick fbClickCallback;
	/**
	 * loadListView compares this with SEARCH_WITH_GPS to decide whether to show "Current Location"
	 * and whether the empty-results view appears.
	 */
	String gpsStatus;
	
	/**
	 * Used when the system recreates the fragment: gpsStatus defaults to SEARCH_WITH_GPS, result
	 * stays null, and onCreateView later fills findView and fbClickCallback from the parent
	 * fragment.
	 */
	public FindLocationListFragment(){
		gpsStatus=PartnersConstants.SEARCH_WITH_GPS;
		Log.d(TAG, "FindLocationList11111111===="+gpsStatus);
		onBackgroundStatus=true;
	}
	
	/**
	 * Keeps the caller's list, the parent's view (used to look up listFragmentContainer) and the
	 * share callback by reference.
	 */
	public FindLocationListFragment(ArrayList<Partners> result,View findView,String gpsStatus,FindYourLocationFragment.LocationFBShareClick fbClickCallback){
		this.result=result;
		this.findView=findView;
		this.gpsStatus=gpsStatus;
		this.fbClickCallback=fbClickCallback;
		Log.d(TAG, "FindLocationList222222222222===="+gpsStatus);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreateView==========FindLocationListFragment===>>" +getArguments());
		try {
			fragmentView = inflater.inflate(R.layout.find_list_fragment, container, false);
			// The host activity must implement FragmentActionListener; all navigation and map/list
			// button changes go through this reference.
			actionListener = FragmentHelper.castFragmentActionListener(getActivity());
			mCtx= getActivity();
			if(findView==null){	// recreated by the system through the no-arg constructor
				findView=getParentFragment().getView();
				// The parent must be a FindYourLocationFragment; otherwise the cast throws, the
				// catch below logs it, and initControls never runs.
				fbClickCallback=((FindYourLocationFragment)getParentFragment()).locationDetailsShareOnFB();
			}
			// searchType keeps its inherited value when the "searchtype" argument is missing.
			if(getArguments()!=null && getArguments().getString("searchtype")!=null){
				searchType =getArguments().getString("searchtype");
			}
			if(getArguments()!=null && getArguments().containsKey("locLatitude")){
				locLatitude=getArguments().getDouble("locLatitude");
			}
			if(getArguments()!=null && getArguments().containsKey("locLongitude")){
				locLongitude=getArguments().getDouble("locLongitude");
			}
			// May be null on first creation, when there is no saved state.
			fbBundle=savedInstanceState;

			// Must come after fragmentView and actionListener are set, since it finds every view
			// in fragmentView and wires actionListener into the listeners.
			initControls();

		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return fragmentView;
	}
	/**
	 * Wires the header, the optional footer, the search field and the scroll, touch and key
	 * listeners, then fills the list with the constructor's result.
	 */
	private void initControls(){
		LayoutInflater minf_list = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView= minf_list.inflate(R.layout.find_your_location_header, null);
		lv = (ExpandableListView)fragmentView.findViewById(R.id.listView);
		// Header and footer are added here, before loadListView calls setAdapter, which older
		// Android versions require.
		lv.addHeaderView(headerView);
		// getArguments() must be non-null here; otherwise the exception escapes to onCreateView's
		// catch and nothing below is wired. Only with navFrom "add_sustainable_food" does the list
		// get the add-a-business footer and group taps that navigate.
		if("add_sustainable_food".equalsIgnoreCase(getArguments().getString("navFrom"))){
			View footerView = minf_list.inflate(R.layout.find_your_location_footer, null);
			footerView.findViewById(R.id.findYourLocation_addABusinessImageButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionListener.onMenuDrawItemsClicked("add_business", getArguments());
				}
			});
			lv.addFooterView(footerView);
			lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// The tapped partner is put into this fragment's own arguments Bundle, which
					// is then passed on; returning true consumes the tap so the group does not
					// expand.
					getArguments().putSerializable("selectedLocation", (Partners) locationAdapter.getGroup(groupPosition));
					actionListener.onMenuDrawItemsClicked("location_and_seafood_page", getArguments());
					return true;
				}
			});
		}
		try {
			find_your_location_search_img=(Button)fragmentView.findViewById(R.id.find_your_location_search_img);
			bp_img = (Button) fragmentView.findViewById(R.id.business_partner_click); // BPClick
			rp_img = (Button) fragmentView.findViewById(R.id.restaurant_partner_click); // RPClick
			if(searchType!=null){
				if(searchType.equalsIgnoreCase("initialLaunch")){
					find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				}else{
					find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);

				}
			}
			location_search_main_container=(LinearLayout)fragmentView.findViewById(R.id.location_search_main_container);
			location_search_main_container.setVisibility(View.VISIBLE);
			clearSearch=(Button)fragmentView.findViewById(R.id.find_your_location_clear_edit_text);
			locationSearch=(EditText)fragmentView.findViewById(R.id.find_your_location_edit_text);
			// The same view is looked up twice: as an EditText for text, and as the custom field
			// type for cursor control and IME key events.
			fontLocationSearch = (InterStateBoldFontEditFieldView) fragmentView.findViewById(R.id.find_your_location_edit_text);

			find_auto_search_listview = (ListView)fragmentView.findViewById(R.id.find_auto_search_listview);
			find_auto_search_list_container = (FrameLayout)fragmentView.findViewById(R.id.find_auto_search_list_container);
			no_results_text = (TextView)fragmentView.findViewById(R.id.no_results_text);
			search_listview_container = (LinearLayout)fragmentView.findViewById(R.id.search_listview_container);
			curlocation_text = (TextView)fragmentView.findViewById(R.id.curlocation_text);
			locationSearch.setFocusable(true);
			locationSearch.setFocusableInTouchMode(true);
			locationSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {


				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Only the first focus after a reset clears the previous selection and text
					// and shows the current-location option; later focus changes leave the text
					// alone.
					if(hasFocus && isFirstTimeFocus){
						Log.d(TAG, "onFocus Change List11111=======");
						selectedPartner=null;
						fontLocationSearch.setCursorVisible(true);
						locationSearch.setText("");
						curlocation_text.setVisibility(View.VISIBLE);
						isFirstTimeFocus=false;

					}


				}
			});

			
			// nearMeClick, searchItemClick, locResults, locSearchClick and partnerBtnClick are the
			// fields declared below; field initialisers run before any constructor body, so they
			// are non-null by the time this runs.
			curlocationOnClick(curlocation_text,nearMeClick);
			locationSearch.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
			locationSearchTextListener(locationSearch,clearSearch,searchItemClick,curlocation_text,find_auto_search_listview,search_listview_container,no_results_text,locResults);
			setLocationSearchKeyListners(locationSearch, locSearchClick);
			clearLocationSearchData(clearSearch,locationSearch,curlocation_text);
			partnersInfoLayoutClick(fragmentView.findViewById(R.id.partners_info_layout),actionListener);
			partnersImageOnListners(bp_img,rp_img,partnerBtnClick);
			// With a null or empty list the buttons keep their layout visibility and clickability.
			getPartnerImagesVisibilityInfo(result);
			
			
			find_auto_search_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Any scroll of the suggestion list hides the clear button and the keyboard;
					// failures are only printed.
					if(scrollState!=SCROLL_STATE_IDLE){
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
			
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Scrolling the results hides the divider, the current-location option and the
					// no-results text; exceptions are ignored.
					if(scrollState!=SCROLL_STATE_IDLE){
						try {
							fragmentView.findViewById(R.id.list_location_divider).setVisibility(View.GONE);
							curlocation_text.setVisibility(View.GONE);
							no_results_text.setVisibility(View.GONE);
							Utils.hideKeyboard(getActivity());
						} catch (Exception e) {
							
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
			
			fontLocationSearch.setKeyImeChangeListener(new InterStateBoldFontEditFieldView.KeyImeChange() {

				@Override
				public void onKeyIme(int keyCode, KeyEvent event) {
					Log.d(TAG, "curlocation_text000==="+keyCode+"=="+curlocation_text.getVisibility()+"==="+find_auto_search_listview.getVisibility());
					if(keyCode==KeyEvent.KEYCODE_BACK){
						Log.d(TAG, "curlocation_text111==="+keyCode+"=="+curlocation_text.getVisibility()+"==="+find_auto_search_listview.getVisibility());
						// Back is acted on only while the suggestion list is GONE: the field loses
						// focus and cursor, and isFirstTimeFocus is set again so the next focus
						// clears the field.
						if(find_auto_search_listview.getVisibility()==View.GONE){
							curlocation_text.setVisibility(View.GONE);
							fontLocationSearch.clearFocus();
							fontLocationSearch.setFocusableInTouchMode(false);
							fontLocationSearch.setCursorVisible(false);
							isFirstTimeFocus=true;
						}
					}
					
				}
			});

	

			locationSearch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every touch clears the text and the selection; returning false lets the
					// EditText still handle the touch, so it gets focus and the keyboard.
					selectedPartner=null;
					fontLocationSearch.setCursorVisible(true);
					locationSearch.setText("");
					locationSearch.setFocusable(true);
					locationSearch.setFocusableInTouchMode(true);
					curlocation_text.setVisibility(View.VISIBLE);
					return false;
				}
			});

			try {
				headerView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.d(TAG, "instanceoffff===========");
						// Returning false below lets the touch continue to the header's children
						// after the keyboard is hidden.
						if(!(v instanceof EditText)) {
							Log.d(TAG, "instanceof========"+v);
							Utils.hideKeyboard(getActivity());

						}
						return false;

					}});
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// refreshStatus false: the first fill applies no BP/RP filter.
			loadListView(result,searchType,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Accommodate the All, "BP Only" and "RP Only" filtering scenarios */
	private void getPartnerImagesVisibilityInfo(ArrayList<Partners> finalPartnersList) {
	 	int rpCount=0,bpCount=0;
	 	if(finalPartnersList != null && finalPartnersList.size()>0){
			for(int i=0;i<finalPartnersList.size();i++){
				Partners listItemPartner =finalPartnersList.get(i);
				if(listItemPartner.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)){
					rpCount++;
				}else{
					bpCount++;
				}
			}
			
			if(rpCount == 0){	// Hide RP Imageview
				rp_img.setVisibility(View.GONE);
				bp_img.setClickable(false);
			}else{
				rp_img.setVisibility(View.VISIBLE);
			}
			if(bpCount == 0){	// Hide BP Imageview
				bp_img.setVisibility(View.GONE);
				rp_img.setClickable(false);
			}else{
				bp_img.setVisibility(View.VISIBLE);
			}
			if(rpCount>0 && bpCount>0){	// Show Both RP and BP Imageviews
				bp_img.setClickable(true);
				rp_img.setClickable(true);
			}
		}
	 	Log.d(TAG, "getPartnerImagesVisibilityInfo========="+rpCount+",,,"+bpCount);
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume>>>>>>>>>>result>>>>"+result);
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				ArrayList<Partners> prefsResult =UserPreferencesSingleton.getSharedInstance().getFindBusinessList();
				Log.d(TAG, "onResume>>>>>>>>>>prefsResult>>>>"+prefsResult);

				// A non-empty singleton list replaces result, an empty non-null list keeps the
				// current result, and null clears it.
				if(prefsResult!=null && prefsResult.size()>0){
					result=prefsResult;
				}
				if(prefsResult==null){
					result=null;
				}
				if(result!=null && result.size()>0){

					// Visible list container means the map button is offered; GONE means the map
					// view offers the list button. If the container is INVISIBLE, neither call is
					// made.
					if(findView.findViewById(R.id.listFragmentContainer).getVisibility()==View.VISIBLE){
						Log.d(TAG, "<<<list=======onResume======iffff=map>>>");
						actionListener.callFromFragment("FindLocationListFragment", "MapBtnVisible",findView);
					}else if(findView.findViewById(R.id.listFragmentContainer).getVisibility()==View.GONE){
						Log.d(TAG, "<<<list=======onResume======elseee=map>>>");
						actionListener.callFromFragment("MapViewFragment", "ListBtnVisible",findView);
					}


				}else{
					// Without results both toggle buttons are hidden.
					actionListener.callFromFragment("MapViewFragment", "ListBtnHide",findView);
					actionListener.callFromFragment("FindLocationListFragment", "MapBtnHide",findView);

				}

			} 
		}, 500); 


	}

	/**
	 * Rebuilds the list from the singleton's list, keyword and search type, restores the button
	 * filter state, then reloads with refreshStatus true so the current filter is applied again.
	 * The singleton's list must be non-null, because the log line calls size() on it.
	 */
	public void reloadListData(){
		ArrayList<Partners> fromMap=UserPreferencesSingleton.getSharedInstance().getFindBusinessList();
		String searchTerm = UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
		Log.d(TAG, "reloadListData======================="+fromMap.size());
		if(searchTerm==null){
			locationSearch.setText("");
		}else{
			locationSearch.setText(searchTerm);
		}
		((LinearLayout)fragmentView.findViewById(R.id.search_listview_container)).setVisibility(View.GONE);
		((TextView)fragmentView.findViewById(R.id.curlocation_text)).setVisibility(View.GONE);
		((ListView)fragmentView.findViewById(R.id.find_auto_search_listview)).setVisibility(View.GONE);
		refreshPartnerImages();
		loadListView(fromMap,UserPreferencesSingleton.getSharedInstance().getFindSearchType(),true);
	}

	/**
	 * The tags set here are the filter strings used later; any status other than the "selected"
	 * value, including null, gives the unselected tag and icon.
	 */
	private void refreshPartnerImages(){
		String bpBtnStatus=	UserPreferencesSingleton.getSharedInstance().getBPImageStatus();
		String rpBtnStatus=	UserPreferencesSingleton.getSharedInstance().getRPImageStatus();
		if(bpBtnStatus!=null && bpBtnStatus.equalsIgnoreCase("bp_selected")){
			bp_img.setTag("bp_selected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp_selected);
		}else{
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);	// BPClick
		}
		
		
		if(rpBtnStatus!=null && rpBtnStatus.equalsIgnoreCase("rp_selected")){
			rp_img.setTag("rp_selected");
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp_selected);
		}else{
			rp_img.setTag("rp_unselected");
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
			
		}
	}

	/**
	 * A non-empty list gets the result styling, the filter bar and a populated adapter. A null or
	 * empty list gets the wave background, an optional no-results message and an empty adapter.
	 * Both end with a delayed toggle update and hide the suggestion UI.
	 */
	private void loadListView(final ArrayList<Partners> partnersListInfo,String searchtype,boolean refreshStatus){

		Log.d(TAG, "FindLocationList====" +gpsStatus+",,,,,,,"+searchtype);
		// searchtype must be non-null here whenever gpsStatus is SEARCH_WITH_GPS; the comparison
		// ignores case, so "initialLaunch" matches.
		if(gpsStatus!=null && gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS) && searchtype.equalsIgnoreCase("initiallaunch")){
			locationSearch.setText("Current Location");
		}
		if(partnersListInfo!=null && partnersListInfo.size()>0){
			headerView.findViewById(R.id.location_search_main_container).setBackgroundResource(R.drawable.map_bg);
			fragmentView.findViewById(R.id.find_list_container).setBackgroundResource(0);
			fragmentView.findViewById(R.id.find_list_container).setBackgroundColor(getResources().getColor(R.color.find_list_bg_with_results));
			getPartnerImagesVisibilityInfo(partnersListInfo);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.VISIBLE);			
		
			
			Log.d(TAG, "loadListView============searchtype===>>"+searchtype+"===="+partnersListInfo.size()+",,refreshStatus===>>"+refreshStatus);
			Log.d(TAG, "loadListView============"+partnersListInfo.size()+"======"+searchtype);
			fragmentView.findViewById(R.id.emptyList).setVisibility(View.GONE);
			// The list and type are saved in the singleton so onResume and reloadListData can
			// restore them.
			displayPartnersResults=partnersListInfo;
			UserPreferencesSingleton.getSharedInstance().setFindSearchType(searchtype);
			UserPreferencesSingleton.getSharedInstance().setFindBusinessList(partnersListInfo);
			if(searchtype.equalsIgnoreCase("initialLaunch")){
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			}else{
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			}
			lv.setVisibility(View.VISIBLE);
			// On refresh, the filter string is built from the two button tags; for example,
			// bp_selected and rp_unselected give "bp_selected,rp_unselected".
			if(refreshStatus){
				lv.setTextFilterEnabled(true);
				locationAdapter = new LocationAdapter(getActivity(),R.layout.location_reports_distance_list_item,partnersListInfo,actionListener,locLatitude,locLongitude,shareOnFacebook);
				locationAdapter.getFilter().filter(bp_img.getTag().toString()+","+rp_img.getTag());
			}else{
				locationAdapter = new LocationAdapter(getActivity(),R.layout.location_reports_distance_list_item,partnersListInfo,actionListener,locLatitude,locLongitude,shareOnFacebook);	
			}
			lv.setFastScrollEnabled(false);
			lv.setGroupIndicator(null);
			lv.setChildIndicator(null);
			lv.setDividerHeight(0);
			lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				// Each loadListView call creates a new listener, so this starts at -1 again.
				// Expanding a different group collapses the one tracked here, then selects the new
				// group after 500 ms so it scrolls into view.
				int previousGroupPos=-1;
				@Override
				public void onGroupExpand(int groupPosition) {
					curlocation_text.setVisibility(View.GONE);
					no_results_text.setVisibility(View.GONE);
					fragmentView.findViewById(R.id.list_location_divider).setVisibility(View.GONE);
					if (groupPosition != previousGroupPos){
				        lv.collapseGroup(previousGroupPos);
				        Handler handler = new Handler(); 
				        handler.postDelayed(new Runnable() { 
				            public void run() { 
				            	lv.setSelectedGroup(groupPosition);
				            } 
				        }, 500L); 
				        previousGroupPos = groupPosition;
					}					
				}
			});
			lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Log.d(TAG, "onChildClick==========="+groupPosition+"=========="+childPosition);
					// Tapping a child closes its group; returning false leaves the click
					// unconsumed.
					lv.collapseGroup(groupPosition);
					return false;
				}
			});
			lv.setAdapter(locationAdapter);
			locationAdapter.notifyDataSetChanged();
			gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS);
			// Offered at once; the delayed runnable below may switch to the list button on the map
			// view instead.
			actionListener.callFromFragment("FindLocationListFragment", "MapBtnVisible",findView);

		}else{
			
			
			fragmentView.findViewById(R.id.find_list_container).setBackgroundResource(R.drawable.wave_bg);
			headerView.findViewById(R.id.location_search_main_container).setBackgroundResource(0);
			String searchTerm = UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
			// The no-results screen view is tracked only when a non-empty keyword is stored.
			if(searchTerm!=null && searchTerm.length()>0) {
				googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+searchTerm+"/NoResults");		// GoogleAnalitics Screen_View
			}
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				Log.d(TAG, "FindLocationList====" +gpsStatus+",,,,,,,"+searchtype);
				// gpsStatus must be non-null at this point. Only GPS searches show the empty view
				// with the sorry text and partner link; other searches hide it.
				if(gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITH_GPS)){
					fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
					TextView sorryText=(TextView)fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText);
					sorryText.setTextSize(22);
					sorryText.setTextColor(getResources().getColor(R.color.sorry_text_color));
					TextView sorryCopy=(TextView)fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText2);
					SpannableString ss=new SpannableString(Html.fromHtml(getResources().getString(R.string.find_your_location_search_no_results2)));
					// The "nav" URL is never opened: onClick is overridden to log an analytics
					// event and open WebviewActivity on the sorry-page URL.
					URLSpan url = new URLSpan("nav"){
		                @Override
		                public void onClick(View widget) {
		                    Log.d(TAG, "-----URLSpan(nav)## onClick-------");
		                    googleAnalyticsTracker.trackEvent(
		    					"find_seafood_near_you/No_Results/Become_a_Seafood_Watch_Partner",		// Category may be Screen
		    					"Become_a_Seafood_Watch_Partner",		// Event Action
		    					"Become_a_Seafood_Watch_Partner");		// Event label
		                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
		                    	intent.putExtra("target", Uri.parse(Constants.FIND_SEAFOOD_SORRYPAGE_URL).toString());
		                    startActivity(intent);
		                }
		            };
		            // The link covers the fixed character range 192 to 237 of the rendered string,
		            // so that string must be at least 237 characters long or setSpan throws.
		            ss.setSpan(url,192,237, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            sorryCopy.setText(ss);
		            // LinkMovementMethod is what makes the span respond to taps.
		            sorryCopy.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					fragmentView.findViewById(R.id.emptyList).setVisibility(View.GONE);
				}
			lv.setVisibility(View.VISIBLE);
			// An empty adapter keeps lv and its header, with the search field, on screen.
			locationAdapter = new LocationAdapter(getActivity(),R.layout.location_reports_distance_list_item,new ArrayList<Partners>(),actionListener,locLatitude,locLongitude,shareOnFacebook);	
			lv.setAdapter(locationAdapter);
			lv.setFastScrollEnabled(false);
			lv.setGroupIndicator(null);
			lv.setChildIndicator(null);
			lv.setDividerHeight(0);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);			
			actionListener.callFromFragment("FindLocationListFragment", "MapBtnHide",findView);

			if(searchtype.equalsIgnoreCase("initialLaunch")){
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			}else{
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
			}
		
		}
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				// Only a non-empty list triggers the delayed toggle decision, which uses the same
				// rules as onResume.
				if(partnersListInfo!=null && partnersListInfo.size()>0){

					if(findView.findViewById(R.id.listFragmentContainer).getVisibility()==View.VISIBLE){
						Log.d(TAG, "<<<list=======11111111111111111=======map>>>");
						actionListener.callFromFragment("FindLocationListFragment", "MapBtnVisible",findView);
					}else if(findView.findViewById(R.id.listFragmentContainer).getVisibility()==View.GONE){
						Log.d(TAG, "<<<list=======2222222222222222=======map>>>");
						actionListener.callFromFragment("MapViewFragment", "ListBtnVisible",findView);
					}
				}

			} 
		}, 500); 

		// Runs on both branches: the suggestion UI is hidden and the first-focus clearing is
		// enabled again.
		search_listview_container.setVisibility(View.GONE);
		curlocation_text.setVisibility(View.GONE);
		find_auto_search_listview.setVisibility(View.GONE);	
		isFirstTimeFocus=true;
	}

	/**
	 * Passed to each LocationAdapter; it forwards the title to fbClickCallback, which must be set
	 * by then.
	 */
	FindCallbackUtils.GetFacebookClickCallback shareOnFacebook=new FindCallbackUtils.GetFacebookClickCallback() {

		@Override
		public void sharePartnerInfoOnFacebook(String bpTitle) {
			Log.d(TAG, "sharePartnerInfoOnFacebook11111111======");
			fbClickCallback.onLocationFBShreClick(bpTitle);

		}
	};
	/**
	 * Resets both filters to unselected, in the singleton and on the button tags, shows the
	 * loader, and asks the activity for a near-me search. The results return through
	 * onLocationDataReceived. Setting searchType to "initialLaunch" makes loadListView fill in
	 * "Current Location" for GPS searches.
	 */
	LocationNearMeClick nearMeClick= new LocationNearMeClick() {
		
		@Override
		public void onLocationNearMeClick(View v) {
			searchType="initialLaunch";
			locationSearch.setHint(R.string.find_add_business_after_editing_cur_location_text);
			locationSearch.setText("Current Location");
			showLoaderView();
			UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
			UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
			rp_img.setTag("rp_unselected");
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);	// BPClick
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
			search_listview_container.setVisibility(View.GONE);
			curlocation_text.setVisibility(View.GONE);
			find_auto_search_listview.setVisibility(View.GONE);
			// Execute Near Me when user clicks on Current_Location.
			actionListener.showFindNearYourLocationListAction(v,onLocationDataReceived,null,searchType);
		}
	};
	
	/*
	 * Executes the location search for the text in the search field.
	 */
	LocationSearchClick locSearchClick = new LocationSearchClick() {

		@Override
		public void onLocationSearchClick(View v,String btnTagInfo) {
			searchType="listsearch";
			Constants.hideSoftKeyboard(getActivity());
			String sLocationName=locationSearch.getEditableText().toString();
			rp_img.setTag("rp_unselected");
			bp_img.setTag("bp_unselected");
			bp_img.setBackgroundResource(R.drawable.ic_btn_bp);	// BPClick
			rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
			UserPreferencesSingleton.getSharedInstance().setBPImageStatus("bp_unselected");
			UserPreferencesSingleton.getSharedInstance().setRPImageStatus("rp_unselected");
			showLoaderView();
			actionListener.executeFindLocationSearch(v,onLocationDataReceived,sLocationName,searchType);
		}
	};

	/**
	 * Requires locationAdapter to have been built by loadListView; the button's tag string is
	 * given to the adapter's filter, and the adapter is set again.
	 */
	PartnersButtonsClick partnerBtnClick = new PartnersButtonsClick() {

		@Override
		public void onPartnersButtonClick(String btnTagInfo) {
			lv.setTextFilterEnabled(true);
			locationAdapter.getFilter().filter(btnTagInfo);
			lv.setAdapter(locationAdapter);
			locationAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Handler for the current-location option, given to curlocationOnClick.
	 */
	public interface LocationNearMeClick{

		void onLocationNearMeClick(View v);
	}
	
	public interface LocationSearchClick{
		
		/**
		 * btnTagInfo carries the chosen suggestion text when called from searchItemClick.
		 */
		void onLocationSearchClick(View v,String btnTagInfo);
	}

	/*
	 * Callback for location search results.
	 */

	public interface OnLocationDataReceived
	{

		/**
		 * status is only logged; searchType decides whether the field is cleared or refilled with
		 * the keyword.
		 */
		void noInternetConnection(boolean status,String searchType);

		/**
		 * Receives a list that may be null or empty; both cases go to loadListView's empty branch.
		 */
		void onLocationsDataReceived(ArrayList<Partners> locationItems,String seaarchType);
	}

	public interface PartnersButtonsClick{

		void onPartnersButtonClick(String btnTagInfo);
	}


	/**
	 * Search results and failures both end the loader. A successful result refills the field with
	 * the stored keyword, or empties it when none is stored, before loadListView runs with
	 * refreshStatus false.
	 */
	OnLocationDataReceived onLocationDataReceived=new OnLocationDataReceived() {

		@Override
		public void onLocationsDataReceived(ArrayList<Partners> locationItems,String searchtype) {
			String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
 			Log.d(TAG, "onLocationsDataReceived========searchTerm===>>"+searchTerm);
			if(searchTerm==null){
				locationSearch.setText("");
			}else{
				locationSearch.setText(searchTerm);
			}
			hideLoaderView();
			find_auto_search_listview.setVisibility(View.GONE); 
			curlocation_text.setVisibility(View.GONE);
			loadListView(locationItems,searchtype,false);



		}

		public void noInternetConnection(boolean status,String searchType){
			Log.d(TAG, "noInternetConnection==========="+status);
			hideLoaderView();
			// The empty view's two texts are replaced with the internet error, so a later
			// no-results display must set them again.
			fragmentView.findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
			((TextView)fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText)).setText(getResources().getString(R.string.title_internet_error));
			((TextView)fragmentView.findViewById(R.id.selectSearchNoResultsSuggest_EmptyText2)).setText(getResources().getString(R.string.msg_internet_error));
			find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);

			lv.setVisibility(View.VISIBLE);
			locationAdapter = new LocationAdapter(getActivity(),R.layout.location_reports_distance_list_item,new ArrayList<Partners>(),actionListener,locLatitude,locLongitude, shareOnFacebook);	
			lv.setAdapter(locationAdapter);
			lv.setFastScrollEnabled(false);
			lv.setGroupIndicator(null);
			lv.setChildIndicator(null);
			lv.setDividerHeight(0);
			fragmentView.findViewById(R.id.find_location_results_filtering_container).setVisibility(View.GONE);	
			// An initial-launch failure clears the field; other failures restore the stored
			// keyword, and setText(null) shows an empty field.
			if(searchType.equalsIgnoreCase("initialLaunch")){
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				locationSearch.setText("");
			}else{
				find_your_location_search_img.setBackgroundResource(R.drawable.ic_control_search);
				String searchTerm=UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
				locationSearch.setText(searchTerm);
			}
			// With no usable results the map button is hidden.
			actionListener.callFromFragment("FindLocationListFragment", "MapBtnHide",findView);
		}
	};
	
	/**
	 * A listSize of 0 from the suggestion search shows the no-results text; any positive size
	 * hides it.
	 */
	LocationResults locResults= new LocationResults() {
		
		@Override
		public void onLocationResultsSearch(int listSize) {
			Log.d(TAG, "onLocationResultsSearch======"+listSize);
			if(listSize>0){
				no_results_text.setVisibility(View.GONE);
			}else{
				no_results_text.setVisibility(View.VISIBLE);	
			}

		}
	};
	
	/**
	 * Choosing a suggestion stores it as selectedPartner, hides the suggestion list, copies the
	 * text into the field and starts the search at once with a null view.
	 */
	AutoSearchItemClick	searchItemClick = new AutoSearchItemClick() {
		
		@Override
		public void onAutoSearchItemClick(String clickLocationText) {
			Log.d(TAG, "onAutoSearchItemClick======List");
			selectedPartner=clickLocationText;
			find_auto_search_listview.setTextFilterEnabled(false);
			search_listview_container.setVisibility(View.GONE);
			find_auto_search_listview.setVisibility(View.GONE);
			locationSearch.setText(clickLocationText);
			locSearchClick.onLocationSearchClick(null,clickLocationText);
		}
	};

}
