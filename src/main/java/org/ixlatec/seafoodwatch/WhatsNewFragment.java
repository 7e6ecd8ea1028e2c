/*
 * Lists the news items and opens a detail screen for the one tapped. onCreateView starts
 * LoadWhatsNewAsyncTask, which reads the list from SeafoodCache under "whatsNew" in the background
 * or else fetches it through MBAStaticCopyFactory and caches it. onPostExecute then shows it,
 * falls back to a JSON response stored by PreferencesManager, or shows the empty-state panel.
 * onCreateView also resets the stored new-item count and refreshes the host menu. A tap on a row
 * or on its learn-more text calls loadWhatsNewDetailScreen, which packs the item into a Bundle and
 * asks the host to navigate.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.model.WhatsNewItem;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.SeafoodCache;
import org.ixlatec.seafoodwatch.util.Utils;

public class WhatsNewFragment extends AbstractListFragment {
    private static final String TAG = WhatsNewFragment.class.getSimpleName();
    private View fragmentView;
    FragmentActionListener actionListener;
    TopNavigationFragment topNavFragment;
    public GoogleAnalyticsTracker googleAnalyticsTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
        fragmentView = inflater.inflate(R.layout.whats_new_fragment, container, false);
        // The task runs asynchronously, so its onPostExecute only touches fragmentView after this
        // method has returned it.
        new LoadWhatsNewAsyncTask().execute(new Payload());

        // A ClassCastException from either cast is rethrown with a fixed message about the host's
        // required interface.
        try {
            topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
            topNavFragment.getView().setVisibility(View.VISIBLE);
            topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
            ((ImageView) topNavFragment.getView().findViewById(R.id.back_btn)).setImageResource(R.drawable.header_left_arrow_icon_tapstate);

            actionListener = FragmentHelper.castFragmentActionListener(getActivity());
            // The count is zeroed before onRefreshMenuAdapter so that the menu redraws with the
            // new value, and then persistSharedPreferences is called.
            UserPreferencesSingleton.getSharedInstance().getUserPreferences().setWhatsNewJsonCount(0);
            actionListener.onRefreshMenuAdapter();
            persistSharedPreferences();

        } catch (ClassCastException e) {
            throw new ClassCastException("HomePhoneFragment's host activity must implement HomeFragmentListener interface");
        }

        googleAnalyticsTracker.trackScreen("/whats_new");

        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_wats_new, getActivity());
        // The visibility flags differ from the detail screen's, which passes true, false, false.
        FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);
    }

    /**
     * position indexes the current list adapter. The Bundle keys are the ones the detail screen
     * reads, and "link" falls back to getLink2 when getLink is null or empty; if both are empty
     * the detail screen hides its button.
     */
    public void loadWhatsNewDetailScreen(int position) {
        WhatsNewItem item = (WhatsNewItem) getListAdapter().getItem(position);
        Bundle watsNewBundle = new Bundle();
        watsNewBundle.putString("title", item.getTitle());
        watsNewBundle.putString("summary", item.getSummary());
        watsNewBundle.putString("imageLink", item.getImageLink());
        watsNewBundle.putInt("imagePadding", item.getImagePadding());
        String link = item.getLink();
        if (link != null && link.length() > 0) {
            watsNewBundle.putString("link", link);
        } else {
            watsNewBundle.putString("link", item.getLink2());
        }

        actionListener.onMenuDrawItemsClicked(" watsnew_detail", watsNewBundle);
    }

    public void showWatsNewList(final ArrayList<WhatsNewItem> result) {
        ListView lv = getListView();

        // Rows are recycled: a layout is inflated only when no convertView is offered, and every
        // bind rewrites all fields so a reused row shows no stale data.
        setListAdapter(new ArrayAdapter<WhatsNewItem>(getActivity(), R.layout.whats_new_item, result) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.whats_new_item, null);
                } else {
                    row = convertView;
                }
                WhatsNewItem item = getItem(position);
                ((TextView) row.findViewById(R.id.watsnew_titleTextView)).setText(Html.fromHtml(item.getTitle().toUpperCase()));
                ((TextView) row.findViewById(R.id.watsnew_summaryTextView)).setText(Html.fromHtml(item.getSummary()));

                TextView learnMore = (TextView) row.findViewById(R.id.watsnew_learnmore_link);

                // The listener is replaced on each bind so that a recycled row opens its current
                // position and not the one it first showed.
                learnMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadWhatsNewDetailScreen(position);
                    }
                });

                item.getImagePadding();

                LinearLayout thumb_imglayout = (LinearLayout) row.findViewById(R.id.thumb_img);
                // A fixed 200x150 pixel size is given to both the thumbnail container and the
                // image.
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(200, 150);
                // Only spaces are percent-encoded before the URL is stored as the view tag and
                // passed to the loader.
                String imageUrl = item.getImageLink().replace(" ", "%20");
                ImageView imageView = (ImageView) row.findViewById(R.id.watsnew_thumb_img);
                imageView.setTag(imageUrl);
                ImageLoader imageLoader = new ImageLoader(getActivity().getApplicationContext());
                imageLoader.DisplayImage(imageUrl, imageView);
                thumb_imglayout.setLayoutParams(imgLayoutParams);
                imageView.setLayoutParams(imgLayoutParams);
                return row;
            }
        });

        // A tap anywhere on a row does the same as the learn-more text.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                loadWhatsNewDetailScreen(position);
            }
        });
    }

    private class LoadWhatsNewAsyncTask extends AsyncTask<Payload, Object, Payload> {

        @Override
        protected Payload doInBackground(Payload... params) {
            params[0].result = null;
            try {

                String whatsNew = "whatsNew";
                // A cached entry is reused as is, with an unchecked cast to the list type.
                if (SeafoodCache.get(whatsNew) != null) {
                    params[0].result = (ArrayList<WhatsNewItem>) SeafoodCache.get(whatsNew);
                } else {
                    // A fetched result is stored in the cache under the same key for later opens.
                    params[0].result = MBAStaticCopyFactory.retrieveWhatsNew(getResources().getString(R.string.watsnew_api_url), getActivity());
                    SeafoodCache.put(whatsNew, params[0].result);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Payload payload) {
            try {
                // If the fragment has been detached there is no activity to use, so nothing is
                // done.
                if (getActivity() == null) {
                    return;
                }
                // Fallback order: the fetched or cached list first, then the stored JSON response,
                // then the empty-state panel.
                if (payload.result == null) {
                    Log.d(TAG, "listArray==null");
                    PreferencesManager pMngr = PreferencesManager.instance(getActivity());
                    String watsNewResponse = pMngr.getWhatsNewJsonCallResponse();
                    if (watsNewResponse != null && watsNewResponse.length() > 0) {
                        ArrayList<WhatsNewItem> result = MBAStaticCopyFactory.parseWatsNewResponse(watsNewResponse);
                        showWatsNewList(result);

                    } else {
                        fragmentView.findViewById(R.id.no_results_container_watsnew).setVisibility(View.VISIBLE);
                        // When offline the error text becomes the internet message; otherwise the
                        // layout's default text is kept.
                        if (!Utils.isOnline(getActivity())) {
                            ((TextView) fragmentView.findViewById(R.id.error_message)).setText(R.string.msg_internet_error);
                        }
                        fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(View.GONE);
                        fragmentView.findViewById(R.id.whatsNew_layout).setVisibility(View.GONE);
                    }
                } else {
                    showWatsNewList(payload.result);
                }
            } catch (Exception e) {
                // A failure while showing the list still hides the spinner.
                fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(View.GONE);
            }
            // Hidden on every path except the early return for a detached fragment.
            fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(View.GONE);
        }
    }
    /**
     * A mutable holder that is passed into the task and returned from it, carrying the list from
     * the background thread to the UI thread.
     */
    private class Payload {
        ArrayList<WhatsNewItem> result;
    }
}
