/*
 * Shows store search results as markers on a map and lets the user get directions to a tapped
 * store. Results come in through loadResults and the inherited lists. updateList, called from
 * onStart, clears any selection and redraws the markers, and showStoreMap positions the camera
 * once the map has loaded. Tapping a marker stores a directions URL in GeConstants.geDirectionsUrl
 * and enables the directions button, and tapping the map clears both. The button adds the device
 * location to that URL and opens it. Camera moves are written to static fields of
 * StoreSearchFragment so a later redraw can restore the same view.
 */
package com.ge.gianteagle.activity.stores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.storesearch.Address;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;
import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapView;
import com.google.android.m4b.maps.MapsInitializer;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

/**
 * Inherits searchResults, displayedStores, filtered, loadResults, openFilter, hideFilterBar and
 * updateFilterLabel. Its own onClick handles the filter bar id.
 */
public class GEStoresMapFragment extends GEStoreSearchResultsHandler
        implements View.OnClickListener {

    /** The map view. */
    MapView mapView;

    /** The map. */
    private GoogleMap map;

    /** The info window shown for store markers. */
    private MapStoreInfoWindow infoWindow;

    /** The parent search fragment. */
    private StoreSearchFragment searchFragment;

    /** The directions button. */
    private ImageView directionsButton;

    /**
     * Builds the display text for an address.
     *
     * @param address the address
     * @param multiLine the multi line
     * @return the string
     */
    private String buildAddressText(Address address, boolean multiLine) {
        // Example: line one "1 Main St", city "Springfield", state "PA" and zip "15000" give "1
        // Main St,Springfield, PA 15000" on one line, or "1 Main St,Springfield", a line break,
        // then "PA 15000" in multi-line form. No space follows the first comma in either form.
        StringBuilder addressText_sb = new StringBuilder(address.getLineOne());
        addressText_sb.append(',');
        addressText_sb.append(address.getCity());
        if (multiLine){
            addressText_sb.append('\n');
        }else {
            addressText_sb.append(',');
            addressText_sb.append(' ');
        }
        addressText_sb.append(address.getState().getAbbreviation());
        addressText_sb.append(' ');
        addressText_sb.append(address.getZip());
        return addressText_sb.toString();
    }

    /**
     * Adds a marker for the store to the map.
     *
     * @param storeResult the store result
     * @param bounds the bounds
     */
    private void addStoreMarker(LocationAndDistance storeResult, LatLngBounds.Builder bounds){
        // Two option sets share the title and position. The one added to the map carries the store
        // icon and the two-line address. The single-line version is only handed to the info
        // window.
        String title = storeResult.getLocation().getName();
        Address address = storeResult.getLocation().getAddress();
        //Info window marker options
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(title);
        markerOptions.snippet(buildAddressText(address, false));
        LatLng storeLoc = new LatLng(address.getCoordinates().getLatitude(), address.getCoordinates().getLongitude());
        markerOptions.position(storeLoc);
        // Only stores that get a marker are added to the bounds here, so the camera frames the
        // displayed stores.
        bounds.include(storeLoc);
        //Regular marker options
        MarkerOptions markerOptionsRegularMaker = new MarkerOptions();
        // The icon depends on whether the store number matches a favourite store number; see
        // setMarkerIcon.
        setMarkerIcon(markerOptionsRegularMaker, storeResult.getLocation().getNumber().getValue());
        markerOptionsRegularMaker.title(title);
        markerOptionsRegularMaker.snippet(buildAddressText(address, true));
        markerOptionsRegularMaker.position(storeLoc);
        Marker storeMarker = map.addMarker(markerOptionsRegularMaker);

        // The info window stores the single-line options and the location, keyed by the value of
        // storeMarker.getId().
        infoWindow.addStore(storeMarker.getId(), markerOptions, storeResult.getLocation());
    }

    /**
     * Adds each store to the bounds.
     *
     * @param bounds the bounds
     */
    private void includeStoresInBounds(LatLngBounds.Builder bounds){
        // Walks every search result, not just the displayed ones, and adds no markers. This lets
        // showStoreMap frame the whole result set when nothing is displayed.
        for (LocationAndDistance storeResult : searchResults){
            Address address = storeResult.getLocation().getAddress();
            bounds.include(new LatLng(address.getCoordinates().getLatitude(), address.getCoordinates().getLongitude()));
        }
    }

    /**
     * Set marker icon depending on the selected store and selected sub category.
     * @param storeLocatorMarkerOptions the marker options to set the icon on
     * @param storeID the store id
     */
    private void setMarkerIcon(MarkerOptions storeLocatorMarkerOptions, int storeID) {
        int markerRes;
        boolean marker_myStore = false;
        boolean marker_selectedStore = false;

        // Favourite highlighting applies only while the user stays signed in; otherwise every
        // store gets the default icon.
        if(GEApplication.getKeepSignedIn()){
            // A store matches when its id, written as a decimal string, equals geFavouriteStoreNumber or
            // mdFavouriteStoreNumber.
            marker_myStore = GeConstants.geFavouriteStoreNumber != null && GeConstants.geFavouriteStoreNumber.equals(String.valueOf(storeID));

            if(GeConstants.mdFavouriteStoreNumber != null){
                marker_selectedStore = GeConstants.mdFavouriteStoreNumber.equals(String.valueOf(storeID));
            }
        }

        // Either favourite number matching is enough for the highlighted icon. For example, store
        // 123 with geFavouriteStoreNumber "123" gets it.
        if(marker_myStore || marker_selectedStore) {
            // highlighted store marker
            markerRes = 2130837722;
        }else{
            // default store marker
            markerRes = 2130837801;
        }

        // The decoded resource bitmap is copied into a mutable ARGB_8888 bitmap before it becomes
        // the marker descriptor.
        storeLocatorMarkerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), markerRes)
                        .copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Clears the selected store and disables the directions button.
     */
    private void applyFilter(){

        // With geDirectionsUrl null, the directions button's click handler disables the button instead
        // of opening directions.
        GeConstants.geDirectionsUrl = null;
        GeConstants.debugLogging = false;
        // The button stays disabled until a marker is tapped again; see setMapListeners.
        directionsButton.setEnabled(false);

    }

    /**
     * Creates the store markers on the map.
     */
    private void showStoreMap(){
        // A new info window is created and attached on every redraw, so stores registered on the
        // previous one are dropped along with the old markers.
        infoWindow = new MapStoreInfoWindow(getActivity(), false);
        map.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter)infoWindow);
        map.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener)infoWindow);
        // Clearing removes all markers before the displayed stores are added again, so a redraw
        // never duplicates markers.
        map.clear();
        infoWindow.clearStores();
        // With displayedStores null, nothing is drawn and no camera callback is set.
        if (displayedStores != null) {
            final CameraUpdate update;
            // With no search results there is nothing to frame. The camera centres on the device
            // location after TrackCurrentLocation is asked to refresh it.
            if (searchResults.isEmpty()) {
                TrackCurrentLocation currentLocation = TrackCurrentLocation
                        .getInstance();
                currentLocation.updateLocation();
                update = CameraUpdateFactory.newLatLng(new LatLng(currentLocation
                        .getLatitude(), currentLocation.getLongitude()));
            }else {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                // Empty displayedStores with some results frames all results, with no markers or
                // marker listeners. Otherwise markers and their listeners are added. Either way
                // the builder holds at least one point, which LatLngBounds.Builder.build requires.
                if (displayedStores.isEmpty()) {
                    includeStoresInBounds(bounds);
                } else {
                    setMapListeners();
                    for (LocationAndDistance storeResult : displayedStores){
                        addStoreMarker(storeResult, bounds);
                    }
                }
                // 10 is the padding in pixels between the bounds and the map edges.
                update = CameraUpdateFactory.newLatLngBounds(bounds.build(), 10);
            }
            //start map
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    // A searchRadius other than exactly 2 is treated as a saved zoom and restores
                    // the last viewed target at that zoom. Exactly 2 uses the update computed
                    // above.
                    if(StoreSearchFragment.searchRadius != 2){
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(StoreSearchFragment.pendingLatLng, StoreSearchFragment.searchRadius));
                    }else{
                        map.moveCamera(update);
                    }


                    //register listener map motions
                    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // Each camera move saves the zoom and centre into
                            // StoreSearchFragment's static fields, which the branch above reads on
                            // the next redraw. A zoom of exactly 2 would make that redraw use the
                            // computed update instead.
                            StoreSearchFragment.searchRadius = map.getCameraPosition().zoom;
                            StoreSearchFragment.pendingLatLng = map.getCameraPosition().target;

                        }
                    });
                }
            });

        }
    }

    /**
     * Installed only when markers are drawn. Selection state lives in GeConstants.geDirectionsUrl
     * and in whether directionsButton is enabled.
     */
    private void setMapListeners(){
        //Selecting a marker enables directions to that store
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                directionsButton.setEnabled(true);
                // The start address is left empty and the directions button appends the device
                // coordinates. For example, the URL ends in
                // "daddr=40.44,-79.99&saddr=40.50,-80.00".
                GeConstants.geDirectionsUrl = "http://maps.google.com/maps?daddr="
                        + marker.getPosition().latitude + ","
                        + marker.getPosition().longitude
                        + "&saddr=";
                GeConstants.debugLogging = true;
                // Returning false keeps the map's default marker behaviour, so the info window
                // still opens and the camera still centres on the marker.
                return false;
            }
        });
        //Clicking the map clears the selection
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map outside any marker drops the selection.
                applyFilter();

            }
        });

    }


    /**
     * Clears the selected store and redraws the store map.
     */
    @Override
    protected void updateList() {
        // Redrawing recreates every marker, so the selection is cleared first and the directions
        // button starts out disabled.
        applyFilter();
        showStoreMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is looked up in the activity's layout, not this fragment's view, so the
        // activity must already contain it here.
        directionsButton = (ImageView) getActivity().findViewById(
                R.id.get_directions_to_store);
        directionsButton.setEnabled(false);
        directionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null URL means no marker is selected, so the click only disables the button.
                if (GeConstants.geDirectionsUrl == null) {
                    v.setEnabled(false);
                } else {
                    // Without GPS, a location-settings dialog is shown. With GPS but no map or no
                    // known location, the click does nothing.
                    boolean result = ValidationUtils.isGpsEnabled();
                    if (result) {
                        if(map != null && map.getMyLocation() != null){
                            if(v.getTag() != null){
                                // When set, the view's tag names the click for analytics.
                                AppTagging.trackClick("stores", "stores:store search", (String)v.getTag());
                            }
                            StringBuffer directions = new StringBuffer(GeConstants.geDirectionsUrl);
                            // Fills the empty saddr= left by the marker listener with the current
                            // latitude and longitude.
                            directions.append(map.getMyLocation().getLatitude() + "," + map.getMyLocation().getLongitude());
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(directions.toString()));
                            startActivity(intent);
                        }
                    } else {
                        UtilsDialog.showLocationSettingsDialog(getActivity(), 2131231090);
                    }

                }

            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //Opens the store filter
            case R.id.filter_bar:
                openFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        GEApplication.getBus().post(
                new GEFragmentEvents(1031, 2));

        //get handle to parent search fragment
        searchFragment = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");

        // Inflate the layout for this fragment
        final View view = inflater.inflate(
                2130903116, container,
                false);

        // Bind using butterknife
        ButterKnife.inject(this, view);
        // MapView needs its host's lifecycle calls forwarded, starting with onCreate. onResume,
        // onPause and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        // If getting or setting up the map throws, a message is shown, the exception is logged,
        // and a blank view tagged "No Map Service" replaces the layout.
        try{
            //Some non-play devices give no map or trigger exception
            map = mapView.getMap();
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            MapsInitializer.initialize(getActivity());
        }catch(Exception e){
            UtilsDialog.showMessage(getActivity(), GEApplication.getInstance().getResources().getString(2131231430));
            View noViewView = new View(getActivity());
            noViewView.setTag("No Map Service");
            GeLog.logException(e);
            return noViewView;
        }
        // Results are loaded from the parent search fragment only when map setup succeeded.
        loadResults(searchFragment.getGeResults());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no results the filter bar is hidden, and a filtered result set refreshes its label.
        // The map is then redrawn on every start.
        if( searchResults.isEmpty() ) {
            hideFilterBar();
        }
        if(filtered) {
            updateFilterLabel();
        }
        updateList();

    }
}
