/*
 * Shows GetGo store search results as pins on a map and opens driving directions to a chosen
 * store. onCreateView inflates and binds the layout, gets the map and passes the results from the
 * StoreSearchFragment tagged "content" to applyResults. onStart calls clearSelectedStore, which
 * rebuilds the map through setupMap. Tapping a marker saves a directions URL and a selected flag
 * in GeConstants and turns on the activity's directions button; tapping the map clears them. The
 * camera's zoom and target are saved in StoreSearchFragment's static fields, so a later rebuild
 * returns to the last view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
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

public class GetGoStoresMapFragment extends GetGoStoreSearchResultsHandler implements View.OnClickListener {
	MapView mapView;
	private GoogleMap map;
	private Bitmap pinBitmap;
	private MapStoreInfoWindow infoWindow;
	private ImageView directionsButton;
	private StoreSearchFragment storeSearchFragment;
	
	TextView sortButton;

	TextView fuelPreference;

	TextView fuelPerksLabelView;

	TextView fuelPerksBalanceTextView;

	LinearLayout fuelPrefLayout;

	/**
	 * Builds "lineOne,city" followed by a newline (marker) or ", " (info window), then "ST zip".
	 * With forMarker false, "1 Main St", "Springfield", "PA", "15000" gives "1 Main
	 * St,Springfield, PA 15000". MapStoreInfoWindow splits this at its first comma into two lines.
	 */
	private String formatAddress(Address address, boolean forMarker) {
		StringBuilder addressBuilder = new StringBuilder(address.getLineOne());
		addressBuilder.append(',');
		addressBuilder.append(address.getCity());
		if (forMarker) {
			addressBuilder.append('\n');
		} else {
			addressBuilder.append(", ");
		}
		addressBuilder.append(address.getState().getAbbreviation());
		addressBuilder.append(' ');
		addressBuilder.append(address.getZip());
		return addressBuilder.toString();
	}
	
	/**
	 * Uses two option sets at the same spot. balloonMarker has the icon and the newline snippet
	 * and is the one added to the map. markerOptions has the comma snippet and is stored in
	 * infoWindow under the added marker's id, which is what the info window reads. Each position
	 * also extends the camera bounds.
	 */
	private void addStoreMarker(LocationAndDistance store, LatLngBounds.Builder boundsBuilder) {
		String name = store.getLocation().getName();
		Address address = store.getLocation().getAddress();

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(name);
		markerOptions.snippet(formatAddress(address, false));
		LatLng latLng = new LatLng(address.getCoordinates().getLatitude(), address.getCoordinates().getLongitude());
		markerOptions.position(latLng);
		boundsBuilder.include(latLng);

		MarkerOptions balloonMarker = new MarkerOptions();
		setMarkerIcon(balloonMarker, store.getLocation().getNumber().getValue());
		balloonMarker.title(name);
		balloonMarker.snippet(formatAddress(address, true));
		balloonMarker.position(latLng);
		Marker createdMarker = map.addMarker(balloonMarker);

		infoWindow.addStore(createdMarker.getId(), markerOptions, store.getLocation());
	}

	private void setMarkerIcon(MarkerOptions markerOptions, int storeNumber) {
		// Store numbers are compared as strings. A null ggFavouriteStoreNumber or no preferred store
		// gives the regular pin.
		boolean isMyStore = GEApplication.hasPreferredStore()
				&& GeConstants.ggFavouriteStoreNumber != null
				&& GeConstants.ggFavouriteStoreNumber.equals(String.valueOf(storeNumber));
		int balloonResource = isMyStore ? R.drawable.getgo_preferred_place_marker : R.drawable.getgo_place_marker;
		// Each marker decodes the drawable again and wraps a mutable ARGB_8888 copy as its icon.
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
				BitmapFactory.decodeResource(getResources(), balloonResource)
				.copy(Bitmap.Config.ARGB_8888, true)));
	}
	
	/**
	 * Clears the shared selection so the directions button cannot use an earlier store's
	 * destination.
	 */
	private void clearSelection() {
		GeConstants.directionsUrl = null;
		GeConstants.storeSelected = false;
		directionsButton.setEnabled(false);
	}
	
	/**
	 * The adapter is set, then the map and the stored store entries are cleared before markers are
	 * added again, so every id in infoWindow belongs to a current marker. A null displayedStores
	 * draws nothing and sets no camera. An empty list centers on the current location and skips
	 * the marker listeners. Otherwise the camera fits all pins with 10 px padding.
	 */
	private void setupMap() {
		infoWindow = new MapStoreInfoWindow(getActivity(), true);
		map.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) infoWindow);
		map.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) infoWindow);
		map.clear();
		infoWindow.clearStores();
		if (displayedStores != null) {
			final CameraUpdate cameraUpdate;
			if (displayedStores.isEmpty()) {
				TrackCurrentLocation location = TrackCurrentLocation.getInstance();
				location.updateLocation();
				cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			} else {
				setMapListeners();
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				for (LocationAndDistance store : displayedStores) {
					addStoreMarker(store, boundsBuilder);
				}
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10);
			}
			map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
		            // getGoSearchRadius is used as a zoom level. Any value other than 2.0f means a
		            // saved view: the camera returns to pendingGetGoLatLng at that zoom instead of
		            // fitting the results. The camera listener below then keeps saving the zoom
		            // and target, so later calls to setupMap reuse them.
		            if(StoreSearchFragment.getGoSearchRadius != 2.0f) {
		            	map.moveCamera(CameraUpdateFactory.newLatLngZoom(StoreSearchFragment.pendingGetGoLatLng, StoreSearchFragment.getGoSearchRadius));
		            	
		            	} else{
		            	map.moveCamera(cameraUpdate);
		            }
					map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
						@Override
						public void onCameraChange(CameraPosition cp) {
							StoreSearchFragment.getGoSearchRadius = map.getCameraPosition().zoom;
							StoreSearchFragment.pendingGetGoLatLng = map.getCameraPosition().target;
						}
					});
				}
			});
		}
	}

	private void setMapListeners() {
		// The URL ends with an empty saddr, and the directions button appends the user's "lat,lng"
		// to it. Returning false lets the map also run its default marker handling, such as
		// opening the info window.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				directionsButton.setEnabled(true);
				LatLng position = marker.getPosition();
				GeConstants.directionsUrl = "http://maps.google.com/maps?daddr="
								+ position.latitude + "," + position.longitude + "&saddr=";
				GeConstants.storeSelected = true;
				return false;
			}
		});
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				clearSelection();
			}
		});
	}
	
	@Override
	protected void clearSelectedStore() {
		clearSelection();
		setupMap();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The directions button belongs to the activity's layout, not this fragment's view, so it
		// is looked up once the activity exists.
		directionsButton = (ImageView) getActivity().findViewById(R.id.storeDirections);
		directionsButton.setEnabled(false);
		// The checks run in order: no selected store turns the button off, a signed-out user gets
		// a notice, and a missing map or location does nothing. Only then is a directions link
		// such as "…daddr=40.1,-80.2&saddr=" + "40.3,-80.4" opened.
		directionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GeConstants.directionsUrl == null) {
					v.setEnabled(false);
					return;
				}
				if (!GEApplication.getKeepSignedIn()) {
					UtilsDialog.showNoticeWithTitle(getActivity(), R.string.userNotLoggedIn);
					return;
				}
				// Quietly does nothing when the map or the value from map.getMyLocation() is not available.
				if (map == null || map.getMyLocation() == null) return;
				
				// A view tag, if set, is sent to tagging as the action label.
				if (v.getTag() != null) {
					AppTagging.trackAction("stores", "stores:store search", (String) v.getTag());
				}
				
				String googleStoreUrl = GeConstants.directionsUrl;
				String mapPointUrl = map.getMyLocation().getLatitude()+ "," + map.getMyLocation().getLongitude();
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(googleStoreUrl + mapPointUrl));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fuelPreferenceLayout:
				// The fuel popup needs at least one displayed store; with none, a toast is shown
				// instead.
				if (displayedStores != null && !displayedStores.isEmpty()) {
					showFuelPreferencePopup(fuelPrefLayout, fuelPreference);
				} else {
					Utils.showToast(getActivity(), getActivity().getString(R.string.storeSelectionNoStores));
				}
				break;

			case R.id.filter_button:
				openFilterScreen();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Results come from the fragment registered under the tag "content", which is cast to
		// StoreSearchFragment.
		storeSearchFragment = (StoreSearchFragment) getActivity()
				.getFragmentManager()
				.findFragmentByTag("content");

		final View view = inflater.inflate(R.layout.fragment_get_go_stores_map, container, false);
		ButterKnife.inject(this, view);

		// MapView needs its lifecycle calls forwarded, beginning with onCreate before getMap.
		// onResume, onPause and onDestroy below pass on the rest.
		mapView.onCreate(savedInstanceState);
		
		try {
			map = mapView.getMap();
			map.setMyLocationEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(false);
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			// When the map view gives no map or map initialization fails, a bare placeholder view
			// tagged "No Map Service" is returned, and search results are never loaded.
			UtilsDialog.showMessage(getActivity(), getActivity().getString(R.string.mapServicesNotAvailable));
			View tempView = new View(getActivity());
			tempView.setTag("No Map Service");
			GeLog.logException(e);
			return tempView;
		}

		pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.getgo_place_marker)
				.copy(Bitmap.Config.ARGB_8888, true);

		// Passes the GetGo results from the search fragment to applyResults, then dims the sort
		// button to half opacity.
		applyResults(storeSearchFragment.getGetGoResults());
		sortButton.setAlpha(0.5f);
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
		// Each start rebuilds the map and refreshes the fuel label, its spoken description, the
		// perks summary (only for fuel-perks users) and the filter label.
		clearSelectedStore();
		fuelPreference.setText(GeConstants.selectedFuel);
		fuelPreference.setContentDescription(String.format("%s selected", GeConstants.selectedFuel));
		if (GEApplication.hasFuelPerks()) {
			showPerksSummary(fuelPerksLabelView, fuelPerksBalanceTextView);
		}
		if (allStores.isEmpty()) {
			hideEmptyBanner();
		}
		updateFilterLabel(false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
