/*
 * Finds partner businesses near the device's position or near a geocoded place name, and shows
 * them in a list child fragment and a map child fragment that the user can switch between.
 * onResume calls loadViews whenever both result containers are hidden. loadViews either reruns the
 * query against the cached business list after back navigation, or checks the location providers
 * and starts a DeviceLocationListener whose reflected callback stores the fix and launches
 * QueryLocationResultsAsyncTask. That task fetches partners off the main thread, reverse-geocodes
 * a place name for analytics and caches the list in UserPreferencesSingleton. Its onPostExecute
 * sorts the list by distance and passes it to initialiseListViewData, which rebuilds both child
 * fragments. The callbacks and tasks coordinate through shared fields such as location_gps,
 * executingSearch, searchtype and mBackClickStatus.
 */
package org.ixlatec.seafoodwatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvitec.listener.DeviceLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ixlatec.seafoodwatch.adapters.LocationAdapter;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.ixlatec.seafoodwatch.util.Utils;

public class FindYourLocationFragment extends AbstractFragment {

    private static final String TAG = FindYourLocationFragment.class.getSimpleName();
    /**
     * Created in loadViews. Both async tasks use it, and the reverse-geocode step checks it for
     * null because it stays null until loadViews has run.
     */
    private Geocoder geo;
    Button mapListSwitchButton;
    private ImageView addLocation;
    private Bundle bundle;
    Bundle fbBundle;
    TopNavigationFragment topNavFragment;
    FragmentActionListener actionListener;
    LocationAdapter locationAdapter;
    /**
     * Passed to PartnersAsyncTask, which replaces only its own params[0] slot with the fetched
     * list, so this field is never assigned by that task.
     */
    ArrayList<String> findPartners;
    /**
     * Reset to "" before every search and sent as the search term in the Payload.
     */
    private String lastSearchValue;
    ArrayList<Business> mapResult;
    /**
     * Set to true by the query task when Utils.isOnline reports no connection.
     */
    boolean onlineStatus;
    private View fragmentView;
    PreferencesManager pMngr;
    private String navFrom;
    String sLocation;
    /**
     * Marks a location lookup or search as started. loadLocations sets it inside
     * synchronized(this) so that only one lookup begins. executeSearchWithFakeButtonAction clears
     * it once the query task has been queued.
     */
    private boolean executingSearch = false;
    /**
     * True when the GPS or the network provider was enabled at the last check. Besides gating
     * lookups, it selects the query branch in executeSearchWithButtonAction.
     */
    private boolean bLocationProviderAvailable = true;
    /**
     * Read from the "backClick" argument. When true, the cached business list is reused and the
     * map is shown first. initialiseListViewData resets it to false after the first display.
     */
    boolean mBackClickStatus = false;
    /**
     * Starts false. When true, the query task calls the lat/long API with the text in
     * locationSearch instead of the default partners API.
     */
    private boolean displyCurrentLocationLocationStatus = false;
    EditText locationSearch;
    Fragment mapFragment,listFragment;
    /**
     * When true, the search methods keep the current searchtype instead of overwriting it.
     */
    boolean loadMoreStatus = false;
    /**
     * location_gps holds the last device fix and location_manual holds the last geocoded point.
     * While either is non-null, loadLocations starts no new lookup.
     */
    private Location location_gps, location_manual;
    String fromView;
    View footerView, headerView;
    /**
     * Label ("initialLaunch", "gps" or "search") written into the shared arguments Bundle for the
     * child fragments and into the saved instance state.
     */
    String searchtype = "initialLaunch";
    /**
     * Defaults to "menu". It becomes "home" when the arguments carry any clickFrom value, and it
     * decides what the back button does.
     */
    String clickFrom = "menu";
    /**
     * Taken from the arguments when present. It is handed to the child fragments and compared with
     * SEARCH_WITHOUT_GPS to hide the loading screen and the toggle for empty results.
     */
    String gpsStatus = PartnersConstants.SEARCH_WITH_GPS;
    public GoogleAnalyticsTracker googleAnalyticsTracker;
    /**
     * Inflates the layout, sets up the top navigation bar and copies the navigation arguments into
     * fields. Searching starts later, in onResume through loadViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
        try {
            if(savedInstanceState != null){
                Log.d(TAG,"onCreateView savedInstanceState:::::"+savedInstanceState.getString("navFrom")+",,,"
                +savedInstanceState.getString("clickFrom")+",,,"+savedInstanceState.getBoolean("backClick")+",,,"+savedInstanceState);
                Log.d(TAG,"savedInstanceState bundle:::::"+bundle);
                bundle = new Bundle();
                bundle.putString("navFrom",savedInstanceState.getString("navFrom"));
                bundle.putString("clickFrom",savedInstanceState.getString("clickFrom"));
                bundle.putString("gpsStatus",gpsStatus);
                bundle.putBoolean("backClick",false);
                bundle.putString("searchtype", "initialLaunch");
                FragmentHelper.castFragmentActionListener(getActivity()).onMenuDrawItemsClicked("home",null);
            }
            // Inflated before anything else because loadViews, the tasks and
            // initialiseListViewData all look up their views through fragmentView.
            fragmentView = inflater.inflate(R.layout.find_seafood, container, false);
            bundle = getArguments();
            Log.d(TAG,"onCreateView bundle:::::"+bundle);
            actionListener = FragmentHelper.castFragmentActionListener(
                    getActivity());
            // The top navigation fragment is shared through the fragment manager, so this screen
            // hides the drawer icon and shows the back arrow. onResume repeats this.
            FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true,false);
            topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
            topNavFragment.getView().setVisibility(View.VISIBLE);
            topNavFragment.getView().setBackgroundColor(getResources().getColor(R.color.top_navigation_background));
            ((ImageView)topNavFragment.getView().findViewById(R.id.drawer_icon)).setVisibility(View.GONE);
            ((ImageView)topNavFragment.getView().findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
            ((ImageView)topNavFragment.getView().findViewById(R.id.back_btn)).setImageResource(R.drawable.header_left_arrow_icon_tapstate);

            FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_select_location,getActivity());
            navFrom = bundle.getString("navFrom");
            // Only the presence of a clickFrom argument matters, not its text. For example, an
            // argument of "menu" still yields "home".
            if(bundle != null && bundle.getString("clickFrom") != null ) {
                clickFrom = "home";
            }
            if(bundle != null && bundle.getString("gpsStatus") != null ) {
                gpsStatus = bundle.getString("gpsStatus");
            }
            // Bundle.getBoolean returns false when the key is absent, so the normal, non-back flow
            // is the default.
            mBackClickStatus = bundle.getBoolean("backClick");
            fromView = bundle.getString("fromView");
            pMngr = PreferencesManager.instance(getActivity());
            // Null on first creation; otherwise it holds the restored state.
            fbBundle = savedInstanceState;

        } catch (Exception e) { Log.w(TAG, e); }
        return fragmentView;
    }

    /**
     * Writes the same keys that onCreateView reads on recreation. The saved searchtype is not used
     * there, because the restore branch puts "initialLaunch".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG,"onSaveInstanceState====="+outState+",,,"+navFrom+",,,"+clickFrom+",,,"+gpsStatus+",,,"+mBackClickStatus);
        outState.putString("navFrom",navFrom);
        outState.putString("clickFrom",clickFrom);
        outState.putString("gpsStatus",gpsStatus);
        outState.putBoolean("backClick",mBackClickStatus);
        outState.putString("searchtype",searchtype);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG,"onViewStateRestored====="+savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy=====");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs from onResume while neither result container is visible. There are two paths: back
     * navigation, which requeries immediately using the cached list, or a fresh lookup with the
     * loading screen, spinner and connectivity check.
     */
    private void loadViews() {
        // The geocoder exists only from here on, so the reverse-geocode step in the query task is
        // skipped for any query started before this.
        geo = new Geocoder(getActivity());
        mapListSwitchButton = (Button) fragmentView.findViewById(R.id.toggleMapAndListViewImageButton);

        // On back navigation the loading screen is hidden at once, because the cached results need
        // no location fix.
        if(mBackClickStatus) {
            loadLocationsWhenNavigatedBack();
            fragmentView.findViewById(R.id.findlocation_loading_screen).setVisibility(View.GONE);
        }
        else {
            fragmentView.findViewById(R.id.findlocation_loading_screen).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.find_seafood_text1).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.find_seafood_text2).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.dummysearch_container).setVisibility(View.VISIBLE);
            addLocation = (ImageView) fragmentView.findViewById(R.id.find_location_location);

            ((ProgressBar) fragmentView.findViewById(R.id.find_location_spinner)).setVisibility(View.VISIBLE);

            addLocation.setImageResource(R.drawable.find_location_icon);

            // When offline, the error view is shown, the icon changes, the spinner is hidden and
            // no location lookup starts. The partner lookup below still runs.
            if (Utils.isOnline(getActivity())) {
                fragmentView.findViewById(R.id.no_internet_error_find_seafood).setVisibility(View.GONE);
                loadLocations();
            } else {
                addLocation.setImageResource(R.drawable.find_location_loading_icon);
                fragmentView.findViewById(R.id.find_location_spinner).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.no_internet_error_find_seafood).setVisibility(View.VISIBLE);
            }


            try {
                    // Runs in both the online and the offline path, in parallel with the location
                    // search.
                    new PartnersAsyncTask().execute(findPartners);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The toggle and both containers are hidden here. On the back path the query task was
        // already started, but its onPostExecute runs on the main thread only after this method
        // returns, so initialiseListViewData reveals a container afterwards.
        mapListSwitchButton.setVisibility(View.GONE);
        fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.GONE);

    }

    /**
     * Shows the GPS-disabled dialog when no provider is enabled; otherwise starts a device
     * location lookup, at most once.
     */
    private void loadLocations() {
        Log.d(TAG, ">>>>>loadLocations");
        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean hasGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean hasWIFI = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The dialog does not block. The flag computed below is false in this case, so no lookup
        // starts alongside the dialog.
        if (!hasGPS && !hasWIFI) { // make sure we have something
            createGpsDisabledAlert();
        }

        bLocationProviderAvailable = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The check and the set of executingSearch happen together under the fragment's monitor. A
        // lookup begins only when no fix or geocoded point exists yet and none is in progress.
        synchronized (this) {
            if (location_gps == null && location_manual == null && !executingSearch && bLocationProviderAvailable) {
                executingSearch = true;
                showFindYourLocationListAction(null);
            }
        }
    }

    /**
     * Back-navigation path. It runs the query at once, and on the cached-list branch also starts a
     * listener that only records a new fix without searching again.
     */
    private void loadLocationsWhenNavigatedBack() {
        Log.d(TAG, ">>>>>loadLocationsWhenNavigatedBack");
        // Runs before any fix is requested, so the query uses whatever location_gps already holds,
        // which is null for a newly created fragment. With mBackClickStatus true, the query task
        // reads the list cached in UserPreferencesSingleton.
        executeSearchWithButtonAction(null);
        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean hasGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean hasWIFI = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!mBackClickStatus && !hasGPS && !hasWIFI) { // make sure we have something
            UserPreferencesSingleton.getSharedInstance().setFindBusinessList(null);
            createGpsDisabledAlert();
        }

        bLocationProviderAvailable = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        synchronized (this) {
            // The providers are checked again inside the lock. The listener started here calls
            // populateLocationWhenNavigatedBack, which stores the fix for later searches but does
            // not query.
            if (location_gps == null && location_manual == null && !executingSearch && bLocationProviderAvailable) {
                executingSearch = true;
                LocationManager locManager1 = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean hasGPS1 = locManager1.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean hasWIFI1 = locManager1.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!hasGPS1 && !hasWIFI1) { // make sure we have something
                    createGpsDisabledAlert();
                }
                else {
                    executingSearch = true;
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    try {
                        // DeviceLocationListener invokes this callback by reflection once a fix arrives
                        new DeviceLocationListener(locationManager,this,FindYourLocationFragment.class.getDeclaredMethod("populateLocationWhenNavigatedBack", Location.class));

                    } catch(Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Public because DeviceLocationListener finds it by name through getDeclaredMethod. Renaming
     * it, or changing its parameter type, breaks that lookup at run time rather than at compile
     * time. A null fix is ignored, so any earlier location_gps stays.
     */
    public void populateLocationWhenNavigatedBack(Location location) {
        Log.d(TAG, ">>>>>populateLocationWhenNavigatedBack");
        if (location != null) {
            location_gps = location;
        }
    }

    /**
     * The checks here repeat those done by the caller. It either shows the disabled dialog or
     * marks a search as running and starts the device listener.
     */
    public void showFindYourLocationListAction(View view) {
        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean hasGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean hasWIFI = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!hasGPS && !hasWIFI) { // make sure we have something
            createGpsDisabledAlert();
        }
        else {
            executingSearch = true;
            startLocationServices();
        }
    }

    /**
     * The reflected method name must match populateLocationAndExecuteSearchAction exactly. Any
     * exception while creating the listener, including a failed method lookup, is caught with no
     * further action, so no fix callback follows.
     */
    private void startLocationServices(){

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            Log.d(TAG,">>>>>Before DeviceLocationListener");
            // DeviceLocationListener invokes this callback by reflection once a fix arrives
            new DeviceLocationListener(locationManager,this,FindYourLocationFragment.class.getDeclaredMethod("populateLocationAndExecuteSearchAction", Location.class));

        } catch(Exception e) {

        }
    }

    /**
     * The fix can arrive after the fragment is detached, when getActivity() is null. isAdded()
     * stops both the Toast and the search in that case. A null fix only asks the user to set a
     * location manually.
     */
    public void populateLocationAndExecuteSearchAction(Location location) {
        if(isAdded()) {
            if (location != null) {
                location_gps = location;
                executeSearchWithFakeButtonAction(null);
            }
            else {
                Toast.makeText(getActivity(), "Unable to locate you, please set your location manually.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * executingSearch is cleared right after the query task is queued, before its results arrive.
     */
    public void executeSearchWithFakeButtonAction(View view) {
        executeSearchWithButtonAction(view);
        executingSearch = false;
    }



    /**
     * Hides the keyboard, resets the search term, and then chooses one of three query paths.
     * Unless loadMoreStatus is set, each path also sets searchtype. sLocationName is a local set
     * to "" here, so the result depends only on the resource text comparison and on
     * bLocationProviderAvailable.
     */
    public void executeSearchWithButtonAction(View view) {
        Constants.hideSoftKeyboard(getActivity());
        // A non-null view comes from a real click and lets the keyboard be hidden through its
        // window token as well.
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

            lastSearchValue = "";

        String sLocationName = "";
        if (sLocationName.compareToIgnoreCase(getString(R.string.find_add_business_before_editing_cur_location_text)) == 0) {
            Log.d(TAG,"option111111111111========>>");
            lastSearchValue = "";
            if(!loadMoreStatus) {
                searchtype = "gps";
            }
            // The "gps" path queries around the device fix with an empty search term.
            new QueryLocationResultsAsyncTask().execute(new Payload(lastSearchValue, location_gps));
        } else if ((sLocationName.compareToIgnoreCase("") == 0) && bLocationProviderAvailable) {
            Log.d(TAG,"option222222222222========>>");
            if(!loadMoreStatus) {
                searchtype = "initialLaunch";
            }
            // Same query as the "gps" path, labelled "initialLaunch" for the child fragments.
            new QueryLocationResultsAsyncTask().execute(new Payload(lastSearchValue, location_gps));
       } else {
            if(!loadMoreStatus) {
                    searchtype = "search";
            }
            Log.d(TAG,"option33333333333========>>");
            // The name is first resolved to coordinates by GeocodeResultsAsynchTask, which then
            // chains into QueryLocationResultsAsyncTask.
            new GeocodeResultsAsynchTask().execute(new GeocodePayload(sLocationName));
        }
    }

    /**
     * Carries the search term and location into the query task. result (partners, distance-sorted
     * later) and locationName (from reverse geocoding) are filled in on the way back.
     */
    public class Payload {
        String locationName;
        ArrayList<Partners> result;
        String searchTerm;
        Location location;


        public Payload(String searchTerm, Location location) {
            this.searchTerm = searchTerm;
            this.location = location;
        }
    }

    /**
     * Carries a place name into the geocode task. locationObject comes back null when no match is
     * found or the geocoder fails.
     */
    private class GeocodePayload {
        String locationName;
        Location locationObject;

        public GeocodePayload(String sLocation) {
            this.locationName = sLocation;
        }
    }

    /**
     * Resolves a place name to coordinates in the background, then starts the partner query around
     * them.
     */
    private class GeocodeResultsAsynchTask extends AsyncTask<GeocodePayload, Object, GeocodePayload> {
        @Override
        protected GeocodePayload doInBackground(GeocodePayload... params) {
            GeocodePayload result = params[0];
            List<Address> geo_results = null;
            try {
                // Requests at most one match. An exception leaves geo_results null, which is
                // handled the same way as no match.
                geo_results = geo.getFromLocationName(result.locationName, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The payload goes on with a null location, so the chained query runs without
            // coordinates.
            if (geo_results == null || geo_results.size() < 1) {

                result.locationObject = null;
                return result;
            }

            for(int i=0;i<geo_results.size();i++) {
                Log.d(TAG,"georesult======================="+String.valueOf(geo_results.get(i)));
            }
            Address geo_result = geo_results.get(0);
            Log.d(TAG,"addressLine======================="+geo_result.getAddressLine(0)+",,,"+geo_result.getAddressLine(1)+"===="+geo_result);
            // Only latitude and longitude are set. The point is also kept in location_manual,
            // which from then on stops loadLocations from starting a device lookup.
            location_manual = new Location("");
            location_manual.setLatitude(geo_result.getLatitude());
            location_manual.setLongitude(geo_result.getLongitude());

            result.locationObject = location_manual;
            return result;
        }


        @Override
        protected void onPostExecute(GeocodePayload result) {

            // Skipped once the fragment is detached. Otherwise the geocoded point, for example the
            // coordinates of a typed town name, becomes the centre of the partner search.
            if(getActivity() != null) {
                Log.d(TAG, "result.locationObject==============" + result.locationObject);
                new QueryLocationResultsAsyncTask().execute(new Payload(lastSearchValue, result.locationObject));
            }
        }

    }


    /**
     * Fetches partners for the payload's location, caches them and derives a readable place name.
     * The local result in doInBackground hides the field of the same name. The field keeps the
     * last payload processed.
     */
    private class QueryLocationResultsAsyncTask extends AsyncTask<Payload, Object, Payload> {
        Payload result = null;        ArrayList<Partners> otherAddedPartners;


        @Override
        protected Payload doInBackground(Payload... params) {

            Payload result = params[0];
            if (result != null) {
                String searchTerm = result.searchTerm;
                ArrayList<Partners> otherBusinessesList = null;

                    // When offline, otherBusinessesList stays null and that null is cached below.
                    // onPostExecute then leaves the toggle as loadViews set it.
                    if(Utils.isOnline(getActivity())) {
                        // On back navigation, searchtype is restored from the arguments Bundle.
                        // initialiseListViewData wrote it into that same object when the previous
                        // results were shown.
                        if(getArguments().getString("searchtype") != null && mBackClickStatus) {
                            searchtype = getArguments().getString("searchtype");
                        }
                        // Three sources: the lat/long API with the typed text, the cached list
                        // from the last search, or the partners API with an empty query around the
                        // location.
                        if(displyCurrentLocationLocationStatus) {
                            try {
                            	Log.d(TAG,"FIND_SUSTAINABLE_SEAFOOD111111111111=============="+displyCurrentLocationLocationStatus+"======="+result.location+"====="+result.searchTerm);
                                // Clearing the keyword keeps the toggle's "view_as_map" analytics
                                // event silent, because that event fires only for a non-empty
                                // keyword.
                                UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(null);
                                otherBusinessesList = BusinessFactory.retrievePartners(getResources().getString(R.string.get_partners_with_lat_and_long_api), locationSearch.getEditableText().toString(), result.location, PartnersConstants.MAX_SEARCH_DISTANCE,getActivity());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                         else if(!displyCurrentLocationLocationStatus && mBackClickStatus) {
                            try {
                            	Log.d(TAG,"FIND_SUSTAINABLE_SEAFOOD222222222==============");
                               	// The list cached by the previous search. It is null if nothing
                               	// was cached or the previous fetch failed.
                               	otherBusinessesList = UserPreferencesSingleton.getSharedInstance().getFindBusinessList();
                            }
                           catch (Exception e) {
                                    e.printStackTrace();
                            }
                        }
                             else {
                                Log.d(TAG,"FIND_SUSTAINABLE_SEAFOOD333333333333==============");
                                try {
                                    // The term stored here is normally "" (see
                                    // executeSearchWithButtonAction), which also keeps the
                                    // toggle's analytics event from firing.
                                    UserPreferencesSingleton.getSharedInstance().setFindSearchKeyword(result.searchTerm);
                                    otherBusinessesList = BusinessFactory.retrievePartners(getResources().getString(R.string.get_partners_api), "", result.location, PartnersConstants.MAX_SEARCH_DISTANCE,getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                    else {
                        onlineStatus = true;
                    }

                    result.result = otherBusinessesList;
                    // Cached whatever the outcome, including null, so the next back navigation
                    // shows exactly this result.
                    UserPreferencesSingleton.getSharedInstance().setFindBusinessList(result.result);
                    this.result = result;

                    // Builds the place name used in the analytics screen path from the payload's
                    // location, or from location_gps if the payload has none. For example,
                    // locality "Seattle" and country "United States" give "Seattle_United States",
                    // and a locality alone gives "Seattle".
                    try {
                        if (geo != null && result.location != null) {

                            List<Address> addresses = geo.getFromLocation(result.location.getLatitude(), result.location.getLongitude(), 1);
                            Log.d(TAG,"addresssssssssssssssss============="+result.location.getLatitude()+",,,,"+location_gps.getLongitude()+",,,,,"+addresses.toString());
                            if(addresses.size() > 0) {
                                if (addresses.get(0).getLocality() != null && addresses.get(0).getCountryName() != null) {
                                    result.locationName = String.valueOf(addresses.get(0).getLocality()) + "_" + addresses.get(0).getCountryName();
                                } else if (addresses.get(0).getLocality() != null) {
                                    result.locationName = addresses.get(0).getLocality();
                                } else if (addresses.get(0).getCountryName() != null) {
                                    result.locationName = addresses.get(0).getCountryName();
                                }
                            }
                        } else if(geo != null && location_gps != null) {
                            List<Address> addresses = geo.getFromLocation(location_gps.getLatitude(), location_gps.getLongitude(), 1);
                            Log.d(TAG,"addresses========location_gps==="+addresses.toString());
                            if(addresses.size() > 0) {
                                Log.d(TAG, "addresses========elseeee===" + location_gps.getLatitude() + ",,,," + location_gps.getLongitude() + ",,,,," + addresses.toString());
                                if (addresses.get(0).getLocality() != null && addresses.get(0).getCountryName() != null) {
                                    result.locationName = String.valueOf(addresses.get(0).getLocality()) + "_" + addresses.get(0).getCountryName();

                                } else if (addresses.get(0).getLocality() != null) {
                                    result.locationName = addresses.get(0).getLocality();
                                } else if (addresses.get(0).getCountryName() != null) {
                                    result.locationName = addresses.get(0).getCountryName();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If the geocoder fails, locationName stays null, and string concatenation
                        // in onPostExecute then puts "null" into the screen path.
                        e.printStackTrace();
                    }

            }
            return result;
        }

        /**
         * Runs on the main thread. It returns early once the fragment is detached, because every
         * step below needs the activity or its views.
         */
        @Override
        protected void onPostExecute(Payload result) {

            if(getActivity() == null) {
                return;
            }
            Log.d(TAG,"onPostExecute============="+result.searchTerm+"=============="+result.locationName+"===="+gpsStatus);

            // The back button listener is attached again each time results arrive, so its
            // clickFrom check uses the current value.
            topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());

            // Zero results hide the toggle and one or more show it. A null list leaves the toggle
            // as it was.
            if(result.result != null && result.result.size() == 0) {
                mapListSwitchButton.setVisibility(View.GONE);
            }
            else if(result.result != null && result.result.size() > 0) {
                mapListSwitchButton.setVisibility(View.VISIBLE);
            }
            if(result.result != null && result.result.size() > 0) {
                // Sorts in place by ascending distance. Double.compare orders NaN after every
                // number, so partners without a usable distance sort last.
                Collections.sort(result.result , new Comparator<Partners>() {

                    @Override
                    public int compare(Partners p1, Partners p2) {
                        return Double.compare(p1.getDistanceInMiles(), p2.getDistanceInMiles());
                    }
                });

                // Reports a screen such as "/find_seafood_near_you/Seattle_United States/Results".
                googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+result.locationName+"/Results");
            }
            else if(location_gps != null) {
                googleAnalyticsTracker.trackScreen("/find_seafood_near_you/"+result.locationName+"/NoResults");
            }

            initialiseListViewData(result.result,mapListSwitchButton,gpsStatus,result.searchTerm);
        }

    }

	/**
	 * Creates new list and map child fragments on every call, replaces both containers, and wires
	 * the toggle button. It is called with query results, and with an empty list in
	 * SEARCH_WITHOUT_GPS mode from the dialog's "Enter a Location" button.
	 */
	private void initialiseListViewData(final ArrayList<Partners> arrayList, final Button mapListSwitchButton, final String gpsStatus, final String searchTerm) {
        Log.d(TAG, "initialiseListViewData==========="+searchtype+"========"+arrayList+"========"+gpsStatus);
        final String gpsStatusValue = gpsStatus;
        // Back navigation starts on the map view; every other entry starts on the list.
        if(mBackClickStatus) {
            Log.d(TAG, "mBackClickStatus == true===========");
            fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.VISIBLE);
            mapListSwitchButton.setBackgroundResource(R.drawable.viewaslist_bg);
        }
        else {
            Log.d(TAG,"mBackClickStatus == falsee===========");
            fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.GONE);
            mapListSwitchButton.setBackgroundResource(R.drawable.viewasmap_btn);
        }
            if (fragmentView.findViewById(R.id.listFragmentContainer) != null) {

                Log.d(TAG, "listFragmentContainer===========" + String.valueOf(fragmentView.findViewById(R.id.listFragmentContainer)));
                // The list fragment gets this fragment's root view, which lets it call back into
                // callFromFragment with that view, and gets the Facebook share callback.
                listFragment = new FindLocationListFragment(arrayList, fragmentView, gpsStatusValue, locationDetailsShareOnFB());



                // getArguments() returns the same Bundle object each time. Writing searchtype
                // changes it for this fragment and for both children, and the query task reads it
                // back from there.
                Bundle listBundle = getArguments();
                listBundle.putString("searchtype",searchtype);
                listFragment.setArguments(listBundle);
                FragmentTransaction listFragmentTransaction = getChildFragmentManager().beginTransaction();
                listFragmentTransaction.replace(R.id.listFragmentContainer, listFragment);
                // Each call adds two entries to the child back stack. commitAllowingStateLoss lets
                // the commit run from an async callback even after the state has been saved.
                listFragmentTransaction.addToBackStack(null);
                listFragmentTransaction.commitAllowingStateLoss();

            }
            if (fragmentView.findViewById(R.id.mapFragmentContainer) != null) {
                Log.d(TAG, "mapFragmentContainer===========" + String.valueOf(fragmentView.findViewById(R.id.mapFragmentContainer)));
                mapFragment = new MapViewFragemt(arrayList, fragmentView, gpsStatusValue);


                Bundle bundle = getArguments();
                bundle.putString("searchtype", searchtype);
                mapFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mapFragmentContainer, mapFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();

            }

            // Decides which view to show from the map container's visibility. The fragment
            // becoming visible is told to reload its data, and the button's background swaps
            // between the list and map icons.
            mapListSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentView.findViewById(R.id.mapFragmentContainer).getVisibility() == View.GONE) {
                        Log.d(TAG,"MAP VISIBLEEEEEEEEEEEEEEEEE");
                        fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.VISIBLE);
                        fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.GONE);
                        ((MapViewFragemt) mapFragment).reloadMapData();
                        String searchKey= UserPreferencesSingleton.getSharedInstance().getFindSearchKeyword();
                        if(searchKey!=null&&searchKey.length()>0){
                            googleAnalyticsTracker.trackEvent("/find_seafood_near_you/view_as_map/"+searchKey, "view_as_map", "view_as_map_"+searchKey);
                        }

                        mapListSwitchButton.setBackgroundResource(R.drawable.viewaslist_bg);
                    } else {
                        Log.d(TAG,"MAP GONEEEEEEEEEEEEEEEEEEEEE");
                        fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.GONE);
                        fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.VISIBLE);
                        ((FindLocationListFragment) listFragment).reloadListData();
                        mapListSwitchButton.setBackgroundResource(R.drawable.viewasmap_btn);

                    }
                }
            });


        // These handlers are created on the main thread, so the posted runnables run there. The
        // loading screen is hidden after 500 ms and the toggle after 100 ms, but only for an empty
        // non-null list in SEARCH_WITHOUT_GPS mode. The "Enter a Location" path meets exactly that
        // case, so both runnables fire.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(arrayList != null && arrayList.size() == 0 && gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITHOUT_GPS)) {
                    Log.d(TAG,"view btn hideeeeeeeeeeeeeee");
                    fragmentView.findViewById(R.id.findlocation_loading_screen).setVisibility(View.GONE);
                }
            }
        }, 500);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(arrayList != null && arrayList.size() == 0 && gpsStatus.equalsIgnoreCase(PartnersConstants.SEARCH_WITHOUT_GPS)) {
                    Log.d(TAG,"view btn hideeeeeeeeeeeeeee");
                    mapListSwitchButton.setVisibility(View.GONE);
                }
            }
        }, 100);

                // Sets the final container visibility. Clearing mBackClickStatus means later
                // displays start on the list.
                if (mBackClickStatus) {
                    fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.GONE);
                    mBackClickStatus = false;
                } else {
                    fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.mapFragmentContainer).setVisibility(View.GONE);
                }

    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its two buttons. "Open
     * Settings" leaves the screen, and on return onResume reruns loadViews if no results are shown
     * yet. "Enter a Location" displays an empty list in no-GPS mode.
     */
    private void createGpsDisabledAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS is disabled. Turn it on in Settings, or enter a location to use for this session.")
                .setCancelable(false)
                .setPositiveButton("Open Settings",
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int id){
                                showGpsOptions();
                            }
                        });
        builder.setNegativeButton("Enter a Location",
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id){
                        fragmentView.findViewById(R.id.findlocation_loading_screen).setVisibility(View.GONE);
                        fragmentView.findViewById(R.id.listFragmentContainer).setVisibility(View.VISIBLE);
                        initialiseListViewData(new ArrayList<Partners>(),mapListSwitchButton, PartnersConstants.SEARCH_WITHOUT_GPS,null);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGpsOptions(){

        Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(gpsOptionsIntent);

    }


    /**
     * Applies the top navigation state again on every resume and attaches the back action. A
     * search starts only when neither container is visible, so coming back to results already on
     * screen does not fetch again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ImageView)topNavFragment.getView().findViewById(R.id.drawer_icon)).setVisibility(View.GONE);
        ((ImageView)topNavFragment.getView().findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
        ((ImageView)topNavFragment.getView().findViewById(R.id.back_btn)).setImageResource(R.drawable.header_left_arrow_icon_tapstate);
        topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
        Log.d(TAG, "onResume=======================" + getArguments());
        if(fragmentView.findViewById(R.id.listFragmentContainer).getVisibility() == View.GONE && fragmentView.findViewById(R.id.mapFragmentContainer).getVisibility() == View.GONE) {
            loadViews();
        }

    }

    /**
     * The keyboard is hidden at once, and the navigation runs 500 ms later. With clickFrom "menu"
     * the drawer opens; any other value goes to the "home" item.
     */
    private View.OnClickListener setClickListener() {

        View.OnClickListener backClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickFrom.equalsIgnoreCase("menu")) {
                            actionListener.onDrawerClicked();
                        } else {
                            actionListener.onMenuDrawItemsClicked("home", null);
                        }
                    }
                }, 500);
                try {
                    Constants.hideSoftKeyboard(getActivity());
                }
                catch (Exception e){

                }


            }
        };

        return backClick;
    }

    /**
     * Called by the child fragments to set the shared toggle button. Four status strings are
     * recognised, and any other value leaves the button as it is. A null status throws inside the
     * try, and the exception is printed.
     */
    public void callFromFragment(String fragment, String viewBtnStatus, View fragmentView) {
        try {
            // The button is found in the view passed in, which is the root view handed to the
            // children, rather than in the mapListSwitchButton field.
            View listMapBtnView = (Button) fragmentView.findViewById(R.id.toggleMapAndListViewImageButton);
            Log.d(TAG,"callFromFragment==============="+fragment+",,,,,,"+viewBtnStatus);
            if (viewBtnStatus.equalsIgnoreCase("ListBtnVisible")) {
                Log.d(TAG,"callFromFragment===============ListBtnVisible");
                listMapBtnView.setVisibility(View.VISIBLE);
                listMapBtnView.setBackgroundResource(R.drawable.viewaslist_bg);
            } else if (viewBtnStatus.equalsIgnoreCase("ListBtnHide")) {
                Log.d(TAG,"callFromFragment===============ListBtnHide");
                listMapBtnView.setVisibility(View.GONE);
            } else if (viewBtnStatus.equalsIgnoreCase("MapBtnVisible")) {
                Log.d(TAG,"callFromFragment===============MapBtnVisible");
                listMapBtnView.setVisibility(View.VISIBLE);
                listMapBtnView.setBackgroundResource(R.drawable.viewasmap_btn);
            }
            else if (viewBtnStatus.equalsIgnoreCase("MapBtnHide")) {
                Log.d(TAG,"callFromFragment===============ListBtnHide");
                listMapBtnView.setVisibility(View.GONE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Callback given to the list fragment so it can ask for a Facebook share of a business by its
    * title.
    */
   public interface LocationFBShareClick {
       public void onLocationFBShreClick(String businessPartnerTitle);
   }

    /**
     * The share type "2" and the business title are stored in preferences before
     * actionListener.locationShareOnFB is called.
     */
    public LocationFBShareClick locationDetailsShareOnFB(){

        LocationFBShareClick getFBClickCallback = new LocationFBShareClick() {
            @Override
            public void onLocationFBShreClick(String businessPartnerTitle) {
                PreferencesManager pMngr = PreferencesManager.instance(mCtx);
                pMngr.setFBShareType("2");
                pMngr.setBusinessPartnerTitle(businessPartnerTitle);
                actionListener.locationShareOnFB(businessPartnerTitle);
            }
        };
    return getFBClickCallback;
    }


    /**
     * Fetches the partners' city, state and zip values in the background and stores them on the
     * Application object.
     */
    private class PartnersAsyncTask extends AsyncTask<ArrayList<String>, Object, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(ArrayList<String>... params) {
            ArrayList<String> result = null;
            try {
				// Any failure leaves result null. onPostExecute then throws on result.size()
				// inside its try, so setFindPartnersList is not called.
				params[0] = BusinessFactory.retrievePartnersCityStateZipValues(getResources().getString(R.string.partners_api), getActivity(), true);
                Log.d(TAG, "doInBackground===="+params[0].size());
                result = params[0];
            } catch (Exception e) {
            }
            return result;
        }


        @Override
        protected void onPostExecute(ArrayList<String> result) {

            // The task can finish after the fragment is detached, when there is no activity to
            // reach the Application through.
            if(getActivity() == null) {
                return;
            }
            try {
                    Log.d(TAG,"onPostExecute===FYLF="+result.size());
                    ((Application)getActivity().getApplicationContext()).setFindPartnersList(result);
            }
            catch(Exception e) {
                e.printStackTrace();
            }


        }

    }


}
