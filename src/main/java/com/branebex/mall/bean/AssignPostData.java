package com.branebex.mall.bean;

/**
 * 客服分配请求实体
 */

public class AssignPostData {

}
