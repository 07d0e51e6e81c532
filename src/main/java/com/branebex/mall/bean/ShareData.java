package com.branebex.mall.bean;

/**
 * The share_data of a card: the same object as the share_data of a note, under the name Card uses.
 */
public class ShareData extends ShareDataBean {
}
