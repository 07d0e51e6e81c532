/*
 * Holds one shared image's storage path and its type code.
 */
package com.branebex.mall.bean;

public class AddShareImgBean {

    /**
     * path : /group1/M00/00/01/wKjUjlcQnsCIFRu2AASP9fB5bAg978.jpg
     */

    public String path;

    public int type;

}
