/*
 * Builds page addresses by appending fixed paths to MallApp.WEB_URL_BASE when the class is
 * initialized. PAGE_URL_CATEGORY and PAGE_URL_ALL_CATEGORY hold identical strings.
 */
package com.branebex.mall.constant;

import com.branebex.mall.MallApp;

/**
 * 页面URL常量
 */

public class PageUrlConstant {
    public static final String PAGE_URL_SEARCH = MallApp.WEB_URL_BASE + "/search/";
    public static final String PAGE_URL_PUSH = MallApp.WEB_URL_BASE + "/push/121/";
    public static final String PAGE_URL_CATEGORY = MallApp.WEB_URL_BASE + "/category";
    public static final String PAGE_URL_JD = MallApp.WEB_URL_BASE + "/category_jd";
    public static final String PAGE_URL_ALL_CATEGORY = MallApp.WEB_URL_BASE + "/category";

}
