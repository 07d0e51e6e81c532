/*
 * A goods row holder that adds nothing to BaseHolder's behavior.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;

public class GoodsGroupBuyHolder extends BaseHolder {


    public GoodsGroupBuyHolder(View itemView) {
        super(itemView);
    }
}
