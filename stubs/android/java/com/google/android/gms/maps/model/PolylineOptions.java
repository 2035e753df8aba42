// Stand-in for Google Maps' PolylineOptions (Play services maps are not served for this
// support-library code): the points, width and colour of a line drawn by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> morePoints) {
        for (LatLng point : morePoints) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
