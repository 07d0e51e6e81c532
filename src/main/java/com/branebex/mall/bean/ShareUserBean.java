/*
 * Holds the reply about who shared a goods: ret, then data with the share count as ready-to-show
 * text and a list of sharers. Only each sharer's avatar link is read, and every field is reachable
 * through getters only.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * Who shared a goods: the share count as shown and the latest sharers.
 */
public class ShareUserBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Kept as a String, unlike the int share_count of ShareTextInfoBean, so it is shown as
         * sent and needs parsing before any arithmetic.
         */
        private String share_count;
        private List<UserDetailsEntity> user_details;

        public String getShare_count() {
            return share_count;
        }

        public List<UserDetailsEntity> getUser_details() {
            return user_details;
        }

        public static class UserDetailsEntity {
            private String user_avatar;

            public String getUser_avatar() {
                return user_avatar;
            }
        }
    }
}
