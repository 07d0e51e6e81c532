package com.branebex.mall.bean;

/**
 * The area a goods would be shipped to: province, city and district as ids and as names.
 */
public class UserAddressBean {
    public String province;
    public String city;
    public String district;
    public String province_name;
    public String city_name;
    public String district_name;
}
