package com.branebex.mall.bean;

public class GroupbuyHaibaoBean {
}
