/*
 * Shows the details screen for one fish group: a header with a subtype chooser, method and
 * location radio groups, best/good/avoid count buttons and two result tabs sits above an
 * expandable result list. onCreateView reads the arguments and calls showFishListView, which binds
 * header widgets through initControls, loads filter options and first results, and builds the
 * subtype dialog. Each filter change queries FishFactoryNew again and ends in showFilterResult,
 * whose loadSelectedFishList splits results into certified and uncertified lists and sets a new
 * FishDetailsListAdapter. Choices are shared through fields and through the radio groups' checked
 * state, which the refresh and ga methods read back to build queries and analytics screen paths.
 */
package org.ixlatec.seafoodwatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.imageloader.ImageLoaderHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixlatec.seafoodwatch.adapters.FishDetailsListAdapter;
import org.ixlatec.seafoodwatch.analytics.GAUtils;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;

public class FishInformationDetailsFragment extends AbstractFragment {

	private static final String TAG = FishInformationDetailsFragment.class.getSimpleName();
	private View fragmentView;
	private ImageView fishImageView;
	/**
	 * Group name from the groupTitle argument; its upper-cased form plus " - " prefixes the
	 * subtype shown on fishNameSpinner, and the analytics and refresh methods strip or split on
	 * that same prefix, so both sides must use the same value.
	 */
	private String fishGroupTitle;
	/**
	 * Subtype options for this group; showFishListView may insert "SEE ALL" at index 0 and append
	 * "ALL OTHERS" at the end, and the subtype dialog relies on index 0 being SEE ALL.
	 */
	List<FishInformation> refineTypesList = null;
	/**
	 * Extra subtype options from retrieveOtherSubtypeOptions; only its size is used, to decide
	 * whether an ALL OTHERS entry is offered.
	 */
	List<FishInformation> refineOtherPartsList = null;
	AnimatedExpandableListView detailsListFishes;
	/**
	 * The fragment's arguments bundle; it is written to (viewType, showSplash, SearchMode,
	 * searchMode, reqFrom) and handed to every list adapter and back-navigation call, so those
	 * writes are seen by the receivers.
	 */
	Bundle fishBundle;
	private int groupId;
	int recId;
	View footerView;
	boolean footerStatus = false;
	TextView alias;
	private Button fishNameSpinner;
	Button goodChoiceCount;
	Button bestChoiceCount;
	Button avoidChoiceCount;

	RadioGroup method_radio_group;
	RadioGroup location_radio_group;
	RadioButton method_wild_option;
	RadioButton method_farmed_option;
	RadioButton location_imported_option;
	RadioButton location_domestic_option;

	RadioButton our_recommendations;
	RadioButton eco_certifications;
	LinearLayout recommendations_layout;
	FrameLayout eco_certifications_layout;
	LinearLayout loc_method_container_layout;
	LinearLayout location_container_layout;
	LinearLayout method_container_layout;
	LinearLayout info_layout;
	LinearLayout certified_info_layout;

	AlertDialog.Builder refineTypesDialog;
	View headerView;
	Context mCtx;
	int bestCount = 0, goodCount = 0, avoidCount = 0;

	String fishTitle;
	String fishSpinnerText;
	private String sushiAlias;

	/**
	 * Current method filter: "wild", "farmed" or null for none; set by the method listeners and
	 * single-option branches, and cleared when a new subtype is chosen from the dialog.
	 */
	String methodOption = null;
	/**
	 * Current location filter: "domestic", "imported" or null; the location listeners toggle it
	 * and the single-location branches set it.
	 */
	String locationOption = null;
	/**
	 * Subtype chosen in the dialog; refineOtherPartsSelectHandler stores "ALL OTHERS" here and the
	 * SEE ALL choice resets it to null.
	 */
	String fishOption = null;
	String categoryDescription = null;
	private boolean groupHeading = false;

	List<FishInformation> locationsList;
	List<FishInformation> methodsList;
	/**
	 * Toggle flags for the three count buttons: true while that rating filter is applied, so a
	 * second tap on the same button restores the full list. resetCountClickStatus clears all
	 * three.
	 */
	boolean bestChoiceClickStatus = false;
	boolean goodChoiceClickStatus = false;
	boolean avoidChoiceClickStatus = false;

	/**
	 * Toggle flags for the method and location options; a tap on an option whose flag is true
	 * clears the selection, and each listener first clears the sibling option's flag so switching
	 * options selects rather than clears.
	 */
	boolean methodWildClickStatus = false;
	boolean methodFarmedClickStatus = false;
	boolean locationDomesticClickStatus = false;
	boolean locationImportedClickStatus = false;

	RadioGroup recommendations_certifications_grp;
	String searchFrom;
	/**
	 * Host-activity callback for info-layer clicks, sharing and navigation; set in onCreateView
	 * and called by every listener that leaves this screen.
	 */
	private FragmentActionListener mListener;
	TopNavigationFragment topNavFragment;

	/**
	 * Adapter currently on detailsListFishes; replaced on every tab change, rating filter and
	 * result reload, and read by the analytics code to look up the expanded item.
	 */
	FishDetailsListAdapter fishDetailsAdapter;
	String locationSpinnerText;
	String methodSpinnerText;
	/**
	 * Method picked by the user through loadMethods' listeners, or null; refreshMethods clears the
	 * method radio group only while this is null, so a user-chosen method survives a later
	 * location change.
	 */
	String methodSelectValue = null;
	String navFrom;
	String searchMode = null;
	/**
	 * Group position the info-layer listeners check for expansion when choosing between the
	 * item-level and the group-level analytics path.
	 */
	int grpExpandedPosition = 0;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	/**
	 * Counts of uncertified (fishCount) and certified (certifyFishCount) results; showFilterResult
	 * zeroes them and loadSelectedFishList adds to them, and together they decide which tabs are
	 * enabled and shown.
	 */
	int fishCount = 0;
	int certifyFishCount = 0;
	String previousTab = "our_recommendations";
	/**
	 * Tab to keep after results reload: "our_recs" or "eco_recs"; loadSelectedFishList re-checks
	 * the matching radio button from it and updates it when only one side has results or a tab is
	 * tapped.
	 */
	String selectedTab = "our_recs";
	Bundle fbBundle;

	/**
	 * Reads the group and navigation arguments, shows the top navigation bar and builds the list
	 * through showFishListView. The whole body sits in one try block: any exception is printed and
	 * the view inflated so far is still returned, so a failure part-way leaves the header partly
	 * bound. With no arguments bundle, fishBundle.putString throws and the list is never built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		try {
			googleAnalyticsTracker = new GoogleAnalyticsTracker(
					getActivity());
			fragmentView = inflater.inflate(
					R.layout.fish_information_detail_fragment, container, false);
	
			// mListener must be set before any listener fires, since the info, share and back
			// handlers call it without a null check.
			mListener = FragmentHelper.castFragmentActionListener(getActivity());
	
			fbBundle = savedInstanceState;
			fishBundle = getArguments();
			mCtx = getActivity();
			if (fishBundle != null) {
				
				// groupId keys every FishFactoryNew query in this class; an absent key yields 0
				// from getInt.
				groupId = fishBundle.getInt("groupId");
				recId = fishBundle.getInt("recId");
				
				fishTitle = fishBundle.getString("fishTitle");
				fishGroupTitle = fishBundle.getString("groupTitle");
				// groupHeading decides in loadRefineTypes how an unmatched title is handled and in
				// the back handler which branch runs.
				groupHeading = fishBundle.getBoolean("groupHeading");
				sushiAlias = fishBundle.getString("sushiAlias");
				navFrom = fishBundle.getString("navFrom");
				searchMode = fishBundle.getString("searchMode");
				searchFrom = fishBundle.getString("searchFrom");
			}
			// The top navigation bar is a separate fragment in the activity layout looked up by
			// id; its view must already exist here because visibility and background color are set
			// on it directly.
			topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(
					R.id.topNavigationToolBar);
	
			topNavFragment.getView().setVisibility(View.VISIBLE);
			topNavFragment.getView().setBackgroundColor(
					getResources().getColor(R.color.top_navigation_background));
	
			detailsListFishes = (AnimatedExpandableListView) fragmentView
					.findViewById(R.id.fish_details_list_items);
			
			// viewType travels inside fishBundle to every FishDetailsListAdapter built later.
			fishBundle.putString("viewType", "detailView");
	
			showFishListView();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return fragmentView;
	}
	/**
	 * Only logs the request and result codes after passing them to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("fishDetailsShareViaFacebook onActivityResult --------------"+requestCode +":::::"+resultCode);
	}

	/**
	 * Builds the list frame and initial content: header and footer are attached before any adapter
	 * is set, widgets are bound, the group description fills the footer, the unfiltered options
	 * and results are loaded, and the subtype chooser is prepared. Called once from onCreateView;
	 * each further call would add another header and footer to the list.
	 */
	public void showFishListView() {


		detailsListFishes.setVisibility(View.VISIBLE);
		headerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fish_details_header, null);

		footerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer,
				null);

		// The header is added as not selectable; header and footer are both in place before
		// loadSelectedFishList first calls setAdapter.
		detailsListFishes.addHeaderView(headerView, null, false);
		detailsListFishes.addFooterView(footerView);
		// initControls binds the header widgets that every load and refresh method below reads, so
		// it must run before them.
		initControls();
		List<FishInformation> fishGroupDescription = FishFactoryNew
				.retrieveFishGroupDescription(getActivity(), groupId);
		// The footer is filled only when the group has a description row; the conservation note is
		// rendered as HTML and the heading is formatted with fishGroupTitle.
		if (fishGroupDescription.size() > 0) {
			categoryDescription = fishGroupDescription.get(0)
					.getFishInformationDetail().getConservationNote()
					.getDescription().toString();
			Log.d(TAG,
					"categoryDescription============" + categoryDescription);
			((TextView) footerView.findViewById(R.id.fish_category_description))
					.setText(Html.fromHtml(categoryDescription));
			((TextView) footerView.findViewById(R.id.about_fish_category))
					.setText(String.format(getActivity().getString(
							R.string.about_fish_category_title), fishGroupTitle));
		}

		alias = (TextView) fragmentView
				.findViewById(R.id.detail_fish_sushi_title);

		// First load with no filters. showFilterResult queries by the fishSpinnerText field, which
		// is still null at this point; its first argument here is only the chooser's current
		// label.
		loadLocationsAndMethods(null, null, null, null);
		showFilterResult(fishNameSpinner.getText().toString(), null, null, null);

		if (sushiAlias != null) {
			alias.setText(sushiAlias);
		}
			
		// Subtype options come from retrieveFilterOptions with option type 1, and other-part
		// options from retrieveOtherSubtypeOptions.
		refineTypesList = FishFactoryNew.retrieveFilterOptions(getActivity(),
				groupId, 1, null, null, null);
		refineOtherPartsList = FishFactoryNew.retrieveOtherSubtypeOptions(
				getActivity(), groupId);
		if (refineTypesList.size() > 0) {
			// Exactly one subtype and no other parts: the chooser is fixed to that subtype (status
			// true). Otherwise SEE ALL goes to index 0 and, if other parts exist, ALL OTHERS to
			// the end; subtypes [A, B] plus one other part become [SEE ALL, A, B, ALL OTHERS].
			if (refineTypesList.size() == 1 && refineOtherPartsList.size()==0) {
				loadRefineTypes(refineTypesList, true);
			}
			else {
				FishInformation fishInformationItem = new FishInformation();
				fishInformationItem.setFilterOption("SEE ALL");
				refineTypesList.add(0, fishInformationItem);
				
				if(refineOtherPartsList!=null && refineOtherPartsList.size()>=1) {
					FishInformation fishInformationItem1 = new FishInformation();
					fishInformationItem1.setFilterOption("ALL OTHERS");
					refineTypesList.add(refineTypesList.size(), fishInformationItem1);
				}
				loadRefineTypes(refineTypesList, false);
			}
		} else {
			// No subtypes: the chooser is hidden, which the analytics paths turn into "*" for the
			// subtype segment.
			fishNameSpinner.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds every header widget to its field, selects the recommendations tab and wires the two
	 * info-layer buttons. Both info listeners do the same work: when a list adapter exists they
	 * report the info click to analytics, with the expanded item if the group at
	 * grpExpandedPosition is open and with null otherwise, then tell mListener whether the
	 * eco-certifications tab is checked.
	 */
	public void initControls() {
		fishNameSpinner = (Button) headerView
				.findViewById(R.id.fish_name_spinner);

		bestChoiceCount = (Button) headerView.findViewById(R.id.best_count);
		goodChoiceCount = (Button) headerView.findViewById(R.id.good_count);
		avoidChoiceCount = (Button) headerView.findViewById(R.id.avoid_count);

		fishImageView = (ImageView) headerView.findViewById(R.id.fish_image);

		loc_method_container_layout = (LinearLayout) headerView
				.findViewById(R.id.loc_method_container_layout);
		location_container_layout = (LinearLayout) headerView
				.findViewById(R.id.location_container_layout);
		method_container_layout = (LinearLayout) headerView
				.findViewById(R.id.method_container_layout);
		method_radio_group = (RadioGroup) headerView
				.findViewById(R.id.method_radio_group);
		location_radio_group = (RadioGroup) headerView
				.findViewById(R.id.location_radio_group);
		method_wild_option = (RadioButton) headerView
				.findViewById(R.id.method_wild_option);
		method_farmed_option = (RadioButton) headerView
				.findViewById(R.id.method_farmed_option);
		location_imported_option = (RadioButton) headerView
				.findViewById(R.id.location_imported_option);
		location_domestic_option = (RadioButton) headerView
				.findViewById(R.id.location_domestic_option);
		info_layout = (LinearLayout) headerView
				.findViewById(R.id.info_layout);
		recommendations_certifications_grp =  (RadioGroup) headerView
				.findViewById(R.id.recommendations_certifications_grp);
		our_recommendations = (RadioButton) headerView
				.findViewById(R.id.our_recommendations);
		eco_certifications = (RadioButton) headerView
				.findViewById(R.id.eco_certifications);
		recommendations_layout = (LinearLayout) headerView
				.findViewById(R.id.recommendations_layout);
		eco_certifications_layout = (FrameLayout) headerView
				.findViewById(R.id.eco_certifications_layout);
		certified_info_layout = (LinearLayout) headerView
				.findViewById(R.id.certified_info_layout);
		
		// The recommendations tab starts checked; loadSelectedFishList later re-checks tabs from
		// selectedTab and the result counts.
		our_recommendations.setChecked(true);
		recommendations_layout.setVisibility(View.VISIBLE);
	
		info_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fishDetailsAdapter!=null){
					FishInformation expandedFishItem = null;
					// With the group open, the tracked path includes that item's rating and
					// location-method; with it closed, gaInfoLayerClick receives null and builds
					// the shorter group-level path.
					if(detailsListFishes.isGroupExpanded(grpExpandedPosition)) {
						expandedFishItem = fishDetailsAdapter.getGroup(grpExpandedPosition);
						boolean isExpandGroup = detailsListFishes.isGroupExpanded(grpExpandedPosition);
						Log.d(TAG, "expandedFishItem===="+expandedFishItem.getMethod()+"======="+expandedFishItem.getLocation());
						gaInfoLayerClick(expandedFishItem);
					}else {
						gaInfoLayerClick(expandedFishItem);
					}
					
				}
				// Runs even when no adapter exists yet, so the info layer opens whether or not
				// analytics was sent.
				mListener.onFishInfoLayerClicked(eco_certifications.isChecked());
			}
		});
		certified_info_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fishDetailsAdapter!=null){
					FishInformation expandedFishItem = null;
					if(detailsListFishes.isGroupExpanded(grpExpandedPosition)) {
						expandedFishItem = fishDetailsAdapter.getGroup(grpExpandedPosition);
						boolean isExpandGroup = detailsListFishes.isGroupExpanded(grpExpandedPosition);
						Log.d(TAG, "expandedFishItem===="+expandedFishItem.getMethod()+"======="+expandedFishItem.getLocation());
						gaInfoLayerClick(expandedFishItem);
					}else {
						gaInfoLayerClick(expandedFishItem);
					}
					
				}
				// Same as the recommendations info listener; the boolean tells the host which info
				// layer matches the visible tab.
				mListener.onFishInfoLayerClicked(eco_certifications.isChecked());
			}
		});
	}

	protected void gaInfoLayerClick(FishInformation expandedFishItem) {
		StringBuffer screen = new StringBuffer();
		String gaMethod = "*";
		String gaLocation = "*";
		Log.d(TAG, "gaTracking==========="+method_radio_group.getCheckedRadioButtonId()+"========="+location_radio_group.getCheckedRadioButtonId());
		// getCheckedRadioButtonId returns -1 when nothing is checked, so the method segment stays
		// "*"; the same holds for the location segment below.
		if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
				                         R.id.method_farmed_option){
			gaMethod = "Farmed";
		}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
                R.id.method_wild_option) {
			gaMethod = "Wild";
		}
		
		if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
				           R.id.location_domestic_option) {
			gaLocation = "Domestic";
		}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
	                   R.id.location_imported_option) {
				gaLocation = "Imported";
		}
		String color = null;
		// Only navigation from the sushi A-Z list uses the /sushi prefix; every other origin,
		// including a null navFrom, uses /seafood.
		if(navFrom!=null && navFrom.equalsIgnoreCase("sushiaz")){
			screen.append("/sushi");
		}else{
			screen.append("/seafood");
		}
		if(expandedFishItem!=null) {
			// Rating ids "1", "2" and "3" map to Best, Good and Avoid; any other id leaves color
			// null, which StringBuffer appends as the text "null".
			if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("1")) {
				color = "Best";
			}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("2")) {
				color = "Good";
			}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("3")) {
				color = "Avoid";
			}
				screen.append("/");
				screen.append(expandedFishItem.getGroupTitle());
				screen.append("/");
				// The subtype segment is used only when the chooser is visible and shows a choice;
				// the prompt "WHAT KIND IS IT?" or a hidden chooser gives "*".
				if(fishNameSpinner.getVisibility()==View.VISIBLE && fishNameSpinner.getText()!=null && !fishNameSpinner.getText().toString().equalsIgnoreCase("WHAT KIND IS IT?")) {
					// Strips the upper-cased "GROUP - " prefix the select handlers put on the
					// chooser; replace is case-sensitive, so this relies on getGroupTitle matching
					// the group name used when the label was written.
					String fishName = fishNameSpinner.getText().toString().replace(expandedFishItem.getGroupTitle().toUpperCase()+" - ", "");
					StringBuffer stringbf = new StringBuffer();
					// Title-cases each run of letters, so "ALL OTHERS" becomes "All Others";
					// characters that are not letters, such as hyphens, are copied unchanged by
					// appendReplacement and appendTail.
					Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(fishName);
					while (m.find()) {
						m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
					}
					fishName = m.appendTail(stringbf).toString();
					screen.append(fishName);
			}else{
				screen.append("*");
				}
				screen.append("/");
				screen.append(gaMethod);
				screen.append("/");
				screen.append(gaLocation);
				screen.append("/");
				screen.append(color);
				screen.append("/");
				screen.append(expandedFishItem.getLocation());
				screen.append("-");
				screen.append(expandedFishItem.getMethod());
				screen.append("/"+"Information");
				
				if(screen!=null ) {
					// GAUtils.replaceSpace is applied to the finished path before it is tracked.
					googleAnalyticsTracker.trackScreen((GAUtils.replaceSpace((screen.toString()))));
				}
				
		}else{
			// Group-level path: uses fishGroupTitle since there is no item, and has no rating or
			// item location-method segments.
			screen.append("/");
			screen.append(fishGroupTitle);
			screen.append("/");
			if(fishNameSpinner.getVisibility()==View.VISIBLE && fishNameSpinner.getText()!=null && !fishNameSpinner.getText().toString().equalsIgnoreCase("WHAT KIND IS IT?")) {
				String fishName = fishNameSpinner.getText().toString().replace(fishGroupTitle.toUpperCase()+" - ", "");
				StringBuffer stringbf = new StringBuffer();
				Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(fishName);
				while (m.find()) {
					m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
				}
				fishName = m.appendTail(stringbf).toString();
				screen.append(fishName);
			}else{
				screen.append("*");
			}
				screen.append("/");
				screen.append(gaMethod);
				screen.append("/");
				screen.append(gaLocation);
				screen.append("/"+"Information");
				if(screen!=null ) {
					googleAnalyticsTracker.trackScreen((GAUtils.replaceSpace((screen.toString()))));
				}
		}
	}

	/**
	 * Queries location and method options for the group and hands them to the matching loaders. A
	 * null otherTypes queries by subtype; "ALL OTHERS" in any case queries with no subtype and
	 * uses the ALL OTHERS loaders, whose listeners refresh results with that value; any other
	 * otherTypes value queries like null but is passed on to the loaders. Results are stored in
	 * the locationsList and methodsList fields.
	 */
	private void loadLocationsAndMethods(String fishOption, String method,
			String location, String otherTypes) {

		Log.d(TAG, "loadLocationsAndMethods==========" + fishOption);
		
		if (otherTypes == null) {
			// Option type 3 fills the location list and 2 the method list throughout this class; 0
			// is used when the other filter is already fixed.
			locationsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 3, fishOption, method, otherTypes,
							location);
			Log.d(TAG, "locationsList1111============" + locationsList.size());

			methodsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 2, fishOption, method, otherTypes,
							location);
			Log.d(TAG, "methodsList11111============" + methodsList.size());
			// Locations are loaded first: with a single location, loadLocations reaches
			// loadMethodsWhenLocationSelected, which reassigns methodsList before the next line
			// reads it for loadMethods.
			loadLocations(locationsList, fishOption, method, location,
					otherTypes);
			loadMethods(methodsList, fishOption, method, location,
					otherTypes);

		} else if (otherTypes != null
				&& otherTypes.equalsIgnoreCase("ALL OTHERS")) {

			locationsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 3, null, method, "ALL OTHERS",
							location);
			Log.d(TAG, "locationsList2222============" + locationsList.size());

			methodsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 2, null, method, "ALL OTHERS",
							location);
			Log.d(TAG, "methodsList22222============" + methodsList.size());
			loadAllOthersLocations(locationsList, fishOption, method, location,
					otherTypes);
			loadAllOthersMethods(methodsList, fishOption, method, location,
					otherTypes);

		} else {

			locationsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 3, fishOption, method, null,
							location);
			Log.d(TAG, "locationsList33333============" + locationsList.size());
			methodsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 2, fishOption, method, null,
							location);
			Log.d(TAG, "methodsList3333333============" + methodsList.size());
			loadLocations(locationsList, fishOption, method, location,
					otherTypes);
			loadMethods(methodsList, fishOption, method, location,
					otherTypes);

		}

	}

	/**
	 * Sets up the location options for the ALL OTHERS subset. One location: locationOption takes
	 * it (anything but "domestic" counts as imported), the row is hidden and the method options
	 * are refreshed. Two or more: both options are shown, enabled and given toggle listeners.
	 * None: locationOption is cleared and the row hidden.
	 */
	private void loadAllOthersLocations(List<FishInformation> locationsList,
			String fishOption, String method, String location,
			String otherTypes) {

		Log.d(TAG, "loadAllOthersLocations=====fishOption========" + fishOption);
		
		if (locationsList.size() >= 1) {
			if (locationsList.size() == 1) {
				if (locationsList.get(0).getFilterOption()
						.equalsIgnoreCase("domestic"))
					locationOption = "domestic";
				else
					locationOption = "imported";

				location_container_layout.setVisibility(View.GONE);
				// This refresh reads the location from the radio group rather than from
				// locationOption, and this branch checks nothing in that group.
				loadMethodsWhenLocationSelected(null, methodOption,
						locationOption, "ALL OTHERS");
				
			} else {

				location_container_layout.setVisibility(View.VISIBLE);
				location_domestic_option.setClickable(true);
				location_imported_option.setClickable(true);
				location_domestic_option.setEnabled(true);
				location_imported_option.setEnabled(true);
				location_domestic_option
						.setBackgroundResource(R.drawable.location_domestic_selector);
				location_imported_option
						.setBackgroundResource(R.drawable.location_imported_selector);

				// Toggle: the first tap on domestic checks it and sets locationOption to
				// "domestic"; a second tap clears the group and locationOption. Either way the
				// method options and results are refreshed for ALL OTHERS.
				location_domestic_option
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Clearing the imported flag means a tap here after imported was
								// chosen selects domestic instead of being read as a second tap.
								locationImportedClickStatus = false;

								if (locationDomesticClickStatus) {

									locationDomesticClickStatus = false;

									locationOption = null;
									location_radio_group.clearCheck();
									location_domestic_option
											.setBackgroundResource(R.drawable.location_domestic_selector);
									loadMethodsWhenLocationSelected(
											null, methodOption, locationOption, "ALL OTHERS");
									showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
								} else {

									locationDomesticClickStatus = true;
									locationOption = "domestic";

									location_domestic_option.setChecked(true);
									location_domestic_option
											.setBackgroundResource(R.drawable.location_domestic_selector);
									loadMethodsWhenLocationSelected(
											null, methodOption,
											locationOption, "ALL OTHERS");
									showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
								}

							}
						});

				// Mirror of the domestic listener for the imported option.
				location_imported_option
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								locationDomesticClickStatus = false;

								if (locationImportedClickStatus) {

									locationImportedClickStatus = false;

									locationOption = null;
									location_radio_group.clearCheck();
									location_imported_option
											.setBackgroundResource(R.drawable.location_imported_selector);
									loadMethodsWhenLocationSelected(
											null, methodOption,
											locationOption, "ALL OTHERS");
									showFilterResult(null, methodOption, locationOption,"ALL OTHERS");

								} else {
									locationImportedClickStatus = true;
									locationOption = "imported";

									location_imported_option.setChecked(true);
									location_imported_option
											.setBackgroundResource(R.drawable.location_imported_selector);
									loadMethodsWhenLocationSelected(
											null, methodOption,
											locationOption, "ALL OTHERS");
									showFilterResult(null, methodOption, locationOption,"ALL OTHERS");

								}

							}
						});
			}
		} else {
			
			// No location data: the filter is dropped so later queries run without a location.
			locationOption = null;
			
			location_container_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up the method options for the ALL OTHERS subset. One method: it is checked and made
	 * non-clickable, the other option is disabled with its off drawable, and locations are
	 * refreshed for that method. Several: both options are re-enabled with their selector
	 * drawables and given toggle listeners that refresh locations and results. None: the method
	 * row is hidden.
	 */
	private void loadAllOthersMethods(List<FishInformation> methodsList,
			String fishOption, String method, String location,
			String otherTypes) {

		Log.d(TAG, "loadAllOthersMethods=====fishOption========" + fishOption);
		if (methodsList.size() >= 1) {
			method_container_layout.setVisibility(View.VISIBLE);

			// Example: if the only method returned is "farmed", methodOption becomes "farmed",
			// wild is disabled and drawn off, and farmed is checked, so
			// loadLocationWhenMethodSelected reads farmed from the radio group and queries
			// locations with it.
			if (methodsList.size() == 1) {
				if (methodsList.get(0).getFilterOption()
						.equalsIgnoreCase("wild")) {
					methodOption = "wild";

					method_wild_option.setChecked(true);
					method_farmed_option.setEnabled(false);
					method_wild_option.setClickable(false);
					method_farmed_option
							.setBackgroundResource(R.drawable.farmed_off);
				} else {
					methodOption = "farmed";
					method_wild_option.setEnabled(false);
					method_wild_option
							.setBackgroundResource(R.drawable.wild_off);

					method_farmed_option.setChecked(true);
					method_farmed_option.setClickable(false);
				}
				loadLocationWhenMethodSelected(null, methodOption, locationOption,"ALL OTHERS");
			} else {

				method_farmed_option.setClickable(true);
				method_wild_option.setClickable(true);
				method_farmed_option.setEnabled(true);
				method_wild_option.setEnabled(true);
				method_wild_option
						.setBackgroundResource(R.drawable.method_wild_selector);
				method_farmed_option
						.setBackgroundResource(R.drawable.method_farmed_selector);

				// Toggle: the first tap checks farmed and refreshes with it, a second tap clears
				// the group and refreshes with no method; both call showFilterResult with ALL
				// OTHERS.
				method_farmed_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						methodWildClickStatus = false;

						if (methodFarmedClickStatus) {

							methodFarmedClickStatus = false;

							methodOption = null;
							method_radio_group.clearCheck();
							method_farmed_option
									.setBackgroundResource(R.drawable.method_farmed_selector);
							loadLocationWhenMethodSelected(
									null, methodOption, locationOption, "ALL OTHERS");
							showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
							
						} else {

							methodFarmedClickStatus = true;
							methodOption = "farmed";

							method_farmed_option.setChecked(true);
							method_farmed_option
									.setBackgroundResource(R.drawable.method_farmed_selector);

							Log.d(TAG,"location_radio_group.getCheckedRadioButtonId()=============="+location_radio_group.getCheckedRadioButtonId());
							loadLocationWhenMethodSelected(
									null, methodOption, locationOption,"ALL OTHERS");
							showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
							
						}

					}
				});

				// Wild toggle, using the same flag scheme as the farmed listener.
				method_wild_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						methodFarmedClickStatus = false;
						methodOption = "wild";

						loadLocationWhenMethodSelected(fishOption,
								methodOption, locationOption,otherTypes);

						if (methodWildClickStatus) {

							methodWildClickStatus = false;

							methodOption = null;
							method_radio_group.clearCheck();
							method_wild_option
									.setBackgroundResource(R.drawable.method_wild_selector);
							loadLocationWhenMethodSelected(
									null, methodOption, locationOption, "ALL OTHERS");
							showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
							
						} else {

							methodWildClickStatus = true;
							methodOption = "wild";

							method_wild_option.setChecked(true);
							method_wild_option
									.setBackgroundResource(R.drawable.method_wild_selector);
							loadLocationWhenMethodSelected(
									null, methodOption, locationOption,
									"ALL OTHERS");
							showFilterResult(null, methodOption, locationOption,"ALL OTHERS");
							
						}

					}
				});
			}
		} else {
			method_container_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Re-queries method options after the location changes and passes them to refreshMethods. The
	 * method and location used come from the radio groups' checked buttons, the subtype from the
	 * chooser label. Any rating filter is reset first because the result set is about to change.
	 */
	protected void loadMethodsWhenLocationSelected(String fishOption1, String methodOption, String locationOption,String otherTypes) {
		resetCountClickStatus();
		String method_option_temp = null;
		String location_option_temp = null;
		if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
				                         R.id.method_farmed_option){
			method_option_temp = "farmed";
		}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
                R.id.method_wild_option) {
			method_option_temp = "wild";
		}
		
		if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
				           R.id.location_domestic_option) {
			location_option_temp = "domestic";
		}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
	                   R.id.location_imported_option) {
				location_option_temp = "imported";
		}
		
		Log.d(TAG,
				"loadMethodsWhenLocationSelected===fishOption===========" + fishOption1
						+ "===methodOption===" + method_option_temp
						+ "===locationOption===" + location_option_temp);

		// A label other than the choose-subtype text, SEE ALL or ALL OTHERS is taken as "GROUP -
		// SUBTYPE" and split on " - ": "SALMON - COHO" gives "COHO", which relies on the select
		// handlers having written that form. A label containing ALL OTHERS switches to the ALL
		// OTHERS query with no subtype; choose-subtype and SEE ALL keep the passed subtype.
		if (!fishNameSpinner.getText().toString()
				.equalsIgnoreCase(getActivity().getString(R.string.choose_subtype))
				&& !fishNameSpinner.getText().toString().contains("ALL OTHERS")
				&& !fishNameSpinner.getText().toString().contains("SEE ALL")){
			
					fishOption1 = fishNameSpinner.getText().toString()
					.split(" - ")[1];
		
		} else if( fishNameSpinner.getText().toString().contains("ALL OTHERS")){
			fishOption1 = null;
			otherTypes = "ALL OTHERS";
		}
		
		// With no location checked the plain method list (type 2) is queried; with one checked,
		// type 0 narrows methods to that location.
		if (location_option_temp == null) {
			methodsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 2, fishOption1, null, otherTypes, location_option_temp);

		} else {

			methodsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 0, fishOption1, null, otherTypes, location_option_temp);
		}

		refreshMethods(methodsList, fishOption1, method_option_temp, location_option_temp, otherTypes);

	}

	/**
	 * Drops any best/good/avoid filter: clears the three flags and gives the buttons their neutral
	 * backgrounds. Both cross-refresh methods call it first, since the results it filtered are
	 * about to be replaced.
	 */
	public void resetCountClickStatus() {
		avoidChoiceClickStatus = false;
		bestChoiceClickStatus = false;
		goodChoiceClickStatus = false;
		avoidChoiceCount.setBackgroundResource(R.drawable.nothing_selected_avoid);
		bestChoiceCount.setBackgroundResource(R.drawable.nothing_selected_best);
		goodChoiceCount.setBackgroundResource(R.drawable.nothing_selected_good);
	}

	/**
	 * Counterpart of loadMethodsWhenLocationSelected for a method change: resets the rating
	 * filter, reads method and location from the radio groups, resolves the subtype from the
	 * chooser label, re-queries locations (type 3 with no method, type 0 with one) and refreshes
	 * the location row. Unlike the location-side method, it then calls showFilterResult itself.
	 */
	protected void loadLocationWhenMethodSelected(String fishOption, String methodOption,String locationOption, String otherTypes) {
		resetCountClickStatus();
		String method_option_temp = null;
		String location_option_temp = null;
		if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
                         R.id.method_farmed_option){
			method_option_temp = "farmed";
		}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
                R.id.method_wild_option) {
			method_option_temp = "wild";
		}
		
		if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
		           R.id.location_domestic_option) {
			location_option_temp = "domestic";
		}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
	                   R.id.location_imported_option) {
					location_option_temp = "imported";
		}
		
		Log.d(TAG,
				"loadLocationWhenMethodSelected===fishOption===========" + fishOption
						+ "===methodOption===" + method_option_temp
						+ "===locationOption===" + location_option_temp);

		if (!fishNameSpinner.getText().toString()
				.equalsIgnoreCase(getActivity().getString(R.string.choose_subtype))
				&& !fishNameSpinner.getText().toString().contains("ALL OTHERS")
				    && !fishNameSpinner.getText().toString().contains("SEE ALL")){
			Log.d(TAG,
					"loadLocationWhenMethodSelected===fishNameSpinner.getText().toString()===========loop111111111" );

			fishOption = fishNameSpinner.getText().toString()
					.split(" - ")[1];

		} else if( fishNameSpinner.getText().toString().contains("ALL OTHERS")){
			Log.d(TAG,
					"loadLocationWhenMethodSelected===fishNameSpinner.getText().toString()===========loop2222222222" );
			
			fishOption = null;
			otherTypes = "ALL OTHERS";
		}
		if (method_option_temp == null) {
			locationsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 3, fishOption, method_option_temp, otherTypes,
							null);

		} else {

			locationsList = FishFactoryNew
					.retrieveLocationAndMethodFilterOptions(getActivity(),
							groupId, 0, fishOption, method_option_temp, otherTypes, null);
		}
		Log.d(TAG, "loadLocationWhenMethodSelected==============" + locationsList.size());
		refreshLocations(locationsList, fishOption, method_option_temp, location_option_temp, otherTypes);
		
		// Results use the radio state read at the start, so a method the caller has just checked
		// is included in the query.
		showFilterResult(fishOption, method_option_temp, location_option_temp,otherTypes);
	}

	/**
	 * Updates the method row for a new method list without rebinding listeners. One method: it is
	 * checked, the other option disabled, and results are shown for it. Several: options disabled
	 * earlier get their selector drawable back, the check is cleared unless the user picked a
	 * method (methodSelectValue), and both options are enabled before results are shown. None: the
	 * row is hidden and no results call is made here.
	 */
	private void refreshMethods(List<FishInformation> methodsList, String fishOption, String methodOption, String locationOption,String otherTypes) {

		Log.d(TAG, "refreshMethods============" + methodsList.size());

		if (methodsList.size() >= 1) {
			method_container_layout.setVisibility(View.VISIBLE);

			// Example: location imported leaves only "farmed"; farmed is checked, wild is
			// disabled, drawn with wild_off and kept visible, and showFilterResult runs with
			// method farmed.
			if (methodsList.size() == 1) {
				if (methodsList.get(0).getFilterOption()
						.equalsIgnoreCase("wild")) {
					methodOption = "wild";

					method_wild_option.setChecked(true);
					method_farmed_option.setEnabled(false);
					method_farmed_option
							.setBackgroundResource(R.drawable.farmed_off);
					method_wild_option.setClickable(false);
					method_farmed_option.setVisibility(View.VISIBLE);
				} else {
					methodOption = "farmed";

					method_wild_option.setEnabled(false);
					method_farmed_option.setClickable(false);
					method_wild_option
							.setBackgroundResource(R.drawable.wild_off);

					method_wild_option.setVisibility(View.VISIBLE);
					method_farmed_option.setChecked(true);

				}

				showFilterResult(fishOption, methodOption, locationOption, otherTypes);

			} else {
				
				Log.d(TAG,
						"methodOption===================" + methodOption);

				// isEnabled is read before the setEnabled calls below, so only options that a
				// single-method branch had disabled get their drawable restored.
				if (!method_wild_option.isEnabled())
					method_wild_option
							.setBackgroundResource(R.drawable.method_wild_selector);
				if (!method_farmed_option.isEnabled())
					method_farmed_option
							.setBackgroundResource(R.drawable.method_farmed_selector);
				// With no user choice the group is cleared and methodOption set to null, so the
				// results call below runs without a method filter.
				if (methodSelectValue == null) {
					method_radio_group.clearCheck();
					methodOption = null;

					method_wild_option.setVisibility(View.VISIBLE);

					method_farmed_option.setVisibility(View.VISIBLE);

					methodFarmedClickStatus = false;

					methodWildClickStatus = false;

				}

				method_farmed_option.setClickable(true);
				method_wild_option.setClickable(true);
				method_farmed_option.setEnabled(true);
				method_wild_option.setEnabled(true);

				showFilterResult(fishOption, methodOption, locationOption, otherTypes);
			}

		} else {
		
			method_container_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Location counterpart of refreshMethods, without a results call. One location hides the row;
	 * two or more show it with both options enabled and any previously disabled option given its
	 * selector drawable back; none hides it. The checked location is left as it was.
	 */
	private void refreshLocations(List<FishInformation> locationsList, String fishOption, String method, String locationOption, String otherTypes) {

		Log.d(TAG, "refreshLocations============" + locationsList.size());

		if (locationsList.size() >= 1) {
			location_container_layout.setVisibility(View.VISIBLE);

			if (locationsList.size() == 1) {
				if (locationsList.get(0).getFilterOption().equalsIgnoreCase("domestic")) {
					
				}

				location_container_layout.setVisibility(View.GONE);
			} else {

				if (!location_domestic_option.isEnabled())
					location_domestic_option
							.setBackgroundResource(R.drawable.location_domestic_selector);
				if (!location_imported_option.isEnabled())
					location_imported_option
							.setBackgroundResource(R.drawable.location_imported_selector);
				location_domestic_option.setVisibility(View.VISIBLE);
				location_imported_option.setVisibility(View.VISIBLE);
				location_domestic_option.setEnabled(true);
				location_imported_option.setEnabled(true);

			}

		} else {
			
			location_container_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up the method row for a subtype or the whole group and binds the method toggle
	 * listeners. Same cases as loadAllOthersMethods, but the listeners also record the user's
	 * choice in methodSelectValue and refresh with the subtype and other-types values captured
	 * here instead of a fixed ALL OTHERS.
	 */
	public void loadMethods(List<FishInformation> methodsList,
			String fishOption, String method, String location, String otherTypes ) {

		Log.d(TAG, "loadMethods=====fishOption========" + fishOption
				+ "==method==" + method + "===location===" + location);

		if (methodsList.size() >= 1) {
			method_container_layout.setVisibility(View.VISIBLE);

			// One method: it is checked and locked, and locations are refreshed for it, which also
			// shows results.
			if (methodsList.size() == 1) {
				if (methodsList.get(0).getFilterOption()
						.equalsIgnoreCase("wild")) {
					methodOption = "wild";

					method_wild_option.setChecked(true);
					method_wild_option.setClickable(false);
					method_farmed_option.setEnabled(false);
					method_farmed_option
							.setBackgroundResource(R.drawable.farmed_off);
				} else {
					methodOption = "farmed";
					method_wild_option.setEnabled(false);
					method_wild_option
							.setBackgroundResource(R.drawable.wild_off);

					method_farmed_option.setChecked(true);
					method_farmed_option.setClickable(false);
				}
				loadLocationWhenMethodSelected(fishOption, methodOption, locationOption, otherTypes);

			} else {

				method_farmed_option.setClickable(true);
				method_wild_option.setClickable(true);
				method_farmed_option.setEnabled(true);
				method_wild_option.setEnabled(true);
				method_wild_option
						.setBackgroundResource(R.drawable.method_wild_selector);
				method_farmed_option
						.setBackgroundResource(R.drawable.method_farmed_selector);

				// Toggle: the first tap records "farmed" in methodSelectValue and checks it, a
				// second tap clears the group and methodSelectValue; either way
				// loadLocationWhenMethodSelected refreshes locations and results from the new
				// radio state.
				method_farmed_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						methodWildClickStatus = false;

						if (methodFarmedClickStatus) {

							methodSelectValue = null;
							methodFarmedClickStatus = false;

							methodOption = null;
							method_radio_group.clearCheck();
							method_farmed_option
									.setBackgroundResource(R.drawable.method_farmed_selector);
							loadLocationWhenMethodSelected(fishOption,
									methodOption, locationOption, otherTypes);

						} else {
							methodSelectValue = "farmed";
							methodFarmedClickStatus = true;
							methodOption = "farmed";

							method_farmed_option.setChecked(true);
							method_farmed_option
									.setBackgroundResource(R.drawable.method_farmed_selector);
							Log.d(TAG,"location_radio_group.getCheckedRadioButtonId()=============="+location_radio_group.getCheckedRadioButtonId());
							loadLocationWhenMethodSelected(fishOption,
									methodOption, locationOption, otherTypes);

						}

					}
				});

				// Wild toggle, same scheme as the farmed listener.
				method_wild_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						methodFarmedClickStatus = false;

						if (methodWildClickStatus) {

							methodWildClickStatus = false;
							methodSelectValue = null;
							methodOption = null;
							method_radio_group.clearCheck();
							method_wild_option.setBackgroundResource(R.drawable.method_wild_selector);
							loadLocationWhenMethodSelected(fishOption, methodOption, locationOption, otherTypes);

						} else {
							methodSelectValue = "wild";
							methodWildClickStatus = true;

							methodOption = "wild";

							method_wild_option.setChecked(true);
							method_wild_option.setBackgroundResource(R.drawable.method_wild_selector);
							loadLocationWhenMethodSelected(fishOption, methodOption, locationOption, otherTypes);

						}

					}
				});
			}

		} else {
			
			method_container_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up the location row and binds its toggle listeners. One location: locationOption takes
	 * it, the row is hidden and methods are refreshed. Two or more: both options are unchecked,
	 * enabled and given selector drawables, and each tap toggles its option and refreshes methods
	 * through loadMethodsWhenLocationSelected, whose refreshMethods shows results while any method
	 * remains. None: locationOption is cleared and the row hidden.
	 */
	public void loadLocations(List<FishInformation> locationsList,
			String fishOption, String method, String location, String otherTypes) {

		Log.d(TAG, "loadLocations=====fishOption========" + fishOption
				+ "==method==" + method + "===location===" + location);
		if (locationsList.size() >= 1) {
			location_container_layout.setVisibility(View.VISIBLE);

			if (locationsList.size() == 1) {
				if (locationsList.get(0).getFilterOption()
						.equalsIgnoreCase("domestic"))
					locationOption = "domestic";
				else
					locationOption = "imported";

				location_container_layout.setVisibility(View.GONE);
				loadMethodsWhenLocationSelected(fishOption, methodOption, locationOption, otherTypes);

			} else {

				location_container_layout.setVisibility(View.VISIBLE);
				location_domestic_option.setChecked(false);
				location_domestic_option.setClickable(true);
				location_imported_option.setClickable(true);
				location_domestic_option.setEnabled(true);
				location_imported_option.setEnabled(true);
				location_imported_option.setChecked(false);
				location_imported_option
						.setBackgroundResource(R.drawable.location_imported_selector);
				location_domestic_option
						.setBackgroundResource(R.drawable.location_domestic_selector);

				// First tap on domestic sets locationOption and checks it; tapping it again clears
				// both. The imported flag is cleared first so a tap after imported counts as a new
				// selection.
				location_domestic_option
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								locationImportedClickStatus = false;

								if (locationDomesticClickStatus) {

									locationDomesticClickStatus = false;

									locationOption = null;
									location_radio_group.clearCheck();
									location_domestic_option
											.setBackgroundResource(R.drawable.location_domestic_selector);
									loadMethodsWhenLocationSelected(
											fishOption, methodOption, locationOption, otherTypes);
								} else {

									locationDomesticClickStatus = true;
									locationOption = "domestic";

									location_domestic_option.setChecked(true);
									location_domestic_option
											.setBackgroundResource(R.drawable.location_domestic_selector);
									loadMethodsWhenLocationSelected(
											fishOption, methodOption,
											locationOption, otherTypes);
								}

							}
						});

				location_imported_option
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								locationDomesticClickStatus = false;

								if (locationImportedClickStatus) {

									locationImportedClickStatus = false;

									locationOption = null;
									location_radio_group.clearCheck();
									location_imported_option
											.setBackgroundResource(R.drawable.location_imported_selector);
									loadMethodsWhenLocationSelected(
											fishOption, methodOption,
											locationOption, otherTypes);
								} else {

									locationImportedClickStatus = true;
									locationOption = "imported";
									location_imported_option.setChecked(true);
									location_imported_option
											.setBackgroundResource(R.drawable.location_imported_selector);
									loadMethodsWhenLocationSelected(
											fishOption, methodOption,
											locationOption, otherTypes);
								}

							}
						});
			}
		} else {
			
			locationOption = null;
			
			location_container_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Prepares the subtype chooser after first showing the group image. With status true (a single
	 * subtype) the chooser is drawn disabled and that subtype is selected. Otherwise it tries to
	 * preselect the subtype named in fishTitle, then builds a dialog listing every option
	 * upper-cased and makes the chooser open it.
	 */
	private void loadRefineTypes(List<FishInformation> refineTypesList,
			boolean status) {
		List<FishInformation> fishGroupDescription = getGroupDescriptionImageInfo();
		
		if (status) {
			int i;
			final String[] refineTypesArray = new String[refineTypesList
					.size()];
			// With status true the list has one entry, so the loop selects it once;
			// refineTypeSelectHandler then rewrites the label as "GROUP - SUBTYPE".
			for (i = 0; i < refineTypesList.size(); i++) {
				refineTypesArray[i] = refineTypesList.get(i)
						.getFilterOption();
				fishNameSpinner
						.setBackgroundResource(R.drawable.dropdown_disabled);
				fishNameSpinner.setText(refineTypesArray[i].toString().toUpperCase());
				fishSpinnerText = refineTypesArray[i].toString();
				refineTypeSelectHandler(fishSpinnerText);

			}
		} else {
			int i;
			// fishTitle is expected as "Group, Subtype"; removing "Group," and trimming leaves the
			// subtype. For example "Tuna, Albacore" with group Tuna gives "Albacore", which
			// matches the option ALBACORE ignoring case and is selected. A title without that
			// prefix stays whole.
			String titleWithOutGroup = fishTitle.replace(fishGroupTitle
					+ ",", "");
			boolean specieStatus = false;
			Log.d(TAG, "titleWithOutGroup==============" + titleWithOutGroup);
			final String[] refineTypesArray = new String[refineTypesList
					.size()];
			// For searches other than the A-Z lists, and for find_sustainable_seafood navigation,
			// a title that matches no option selects ALL OTHERS; for group headings and other
			// origins an unmatched title leaves the chooser as it is. A null searchMode skips the
			// first branch.
			if (searchMode != null && !searchMode.equalsIgnoreCase("seafoodaz") && !searchMode.equalsIgnoreCase("sushiaz") && !groupHeading) {
				for (i = 0; i < refineTypesList.size(); i++) {
					refineTypesArray[i] = refineTypesList.get(i)
							.getFilterOption().toUpperCase();

					titleWithOutGroup = fishTitle.replace(fishGroupTitle
							+ ",", "");

					if (titleWithOutGroup != null
							&& titleWithOutGroup.trim()
									.equalsIgnoreCase(
											refineTypesArray[i].trim())) {
						refineTypeSelectHandler(refineTypesArray[i]);
						specieStatus = true;
					}

				}
				if (!specieStatus) {
					refineOtherPartsSelectHandler("ALL OTHERS");
				}
			} else if (navFrom != null
					&& navFrom.equalsIgnoreCase("find_sustainable_seafood")) {
				for (i = 0; i < refineTypesList.size(); i++) {
					refineTypesArray[i] = refineTypesList.get(i)
							.getFilterOption().toUpperCase();

					titleWithOutGroup = fishTitle.replace(fishGroupTitle
							+ ",", "");

					if (titleWithOutGroup != null
							&& titleWithOutGroup.trim()
									.equalsIgnoreCase(
											refineTypesArray[i].trim())) {
						refineTypeSelectHandler(refineTypesArray[i]);
						specieStatus = true;
					}

				}
				if (!specieStatus) {
					refineOtherPartsSelectHandler("ALL OTHERS");
				}
			}else if (groupHeading){
				for (i = 0; i < refineTypesList.size(); i++) {
					refineTypesArray[i] = refineTypesList.get(i)
							.getFilterOption().toUpperCase();

					titleWithOutGroup = fishTitle.replace(fishGroupTitle
							+ ",", "");

					if (titleWithOutGroup != null
							&& titleWithOutGroup.trim()
									.equalsIgnoreCase(
											refineTypesArray[i].trim())) {
						refineTypeSelectHandler(refineTypesArray[i]);
					}
				}
			} else {
				for (i = 0; i < refineTypesList.size(); i++) {
					refineTypesArray[i] = refineTypesList.get(i)
							.getFilterOption().toUpperCase();

					titleWithOutGroup = fishTitle.replace(fishGroupTitle
							+ ",", "");

					if (titleWithOutGroup != null
							&& titleWithOutGroup.trim()
									.equalsIgnoreCase(
											refineTypesArray[i].trim())) {
						refineTypeSelectHandler(refineTypesArray[i]);

					}
				}
			}
			refineTypesDialog = new AlertDialog.Builder(getActivity());
			refineTypesDialog.setItems(refineTypesArray,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							methodOption = null;
							locationOption = null;
							// Index 0 is the SEE ALL entry inserted by showFishListView; it clears
							// the subtype, both radio groups and the rating filter, labels the
							// chooser "GROUP - SEE ALL" and reloads all options and results
							// unfiltered. Other indexes select that subtype, or the ALL OTHERS
							// subset. Method and location choices are dropped in both cases.
							if (which > 0) {
								if (refineTypesArray[which].toString()
										.equalsIgnoreCase("ALL OTHERS")) {
									refineOtherPartsSelectHandler(refineTypesArray[which]);
								} else {
									refineTypeSelectHandler(refineTypesArray[which]);
								}
							} else {
								fishOption = null;
								fishSpinnerText = null;
								fishNameSpinner.setText(fishGroupTitle.toUpperCase()+" - " +refineTypesArray[which]);
								groupHeading = false;
								fishImageView.setVisibility(View.VISIBLE);
								
								method_radio_group.clearCheck();
								location_radio_group.clearCheck();
								
								goodChoiceCount
										.setBackgroundResource(R.drawable.nothing_selected_good);
								bestChoiceCount
										.setBackgroundResource(R.drawable.nothing_selected_best);
								avoidChoiceCount
										.setBackgroundResource(R.drawable.nothing_selected_avoid);
								goodChoiceClickStatus = false;
								bestChoiceClickStatus = false;
								avoidChoiceClickStatus = false;
								headerView.findViewById(R.id.refine_search)
										.setVisibility(View.GONE);

								loadLocationsAndMethods(null, null,
										null, null);
								showFilterResult(null, null, null, null);

							}

						}
					});
			// Each tap creates a fresh cancelable dialog from the stored builder.
			fishNameSpinner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog alert = refineTypesDialog.create();
					alert.setCancelable(true);
					alert.show();

				}
			});

		}
	}

	/**
	 * Switches the screen to the ALL OTHERS subset: labels the chooser "GROUP - ALL OTHERS", shows
	 * the sushi alias when there is one, re-enables and clears both radio groups, drops any rating
	 * filter, and reloads options and results with "ALL OTHERS" as the other-types value.
	 * fishSpinnerText also becomes "ALL OTHERS", and showFilterResult passes that field to the
	 * results query.
	 */
	public void refineOtherPartsSelectHandler(String refineOtherParts) {
		fishSpinnerText = refineOtherParts;

		fishImageView.setVisibility(View.VISIBLE);

		if (sushiAlias != null) {
			alias.setText(sushiAlias);
		} else {
			// INVISIBLE rather than GONE keeps the alias line's space in the layout.
			alias.setVisibility(View.INVISIBLE);
		}
		fishNameSpinner.setText(fishGroupTitle.toUpperCase()+" - "+refineOtherParts.toString().toUpperCase());

		fishOption = refineOtherParts;
		

		method_radio_group.clearCheck();
		method_farmed_option.setEnabled(true);
		method_wild_option
				.setBackgroundResource(R.drawable.method_wild_selector);
		method_farmed_option
				.setBackgroundResource(R.drawable.method_farmed_selector);
		method_wild_option.setEnabled(true);

		goodChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_good);
		bestChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_best);
		avoidChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_avoid);
		goodChoiceClickStatus = false;
		bestChoiceClickStatus = false;
		avoidChoiceClickStatus = false;

		location_radio_group.clearCheck();
		location_domestic_option.setEnabled(true);
		location_domestic_option
				.setBackgroundResource(R.drawable.location_domestic_selector);
		location_imported_option.setEnabled(true);
		location_imported_option
				.setBackgroundResource(R.drawable.location_imported_selector);

		loadLocationsAndMethods(null, null,
				null, "ALL OTHERS");
		showFilterResult(null, null, null,"ALL OTHERS");
	}

	/**
	 * Selects one subtype: sets fishSpinnerText and fishOption to it, labels the chooser "GROUP -
	 * SUBTYPE" upper-cased, hides the refine_search view, resets the rating filter and both radio
	 * groups, then reloads options and results for that subtype. The argument may arrive in any
	 * case; the label is upper-cased so the analytics and refresh code find the "GROUP - " prefix.
	 */
	public void refineTypeSelectHandler(String refineTypes) {
		this.fishSpinnerText = refineTypes;
		
		fishNameSpinner.setText(fishSpinnerText);

		headerView.findViewById(R.id.refine_search).setVisibility(View.GONE);
		
		fishImageView.setVisibility(View.VISIBLE);

		fishOption = fishSpinnerText;
		Log.d(TAG, "fishOption======>>" + fishOption);
		if (sushiAlias != null) {

			alias.setText(sushiAlias);
		} else {
			
			alias.setVisibility(View.INVISIBLE);
		}
		
		fishNameSpinner.setText(fishGroupTitle.toUpperCase()+" - " + fishSpinnerText.toString().toUpperCase());

		goodChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_good);
		bestChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_best);
		avoidChoiceCount
				.setBackgroundResource(R.drawable.nothing_selected_avoid);
		goodChoiceClickStatus = false;
		bestChoiceClickStatus = false;
		avoidChoiceClickStatus = false;
		
		method_radio_group.clearCheck();
		method_farmed_option.setEnabled(true);
		method_farmed_option.setBackgroundResource(R.drawable.method_farmed_selector);
		method_wild_option.setEnabled(true);
		method_wild_option
				.setBackgroundResource(R.drawable.method_wild_selector);

		location_radio_group.clearCheck();
		location_domestic_option.setEnabled(true);
		location_domestic_option
				.setBackgroundResource(R.drawable.location_domestic_selector);
		location_imported_option.setEnabled(true);
		location_imported_option
				.setBackgroundResource(R.drawable.location_imported_selector);

		// These two queries fill locationsList and methodsList, and loadLocationsAndMethods below
		// queries and assigns both again with the same subtype.
		locationsList = FishFactoryNew.retrieveLocationAndMethodFilterOptions(
				getActivity(), groupId, 3, fishOption, null, null,
				null);
		Log.d(TAG, "locationsList============"
				+ locationsList.size());

		methodsList = FishFactoryNew.retrieveLocationAndMethodFilterOptions(
				getActivity(), groupId, 2, fishOption, null, null,
				null);
		Log.d(TAG, "methodsList============"
				+ methodsList.size());
		loadLocationsAndMethods(fishOption,
				null, null, null);
		showFilterResult(fishOption, null,null, null);
	}

	/**
	 * Fetches results for the current filters and hands them to loadSelectedFishList. The subtype
	 * in the query is the fishSpinnerText field; method, location and other-types come from the
	 * arguments. With no method or location chosen it also refreshes the header image: the first
	 * result's image for a concrete subtype, the group image for the choose-subtype or SEE ALL
	 * label. Every exception is caught and printed.
	 */
	private void showFilterResult(String refineType, String method, String location,
			String refineOtherParts) {
		try {
			Log.d(TAG, "showFilterResult=============="+fishSpinnerText+"======="+method+"======="+location+"======"+refineOtherParts);
			
			List<FishInformation> filterResultsList = FishFactoryNew
					.retrieveFilterResult(getActivity(), fishSpinnerText,
							method, location, refineOtherParts, groupId);
			// If no method or location is set and the result list is empty, get(0) throws, the
			// catch takes over, and the counts and list keep their previous state.
			if (method == null && location == null && !fishNameSpinner.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.choose_subtype)) && !fishNameSpinner.getText().toString().contains("SEE ALL")) {
				fishImageView.setVisibility(View.VISIBLE);
				getFilteredFishDetailImage(filterResultsList
						.get(0).getFishInformationDetail().getImage(), fishImageView,
						filterResultsList.get(0).getFishInformationDetail().getImagePadding());
			}
			
			if (method == null && location == null && (fishNameSpinner.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.choose_subtype)) || fishNameSpinner.getText().toString().contains("SEE ALL"))) {
				
				List<FishInformation> fishGroupDescription = FishFactoryNew.retrieveFishGroupDescription(getActivity(), groupId);
				if (fishGroupDescription.size() > 0) {
					
					getFilteredFishDetailImage(fishGroupDescription.get(0).getFishInformationDetail().getImage(),fishImageView,
							filterResultsList
							.get(0).getFishInformationDetail().getImagePadding());
				}
			}
			// Both counters must be zeroed before loadSelectedFishList, which adds to them rather
			// than assigning.
			fishCount = 0;
			certifyFishCount = 0;
			loadSelectedFishList(filterResultsList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits results into certified items (those with a certified image) and the rest, counts the
	 * rest by rating, shows only non-zero count buttons, decides which tabs are enabled, visible
	 * and checked, and puts the adapter for the checked tab on the list. It also binds the tab and
	 * count listeners to these new lists, so later taps act on this result set.
	 */
	private void loadSelectedFishList(List<FishInformation> refineTypesList) {
		String moreAbtFishTitle = fishNameSpinner.getText().toString().toUpperCase();
		// The counts used below are these locals, which hide the fields of the same names.
		int i, bestCount = 0, goodCount = 0, avoidCount = 0;
		final List<FishInformation> fishTypesList = new ArrayList<FishInformation>();
		final List<FishInformation> certifyTypesList = new ArrayList<FishInformation>();
		FishInformation fishInformation;
		for (i = 0; i < refineTypesList.size(); i++) {
			fishInformation = refineTypesList.get(i);
			if (fishInformation.getCertifiedImage()!=null) {
				Log.d("certifyTypesList==========="+fishInformation.getTitle());
				certifyTypesList.add(fishInformation);
				certifyFishCount += 1;
			}else{
				fishTypesList.add(fishInformation);
				fishCount += 1;
			}
		}

		// Only uncertified items are counted: results rated 1, 1 and 3 plus two certified items
		// show best 2 and avoid 1, hide good, and leave certifyFishCount at 2 and fishCount at 3.
		for (i = 0; i < fishTypesList.size(); i++) {
			if (fishTypesList.get(i).getColorId() != null) {
				if (fishTypesList.get(i).getColorId().equalsIgnoreCase("1"))
					bestCount++;
				else if (fishTypesList.get(i).getColorId().equalsIgnoreCase("2"))
					goodCount++;
				else if (fishTypesList.get(i).getColorId().equalsIgnoreCase("3"))
					avoidCount++;
			}
		}
		Log.d(TAG, bestCount + "======" +goodCount + "=====" + avoidCount);
		
		if (bestCount == 0) {
			bestChoiceCount.setVisibility(View.GONE);			

		}else{
			bestChoiceCount.setVisibility(View.VISIBLE);
			bestChoiceCount.setText(String.valueOf(bestCount));
		}
		if (goodCount == 0) {
			goodChoiceCount.setVisibility(View.GONE);
		} else {
			goodChoiceCount.setVisibility(View.VISIBLE);
			goodChoiceCount.setText(String.valueOf(goodCount));
		}
		if (avoidCount == 0) {
			avoidChoiceCount.setVisibility(View.GONE);
		} else {
			avoidChoiceCount.setVisibility(View.VISIBLE);
			avoidChoiceCount.setText(String.valueOf(avoidCount));
		}
		LinearLayout fish_recommendations_count_container =  (LinearLayout)headerView.findViewById(R.id.fish_recommendations_count_container);
		Log.d(TAG, "fish_recommendations_count_container.getChildCount============"+fish_recommendations_count_container.getChildCount());
		int visibleCountLayout = 0, visibleCountView = 0;
		// Counts visible children of the count container and keeps the id of the last one; when
		// exactly one count button is visible it is made non-clickable, otherwise all three become
		// clickable and get filter listeners over the uncertified list.
		for( i = 0; i<fish_recommendations_count_container.getChildCount() ; i++){
			if(fish_recommendations_count_container.getChildAt(i).getVisibility()==View.VISIBLE){
				visibleCountView = fish_recommendations_count_container.getChildAt(i).getId();
				visibleCountLayout++;
			}
		}
		Log.d(TAG, "visibleCountLayout.getChildCount============"+visibleCountLayout);
		if(visibleCountLayout==1) {
			if(visibleCountView==R.id.best_count){
				bestChoiceCount.setClickable(false);
			}else if(visibleCountView==R.id.avoid_count){
				avoidChoiceCount.setClickable(false);
			}else if(visibleCountView==R.id.good_count){
				goodChoiceCount.setClickable(false);
			}
		}else{
			bestChoiceCount.setClickable(true);
			avoidChoiceCount.setClickable(true);
			goodChoiceCount.setClickable(true);
			bestChoiceCount.setOnClickListener(showBestChoiceListClickListener(fishTypesList));
			goodChoiceCount.setOnClickListener(showGoodChoiceListClickListener(fishTypesList));
			avoidChoiceCount.setOnClickListener(showAvoidChoiceListClickListener(fishTypesList));
		}
		LinearLayout results_count_container =  (LinearLayout)headerView.findViewById(R.id.results_count_container);
		Log.d(TAG, "selectedTab1111111========="+selectedTab);
		// A tab with no items is disabled; a tab with items is checked only if selectedTab names
		// it.
		if(certifyFishCount==0) {
			eco_certifications.setEnabled(false);
		}else {
			eco_certifications.setEnabled(true);
			if(selectedTab.equalsIgnoreCase("eco_recs")) {
				eco_certifications.setChecked(true);
			}else{
				eco_certifications.setChecked(false);
			}
		}
		
		if(fishCount==0) {
			our_recommendations.setEnabled(false);
		}else {
			our_recommendations.setEnabled(true);
			if(selectedTab.equalsIgnoreCase("our_recs")) {
				our_recommendations.setChecked(true);
			}else{
				our_recommendations.setChecked(false);
			}
		}
		// When only one side has items, that tab is forced on, selectedTab follows, and the tab
		// switch is hidden; with both sides present the switch is shown with the header
		// background.
		if(certifyFishCount>0 && fishCount==0) {
			selectedTab = "eco_recs";
			eco_certifications.setEnabled(true);
			eco_certifications.setChecked(true);
		}else if(fishCount>0 && certifyFishCount==0) {
			selectedTab = "our_recs";
			our_recommendations.setChecked(true);
			our_recommendations.setEnabled(true);
		}
		if(certifyFishCount>0 && fishCount>0) {
			eco_certifications.setEnabled(true);
			our_recommendations.setEnabled(true);
		}
		Log.d(TAG, "selectedTab========="+selectedTab);
		if(certifyFishCount>0 && fishCount==0) {
			results_count_container.setBackgroundResource(R.drawable.fish_details_results_bg);
			eco_certifications_layout.setVisibility(View.VISIBLE);
			recommendations_layout.setVisibility(View.GONE);
			headerView.findViewById(R.id.recommendations_certifications_grp).setVisibility(View.GONE);
		}else if(fishCount>0 && certifyFishCount==0) {
			eco_certifications_layout.setVisibility(View.GONE);
			recommendations_layout.setVisibility(View.VISIBLE);
			results_count_container.setBackgroundResource(R.drawable.fish_details_results_bg);
			headerView.findViewById(R.id.recommendations_certifications_grp).setVisibility(View.GONE);
		}else if(fishCount>0 && certifyFishCount>0) {
			headerView.findViewById(R.id.recommendations_certifications_grp).setVisibility(View.VISIBLE);
			results_count_container.setBackgroundResource(R.drawable.fish_details_header_bg);
		}
		Log.d(TAG, "fish count data======"+certifyFishCount+",,,,"+fishCount);
		
		// The adapter is built for whichever tab ended up checked; if neither is checked no new
		// adapter is set here.
		if(our_recommendations.isChecked()){
			Log.d(TAG, "selectedTab========="+"our_recs tab");
			selectedTab = "our_recs";
			eco_certifications_layout.setVisibility(View.GONE);
			recommendations_layout.setVisibility(View.VISIBLE);
			// Each adapter receives moreAbtFishTitle, the upper-cased chooser label at this
			// moment, and a fresh set of fishDetailsShareOnFB callbacks.
			fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
					R.layout.fish_details_list_row, fishTypesList,
					fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
			detailsListFishes.setAdapter(fishDetailsAdapter);
			
		}else if(eco_certifications.isChecked()){
			Log.d(TAG, "selectedTab========="+"eco_recs tab");
			selectedTab = "eco_recs";
			eco_certifications_layout.setVisibility(View.VISIBLE);
			recommendations_layout.setVisibility(View.GONE);
			fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
					R.layout.fish_details_list_row, certifyTypesList,
					fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
			detailsListFishes.setAdapter(fishDetailsAdapter);
			
		}
		// Tab listeners rebuild the adapter from the lists captured in this call, so they show
		// this result set until the next reload rebinds them.
		our_recommendations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab = "our_recs";
				eco_certifications_layout.setVisibility(View.GONE);
				recommendations_layout.setVisibility(View.VISIBLE);
				fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
						R.layout.fish_details_list_row, fishTypesList,
						fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
				detailsListFishes.setAdapter(fishDetailsAdapter);
				fishDetailsAdapter.notifyDataSetChanged();
			}
		});
		eco_certifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to certified items also drops the rating filter, which only ever
				// applies to the uncertified list.
				goodChoiceClickStatus = false;
				bestChoiceClickStatus = false;
				avoidChoiceClickStatus = false;
				avoidChoiceCount.setBackgroundResource(R.drawable.nothing_selected_avoid);
				bestChoiceCount.setBackgroundResource(R.drawable.nothing_selected_best);
				goodChoiceCount.setBackgroundResource(R.drawable.nothing_selected_good);
				selectedTab = "eco_recs";
				eco_certifications_layout.setVisibility(View.VISIBLE);
				recommendations_layout.setVisibility(View.GONE);
				Log.d(TAG, "eco_certifications======"+certifyFishCount+",,,,"+certifyTypesList.size());
				fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
						R.layout.fish_details_list_row, certifyTypesList,
						fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
				detailsListFishes.setAdapter(fishDetailsAdapter);
				fishDetailsAdapter.notifyDataSetChanged();
			}
		});
		detailsListFishes.setGroupIndicator(null);
		detailsListFishes.setClickable(true);

		// Keeps only one group expanded and scrolls the newly expanded group into view
		detailsListFishes.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Starts at -1 so the first expansion has no earlier group; the value lives in this
			// listener, which is replaced on each reload, so it restarts then.
			int previousGroupPos = -1;

			  @Override
			  public void onGroupExpand(final int groupPosition) {
			    if(groupPosition != previousGroupPos){
			     detailsListFishes.collapseGroup(previousGroupPos);
			   
			   // Scrolling to the expanded group is posted on a new Handler with a 500 ms delay.
			   Handler handler = new Handler();    
				  handler.postDelayed(new Runnable() {
					  @Override
				      public void run() {
					    	  detailsListFishes.setSelectedGroup(groupPosition);
					      }
					  }, 500);  
			      previousGroupPos  = groupPosition;
			    }
			     // Tracked on every expansion, including re-expanding the same group.
			     gaTracking(groupPosition);
			  }
			});
		
		fishDetailsAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the Avoid count button's listener over the given uncertified list. First tap: report
	 * Avoid, highlight this button, dim the other two and show only items with rating id "3".
	 * Second tap: restore neutral backgrounds and the full list. Clearing the other two flags
	 * means a tap after Good or Best selects Avoid rather than toggling it off.
	 */
	private View.OnClickListener showAvoidChoiceListClickListener(final List<FishInformation> refineTypesList) {
		// The label is captured when the listener is built, so it reflects the chooser at the last
		// results load.
		final String moreAbtFishTitle = fishNameSpinner.getText().toString().toUpperCase();
		View.OnClickListener avoidChoiceClick = new View.OnClickListener() {

			FishInformation colorFishInformation;
			List<FishInformation> colorFishList;

			@Override
			public void onClick(View v) {
				
				goodChoiceClickStatus = false;
				bestChoiceClickStatus = false;

				if (!avoidChoiceClickStatus) {

					gaColorChoiceIconsClick("Avoid");
					
					avoidChoiceClickStatus = true;

					avoidChoiceCount.setBackgroundResource(R.drawable.selected_avoid);
					bestChoiceCount.setBackgroundResource(R.drawable.not_selected_best);
					goodChoiceCount.setBackgroundResource(R.drawable.not_selected_good);

					colorFishList = new ArrayList<FishInformation>();
					for (int i = 0; i < refineTypesList.size(); i++) {
						if (refineTypesList.get(i).getColorId() != null && refineTypesList.get(i).getColorId().equalsIgnoreCase("3")) {

							colorFishInformation = refineTypesList.get(i);
							colorFishList.add(colorFishInformation);

						}
					}

					Log.d(TAG, "colorFishList==========" + colorFishList.size());
					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, colorFishList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
				} else {
					avoidChoiceClickStatus = false;
					avoidChoiceCount.setBackgroundResource(R.drawable.nothing_selected_avoid);
					bestChoiceCount.setBackgroundResource(R.drawable.nothing_selected_best);
					goodChoiceCount.setBackgroundResource(R.drawable.nothing_selected_good);
					colorFishList = new ArrayList<FishInformation>();
					for (int i = 0; i < refineTypesList.size(); i++) {
						if (refineTypesList.get(i).getColorId() != null && refineTypesList.get(i).getColorId().equalsIgnoreCase("3")) {

							colorFishInformation = refineTypesList.get(i);
							colorFishList.add(colorFishInformation);

						}
					}

					Log.d(TAG, "colorFishList==========" + colorFishList.size());
					// Deselecting shows the full list this listener was built with.
					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, refineTypesList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);

				}
			
				detailsListFishes.setGroupIndicator(null);
				detailsListFishes.setClickable(true);
				detailsListFishes.setAdapter(fishDetailsAdapter);
			}
		};
		return avoidChoiceClick;
	}

	/**
	 * Good count listener: same toggle as Avoid, filtering on rating id "2" and reporting Good
	 * only when selecting.
	 */
	private View.OnClickListener showGoodChoiceListClickListener(final List<FishInformation> refineTypesList) {
		final String moreAbtFishTitle = fishNameSpinner.getText().toString().toUpperCase();
		View.OnClickListener goodChoiceClick = new View.OnClickListener() {

			FishInformation colorFishInformation;
			List<FishInformation> colorFishList;

			@Override
			public void onClick(View v) {
				
				avoidChoiceClickStatus = false;
				bestChoiceClickStatus = false;

				if (!goodChoiceClickStatus) {
					
					gaColorChoiceIconsClick("Good");
					
					goodChoiceClickStatus = true;
					goodChoiceCount.setBackgroundResource(R.drawable.selected_good);

					avoidChoiceCount.setBackgroundResource(R.drawable.not_selected_avoid);
					bestChoiceCount.setBackgroundResource(R.drawable.not_selected_best);
					colorFishList = new ArrayList<FishInformation>();
					for (int i = 0; i < refineTypesList.size(); i++) {
						if (refineTypesList.get(i).getColorId() != null && refineTypesList.get(i).getColorId().equalsIgnoreCase("2")) {

							colorFishInformation = refineTypesList.get(i);
							colorFishList.add(colorFishInformation);

						}
					}

					Log.d(TAG, "colorFishList==========" + colorFishList.size());
					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, colorFishList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
				} else {
					goodChoiceClickStatus = false;
					avoidChoiceCount.setBackgroundResource(R.drawable.nothing_selected_avoid);
					bestChoiceCount.setBackgroundResource(R.drawable.nothing_selected_best);
					goodChoiceCount.setBackgroundResource(R.drawable.nothing_selected_good);
					colorFishList = new ArrayList<FishInformation>();
					for (int i = 0; i < refineTypesList.size(); i++) {
						if (refineTypesList.get(i).getColorId() != null && refineTypesList.get(i).getColorId().equalsIgnoreCase("2")) {

							colorFishInformation = refineTypesList.get(i);
							colorFishList.add(colorFishInformation);

						}
					}

					Log.d(TAG, "colorFishList==========" + colorFishList.size());
					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, refineTypesList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);

				}
			
				detailsListFishes.setGroupIndicator(null);
				detailsListFishes.setClickable(true);
				detailsListFishes.setAdapter(fishDetailsAdapter);
			}
		};
		return goodChoiceClick;
	}

	/**
	 * Best count listener: same toggle, filtering on rating id "1". Unlike Good and Avoid it
	 * reports to analytics on every tap, including the one that clears the filter.
	 */
	public View.OnClickListener showBestChoiceListClickListener(final List<FishInformation> refineTypesList) {
		final String moreAbtFishTitle = fishNameSpinner.getText().toString().toUpperCase();
		View.OnClickListener bestChoiceClick = new View.OnClickListener() {

			FishInformation colorFishInformation;
			List<FishInformation> colorFishList;

			@Override
			public void onClick(View v) {
				gaColorChoiceIconsClick("Best");
				goodChoiceClickStatus = false;
				avoidChoiceClickStatus = false;
				if (!bestChoiceClickStatus) {
					bestChoiceClickStatus = true;
					bestChoiceCount
							.setBackgroundResource(R.drawable.selected_best);

					avoidChoiceCount.setBackgroundResource(R.drawable.not_selected_avoid);
					goodChoiceCount.setBackgroundResource(R.drawable.not_selected_good);
					colorFishList = new ArrayList<FishInformation>();
					for (int i = 0; i < refineTypesList.size(); i++) {
						if (refineTypesList.get(i).getColorId() != null && refineTypesList.get(i).getColorId().equalsIgnoreCase("1")) {

							colorFishInformation = refineTypesList.get(i);
							colorFishList.add(colorFishInformation);

						}
					}

					Log.d(TAG, "colorFishList==========" + colorFishList.size());
					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, colorFishList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);
				} else {
					bestChoiceClickStatus = false;

					avoidChoiceCount.setBackgroundResource(R.drawable.nothing_selected_avoid);
					bestChoiceCount.setBackgroundResource(R.drawable.nothing_selected_best);
					goodChoiceCount.setBackgroundResource(R.drawable.nothing_selected_good);

					fishDetailsAdapter = new FishDetailsListAdapter(mCtx,
							R.layout.fish_details_list_row, refineTypesList,
							fishDetailsShareOnFB(), moreAbtFishTitle,navFrom, fishBundle);

				}
				
				detailsListFishes.setGroupIndicator(null);
				detailsListFishes.setClickable(true);
				detailsListFishes.setAdapter(fishDetailsAdapter);
			}
		};
		return bestChoiceClick;
	}
	/**
	 * Returns a fresh callback object for a list adapter. The share callback saves the item's
	 * group title, share URL and image through PreferencesManager, with share type "1", and
	 * forwards the same three values to mListener.shareFishInfoOnFB. getShareClickTag sends the
	 * item analytics path with a /Share suffix, and getViewLessClick reselects a group after 50
	 * ms.
	 */
	public GetFacebookClickCallback fishDetailsShareOnFB() {
		 GetFacebookClickCallback getFBClickCallback = new GetFacebookClickCallback() {

			@Override
			public void getFacebookClickCallBack(FishInformation fishInformation) {
				PreferencesManager pMngr = PreferencesManager
						.instance(mCtx);

				pMngr.setFBShareType("1");

				pMngr.setFishInformation(fishInformation.getGroupTitle(), fishInformation.getShareUrl(), fishInformation.getFishInformationDetail().getImage());
				mListener.shareFishInfoOnFB(fishInformation.getGroupTitle(), fishInformation.getShareUrl(), fishInformation.getFishInformationDetail().getImage());
			}

			@Override
			public void getShareClickTag(int groupPosition, FishInformation fishInformation){
				
				
				
				// The item is looked up in the current fishDetailsAdapter at groupPosition, so the
				// path reflects whatever list is shown when the share is tapped.
				FishInformation expandedFishItem = fishDetailsAdapter.getGroup(groupPosition);
				StringBuffer screen = new StringBuffer();
				String gaMethod = "*";
				String gaLocation = "*";
				if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
				                         R.id.method_farmed_option){
					gaMethod = "Farmed";
				}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
		                R.id.method_wild_option) {
					gaMethod = "Wild";
				}
				
				if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
						           R.id.location_domestic_option) {
					gaLocation = "Domestic";
				}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
			                   R.id.location_imported_option) {
						gaLocation = "Imported";
				}
				String color = null;
				if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("1")) {
					color = "Best";
				}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("2")) {
					color = "Good";
				}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("3")) {
					color = "Avoid";
				}
				
				if(navFrom!=null && navFrom.equalsIgnoreCase("sushiaz")){
					screen.append("/sushi");
				}else{
					screen.append("/seafood");
				}
				screen.append("/");
				screen.append(expandedFishItem.getGroupTitle());
				screen.append("/");
				// Same subtype segment rule as gaInfoLayerClick: "*" when the chooser is hidden or
				// shows its prompt.
				if(fishNameSpinner.getVisibility()==View.VISIBLE && fishNameSpinner.getText()!=null && !fishNameSpinner.getText().toString().equalsIgnoreCase("WHAT KIND IS IT?")) {
					String fishName = fishNameSpinner.getText().toString().replace(expandedFishItem.getGroupTitle().toUpperCase()+" - ", "");
					StringBuffer stringbf = new StringBuffer();
					Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(fishName);
					while (m.find()) {
						m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
					}
					fishName = m.appendTail(stringbf).toString();
					screen.append(fishName);
			}else{
				screen.append("*");
				}
				screen.append("/");
				screen.append(gaMethod);
				screen.append("/");
				screen.append(gaLocation);
				screen.append("/");
				screen.append(color);
				screen.append("/");
				screen.append(expandedFishItem.getLocation());
				screen.append("-");
				screen.append(expandedFishItem.getMethod());
				screen.append("/"+"Share");
				
				if(screen!=null ) {
					googleAnalyticsTracker.trackScreen((GAUtils.replaceSpace((screen.toString()))));
				}
			}

			@Override
			public void getViewLessClick(final int groupPosition) {
				// Selects the group after a 50 ms delay posted on a new Handler.
				Handler handler = new Handler();   
				handler.postDelayed(new Runnable() {
				    @Override
				    public void run() {
				    	if(detailsListFishes!=null) {
				    		Log.d(TAG, "getViewLessClick=============="+groupPosition);
				    		detailsListFishes.setSelectedGroup(groupPosition);
				    	}
				    }
				 }, 50);  
			}
		 };
		 
		 return getFBClickCallback;
	}
	/**
	 * Callbacks this fragment hands to each FishDetailsListAdapter: a share tap with its item, a
	 * share-tag event with the group position and item, and getViewLessClick with the group
	 * position.
	 */
	public interface GetFacebookClickCallback {

		void getFacebookClickCallBack(FishInformation fishInformation);

		void getShareClickTag(int groupPosition,FishInformation fishInformation);

		void getViewLessClick(int groupPosition);
	}
	
	/**
	 * Sends the analytics path for the group at clickGroupPosition in the current adapter:
	 * /prefix/group/subtype/method/location/rating/itemLocation-itemMethod, with no suffix. Called
	 * on each expansion; any exception, for example from the adapter lookup, is caught and printed
	 * so the expansion itself goes on.
	 */
	public void gaTracking(int clickGroupPosition) {
		try {
			FishInformation expandedFishItem = fishDetailsAdapter.getGroup(clickGroupPosition);
			StringBuffer screen = new StringBuffer();
			String gaMethod = "*";
			String gaLocation = "*";
			if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
			                         R.id.method_farmed_option){
				gaMethod = "Farmed";
			}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
	                R.id.method_wild_option) {
				gaMethod = "Wild";
			}
			
			if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
					           R.id.location_domestic_option) {
				gaLocation = "Domestic";
			}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
		                   R.id.location_imported_option) {
					gaLocation = "Imported";
			}
			String color = null;
			if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("1")) {
				color = "Best";
			}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("2")) {
				color = "Good";
			}else if(expandedFishItem.getColorId()!=null && expandedFishItem.getColorId().equals("3")) {
				color = "Avoid";
			}
			
			if(navFrom!=null && navFrom.equalsIgnoreCase("sushiaz")){
				screen.append("/sushi");
			}else{
				screen.append("/seafood");
			}
			screen.append("/");
			screen.append(expandedFishItem.getGroupTitle());
			screen.append("/");
			if(fishNameSpinner.getVisibility()==View.VISIBLE && fishNameSpinner.getText()!=null && !fishNameSpinner.getText().toString().equalsIgnoreCase("WHAT KIND IS IT?")) {
				String fishName = fishNameSpinner.getText().toString().replace(expandedFishItem.getGroupTitle().toUpperCase()+" - ", "");
				StringBuffer stringbf = new StringBuffer();
				Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(fishName);
				while (m.find()) {
					m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
				}
				fishName = m.appendTail(stringbf).toString();
				screen.append(fishName);
		}else{
			screen.append("*");
			}
			
			screen.append("/");
			screen.append(gaMethod);
			screen.append("/");
			screen.append(gaLocation);
			screen.append("/");
			screen.append(color);
			screen.append("/");
			screen.append(expandedFishItem.getLocation());
			screen.append("-");
			screen.append(expandedFishItem.getMethod());
			
			if(screen!=null ) {
				googleAnalyticsTracker.trackScreen((GAUtils.replaceSpace((screen.toString()))));
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void gaColorChoiceIconsClick(String colorChoice) {
		
		StringBuffer screen = new StringBuffer();
		String gaMethod = "*";
		String gaLocation = "*";
		if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
                R.id.method_farmed_option){
			gaMethod = "Farmed";
		}else if(method_radio_group.getCheckedRadioButtonId()>-1  && method_radio_group.getCheckedRadioButtonId() ==
          R.id.method_wild_option) {
			gaMethod = "Wild";
		}
		
		if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
				           R.id.location_domestic_option) {
			gaLocation = "Domestic";
		}else if(location_radio_group.getCheckedRadioButtonId()>-1 && location_radio_group.getCheckedRadioButtonId() ==
	                   R.id.location_imported_option) {
				gaLocation = "Imported";
		}
		
		if(navFrom!=null && navFrom.equalsIgnoreCase("sushiaz")){
			screen.append("/sushi");
		}else{
			screen.append("/seafood");
		}
		screen.append("/");
		screen.append(fishGroupTitle);
		screen.append("/");
		if(fishNameSpinner.getVisibility()==View.VISIBLE && fishNameSpinner.getText()!=null && !fishNameSpinner.getText().toString().equalsIgnoreCase("WHAT KIND IS IT?")) {
			String fishName = fishNameSpinner.getText().toString().replace(fishGroupTitle.toUpperCase()+" - ", "");
			StringBuffer stringbf = new StringBuffer();
			Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(fishName);
			while (m.find()) {
				m.appendReplacement(stringbf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
			}
			fishName = m.appendTail(stringbf).toString();

			screen.append(fishName);
	}else{
		screen.append("*");
	}
		screen.append("/");
		screen.append(gaMethod);
		screen.append("/");
		screen.append(gaLocation);
		screen.append("/");
		screen.append(colorChoice);
		screen.append("/");
		if(screen!=null ) {
			googleAnalyticsTracker.trackScreen((GAUtils.replaceSpace((screen.toString()))));
		}
	}
	/**
	 * Loads the group description rows and, if any exist, shows the first row's image with padding
	 * "0"; returns the rows, empty when the group has none.
	 */
	public List<FishInformation> getGroupDescriptionImageInfo(){
		List<FishInformation> fishGroupDescription = FishFactoryNew
				.retrieveFishGroupDescription(getActivity(), groupId);
		if (fishGroupDescription.size() > 0) {
			getFilteredFishDetailImage(fishGroupDescription.get(0)
					.getFishInformationDetail().getImage(),fishImageView,"0");
			
			}
		return fishGroupDescription;
		
	}

	/**
	 * Requests an image sized to half the screen width and shows it through ImageLoaderAsyncTask.
	 * A null URL does nothing. The width is appended after "?mw=": on a 1080-pixel-wide screen,
	 * 1080 × 0.5 = 540 is appended. Exceptions while setting up the request are logged with the
	 * URL.
	 */
	private void getFilteredFishDetailImage(String imageUrl, ImageView fishImageView,String imgPadding) {
		if (imageUrl != null) {
			try {
				
					Display display = getActivity().getWindowManager()
							.getDefaultDisplay();
					DisplayMetrics dm = new DisplayMetrics();
					display.getMetrics(dm);
					int imgwidth = (int) (dm.widthPixels * 0.5);
					Log.i("---------widthxheight----::", "" + imgwidth);
					fishImageView.setVisibility(View.VISIBLE);
					imageUrl = imageUrl+"?mw="+imgwidth;
					Log.d(TAG, "imageUrl====="+imageUrl+"=====imgPadding==>>"+imgPadding);
						// ImageLoader is initialized with the activity on every call, before
						// start.
						ImageLoader.initialize(getActivity());
						
						
						ImageLoader.start(imageUrl, new ImageLoaderHandler(fishImageView, imageUrl) {
						    // When loading finishes, the bitmap and target view go to
						    // ImageLoaderAsyncTask with this call's padding; errors while starting
						    // the task are ignored, and the handler returns true.
						    @Override
						    protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
						    	try{
									 new ImageLoaderAsyncTask(imgPadding).execute(new Payload(fishImageView,bitmap));
								}catch (Exception e) {
									
								}
						        return true;
						    }		   
						});
			} catch (Exception e) {
				Log.d(TAG, "Invalid URL image name: "+imageUrl );
			}
		}
	}

	/**
	 * Every branch does the same three things: shows the top bar with the same visibility flags,
	 * binds its back button to this fragment's handler, and sets the title to the upper-cased
	 * group name. The back button lives in topNavFragment's view rather than in this fragment, so
	 * it is rebound each time this fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.d(TAG, "onResume========" + navFrom+"==="+searchFrom);
		if (navFrom != null && navFrom.equalsIgnoreCase("sushiaz")) {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					true, false, false);
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());

			FragmentHelper.setTitle(getFragmentManager(), fishGroupTitle.toUpperCase(), mCtx);

		} else if (navFrom != null
				&& navFrom.equalsIgnoreCase("seafoodaz")) {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					true, false, false);
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
			
			FragmentHelper.setTitle(getFragmentManager(), fishGroupTitle.toUpperCase(), mCtx);
		} else if (navFrom != null && navFrom.equalsIgnoreCase("find_sustainable_seafood")) {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
			FragmentHelper.setTitle(getFragmentManager(), fishGroupTitle.toUpperCase(), mCtx);
		} else if (searchFrom != null) {
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
			FragmentHelper.setTitle(getFragmentManager(), fishGroupTitle.toUpperCase(), mCtx);
		} else {
			
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					true, false, false);
			topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
			FragmentHelper.setTitle(getFragmentManager(), fishGroupTitle.toUpperCase(), mCtx);
		}
	}
	/**
	 * Builds the back button handler. backBundle is the same object as fishBundle, so every put
	 * changes the fragment's arguments too. The A-Z lists go to back_sushiaz or back_seafoodaz
	 * with searchMode set; find_sustainable_seafood resets the bar's title and goes to
	 * back_display_location_details; searchFrom "home" goes home with no bundle; any other
	 * searchFrom, a group heading, or no origin goes to seafood_search with showSplash false and
	 * SearchMode true.
	 */
	private View.OnClickListener setClickListener() {
		View.OnClickListener backClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle backBundle = fishBundle;
				backBundle.putString("reqFrom", fishBundle.getString("reqFrom"));
				Log.d(TAG, "searchFrom============"+searchFrom+"===="+navFrom);
				if (navFrom != null && navFrom.equalsIgnoreCase("sushiaz")) {
					backBundle.putString("searchMode", "sushiaz");
					mListener.onMenuDrawItemsClicked("back_sushiaz", backBundle);
				} else if (navFrom != null && navFrom.equalsIgnoreCase("seafoodaz")) {
					backBundle.putString("searchMode", "seafoodaz");
					mListener.onMenuDrawItemsClicked("back_seafoodaz", backBundle);
				} else if (navFrom != null && navFrom.equalsIgnoreCase("find_sustainable_seafood")) {
					FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
					topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
					FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_seafood_details, mCtx);
					mListener.onMenuDrawItemsClicked("back_display_location_details", fishBundle);
				} else if (searchFrom != null) {
					
					if (searchFrom.equalsIgnoreCase("home")) {
				         mListener.onMenuDrawItemsClicked("home", null);
				    }else{
				    	Log.d(TAG, "searchFrom33333333============"+fishBundle);
				    	fishBundle.putBoolean("showSplash", false);
						fishBundle.putBoolean("SearchMode", true);
						
				    	mListener.onMenuDrawItemsClicked(
						"seafood_search", fishBundle);
				    }
					
						
				} else if (groupHeading){
					fishBundle.putBoolean("showSplash", false);
					fishBundle.putBoolean("SearchMode", true);
					mListener.onMenuDrawItemsClicked("seafood_search", fishBundle);
				} else {
					fishBundle.putBoolean("showSplash", false);
					fishBundle.putBoolean("SearchMode", true);
					
					mListener.onMenuDrawItemsClicked("seafood_search", fishBundle);
				}
			}
		};
		return backClick;
	}


	/**
	 * Lets the host redraw the current list; does nothing before the first adapter is set.
	 */
	public void refreshListAdapter() {
		
		if(fishDetailsAdapter!=null) {
			Log.d(TAG, "refreshListAdapter===========");
			fishDetailsAdapter.notifyDataSetChanged();
		}
	}
	// Scales the loaded bitmap by 1.5 off the UI thread, then fades it into the image view with the given padding
	private class ImageLoaderAsyncTask extends AsyncTask<Payload, Object, Payload> {
		
		/**
		 * Padding in pixels applied to all four sides of the target view.
		 */
		int imagePadding;
		public ImageLoaderAsyncTask(String imgPadding) {
			
			// A non-numeric padding string makes parseInt throw NumberFormatException; the image
			// loader handler in getFilteredFishDetailImage ignores it, and the image is then not
			// set.
			imagePadding = Integer.parseInt(imgPadding);
		  }

		/**
		 * Runs off the UI thread: scales by 1.5 in each dimension with filtering, so 200 × 120
		 * becomes 300 × 180. On failure result stays null and the payload is still returned.
		 */
		@Override
		protected Payload doInBackground(Payload... params) {
			
			try {
				Bitmap bitmap = params[0].bitmap;
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,(int) (bitmap.getWidth() * 1.5),(int) (bitmap.getHeight() * 1.5), true);
				params[0].result = scaledBitmap;
			} catch (Exception e) {
			}

			return params[0];
		}

		/**
		 * Skips everything once the fragment has no activity; otherwise applies the padding, sets
		 * the scaled bitmap and runs the fade-in animation with its duration set to 500 ms. Errors
		 * here are swallowed.
		 */
		@Override
		protected void onPostExecute(Payload payload) {
			if (getActivity() != null) {
				try {
					Animation anim = AnimationUtils.loadAnimation(
							getActivity(), R.anim.fade_in);
					anim.setDuration(500);
					payload.imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
					payload.imageView.setImageBitmap(payload.result);
					payload.imageView.startAnimation(anim);
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Carries the target view and loaded bitmap into the background task and the scaled bitmap
	 * back out to onPostExecute.
	 */
	private class Payload {

		ImageView imageView;
		Bitmap bitmap;
		Bitmap result;

		public Payload(ImageView imageView, Bitmap bitmap) {
			this.imageView = imageView;
			this.bitmap = bitmap;
		}
	}
}
