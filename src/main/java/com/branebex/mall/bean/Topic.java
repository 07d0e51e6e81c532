package com.branebex.mall.bean;

/**
 * The activity of a topic page (id, title, intro, cover, share texts, times, status). The topic
 * screens read none of it, so it has no members.
 */
public class Topic {
}
