/*
 * Serializable model of an enterprise-info reply: an int result code plus a list of entries, each
 * holding string id, title, image, certificate number, list order and image URL.
 */
package com.branebex.mall.home.bean;

import java.io.Serializable;
import java.util.List;

public class EnterpriseInfoBean implements Serializable {

    public int ret;
    public List<Databean> data;

    public class Databean implements Serializable {

        public String id;
        public String title;
        public String image;
        public String cert_no;
        public String listorder;
        public String image_url;
    }
}
