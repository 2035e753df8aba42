// Stand-in for Google Play services' fused location LocationListener (Play services are not served
// for this support-library code).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
