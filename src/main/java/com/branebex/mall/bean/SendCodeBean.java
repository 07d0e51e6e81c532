package com.branebex.mall.bean;

/**
 * Answer of sending an SMS verification code: ret 0 means sent; data.msg says why not otherwise.
 */
public class SendCodeBean extends BaseLatestBean<BaseDataBean> {
}
