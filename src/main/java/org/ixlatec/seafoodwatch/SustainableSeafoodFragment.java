/*
 * Shows a list of sustainable seafood items loaded in the background, with a loading spinner, a
 * fallback to a stored response and an empty-state message. onCreateView inflates the layout and
 * passes a fill callback to readSustainableSeafoodContent. That method's AsyncTask reads the list
 * from SeafoodCache under the key "sustainable", or retrieves it from the configured URL and
 * caches it. On the UI thread, the result (or the stored response parsed when the result is null)
 * goes to the callback, which binds a SustainableSeafoodAdapter to the list view. onResume sets
 * the title, top navigation state and back button, then records the screen view.
 */
package org.ixlatec.seafoodwatch;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.adapters.SustainableSeafoodAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.model.SustainableItem;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.SeafoodCache;
import org.ixlatec.seafoodwatch.util.Utils;

public class SustainableSeafoodFragment extends AbstractListFragment  {

	private static final String TAG = SustainableSeafoodFragment.class
			.getSimpleName();
	/**
	 * Created in onCreateView and used in onResume, which relies on onCreateView having run first
	 * in the fragment lifecycle.
	 */
	public GoogleAnalyticsTracker googleAnalyticsTracker;

	/**
	 * Shared by the AsyncTask callbacks and the fill callback to find the spinner, list and
	 * empty-state views.
	 */
	private View fragmentView;
	/**
	 * Receives back-button navigation: the home menu item or the drawer, depending on the
	 * "reqFrom" argument.
	 */
	private FragmentActionListener mListener;

	/**
	 * Receives the final item list on the UI thread from onPostExecute, either fresh or cached or
	 * parsed from the stored response.
	 */
	public interface FillSustainableContent {
		void onFillingSustainableContent(
				ArrayList<SustainableItem> sustainableListing);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		fragmentView = inflater.inflate(R.layout.sustainable_seafood_fragment,
				container, false);
		mListener = FragmentHelper.castFragmentActionListener(getActivity());

		// Must follow the assignment of fragmentView, because execute() runs onPreExecute
		// immediately on this thread and that shows the spinner through fragmentView.
		readSustainableSeafoodContent(getSustainableData());
		return fragmentView;
	}

	private FillSustainableContent getSustainableData() {
		FillSustainableContent getContent = new FillSustainableContent() {

			@Override
			public void onFillingSustainableContent(
					ArrayList<SustainableItem> sustainableContent) {

				if (sustainableContent.size() >= 0) {
					// The adapter gets the learn-more callback so each row can open its link in
					// WebviewActivity.
					SustainableSeafoodAdapter sustainableAdapter = new SustainableSeafoodAdapter(
							getActivity(), R.layout.sustainable_item,
							sustainableContent, learnMoreBtnListener());

					ListView sustainbleList = (ListView) fragmentView
							.findViewById(android.R.id.list);
					sustainbleList.setAdapter(sustainableAdapter);

				} else {
					FragmentHelper.setTitle(getFragmentManager(),
							R.string.about_sustainability_title, getActivity());
				}
			}
		};
		return getContent;
	}

	/**
	 * Call Rest call API in background and parse json response
	 */
	public void readSustainableSeafoodContent(
			final FillSustainableContent fillSustainableContent) {
		try {
			new AsyncTask<String, Object, ArrayList<SustainableItem>>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					fragmentView.findViewById(R.id.wn_loader_spinner_layout)
							.setVisibility(View.VISIBLE);

				}

				@Override
				protected ArrayList<SustainableItem> doInBackground(
						String... params) {
					// Stays null if retrieval throws, which sends onPostExecute down the
					// stored-response path.
					ArrayList<SustainableItem> sustainableList = null;
					String sustainable = "sustainable";
					try {
						// A cache hit skips the network entirely; otherwise the retrieved list is
						// stored under the same key so a later creation of this fragment reuses
						// it.
						if (SeafoodCache.get(sustainable) != null) {
							sustainableList = (ArrayList<SustainableItem>) SeafoodCache
									.get(sustainable);
						} else {
							sustainableList = MBAStaticCopyFactory
									.retrieveSustainableSeafood(
											getActivity().getString(
													R.string.sustainable_seafood_api_url),
											getActivity());
							SeafoodCache.put(sustainable, sustainableList);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return sustainableList;
				}

				@Override
				protected void onPostExecute(
						ArrayList<SustainableItem> sustainableList) {
					fragmentView.findViewById(R.id.wn_loader_spinner_layout)
							.setVisibility(View.GONE);
					// The fragment may be detached by the time the task finishes; then nothing
					// below runs, and only the spinner has been hidden.
					if (getActivity() != null) {
						// With no fresh list, the response kept in preferences is parsed before
						// its emptiness is checked.
						if (sustainableList == null) {
							PreferencesManager pMngr = PreferencesManager
									.instance(getActivity());
							String sResponse = pMngr
									.getSustainableSeafoodResponse();
							ArrayList<SustainableItem> list = MBAStaticCopyFactory
									.parseSustainableSeafood(sResponse,
											getActivity());
							Log.d(TAG, "sResponse========" + sResponse + ",,,"
									+ list);

							// A non-empty stored response is shown as the list; a null or empty
							// one switches to the no-results container instead.
							if (sResponse != null && sResponse.length() > 0) {
								pMngr = PreferencesManager
										.instance(getActivity());
								fillSustainableContent
										.onFillingSustainableContent(list);
							} else {
								getListView().setVisibility(View.GONE);
								fragmentView.findViewById(
										R.id.wn_loader_spinner_layout)
										.setVisibility(View.GONE);
								fragmentView.findViewById(
										R.id.no_results_container_sustainability)
										.setVisibility(View.VISIBLE);
								// The error text becomes the internet error only when offline;
								// otherwise the layout's own message stays.
								if (!Utils.isOnline(getActivity())) {
									((TextView) fragmentView
											.findViewById(R.id.error_message))
											.setText(R.string.msg_internet_error);
								}
							}
						} else {
							PreferencesManager.instance(getActivity());
							fillSustainableContent
									.onFillingSustainableContent(sustainableList);
						}
					}
				}
			}.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ClickListener for Back Button
	 */
	private View.OnClickListener setClickListener() {
		View.OnClickListener backClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without arguments the click does nothing; "reqFrom" equal to "home", ignoring
				// case, returns home, and any other value opens the drawer.
				if (getArguments() != null) {
					if (getArguments().getString("reqFrom").equalsIgnoreCase(
							"home")) {
						mListener.onMenuDrawItemsClicked("home", null);
					} else {
						mListener.onDrawerClicked();
					}
				}
			}
		};
		return backClick;
	}

	/**
	 * Interface Created to pass values to Adapter through callback
	 */
	public interface LearnMoreBtnListener {
		void onclick(Context ctx, String link);
	}

	public LearnMoreBtnListener learnMoreBtnListener() {
		LearnMoreBtnListener learnMoreBtnCallback = new LearnMoreBtnListener() {

			@Override
			public void onclick(Context ctx, String link) {

				// The tapped row's link travels to WebviewActivity as the "target" extra.
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("target", link);
				startActivity(intent);
			}
		};
		return learnMoreBtnCallback;
	}

	/**
	 * Set title and Top navigation visibility status
	 */
	@Override
	public void onResume() {
		super.onResume();
		PreferencesManager prefMngr = PreferencesManager
				.instance(getActivity());
		// A stored title is shown uppercased; otherwise the default sustainability title resource
		// is used.
		if (prefMngr.getSustainableSeafoodTitle() != null) {
			FragmentHelper.setTitle(getFragmentManager(), prefMngr
					.getSustainableSeafoodTitle().toUpperCase(), getActivity());
		} else {
			FragmentHelper.setTitle(getFragmentManager(),
					R.string.about_sustainability_title, getActivity());
		}

		// The same "reqFrom" argument that drives the back button also chooses which top
		// navigation flags are set.
		if (getArguments() != null) {
			if (getArguments().getString("reqFrom").equalsIgnoreCase("home")) {
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
						true, false, false);
			} else {
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
						false, true, false);
			}
		}

		TopNavigationFragment topNavFragment = (TopNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.topNavigationToolBar);

		topNavFragment.getView().setVisibility(View.VISIBLE);
		topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
		// Reattached on every resume so the shared top navigation back button acts for this
		// fragment.
		topNavFragment.getView().findViewById(R.id.back_btn)
				.setOnClickListener(setClickListener());

		googleAnalyticsTracker.trackScreen("/about_sustainability");
	}
}
