/*
 * Shows each group-buy price text as one row in a RecyclerView, with a divider only under the last
 * row and taller padding when there is just one row.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupBuyAdapter extends RecyclerView.Adapter {

    /**
     * Held weakly; inflation and dp conversion read it, so the Context must still be alive while
     * rows are bound.
     */
    private WeakReference<Context> context;
    private List<String> priceConfigs;
    public GroupBuyAdapter(Context context, List<String> priceConfigs){
        this.context = new WeakReference<Context>(context);
        this.priceConfigs = priceConfigs;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context.get()).inflate(R.layout.group_buy_info, parent, false);
        return new GroupBuyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // lineView is visible only at the last position. For example, with 3 entries only position
        // 2 shows it.
        if (position == getItemCount() - 1)
        {
            ((GroupBuyHolder) holder).lineView.setVisibility(View.VISIBLE);
        }else {
            ((GroupBuyHolder) holder).lineView.setVisibility(View.GONE);
        }
        ((GroupBuyHolder) holder).infoView.setText(priceConfigs.get(position));
        // A single row gets 10dp top and bottom padding, and several rows get 5dp all round. Left
        // and right padding stay 5dp in both cases.
        if (getItemCount() == 1) {
            ((GroupBuyHolder) holder).infoView.setPadding(DensityUtil.dip2px(context.get(),5),DensityUtil.dip2px(context.get(),10),DensityUtil.dip2px(context.get(),5),DensityUtil.dip2px(context.get(),10));
        }else {
            ((GroupBuyHolder) holder).infoView.setPadding(DensityUtil.dip2px(context.get(),5),DensityUtil.dip2px(context.get(),5),DensityUtil.dip2px(context.get(),5),DensityUtil.dip2px(context.get(),5));

        }

    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null, and a caller that changes it must
        // notify the adapter.
        return priceConfigs.size();
    }

    public static class GroupBuyHolder extends RecyclerView.ViewHolder  {

        TextView infoView;
        View lineView;
        public GroupBuyHolder(View inflate) {
            super(inflate);
            infoView = (TextView) inflate.findViewById(R.id.infoView);
            lineView = inflate.findViewById(R.id.lineView);
        }
    }
}
