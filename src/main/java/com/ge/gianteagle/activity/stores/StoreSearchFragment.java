/*
 * Runs the store search screen: a zip code, a typed address or the device location becomes a store
 * search request, and the reply is shown in a list or map child fragment for one of two store
 * tabs. Input flows from submitSearch or useCurrentLocation into applySearchBundle, which builds
 * requestUrl; loadStores then sends the request. storeHandler files the reply in geResults or
 * getGoResults before showResultsFragment swaps in the child fragment. Typed addresses first go to
 * an online geocoder: one match searches at once, and several fill a suggestion popup. getGoMode
 * and mapMode choose the tab and the view; they are saved in onStop and restored in
 * onActivityCreated.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.stores.googleapi.Result;
import com.ge.gianteagle.activity.stores.googleapi.ResultModel;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.CustomButton;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;
import com.ge.gianteagle.webapi.storesearch.StoreResults;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.google.android.m4b.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TaggingAnnotation(section = "stores", pageName = "stores:store search")
public class StoreSearchFragment extends GEFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Default and reset value of the two pending points; storeHandler writes it back once a reply
     * for that tab arrives.
     */
    private static final LatLng ZERO_LAT_LNG = new LatLng(0, 0);
    /**
     * Static, so shared by every instance. Within this class these points are only reset, never
     * read.
     */
    public static LatLng pendingGetGoLatLng = ZERO_LAT_LNG;
    public static LatLng pendingLatLng = ZERO_LAT_LNG;
    /**
     * Put back to 2.0 by storeHandler after each reply for the GetGo tab. This class never reads
     * it.
     */
    public static float getGoSearchRadius = 2.0f;

    /**
     * Same rule as getGoSearchRadius, for the other tab.
     */
    public static float searchRadius = 2.0f;

    /**
     * These fields are assigned by the view injector in onCreateView and nulled by its reset.
     * Nothing here may touch them before that call.
     */
    ImageView getDirectionImage;
    RelativeLayout searchBar;
    EditText searchEditText;
    ImageView storeListButton;
    ImageView storeMapButton;
    CustomButton currentLocationButton;
    CustomTextView filterHintText;
    CustomTextView orText;

    /**
     * Shown when no results fragment is present; showResultsFragment hides it and
     * removeResultsFragment shows it again.
     */
    LinearLayout homeFragmentContainer;

    /**
     * True while the GetGo tab is selected. It picks the result set, the "GG" banner URL builders
     * and the child fragment class, and it is saved to shared preferences in onStop.
     */
    private boolean getGoMode;
    /**
     * True in map view. It also decides which of the two view toggles disableMapButton and
     * enableMapButton act on.
     */
    private boolean mapMode;
    /**
     * Asks the next showResultsFragment to slide and announce the change. Only the view toggles
     * set it; tab changes clear it, and so does each committed swap.
     */
    private boolean animateTransition;
    /**
     * The child fragment last placed by showResultsFragment. It is null after
     * removeResultsFragment, and onActivityResult forwards results to it.
     */
    private Fragment currentFragment;
    /**
     * One set per tab, created in onCreate. Each records the query and coordinates it was fetched
     * for, so refreshSearchState can tell when the set belongs to another search.
     */
    private StoreSearchResults geResults;
    private StoreSearchResults getGoResults;
    /**
     * Right-hand drawable of the search field, captured in onCreateView; onTouch uses its width
     * for the tap area.
     */
    private Drawable clearIcon;
    /**
     * A non-numeric address taken from a search bundle; applySearchBundle geocodes it on the
     * device.
     */
    private String pendingAddress;
    /**
     * Zip code of the current search, or empty for an address or coordinate search. It is stored
     * with each reply as that set's query.
     */
    private String searchQuery = "";
    /**
     * Built by applySearchBundle and sent by loadStores. When no branch builds a new URL, the old
     * value stays.
     */
    private String requestUrl;

    /**
     * Coordinates of the current search, stored with each reply. refreshSearchState compares the
     * latitude with the set's own to decide whether to search again.
     */
    private double searchLatitude = 0.0d;
    private double searchLongitude = 0.0d;
    /**
     * Modal list anchored to the search field, used only when the geocoder returns several
     * matches.
     */
    private ListPopupWindow suggestionPopup;
    /**
     * The geocoder matches in popup row order; onItemClick indexes it by row position.
     */
    private List<Result> searchResultList;
    /**
     * Latitude at index 0 and longitude at index 1, from the last bundle. Any bundle without a
     * point resets it to null.
     */
    private double[] latLngPoint = null;
    /**
     * Handles the online geocoder's reply for typed addresses.
     */
    private final WebServiceHandler<ResultModel> geocodeHandler = new WebServiceHandler<ResultModel>() {
        @Override
        public void onResult(AsyncResult<ResultModel> asyncResult) {
            // A reply that arrives after the fragment is detached is dropped, because the steps
            // below need getActivity and getString.
            if (!isAdded()) {
                return;
            }
            double lat = 0D;
            double lng = 0D;
            // An empty match list only shows a toast; the results fragment is still shown below.
            if (!asyncResult.getData().getResults().isEmpty()) {
                // A single match searches at once by its point. searchQuery is cleared first, so
                // applySearchBundle does not take its zip branch.
                if (asyncResult.getData().getResults().size() == 1) {
                    lat = asyncResult.getData().getResults().get(0).getGeometry().getLocation().getLat().floatValue();
                    lng = asyncResult.getData().getResults().get(0).getGeometry().getLocation().getLng().floatValue();
                    searchQuery = "";
                    searchLatitude = lat;
                    searchLongitude = lng;
                    Bundle searchBundle = new Bundle();
                    searchBundle.putDoubleArray("latlongpoint", new double[]{lat, lng});
                    applySearchBundle(searchBundle);
                } else {
                    // Several matches: each formatted address becomes a popup row, in the same
                    // order as searchResultList.
                    searchResultList = asyncResult.getData().getResults();
                    final List<String> addressStrList = new ArrayList<String>();
                    for (int i = 0; i < searchResultList.size(); i++) {
                        addressStrList.add(searchResultList.get(i).getFormattedAddress());
                    }
                    ArrayAdapter<String> listPopupAdapter = new ArrayAdapter<String>(
                            getActivity(),
                            R.layout.list_view_item_layout,
                            addressStrList);
                    // The popup is shown once so its list view exists for measuring, then
                    // dismissed and shown again at the new height.
                    suggestionPopup.setAdapter(listPopupAdapter);
                    suggestionPopup.show();
                    // measure(0, 0) passes unspecified specs in both directions, so the first row
                    // reports its natural height. The list's divider height is added to get the
                    // height of one row.
                    View item = listPopupAdapter.getView(0, null, suggestionPopup.getListView());
                    item.measure(0, 0);
                    int measuredHeight = item.getMeasuredHeight()
                            + suggestionPopup.getListView().getDividerHeight();
                    suggestionPopup.dismiss();
                    // Size the popup to show at most seven rows
                    int height = (searchResultList.size() > 7) ?
                            (measuredHeight * 7 + item.getMeasuredHeight() / 2) : (measuredHeight * searchResultList
                            .size() + item.getMeasuredHeight() / 2);
                    // Example: a 40 px row with a 2 px divider gives 42 per row. Ten matches give
                    // 42*7 + 20 = 314, and three give 42*3 + 20 = 146; both include the extra half
                    // row.
                    suggestionPopup.setHeight(height);
                    suggestionPopup.show();
                }
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.text_no_address_found),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after every non-empty outcome, before any store request started above has
            // replied. It therefore shows the tab's set as it stands, and the store reply swaps
            // the fragment again.
            showResultsFragment();
            enableMapButton();
        }

        @Override
        public void onFailure(AsyncResult<ResultModel> result) {
            // The failure dialog is shown only while the fragment is attached; the fragment and
            // toggles stay as they were.
            if (isAdded()) {
                UtilsDialog.showMessage(getActivity(), GEApplication.getInstance().getString(R.string.request_failed));
            }
        }
    };

    /**
     * Results go into the set of the tab that sent the request (getGoRequest), whichever tab is
     * shown when the response arrives. A null store list changes nothing and shows no fragment.
     */
    private WebServiceHandler<StoreResults> storeHandler(final boolean getGoRequest) {
        return new WebServiceHandler<StoreResults>() {

            @Override
            public void onResult(AsyncResult<StoreResults> asyncResult) {
                if (asyncResult.getData().getResults() != null) {
                    // Populate stores
                    if (getGoRequest) {
                        // The set records searchQuery and the search coordinates as they are when
                        // the reply arrives, not when the request was sent. The tab's pending
                        // point and radius go back to their defaults.
                        updateGetGoStores(asyncResult.getData().getResults());
                        getGoSearchRadius = 2.0f;
                        pendingGetGoLatLng = ZERO_LAT_LNG;
                    } else {
                        updateGeStores(asyncResult.getData().getResults());
                        searchRadius = 2.0f;
                        pendingLatLng = ZERO_LAT_LNG;
                    }
                    showResultsFragment();
                    enableMapButton();
                }
            }

            @Override
            public void onFailure(AsyncResult<StoreResults> result) {
                // A failed request still swaps in a results fragment, but greys out the view
                // toggle for the current mode.
                showResultsFragment();
                disableMapButton();
            }
        };
    }

    /**
     * Asks the platform Geocoder for at most one match, blocking the calling thread. Returns null
     * when there is no match or when the lookup throws an IOException, which is only logged.
     */
    private static LatLng geocodeAddress(String strAddress, Context ctx) {
        Geocoder coder = new Geocoder(ctx);
        List<Address> addressList;
        LatLng latLon = null;
        try {
            addressList = coder.getFromLocationName(strAddress, 1);
            if (addressList != null && addressList.size() != 0) {
                Address location = addressList.get(0);
                location.getLatitude();
                location.getLongitude();
                latLon = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (IOException e) {
            GeLog.logError("Exception", "Exception :" + e.getMessage());
        }
        return latLon;
    }

    /**
     * Turns a bundle into requestUrl and then calls loadStores. Order of precedence: a non-empty
     * searchQuery (set here from a digits-only address), then a pending address geocoded on the
     * device, then a two-element point. Each branch uses the "GG" banner builder when getGoMode is
     * set.
     */
    private void applySearchBundle(Bundle bundle) {
        String address = null;
        if (bundle != null) {
            // A bundle without "address" yields an empty string, and one without "latlongpoint"
            // yields null, replacing any earlier point.
            address = bundle.getString("address", "");
            latLngPoint = bundle.getDoubleArray("latlongpoint");
        }
        if (address != null && address.length() > 0) {
            //Check if the search is by zip code,then directly search
            if (address.matches("[0-9]+")) {
                try {
                    searchQuery = address;
                    pendingAddress = "";
                    // A zip search is logged as a term search that carries the query.
                    trackSearchEvent(true);
                } catch (NumberFormatException e) {
                    GeLog.logError("Exception", "Exception :" + e.getMessage());
                    searchQuery = "";
                }
            } else {
                pendingAddress = address;
                searchQuery = "";
            }
        }
        // Callers that search by coordinates clear searchQuery first; a zip left over from an
        // earlier search would otherwise take this branch.
        if (!searchQuery.equalsIgnoreCase("")) {
            if (getGoMode) {
                requestUrl = Utils.buildZipBannerSearchUrl(searchQuery, "GG");
            } else {
                requestUrl = Utils.buildZipSearchUrl(searchQuery);
            }
        } else if (pendingAddress != null && pendingAddress.length() > 0) {
            // Runs Geocoder on this thread. With no match, requestUrl keeps its previous value.
            LatLng latlng = geocodeAddress(pendingAddress, getActivity());
            if (latlng != null) {
                if (getGoMode) {
                    requestUrl = Utils.buildStoreSearchUrlForBanner(
                            latlng.latitude,
                            latlng.longitude,
                            "GG");
                } else {
                    requestUrl = Utils.buildStoreSearchUrl(
                            latlng.latitude,
                            latlng.longitude);
                }
            }
        } else if (latLngPoint != null && latLngPoint.length == 2) {
            // Only a point with exactly two entries is used, in latitude-then-longitude order.
            if (getGoMode) {
                requestUrl = Utils.buildStoreSearchUrlForBanner(
                        latLngPoint[0],
                        latLngPoint[1],
                        "GG");
            } else {
                requestUrl = Utils.buildStoreSearchUrl(latLngPoint[0],
                        latLngPoint[1]);
            }
        }
        // Called even when no branch built a URL; loadStores decides whether anything is sent.
        loadStores();
    }

    /**
     * Switches to map view: the list toggle replaces the map toggle, the search bar is anchored to
     * its left, and the direction image is shown but disabled. The flag decides only whether the
     * child fragment is swapped now. restoreViewState passes false, so there only the controls and
     * mode change.
     */
    private void setSearchBarCollapsed(boolean expanded) {
        getDirectionImage.setVisibility(View.VISIBLE);
        getDirectionImage.setEnabled(false);
        storeMapButton.setVisibility(View.GONE);
        storeListButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        // addRule for a verb replaces any earlier anchor for that verb, so switching views back
        // and forth leaves one LEFT_OF rule.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_storeList);
        searchBar.setLayoutParams(layoutParams);
        mapMode = true;
        // The next swap slides in from the right and announces map view.
        animateTransition = true;

        if (expanded) {
            showResultsFragment();
        }
    }

    /**
     * With GPS on, this clears the search text and the current tab's set. It asks
     * TrackCurrentLocation to update, reads its coordinates and searches around that point. With
     * GPS off, it only removes the results fragment. The flag adds the locate-store event; the
     * search runs either way.
     */
    private void useCurrentLocation(boolean loadStores) {
        if (ValidationUtils.isGpsEnabled()) {
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            Utils.hideKeyboard(getActivity(), searchEditText);
            TrackCurrentLocation location = TrackCurrentLocation.getInstance();
            location.updateLocation();
            resetResults();
            searchQuery = "";
            searchLongitude = location.getLongitude();
            // A reading of exactly 0,0 is treated by loadStores as no point, so no request is sent
            // for it.
            searchLatitude = location.getLatitude();
            Bundle bundle = new Bundle();
            bundle.putDoubleArray("latlongpoint", new double[]{searchLatitude, searchLongitude});
            applySearchBundle(bundle);
            if (loadStores) {
                trackSearchEvent(false);
            }
        } else {
            removeResultsFragment();
        }
    }

    /**
     * Every call logs the locate-store event; a term search first also logs searchQuery as the
     * store search term.
     */
    private void trackSearchEvent(boolean isTerm) {
        if (isTerm) {
            AppTagging.trackStoreSearch("event.store_search", "store_search_term", searchQuery, "stores");
        }
        AppTagging.trackEventDetail("stores:store search", "event.locate_store");
    }

    /**
     * Reads the saved tab and view as strings. Anything other than "true", in any case, reads as
     * false, so the default is the tv_ge tab in list view. mapMode is set before the tab is
     * selected, so a search that starts while selecting the tab already uses the saved view.
     */
    private void restoreViewState() {
        getGoMode = Boolean.valueOf(Utils.getSharedPref("storesearch_getgo_view", "false"));
        mapMode = Boolean.valueOf(Utils.getSharedPref("storesearch_map_view", "false"));
        if (getGoMode) {
            selectGetGoTab();
        } else {
            selectGeTab();
        }
        if (mapMode) {
            setSearchBarCollapsed(false);
        }
    }

    /**
     * Styles the location button and the two hint texts in code. The button gets 13 sp text,
     * padding in raw pixels and a 35 dp height converted with the display density; at density 2.0
     * it is 70 px tall. The typefaces are loaded by file name.
     */
    private void styleButtons() {
        currentLocationButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        currentLocationButton.setPadding(15, 5, 15, 5);
        currentLocationButton.setBackgroundResource(R.drawable.selectedbtn_background);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        currentLocationButton.getLayoutParams().height = (int) (35f * metrics.density);
        currentLocationButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        filterHintText.setTextColor(getActivity().getResources().getColor(R.color.custom_grey));
        orText.setTextColor(getActivity().getResources().getColor(R.color.custom_grey));

        currentLocationButton.applyTypeface(getActivity(), "gotham-bold.otf");
        filterHintText.applyTypeface(getActivity(), "Gotham-Medium.otf");
        orText.applyTypeface(getActivity(), "Gotham-Medium.otf");

    }

    /**
     * Marks tv_getgo as selected (pressed background, not clickable) and tv_ge as the other tab,
     * then reloads for the new tab. The tab views are looked up on the activity, so this needs the
     * fragment attached and those views in the activity's layout.
     */
    private void selectGetGoTab() {
        TextView getGoTextView = (TextView) getActivity().findViewById(R.id.tv_getgo);
        getGoTextView.setBackgroundResource(R.drawable.btn_stores_states_pressed);
        getGoTextView.setTextColor(getResources().getColor(
                R.color.get_go_secondary_color));
        getGoTextView.setFocusable(true);
        getGoTextView.setClickable(false);
        TextView geTextView = (TextView) getActivity().findViewById(R.id.tv_ge);
        geTextView.setBackgroundResource(R.color.get_go_secondary_color);
        geTextView.setTextColor(getResources().getColor(R.color.white));
        geTextView.setFocusable(true);
        geTextView.setClickable(true);
        getGoMode = true;
        // Tab changes never animate; only the view toggles do.
        animateTransition = false;
        refreshSearchState();
    }

    /**
     * Mirror of selectGetGoTab with the two tab views swapped.
     */
    private void selectGeTab() {
        TextView tvGeMapView = (TextView) getActivity().findViewById(R.id.tv_ge);
        tvGeMapView.setBackgroundResource(R.drawable.btn_stores_states_pressed);
        tvGeMapView.setTextColor(getResources().getColor(R.color.get_go_secondary_color));
        tvGeMapView.setClickable(false);
        tvGeMapView.setFocusable(true);
        TextView tvGetGoMapView = (TextView) getActivity().findViewById(R.id.tv_getgo);
        tvGetGoMapView.setBackgroundResource(R.color.get_go_secondary_color);
        tvGetGoMapView.setTextColor(getResources().getColor(R.color.white));
        tvGetGoMapView.setClickable(true);
        tvGetGoMapView.setFocusable(true);
        getGoMode = false;
        animateTransition = false;
        refreshSearchState();
    }

    /**
     * Switches to list view, the reverse of setSearchBarCollapsed. It hides the direction image,
     * anchors the bar left of the map toggle and clears mapMode, then always swaps the fragment
     * with a slide from the left.
     */
    private void collapseSearchBar() {
        getDirectionImage.setVisibility(View.GONE);
        storeMapButton.setVisibility(View.VISIBLE);
        storeListButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_storeMap);
        searchBar.setLayoutParams(layoutParams);
        animateTransition = true;
        mapMode = false;
        showResultsFragment();
    }

    /**
     * Decides after a tab change whether a new request is needed. Empty text starts a location
     * search without the extra event. Otherwise it searches again when the tab's set is empty, was
     * fetched for another zip query, or was fetched for another latitude; if none applies, it
     * shows the kept set. The tests use the fields of the last search, not the field's text.
     * Example: a GE set kept for zip 15222 at latitude 0, with searchQuery 15222 and
     * searchLatitude 0, passes every test and is shown as is.
     */
    private void refreshSearchState() {
        String query = searchEditText.getText().toString();
        if (query.isEmpty()) {
            useCurrentLocation(false);
        } else if (query.length() > 0) {
            if ((getGoMode && !getGoResults.hasResults()) || (!getGoMode && !geResults.hasResults())) {
                submitSearch();
            } else if (getGoMode && getGoResults.hasResults() && !searchQuery.equalsIgnoreCase(getGetGoResults().getQuery())) {
                submitSearch();
            } else if (!getGoMode && geResults.hasResults() && !searchQuery.equalsIgnoreCase(getGeResults().getQuery())) {
                submitSearch();
            } else if (getGoMode && getGoResults.hasResults() && searchLatitude != getGetGoResults().getLatitude()) {
                submitSearch();
            } else if (!getGoMode && geResults.hasResults() && searchLatitude != getGeResults().getLatitude()) {
                submitSearch();
            } else {
                showResultsFragment();
            }

        } else {
            removeResultsFragment();
            Utils.showToast(getActivity(), getActivity().getString(R.string.zip_validation_failed));
        }
    }

    /**
     * Only when a child fragment is present: shows the home container again, removes the child,
     * forgets it and clears the current tab's set. The view toggle is greyed out in every case.
     */
    private void removeResultsFragment() {
        if (currentFragment != null) {
            homeFragmentContainer.setVisibility(View.VISIBLE);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
            currentFragment = null;
            resetResults();
        }
        disableMapButton();
    }

    /**
     * Always creates a new child fragment for the current tab and view and replaces whatever sits
     * in store_fragment_container. The home container is hidden first, even when the activity is
     * gone and no transaction follows.
     */
    private void showResultsFragment() {
        String fragmentTag;
        homeFragmentContainer.setVisibility(View.GONE);
        if (getGoMode) {
            if (mapMode) {
                currentFragment = new GetGoStoresMapFragment();
                fragmentTag = "mapviewfragment";
            } else {
                currentFragment = new GetGoStoresListFragment();
                fragmentTag = "listviewfragment";
            }
        } else {
            if (mapMode) {
                currentFragment = new GEStoresMapFragment();
                fragmentTag = "mapviewfragment";
            } else {
                currentFragment = new GEStoresListFragment();
                fragmentTag = "listviewfragment";
            }
        }

        if ((getActivity() != null) && (getActivity().getFragmentManager() != null)) {
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            // Map view slides in from the right and list view from the left, and the change is
            // announced for accessibility services.
            if (animateTransition) {
                if (mapMode) {
                    ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_right);
                    AccessibilityUtils.announce(homeFragmentContainer, GEApplication.getInstance().getResources().getString(R.string.map_view));
                } else {
                    ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
                    AccessibilityUtils.announce(homeFragmentContainer, GEApplication.getInstance().getResources().getString(R.string.list_view));
                }
            }

            // The activity title follows the view type, not the tab.
            if (currentFragment instanceof GEStoresMapFragment || currentFragment instanceof GetGoStoresMapFragment) {
                getActivity().setTitle(GEApplication.getInstance().getResources().getString(R.string.map_title));
            } else if (currentFragment instanceof GEStoresListFragment || currentFragment instanceof GetGoStoresListFragment) {
                getActivity().setTitle(GEApplication.getInstance().getResources().getString(R.string.list_title));
            }
            ft.replace(R.id.store_fragment_container, currentFragment, fragmentTag);
            // commitAllowingStateLoss lets this run from network callbacks after the activity has
            // saved its state. The swap is then lost if that state is restored.
            ft.commitAllowingStateLoss();
            // Cleared so that only the one swap after a view toggle animates.
            animateTransition = false;
        }
    }

    /**
     * Shared entry for the search button and the keyboard action. The text is trimmed and written
     * back to the field. Digits-only text goes to searchByZip, other text goes to the online
     * geocoder, and empty text does nothing.
     */
    private void submitSearch() {
        Utils.hideKeyboard(getActivity(), searchEditText);
        if(AccessibilityUtils.isAccessibilityEnabled()){
            searchEditText.clearFocus();
        }
        String text = searchEditText.getText().toString().trim();
        searchEditText.setText(text);
        if (text.length() > 0) {
            //check if the search is by zip code,then directly search
            if (text.matches("[0-9]+")) {
                searchByZip();
            } else {
                requestGeocodeAddress();
            }
        }
    }

    /**
     * Sends the typed text, URI-encoded, appended to the geocoder URL; the reply goes to
     * geocodeHandler. Without a network, nothing is sent and no message is shown.
     */
    private void requestGeocodeAddress() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String text = searchEditText.getText().toString();
            AsyncParams params = new AsyncParams(UrlConstants.geocoderUrl + Uri.encode(text), getActivity());
            params.setMethod(2);
            params.setResponseClass(ResultModel.class);
            params.setRequestMethod(1);

            RequestFromWebService<ResultModel> getSearchStoreQuery = new RequestFromWebService<ResultModel>(
                    geocodeHandler, params);
            getSearchStoreQuery.execute();
        }
    }

    /**
     * Needs at least five characters; shorter input only shows the validation toast, so "1522" is
     * rejected and "15222" searches. If the tab's set already belongs to this zip and has results,
     * it is shown again. Otherwise the set is cleared and a new zip search runs through
     * applySearchBundle.
     */
    private void searchByZip() {
        String zip = searchEditText.getText().toString();
        if (zip.length() > 4) {
            Utils.hideKeyboard(getActivity(), searchEditText);
            Bundle bundle = new Bundle();
            bundle.putString("address", zip);
            String currentQuery;
            boolean hasResults;
            if (getGoMode) {
                currentQuery = getGoResults.getQuery();
                hasResults = getGoResults.hasResults();
            } else {
                currentQuery = geResults.getQuery();
                hasResults = geResults.hasResults();
            }
            if (currentQuery.equals(zip)) {
                if (hasResults) {
                    showResultsFragment();
                } else {
                    resetResults();
                    applySearchBundle(bundle);
                }
            } else {
                resetResults();
                applySearchBundle(bundle);
            }
        } else {
            Utils.showToast(getActivity(), getActivity().getString(R.string.zip_validation_failed));
        }
    }

    /**
     * Sends only when requestUrl is set and there is a zip query, a pending address, or a point
     * with both coordinates non-zero. The request uses storeHandler bound to the tab current now.
     * Offline, nothing is sent.
     */
    private void loadStores() {
        if ((!searchQuery.equalsIgnoreCase("") || (pendingAddress != null && pendingAddress.length() > 0)
                || (latLngPoint != null && latLngPoint.length == 2 && latLngPoint[0] != 0
                && latLngPoint[1] != 0)) && requestUrl != null && requestUrl.length() > 0) {

            AsyncParams params = new AsyncParams(requestUrl, getActivity());
            params.setMethod(3);
            params.setRequestMethod(1);

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (!searchQuery.equalsIgnoreCase("") || (pendingAddress != null && pendingAddress.length() > 0)) {
                    params.setResponseClass(StoreResults.class);

                    RequestFromWebService<StoreResults> getSearchStoreQuery = new RequestFromWebService<StoreResults>(
                            storeHandler(getGoMode), params);
                    getSearchStoreQuery.execute();
                } else {
                    // Skip out-of-range coordinates
                    if (latLngPoint[0] != 91 && latLngPoint[1] != 181) {
                        params.setResponseClass(StoreResults.class);

                        RequestFromWebService<StoreResults> getSearchStoreQuery = new RequestFromWebService<StoreResults>(
                                storeHandler(getGoMode), params);
                        getSearchStoreQuery.execute();
                    }
                }
            }
        } else if (latLngPoint == null ||
                (latLngPoint.length == 2 && latLngPoint[0] == 0.0 && latLngPoint[1] == 0.0)) {
            // Example: a point of {0, 0}, with no query or pending address and a network
            // available, fails the first test and matches this one. The toggle is greyed and the
            // location prompt appears instead of a request.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                disableMapButton();
                UtilsDialog.showLocationPrompt(getActivity());
            }
        }
    }

    /**
     * Acts on the toggle shown for the current mode: the list toggle in map view, the map toggle
     * in list view. It sets half opacity and disables it; enableMapButton restores full opacity on
     * the same toggle.
     */
    private void disableMapButton() {
        if (mapMode) {
            storeListButton.setEnabled(false);
            storeListButton.setAlpha(0.5f);
        } else {
            storeMapButton.setEnabled(false);
            storeMapButton.setAlpha(0.5f);
        }
    }

    private void enableMapButton() {
        if (mapMode) {
            storeListButton.setEnabled(true);
            storeListButton.setAlpha(1.0f);
        } else {
            storeMapButton.setEnabled(true);
            storeMapButton.setAlpha(1.0f);
        }
    }

    /**
     * Fetch the store fuel preference.
     */
    private void loadFuelPreference() {
        // The flag is stored as a string. Without it, selectedFuel falls back to "Unleaded".
        GeConstants.fuelPreferenceSet = Boolean.valueOf(Utils.getSharedPref(
                "isFuelPreferenceSet", "false"));
        // The saved fuel type is read only when the flag parses as true. Otherwise the default is
        // set, even if a fuel type was saved.
        if (GeConstants.fuelPreferenceSet) {
            GeConstants.selectedFuel = Utils.getSharedPref("fuel_preference",
                    "Unleaded");
        } else {
            GeConstants.selectedFuel = "Unleaded";
        }
    }

    /**
     * Clears only the filters of the current tab's set; the other tab's set keeps its filters.
     */
    public void refreshResults() {
        if (getGoMode) {
            getGoResults.clearFilters();
        } else {
            geResults.clearFilters();
        }
    }

    /**
     * Stores the list with the searchQuery and coordinates current at call time;
     * refreshSearchState later compares against these.
     */
    public void updateGeStores(List<LocationAndDistance> list) {
        geResults.setResults(list);
        geResults.setQuery(searchQuery);
        geResults.setLatitude(searchLatitude);
        geResults.setLongitude(searchLongitude);
    }

    /**
     * Goes to the set of the tab shown at call time, whereas updateGeStores and updateGetGoStores
     * name their set.
     */
    public void updateStoresWithNames(List<String> names,
                                      List<LocationAndDistance> list) {
        if (getGoMode) {
            getGoResults.setSearchResults(names, list);
        } else {
            geResults.setSearchResults(names, list);
        }
    }

    /**
     * Has an effect only while the GetGo tab is shown; on the other tab the call is ignored.
     */
    public void setGetGoFuelSort(boolean fuelSort) {
        if (getGoMode) {
            getGoResults.setFuelSort(fuelSort);
        }
    }

    public StoreSearchResults getGeResults() {
        return geResults;
    }

    public void updateGetGoStores(List<LocationAndDistance> storesResults) {
        getGoResults.setResults(storesResults);
        getGoResults.setQuery(searchQuery);
        getGoResults.setLatitude(searchLatitude);
        getGoResults.setLongitude(searchLongitude);
    }

    public StoreSearchResults getGetGoResults() {
        return getGoResults;
    }

    /**
     * Clears the current tab's set only. It runs before each new zip or location search and when
     * onTouch detects a tap on the clear icon.
     */
    public void resetResults() {
        if (getGoMode) {
            getGoResults.clearAll();
        } else {
            geResults.clearAll();
        }
    }

    /**
     * Runs after onCreateView, once the activity and its tab views exist. Restoring the tab can
     * already start a search. The location search that follows runs and is logged only when GPS is
     * on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        restoreViewState();
        useCurrentLocation(true);

    }

    /**
     * Results of the screens the list or map started for the activity, such as a store's details,
     * go on to the list or map shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The injector's listeners route every bound click here. The two toggles switch view, and both
     * location buttons search by GPS or prompt when it is off. Tab clicks act only when they
     * change the tab. A view's tag, if set, is logged as a link click after the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_storeMap:
                setSearchBarCollapsed(true);
                break;
            case R.id.iv_storeList:
                collapseSearchBar();
                break;
            case R.id.currentLocationBtn:
            case R.id.currentLocationBtn_et:
                if (ValidationUtils.isGpsEnabled()) {
                    useCurrentLocation(true);
                } else {
                    UtilsDialog.showLocationPrompt(getActivity());
                }
                break;
            case R.id.btn_et_searchstore:
                submitSearch();
                break;
            case R.id.tv_ge:
                if (getGoMode) {
                    selectGeTab();
                }
                break;
            case R.id.tv_getgo:
                if (!getGoMode) {
                    selectGetGoTab();
                }
                break;
        }
        if (view.getTag() != null) {
            AppTagging.trackLinkClick("stores", "stores:store search", (String) view.getTag());
        }
    }

    /**
     * Both sets are created before any view exists and are not saved to the bundle, so a recreated
     * fragment starts with empty sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geResults = new StoreSearchResults();
        getGoResults = new StoreSearchResults();
    }

    /**
     * Inflates the layout and binds its views through ButterKnife. That binding must come before
     * styleButtons and the listeners, which use the bound fields. Also sets up the suggestion
     * popup, the action bar and the fuel globals.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_search, container, false);
        setHasOptionsMenu(true);
        ButterKnife.inject(this, view);
        styleButtons();

        searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Every editor action, Enter key events included, submits the search;
                        // returning true consumes it.
                        submitSearch();
                        return true;
                    }
                });
        suggestionPopup = new ListPopupWindow(getActivity());
        suggestionPopup.setModal(true);

        suggestionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchResultList, which matches the row order of the popup
                // adapter. Picking a row puts its address in the field and searches by its point,
                // the same way a single geocode match does.
                double lat = searchResultList.get(position).getGeometry().getLocation().getLat().floatValue();
                double lng = searchResultList.get(position).getGeometry().getLocation().getLng().floatValue();
                searchEditText.setText(searchResultList.get(position).getFormattedAddress());
                searchQuery = "";
                searchLatitude = lat;
                searchLongitude = lng;
                Bundle searchBundle = new Bundle();
                searchBundle.putDoubleArray("latlongpoint", new double[]{lat, lng});
                applySearchBundle(searchBundle);
                suggestionPopup.dismiss();
            }
        });
        suggestionPopup.setAnchorView(searchEditText);

        // Index 2 of getCompoundDrawables is the right-hand drawable, captured once for the width
        // test in onTouch.
        clearIcon = searchEditText.getCompoundDrawables()[2];

        Utils.setupActionBarWithTitle(getActivity(), R.drawable.ic_find_stores_selected, 2130837726, R.string.locate_store);
        loadFuelPreference();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        Utils.hideKeyboard(getActivity(), searchEditText);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only the first item is hidden, and only when the menu has one; the other items keep
        // their visibility.
        if (menu.size() > 0) {
            MenuItem overFlowItem = menu.getItem(0);
            overFlowItem.setVisible(false);
        }
    }

    @Override
    public void onStop() {
        // Saved as strings before super.onStop; restoreViewState parses them back.
        Utils.saveSharedPref("storesearch_getgo_view", String.valueOf(getGoMode));
        Utils.saveSharedPref("storesearch_map_view", String.valueOf(mapMode));
        super.onStop();
    }

    /**
     * On finger-up, an x beyond the width minus the right padding minus the icon width lands on
     * the clear icon and clears the current tab's set. Example: width 600, padding 20 and icon 48
     * give x > 532. Returning false lets the field still handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (searchEditText.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() > searchEditText.getWidth() - searchEditText.getPaddingRight()
                        - clearIcon.getIntrinsicWidth()) {
                    resetResults();
                }
            }
        }
        return false;
    }
}
