/*
 * Carries a single int height in a public field set by the constructor.
 */
package com.branebex.mall.event;

/**
 * 获取AppBar_Main_Education可收缩的高度
 */

public class GetEducationHeightEvent {
    public GetEducationHeightEvent(int educationHeight) {
        this.educationHeight = educationHeight;
    }

    public int educationHeight;
}
