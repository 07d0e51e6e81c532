/*
 * Renders an order list in which each row shows the creation time, the status text, the order
 * total and the sales earnings. Each row also holds a nested RecyclerView of that order's goods.
 * Binding a row builds a fresh KeeperOrderGoodsItemAdapter from that order's goods list and
 * attaches it to the row's inner list. This keeps the goods shown matched to the order at that
 * position.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperOrderBean;
import com.branebex.mall.keeper.bean.KeeperOrderGoodsBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;

import java.util.List;

public class KeeperOrderItemAdapter extends RecyclerView.Adapter<KeeperOrderItemAdapter.ViewHolder> {
    private List<KeeperOrderBean.KeeperOrderBaseBean> mList;
    private Context mContext;

    public KeeperOrderItemAdapter(Context mContext, List<KeeperOrderBean.KeeperOrderBaseBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Only the list reference is swapped; the owner must notify the RecyclerView.
     */
    public void update(List<KeeperOrderBean.KeeperOrderBaseBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_shop_keeper_order_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeeperOrderBean.KeeperOrderBaseBean bean = mList.get(position);
        holder.text_date.setText(bean.getCreated_at());
        holder.text_status.setText(bean.getStatus_text());
        // The amount is wrapped as a total in yuan, so an amount of 128 shows as "合计：128元".
        holder.text_goods_info.setText("合计：" + bean.getAmount() + "元");
        holder.text_profit_price.setText("销售收益：¥" + bean.getRebate());
        // Runs on every bind, including when a recycled holder is rebound, so the inner list is
        // reset to the new order's goods each time.
        setRecyclerView(holder.goods_recycler, bean.getGoods()); //加载RecyclerView

    }

    /**
     * Each call creates a new layout manager, item animator and adapter rather than reusing the
     * ones already attached to the recycled view.
     */
    private void setRecyclerView(RecyclerView goods_recycler, List<KeeperOrderGoodsBean> goods) {
        goods_recycler.setHasFixedSize(true);
        goods_recycler.setLayoutManager(new FullyLinearLayoutManager(mContext));
        goods_recycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        goods_recycler.setNestedScrollingEnabled(false);
        goods_recycler.setHasFixedSize(true);
        KeeperOrderGoodsItemAdapter goodsAdapter = new KeeperOrderGoodsItemAdapter(mContext, goods);
        goods_recycler.setAdapter(goodsAdapter);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not an order identifier.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_date;
        TextView text_status;
        TextView text_goods_info;
        TextView text_profit_price;
        RecyclerView goods_recycler;

        ViewHolder(View view) {
            super(view);
            text_date = view.findViewById(R.id.text_date);
            text_status = view.findViewById(R.id.text_status);
            text_goods_info = view.findViewById(R.id.text_goods_info);
            text_profit_price = view.findViewById(R.id.text_profit_price);
            goods_recycler = view.findViewById(R.id.goods_recycler);
        }
    }

}
