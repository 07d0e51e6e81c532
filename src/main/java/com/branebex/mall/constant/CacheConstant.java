/*
 * String names for ACache stores (the _CACHE values) and for the keys inside them (the _JSON
 * values), used in pairs by the cache classes.
 */
package com.branebex.mall.constant;

public class CacheConstant {
    /*购物车空字符串*/
    public static final String CART_EMPTY_CACHE="cart_list_cache";
    /*购物车空字符串json*/
    public static final String CART_EMPTY_JSON="cart_list_json";
    /**
     * 购物车有商品的json
     */
    public static final String CART_LIST_CACHE = "cart_list_cache";
    /**
     * CART_EMPTY_CACHE and CART_EMPTY_JSON above hold these same two strings, so the empty and
     * non-empty cart constants name one store and one key.
     */
    public static final String CART_LIST_JSON = "cart_list_json";


    /**
     * 分类
     */
    //全部
    public static final String CLASSIFICATION_ALL_CACHE = "classification_all_cache";
    public static final String CLASSIFICATION_ALL_JSON = "classification_all_json";
    //全部通用
    public static final String CLASSIFICATION_ALLLIST_CACHE = "classification_alllist_cache";
    /**
     * Used as a prefix: ClassficationAllListCache appends a category id to get one store per id,
     * for example classification_alllist_cache12.
     */
    public static final String CLASSIFICATION_ALLLIST_JSON = "classification_alllist_json";
    //京东
    public static final String CLASSIFICATION_JD_CACHE="classification_jd_cache";
    public static final String CLASSIFICATION_JD_JSON="classification_jd_json";
    //京东通用
    public static final String CLASSIFICATION_JDLIST_CACHE="classification_jdlist_cache";
    /**
     * Also a prefix; ClassficationJDListCache appends the category id to it.
     */
    public static final String CLASSIFICATION_JDLIST_JSON="classification_jdlist_json";

    /**
     * 发现界面
     */
    public static final String DISCOVER_CACHE="discover_cache";
    /**
     * DISCOVER_CACHE above is a prefix too; DiscoverCache appends an int id, so 3 gives
     * discover_cache3.
     */
    public static final String DISCOVER_JSON="discover_json";
    /**
     * 发现分类
     */
    public static final String DISCOVER_CATE_CACHE="discover_cate_cache";
    /**
     * Used unchanged by DiscoverCateCache, with no id appended.
     */
    public static final String DISCOVER_CATE_JSON="discover_cate_json";

    /**
     * 个人中心界面
     */
    public static final String PERSONAL_CENTER_CACHE="personal_center_cache";
    public static final String PERSONAL_CENTER_JSON="personal_center_json";

    /**
     * 九宫格界面
     */
    public static final String NINE_GRID_CACHE = "nine_grid_cache";


    /**
     * 景点发现界面
     */
    public static final String SIGHT_CACHE = "sight_cache";
    public static final String SIGHT_JSON = "sight_json";
}
