// Stand-in for Google Maps' OnMapReadyCallback (Play services maps are not served for this
// support-library code).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
