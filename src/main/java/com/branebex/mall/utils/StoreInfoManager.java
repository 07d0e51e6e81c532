/*
 * Keeps one process-wide map from Integer keys to `StoreBean` in an eagerly created singleton.
 * `getStoreBeanMap` hands out the live map itself, and `setStoreBeanMap` replaces the whole map
 * instead of merging into it.
 */
package com.branebex.mall.utils;

import com.branebex.mall.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

public class StoreInfoManager {
    private  static StoreInfoManager instance = new StoreInfoManager();
    private Map<Integer,StoreBean> storeBeanMap = new HashMap<>();
    public static StoreInfoManager getInstance(){
        return instance;
    }

    private StoreInfoManager() {
    }

    public Map<Integer, StoreBean> getStoreBeanMap() {
        return storeBeanMap;
    }

    public void setStoreBeanMap(Map<Integer, StoreBean> storeBeanMap) {
        this.storeBeanMap = storeBeanMap;
    }
}
