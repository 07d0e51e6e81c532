package com.branebex.mall.bean;

/**
 * A share button of the share panels. The panels only declare a list of these and never fill or
 * read it, so it has no members.
 */
public class ShareBtn {
}
