/*
 * Chat status check: integer hasMsg and retCode plus a retMsg status string.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class ChatCheckMsg implements Serializable{

    /**
     * hasMsg : 0
     * retCode : 1
     * retMsg : online_available
     */

    public int hasMsg;
    public int retCode;
    public String retMsg;

}
