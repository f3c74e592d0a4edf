// Stand-in for the Baidu Search SDK's GeoCoder (not served): there is no geocoding service, so a
// reverse geocode answers, next on the main looper, with an address made from the coordinates and
// one POI at that point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(answer(at));
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static ReverseGeoCodeResult answer(LatLng at) {
        String address = String.format(Locale.ROOT, "纬度%.6f 经度%.6f", at.latitude, at.longitude);
        PoiInfo poi = new PoiInfo();
        poi.name = String.format(Locale.ROOT, "%.6f,%.6f", at.latitude, at.longitude);
        poi.address = address;
        poi.location = at;
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(poi);
        return new ReverseGeoCodeResult(at, address, address + "附近", pois);
    }
}
