package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * A store tile on a store-category page; url opens the store.
 */
public class GridStoreClassifySiteBean implements Serializable {
    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
