package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * Tracking data of a card, reported as it is shown.
 */
public class Trace implements Serializable {
    public String data_str;
}
