package com.branebex.mall.bean;

import java.util.List;

/**
 * The user's withdrawal methods; adding or deleting one answers in the same shape. ret is "0" on
 * success, otherwise data.msg says why.
 */
public class WithdrawMethodBean {
    private String ret;
    private DataBean data;

    public String getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;
        private List<WithdrawMethodListBean> methods;

        public String getMsg() {
            return msg;
        }

        public List<WithdrawMethodListBean> getMethods() {
            return methods;
        }
    }
}
