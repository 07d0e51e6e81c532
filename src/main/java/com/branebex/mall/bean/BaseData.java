/*
 * Minimal payload carrying only a message string.
 */
package com.branebex.mall.bean;

public class BaseData {
    public String msg;
}
