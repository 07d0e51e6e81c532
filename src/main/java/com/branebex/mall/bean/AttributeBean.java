/*
 * One attribute key paired with a list of values.
 */
package com.branebex.mall.bean;

import java.util.List;

public class AttributeBean {
    public String key;
    public List<String> value;
}
