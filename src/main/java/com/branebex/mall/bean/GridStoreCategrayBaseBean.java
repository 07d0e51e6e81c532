package com.branebex.mall.bean;

/**
 * A category tile above goods search results; trace is the statistics record logged on tap.
 */
public class GridStoreCategrayBaseBean {
    private String id;
    private String name;
    public Trace trace;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
