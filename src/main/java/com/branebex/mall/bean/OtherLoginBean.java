package com.branebex.mall.bean;

/**
 * Answer of third-party log-in and of the profile and phone changes: ret 0 means done, data holds
 * the session or the server's message.
 */
public class OtherLoginBean extends BaseLatestBean<OtherLoginInfoBean> {
}
