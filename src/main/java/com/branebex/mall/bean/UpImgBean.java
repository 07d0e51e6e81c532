package com.branebex.mall.bean;

/**
 * Reply to uploading an avatar picture: data.id is the id of the stored image.
 */
public class UpImgBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
