/*
 * Holds the msg and share_id strings that GetShareIdBean carries under data.
 */
package com.branebex.mall.bean;

public class GetShareIdData {
    /**
     * msg :
     * share_id : JKG16710974200455
     */

    public String msg;
    public String share_id;
}
