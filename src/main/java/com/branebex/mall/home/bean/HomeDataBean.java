/*
 * Serializable model of home-screen data: status, time, flag and type fields with preset defaults,
 * and a list of groups that each carry a status and a list of base entries that declare no fields.
 */
package com.branebex.mall.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDataBean implements Serializable {

    public int status;
    public long time = 11135000;
    public boolean isTimeFlag = true;
    public int type = 1;
    public List<HomeDataDataBean> dataList;

    public static class HomeDataDataBean implements Serializable {
        public int status;
        public List<HomeDataBaseBean> baseBeanList;
    }

    public static class HomeDataBaseBean implements Serializable {

    }
}
