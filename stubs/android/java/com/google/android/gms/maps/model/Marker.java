// Stand-in for Google Maps' Marker (Play services maps are not served for this support-library
// code): a marker placed by the stand-in GoogleMap, movable by setPosition.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
