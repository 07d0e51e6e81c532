package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * A goods category tile on a store-category page.
 */
public class GridStoreClassifyCateBean implements Serializable {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
