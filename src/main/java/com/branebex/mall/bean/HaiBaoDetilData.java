/*
 * Holds one HaiBao detail record with store, item, price and user fields, where every price stays
 * a string. img, avatar and is_avatar do not appear in the sample.
 */
package com.branebex.mall.bean;

public class HaiBaoDetilData {
    /**
     * id : 8
     * strore_name :
     * strore_logo :
     * name : 11
     * fencheng : 0
     * price : 1000.00
     * url :
     * shopkeeper_price : 0.00
     * market_price : 0.00
     * uid : 0
     * user_name :
     */

    public String id;
    public String strore_name;
    public String strore_logo;
    public String name;
    public String img;
    public String fencheng;
    public String price;
    public String url;
    public String shopkeeper_price;
    public String market_price;
    public String uid;
    public String user_name;
    public String avatar;
    /**
     * A boolean stored next to the avatar string.
     */
    public boolean is_avatar;

}
