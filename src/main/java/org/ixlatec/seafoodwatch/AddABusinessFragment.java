/*
 * Collects details for a new business through a form and submits them in the background. When a
 * stored location exists, onCreate starts a reverse geocode whose result prefills the street,
 * city, state, zip and phone fields, and also records the matched region in user preferences.
 * Submitting checks the name, street, city and state in that order. It then creates the business
 * off the UI thread; on success it replaces the form with a confirmation and stores the business
 * in UserPreferencesSingleton. The Done button later reads that stored business and passes it on
 * for navigation.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.factory.RegionFactory;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.RegionState;
import org.ixlatec.seafoodwatch.data.singleton.RegionSingleton;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.SeafoodCache;

/**
 * Add A Business Fragment
 */
public class AddABusinessFragment extends AbstractFragment
{
    // Constants
    private static final String TAG = AddABusinessFragment.class.getSimpleName();

    // Member Fields
    Bundle bundle;
    /**
     * Taken from the hosting activity in onCreateView; the Done and back buttons both navigate
     * through it by passing a destination key and a Bundle.
     */
    FragmentActionListener actionListener;
    private View fragmentView;
    /**
     * Read once in onCreate from user preferences. When non-null it is reverse-geocoded, and
     * whatever value it holds, including null, is passed into every business submission.
     */
    private Location currentLocation;
    /**
     * The same list shown in the state picker; the geocoding callback searches it to find which
     * spinner position matches the detected state.
     */
    private ArrayList<RegionState> regionStateArrayList;

    // CallBacks

    /**
     * Creates the view hierarchy of the fragment and wires up its buttons and fields.
     *
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Update View Fragment
        fragmentView = inflater.inflate(R.layout.add_a_bussiness_fragment, container, false);

        // Set Fragment listener
        actionListener = FragmentHelper.castFragmentActionListener(getActivity());

        // Set a listener for the Done Button.
        Button button = (Button) fragmentView.findViewById(R.id.add_business_done_btn);
        // Done navigates onward with the business most recently stored in preferences. After a
        // successful submit that is the one just created, since onPostExecute stores it before the
        // confirmation is shown.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                bundle = new Bundle();
                Business selectedLocation = UserPreferencesSingleton.getSharedInstance().getBusiness();

                // The "navFrom" value tells the destination page which flow it was reached from.
                bundle.putString("navFrom", "add_sustainable_food");
                bundle.putSerializable("selectedLocation", selectedLocation);

                actionListener.onMenuDrawItemsClicked("location_and_seafood_page", AddABusinessFragment.this.bundle);
            }
        });

        // Must run after the inflate above, because it looks up the submit button and state field
        // inside fragmentView.
        wireUpEditText();

        return fragmentView;
    }


    /**
     * Called when the fragment is being resumed.
     *
     * @see Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Update Page Title.
        FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_add_business, getActivity());

        // Keeps these three visibility flags until a successful submit, after which onPostExecute
        // switches them to false, true, false.
        FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);

        // Get TopNavigation Fragment.
        TopNavigationFragment topNavFragment = ((TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar));
        // The back button belongs to the shared top navigation fragment, so its listener is
        // replaced on every resume to route the click through this fragment.
        topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
    }


    /**
     * Back button in the top navigation click listener.
     *
     * @return
     */
    private View.OnClickListener setClickListener()
    {
        // Hides the soft keyboard before navigating so it does not stay open over the next page.
        View.OnClickListener backClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Constants.hideSoftKeyboard(getActivity());
                // Passes the fragment's original arguments back unchanged with the
                // "back_add_seafood" key.
                actionListener.onMenuDrawItemsClicked("back_add_seafood", getArguments());
            }
        };

        return backClick;
    }


    /**
     * Called to do initial creation of a fragment. This is called after onAttach(Activity) and before
     * onCreateView(LayoutInflater, ViewGroup, Bundle).
     *
     * @param savedInstanceState Bundle that contains id of the fragment.
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Geocoding starts here, before the view exists; its results are only written into
        // fragmentView later, on the UI thread, in onPostExecute.
        super.onCreate(savedInstanceState);

        // Get the current Location.
        currentLocation = UserPreferencesSingleton.getSharedInstance().getLocation();

        // Check if the Location is found.
        if (currentLocation != null)
        {
            // Reverse GeoCode.
            new ReverseGeocodeAsyncTask().execute(new ReverseGeocodePayload());
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    // Action Listeners

    /**
     * Validates the form, creates a business object and submits it in the background.
     *
     * @param view
     */
    public void addABusinessAction(View view)
    {
        // One builder is shared by every validation branch, and only the message changes. Each
        // branch shows at most one dialog, so only the first empty field is reported.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Oops!");

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        Address address = new Address();
        EditText editText = (EditText) fragmentView.findViewById(R.id.addABusiness_businessNameEditText);
        // The name is capitalized before the emptiness check, so a value of only spaces becomes ""
        // and fails the test below.
        String title = capitalizeFirstLetter(editText.getEditableText().toString());

        // A trimmed length below 1 means empty. The street, city and state checks follow the same
        // pattern and run only after every earlier field has passed.
        if (title.trim().length() < 1)
        {
            dialog.setMessage("Please enter a name for the business.");
            AlertDialog alert = dialog.create();
            alert.show();
        }

        else
        {
            editText = (EditText) fragmentView.findViewById(R.id.addABusiness_addressLine1EditText);
            address.setStreetAddress1(capitalizeFirstLetter(editText.getEditableText().toString()));

            if (address.getStreetAddress1().trim().length() < 1)
            {
                dialog.setMessage("Please enter an address for the business.");
                AlertDialog alert = dialog.create();
                alert.show();
            }

            else
            {
                editText = (EditText) fragmentView.findViewById(R.id.addABusiness_cityEditText);
                address.setCity(capitalizeFirstLetter(editText.getEditableText().toString()));

                if (address.getCity().trim().length() < 1)
                {
                    dialog.setMessage("Please enter a city for the business.");
                    AlertDialog alert = dialog.create();
                    alert.show();
                }

                else {
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_stateEditText);
                    String stateName = editText.getEditableText().toString();
                    address.setState(capitalizeFirstLetter(stateName));

                    if (address.getState().trim().length() < 1)
                    {
                        dialog.setMessage("Please enter a state for the business.");
                        AlertDialog alert = dialog.create();
                        alert.show();
                    } else {
                        editText = (EditText) fragmentView.findViewById(R.id.addABusiness_zipCodeEditText);
                        // Zip code and phone are never validated and are sent as typed. The zip
                        // code is not capitalized.
                        address.setZipCode(editText.getEditableText().toString());

                        editText = (EditText) fragmentView.findViewById(R.id.addABusiness_phoneEditText);
                        // Phone is read raw, so any text the geocoder prefilled is submitted
                        // unless the user edits it.
                        String phone = editText.getEditableText().toString();

                        // Create the business in the background.
                        new AddABusinessAsyncTask().execute(new Payload(title, address, currentLocation, phone));
                    }
                }
            }
        }
    }


    /**
     * Wiring Up the Edit Text Field
     */
    private void wireUpEditText()
    {
        // The submit button lives in this method rather than in onCreateView; each click runs the
        // full validation in addABusinessAction.
        Button button = (Button) fragmentView.findViewById(R.id.addABusiness_addABusinessImageButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                addABusinessAction(v);
            }
        });

        // The state list is read once when the view is created and is then shared by the picker
        // dialog and the geocoding lookup.
        RegionSingleton rSingleTon = new RegionSingleton(getActivity());
        ArrayList<RegionState> regionStateList = rSingleTon.getSharedInstance().getRegionStateArray();
        regionStateArrayList = regionStateList;

        EditText editText = (EditText) fragmentView.findViewById(R.id.addABusiness_stateEditText);

        // The picker opens only when focus arrives, not when it leaves, so tapping into the state
        // field shows the list of states.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    displaySpinnerAction(v, regionStateList);
                }

            }
        });


        // Returning true consumes the Enter key-down, so pressing Enter in the state field does
        // nothing. Every other key falls through to normal handling.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                    return true;
                else
                    return false;
            }
        });
    }


    /**
     * Display spinner for the dropdown of abbreviated states
     */
    public void displaySpinnerAction(View view, ArrayList<RegionState> regionStateList)
    {
        // Clicking the spinner and then showing a separate dialog means the state is chosen
        // through the dialog below. The dialog writes the choice straight into the state text
        // field.
        Spinner spinner1 = (Spinner) fragmentView.findViewById(R.id.spinner1);
        spinner1.performClick();

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        // ArrayAdapter renders each RegionState by its toString, while the chosen value written to
        // the field is its abbreviation.
        final ArrayAdapter<RegionState> arrayAdapter =
                new ArrayAdapter<RegionState>(getActivity(), android.R.layout.select_dialog_singlechoice, regionStateList);

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The position comes from the adapter, so it indexes the same regionStateList that
                // was passed in.
                RegionState regionState = arrayAdapter.getItem(which);
                EditText editText = (EditText) fragmentView.findViewById(R.id.addABusiness_stateEditText);
                editText.setText(regionState.getStateAbbreviation());
            }
        });
        builderSingle.show();
    }


    /**
     * Converts a string to have the first letter of each word capitalized
     *
     * @param name
     * @return
     */

    private String capitalizeFirstLetter(String name)
    {
        // Trimming first means leading and trailing spaces never produce empty tokens. Example: "
        // new york " becomes "new york", splits into ["new", "york"], and returns "New York".
        name = name.trim();
        StringBuilder phrase = new StringBuilder(name.length());

        try
        {
            // The split is on single whitespace characters, so repeated inner spaces leave empty
            // tokens. Those tokens add no letters, but the separator appended before each token
            // keeps the spacing: "a  b" yields "A  B".
            String[] split = name.split("\\s");
            int l = split.length;

            for (int i = 0; i < l; i++)
            {
                if (i > 0)
                    phrase.append(" ");

                if ((split[i] != null) && !split[i].isEmpty())
                {
                    // Only the first character changes and the rest keeps its case, so "mcDONALD"
                    // becomes "McDONALD".
                    phrase.append(Character.toUpperCase(split[i].charAt(0)))
                            .append(split[i].substring(1));
                }
            }
        }

        catch (Exception e)
        {
            // Any failure is only printed, and whatever was built before the exception is
            // returned.
            e.printStackTrace();
        }

        return phrase.toString();
    }

    // -------------------
    // Inner Class
    // ---------------

    /**
     * Asynchronous task for performing the reverse geocoding.
     */
    private class ReverseGeocodeAsyncTask extends AsyncTask<ReverseGeocodePayload, Object, ReverseGeocodePayload>
    {
        /**
         * Always returns the same payload it was given. Its result stays null if there is no
         * address, the lookup failed, or the list was empty.
         */
        @Override
        protected ReverseGeocodePayload doInBackground(ReverseGeocodePayload... params)
        {
            // Create an instance of Geocoder
            Geocoder geocoder = new Geocoder(getActivity());

            try
            {
                // The key is fixed, so once a list is cached it is reused on later runs without
                // asking the geocoder, whatever the current coordinates are.
                String cacheKey = "addBusiness";
                List<android.location.Address> addressList = null;

                // Use the cached result if there is one, otherwise geocode and cache it.
                try
                {
                    if (SeafoodCache.get(cacheKey) != null)
                    {
                        addressList = (List<android.location.Address>) SeafoodCache.get(cacheKey);
                    }

                    else
                    {
                        // Asks for at most one address; only the first entry is used further down.
                        addressList = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                        SeafoodCache.put(cacheKey, addressList);
                    }
                }

                catch (Exception e)
                {
                    // A geocoder or cache failure leaves addressList null, which the size check
                    // below treats the same as no result.
                    e.printStackTrace();
                }

                if (addressList != null && addressList.size() > 0)
                {
                    android.location.Address address = addressList.get(0);
                    params[0].result = address;
                }


            } catch (Exception ignored)
            {
                // Reverse geocoding failures are ignored.
            }
            return params[0];
        }


        /**
         * Runs on the UI thread. Every field update and the loader hide are skipped when the
         * fragment is no longer attached to an activity.
         */
        @Override
        protected void onPostExecute(ReverseGeocodePayload reverseGeocodePayload)
        {
            EditText editText;
            Editable editable;

            RegionState regionState;


            // Make sure Activity is attached.
            if (getActivity() != null)
            {
                // With no geocoded address the fields keep whatever they held, and only the loader
                // is hidden.
                if (reverseGeocodePayload.result != null)
                {
                    // Get Address
                    android.location.Address address = reverseGeocodePayload.result;

                    // Update Address Line 1
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_addressLine1EditText);
                    editable = editText.getEditableText();
                    editable.clear();
                    // Each field is cleared and refilled, so an empty string replaces any text
                    // that was there when the geocoder gave null.
                    editable.append(address.getAddressLine(0) != null ? address.getAddressLine(0) : "");

                    // Update City.
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_cityEditText);
                    editable = editText.getEditableText();
                    editable.clear();
                    editable.append(address.getLocality() != null ? address.getLocality() : "");

                    // The admin area is the full state name. It is replaced by the abbreviation
                    // only when RegionFactory finds a matching region; otherwise the raw name, or
                    // "" if null, goes into the field.
                    String stateName = address.getAdminArea();
                    regionState = RegionFactory.retrieveByRegionStateByStateName(stateName);

                    if (regionState != null)
                    {
                        stateName = regionState.getStateAbbreviation();

                        // A matched state also becomes the user's saved region, and it is
                        // persisted at once.
                        UserPreferencesSingleton.getSharedInstance().getUserPreferences().setRegionId(regionState.getObjectId());
                        persistSharedPreferences();

                        // Stays 0 when no entry in the picker list has the same abbreviation, so
                        // the spinner then selects the first state.
                        int postition = 0;

                        for (int i = 0; i < regionStateArrayList.size(); i++)
                        {
                            RegionState currentRegionState = regionStateArrayList.get(i);

                            String tempAbr = currentRegionState.getStateAbbreviation();
                            String rsAbbre = regionState.getStateAbbreviation();

                            // The comparison is exact and case-sensitive on the abbreviation; the
                            // loop stops at the first match.
                            if (tempAbr.equals(rsAbbre))
                            {
                                postition = i;
                                break;
                            }
                        }

                        Spinner s1 = (Spinner) fragmentView.findViewById(R.id.spinner1);
                        s1.setSelection(postition);
                    }

                    // Update State.
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_stateEditText);
                    editable = editText.getEditableText();
                    editable.clear();
                    editable.append(stateName != null ? stateName : "");

                    // Update Zip Code.
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_zipCodeEditText);
                    editable = editText.getEditableText();
                    editable.clear();
                    editable.append(address.getPostalCode() != null ? address.getPostalCode() : "");

                    // Update Phone.
                    editText = (EditText) fragmentView.findViewById(R.id.addABusiness_phoneEditText);
                    editable = editText.getEditableText();
                    editable.clear();
                    editable.append(address.getPhone() != null ? address.getPhone() : "");
                }

                // Hide Loading View
                fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Payload for Async Task.
     */
    private class ReverseGeocodePayload
    {
        /**
         * Set only by doInBackground when at least one address came back; null means there is
         * nothing to prefill.
         */
        android.location.Address result;
    }


    /**
     * Async task for creating a business.
     */
    private class AddABusinessAsyncTask extends AsyncTask<Payload, Object, Payload> {
        /**
         * The URL is resolved when the task is constructed on the UI thread, because
         * doInBackground must not touch the activity.
         */
        private final String url = getActivity().getString(R.string.create_business_api_url);

        // Runs off the UI thread, so the UI is not modified here.
        @Override
        protected Payload doInBackground(Payload... params)
        {
            Payload payload = params[0];
            // A null result from the factory signals failure and leads to the toast in
            // onPostExecute. The fields are passed through unchanged from addABusinessAction.
            payload.result = BusinessFactory.createBusinessWithTitle(
            	url,
            	payload.title,
            	payload.address,
            	payload.phone,
            	payload.location,
            	-1);
            return payload;
        }


        /**
         * After the business was created, shows the confirmation and stores the business;
         * otherwise shows an error message.
         * @param payload
         */
        @Override
        protected  void onPostExecute(Payload payload)
        {
            // Hide Loading View
            fragmentView.findViewById(R.id.loader_spinner_layout).setVisibility(View.GONE);

            // The loader is hidden before this check, but no other UI work happens once the
            // fragment is detached.
            if (getActivity() == null)
                return;

            if (payload.result != null)
            {
                // Update Page Title.
                FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_confirmation, getActivity());
                FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);

                // Success swaps the form and submit button for the confirmation view inside the
                // same fragment rather than navigating away.
                fragmentView.findViewById(R.id.addbusiness_form_container).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.submit_addbusiness_btn).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.add_business_confirmation).setVisibility(View.VISIBLE);

                // Stored here so the Done button's Bundle carries the newly created business.
                UserPreferencesSingleton.getSharedInstance().setBusiness(payload.result);
            }

            else {
                // On failure the form stays visible with its values intact, so the user can submit
                // again.
                Toast toast = Toast.makeText(getActivity(), "Unable to add a business, try again later.", 5000);
                toast.show();
            }
        }
    }


    /**
     * Payload for Async Task.
     */
    private class Payload
    {
        /**
         * Output of the background call. The remaining fields are inputs captured on the UI thread
         * when the user submitted.
         */
        Business result;

        String title;
        Address address;
        Location location;
        String phone;

        public Payload(String title, Address address, Location location, String phone)
        {
            this.title = title;
            this.address = address;
            this.location = location;
            this.phone = phone;
        }

    }


    // -------------------
    // Listener.
    // -------------------

    public interface OnAddBusinessFragmentListener
    {
        /**
         * A single callback with no arguments for a host to implement.
         */
        void onBussinessAdded();

    }
}
