/*
 * Shows an A–Z list of either sushi names or seafood groups, chosen by the "searchMode" argument,
 * with a side letter selector bound to the list. onCreateView reads the arguments "reqFrom",
 * "noresult" and "searchMode". For sushi it sorts the names and drops duplicates, then builds an
 * AZScrollerAdapter through loadSushiList or loadSeafoodList. Tapping a row runs the callback from
 * getAZClickCallback, which writes the fish's ids and titles into the argument bundle and asks the
 * activity to open "fish_details". onResume and the back listener use reqFrom and noresult, set in
 * onCreateView, to choose the top bar state and where back leads.
 */
package org.ixlatec.seafoodwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixlatec.seafoodwatch.adapters.AZScrollerAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.SideListSelector;

public class SearchSeafoodSushiAZFragment extends AbstractListFragment
{
	private static final String TAG = SearchSeafoodSushiAZFragment.class
			.getSimpleName();
	ViewGroup fragmentView;
	AZScrollerAdapter adapter;
	SideListSelector sideSelector;
	Bundle categoryBundle;
	ListView mListView;
	FragmentActionListener actionListener;
	List<FishInformation> fishList;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	/**
	 * Defaults to "home" when the arguments carry no "reqFrom", which sends onResume and the back
	 * button down the home route.
	 */
	String reqFrom="home";
	/**
	 * Stays null unless the arguments supply "noresult"; onResume and the back button treat null
	 * differently from the value "menu".
	 */
	String noresult=null;
	/**
	 * Set only when arguments exist; refreshListAdapter reads it to reload the same kind of list.
	 */
	String searchMode;
	TopNavigationFragment topNavFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragmentView = (ViewGroup) inflater.inflate(
				R.layout.search_seafood_sushi_az_fragment, container, false);
		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		try
		{ 
	   		 // The top bar is shared across fragments in the activity, so this screen makes it
	   		 // visible and applies its own background each time the view is created.
	   		 TopNavigationFragment topNavFragment = (TopNavigationFragment)getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
        	 topNavFragment.getView().setVisibility(View.VISIBLE);
        	 topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg); 
			mListView = (ListView) fragmentView.findViewById(android.R.id.list);
			categoryBundle = getArguments();
			Log.d(TAG, "SearchSeafoodSushiAZFragment==========categoryBundle::::"+categoryBundle);
			if(categoryBundle!=null && categoryBundle.getString("reqFrom")!=null)
			{
				reqFrom=categoryBundle.getString("reqFrom");
			}
			if(categoryBundle!=null && categoryBundle.getString("noresult")!=null)
			{
				noresult=categoryBundle.getString("noresult");
			}
			sideSelector = (SideListSelector) fragmentView
					.findViewById(R.id.az_side_selector);
			// Hidden until a non-empty list is loaded; loadSushiList and loadSeafoodList show it
			// again.
			sideSelector.setVisibility(View.GONE);
			actionListener = FragmentHelper
					.castFragmentActionListener(getActivity());
			// Without arguments no list is loaded, and the empty ListView stays as inflated.
			if (categoryBundle != null)
			{
				searchMode = categoryBundle.getString("searchMode");
				if (searchMode.equalsIgnoreCase("sushiaz"))
				{
					FragmentHelper.setTitle(getFragmentManager(),
							R.string.page_title_sushi_az, getActivity());
					fishList = FishFactoryNew.retrieveSushiNames(getActivity());
					 // Sorting by alias puts equal names next to each other, so the loop below
					 // only has to compare neighbours.
					 FishComparator comp = new FishComparator();
						Collections.sort(fishList,comp);
						for(int i=0;i<fishList.size();i++)
						{
							int nextId;
							if(i+1<fishList.size())
							{
								nextId=i+1;
							}
							else
							{
								break;
							}
							String currentFish=fishList.get(i).getSushiAlias();
							String nextFish=fishList.get(nextId).getSushiAlias();
							// A duplicate is removed and i is stepped back, so the same entry is
							// compared with its new neighbour. For example, [ebi, Ebi, tako]
							// compares ebi with Ebi, drops Ebi, then compares ebi with tako,
							// leaving [ebi, tako].
							if(currentFish.equalsIgnoreCase(nextFish))
							{
								Log.d(TAG,nextId+"========currentFish==========="+nextFish+"======"+currentFish);
								fishList.remove(nextId);
								i--;
							}
						}
					if (fishList.size() > 0)
					{
						loadSushiList(searchMode, fishList);
					}
					googleAnalyticsTracker.trackScreen("/sushi");
				} else
				{
					FragmentHelper.setTitle(getFragmentManager(),
							R.string.page_title_seafood_az, getActivity());
					fishList = FishFactoryNew
							.retrieveSeafoodAZ(getActivity());
					if (fishList.size() > 0)
					{
						loadSeafoodList(searchMode, fishList);
					}
					googleAnalyticsTracker.trackScreen("/seafood");
				}

				// On empty results the list is hidden; the side selector was already hidden above
				// and stays that way.
				if (fishList.size() == 0)
				{
					mListView.setVisibility(View.GONE);
				}
			}

		} catch (Exception e)
		{
			// Any failure during setup is only printed, and the view is returned as far as it was
			// set up.
			e.printStackTrace();
		}
		return fragmentView;
	}

	private void loadSeafoodList(String modeSearch,
			List<FishInformation> fishList)
	{

		// The mode string and the shared row click callback go to the adapter. The side selector
		// is then shown and bound to this ListView.
		adapter = new AZScrollerAdapter(getActivity(),
				R.layout.fish_list_item, fishList,modeSearch, getAZClickCallback());
		mListView.setAdapter(adapter);
		sideSelector.setVisibility(View.VISIBLE);
		sideSelector.setListView(mListView);
	}

	private void loadSushiList(String modeSearch,
			List<FishInformation> fishList)
	{

		// Same steps as loadSeafoodList; the two differ only in the branch that calls them.
		adapter = new AZScrollerAdapter(getActivity(),
				R.layout.fish_list_item, fishList,modeSearch, getAZClickCallback());
		mListView.setAdapter(adapter);
		sideSelector.setVisibility(View.VISIBLE);
		sideSelector.setListView(mListView);
	}

	// AZ Code
	public GetClickCallback getAZClickCallback()
	{
		// The callback reuses the fragment's argument bundle. The ids and titles written here are
		// therefore added to whatever the caller supplied, such as reqFrom and searchMode, when
		// the bundle is passed on to "fish_details".
		GetClickCallback clickCallback = new GetClickCallback()
		{
			@Override
			public void getClickCallBack(FishInformation fi,String searchType)
			{
				Bundle fishDetailBundle = categoryBundle;
				fishDetailBundle.putInt("recId", fi.getObjectId());
				fishDetailBundle.putInt("groupId", fi.getGroupId());
				if (searchType.equalsIgnoreCase("sushiaz"))
				{
					StringBuffer stringbf = new StringBuffer();
	                // Title-cases each run of letters and keeps other characters through
	                // appendReplacement and appendTail, so "ama ebi" becomes "Ama Ebi". Only the
	                // "sushiAlias" entry gets this form, while "fishTitle" keeps the raw alias.
	                Pattern p = Pattern.compile("([a-z])([a-z]*)",
	                        Pattern.CASE_INSENSITIVE);
	                Matcher m = p.matcher(fi.getSushiAlias());
	                while (m.find()) {
	                    m.appendReplacement(stringbf, m.group(1).toUpperCase()
	                            + m.group(2).toLowerCase());
	                }
					fishDetailBundle.putString("fishTitle", fi.getSushiAlias());
					fishDetailBundle.putString("groupTitle",fi.getGroupTitle());
					fishDetailBundle.putString("sushiAlias",m.appendTail(stringbf).toString());
					fishDetailBundle.putString("navFrom", "sushiaz");
				} else
				{
				
					// For seafood rows the group title serves as both "fishTitle" and
					// "groupTitle".
					fishDetailBundle
							.putString("fishTitle", fi.getGroupTitle());
					fishDetailBundle
					          .putString("groupTitle", fi.getGroupTitle());
					fishDetailBundle.putString("navFrom", "seafoodaz");

				}
				actionListener.onMenuDrawItemsClicked("fish_details",fishDetailBundle);

			}
		};
		return clickCallback;
	}
	/**
	 * The handler compares searchType with "sushiaz" to choose which titles go into the bundle.
	 */
	public interface GetClickCallback
	{
		void getClickCallBack(FishInformation fi,String searchType);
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
		 topNavFragment = (TopNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.topNavigationToolBar);
		 topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
		 Log.d(TAG, "onResume========"+reqFrom+",,,"+noresult);
		// Home entry, and menu entry with noresult "menu", both set the first flag and attach this
		// fragment's back handler. Every other case sets the second flag and leaves the back
		// button's listener untouched.
		if(reqFrom.equalsIgnoreCase("home"))
		{
			 FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					 true, false, false);
			 topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
		}
		else if(reqFrom.equalsIgnoreCase("menu") && (noresult!=null && noresult.equalsIgnoreCase("menu")))
		{
			 FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					 true, false, false);
			 topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
		}
		else if(reqFrom.equalsIgnoreCase("menu") && noresult==null)
		{
			 FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					 false, true, false);
		}
		else{
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					false, true, false);
		}
	}
	private View.OnClickListener setClickListener(){
		// Back follows the same cases as onResume. Home goes to "home", menu with noresult "menu"
		// reopens "seafood_search" with a fresh bundle, and anything else opens the drawer.
		android.view.View.OnClickListener backClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constants.hideSoftKeyboard(getActivity());
				Log.d(TAG, "onClick=============");
				if(reqFrom!=null && reqFrom.equalsIgnoreCase("home")){
					Log.d(TAG, "onClick=============111111");
						actionListener.onMenuDrawItemsClicked("home", null);
				}
				else if(reqFrom.equalsIgnoreCase("menu") && (noresult!=null && noresult.equalsIgnoreCase("menu")))
				{
					Log.d(TAG, "onClick=============22222");
					Bundle b = new Bundle();
					b.putString("reqFrom", "menu");
					b.putBoolean("showSplash", false);
					b.putBoolean("SearchMode", true);
					actionListener.onMenuDrawItemsClicked("seafood_search", b);
				}	
				else{
					Log.d(TAG, "onClick=============3333");
					actionListener.onDrawerClicked();
				}
				
			}
		};
		return backClick;
	}
	public void refreshListAdapter()
	{
		try
		{
			// Reloads from the factory for the current searchMode, so it depends on onCreateView
			// having read the arguments first.
			if (searchMode.equalsIgnoreCase("sushiaz"))
			{
				fishList = FishFactoryNew.retrieveSushiNames(getActivity());
				if (fishList.size() > 0)
				{
					FishComparator comp = new FishComparator();
					Collections.sort(fishList,comp);
					for(int i=0;i<fishList.size();i++)
					{
						int nextId;
						if(i+1<fishList.size()-1)
						{
							nextId=i+1;
						}
						else
						{
							nextId=1;
						}
						String currentFish=fishList.get(i).getSushiAlias();
						String nextFish=fishList.get(nextId).getSushiAlias();
						if(currentFish.equalsIgnoreCase(nextFish))
						{
							Log.d(TAG,nextId+"========currentFish==========="+nextFish+"======"+currentFish);
							fishList.remove(nextId);
						}
					}
				
				loadSushiList(searchMode, fishList);
				}
			} else
			{
				fishList = FishFactoryNew
						.retrieveSeafoodAZ(getActivity());
				if (fishList.size() > 0)
				{
					loadSeafoodList(searchMode, fishList);
				}
			}
			// When the reloaded list is empty, no new adapter is built, so this notifies the
			// adapter from the previous load.
			adapter.notifyDataSetChanged();
		} catch (Exception e)
		{
		}
	}
	/**
	 * Orders by sushi alias ignoring case; lower-casing before compareToIgnoreCase does not change
	 * the result.
	 */
	class FishComparator implements Comparator<FishInformation> {
	    
		public int compare(FishInformation fish1, FishInformation fish2)
		{
			String fish1Group=fish1.getSushiAlias().toLowerCase();
			String fish2Group=fish2.getSushiAlias().toLowerCase();
			return fish1Group.compareToIgnoreCase(fish2Group);
			}
	}


}
