package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store category of the store grid, with its sub-categories in child.
 */
public class GridStoreBean implements Serializable {
    private String name;
    private String intro;
    private String url;
    private List<GridStoreSubBean> child;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getUrl() {
        return url;
    }

    public List<GridStoreSubBean> getChild() {
        return child;
    }
}
