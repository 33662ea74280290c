/*
 * Finds stores from a typed zip code, a typed address or the current position, and lists them.
 * Keyboard and search-button input goes through searchByInput: all-digit text goes to searchByZip
 * and other text to a geocoding request. A single geocode match, a popup pick or the
 * current-location button sets coordinates and calls searchStores, which builds the store search
 * URL and sends the request. The fields zipCode, searchQuery, addressQuery and coordinates carry
 * the chosen search between these steps, so each entry point clears the ones it must not inherit.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.activity.MyStoreListViewAdapter;
import com.ge.gianteagle.activity.stores.googleapi.Result;
import com.ge.gianteagle.activity.stores.googleapi.ResultModel;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;
import com.ge.gianteagle.webapi.storesearch.StoreResults;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.google.android.m4b.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The key and value here are the same strings passed to AppTagging.trackAction in the editor
 * listener in onCreate.
 */
@TaggingAnnotation(key = "stores", value = "stores:functional store search")
public class WeeklySaleStoreActivity extends GEActivity
        implements GenericResponseHandler {

    /**
     * Package-private so the view injector can assign it during ButterKnife.inject in onCreate.
     */
    EditText searchEditText;

    /**
     * Package-private for the view injector; gets a new adapter on each store search that returns
     * results.
     */
    ListView storeListView;

    private MyStoreListViewAdapter storeAdapter;

    private String country;

    /**
     * Set by searchStores from a non-digit searchQuery and kept between calls; only a digit query
     * clears it.
     */
    private String addressQuery;

    /**
     * Store search URL built by searchStores; it keeps its previous value when no branch builds a
     * new one.
     */
    private String locationQuery;

    /**
     * Holds the zip text from searchByZip; searchByAddress and the current-location button null it
     * so searchStores does not reuse an old zip.
     */
    private String searchQuery;

    /**
     * Lists formatted addresses when geocoding returns more than one match; anchored below the
     * search field in onCreate.
     */
    private ListPopupWindow resultsPopup;

    /**
     * An empty string means no zip search; searchStores calls equalsIgnoreCase on it, so it must
     * never be null.
     */
    private String zipCode = "";

    /**
     * Latitude at index 0 and longitude at index 1; null until a geocode match, a popup pick or
     * the current-location button sets it.
     */
    double[] coordinates = null;

    /**
     * Handles the geocoding reply from searchByAddress: one match searches stores at once, several
     * fill the popup for the user to choose, and none shows a toast.
     */
    private final WebServiceHandler<ResultModel> geocodeHandler = new WebServiceHandler<ResultModel>() {
        @Override
        public void onResult(AsyncResult<ResultModel> asyncResult) {

            // The results list is read without a null check; an empty list means no address
            // matched.
            if (!asyncResult.getResult().getResults()
                    .isEmpty()) {

                if (asyncResult
                        .getResult()
                        .getResults()
                        .size() == 1) {
                    // floatValue narrows each coordinate to float before it widens back to double,
                    // so only about seven significant digits survive.
                    double latitude = asyncResult
                            .getResult()
                            .getResults()
                            .get(0)
                            .getGeometry()
                            .getLocation()
                            .getLat()
                            .floatValue();
                    double longitude = asyncResult
                            .getResult()
                            .getResults()
                            .get(0)
                            .getGeometry()
                            .getLocation()
                            .getLng()
                            .floatValue();
                    // Clearing zipCode keeps an earlier zip from taking priority over these
                    // coordinates in searchStores.
                    zipCode = "";
                    coordinates = new double[]{
                            latitude, longitude
                    };
                    searchStores();
                } else {

                    // Kept in the field so the popup's item click can read the chosen match by its
                    // position.
                    searchResults = asyncResult
                            .getResult()
                            .getResults();

                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < searchResults
                            .size(); i++) {
                        list.add(searchResults
                                .get(i)
                                .getFormattedAddress());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            WeeklySaleStoreActivity.this,
                            R.layout.weeklysale_store_search_item,
                            list);
                    // The popup is shown once so it has a list view to measure a row against, then
                    // dismissed and shown again at the computed height.
                    resultsPopup.setAdapter(adapter);
                    resultsPopup.show();
                    View listItem = adapter.getView(0, null, resultsPopup
                            .getListView());
                    // Zero specs are UNSPECIFIED, so the first row reports its natural height;
                    // every row is assumed to be that tall.
                    listItem.measure(0, 0);
                    int height = listItem.getMeasuredHeight() + resultsPopup
                            .getListView()
                            .getDividerHeight();

                    resultsPopup.dismiss();
                    // Shows at most seven rows, plus half a row as a scroll hint
                    resultsPopup
                            .setHeight(searchResults
                                    .size() > 7 ? (height * 7) + listItem
                                    .getMeasuredHeight()
                                    / 2 : (height * searchResults
                                    .size())
                                    + listItem.getMeasuredHeight()
                                    / 2);
                    // For example, 40 px rows with a 2 px divider give 7*42+20 = 314 px for ten
                    // matches and 3*42+20 = 146 px for three.
                    resultsPopup.show();
                }

            } else {
                Toast toast = Toast.makeText(WeeklySaleStoreActivity.this,
                        getString(R.string.no_result_found_message),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        public void onFailure(AsyncResult<ResultModel> result) {
            // Any geocoding failure shows the same generic error message, whatever the cause.
            UtilsDialog.showMessage(
                    WeeklySaleStoreActivity.this,
                    GEApplication.getInstance()
                            .getString(R.string.error_msg));

        }
    };

    /**
     * The adapter built in onCreate shares this list object; zip and current-location searches
     * clear it in place, and a successful reply replaces it with the reply's list.
     */
    List<LocationAndDistance> storeList = new ArrayList<LocationAndDistance>();

    private final WebServiceHandler<StoreResults> storeSearchHandler = new WebServiceHandler<StoreResults>() {

        @Override
        public void onResult(AsyncResult<StoreResults> result) {

            // A null results list leaves the previous list and adapter on screen.
            if (result.getResult()
                    .getResults() != null) {
                storeList = result.getResult()
                        .getResults();
                // A new adapter is bound because storeList now points to a different list object
                // than the one the old adapter holds.
                storeAdapter = new MyStoreListViewAdapter(
                        WeeklySaleStoreActivity.this, storeList);
                storeListView.setAdapter(storeAdapter);

                Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
            }

        }

        @Override
        public void onFailure(AsyncResult<StoreResults> result) {
            // The failure reply is not inspected; a status dialog with an empty message is shown.
            UtilsDialog.showStatusDialog(WeeklySaleStoreActivity.this, "", 100);

            Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
        }
    };

    List<Result> searchResults;

    /**
     * Trims the text and writes it back to the field. All-digit text goes to the zip search and
     * other text to geocoding; blank input does nothing. For example, " 15212 " becomes "15212"
     * and takes the zip path, and "Main St" takes the address path.
     */
    private void searchByInput() {
        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
        String searchQueryStr = searchEditText.getText()
                .toString()
                .trim();
        searchEditText.setText(searchQueryStr);
        if (searchQueryStr.length() > 0) {

            if (searchQueryStr.matches("[0-9]+")) {
                searchByZip();

            } else {
                searchByAddress();
            }

        }
    }

    /**
     * Drops old coordinates so searchStores can use the zip. Text shorter than five characters is
     * rejected with a toast; for example, "1521" shows the valid-zipcode message.
     */
    private void searchByZip() {

        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
        if (coordinates != null) {
            coordinates = null;
        }

        if (searchEditText.getText()
                .toString()
                .equalsIgnoreCase("")) {
            Utils.showToast(
                    (Context) WeeklySaleStoreActivity.this,
                    getString(R.string.msg_invalid_search_string));
        } else {

            searchQuery = searchEditText.getText()
                    .toString();
            // Only a minimum length is enforced, so a longer digit string such as "152121" still
            // passes.
            if (searchQuery.length() < 5) {
                Toast.makeText(
                        WeeklySaleStoreActivity.this,
                        WeeklySaleStoreActivity.this.getResources()
                                .getString(R.string.valid_zipcode),
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Cleared in place, because the bound adapter holds this same list object.
                storeList.clear();
                searchStores();
            }

        }

    }

    /**
     * Sends the URL-encoded text to the geocoder URL and leaves the outcome to geocodeHandler.
     * With no network nothing happens and no message is shown.
     */
    private void searchByAddress() {

        if (NetworkUtils
                .isNetworkAvailable(WeeklySaleStoreActivity.this)) {

            String query = searchEditText.getText()
                    .toString();
            // A zip typed before must not take the place of the coordinates found for this.
            searchQuery = null;

            AsyncParams params = new AsyncParams(
                    UrlConstants.geocoderUrl
                            + Uri.encode(query), this);
            params.setRequestCode(
                    2);
            params.setResponseClass(
                    ResultModel.class);
            params.setRequestMethod(
                    1);
            RequestFromWebService<ResultModel> webService = new RequestFromWebService<ResultModel>(
                    geocodeHandler, params);
            // Runs asynchronously; the reply arrives in geocodeHandler.
            webService.execute(new Void[]{});

        }

    }

    /**
     * Picks one location source in fixed priority: zip first, then an address geocoded on the
     * device, then coordinates. It builds the store search URL from that source and sends the
     * request, or prompts for location services when no usable position is known.
     */
    private void searchStores() {

        country = "GE";

        // Local copies so the checks below read one snapshot of the fields.
        double[] coords = coordinates != null ? coordinates : null;
        String query = searchQuery != null ? searchQuery : null;

        // A digit query becomes the zip and clears addressQuery, and any other text becomes
        // addressQuery and clears the zip; with no query both keep their earlier values.
        if (query != null && query.length() > 0) {
            if (query.matches("[0-9]+")) {
                try {
                    zipCode = query;
                    addressQuery = "";
                } catch (NumberFormatException e) {

                    GeLog.logDebug("Exception", "Exception :" + e.getMessage());
                    zipCode = "";
                }
            } else {
                addressQuery = query;
                zipCode = "";
            }
        }
        // For example, zip "15212" builds a zip URL even when coordinates are also set, while an
        // empty zip with addressQuery "Main St" geocodes that text instead of using the
        // coordinates.
        if (!zipCode.equalsIgnoreCase("")) {
            locationQuery = Utils.buildZipSearchUrl(zipCode);
        } else if (addressQuery != null && addressQuery.length() > 0) {
            // The platform Geocoder blocks the calling thread here; when it finds nothing,
            // locationQuery keeps whatever it held before.
            LatLng latLng = getLatLngFromName(addressQuery,
                    WeeklySaleStoreActivity.this);
            if (latLng != null) {
                locationQuery = Utils.buildStoreSearchUrl(latLng.latitude, latLng.longitude);
            }
        } else if (coords != null && coords.length == 2) {
            locationQuery = Utils.buildStoreSearchUrl(coords[0], coords[1]);
        }
        // No request is made when there is no zip, no address and no coordinate pair, when either
        // coordinate is exactly 0.0, when the pair is the unknown mark 91/181, or when no URL was built.
        if (((zipCode.equalsIgnoreCase("")) && (addressQuery == null || addressQuery
                .length() <= 0))
                && (!(coords != null && coords.length == 2) || (coords[0] == 0.0 || coords[1] == 0.0) || (coords[0] == 91 && coords[1] == 181))
                || locationQuery == null || locationQuery.length() <= 0) {
            // No usable location: ask for location services when no position is known
            if ((coords == null
                    || coords.length == 2 && (coords[0] == 0.0 && coords[1] == 0.0 || coords[0] == 91 && coords[1] == 181))
                    && (NetworkUtils
                    .isNetworkAvailable((Context) WeeklySaleStoreActivity.this))) {
                // The prompt appears only when the position is missing, 0,0 or 91,181 and the
                // network is up; every other unusable case ends without a message.
                UtilsDialog
                        .showLocationPrompt(WeeklySaleStoreActivity.this);
            }
        } else {
            // The reply is handled by storeSearchHandler.
            AsyncParams params = new AsyncParams(locationQuery, this);
            params.setRequestCode(3);
            params.setRequestMethod(1);
            params.setResponseClass(StoreResults.class);

            RequestFromWebService<StoreResults> webRequest = new RequestFromWebService<StoreResults>(
                    storeSearchHandler, params);
            webRequest.execute(new Void[]{});
        }
    }

    /**
     * Asks the platform Geocoder for at most one match and returns its position, or null when
     * there is no match or the lookup throws IOException.
     */
    LatLng getLatLngFromName(String strAddress, Context context) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        android.location.Address location;
        LatLng p1;

        try {

            address = coder.getFromLocationName(strAddress, 1);
            if (address == null || address.size() == 0) {
                return null;
            }
            location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());
            return p1;

        } catch (IOException e) {
            GeLog.logDebug("Exception", "Exception :" + e.getMessage());
        }

        return null;
    }

    /**
     * Only the action successFromCitySearch is handled, and its response is parsed from a JSON
     * string; other actions are ignored.
     */
    @Override
    public void onSuccess(Object response, String action) {

        if (action.equals("successFromCitySearch")) {
            if (response != null) {
                Gson gson = new Gson();
                ResultModel model = gson.fromJson((String) response,
                        ResultModel.class);
            }
        }
    }

    /**
     * Logs the message with its code, shows both in a status dialog and hides the keyboard.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onFailure(String message, int Action) {

        GeLog.logDebug("Response Massage : ", message + "Code =" + Action);
        UtilsDialog.showStatusDialog(this, message, Action);
        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass()
                .getSimpleName();
    }

    /**
     * Clears the shared store-search flags, then finishes with result code 111 and a store_bundle
     * whose noStoreSet entry is set.
     */
    @Override
    public void onBackPressed() {

        Utils.isStoreSearchOpen = false;
        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
        GeConstants.isStoreSearchFlow = false;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(
                "noStoreSet",
                "noStoreSet");
        intent.putExtra("store_bundle", bundle);

        setResult(111, intent);
        finish();

    }

    @Override
    public void onPause() {

        super.onPause();

        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
    }

    /**
     * ButterKnife.inject has to run after the content view is set and before any view field is
     * used, because it fills searchEditText and storeListView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.GETheme);
        this.setTaggedContentView(
                R.layout.weeklysale_store_search_view, this.getClass());

        ButterKnife.inject(this);
        Utils.isStoreSearchOpen = true;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.main_header_selector);
            actionBar.setTitle(R.string.menu_title_find_store);
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeActionContentDescription(R.string.back);
            }
            actionBar.setHomeButtonEnabled(true);
        }

        // Binds an adapter over the still-empty storeList, so the list view has an adapter before
        // any search.
        storeAdapter = new MyStoreListViewAdapter(
                WeeklySaleStoreActivity.this, storeList);
        storeListView.setAdapter(storeAdapter);

        Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
        // Every editor action counts as a search and is tagged for tracking first; returning true
        // consumes the event.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                AppTagging.trackAction(
                        "stores",
                        "stores:functional store search",
                        GEApplication.getInstance()
                                .getString(
                                        R.string.action_search_store));
                searchByInput();
                return true;
            }
        });

        // Made modal so it takes input focus while it is shown.
        resultsPopup = new ListPopupWindow(this);
        resultsPopup.setModal(true);

        resultsPopup
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int pos,
                            long id) {

                        // Reads the picked match by position from searchResults, which
                        // geocodeHandler stored when it filled the popup.
                        double latitude = searchResults
                                .get(pos)
                                .getGeometry()
                                .getLocation()
                                .getLat()
                                .floatValue();
                        double longitude = searchResults
                                .get(pos)
                                .getGeometry()
                                .getLocation()
                                .getLng()
                                .floatValue();
                        // The chosen address replaces the typed text, and clearing zipCode makes
                        // searchStores use the coordinates.
                        searchEditText
                                .setText(searchResults.get(pos)
                                        .getFormattedAddress());
                        zipCode = "";
                        coordinates = new double[]{
                                latitude, longitude
                        };
                        searchStores();
                        resultsPopup.dismiss();
                    }

                });

        resultsPopup
                .setAnchorView(searchEditText);

    }

    /**
     * The home icon behaves like back, and every menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without setting a result, unlike onBackPressed, and plays a slide
            // animation.
            case R.id.btn_back:
                finish();
                overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_left);
                break;
            case R.id.btn_search:
                searchByInput();
                break;

            case R.id.btn_my_current_location:
                // Without GPS the user is prompted and no search runs.
                if (ValidationUtils.isGpsEnabled()) {
                    Utils.hideKeyboard(WeeklySaleStoreActivity.this, searchEditText);
                    storeList.clear();
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }

                    TrackCurrentLocation location = TrackCurrentLocation.getInstance();
                    // The coordinates are read right after updateLocation and before tracking
                    // stops, so they are whatever TrackCurrentLocation holds at that moment;
                    // searchStores treats 0.0 values and the 91,181 pair as unusable.
                    location.updateLocation();
                    if (searchQuery != null) {
                        searchQuery = null;
                    }
                    zipCode = "";
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    location.stopTracking();
                    coordinates = new double[]{
                            latitude, longitude
                    };
                    searchStores();

                } else {
                    UtilsDialog
                            .showLocationPrompt(WeeklySaleStoreActivity.this);

                }
                break;
        }
        // The base class onClick runs for every id, including after finish on the back button.
        super.onClick(v);
    }
}
