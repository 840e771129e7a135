// Stands in for AMap location SDK's com.amap.api.location.AMapLocationClientOption: the settings are kept, not used.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation, onceLocationLatest, needAddress = true;
    private long httpTimeOut = 30000;

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }

    public boolean isOnceLocation() { return onceLocation; }

    public void setOnceLocation(boolean once) { onceLocation = once; }

    public boolean isOnceLocationLatest() { return onceLocationLatest; }

    public void setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; }

    public boolean isNeedAddress() { return needAddress; }

    public void setNeedAddress(boolean need) { needAddress = need; }

    public long getHttpTimeOut() { return httpTimeOut; }

    public void setHttpTimeOut(long millis) { httpTimeOut = millis; }
}
