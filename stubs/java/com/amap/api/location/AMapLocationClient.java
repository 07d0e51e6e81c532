// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (not served by any
// registry here). This machine has no positioning, so the client reports the position of the
// settings (string resources) location_latitude and location_longitude, and, where the settings
// location_province, location_city and location_district exist, that address (else empty text).
// While started, it reports a fix to the listener on the main thread every two seconds, the first
// one right after startLocation returns.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(setting("location_latitude", "0")));
            location.setLongitude(Double.parseDouble(setting("location_longitude", "0")));
            location.setTime(System.currentTimeMillis());
            location.setProvince(setting("location_province", ""));
            location.setCity(setting("location_city", ""));
            location.setDistrict(setting("location_district", ""));
            handler.postDelayed(this, INTERVAL_MS);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** Positions come from settings here, so the option changes nothing. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Stops the client and lets go of its listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    /** A string setting of the app, read by name since this class comes before the app's R. */
    private String setting(String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }
}
