// Stand-in for Google Play services' FusedLocationProviderApi (Play services are not served for this
// support-library code): hands on Android LocationManager's fixes (GPS for high accuracy, and the
// network provider) to the listener until the same listener asks again or the client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, Forwarder> forwarders = new IdentityHashMap<>();

    /**
     * This stub returns nothing, where Play services returns a PendingResult of Status.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        stop(listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Forwarder forwarder = new Forwarder(manager, listener);
        forwarders.put(listener, forwarder);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // Only high accuracy adds GPS, and every other priority uses only the network provider;
        // fixes from both providers reach the listener unmerged, unlike the fused provider.
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            register(manager, LocationManager.GPS_PROVIDER, request, forwarder, looper);
        }
        register(manager, LocationManager.NETWORK_PROVIDER, request, forwarder, looper);
        client.onDisconnect(new Runnable() {
            @Override
            public void run() {
                stop(listener);
            }
        });
    }

    private static void register(LocationManager manager, String provider, LocationRequest request,
                                 Forwarder forwarder, Looper looper) {
        try {
            // The request's fastest interval is ignored here.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, looper);
        } catch (IllegalArgumentException noSuchProvider) {
            // the device lacks this provider; the other one may still give fixes
        }
    }

    private void stop(LocationListener listener) {
        Forwarder old = forwarders.remove(listener);
        if (old != null) {
            old.manager.removeUpdates(old);
        }
    }

    private static final class Forwarder implements android.location.LocationListener {
        final LocationManager manager;
        final LocationListener listener;

        Forwarder(LocationManager manager, LocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
