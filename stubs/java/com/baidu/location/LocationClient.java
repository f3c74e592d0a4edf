// Stand-in for the Baidu Location SDK's LocationClient (not served): the device position comes from
// the system property "jia.location" ("lat,lng"). start() reports it once, next on the main looper;
// without the property it reports no fix (location type 167, coordinates Double.MIN_VALUE).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int TYPE_GPS_FIX = 61;
    private static final int TYPE_NO_FIX = 167;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        String setting = System.getProperty("jia.location");
        if (setting == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, option.coorType, TYPE_NO_FIX);
        }
        String[] parts = setting.split(",");
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                10f, option.coorType, TYPE_GPS_FIX);
    }
}
