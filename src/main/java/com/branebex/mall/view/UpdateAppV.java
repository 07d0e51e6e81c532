/*
 * View contract for app updates: progress arrives as current bytes, a fraction and the total.
 */
package com.branebex.mall.view;

public interface UpdateAppV extends MvpView {
    void onResponse(long progress, float fraction, long total);
}
