package com.branebex.mall.bean;

public class DiscoverDataBean {
    public static class Block {
    }
    public static class Item {
    }
    public static class Scroller {
    }
    public static class ShareBean {
    }
}
