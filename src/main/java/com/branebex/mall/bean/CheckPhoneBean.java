/*
 * Wraps a response made of an integer ret and a nested DataEntity that carries a single integer
 * user, each reached through a setter and a getter.
 */
package com.branebex.mall.bean;

public class CheckPhoneBean {

    /**
     * data : {"user":0}
     * ret : 0
     */

    private DataEntity data;
    private int ret;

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
     * Declared static, so a DataEntity can be created without an enclosing CheckPhoneBean, unlike
     * the inner classes in several other beans in this package.
     */
    public static class DataEntity {
        /**
         * user : 0
         */

        private int user;

        public void setUser(int user) {
            this.user = user;
        }

        public int getUser() {
            return user;
        }
    }
}
