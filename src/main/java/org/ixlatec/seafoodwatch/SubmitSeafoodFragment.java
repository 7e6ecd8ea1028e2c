/*
 * Submits a recommendation that pairs a seafood item with a business, then shows either a
 * confirmation or an error screen. onCreateView starts CreateRecForBusinessAsyncTask, which reads
 * the business and the fish from the fragment arguments and calls BusinessFactory on a background
 * thread. Its onPostExecute switches on the result status. Each failure status shows a toast and
 * the error layout. Success starts StatsAsyncTask to fill in the confirmation text and wires up
 * the Add Another, Share and Done buttons. The progress bar moves to 50 on the task's progress
 * update, then to 75 when the result arrives, and to 100 on success.
 */
package org.ixlatec.seafoodwatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.factory.MBAStatsFactory;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.CreateResult;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.Stats;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.Utils;

public class SubmitSeafoodFragment extends AbstractListFragment {

	private static final String TAG = SubmitSeafoodFragment.class
			.getSimpleName();
	private View fragmentView;
	private Bundle bundle;
	FragmentActionListener actionListener;
	ProgressBar progressBar;
	Bundle savedInstanceState;
	String searchMode = null;
	Business biz;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			fragmentView = inflater.inflate(R.layout.submit_seafood_fragment,
					container, false);
			// Both async tasks and the click handlers read "selectedLocation",
			// "selectedFishInformation" and "searchMode" from this arguments bundle.
			bundle = this.getArguments();

			actionListener = FragmentHelper
					.castFragmentActionListener(getActivity());
			FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
					true, false, false);
			// The task reads its inputs straight from bundle, not from biz or searchMode, so it
			// does not depend on the assignments below it.
			new CreateRecForBusinessAsyncTask().execute(new Payload());
			biz = (Business) bundle
					.getSerializable("selectedLocation");

			this.savedInstanceState = savedInstanceState;

			progressBar = (ProgressBar) fragmentView
					.findViewById(R.id.submitProgressBar);
			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.submit_report_bg));

			searchMode = bundle.getString("searchMode");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return fragmentView;

	}

	/**
	 * Carries the create result from doInBackground to onPostExecute.
	 */
	private class Payload {
		CreateResult result;
	}

	private class CreateRecForBusinessAsyncTask extends
			AsyncTask<Payload, Integer, Payload> {

		@Override
		protected Payload doInBackground(Payload... params) {
			Business biz = (Business) bundle
					.getSerializable("selectedLocation");
			FishInformation fi = (FishInformation) bundle
					.getSerializable("selectedFishInformation");

			Log.d("bundle.getInt(recId)::" + biz.getObjectId());
			// Create recommendation
			CreateResult createResult = BusinessFactory
					.addRecommendationToBusiness(fi.getObjectId(),
							biz.getObjectId(), biz.getLocation(),
							getActivity().getApplicationContext());
			// The result is stored in the Payload passed to execute, and that same object is
			// handed to onPostExecute.
			params[0].result = createResult;
			publishProgress(30);
			return params[0];
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The bar is set to 50 whatever value was published, so publishProgress(30) shows as
			// 50.
			progressBar.setProgress(50);
			progressBar.setSecondaryProgress(50);
		}

		@Override
		protected void onPostExecute(Payload payload) {

			// The fragment may have been detached while the network call ran. In that case nothing
			// is shown and no buttons are wired.
			if (getActivity() != null) {
				FragmentHelper.setTitle(getFragmentManager(),
						R.string.page_title_confirmation, getActivity());
				FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(),
						false, true, false);
				progressBar.setProgress(75);
				progressBar.setSecondaryProgress(75);

				CreateResult createResult = payload.result;

				// ERROR, DUPE and AVOID each show their own toast and then the error layout. Any
				// other status counts as success.
				if (createResult.getCreateResultStatus() == CreateResult.CreateResultStatus.CreateResultStatus_ERROR) {
					Toast.makeText(
							getActivity(),
							"An error has occurred, please try again later.",
							5000).show();
					loadErrorView();
					// load error message
				} else if (createResult.getCreateResultStatus() == CreateResult.CreateResultStatus.CreateResultStatus_DUPE) {
					Toast.makeText(
							getActivity(),
							"Thank you for your submission, but you have already submitted this sustainable item.",
							5000).show();
					loadErrorView();
					// load error message
				} else if (createResult.getCreateResultStatus() == CreateResult.CreateResultStatus.CreateResultStatus_AVOID) {
					Toast.makeText(
							getActivity(),
							"Thank you for your submission, but we are currently only interested in sustainable items.",
							5000).show();
					loadErrorView();
				} else {
					progressBar.setProgress(100);
					progressBar.setSecondaryProgress(100);
					// Success!
					// Load the stats to fill in the text
					new StatsAsyncTask(payload).execute(new StatsPayload());

					// set on-click for Add Another button
					Button addAnotherButton = (Button) fragmentView
							.findViewById(R.id.confirmtion_addmore_btn);

					addAnotherButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// action listener add another
							Bundle selectedLocationBundle = getArguments();
							// The location is read from the bundle field and put back into the
							// arguments, with "isSeafoodAdded" set to false, before asking the
							// activity for the location and seafood page.
							Business selectedLocation = (Business) bundle
									.getSerializable("selectedLocation");
							selectedLocationBundle.putParcelable(
									"selectedLocation",
									selectedLocation);
							selectedLocationBundle.putBoolean(
									"isSeafoodAdded", false);
							actionListener
									.onMenuDrawItemsClicked(
											"location_and_seafood_page",
											selectedLocationBundle);
						}
					});

					Button shareButton = (Button) fragmentView
							.findViewById(R.id.confirmtion_share_btn);

					shareButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							createSharerAlert();
						}
					});

					// Done
					Button doneButton = (Button) fragmentView
							.findViewById(R.id.confirmtion_done_btn);
					doneButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Done is routed by searchMode, ignoring case. "seafoodsearch" adds
							// showSplash=false and SearchMode=true to the bundle and opens
							// seafood_search. "seafoodaz" goes to back_seafoodaz and "sushiaz"
							// goes to back_sushiaz, both with the bundle. Any other value, or
							// null, opens add_sustainable_food with no bundle.
							if (searchMode != null) {
								if (searchMode.equalsIgnoreCase("seafoodsearch")) {
									bundle.putBoolean("showSplash",
											false);
									bundle.putBoolean("SearchMode",
											true);
									actionListener.onMenuDrawItemsClicked(
											"seafood_search", bundle);
								} else {
									if (searchMode
											.equalsIgnoreCase("seafoodaz")) {
										actionListener.onMenuDrawItemsClicked(
												"back_seafoodaz", bundle);

									} else {
										if (searchMode
												.equalsIgnoreCase("sushiaz")) {
											actionListener
													.onMenuDrawItemsClicked(
															"back_sushiaz",
															bundle);
										} else {
											actionListener
													.onMenuDrawItemsClicked(
															"add_sustainable_food",
															null);
										}
									}
								}

							} else {
								actionListener.onMenuDrawItemsClicked(
										"add_sustainable_food", null);
							}

						}
					});

				}
			}

		}

	} // end AsyncTask

	/**
	 * Hides the progress and confirmation layouts and shows the error layout. The message depends
	 * on whether the device is online at this moment: offline gives the internet error text,
	 * online gives the no-data text.
	 */
	public void loadErrorView() {
		fragmentView.findViewById(R.id.submit_progress_layout).setVisibility(
				View.GONE);
		fragmentView
				.findViewById(R.id.submit_confirmation_layout)
				.setVisibility(View.GONE);
		fragmentView
				.findViewById(R.id.error_confirmation_layout)
				.setVisibility(View.VISIBLE);
		boolean hasInternetConn = Utils.isOnline(getActivity());
		if (!hasInternetConn) {
			// no internet connection
			TextView errorText = (TextView) fragmentView
					.findViewById(R.id.error_text);
			errorText.setText(R.string.msg_internet_error);

		} else {
			// error connecting to server
			TextView errorText = (TextView) fragmentView
					.findViewById(R.id.error_text);
			errorText.setText(R.string.no_data_msg);

		}

	}

	private class StatsPayload {
		Stats stats;
	}

	private class StatsAsyncTask extends
			AsyncTask<StatsPayload, Object, StatsPayload> {

		public StatsAsyncTask(Payload payload) {
		}

		@Override
		protected StatsPayload doInBackground(StatsPayload... params) {
			StatsPayload payload = params[0];
			// Fetches the global submission stats on the background thread. The Payload given to
			// the constructor is not kept.
			payload.stats = MBAStatsFactory.getStats();
			return payload;
		}

		@Override
		protected void onPostExecute(StatsPayload payload) {

			if (getActivity() != null) {
				// The stats are saved and the confirmation shown only when online. Offline, the
				// progress layout stays visible.
				if (Utils.isOnline(getActivity())) {
					PreferencesManager prefMngr = PreferencesManager
							.instance(getActivity());
					prefMngr.setStatsSubmissions(payload.stats.getTotalCount());
					prefMngr.setStatsCities(payload.stats.getCityCount());

					// The total is read back from preferences after being saved, so the text shows
					// the stored value.
					int iTotalSubmissions = prefMngr.getStatsSubmissions();

					// show confirmation layout
					fragmentView.findViewById(R.id.submit_progress_layout)
							.setVisibility(View.GONE);
					fragmentView.findViewById(R.id.submit_confirmation_layout)
							.setVisibility(View.VISIBLE);

					// The pattern groups digits in threes with the locale's grouping separator,
					// for example 1234567 becomes "1,234,567" in an English locale.
					DecimalFormat formatter = new DecimalFormat("###,###,###");
					String sLocateText = String
							.format(getString(R.string.submit_seafood_report_confirmatin_copy),
									formatter.format(iTotalSubmissions));
					Log.d("iTotalSubmissions" + iTotalSubmissions);
					TextView statusText = (TextView) fragmentView
							.findViewById(R.id.submission_status);
					statusText.setText(sLocateText);
				}
			}

		}

	}

	private void createSharerAlert() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				getActivity());
		dialogBuilder.setTitle("Share via");

		// The choices come from the array resource and none is preselected (-1). A tap on index 0
		// to 3 runs the matching share and then closes the dialog. Any other index just closes it.
		dialogBuilder.setSingleChoiceItems(R.array.fish_details_share, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							shareWithFacebook();
						} else if (which == 1) {
								shareWithTwitter();
						} else if (which == 2) {
							// email share
							shareWithEmail();
						} else if (which == 3) {
							shareWithText();
						}
						dialog.dismiss();
					}
				});

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		final AlertDialog alert = dialogBuilder.create();
		alert.setCancelable(true);
		alert.show();
	}

	private void shareWithFacebook() {
	}

	private void shareWithTwitter() {
		String copy = getString(R.string.share_pfm_nobadge_twitter);
		// The business title fills the %s in the Twitter copy string.
		copy = String.format(copy, biz.getTitle());
		String sTweetURL = "https://twitter.com/intent/tweet?text=%s";
		// The copy is URI-encoded so spaces and symbols survive as the tweet intent's text query
		// parameter, and the URL is then opened with ACTION_VIEW.
		sTweetURL = String.format(sTweetURL, Uri.encode(copy));

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sTweetURL));
		startActivity(intent);
	}

	protected void shareWithEmail() {
		String copy = getString(R.string.share_pfm_nobadge_facebook);
		String subject = "Coastal Catch Guide";
		copy = String.format(copy, biz.getTitle());
		// ACTION_SEND with text/plain lets the user pick any app that takes plain text, with the
		// subject and body filled in.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, copy + " http://www.share-app.example/our-app");
		getActivity().startActivity(i);

	}

	protected void shareWithText() {
		String copy = getString(R.string.share_pfm_nobadge_facebook);
		copy = String.format(copy, biz.getTitle());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MMS/SMS directory type, together with the "sms_body" extra, opens a messaging app
		// with the formatted copy and link already filled in.
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", copy + " http://www.share-app.example/our-app");
		getActivity().startActivity(intent);
	}

}
