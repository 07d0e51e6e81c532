/*
 * Declares callbacks that receive the RefreshLayout and a fraction while pulling and releasing.
 */
package com.branebex.mall.widget;

public interface PullWaveListener {
    void onPulling(RefreshLayout refreshLayout, float fraction);
    void onPullReleasing(RefreshLayout refreshLayout, float fraction);
}
