/*
 * Wraps a goods row and exposes its couponLayout view publicly. It binds nothing itself.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;

import com.branebex.mall.R;

public class GoodsCouponHolder extends BaseHolder {

    public View couponLayout;

    public GoodsCouponHolder(View itemView) {
        super(itemView);
        couponLayout = itemView.findViewById(R.id.couponLayout);
    }


}
