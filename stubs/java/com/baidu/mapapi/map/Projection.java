// Stand-in for the Baidu Map SDK's Projection (not served): Web Mercator with 256-pixel tiles,
// the map's centre at the middle of the view inside its padding.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        int[] p = map.padding;
        double scale = 256 * Math.pow(2, status.zoom);
        double cx = p[0] + (map.view.getWidth() - p[0] - p[2]) / 2.0;
        double cy = p[1] + (map.view.getHeight() - p[1] - p[3]) / 2.0;
        double x = cx + (x(point.longitude) - x(status.target.longitude)) * scale;
        double y = cy + (y(point.latitude) - y(status.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
