/*
 * Carries a chosen region as four id and name pairs, from province down to town. The constructor
 * takes all four ids first and then all four names in the same order, so swapping arguments
 * silently mismatches them.
 */
package com.branebex.mall.event;

public class AddressEvent {
    public AddressEvent(String provinceId, String cityId, String districtId, String townId, String provinceName, String cityName, String districtName, String townName) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.townId = townId;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.townName = townName;
    }

    //省份
    public String provinceId;
    public String cityId;
    public String districtId;
    public String townId;

    /**
     * Each name pairs with the id of the same level above.
     */
    public String provinceName;
    public String cityName;
    public String districtName;
    public String townName;
}
