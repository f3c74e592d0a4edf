// Stand-in for the Baidu Map SDK's Marker (not served): a marker overlay with its options' values.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private final Point fixedScreenPosition;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        flat = options.flat;
        fixedScreenPosition = options.fixedScreenPosition;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public Point getFixedScreenPosition() {
        return fixedScreenPosition;
    }

    /** Nothing is animated here. */
    public void cancelAnimation() {
    }
}
