/*
 * Lets the user pick one fish from a searchable A–Z list and carries the choice forward in the
 * fragment's argument bundle. onCreateView loads the names and builds a SelectSeafoodAdapter with
 * the callback from selectSeafoodCallback. It also wires a TextWatcher that rebuilds and filters
 * the adapter on each change. That callback both handles a tapped fish and swaps in a filtered
 * list, falling back to the full list when nothing matches. The selection and the back button both
 * write into the argument bundle before handing it to the activity's navigation.
 */
package org.ixlatec.seafoodwatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Comparator;
import java.util.List;

import org.ixlatec.seafoodwatch.adapters.SelectSeafoodAdapter;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.SideListSelector;
import org.ixlatec.seafoodwatch.util.Utils;

public class SelectSeafoodFragment extends AbstractListFragment
{
	SelectSeafoodAdapter adapter;
	private static final String TAG = SelectSeafoodFragment.class
			.getSimpleName();
	ViewGroup fragmentView;
	ListView mListView;
	EditText select_seafood_searchEditText;
	SideListSelector sideSelector;
	Bundle categoryBundle;
	List<FishInformation> fishList;
	FragmentActionListener actionListener;
	/**
	 * Read once from the arguments. "add_sustainable_food" sends back to the add-seafood page; any
	 * other value goes to the location details.
	 */
	private String navFrom;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragmentView = (ViewGroup) inflater.inflate(
				R.layout.select_seafood_fragment, container, false);
		try
		{
			mListView = (ListView) fragmentView.findViewById(android.R.id.list);
			categoryBundle = getArguments();
			navFrom = categoryBundle != null ? categoryBundle.getString("navFrom") : null;
			sideSelector = (SideListSelector) fragmentView
					.findViewById(R.id.az_side_selector);
			select_seafood_searchEditText = (EditText) fragmentView
					.findViewById(R.id.select_seafood_searchEditText);
			sideSelector.setVisibility(View.GONE);
			// The list, title and back button are set up only when arguments exist, since the
			// handlers below write into categoryBundle.
			if (categoryBundle != null)
			{
				FragmentHelper.setTitle(getFragmentManager(),
						R.string.page_title_select_seafood, getActivity());
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
						true, false, false);
				// The top bar is shared with other fragments, so its back button gets this
				// fragment's handler here and again in onResume.
				TopNavigationFragment topNavFragment=(TopNavigationFragment)getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
				topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
				
				fishList = FishFactoryNew
						.retrieveFishNamesforSelectSeafood(getActivity());
				adapter = new SelectSeafoodAdapter(getActivity(),
						R.layout.fish_list_item, fishList,
						selectSeafoodCallback());
				editFieldListener(select_seafood_searchEditText);
				loadSeafoodList(fishList);
				
			}
			// Setting empty text fires the watcher, which rebuilds the adapter over the full list;
			// this handler then reattaches that adapter and shows the list.
			fragmentView.findViewById(R.id.clear_seafood_search_data)
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							select_seafood_searchEditText.setText("");
							select_seafood_searchEditText.setFocusable(true);
							mListView.setVisibility(View.VISIBLE);
							mListView.setTextFilterEnabled(true);
							mListView.setAdapter(adapter);
						}
					});
			actionListener = FragmentHelper
					.castFragmentActionListener(getActivity());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return fragmentView;
	}
	private android.view.View.OnClickListener setClickListener()
	{
		android.view.View.OnClickListener onclick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Both inner branches navigate to "back_add_seafood"; the first also resets
				// isSeafoodAdded, so the next page receives the flag as false.
				if(navFrom!=null && navFrom.equalsIgnoreCase("add_sustainable_food"))
				{
							
						if(categoryBundle.getBoolean("isSeafoodAdded"))
						{
							categoryBundle.putBoolean("isSeafoodAdded", false);
							actionListener.onMenuDrawItemsClicked(
									"back_add_seafood", categoryBundle);
						}
						else
						{
							actionListener.onMenuDrawItemsClicked(
									"back_add_seafood", categoryBundle);
						}
						
				}
				else
				{
				// Overwriting navFrom in the bundle means the next screen receives
				// "find_sustainable_seafood" instead of the caller's value.
				categoryBundle.putString("navFrom", "find_sustainable_seafood");
				actionListener.onMenuDrawItemsClicked(
						"back_display_location_details", categoryBundle);
				}
				
			}
		};
		return onclick;
	}
	// Text Watcher list
	private void editFieldListener(EditText select_seafood_searchEditText)
	{

		select_seafood_searchEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) 
			{

				// A new adapter over the full fishList is built on every change, so each filter
				// runs against all names rather than the previous result. Deleting a letter
				// therefore widens the matches again.
				adapter = new SelectSeafoodAdapter(getActivity(),
						R.layout.fish_list_item, fishList,
						selectSeafoodCallback());
				mListView.setTextFilterEnabled(true);
				adapter.getFilter().filter(s.toString());
				mListView.setAdapter(adapter);
			}
				@Override
				public void afterTextChanged(Editable s) {
					// The clear button is visible only while there is text to clear.
					if(s.length()>0)
						fragmentView.findViewById(R.id.clear_seafood_search_data).setVisibility(View.VISIBLE);
				else
					fragmentView.findViewById(R.id.clear_seafood_search_data).setVisibility(View.GONE);		
				}
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
					
				}
		});

	}

	/**
	 * Attaches the adapter built in onCreateView and shows the side selector bound to the list.
	 */
	private void loadSeafoodList(List<FishInformation> fishList)
	{

		mListView.setAdapter(adapter);
		sideSelector.setVisibility(View.VISIBLE);
		sideSelector.setListView(mListView);
	}

	public SelectSeafoodCallback selectSeafoodCallback()
	{
		SelectSeafoodCallback clickCallback = new SelectSeafoodCallback()
		{

			@Override
			public void getClickCallBack(FishInformation fi)
			{
				// The selection is stored before the avoid check. A rejected fish therefore stays
				// in the bundle as "selectedFishInformation" with "isSeafoodAdded" true.
				categoryBundle.putBoolean("isSeafoodAdded", true);
								
				categoryBundle.putSerializable("selectedFishInformation", fi);
				// Color id "3" only shows the 'Avoid' dialog, whose OK button does nothing
				// further, so the user stays on this list.
				if(fi.getColorId().equalsIgnoreCase("3")){
					AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
					dialog.setMessage("This item is on our 'Avoid' list. We recommend that, for now, you select something that's a \"Best Choice\" or \"Good Alternative\".");
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					AlertDialog alert=dialog.create();
					alert.show();
				}else{
				// The keyboard is hidden and kept hidden before moving on, since the search field
				// may still have focus.
				Utils.hideKeyboard(getActivity());
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				actionListener.onMenuDrawItemsClicked(
						"location_and_seafood_page", categoryBundle);
				}
			}

			@Override
			public void getFilteredResultsList(List<FishInformation> filteredList)
			{
				Log.d(TAG, "getFilteredResultsList==============="+filteredList.size());
				// Zero matches falls back to the full list instead of showing an empty one, so a
				// query that matches nothing still shows every name.
				if(filteredList.size()>0)
				{
					adapter = new SelectSeafoodAdapter(getActivity(),R.layout.fish_list_item, filteredList,selectSeafoodCallback());
				}
				else
				{
				adapter = new SelectSeafoodAdapter(getActivity(),
						R.layout.fish_list_item, fishList,
						selectSeafoodCallback());
				}
				mListView.setTextFilterEnabled(true);
				mListView.setAdapter(adapter);
			}
		};
		return clickCallback;
	}

	/**
	 * Given to each SelectSeafoodAdapter. getClickCallBack handles a tapped row, and
	 * getFilteredResultsList receives a filtered list to display.
	 */
	public interface SelectSeafoodCallback
	{
		void getClickCallBack(FishInformation fi);
		void getFilteredResultsList(List<FishInformation> filteredList);
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Rebinds the shared back button on return, since another fragment may have set its own
		// listener in the meantime.
		TopNavigationFragment topNavFragment=(TopNavigationFragment)getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
		topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
	}

	class FishComparator implements Comparator<FishInformation> {

		public int compare(FishInformation fish1, FishInformation fish2)
		{
			String fish1Group=fish1.getGroupTitle();
			String fish2Group=fish2.getGroupTitle();
			return fish1Group.compareToIgnoreCase(fish2Group);
			}
	}

}
