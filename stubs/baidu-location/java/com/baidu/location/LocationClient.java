// Stand-in for the Baidu location SDK (a device service, not served by any registry): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position as the system properties visaeurope.location.latitude and
 * visaeurope.location.longitude give it (a GPS fix), read at each result. While started it reports
 * it to the listeners on the main thread: once, or every scan span when that is 1000 ms or more.
 * Without both properties (or with unreadable ones) there is no position and nothing is reported.
 */
public final class LocationClient {

    public static final String LATITUDE_SETTING = "visaeurope.location.latitude";
    public static final String LONGITUDE_SETTING = "visaeurope.location.longitude";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readPosition();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {

    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation readPosition() {
        String latitude = System.getProperty(LATITUDE_SETTING);
        String longitude = System.getProperty(LONGITUDE_SETTING);
        if (latitude == null || longitude == null) {
            return null;
        }
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
            location.setLocType(BDLocation.TypeGpsLocation);
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
