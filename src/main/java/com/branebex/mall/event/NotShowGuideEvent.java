/*
 * Carries one flag, set in the constructor, that gates showing the guide page.
 */
package com.branebex.mall.event;

/**
 * 决定是否显示导航页
 */
public class NotShowGuideEvent {
    public boolean notShowGuide;

    public NotShowGuideEvent(boolean notShowGuide) {
        this.notShowGuide = notShowGuide;
    }
}
