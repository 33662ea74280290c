/*
 * A lazily created singleton reads a device location from LocationManager and keeps the latest
 * latitude and longitude for callers. With GPS off, updateLocation takes the last known fix from
 * the enabled providers. With GPS on, it registers for GPS updates and falls back to the network
 * provider when GPS has no cached fix. onLocationChanged stores the first live fix and
 * unregisters, so each updateLocation call brings at most one live update. When no fix is found,
 * the coordinates are set to 91.0 and 181.0. The app needs location permission, or the
 * LocationManager calls throw SecurityException.
 */
package com.ge.gianteagle.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ge.gianteagle.GEApplication;

import java.util.List;

public class TrackCurrentLocation implements LocationListener {

    private static TrackCurrentLocation trackCurrentLocation;

    /**
     * Kept between calls, so a fix from an earlier updateLocation stays here until overwritten.
     */
    private Location lastLocation;

    /**
     * Records the GPS state from the last updateLocation call and decides whether updates are
     * removed at its end.
     */
    private boolean gpsEnabled = false;

    private LocationManager locationManager;

    private double latitude;

    private double longitude;

    private TrackCurrentLocation() {
        // Uses the application context, so the singleton holds no Activity.
        locationManager = (LocationManager) GEApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static TrackCurrentLocation getInstance() {

        if (trackCurrentLocation == null) {
            trackCurrentLocation = new TrackCurrentLocation();
        }
        return trackCurrentLocation;
    }



    public void updateLocation() {
        if (locationManager != null) {
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                List<String> providers = locationManager.getProviders(true);
                // Providers are tried from the end of the list backwards, and the first non-null
                // last-known fix wins.
                for (int i = providers.size() - 1; i >= 0; i--) {
                    lastLocation = locationManager.getLastKnownLocation(providers
                            .get(i));
                    if (lastLocation != null) {
                        break;
                    }
                }

                // With no enabled providers the loop does not run, so a fix from an earlier call,
                // if any, is used again.
                if (lastLocation != null) {
                    setLatitude(lastLocation.getLatitude());
                    setLongitude(lastLocation.getLongitude());
                } else {
                    // out-of-range coordinates mark an unknown location
                    setLatitude(91.0);
                    setLongitude(181.0);
                }
            } else {
                // Zero minimum time and distance request every update. onLocationChanged removes
                // the listener after the first one.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0, this);
                GeLog.logDebug("GPS Enabled", "GPS Enabled");
                if (locationManager != null) {
                    lastLocation = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        setLatitude(lastLocation.getLatitude());
                        setLongitude(lastLocation.getLongitude());
                    } else if (locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // Reached only when GPS has no cached fix and the network provider is
                        // enabled. The same listener then also receives network updates.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 0, 0, this);
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                setLatitude(lastLocation.getLatitude());
                                setLongitude(lastLocation.getLongitude());
                            } else {
                                // out-of-range coordinates mark an unknown location
                                setLatitude(91.0);
                                setLongitude(181.0);
                            }
                        }
                    } else {
                        // out-of-range coordinates mark an unknown location
                        setLatitude(91.0);
                        setLongitude(181.0);
                    }
                }
            }
            // Nothing was registered on this path, but a listener left from an earlier call is
            // removed here.
            if (!gpsEnabled) {
                locationManager.removeUpdates(this);
            }
        }
    }

    public void setLatitude(double lat) {
        latitude = lat;
    }

    public void setLongitude(double lon) {
        longitude = lon;
    }

    /**
     * Unregisters this listener from every provider it was registered with.
     */
    public void stopTracking() {
        locationManager.removeUpdates(this);
    }

    /**
     * Returns 0.0 before updateLocation has ever run, and 91.0 when no fix was found.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The location is used without a null check. Unregistering after one fix means later
        // movement is not seen until updateLocation runs again.
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
        locationManager.removeUpdates(this);
        GeLog.logInfo("StoreApp",
                "onLocationChanged");
    }

    @Override
    public void onProviderDisabled(String provider) {
        GeLog.logInfo("StoreApp",
                "Provider Disabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        GeLog.logInfo("StoreApp",
                "Provider Enabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        GeLog.logInfo("StoreApp",
                "Status Changed");
    }

	

}
