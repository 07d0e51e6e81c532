/*
 * Fills a goods detail row from a GoodsBlockDataBean with the user's delivery region, the stock
 * text and an optional service line.
 */
package com.branebex.mall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.GoodsBlockDataBean;
import com.branebex.mall.bean.UserAddressBean;

public class GoodsAddressHolder extends BaseHolder {

    public TextView toAddressView;
    public TextView stockView;
    public TextView serviceView;

    public TableRow serviceLayout;

    public GoodsAddressHolder(View itemView) {
        super(itemView);
        toAddressView = (TextView) itemView.findViewById(R.id.toAddressView);
        stockView = (TextView) itemView.findViewById(R.id.stockView);
        serviceView = (TextView) itemView.findViewById(R.id.serviceView);
        serviceLayout = (TableRow) itemView.findViewById(R.id.serviceLayout);
    }

    public void initData(GoodsBlockDataBean blockDataBean) {
        UserAddressBean userAddress = blockDataBean.user_address;
        // Without a user address the method returns before touching any view, so the stock and
        // service views keep whatever an earlier bind set.
        if (userAddress == null) {
            return;
        }
        // Province, city and district are joined with single spaces. A null part appears as the
        // text "null" through string concatenation.
        toAddressView.setText(userAddress.province_name + " " + userAddress.city_name + " " +
                userAddress.district_name);

        stockView.setText(blockDataBean.goods_stock_str);

        // An empty or null service_jd hides the whole service row. Otherwise the row is shown and
        // filled.
        if (TextUtils.isEmpty(blockDataBean.service_jd)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceView.setText(blockDataBean.service_jd);
        }
    }


}
