// Stand-in for the Baidu Map SDK's Polyline (not served): a line overlay with its options' values.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    private final int width;
    private final int color;
    private final boolean dottedLine;
    private final List<LatLng> points;

    Polyline(PolylineOptions options) {
        width = options.width;
        color = options.color;
        dottedLine = options.dottedLine;
        points = new ArrayList<>(options.points);
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
