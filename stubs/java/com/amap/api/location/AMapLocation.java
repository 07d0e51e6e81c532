// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (not served by any
// registry here): a position fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix; the stand-in's fixes come from settings and always succeed. */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
