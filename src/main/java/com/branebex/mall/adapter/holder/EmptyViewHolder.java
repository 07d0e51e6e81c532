/*
 * A list row holder that adds no views or binding to BaseHolder.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;

public class EmptyViewHolder extends BaseHolder {


    public EmptyViewHolder(View itemView) {
        super(itemView);

    }
}
