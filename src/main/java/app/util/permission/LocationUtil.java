/*
 * Treats two map points as the same when each coordinate differs by less than the tolerance.
 */
package app.util.permission;

import com.baidu.mapapi.model.LatLng;

public class LocationUtil {
    // 1e-5 degrees is about 1 m.
    public static boolean isSameLocation(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }
}
