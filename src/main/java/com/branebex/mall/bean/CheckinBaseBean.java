package com.branebex.mall.bean;

/**
 * Answer of the daily check-in: ret 0 means checked in; data holds the coins earned or the server's
 * message.
 */
public class CheckinBaseBean extends BaseLatestBean<CheckinBean> {
}
