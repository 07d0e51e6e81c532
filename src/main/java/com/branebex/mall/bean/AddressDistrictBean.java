/*
 * Reply listing the regions under one area, each with a string id and a name, plus a return code.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class AddressDistrictBean {

    /**
     * regions : [{"id":"290","name":"杭州市"},{"id":"307","name":"萧山区"},{"id":"352","name":"富阳市"},{"id":"296","name":"下城区"},{"id":"291","name":"上城区"},{"id":"306","name":"江干区"},{"id":"298","name":"拱墅区"},{"id":"302","name":"余杭区"},{"id":"301","name":"西湖区"},{"id":"4108","name":"钱塘区"},{"id":"297","name":"滨江区"},{"id":"1597","name":"临安市"},{"id":"353","name":"建德市"},{"id":"292","name":"桐庐县"},{"id":"351","name":"淳安县"},{"id":"8923","name":"其它"}]
     * ret : 0
     */

    public int ret;
    /**
     * id : 290
     * name : 杭州市
     */

    public List<RegionsEtity> regions;

    /**
     * Non-static inner class, so each instance is tied to an enclosing AddressDistrictBean.
     */
    public class RegionsEtity implements  Serializable {
        public String id;
        public String name;
    }
}
