/*
 * Shows a "something fishy" feedback form for one business, where the user reports either wrong
 * location details or inaccurate seafood listings. The Business comes from the arguments under
 * "selectedLocation". InitControls fills the form from it and starts a background load of that
 * business's fish, which becomes the checkable pick list. Two tab buttons switch between the
 * location panel and the seafood panel. The location issue type is chosen through a spinner opened
 * by a facade button, and checked fish collect in _colSelectedFish, which updateSelectedFish draws
 * as removable tiles. Submitting asks for confirmation, builds a SubmitPayload from the active
 * panel and posts it in a background task, and the response decides which dialog appears before
 * returning to the location details.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.analytics.GAUtils;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.BusinessRecFactory;
import org.ixlatec.seafoodwatch.data.factory.UserFeedbackFactory;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.BusinessRec;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Utils;

/**
 * The host activity must implement FragmentActionListener. Every exit from the form is handed to
 * it as "back_display_location_details" with the argument bundle.
 */
public class LocationFeedbackFragment extends AbstractFragment
{
	/**
	 * Holds the fragment arguments and is reused as the navigation bundle when leaving; "navFrom"
	 * is written into it before each hand-back.
	 */
	Bundle locationBundle;
	public static final String TAG = LocationFeedbackFragment.class.getSimpleName();
	
	/**
	 * These values are positions in the locationFeedback_spinnerLocation array.
	 * locationIssueSelected and submitAction compare the spinner position against them, so the
	 * array order must stay address/phone, closed, name, directions, duplicate, other.
	 */
	private final int ISSUE_ADDRESS_PHONE = 0;
	private final int ISSUE_BUSSINESS_CLOSED = 1;
	private final int ISSUE_BUSSINESS_NAME = 2;
	private final int ISSUE_DIRECTION_MAP = 3;
	private final int ISSUE_DUPLICATE_BUSSINESS = 4;
	private final int ISSUE_OTHER = 5;
	/**
	 * Stays -1 until the spinner reports a selection. submitAction uses it to index the option
	 * labels and sends it as the location error code.
	 */
	private int _iSelectedLocationDetailsIssueIndex = -1;
	/**
	 * Fish checked in the pick list. This list drives the tiles, the seafood submit button state
	 * and the comma-separated RecIds that are sent. The checkbox listener never adds an entry
	 * twice.
	 */
	private ArrayList<FishInformation> _colSelectedFish;
	TopNavigationFragment topNavFragment;
	ImageView backBtn;
	/**
	 * Set by submitAction to record which of the two submit buttons was pressed last.
	 */
	boolean isSeafoodbtnClick=false;
	boolean locationFormStatus=false;
	/**
	 * Created in onCreateView; the tab click handlers report screen paths through it.
	 */
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	
	private Business selectedLocation;
	/**
	 * The activity captured at attach time, used as the context for dialogs, inflaters and the
	 * list adapter.
	 */
	private Activity activity;
	
	FragmentActionListener actionListener;
	
	String locationName;

	/**
	 * Root of the inflated layout; every view lookup in this class goes through it.
	 */
	private View fragmentView;
	
//=====================================================
// Lifecycle Methods
//=====================================================
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
        this.activity = activity;
        
        // The cast failure is rethrown with a message that names the activity and the interface it
        // lacks.
        try
        {
        	actionListener = FragmentHelper.castFragmentActionListener(getActivity());
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("The activity " + activity + " must implement the FragmentActionListener interface.");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Created before InitControls, so the click handlers wired there always find a tracker.
		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		fragmentView = inflater.inflate(R.layout.location_feedback_fragment, container, false);
		// InitControls reads the same arguments again to get the Business; this reference is kept
		// for the navigation calls made later.
		locationBundle=getArguments();
		InitControls();
		return fragmentView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The title and top navigation bar are shared with other screens, so they are set again on
		// every resume.
		FragmentHelper.setTitle(getFragmentManager(),R.string.header_something_fishy,getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);
		
		// While this form shows, the shared back button becomes a close button. Its handler sets
		// the arrow icon back when the user leaves.
		topNavFragment=(TopNavigationFragment)getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
		backBtn=(ImageView)topNavFragment.getView().findViewById(R.id.back_btn);
		backBtn.setImageResource(R.drawable.smthng_fishy_close);
		//Close the Something Fishy form
		backBtn.setOnClickListener(setClickListener());
	}
	
	/**
	 * Builds the close handler. It tags the bundle with navFrom "find_sustainable_seafood" and
	 * asks the activity to return to the location details.
	 */
	private View.OnClickListener setClickListener() {
		View.OnClickListener backClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationBundle.putString("navFrom", "find_sustainable_seafood");
				actionListener.onMenuDrawItemsClicked("back_display_location_details",locationBundle);
				backBtn.setImageResource(R.drawable.header_left_arrow_icon_tapstate);
			}
		};
		return backClick;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Adds a footer holding the Continue button to the fish pick list. This relies on
		// fishListView having been looked up in InitControls, which runs from onCreateView before
		// this callback.
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View footer = layoutInflater.inflate(R.layout.location_feedback_fish_list_footer, null);
		
		Button continueButton = ((Button)footer.findViewById(R.id.locationFeedbackFooter_continueImageButton));
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Continue commits the current checks: it closes the popup and rebuilds the tiles
				// from _colSelectedFish.
				updateSelectedFish();
			}
		});

		fishListView.addFooterView(footer);
		
	}

	/**
	 * Stays null until LoadRecommendationAsyncTask delivers its result; displayFishListPopup does
	 * nothing before then.
	 */
	ArrayList<FishInformation> fishList;
	ListView fishListView;

//=====================================================
// User-defined Methods
//=====================================================
	private void InitControls()
	{
		// An exception here is only printed, and setup continues with the listeners below.
		try
		{
			Bundle args = getArguments();
			selectedLocation = (Business)args.getSerializable("selectedLocation");
			
			locationName = selectedLocation.getTitle();
			
			fishListView = (ListView)fragmentView.findViewById(R.id.inaccurate_seafood_list);
			
			// The load runs off the UI thread. Its onPostExecute sets fishList and may disable the
			// show-list button.
			new LoadRecommendationAsyncTask().execute(new Payload(selectedLocation));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Starts empty each time the view is created, so checked fish do not survive view
		// recreation.
		_colSelectedFish = new ArrayList<FishInformation>();
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_locationImageButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				locationIssueAction();
				// The screen path embeds the business title after GAUtils.replaceSpace; only the
				// location tab path ends with a slash.
				googleAnalyticsTracker.trackScreen("/find_sustainable_seafood/"+GAUtils.replaceSpace(locationName)+"/somethingfishy/locationdetails/");
			}
		});
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_seafoodImageButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				seafoodIssueAction();
				googleAnalyticsTracker.trackScreen("/find_sustainable_seafood/"+GAUtils.replaceSpace(locationName)+"/somethingfishy/seafoodreports");
			}
		});
		
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.GONE);
		
		// The spinner itself is opened through the facade button below. locationIssueSelected then
		// copies the chosen label onto that button.
		final Spinner locationIssuesSpinner = (Spinner)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinner);
		ArrayAdapter<CharSequence> locationIssueAdapter = ArrayAdapter.createFromResource(
				activity, R.array.locationFeedback_spinnerLocation, android.R.layout.simple_spinner_dropdown_item);
		locationIssuesSpinner.setAdapter(locationIssueAdapter);
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.GONE);

		((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new selection listener replaces the previous one on every facade click, and
				// then the spinner is opened programmatically.
				locationIssuesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id)
					{
						// The spinner position maps directly onto the ISSUE_ constants.
						locationIssueSelected(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView)
					{
						((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.GONE);
					}
					
				});
				
				((Spinner)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinner)).performClick();
				
			}
		});
		
		//populating the location data here
		Business biz=selectedLocation;
		((EditText)fragmentView.findViewById(R.id.locationFeedback_businessNameEditText)).setText(biz.getTitle());
		((EditText)fragmentView.findViewById(R.id.locationFeedback_addressTextView)).setText(biz.getAddress().getStreetAddress1());
		((EditText)fragmentView.findViewById(R.id.locationFeedback_cityTextView)).setText(biz.getAddress().getCity());
		((EditText)fragmentView.findViewById(R.id.locationFeedback_State)).setText(biz.getAddress().getState());
		((EditText)fragmentView.findViewById(R.id.locationFeedback_Zip)).setText(biz.getAddress().getZipCode());
		((EditText)fragmentView.findViewById(R.id.locationFeedback_phoneTextView)).setText(biz.getPhoneNumber());
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_displayFishButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the pick list popup, but only once fishList has loaded.
				displayFishListPopup();
			}
		});
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_cancelFishListImageButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideFishList();
			}
		});
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_LocationSubmitImageButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// false selects a location-details report built from the spinner choice.
				submitAction(false);
			}
		});
		
		((Button)fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// true selects a seafood report built from the checked fish and the note.
				submitAction(true);
			}
		});
		//The seafood submit button is enabled only while at least one fish is selected
		//or the note field is not empty
		((EditText)fragmentView.findViewById(R.id.locationFeedback_seafoodOtherEditText)).addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after)
			{
			}

			// Worked cases: a note of "  " trims to empty, so with zero fish the button is
			// disabled and with one fish it is enabled; a note of "x" enables it whatever the fish
			// count.
			@Override
			public void afterTextChanged(Editable s)
			{
			  if(s.toString().trim().compareTo("")==0){
				  if (_colSelectedFish.size() > 0){
					  fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(true);}
					 else{
						 fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(false);}
				   }else{
					   fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(true);}
			  }
		});
	}

	private void showCancelConfirmationDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(getString(R.string.LocationFeedback_CancelDialog_Title));
		dialog.setMessage(getString(R.string.LocationFeedback_CancelDialog_Message));
		dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog,int which){}});
		dialog.setNegativeButton("No",new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog,int which){}});
		dialog.show();
	}
	
	/**
	 * Hides all three optional input panels so that locationIssueSelected can then show only the
	 * one that matches the new choice.
	 */
	private void hideAllLocationIssues() {
		
		//Address correction
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.GONE);
		
		//Business name update
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_businessNameLayout)).setVisibility(View.GONE);
		
		//Other
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_otherLayout)).setVisibility(View.GONE);
	}

	private void resetNavButtons()
	{
	}
	
	/**
	 * The key code is not inspected. When the pick list popup is open, it closes it and returns
	 * false; otherwise it shows the cancel dialog and returns true.
	 */
	public boolean onKeyDown(int iKey)
	{
		if(fragmentView.findViewById(R.id.locationFeedback_listLayout).getVisibility()==View.VISIBLE)
		{
			hideFishList();
			return false;
		}
		else
		{
			showCancelConfirmationDialog();
			return true;
		}
			
	}
	
	/**
	 * Opens the location tab: the shared container and the location panel are shown, while the
	 * seafood panel and the address panel are hidden until an issue is picked.
	 */
	private void locationIssueAction()
	{
		resetNavButtons();
		((RelativeLayout)fragmentView.findViewById(R.id.fishy_container)).setVisibility(View.VISIBLE);
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_locationIssueLayout)).setVisibility(View.VISIBLE);
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.locationFeedback_seafoodIssueLayout).setVisibility(View.GONE);
		// The two background drawables mark the active tab; seafoodIssueAction applies the same
		// pair the other way round.
		fragmentView.findViewById(R.id.locationFeedback_locationImageButton).setBackgroundResource(R.drawable.buttons_tap_states);
		fragmentView.findViewById(R.id.locationFeedback_seafoodImageButton).setBackgroundResource(R.drawable.somethingfishy_buttons_tap_states);
	}
	
	private void seafoodIssueAction()
	{
		resetNavButtons();
		((RelativeLayout)fragmentView.findViewById(R.id.fishy_container)).setVisibility(View.VISIBLE);
		fragmentView.findViewById(R.id.locationFeedback_locationImageButton).setBackgroundResource(R.drawable.somethingfishy_buttons_tap_states);
		fragmentView.findViewById(R.id.locationFeedback_seafoodImageButton).setBackgroundResource(R.drawable.buttons_tap_states);
		fragmentView.findViewById(R.id.locationFeedback_seafoodIssueLayout).setVisibility(View.VISIBLE);
		((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_locationIssueLayout)).setVisibility(View.GONE);
		
		// Each tile row is flagged with forceLayout, so the next layout pass measures it again now
		// that the seafood panel is visible.
		TableLayout container = (TableLayout)fragmentView.findViewById(R.id.locationFeedback_fishListLayout);
		int iChildCount = container.getChildCount();
		for(int i = 0;i<iChildCount;i++)
		{
			View v = container.getChildAt(i);
			v.forceLayout();
		}
	}
	
	private void locationIssueSelected(int index)
	{
		// Saved before the UI changes so that submitAction later knows which issue and which
		// fields to send.
		_iSelectedLocationDetailsIssueIndex = index;
		hideAllLocationIssues();
		
		// The labels come from the same array as the spinner adapter, so colOptions[index] is the
		// text the user picked. For example, position 2 (ISSUE_BUSSINESS_NAME) shows the name
		// panel and writes colOptions[2] onto the facade.
		String[] colOptions = getResources().getStringArray(R.array.locationFeedback_spinnerLocation);
		fragmentView.findViewById(R.id.locationFeedback_LocationfooterLayout).setVisibility(View.VISIBLE);
		
		switch(index)
		{
			// Every case except address/phone hides the divider above the submit footer. Only
			// address/phone, business name and other open an input panel; closed, directions and
			// duplicate send just the issue code.
			case ISSUE_BUSSINESS_CLOSED:
				fragmentView.findViewById(R.id.divider_bfr_submit).setVisibility(View.GONE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[1]);
				break;
			case ISSUE_BUSSINESS_NAME:
				fragmentView.findViewById(R.id.divider_bfr_submit).setVisibility(View.GONE);
				((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_businessNameLayout)).setVisibility(View.VISIBLE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[2]);
				break;
			
			// This case leaves divider_bfr_submit as it is and opens the panel with the pre-filled
			// address and phone fields.
			case ISSUE_ADDRESS_PHONE:
				((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_addressCorrectionLayout)).setVisibility(View.VISIBLE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[0]);
				break;
			case ISSUE_DIRECTION_MAP:
				fragmentView.findViewById(R.id.divider_bfr_submit).setVisibility(View.GONE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[3]);
				break;
			case ISSUE_DUPLICATE_BUSSINESS:
				fragmentView.findViewById(R.id.divider_bfr_submit).setVisibility(View.GONE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[4]);
				break;
			case ISSUE_OTHER:
				fragmentView.findViewById(R.id.divider_bfr_submit).setVisibility(View.GONE);
				((RelativeLayout)fragmentView.findViewById(R.id.locationFeedback_otherLayout)).setVisibility(View.VISIBLE);
				((Button)fragmentView.findViewById(R.id.locationFeedback_locationIssueSpinnerFacade)).setText(colOptions[5]);
				break;
				
		}
	}

	/**
	 * A new adapter over fishList is built each time the popup opens. Its checkboxes read
	 * _colSelectedFish, so earlier picks show as checked.
	 */
	private void displayFishListPopup()
	{
		if (fishList == null)
			return;
		((LinearLayout)fragmentView.findViewById(R.id.locationFeedback_listLayout)).setVisibility(View.VISIBLE);
		LocationFishListAdapter fishListAdapter = new LocationFishListAdapter(activity, R.layout.location_feedback_fish_list_item, fishList);
		fishListView.setAdapter(fishListAdapter);
		fishListView.invalidateViews();
	}
	
	/**
	 * Closing without Continue keeps any checks already made in _colSelectedFish. They are not
	 * drawn as tiles until updateSelectedFish runs.
	 */
	private void hideFishList()
	{
		((LinearLayout)fragmentView.findViewById(R.id.locationFeedback_listLayout)).setVisibility(View.GONE);
	}

	private void updateSelectedFish()
	{
		((LinearLayout)fragmentView.findViewById(R.id.locationFeedback_listLayout)).setVisibility(View.GONE);

		TableLayout container = (TableLayout)fragmentView.findViewById(R.id.locationFeedback_fishListLayout);
		// All tiles are removed and inflated again from _colSelectedFish, so the tiles always
		// match the list in its current order.
		container.removeViews(0, container.getChildCount());
		
		for(FishInformation fi : _colSelectedFish)
		{
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.location_feedback_fish_tile, null);

			ImageButton btnRemove = (ImageButton) v.findViewById(R.id.locationFeedbackFishTile_deleteImageButton);
			
			// The tag carries the fish, so the click handler knows which entry to remove without
			// capturing the loop variable.
			btnRemove.setTag(fi);
			btnRemove.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FishInformation fi = (FishInformation)v.getTag();
					removeFish(fi,v);
				}
			});
			
			
			TextView groupTitleTextView = (TextView) v.findViewById(R.id.locationFeedbackFishTile_groupTitleTextView);
			groupTitleTextView.setText(fi.getGroupTitle());
			
			TextView marketNamesTextView = (TextView) v.findViewById(R.id.locationFeedbackFishTile_marketNamesTextView);
			marketNamesTextView.setText(fi.getMarketNames());
			
			TextView locationTextView = (TextView) v.findViewById(R.id.locationFeedbackFishTile_locationTextView);
			locationTextView.setText(fi.getLocation());
			
			TextView methodTextView = (TextView) v.findViewById(R.id.locationFeedbackFishTile_methodTextView);
			methodTextView.setText(fi.getMethod());
			
			container.addView(v);
			
			// This is always true inside the loop, so the divider appears as soon as at least one
			// tile exists.
			if(_colSelectedFish.size()>0){	
				fragmentView.findViewById(R.id.locationFeedback_firstDividerImage).setVisibility(View.VISIBLE);
				}
		}
		 String sSeafoodOther = ((EditText)fragmentView.findViewById(R.id.locationFeedback_seafoodOtherEditText)).getEditableText().toString();

		// Applies the same rule as the note watcher. For example, zero fish with an empty note
		// disables submit, and two fish with no note enable it.
		if(_colSelectedFish.size()<1 && sSeafoodOther.trim().compareTo("") == 0 )
			fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(false);
		 else
					fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(true);
	}
	
	/**
	 * v is the delete button. The code removes the button's parent from the view above it and
	 * casts that view to TableRow, so the tile layout's nesting must match that cast.
	 */
	private void removeFish(FishInformation fi,View v)
	{
		_colSelectedFish.remove(fi);
		View fishTile = (View)v.getParent();
		TableRow fishRow = ((TableRow)fishTile.getParent());
		fishRow.removeView(fishTile);
		
	
		// The divider is hidden again once the last tile is gone.
		if(_colSelectedFish.size()<1){	
			fragmentView.findViewById(R.id.locationFeedback_firstDividerImage).setVisibility(View.GONE);	
			}
		
	 	 // Removing a fish can only make the form less complete, so this step may disable the
	 	 // button but never enables it.
	 	 String sSeafoodOther = ((EditText)fragmentView.findViewById(R.id.locationFeedback_seafoodOtherEditText)).getEditableText().toString();
			//If no fish is selected and the seafood note field is empty, disable the submit button
			if(_colSelectedFish.size()<1 && sSeafoodOther.trim().compareTo("") == 0 )
				
			fragmentView.findViewById(R.id.locationFeedback_SeafoodSubmitImageButton).setEnabled(false);
		  
	}
	
	/**
	 * Seafood reports need at least one checked fish or a non-blank note; a location report is not
	 * checked here.
	 */
	private void submitAction(Boolean bIsSeafood)
	{
		isSeafoodbtnClick=bIsSeafood;
		String sSeafoodNote = ((EditText)fragmentView.findViewById(R.id.locationFeedback_seafoodOtherEditText)).getEditableText().toString();

		if(bIsSeafood == true && _colSelectedFish.size()<1 && sSeafoodNote.trim().compareTo("") == 0)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(getString(R.string.Error));
			dialog.setMessage(getString(R.string.LocationFeedback_SubmitError));
			dialog.setNegativeButton("OK",new DialogInterface.OnClickListener()
			{public void onClick(DialogInterface dialog,int which){}});
			dialog.show();
		}
		
		else
		{
			
			// The confirmation message names the report type. For a location report, this is the
			// spinner label at the stored index.
			String sMessage = "";
			if(bIsSeafood)
				sMessage += "* Inaccurate Seafood Report";
			else
			{
				String[] colOptions = getResources().getStringArray(R.array.locationFeedback_spinnerLocation);
				sMessage = "* " + colOptions[_iSelectedLocationDetailsIssueIndex];
			}

			// For a business titled "Harbor Grill", the dialog title reads "You're submitting a
			// report about Harbor Grill".
			String sTitle = "You're submitting a report about %s";
			sTitle = String.format(sTitle, selectedLocation.getTitle());
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(sTitle);
			dialog.setMessage(sMessage);
			dialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					// The business id is sent as a decimal string, for example 4521 becomes
					// "4521".
					String sBusinessId  = String.format("%d", selectedLocation.getObjectId());
					SubmitPayload payload = null;
					if(bIsSeafood)
					{
						// The note is read again when OK is pressed, not taken from the value
						// checked before the dialog.
						String sSeafoodNote = ((EditText)fragmentView.findViewById(R.id.locationFeedback_seafoodOtherEditText)).getEditableText().toString();

						// The ids are joined with commas only between items. For example, fish
						// with ids 12, 7 and 30 give "12,7,30", and a note-only report gives "".
						String sRecIds = "";
						int iNumFish = _colSelectedFish.size();
						for(int i=0;i<iNumFish;i++)
						{
							FishInformation sFish = _colSelectedFish.get(i);
							sRecIds = String.format("%s%d", sRecIds, sFish.getObjectId());
							if(i<iNumFish -1)
								sRecIds += ",";
						}
						
						// The arguments are positional: the address, city, state, zip, name, phone
						// and location-note slots are empty, the note sits in the ninth slot, the
						// location error is empty, and RecIds comes last.
						payload = new SubmitPayload(sBusinessId,"","","","","","","",sSeafoodNote,"",sRecIds);
					}
					else
					{
						
						// LocationError carries the spinner index as a decimal string, for example
						// "0" for address/phone. The switch then fills only the fields that this
						// issue needs.
						payload = new SubmitPayload(sBusinessId,String.format("%d", _iSelectedLocationDetailsIssueIndex));
						switch(_iSelectedLocationDetailsIssueIndex)
						{
							case ISSUE_ADDRESS_PHONE:
								
							{
								
								// These fields were pre-filled from the Business in InitControls,
								// so any field the user did not edit is sent with its original
								// value.
								String sAddress =((EditText)fragmentView.findViewById(R.id.locationFeedback_addressTextView)).getEditableText().toString();
								String sCity =((EditText)fragmentView.findViewById(R.id.locationFeedback_cityTextView)).getEditableText().toString();
								String sState =((EditText)fragmentView.findViewById(R.id.locationFeedback_State)).getEditableText().toString();
								String sZip =((EditText)fragmentView.findViewById(R.id.locationFeedback_Zip)).getEditableText().toString();
								String sPhone =((EditText)fragmentView.findViewById(R.id.locationFeedback_phoneTextView)).getEditableText().toString();
								
								payload.Address = sAddress;
								payload.City = sCity;
								payload.State = sState;
								payload.Zip = sZip;
								payload.Phone = sPhone;
								break;
							}
							
							case ISSUE_BUSSINESS_NAME:
							{
								String sName =((EditText)fragmentView.findViewById(R.id.locationFeedback_businessNameEditText)).getEditableText().toString();
								payload.Name = sName;
								break;
							}
							
							case ISSUE_OTHER:
							{
								String sLocationNote =((EditText)fragmentView.findViewById(R.id.locationFeedback_otherLocationEditText)).getEditableText().toString();
								payload.LocationNote= sLocationNote;
								break;
							}
						}
					}
					
					performSubmission(payload);
				}
				});
				dialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{
					}
				});
				dialog.show();
		}
	}
	
	private void performSubmission(SubmitPayload payload)
	{
			// The network call runs off the UI thread, and onPostExecute reports the outcome.
			new SubmitFeedbackAsynchTask().execute(payload);
	}
	
	/**
	 * Supplies the rows of the pick list. Each row's checkbox shows whether its fish is in
	 * _colSelectedFish and updates that list when toggled.
	 */
	class LocationFishListAdapter extends ArrayAdapter<FishInformation>
	{
		ArrayList<FishInformation> fishList;
		
		public LocationFishListAdapter(Context context, int textViewResourceId, ArrayList<FishInformation> fishList)
		{
			super(context, textViewResourceId, fishList);
			this.fishList = fishList;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = null;
			// A recycled row is reused as it is, so every field and the checkbox state are set
			// again below.
			if(convertView==null)
			{
				LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				row = layoutInflater.inflate(R.layout.location_feedback_fish_list_item, null);
			}
			else
			{
				row = convertView;
			}
			Log.d("LocationFishListAdapter==============");
			FishInformation fi = getItem(position);
			// Items whose objectId is 0 get a row without text and without checkbox wiring.
			if (fi.getObjectId()!= 0)
			{
				TextView groupTitleTextView = (TextView) row.findViewById(R.id.locationFeedbackListItem_groupTitleTextView);
				groupTitleTextView.setText(fi.getTitle());
			
				TextView marketNamesTextView = (TextView) row.findViewById(R.id.locationFeedbackListItem_marketNamesTextView);
				marketNamesTextView.setText(fi.getMarketNames());
			
				TextView locationTextView = (TextView) row.findViewById(R.id.locationFeedbackListItem_locationTextView);
				locationTextView.setText(fi.getLocation());
			
				TextView methodTextView = (TextView) row.findViewById(R.id.locationFeedbackListItem_methodTextView);
				methodTextView.setText(fi.getMethod());


				CheckBox check = (CheckBox)row.findViewById(R.id.locationFeedbackListItem_CheckBox);
				// The tag is updated before setChecked. On a recycled row, the previous listener,
				// still attached at that point, therefore acts on this fish, and because the state
				// matches contains(), its add or remove changes nothing.
				check.setTag(fi);
				if(_colSelectedFish.contains(fi))
					check.setChecked(true);
				else
					check.setChecked(false);
									
				((CheckBox)row.findViewById(R.id.locationFeedbackListItem_CheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						FishInformation fi = (FishInformation) buttonView.getTag();
						if(isChecked)
						{
							// The contains check keeps _colSelectedFish free of duplicates when a
							// row is checked again.
							if(!_colSelectedFish.contains(fi))
								_colSelectedFish.add(fi);
									
						}
						else
						{
							_colSelectedFish.remove(fi);
						}
					}
				});
			}

			row.setTag(fi);
			return row;
		}
	}
	/**
	 * Every field defaults to "", so any field a report leaves unset is sent as an empty string.
	 */
	private class SubmitPayload
	{
		String BusinessId = "";
		String Address = "";
		String City = "";
		String State = "";
		String Zip = "";
		String Name = "";
		String Phone = "";
		String LocationNote = "";
		String SeafoodNote = "";
		String LocationError = "";
		String RecIds = "";
		
		/**
		 * Used for location reports; submitAction fills the remaining fields afterwards according
		 * to the issue.
		 */
		public SubmitPayload(String sBusinessId,String sLocationError)
		{
			this.BusinessId = sBusinessId;
			this.LocationError = sLocationError;
		}
		
		/**
		 * The arguments are in field order; seafood reports use this constructor.
		 */
		public SubmitPayload(String sBusinessId,String sAddress,String sCity,String sState,String sZip,String sName,String sPhone,String sLocationNote,String sSeafoodNote,String sLocationError,String sRecIds)
		{
			this.BusinessId  = sBusinessId;
			this.Address = sAddress;
			this.City = sCity;
			this.State = sState;
			this.Zip = sZip;
			this.Name = sName;
			this.Phone = sPhone;
			this.LocationNote = sLocationNote;
			this.SeafoodNote = sSeafoodNote;
			this.LocationError = sLocationError;
			this.RecIds = sRecIds;
		}
	}
	
    private class SubmitFeedbackAsynchTask extends AsyncTask<SubmitPayload, Object, String>
    {
    	/**
    	 * Resolved when the task is constructed in the OK handler, while the fragment is still
    	 * attached.
    	 */
    	private final String url = getActivity().getString(R.string.location_feedback_api_url);
    	
		@Override
        protected String doInBackground(SubmitPayload... params)
        {
			SubmitPayload payload = params[0];
			// The factory takes the fields in a different order than the payload constructor: name
			// comes before address, and a fixed "0" sits between LocationNote and SeafoodNote.
			return UserFeedbackFactory.addLocationFeedback(url,
					payload.BusinessId,payload.Name,payload.Address,payload.City,payload.State,payload.Zip,payload.Phone,payload.LocationError,payload.LocationNote,"0",payload.SeafoodNote,payload.RecIds);
        }

        @Override
        protected void onPostExecute(String result)
        {
           // Results that arrive after the fragment has detached are dropped without showing any
           // dialog.
           if(getActivity()!=null)
           {
        	super.onPostExecute(result);
        	
            // A non-null result is parsed as an HTTP status. For example, "201" shows success and
            // "500" shows the "Oops!" dialog, and a null result while online becomes 0, which also
            // shows "Oops!".
            if (result != null || Utils.isOnline(getActivity()))
            {
            	int iResponseCode = result != null ? Integer.parseInt(result) : 0;
            	if (iResponseCode >= 200 && iResponseCode < 300)
            	{
        				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        				dialog.setTitle(getString(R.string.locationFeedback_SuccessTitle));
        				dialog.setMessage(getString(R.string.locationFeedback_SuccessMessage));
        				dialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
        				{public void onClick(DialogInterface dialog,int which)
        					{
        					// The OK button of every outcome dialog returns to the location
        					// details and hides the loading layout.
        					locationBundle.putString("navFrom", "find_sustainable_seafood");
        					actionListener.onMenuDrawItemsClicked("back_display_location_details",locationBundle);
        					backBtn.setImageResource(R.drawable.header_left_arrow_icon_tapstate);
        					fragmentView.findViewById(R.id.locationFeedback_LoadingLayout).setVisibility(View.GONE);
        			        }});
        				dialog.show();
            		} 
            		else 
            		{
            			AlertDialog.Builder dialog = new AlertDialog.Builder(activity); 
        				dialog.setTitle("Oops!");
        				dialog.setMessage("We have a temporary problem. Please try again.");
        				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        						Log.d(TAG, "OKkkkkkkkkkkkkkkkkkk");
        						locationBundle.putString("navFrom", "find_sustainable_seafood");
        						actionListener.onMenuDrawItemsClicked("back_display_location_details",locationBundle);
        						backBtn.setImageResource(R.drawable.header_left_arrow_icon_tapstate);
        						fragmentView.findViewById(R.id.locationFeedback_LoadingLayout).setVisibility(View.GONE);
        					}
        				});
        				dialog.show();
        			}
            	}	
            	else
    			{
    				// This branch is reached only with a null result; connectivity is checked
    				// again before the offline message is shown.
    				if (!Utils.isOnline(getActivity())) 
    				{
    					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    					dialog.setTitle(null);
    					dialog.setMessage("The Internet connection appears\nto be offline.");
    					dialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
    					{
    						public void onClick(DialogInterface dialog, int which) {
    							Log.d(TAG, "OKkkkkkkkkkkkkkkkkkk");
    							locationBundle.putString("navFrom", "find_sustainable_seafood");
    							actionListener.onMenuDrawItemsClicked("back_display_location_details",locationBundle);
    							backBtn.setImageResource(R.drawable.header_left_arrow_icon_tapstate);
    							fragmentView.findViewById(R.id.locationFeedback_LoadingLayout).setVisibility(View.GONE);
    						}
    					});
    					dialog.show();
    				}
    			}
           }
        }
    }

		/**
		 * Loads the business's fish in the background and passes them back inside the same
		 * Payload.
		 */
		private class LoadRecommendationAsyncTask extends AsyncTask<Payload, Object, Payload>
	    {
			@Override
	        protected Payload doInBackground(Payload... params)
	        {
	            BusinessRec businessRec = null;
	            try
				{
					// A failure is printed, and businessRec stays null, so the branch below falls
					// through to the placeholder.
					businessRec = BusinessRecFactory.retrieveBusinessRecWithBusinessId(getActivity(), params[0].business.getObjectId());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

	            if(businessRec!=null && businessRec.getFishInformationDict()!=null)
	            {
	            	// The list is built from the dictionary values, so its order follows the map's
	            	// iteration order.
	            	params[0].result = new ArrayList<FishInformation>(businessRec.getFishInformationDict().values());
	            }
	            else
	            {
	            	// Without data, the result holds a single default FishInformation, so the list
	            	// is never empty.
	            	params[0].result = new ArrayList<FishInformation>();
	            	params[0].result.add(new FishInformation());
	            }
	            
	            return params[0];
	        }

	        @Override
	        protected void onPostExecute(Payload payload)
	        {
	            if(getActivity()!=null)
	            {
		            fishList = payload.result;
		            
		            // The show-list button is disabled for an empty list, or for a one-item list
		            // whose group title is null, such as the placeholder when its title is unset.
		            if ((fishList!=null && fishList.size()>0))
		            {
		            	if(fishList.size()< 2)
		            	{
		            		if(fishList.get(0).getGroupTitle()==null)
		            		{

		            			Button showList =(Button)fragmentView.findViewById(R.id.locationFeedback_displayFishButton);
		            			showList.setEnabled(false);
		            			// The alpha of 0.5 dims the button so the disabled state can be
		            			// seen.
		            			showList.setAlpha(0.5f);
		            		}
		            	}
		            }
		            else
		            {
		            	Button showList =(Button)fragmentView.findViewById(R.id.locationFeedback_displayFishButton);
		            	showList.setEnabled(false);
		            	showList.setAlpha(0.5f);
		            }
	            }
	        }
	    }
		
	    /**
	     * Carries the Business into doInBackground and the loaded list back out in the same
	     * object.
	     */
	    private class Payload
	    {
	        ArrayList<FishInformation> result;
	        Business business;
	        
	        public Payload(Business business)
	        {
	            this.business = business;
	        }
	    }
	    
	    public interface LocationFeedbackFragmentListener
	    {
	        /**
	         * Callback method invoked when the fragment has completed an action and is done.
	         */
	        public void onDone();
	    }
}
