/*
 * Models one page of store search results: ret, then data.store, a list of StoreEntity, each
 * holding a few ShowcaseEntity goods. Only subscribe has a setter, so the follow state can be
 * changed in place after a follow or unfollow call. Every other field keeps the value the answer
 * sent.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * One page of store search results.
 */
public class SearchStoreNewBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * DataEntity is static, so it and its nested classes can be built without an enclosing
     * SearchStoreNewBean.
     */
    public static class DataEntity {
        private List<StoreEntity> store;

        public List<StoreEntity> getStore() {
            return store;
        }

        /**
         * A store found: its page, logo, a few showcase goods, and whether the user follows it
         * (with the addresses that follow and unfollow it).
         */
        public static class StoreEntity {
            private String store_name;
            private String store_url;
            private String store_logo;
            /**
             * subscribe picks which address applies next: true means followed, so unsubscribe_url
             * is the one to call, and false means subscribe_url.
             */
            private boolean subscribe;
            private String subscribe_url;
            private String unsubscribe_url;
            private List<ShowcaseEntity> showcase;

            public String getStore_name() {
                return store_name;
            }

            public String getStore_url() {
                return store_url;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public boolean isSubscribe() {
                return subscribe;
            }

            /**
             * Changes only this local copy; the server's follow state changes only through the two
             * addresses.
             */
            public void setSubscribe(boolean subscribe) {
                this.subscribe = subscribe;
            }

            public String getSubscribe_url() {
                return subscribe_url;
            }

            public String getUnsubscribe_url() {
                return unsubscribe_url;
            }

            public List<ShowcaseEntity> getShowcase() {
                return showcase;
            }
        }

        /**
         * ShowcaseEntity is nested in DataEntity rather than in StoreEntity, though only
         * StoreEntity's showcase list uses it.
         */
        public static class ShowcaseEntity {
            private String showcase_name;
            private String showcase_img;
            private String showcase_url;

            public String getShowcase_name() {
                return showcase_name;
            }

            public String getShowcase_img() {
                return showcase_img;
            }

            public String getShowcase_url() {
                return showcase_url;
            }
        }
    }
}
