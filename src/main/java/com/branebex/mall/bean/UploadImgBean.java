package com.branebex.mall.bean;

/**
 * Reply to uploading a picture: success or ret 0 mark a stored file, data.fileUrl is its address
 * and data.id its id.
 */
public class UploadImgBean {
    public boolean success;
    public int ret;
    public DataBean data;

    public static class DataBean {
        public String fileUrl;
        public long id;
    }
}
