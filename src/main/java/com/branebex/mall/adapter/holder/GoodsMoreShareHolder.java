/*
 * A goods row holder with no behavior beyond that of BaseHolder.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;

public class GoodsMoreShareHolder extends BaseHolder {


    public GoodsMoreShareHolder(View itemView) {
        super(itemView);
    }
}
