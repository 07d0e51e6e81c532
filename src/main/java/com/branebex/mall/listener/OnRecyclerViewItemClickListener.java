/*
 * Reports a click on a RecyclerView item by its position.
 */
package com.branebex.mall.listener;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(int position);
}
