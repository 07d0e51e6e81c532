package com.branebex.mall.bean;

public class ResponseBean<T> {
}
