/*
 * Holds helpers that subclass search screens call to wire their views. They cover the partner
 * filter toggles, the info layer, the search box with an autocomplete suggestion list, the
 * keyboard Done action, the current-location tap, the clear button, and a blocking loading dialog.
 * Each helper takes the views and callbacks it needs, but several also use fields directly.
 * locationSearchTextListener and setLocationSearchKeyListners read find_auto_search_listview, and
 * the latter also reads curlocation_text and search_listview_container. positionAutoSearchList
 * writes find_auto_search_list_container. A subclass must assign those fields before calling these
 * helpers. The text watcher shares selectedPartner, loopEntered and searchType across keystrokes
 * through fields.
 */
package org.ixlatec.seafoodwatch;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.adapters.FindAutoSearchArrayAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.InterStateBoldFontEditFieldView;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.Utils;

public class FindBaseFragment extends AbstractFragment {

	/**
	 * The tag is taken from FindLocationListFragment, so this class's log lines appear under that
	 * class's name.
	 */
	private static final String TAG = FindLocationListFragment.class.getSimpleName();
	InterStateBoldFontEditFieldView fontLocationSearch;
	EditText locationSearch;
	Button bp_img,rp_img,clearSearch, find_your_location_search_img;
	LinearLayout search_listview_container;
	Dialog loadingDialog;
	FindAutoSearchArrayAdapter findSearchAdapter;
	boolean loopEntered=false;
	FrameLayout find_auto_search_list_container;
	ListView find_auto_search_listview;
	/**
	 * When the trimmed search text equals this value (ignoring case), the suggestion UI is hidden.
	 * The text watcher resets it to null when the text becomes empty.
	 */
	String selectedPartner=null;
	TextView curlocation_text;
	TextView no_results_text;
	ArrayList<String> result=null;
	ArrayList<String> listWithoutDuplicates=null;
	ArrayList<String> findSearchPartners;
	Bundle fbBundle;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	String searchType;
	ArrayList<Partners> displayPartnersResults;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		displayPartnersResults=new ArrayList<Partners>();
		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		// listWithoutDuplicates is still null at this point unless something set it earlier.
		// locationSearchTextListener later replaces findSearchPartners with the application's
		// partner list.
		findSearchPartners=listWithoutDuplicates;
	}

	@Override 	
	public void onResume(){
		super.onResume();
		Log.d(TAG, "onResume=========");
	}


	/**
	 * Keeps the two toggles mutually exclusive, using the button tags as their state. After every
	 * click both tags are saved in the preferences singleton. The callback then receives
	 * "bpTag,rpTag", for example "bp_selected,rp_unselected".
	 */
	public void partnersImageOnListners(final Button bp_img, final Button rp_img, final FindLocationListFragment.PartnersButtonsClick partnerBtnClick){
		bp_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, rp_img.getTag()+"=======bp_img clicks====="+bp_img.getTag());
				// Clicking a selected business-partner button deselects it and also clears the
				// restaurant toggle if set, leaving "bp_unselected,rp_unselected".
				if(bp_img.getTag().toString().equalsIgnoreCase("bp_selected")){
					bp_img.setTag("bp_unselected");
					bp_img.setBackgroundResource(R.drawable.ic_btn_bp);

					if(rp_img.getTag().toString().equalsIgnoreCase("rp_selected")){
						rp_img.setTag("rp_unselected");
						rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
					}
					googleAnalyticsTracker.trackScreen("/find_seafood_near_you/Results");
				}else{
					googleAnalyticsTracker.trackEvent("/find_seafood_near_you/results/fliter_by_Business_Partner","fliter_by_Business_Partner","fliter_by_Business_Partner");
					bp_img.setTag("bp_selected");
					bp_img.setBackgroundResource(R.drawable.ic_btn_bp_selected);
					rp_img.setTag("rp_unselected");
					rp_img.setBackgroundResource(R.drawable.ic_btn_rp);

				}

				UserPreferencesSingleton.getSharedInstance().setBPImageStatus(bp_img.getTag().toString());
				UserPreferencesSingleton.getSharedInstance().setRPImageStatus(rp_img.getTag().toString());
				
				partnerBtnClick.onPartnersButtonClick((bp_img.getTag().toString()+","+rp_img.getTag()));
			}
		});

		rp_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, rp_img.getTag()+"=======rp_img clicks====="+bp_img.getTag());
				// Clicking a selected restaurant-partner button resets both toggles to unselected.
				if(rp_img.getTag().toString().equalsIgnoreCase("rp_selected")){
					googleAnalyticsTracker.trackScreen("/find_seafood_near_you/Results");
					rp_img.setTag("rp_unselected");
					bp_img.setTag("bp_unselected");
					bp_img.setBackgroundResource(R.drawable.ic_btn_bp);
					rp_img.setBackgroundResource(R.drawable.ic_btn_rp);
					if(bp_img.getTag().toString().equalsIgnoreCase("bp_selected")){
						bp_img.setTag("bp_unselected");
						bp_img.setBackgroundResource(R.drawable.ic_btn_bp);

					}
				}else{
					// Otherwise the restaurant toggle is selected and the business toggle is
					// forced off.
					googleAnalyticsTracker.trackEvent("/find_seafood_near_you/results/fliter_by_Restaurant_Partner","fliter_by_Restaurant_Partner","fliter_by_Restaurant_Partner");
					rp_img.setTag("rp_selected");
					rp_img.setBackgroundResource(R.drawable.ic_btn_rp_selected);
					bp_img.setTag("bp_unselected");
					bp_img.setBackgroundResource(R.drawable.ic_btn_bp);

				}

				UserPreferencesSingleton.getSharedInstance().setBPImageStatus(bp_img.getTag().toString());
				UserPreferencesSingleton.getSharedInstance().setRPImageStatus(rp_img.getTag().toString());	
				partnerBtnClick.onPartnersButtonClick((bp_img.getTag().toString()+","+rp_img.getTag()));
				}
		});
	}

	public void  partnersInfoLayoutClick(View partnerInfoLayerClick, final FragmentActionListener actionListner){
		partnerInfoLayerClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				googleAnalyticsTracker.trackEvent("/find_seafood_near_you/results/info_button","info_button","info_button");
				actionListner.onPartnersInfoLayerClicked();
				
			}
		});

	}

	/**
	 * Builds the suggestion adapter from the application-wide partner list and attaches a watcher
	 * that drives the visibility of the list, the no-results text, the current-location text and
	 * the clear button. A null locationSearch or list field here will fail at the first keystroke
	 * or call.
	 */
	public void locationSearchTextListener(final EditText locationSearch, Button clearSearch, final AutoSearchItemClick searchItemClick,  
			final TextView curlocation_text,final ListView find_auto_search_listview2, final LinearLayout search_listview_container2, final TextView no_results_text,
			LocationResults locResults){
		//setting filters here
		findSearchPartners=((Application) getActivity().getApplicationContext()).getFindPartnersList();

		findSearchAdapter=new FindAutoSearchArrayAdapter(getActivity(), findSearchPartners, searchItemClick, locResults);
		find_auto_search_listview.setTextFilterEnabled(true);

		locationSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d(TAG, "onTextChanged========="+s.length()+",,,"+selectedPartner);
				// The three cases are: text with content after trimming, text that is only
				// whitespace, and empty text.
				if(s.toString().trim().length()>0){	
					Log.d(TAG, "onTextChanged1111111========="+s.toString());
					search_listview_container2.setVisibility(View.VISIBLE);
					find_auto_search_listview2.setVisibility(View.VISIBLE);
					curlocation_text.setVisibility(View.VISIBLE);
					// If the text equals the selected partner name or "current location", all
					// suggestion views are hidden instead of filtering.
					if(selectedPartner!=null && s.toString().trim().equalsIgnoreCase(selectedPartner)){
						Log.d(TAG, "onTextChanged22222======="+"selectedPartner=="+selectedPartner);
						find_auto_search_listview2.setVisibility(View.GONE);
						no_results_text.setVisibility(View.GONE);
						search_listview_container2.setVisibility(View.GONE);
						curlocation_text.setVisibility(View.GONE);
					}
					else if( s.toString().trim().equalsIgnoreCase("current location")){
						Log.d(TAG, "onTextChanged33333========="+s.toString());
						find_auto_search_listview2.setVisibility(View.GONE);
						no_results_text.setVisibility(View.GONE);
						search_listview_container2.setVisibility(View.GONE);
						curlocation_text.setVisibility(View.GONE);
					}
					else{
						find_auto_search_listview2.setTextFilterEnabled(true);
						// Android's Filter runs filtering off the UI thread and publishes results
						// later. The adapter is re-set on every keystroke.
						findSearchAdapter.getFilter().filter(s.toString().trim());
						findSearchAdapter.notifyDataSetChanged();
						find_auto_search_listview2.setAdapter(findSearchAdapter);
					}
				}else if(s.length()>0 && s.toString().trim().isEmpty()){
					Log.d(TAG, "onTextChanged444444========="+s.toString());
					find_auto_search_listview2.setVisibility(View.GONE);
					no_results_text.setVisibility(View.VISIBLE);
					search_listview_container2.setVisibility(View.VISIBLE);
					curlocation_text.setVisibility(View.VISIBLE);
				}else{	
					Log.d(TAG, "onTextChanged555555========="+s.toString());
					selectedPartner=null;
					find_auto_search_listview2.setVisibility(View.GONE);
					no_results_text.setVisibility(View.GONE);
					search_listview_container2.setVisibility(View.VISIBLE);
					curlocation_text.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "afterTextChanged========="+s.toString());
				if(s.length()>0){	
					clearSearch.setVisibility(View.VISIBLE);
				}else{	
					clearSearch.setVisibility(View.GONE);
				}



				// This fires once: the first non-empty text after loopEntered is false marks the
				// search as a list search. Later edits leave searchType unchanged while
				// loopEntered stays true.
				if(s.length()>0 && !loopEntered){
					searchType="listsearch";
					loopEntered=true;
				}
			}
		});
	}

	/**
	 * Waits for a layout pass so the measured width is known. It then gives the suggestion
	 * container that width, full height, and places it centred below the search box. The listener
	 * removes itself, so this runs once per call.
	 */
	public void positionAutoSearchList(final LinearLayout location_search_main_container){
		ViewTreeObserver vto=location_search_main_container.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {


				RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
						location_search_main_container.getMeasuredWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
				Log.d(TAG, "measured width======="+location_search_main_container.getMeasuredWidth());
				
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.find_location_search_container);
				// This only logs the pixel value for 15dp; it is not applied to the layout.
				Log.d(TAG, "0===getDipsFromPixel====="+Utils.getPixelsFromDips(getActivity(), 15.0f));
				find_auto_search_list_container.setLayoutParams(layoutParams);
				location_search_main_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

	}

	/**
	 * On the Done action, the handler hides the keyboard and drops focus. It stops the field
	 * taking focus on touch and hides the suggestions. It calls the callback only when the
	 * untrimmed text is non-empty, so "  " is still passed. Returning false leaves the action
	 * unconsumed.
	 */
	public void setLocationSearchKeyListners(final EditText locationSearch, final FindLocationListFragment.LocationSearchClick locSearchClick){

		TextView.OnEditorActionListener keyListener =new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE){


					Utils.hideKeyboard(getActivity());
					locationSearch.clearFocus();
					locationSearch.setFocusableInTouchMode(false);
					locationSearch.setCursorVisible(false);
					find_auto_search_listview.setVisibility(View.GONE);
					curlocation_text.setVisibility(View.GONE);
					search_listview_container.setVisibility(View.GONE);
					if(locationSearch.getEditableText().toString().length()>0){
						locSearchClick.onLocationSearchClick(v, locationSearch.getEditableText().toString());
					}
				}
				return false;
			}
		};
		locationSearch.setOnEditorActionListener(keyListener);
		locationSearch.setFocusable(true);
	}


	public void curlocationOnClick(TextView cur_location_click, final FindLocationListFragment.LocationNearMeClick curLocationClick){

		cur_location_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				curLocationClick.onLocationNearMeClick(view);
			}
		});
	}

	/**
	 * setText("") runs the watcher's empty-text branch at once, which makes curlocation_text
	 * visible. The GONE set on the next line therefore comes last and wins.
	 */
	public void clearLocationSearchData(Button clearSearch, final EditText locationSearch, final TextView curlocation_text2){
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locationSearch.setText("");	
				curlocation_text2.setVisibility(View.GONE);
			}
		});
	}




	public interface AutoSearchItemClick{
		public void onAutoSearchItemClick(String searchItem);
	}

	public interface LocationResults{
		public void onLocationResultsSearch(int resultCount);

	}

	/**
	 * Each call creates a new non-cancelable dialog and overwrites the field. hideLoaderView can
	 * then dismiss only the most recent one.
	 */
	public void showLoaderView(){  

		loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.loading_transparent_spinner);
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		loadingDialog.setCancelable(false);
		loadingDialog.show();

	}



	public void hideLoaderView(){

		// The null check covers a call made before any loader was shown.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}

	}


}
