/*
 * Wraps the given item view with no fields or binding of its own.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UnKnowHolder extends RecyclerView.ViewHolder {
    public UnKnowHolder(View itemView) {
        super(itemView);
    }
}
