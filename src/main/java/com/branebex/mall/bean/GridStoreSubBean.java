package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * A sub-category of the store grid; id opens its store list.
 */
public class GridStoreSubBean implements Serializable {
    private String id;
    private String name;
    private String intro;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon() {
        return icon;
    }
}
