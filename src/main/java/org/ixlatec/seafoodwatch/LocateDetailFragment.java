/*
 * Shows the details of one partner location passed in the fragment arguments and offers actions on
 * it. onCreateView reads the location and the backClick flag from the arguments, gets the
 * activity's FragmentActionListener, sets the title and top navigation, and wires the back button.
 * onResume does the same set-up again, then shows a modal loading dialog and calls
 * loadDetailsView. loadDetailsView fills the header text, the partner badge and the footer
 * buttons, and hides the dialog at its end. The footer buttons open maps, the dialer, a share
 * dialog or the feedback screen. Navigation and Facebook sharing are passed to the activity
 * through actionListener.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.ShareUtils;

public class LocateDetailFragment extends AbstractFragment {

	private static final String TAG = LocateDetailFragment.class.getSimpleName();
	private View fragmentView;
	/**
	 * Set from the arguments in onCreateView and read by every action method, all of which assume
	 * it is non-null.
	 */
	private Partners selectedLocation;
	Dialog loadingDialog;
	transient Intent intent;
	Bundle bundle;
	Bundle fbBundle;
	boolean backClick=false;
	FragmentActionListener actionListener;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		googleAnalyticsTracker= new GoogleAnalyticsTracker(this.getActivity());
		fragmentView= inflater.inflate(R.layout.locate_detail_fragment, container, false);
		bundle= this.getArguments();
		Log.d(TAG, "bundle========" + bundle);
		// The arguments must hold a Partners object under "selectedLocation"; the title, address
		// and phone shown all come from it.
		selectedLocation= (Partners)bundle.getSerializable("selectedLocation");
		backClick= bundle.getBoolean("backClick");
		actionListener = FragmentHelper.castFragmentActionListener(getActivity());
		FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_location_details, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
		TopNavigationFragment topNavFragment = (TopNavigationFragment) getFragmentManager().
    			findFragmentById(R.id.topNavigationToolBar);
		// The top navigation bar is shared with other screens, so the back button is pointed at
		// this fragment here and again in onResume.
		topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
    	fbBundle= savedInstanceState;
		// The screen path includes the location title, so each location is tracked as its own
		// screen.
		googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+selectedLocation.getTitle()+"/details");
		return fragmentView;
	}
	
	/**
	 * Builds a listener that sends this fragment's arguments back to the activity under the
	 * "back_location_details" action.
	 */
	private View.OnClickListener setClickListener(){
		View.OnClickListener onclick= new View.OnClickListener(){

		
			@Override
			public void onClick(View v) {
				Bundle b= getArguments();
				// Puts "searchtype" back with its own value, so that key reaches the activity
				// unchanged.
				b.putString("searchtype", b.getString("searchtype"));
				actionListener.onMenuDrawItemsClicked("back_location_details", b);
			}
			
		};
	return onclick;	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	

	/**
	 * Opens the selected location in a maps app
	 */
	private void mapAndDirectionsAction() {
		Address address= selectedLocation.getAddress();
		// Builds "geo:lat,lng?q=street+city+state (title)"; Uri.encode with " " as the allowed set
		// leaves spaces as they are and escapes other reserved characters.
		Uri uri= Uri.parse(String.format("geo:%s,%s?q=%s+%s+%s (%s)", 
				selectedLocation.getLocation().getLatitude(),
				selectedLocation.getLocation().getLongitude(),
				Uri.encode(address.getStreetAddress1(), " "),
				Uri.encode(address.getCity(), " "),Uri.encode(address.getState(), " "),
				Uri.encode(selectedLocation.getTitle(), " ")));
		Log.d(TAG, "mapAndDirectionsAction================" + uri.toString());
		// startActivity throws when no app can handle the URI; the exception is caught and the
		// directions event is still tracked.
		try{
			intent= new Intent(android.content.Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		googleAnalyticsTracker.trackEvent("/find_seafood_near_you/", "directions","directions_"+selectedLocation.getTitle());
	}
	
	/**
	 * Opens the dialer with the selected location's phone number
	 */
	private void callAction() {
		// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
		// placing the call.
		Uri uri= Uri.parse("tel:"+selectedLocation.getPhone());
		try{
			Intent intent= new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		googleAnalyticsTracker.trackEvent("/find_seafood_near_you/", "call","call_"+selectedLocation.getTitle());
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_location_details, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
		
		
		TopNavigationFragment topNavFragment = (TopNavigationFragment) getFragmentManager().
    			findFragmentById(R.id.topNavigationToolBar);
		topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
		// The dialog shown here is dismissed at the end of loadDetailsView, which runs on the same
		// thread straight after.
		showLoaderView();
		loadDetailsView();
	}
	
	public void loadDetailsView(){
		Log.d(TAG, "loadDetailsView============"+ selectedLocation.getPartnerType());
		
		Address address= selectedLocation.getAddress();
		// String.valueOf lets a null city print as text; a city "Town", state "ST" and zip "12345"
		// give "Town, ST 12345".
		String cityStateZip= new StringBuilder(String.valueOf(address.getCity())).append(", ")
							.append(address.getState()).append(" ").append(address.getZipCode()).toString();
		
		((TextView) fragmentView.findViewById(R.id.locateDetailHeader_businessTitleTextView)).setText(selectedLocation.getTitle());
		((TextView) fragmentView.findViewById(R.id.locateDetailHeader_addressLineTextView)).setText(address.getStreetAddress1());
		((TextView) fragmentView.findViewById(R.id.locateDetailHeader_cityStateAndZipTextView)).setText(cityStateZip);
		((TextView) fragmentView.findViewById(R.id.locateDetailHeader_distanceTextView)).setText("  " + String.format("%.2f miles", selectedLocation.getDistanceInMiles()));
		((TextView) fragmentView.findViewById(R.id.partner_call_info)).setText("CALL " + selectedLocation.getPhone());
		
		// The partner type picks the badge image; the two checks are independent, and a type
		// matching neither keeps the layout's default background.
		if(selectedLocation.getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)){
			fragmentView.findViewById(R.id.location_detail_partner_img_layout).setBackgroundResource(R.drawable.ic_location_details_rp);
		   
		}
		if(selectedLocation.getPartnerType().equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)){
			fragmentView.findViewById(R.id.location_detail_partner_img_layout).setBackgroundResource(R.drawable.ic_location_details_bp);
			
		}
		// The call button is shown only when the phone is non-null and non-empty.
		if(!(selectedLocation.getPhone() ==null) && selectedLocation.getPhone().length() > 0){
			fragmentView.findViewById(R.id.locateDetailFooter_callImageButton).setVisibility(View.VISIBLE);
		}
		else {
			fragmentView.findViewById(R.id.locateDetailFooter_callImageButton).setVisibility(View.GONE);
		}
		
		
		// Listeners are set again on each resume and replace the earlier ones.
		fragmentView.findViewById(R.id.locateDetailFooter_mapAndDirectionsImageButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mapAndDirectionsAction();
			}
		});
		
		fragmentView.findViewById(R.id.locateDetailFooter_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				googleAnalyticsTracker.trackEvent("/find_seafood_near_you/", "share","share_"+selectedLocation.getTitle());
				displayShareOptionsDialog(selectedLocation.getTitle());
			}
		});
		
		fragmentView.findViewById(R.id.locateDetailFooter_somethingFishy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feedback screen receives the same arguments bundle, including the selected
				// location.
				actionListener.onMenuDrawItemsClicked("location_feedback", getArguments());
			}
		});
		
		fragmentView.findViewById(R.id.locateDetailFooter_callImageButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callAction();			
			}
		});
		
		
		((LinearLayout) fragmentView.findViewById(R.id.location_detail_partner_info_layout)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                actionListener.onPartnersInfoLayerClicked();
                
            }
        });
		
		// Reached only after every view above has been filled.
		hideLoaderView();
	}
	
	public void displayShareOptionsDialog(final String businessPartnerTitle) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle("Share via");
		// The positions must match the entries of R.array.fish_details_share: 0 Facebook, 1
		// Twitter, 2 email, 3 text. The -1 leaves nothing preselected, and any other position only
		// dismisses the dialog.
		dialogBuilder.setSingleChoiceItems(R.array.fish_details_share, -1,
				new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if (which == 0) {
							shareWithFacebook(businessPartnerTitle);
						} else if (which == 1) {
							ShareUtils.shareBusinessPartnerDataViaTwitter(getActivity(), businessPartnerTitle);
						} else if (which == 2) {
							ShareUtils.shareBusinessPartnerDataViaEmail(getActivity(), businessPartnerTitle);
						} else if (which == 3) {
							ShareUtils.shareBusinessPartnerDataViaText(getActivity(), businessPartnerTitle);
						}
						dialog.dismiss();
					}
				});

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = dialogBuilder.create();
		alert.setCancelable(true);
		alert.show();
	}
	
			
	/**
	 * Saves the share type and the partner title in preferences before handing the title to the
	 * activity's locationShareOnFB.
	 */
	FindCallbackUtils.GetFacebookClickCallback shareOnFacebook = new FindCallbackUtils.GetFacebookClickCallback() {
			
		@Override
		public void sharePartnerInfoOnFacebook(String businessPartnerTitle) {
			PreferencesManager pMngr = PreferencesManager.instance(mCtx);
			pMngr.setFBShareType("3");
			pMngr.setBusinessPartnerTitle(businessPartnerTitle);
			actionListener.locationShareOnFB(businessPartnerTitle);
		}
	};
	
	private void shareWithFacebook(String businessPartnerTitle)
	{
		shareOnFacebook.sharePartnerInfoOnFacebook(businessPartnerTitle);
	}
	
	private void showLoaderView() {
		
		// A title-less panel with a centred spinner; setting it not cancelable stops the back key
		// from closing it before hideLoaderView runs.
		loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.loading_transparent_spinner);
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	private void hideLoaderView() {
		// The null check covers a call made before showLoaderView has created any dialog.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

}
