// Stands in for AMap location SDK's com.amap.api.location.AMapLocationClient (native locating and
// a server): startLocation reports, on the main thread, the location set in the system property
// "amap.location" as "lat,lng[,province,city,district,street]", or a failure when it is not set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {}

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {}

    public static void updatePrivacyAgree(Context context, boolean isAgree) {}

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) {}

    public void startLocation() {
        AMapLocation location = fromSetting(System.getProperty("amap.location", ""));
        main.post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void stopLocation() { main.removeCallbacksAndMessages(null); }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation fromSetting(String value) {
        String[] p = (value + ",,,,,").split(",", -1);
        try {
            return new AMapLocation(AMapLocation.LOCATION_SUCCESS, Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2], p[3], p[4], p[5]);
        } catch (NumberFormatException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0, "", "", "", "");
        }
    }
}
