/*
 * Reply wrapper for a share image setup: a return code and a data object that holds one
 * QrcodeEntity. That entity carries an image string, integer height, width, top and left values,
 * an avatar width and share text. Every field is read and written through a plain getter and
 * setter with no checks.
 */
package com.branebex.mall.bean;

public class AppSiteBean {

    private int ret;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested classes, so they can be created without an enclosing instance.
     */
    public static class DataEntity {

        /**
         * Null until setQrcode is called.
         */
        private QrcodeEntity qrcode;

        public void setQrcode(QrcodeEntity qrcode) {
            this.qrcode = qrcode;
        }

        public QrcodeEntity getQrcode() {
            return qrcode;
        }

        public static class QrcodeEntity {

            /**
             * Integer fields stay 0 unless set, so a missing size or offset reads as zero rather
             * than failing.
             */
            private int qrcode_height;
            /**
             * String fields stay null unless set, so callers must check before use.
             */
            private String qrcode_image;
            private int qrcode_width;
            private int qrcode_top;
            private int qrcode_left;
            private int avatar_width;
            private String share_content;

            public int getQrcode_height() {
                return qrcode_height;
            }

            public void setQrcode_height(int qrcode_height) {
                this.qrcode_height = qrcode_height;
            }

            public String getQrcode_image() {
                return qrcode_image;
            }

            public void setQrcode_image(String qrcode_image) {
                this.qrcode_image = qrcode_image;
            }

            public int getQrcode_width() {
                return qrcode_width;
            }

            public void setQrcode_width(int qrcode_width) {
                this.qrcode_width = qrcode_width;
            }

            public int getQrcode_top() {
                return qrcode_top;
            }

            public void setQrcode_top(int qrcode_top) {
                this.qrcode_top = qrcode_top;
            }

            public int getQrcode_left() {
                return qrcode_left;
            }

            public void setQrcode_left(int qrcode_left) {
                this.qrcode_left = qrcode_left;
            }


            public int getAvatar_width() {
                return avatar_width;
            }

            public void setAvatar_width(int avatar_width) {
                this.avatar_width = avatar_width;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }
        }
    }
}
