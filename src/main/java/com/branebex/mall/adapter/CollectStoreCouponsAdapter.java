/*
 * Lists a store's coupons as text tiles, up to three. Each tile shows a fixed coupon label above
 * the coupon name.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.CollectStoreBean;

import java.util.List;

public class CollectStoreCouponsAdapter extends RecyclerView.Adapter<CollectStoreCouponsAdapter.CollectStoreCouponsHolder> {
    private Context context;
    private List<CollectStoreBean.CouponDataBean> collectStoreCouponList;

    public CollectStoreCouponsAdapter(Context context, List<CollectStoreBean.CouponDataBean> collectStoreCouponList) {
        this.context = context;
        this.collectStoreCouponList = collectStoreCouponList;
    }

    @Override
    public CollectStoreCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root's layout_width and layout_height, so
        // RecyclerView applies its own default layout params to each tile.
        View v = LayoutInflater.from(context).inflate(R.layout.collect_store_coupon_list, null);
        return new CollectStoreCouponsHolder(v);
    }

    @Override
    public void onBindViewHolder(CollectStoreCouponsHolder holder, final int position) {
        CollectStoreBean.CouponDataBean bean = collectStoreCouponList.get(position);
        holder.collect_store_couponImg.setText("优惠券"+"\n"+bean.name);
    }

    @Override
    public int getItemCount() {
        // The count is capped, so 4 or more coupons show 3; fewer show all, and an empty list
        // shows none.
        if (collectStoreCouponList.size() > 3) {
            return 3;
        } else {
            return collectStoreCouponList.size();
        }
    }

    public static class CollectStoreCouponsHolder extends RecyclerView.ViewHolder {

        private TextView collect_store_couponImg;

        public CollectStoreCouponsHolder(View view) {
            super(view);
            collect_store_couponImg = (TextView) view.findViewById(R.id.collect_store_couponImg);
            // The empty listener still makes the tile clickable, so a tap on it is used up by the
            // tile and does not reach its parent views.
            collect_store_couponImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }
}
