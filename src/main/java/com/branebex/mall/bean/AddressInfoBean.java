/*
 * Reply holding one address together with the region choices to show for it. The list object holds
 * province, city, district and town options, each with an id, a name and an is_selected value
 * marking the current pick. As the sample shows, ids at the upper three levels can be two numbers
 * joined by an underscore, while the town id is a single number, so ids must be handled as
 * strings.
 */
package com.branebex.mall.bean;

import java.util.List;

public class AddressInfoBean {

    /**
     * list : {"cities":[{"id":"290_2902","is_selected":1,"name":"杭州市"}],"districts":[{"id":"291_2910","is_selected":1,"name":"上城区"}],"provinces":[{"id":"16_1630","is_selected":1,"name":"浙江省"}],"towns":[{"id":"5622","is_selected":1,"name":"文晖街道"}]}
     * ret : 0
     */

    public AddressDataBean address;
    public AddressList list;
    public int ret;

    /**
     * Same fields as AddressBean.AddressDataBean, but held as a separate type.
     */
    public class AddressDataBean {
        public String address;
        public String city;
        public String district;
        public String id;
        public String idcard_no;
        public String is_default;
        public String mobile;
        public String name;
        public String province;
        public String town;
    }

    public class AddressList {
        public List<City> cities;
        public List<District> districts;
        public List<Province> provinces;
        public List<Town> towns;
    }

    public class City {
        /**
         * id : 290_2902
         * is_selected : 1
         * name : 杭州市
         */

        public String id;
        /**
         * Kept as an int; in the sample, 1 marks the chosen entry.
         */
        public int is_selected;
        public String name;
    }

    public class District {
        /**
         * id : 291_2910
         * is_selected : 1
         * name : 上城区
         */

        public String id;
        public int is_selected;
        public String name;
    }

    public class Province {
        /**
         * id : 16_1630
         * is_selected : 1
         * name : 浙江省
         */

        public String id;
        public int is_selected;
        public String name;
    }

    public class Town {
        /**
         * id : 5622
         * is_selected : 1
         * name : 文晖街道
         */

        public String id;
        public int is_selected;
        public String name;
    }
}
