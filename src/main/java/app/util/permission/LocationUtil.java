package app.util.permission;

import com.baidu.mapapi.model.LatLng;

public class LocationUtil {
    // 1e-5 degrees is about 1 m; a is null until the map has been set up.
    public static boolean isSameLocation(LatLng a, LatLng b) {
        return a != null && Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }
}
