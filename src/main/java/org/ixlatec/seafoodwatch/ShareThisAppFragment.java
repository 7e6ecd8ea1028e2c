/*
 * Shows a four-row list of ways to share the app: Facebook, Twitter, email and SMS. onCreateView
 * builds the row data and shows the top bar. onActivityCreated adds a footer to the list. Each
 * onResume posts onReceivedContent half a second later, and that method sets the adapter and the
 * click listener. onPause drops any post still pending. A tapped row's position goes to openURL,
 * which starts that share and logs an analytics event, so the row order, the two resource arrays
 * and the openURL cases must stay in step.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.model.TwoString;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.ShareUtils;

public class ShareThisAppFragment extends AbstractListFragment {
	private static final String TAG = ShareThisAppFragment.class
			.getSimpleName();

	/**
	 * One TwoString per share row. It is built in onCreateView only when the fragment has
	 * arguments, and onReceivedContent hands it to the adapter.
	 */
	ArrayList<TwoString> ctaList;
	private View fragmentView;
	String clickFrom;
	int listSize;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	Bundle bundle;
	FragmentActionListener actionListener;
	TopNavigationFragment topNavFragment;
	ListView lv;
	Handler handler;

	/**
	 * Titles and icons are parallel arrays indexed by list position. Index i here is also case i
	 * in openURL, so reordering either array means reordering the switch.
	 */
	int [] share_app_title = {R.string.share_this_app_fb_title,R.string.share_this_app_tw_title,
			R.string.share_this_app_email_title, R.string.share_this_app_sms_title};
	int [] share_app_icons = {R.drawable.fb_icon_small, R.drawable.tw_icon_small, R.drawable.mail_icon_small,
			R.drawable.speech_icon_small};
	
	public interface FillContentView {
		public void onFillingContentView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		// The activity layout must contain a TopNavigationFragment under this id, because its view
		// is used straight away with no null check.
		topNavFragment = (TopNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.topNavigationToolBar);
		topNavFragment.getView().setVisibility(View.VISIBLE);
		topNavFragment.getView().setBackgroundColor(
				getResources().getColor(R.color.top_navigation_background));

		bundle = savedInstanceState;
		fragmentView = inflater.inflate(R.layout.share_this_app_layout, container, false);

		actionListener = FragmentHelper.castFragmentActionListener(getActivity());

		Bundle b = this.getArguments();
		if (b != null) {
			clickFrom = b.getString("clickFrom");
			FragmentHelper.setTitle(getFragmentManager(),
					R.string.page_title_shareapp, getActivity());


			// This must not exceed the length of share_app_title and share_app_icons (4), or the
			// loop below reads past their end.
			listSize = 4;
			ctaList = new ArrayList<TwoString>(listSize);		
			
			for (int i = 0; i < listSize; i++) {
				// Each entry stores the title resource, its index, the right-arrow drawable and
				// the left icon.
				ctaList.add(new TwoString(share_app_title[i], i, R.drawable.slide_menubar_rightarrow_icon, share_app_icons[i]));
			}

			//page has no dynamic content to wait for, so hide the loader
			fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(
					View.GONE);

		}
		
		return fragmentView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
					
		try {
	         // getListView needs the fragment's view to exist already, which is why this runs here
	         // and not in onCreateView. Any failure is printed and the list then has no footer.
	         lv  = getListView();
	 	    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
	 	    (getActivity().LAYOUT_INFLATER_SERVICE);
	 	    View footerView = inflater.inflate(R.layout.share_app_footer, null);
	 	    // Passing false for isSelectable means a tap on the footer (position 4) never reaches
	 	    // onItemClick, so openURL only gets 0 to 3.
	 	    lv.addFooterView(footerView, null, false);
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	}
	
	
	/**
	 * Called from the Runnable posted in onResume, so it runs again on every resume and replaces
	 * the adapter and the listener each time. It needs lv from onActivityCreated and ctaList from
	 * onCreateView. The intro layout gets a layout weight of 2.
	 */
	public void onReceivedContent() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
		LinearLayout share_intro = (LinearLayout) fragmentView
				.findViewById(R.id.share_app_layout);
		share_intro.setLayoutParams(params);

		setListAdapter(new ArrayAdapter<TwoString>(getActivity(),
				R.layout.about_us_item, ctaList) {
			/**
			 * Here view holder pattern is not implemented
			 */
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A recycled row is reused, and a new one is inflated only when the list has none
				// to give.
				View row = convertView;
				try {
					if (row == null) {
						LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(
										getActivity().LAYOUT_INFLATER_SERVICE);
						row = inflater.inflate(R.layout.about_us_item, null);
					}

					final TwoString item = getItem(position);
					final TextView textView = (TextView) row
							.findViewById(R.id.item_titleTextView);
					final ImageView leftIcon = (ImageView) row
							.findViewById(R.id.list_row_icon);

					leftIcon.setVisibility(View.VISIBLE);
					// Text and icon come from the arrays by position, which matches the item
					// because ctaList was filled in the same index order.
					textView.setText(share_app_title[position]);
					textView.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.slide_menubar_rightarrow_icon, 0);
					leftIcon.setImageResource(share_app_icons[position]);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return row;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is passed as is, so row 2 (email) runs case 2 of openURL.
				ShareThisAppFragment.this.openURL(position);
			}

		});
	}


	@Override
	public void onAttach(Activity activity) {             
		super.onAttach(activity);
	}

	/**
	 * Maps a row position to a share action. Any position outside 0 to 3 does nothing and logs no
	 * event.
	 */
	public void openURL(int position) {
	switch(position) {
	    case 0 :
			// The share type "0" is saved in preferences before the activity's listener runs the
			// Facebook share.
			PreferencesManager.instance(mCtx).setFBShareType(""+0);
	        actionListener.shareOnFacebook(0);
			googleAnalyticsTracker.trackEvent("share_app", "share_this_app", "share_this_app_facebook");	
	        break;
	    case 1 :
	        ShareUtils.shareViaTwitter(getActivity());
			googleAnalyticsTracker.trackEvent("share_app", "share_this_app", "share_this_app_twitter");	
	        break;
	    case 2 : 
	    	ShareUtils.shareViaEmail(getActivity());
		   googleAnalyticsTracker.trackEvent("share_app", "share_this_app", "share_this_app_email");
	        break;
	    case 3: 
	    	ShareUtils.shareViaText(getActivity());
			googleAnalyticsTracker.trackEvent("share_app", "share_this_app", "share_this_app_sms");	
	        break;
	  }
	}


	@Override
	public void onResume() {
		super.onResume();

		getActivity().getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		FragmentHelper.setTitle(getFragmentManager(),
				R.string.page_title_shareapp, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);
		
		//tracking screens for google analytics
		googleAnalyticsTracker.trackScreen("/share_this_app");
		
		// A new Handler is made on each resume. The 500 ms delay puts the adapter setup after the
		// resume has finished.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onReceivedContent();
			}
		}, 500);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing null removes every pending callback and message on this handler, so a delayed
		// onReceivedContent cannot run after the fragment is paused.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
