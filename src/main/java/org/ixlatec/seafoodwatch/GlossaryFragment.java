/*
 * Shows the glossary as an expandable list of terms in alphabetical order, with a side selector
 * for jumping through it. onCreateView inflates the layout, shows a loading spinner and starts
 * LoadGlossaryAsyncTask. That task's background step takes the item list from SeafoodCache under
 * the key "glossary", or fetches it from the glossary API and caches it. Its UI-thread step sorts
 * the list with GlossaryComparator and passes it to LoadGlossaryList. When no list came back, it
 * parses a raw response kept by PreferencesManager instead, and if that is also empty it shows the
 * no-results view.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ixlatec.seafoodwatch.adapters.GlossaryAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.GlossaryFactory;
import org.ixlatec.seafoodwatch.data.model.GlossaryItem;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.SeafoodCache;
import org.ixlatec.seafoodwatch.util.SideSelector;
import org.ixlatec.seafoodwatch.util.Utils;

public class GlossaryFragment extends AbstractListFragment {
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	private static final String TAG = GlossaryFragment.class.getSimpleName();
	private View fragmentView;
	Context mCtx;
	private ExpandableListView glossaryList;
	SideSelector sideSelector;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		googleAnalyticsTracker= new GoogleAnalyticsTracker(this.getActivity());
		Log.d(TAG, "GlossaryFragment===========onCreateView");
		fragmentView = inflater.inflate(R.layout.glossary_fragment, container, false);
		// The spinner is visible from the start and is hidden in onPostExecute whatever the
		// outcome of the load.
		fragmentView.findViewById(R.id.glossary_loader_spinner_layout).setVisibility(View.VISIBLE);
		mCtx = getActivity();
		glossaryList =(ExpandableListView)fragmentView.findViewById(android.R.id.list);
		sideSelector = (SideSelector) fragmentView.findViewById(R.id.side_selector);
		// The side selector stays hidden until LoadGlossaryList has bound some items to the list.
		sideSelector.setVisibility(View.GONE);
		
		TopNavigationFragment topNavFragment = (TopNavigationFragment) getFragmentManager().
    			findFragmentById(R.id.topNavigationToolBar);
		topNavFragment.getView().setVisibility(View.VISIBLE);
		topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
		
	
		// The same Payload goes in and comes back out: doInBackground fills its result and
		// onPostExecute reads it.
		new LoadGlossaryAsyncTask().execute(new Payload());
		googleAnalyticsTracker.trackScreen("/glossary");
		return fragmentView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_glossary, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);
		
	}
	
	
	/**
	 * AsyncTask wrapper to load glossary items from the cache or the glossary API
	 */
	private class LoadGlossaryAsyncTask extends AsyncTask<Payload, Object, Payload> {
		
		@SuppressWarnings("unchecked")
		@Override
		protected Payload doInBackground(Payload... params) {
			// Starting from null means any exception below leaves the result null, which
			// onPostExecute takes as the cue to try the stored response.
			params[0].result = null;
			try {
			// Used to cache the API request
			String glossary = "glossary";
				// On a cache hit no network call is made; on a miss the fetched list is stored so
				// that later opens of the screen reuse it.
				if (SeafoodCache.get(glossary) != null) {
					params[0].result = (ArrayList<GlossaryItem>) SeafoodCache.get(glossary);
				} else {
					params[0].result = GlossaryFactory.retrieveAll(getResources().getString(R.string.glossary_api_url), getActivity());
					SeafoodCache.put(glossary, params[0].result);
				}
			} catch (Exception e) {
				e.printStackTrace();	
			}
			return params[0];
		}
		
		@Override
		protected void onPostExecute(Payload payload) {

			// The spinner is hidden before the activity check, so it is removed even when the
			// fragment has detached.
			fragmentView.findViewById(R.id.glossary_loader_spinner_layout).setVisibility(View.GONE);

			// The fragment may have been detached while the task ran, in which case there is no UI
			// to update.
			if (getActivity() != null) {
				try {
					if (payload.result != null) {
						List<GlossaryItem> glossaryItems = payload.result;
						GlossaryComparator comp = new GlossaryComparator();
				        Collections.sort(glossaryItems, comp);
						LoadGlossaryList(glossaryItems);
					} else {
					    // As a fallback, the raw glossary response saved in preferences is parsed
					    // and then sorted the same way as a fresh result.
					    PreferencesManager pMngr = PreferencesManager.instance(getActivity());
					    String glossaryResponse = pMngr.getGlossaryResponse();
					    if (glossaryResponse != null && glossaryResponse.length() > 0) {
					    	List<GlossaryItem> glossaryItems = GlossaryFactory.parseGloassaryResponse(glossaryResponse);
					    	GlossaryComparator comp = new GlossaryComparator();
					        Collections.sort(glossaryItems, comp);
					        LoadGlossaryList(glossaryItems);
					    } else {
					    	// With neither a list nor a stored response, the empty-state view is
					    	// shown; its text changes to the internet error only when the device
					    	// is offline.
					    	fragmentView.findViewById(R.id.no_results_container_glossary).setVisibility(View.VISIBLE);
							if (!(Utils.isOnline(getActivity()))) {
								((TextView) fragmentView.findViewById(R.id.glossary_error_msg))
								.setText(R.string.msg_internet_error);
							}
					    }
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Errors in parsing or sorting the fallback response also end in the
					// empty-state view.
					fragmentView.findViewById(R.id.no_results_container_glossary).setVisibility(View.VISIBLE);
				}
			}
		}

	}
	
	/**
	 * Must run on the UI thread after onCreateView has set glossaryList, sideSelector and mCtx; it
	 * configures the list, binds the adapter and links the side selector.
	 */
	public void LoadGlossaryList(List<GlossaryItem> glossaryItems) {
		try {
			sideSelector.setVisibility(View.VISIBLE);
			Log.d(TAG, "size"+ glossaryItems.size());
			GlossaryAdapter glossaryAdapter = new GlossaryAdapter(mCtx, R.layout.glossary_item,glossaryItems);
			glossaryList.setFastScrollEnabled(false);
			glossaryList.setGroupIndicator(null);
			glossaryList.setChildIndicator(null);
			glossaryList.setClickable(true);
			glossaryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	            // A value of -1 means no group has been expanded yet.
	            int previousGroupPos = -1;
	 
	            @Override
	            public void onGroupExpand(int groupPosition) {
	                // Keeps at most one group open: expanding group 2 and then group 5 collapses
	                // group 2 and records 5, and expanding 5 again changes nothing.
	                if (groupPosition != previousGroupPos) {
	                    glossaryList.collapseGroup(previousGroupPos);
	                    previousGroupPos = groupPosition;
	                }
	            }
	        });
			glossaryList.setAdapter(glossaryAdapter);
			// The selector is linked after the adapter is set, so it works on the filled list.
			sideSelector.setListView(glossaryList);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	
	
	/**
	 * Orders items by term without regard to case, so "apple" sorts before "Bass".
	 */
	class GlossaryComparator implements Comparator<GlossaryItem> {
		@Override
	    public int compare(GlossaryItem glossaryItem1, GlossaryItem glossaryItem2) {
	    	String glossary1Item = glossaryItem1.getTerm().toLowerCase();
	    	String glossary2Item = glossaryItem2.getTerm().toLowerCase();
	        return glossary1Item.compareToIgnoreCase(glossary2Item);
	    }
	}
	
	/**
	 * Container to store the result of an async task.
	 */
	private class Payload {
		/**
		 * Null until doInBackground sets it, and still null if loading failed.
		 */
		List<GlossaryItem> result;
	}
	
	
}
