/*
 * Reports a click by passing the clicked View itself.
 */
package com.branebex.mall.listener;

import android.view.View;

public interface RecyclerViewItemListener {
    void itemClick(View v);
}
