package com.multi.dinesh.loadinggadidriverapp.gmaputils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the newest last-known fix of Android's LocationManager on each call. It registers no
 * listener, so it is cheap to create and leaves nothing behind.
 */
public class GPSTracker
{
    private final LocationManager locationManager;

    public GPSTracker(Context context)
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest fix of the GPS, network and passive providers; null when there is none or the
     * location permission is not granted.
     */
    public Location getLocation()
    {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
        {
            try
            {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                {
                    best = location;
                }
            }
            catch (SecurityException | IllegalArgumentException e)
            {
                // no permission, or the provider does not exist on this device
            }
        }
        return best;
    }

    /**
     * Latitude of the newest fix; 0 when there is none.
     */
    public double getLatitude()
    {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    /**
     * Longitude of the newest fix; 0 when there is none.
     */
    public double getLongitude()
    {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
