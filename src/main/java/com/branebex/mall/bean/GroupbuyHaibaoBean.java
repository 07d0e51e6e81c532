package com.branebex.mall.bean;

/**
 * Answer of the group-buy poster request. It is handed on to ShareHaiBaoActivityV as a type of
 * its own (the presenter tells it apart from HaiBaoDetilBean by class); no code reads its fields.
 */
public class GroupbuyHaibaoBean {
}
