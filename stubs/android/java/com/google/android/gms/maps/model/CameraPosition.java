// Stand-in for Google Maps' CameraPosition (Play services maps are not served for this
// support-library code): where the stand-in GoogleMap's camera points.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
