package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * The purse totals; handed to the purse pages in their arguments.
 */
public class PurseBean implements Serializable {
    private int ret;
    private PurseDataBean data;

    public int getRet() {
        return ret;
    }

    public PurseDataBean getData() {
        return data;
    }

    public static class PurseDataBean implements Serializable {
        private PurseBaseBean money;

        public PurseBaseBean getMoney() {
            return money;
        }
    }
}
