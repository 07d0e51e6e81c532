package com.branebex.mall.bean;

/**
 * Answer of grabbing a promotion item: ret 0 means got; data.msg says why not otherwise.
 */
public class FetchBaseBean extends BaseLatestBean<BaseDataBean> {
}
