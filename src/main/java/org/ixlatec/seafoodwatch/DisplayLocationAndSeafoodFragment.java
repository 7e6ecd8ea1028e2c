/*
 * Shows one selected business location from the fragment arguments and, when the arguments say a
 * seafood item was also chosen, that item's title, origin, method and rating icon. onCreateView
 * reads the arguments once, fills both blocks and wires two buttons. The add button and the shared
 * top-navigation back button both hand an action string to the host's FragmentActionListener.
 * Which string is sent depends on the navTo, navFrom, fromFishDetails and isSeafoodAdded values.
 * The back handler writes new values into the same arguments Bundle before passing it on, so the
 * next screen sees the updated flags.
 */
package org.ixlatec.seafoodwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.ixlatec.seafoodwatch.analytics.GAUtils;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;

public class DisplayLocationAndSeafoodFragment extends AbstractListFragment {

	/**
	 * Taken from the host activity in onCreateView; both click handlers depend on it being set
	 * first.
	 */
	FragmentActionListener actionListener;

	private View fragmentView;
	private Button addSeafoodButton;
	private String navFrom;
	String navTo;
	/**
	 * This is the fragment's own arguments object, not a copy, so the back handler's
	 * putString/putBoolean calls change the stored arguments too.
	 */
	Bundle bundle;
	String fromFishDetails;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		fragmentView = inflater.inflate(
				R.layout.location_and_seafood_fragment, container, false);
		actionListener = FragmentHelper
				.castFragmentActionListener(getActivity());
		FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_add_seafood, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true,
				false, false);
		// Get the Back button reference and assign
		// its click listener
		TopNavigationFragment topNavFragment = (TopNavigationFragment)(getFragmentManager().findFragmentById(R.id.topNavigationToolBar));
		
		// The back button belongs to the top navigation fragment, not to this fragment's view, so
		// it is looked up through the fragment manager.
		topNavFragment.getView().findViewById(R.id.back_btn)

		.setOnClickListener(setClickListener());

		bundle = getArguments();
		navFrom = bundle.getString("navFrom");
		navTo=bundle.getString("navTo");
		 fromFishDetails=bundle.getString("fromFishDetails");
		// Requires a "selectedLocation" entry in the arguments.
		addLocation(bundle);
		addSeafoodButton = (Button)fragmentView.findViewById(R.id.add_seafood_button);
		// getBoolean returns false when the key is absent. INVISIBLE hides the seafood block but
		// keeps its space in the layout.
		if(bundle.getBoolean("isSeafoodAdded")){
			fragmentView.findViewById(R.id.location_div2).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.seafood).setVisibility(View.VISIBLE);
			addSeafood(bundle);

		}else{
			fragmentView.findViewById(R.id.seafood).setVisibility(View.INVISIBLE);
		}

		// Only applies when seafood was added. A "dontshow" status (any case) overrides the
		// VISIBLE set above with GONE, after addSeafood has already filled the block.
		if(bundle.getString("seafoodstatus")!=null){

			if(bundle.getBoolean("isSeafoodAdded"))
			{
				if(bundle.getString("seafoodstatus").equalsIgnoreCase("dontshow")){
					fragmentView.findViewById(R.id.seafood).setVisibility(View.GONE);
				}
			}
		}
		addSeafoodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read when the button is clicked, so a change made to the bundle by
				// the back handler is seen here.
				if(bundle.getBoolean("isSeafoodAdded")){
					actionListener.onMenuDrawItemsClicked(
							"submit_seafood", bundle);

					// The event label is built from the displayed titles after
					// GAUtils.replaceSpace, in the form "add_seafood_" + location + "/" + seafood.
					googleAnalyticsTracker.trackEvent("find_sustainable",
							"add_seafood",
							"add_seafood_"+ GAUtils.replaceSpace(((TextView)fragmentView.findViewById(R.id.location_title)).getText().toString()) +"/"+  GAUtils.replaceSpace(((TextView)fragmentView.findViewById(R.id.seafood_title)).getText().toString()));
				}else{
					actionListener.onMenuDrawItemsClicked("add_seafood", bundle);
				}
			}

		});

		return fragmentView;
	}

	/**
	 * Builds a new listener on each call, and it reads the fields when clicked. The checks run in
	 * a fixed order. A navTo of "home" wins first. Next comes a navFrom of "add_sustainable_food",
	 * split by fromFishDetails and then by isSeafoodAdded. Last is isSeafoodAdded alone, then the
	 * fallback to location details.
	 */
	private View.OnClickListener setClickListener() {
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (navTo!=null && navTo.equals("home")) {	
					actionListener.onMenuDrawItemsClicked("home", null);
				} else {
					/*
					 * Navigate back when the screen was reached from
					 * add_sustainable_food
					 */
					if (navFrom != null
							&& navFrom
									.equalsIgnoreCase("add_sustainable_food")) {
						// On the fish-detail path, navFrom is rewritten with the exact lower-case
						// value, because the check above matched it ignoring case.
						if(fromFishDetails!=null && fromFishDetails.equalsIgnoreCase("fishDetail")){
							bundle.putString("navFrom",
									"add_sustainable_food");
							actionListener.onMenuDrawItemsClicked(
									"back_add_seafood", bundle);
						}else{
							if(bundle.getBoolean("isSeafoodAdded")){
								actionListener.onMenuDrawItemsClicked("back_add_seafood_select_seafood", bundle);
							}else{
								actionListener.onMenuDrawItemsClicked(
										"back_add_seafood", bundle);
							}
						}
					} else if(bundle.getBoolean("isSeafoodAdded")){

						// The flag is cleared in the shared bundle before it is passed on, so the
						// seafood-selection screen receives it as not yet added.
						bundle.putBoolean("isSeafoodAdded", false);
						bundle.putString("navFrom",
								"find_sustainable_seafood");
						actionListener.onMenuDrawItemsClicked("back_add_seafood_select_seafood", bundle);

					}else{
						/*
						 * Navigate back to the location details screen
						 */
						bundle.putString("navFrom",
								"find_sustainable_seafood");
						actionListener
								.onMenuDrawItemsClicked("back_display_location_details", bundle);
						
					}
				}
			}
		};
		return onclick;

	}

	/**
	 * Requires a "selectedFishInformation" entry. A colorId of "1" selects the best-choice icon
	 * and colour and "2" selects good-alternative. Any other value, for example "3", gets the
	 * avoid icon.
	 */
	private void addSeafood(Bundle bundle) {

		FishInformation fi = (FishInformation) bundle
				.getSerializable("selectedFishInformation");
		fragmentView.findViewById(R.id.seafood).setVisibility(View.VISIBLE);
		((TextView) fragmentView.findViewById(R.id.seafood_title)).setText(fi.getTitle());
		((TextView) fragmentView.findViewById(R.id.seafood_location)).setText(fi.getLocation());
		((TextView) fragmentView.findViewById(R.id.seafood_method)).setText(fi.getMethod());
		ImageView seafoodColorId = (ImageView) fragmentView.findViewById(R.id.seafood_fish_colorid);
		if(fi.getColorId().equalsIgnoreCase("1")){
			seafoodColorId.setImageResource(R.drawable.best_choice_icon);
			seafoodColorId.setBackgroundColor(getResources().getColor(R.color.best_color));
		}else if(fi.getColorId().equalsIgnoreCase("2")){
			seafoodColorId.setImageResource(R.drawable.good_alternative_icon);
			seafoodColorId.setBackgroundColor(getResources().getColor(R.color.good_color));
		}else{
			seafoodColorId.setImageResource(R.drawable.avoid_icon);
			seafoodColorId.setBackgroundColor(getResources().getColor(R.color.avoid_color));	
		}

	}
	
	/**
	 * Re-registers this fragment's handler on the shared top-navigation back button each time the
	 * fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TopNavigationFragment topNavFragment = (TopNavigationFragment)(getFragmentManager().findFragmentById(R.id.topNavigationToolBar));
		topNavFragment.getView().findViewById(R.id.back_btn)
		.setOnClickListener(setClickListener());
	}
	/**
	 * City, state and zip are joined with ", ". The distance uses two decimals in the default
	 * locale, so 1.5 becomes "1.50 miles".
	 */
	private void addLocation(Bundle bundle) {

		Business selectedLocation = (Business) bundle.getSerializable("selectedLocation");

		((TextView) fragmentView.findViewById(R.id.location_title)).setText(selectedLocation.getTitle());
		((TextView) fragmentView.findViewById(R.id.location_street)).setText(selectedLocation.getAddress().getStreetAddress1());	
		((TextView) fragmentView.findViewById(R.id.location_city_state_zip)).setText(selectedLocation.getAddress().getCity()+", "+selectedLocation.getAddress().getState()+", "+selectedLocation.getAddress().getZipCode());
		((TextView) fragmentView.findViewById(R.id.location_distance)).setText(String.format("%.2f miles",selectedLocation.getDistanceInMiles()));

	}


}
