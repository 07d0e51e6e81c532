/*
 * Address list reply: a login flag, a return code and the user's addresses, each with region
 * names, contact details and a default marker kept as a string.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable{

    public boolean is_login;
    public int ret;

    public List<AddressDataBean> addresses;

    public   class AddressDataBean implements Serializable {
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
}
