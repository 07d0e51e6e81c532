/*
 * Draws a divider whose height and colour come from a GoodsBlockDataBean.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Color;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.bean.GoodsBlockDataBean;
import com.branebex.mall.utils.DensityUtil;

public class LineHolder extends BaseHolder{

    View lineView;
    public LineHolder(View itemView) {
        super(itemView);
        lineView = itemView.findViewById(R.id.lineView);
    }

    public void initData(GoodsBlockDataBean bean) {
        // The bean height is halved before dp conversion, so 2 gives 1 dp. The item's existing
        // layout params are changed in place.
        itemView.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(),bean.height/2.0f);
        // The colour string must be in a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        lineView.setBackgroundColor(Color.parseColor(bean.color));
    }
}
