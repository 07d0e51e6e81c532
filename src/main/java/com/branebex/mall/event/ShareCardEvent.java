package com.branebex.mall.event;

/**
 * 分享卡片生成
 */
public class ShareCardEvent {
}
