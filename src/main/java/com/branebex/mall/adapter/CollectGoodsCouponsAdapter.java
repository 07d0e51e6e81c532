/*
 * Shows up to three coupon tags in a horizontal strip. Each tag shows the coupon name on a shape
 * background tinted with the coupon's hex color.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.CollectGoodsBean;

import java.util.List;

public class CollectGoodsCouponsAdapter extends RecyclerView.Adapter<CollectGoodsCouponsAdapter.CollectGoodsCouponsHolder> {
    private List<CollectGoodsBean.CouponsDataBean> couponsDataList;
    private Context context;

    public CollectGoodsCouponsAdapter(Context context, List<CollectGoodsBean.CouponsDataBean> couponsDataList) {
        this.context = context;
        this.couponsDataList = couponsDataList;
    }

    @Override
    public CollectGoodsCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.coupons_list, parent, false);
        return new CollectGoodsCouponsHolder(v);
    }

    @Override
    public void onBindViewHolder(CollectGoodsCouponsHolder holder, int position) {
        holder.couponsContent.setText(couponsDataList.get(position).getName());
        GradientDrawable shape = (GradientDrawable) holder.couponsContent.getBackground();
        // The color gets a "#" prefix before parsing, so "33aaff" becomes "#33aaff". The
        // background must be a GradientDrawable for the cast to work, and unparseable text throws
        // IllegalArgumentException.
        shape.setColor(Color.parseColor("#"+couponsDataList.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        // The count is capped, so a list of 5 coupons shows 3; a shorter list shows all of its
        // items, and an empty one shows none.
        if (couponsDataList.size() > 3) {
            return 3;
        } else {
            return couponsDataList.size();
        }
    }

    public static class CollectGoodsCouponsHolder extends RecyclerView.ViewHolder {

        public TextView couponsContent;


        public CollectGoodsCouponsHolder(View view) {
            super(view);
            couponsContent=(TextView) view.findViewById(R.id.collect_goods_coupons);
        }

    }
}
