/*
 * Holds a status string (the sample shows no_kf_can_serve), a list of earlier chat messages and a
 * CustomerInfoBean, each exposed through a getter and setter. The sample's empty msgList shows the
 * list can arrive empty.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客服分配返回bean
 */

public class AssignCustomerBean implements Serializable{


    /**
     * msgList : []
     * retMsg : no_kf_can_serve
     */

    private String retMsg;
    private List<ChatHistoryBaseBean> msgList;

    private CustomerInfoBean kfInfo;

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public List<ChatHistoryBaseBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ChatHistoryBaseBean> msgList) {
        this.msgList = msgList;
    }

    public CustomerInfoBean getKfInfo() {
        return kfInfo;
    }

    public void setKfInfo(CustomerInfoBean kfInfo) {
        this.kfInfo = kfInfo;
    }


}
