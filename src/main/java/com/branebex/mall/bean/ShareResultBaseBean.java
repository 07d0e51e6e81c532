package com.branebex.mall.bean;

/**
 * Share-and-earn state: coins paid per share and shares left. Sharing answers with the same shape.
 */
public class ShareResultBaseBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int unicon_per_share;
        private int remain_num;

        public int getUnicon_per_share() {
            return unicon_per_share;
        }

        public int getRemain_num() {
            return remain_num;
        }
    }
}
