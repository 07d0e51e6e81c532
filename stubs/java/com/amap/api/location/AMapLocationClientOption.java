// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (not served
// by any registry here): how a fix is to be taken. The stand-in client reads its position from
// settings, so there is nothing for these choices to change.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean cacheEnable) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLatest) {
        return this;
    }
}
