package com.branebex.mall.bean;

public class OtherLoginBean {
}
