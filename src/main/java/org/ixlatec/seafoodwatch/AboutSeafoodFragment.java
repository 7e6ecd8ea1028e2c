/*
 * Shows the About page as a list. onCreateView inflates the content, a header for the intro and a
 * footer with the social buttons. onActivityCreated attaches the header and footer to the list,
 * then starts the background load. The load tries the web service first and falls back to the
 * saved answer. onPostExecute then either fills the header and sets the link adapter through
 * onReceivedContent, or shows the no-results view. Row clicks and footer clicks both end in
 * openURL, which starts WebviewActivity with the link.
 */
package org.ixlatec.seafoodwatch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.model.AboutUs;
import org.ixlatec.seafoodwatch.data.model.TwoString;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.Utils;

/**
 * About Seafood Watch page: the intro from the About web service, with its links below it.
 * The last answer of the service is kept in the preferences and shown when the service fails.
 */
public class AboutSeafoodFragment extends AbstractListFragment {
	private static final String TAG = AboutSeafoodFragment.class
			.getSimpleName();

	private View fragmentView;
	private View headerView;
	private View footerView;
	/**
	 * Created in onCreateView and used by the footer buttons and by onResume, so both rely on
	 * onCreateView having run first.
	 */
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	TopNavigationFragment topNavFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		// doInBackground reads its strings and preferences through this field rather than through
		// getActivity.
		mCtx = getActivity();
		topNavFragment = (TopNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.topNavigationToolBar);
		topNavFragment.getView().setVisibility(View.VISIBLE);
		topNavFragment.getView().setBackgroundColor(
				getResources().getColor(R.color.top_navigation_background));

		fragmentView = inflater.inflate(R.layout.about_seafood_content, container, false);
		// Header and footer are inflated without a parent because the ListView does not exist yet;
		// onActivityCreated adds them to it.
		headerView = inflater.inflate(R.layout.about_seafood_header, null);
		footerView = inflater.inflate(R.layout.about_seafood_footer, null);

		footerView.findViewById(R.id.fb_click).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/SeafoodWatch_Facebook");
				openURL(getString(R.string.about_fb_link));
			}
		});
		footerView.findViewById(R.id.tw_click).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				googleAnalyticsTracker.trackScreen("/SeafoodWatch_Twitter");
				openURL(getString(R.string.about_tw_link));
			}
		});
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView lv = getListView();
		// Passing false makes the header and footer unselectable, so item clicks come only from
		// link rows. Positions still count the header, and parent.getItemAtPosition maps them past
		// it to the TwoString.
		lv.addHeaderView(headerView, null, false);
		lv.addFooterView(footerView, null, false);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TwoString link = (TwoString) parent.getItemAtPosition(position);
				openURL(link.getUrl());
			}
		});
		// Started only after the header and footer are attached, since onReceivedContent writes
		// into the header and sets the adapter.
		readAboutUsContent();
	}

	/**
	 * Loads the About content in the background: from the web service, or else from the
	 * answer saved in the preferences.
	 */
	private void readAboutUsContent() {
		new AsyncTask<String, Object, AboutUs>() {

			@Override
			protected void onPreExecute() {
				fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(
						View.VISIBLE);
			}

			@Override
			protected AboutUs doInBackground(String... params) {
				AboutUs aboutUs = null;
				// A null result from the service triggers the saved-response fallback. An
				// exception from retrieveAboutUs skips that fallback, and the task returns null.
				try {
					aboutUs = MBAStaticCopyFactory.retrieveAboutUs(
							mCtx.getString(R.string.about_seafood_watch_api_url), mCtx);
					if (aboutUs == null) {
						String savedResponse = PreferencesManager.instance(mCtx)
								.getAboutUsJsonResponse();
						// A missing or empty saved response counts as nothing saved, so the task
						// returns null.
						if (savedResponse != null && savedResponse.length() > 0) {
							aboutUs = MBAStaticCopyFactory.parseAboutSeafoodResponse(
									savedResponse, mCtx);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return aboutUs;
			}

			@Override
			protected void onPostExecute(AboutUs aboutUs) {
				// Hidden first, so the spinner goes away on every path, including when the
				// fragment has lost its activity.
				fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(
						View.GONE);
				// getActivity returns null once the fragment is detached. onReceivedContent and
				// Utils.isOnline both need it, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				Log.d(TAG, "aboutUs========" + aboutUs);
				if (aboutUs != null) {
					onReceivedContent(aboutUs);
				} else {
					fragmentView.findViewById(R.id.no_results_container_static)
							.setVisibility(View.VISIBLE);
					// The error text is replaced only when offline; otherwise the layout's own
					// error_message text stays.
					if (!Utils.isOnline(getActivity())) {
						((TextView) fragmentView.findViewById(R.id.error_message))
								.setText(R.string.msg_internet_error);
					}
				}
			}
		}.execute();
	}

	/**
	 * Shows the intro in the list header and the links as the list's rows.
	 */
	public void onReceivedContent(AboutUs aboutUs) {
		if (aboutUs.getIntro() != null) {
			((TextView) headerView.findViewById(R.id.static_app_intro_textview))
					.setText(Html.fromHtml(aboutUs.getIntro()));
		}
		ArrayList<TwoString> ctaList = aboutUs.getAppLinks();
		// A null link list becomes an empty one, so the adapter is still set and the list shows
		// just the header and footer.
		if (ctaList == null) {
			ctaList = new ArrayList<TwoString>();
		}

		setListAdapter(new ArrayAdapter<TwoString>(getActivity(),
				R.layout.about_us_item, ctaList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(
							R.layout.about_us_item, parent, false);
				}
				TwoString item = getItem(position);
				TextView textView = (TextView) row.findViewById(R.id.item_titleTextView);
				ImageView leftIcon = (ImageView) row.findViewById(R.id.list_row_icon);

				textView.setText(item.getTitle());
				// Only the right compound drawable is set; a resource id of 0 leaves that side
				// without an icon.
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						item.getRightIconResId(), 0);
				// -1 marks a link without a left icon. The view is hidden rather than left blank,
				// and it is made VISIBLE again in the other branch because rows are recycled.
				if (item.getLeftIconResId() == -1) {
					leftIcon.setVisibility(View.GONE);
				} else {
					leftIcon.setVisibility(View.VISIBLE);
					leftIcon.setImageResource(item.getLeftIconResId());
				}
				return row;
			}
		});
	}

	/**
	 * Opens a link in the app's web view.
	 */
	private void openURL(String url) {
		Intent intent = new Intent(getActivity(), WebviewActivity.class);
		// The link is passed under the "target" extra.
		intent.putExtra("target", url);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplied on every resume so the keyboard stays hidden on this page.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		FragmentHelper.setTitle(getFragmentManager(),
				R.string.page_title_about, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);

		//tracking screens for google analytics
		googleAnalyticsTracker.trackScreen("/about_seafood_watch");
	}
}
