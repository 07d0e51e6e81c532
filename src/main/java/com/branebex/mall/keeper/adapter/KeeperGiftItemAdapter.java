/*
 * Binds gift entries to a RecyclerView, showing an image, name and price for each one, plus a buy
 * button. The owner passes the initial list to the constructor and registers an
 * OnBuyClickListener. Tapping either the buy button or the image reports that row's position to
 * the listener. update swaps in a new list.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperGiftBean;

import java.util.List;

public class KeeperGiftItemAdapter extends RecyclerView.Adapter<KeeperGiftItemAdapter.ViewHolder> {
    /**
     * The list that getItemCount and onBindViewHolder read; update replaces it wholesale.
     */
    private List<KeeperGiftBean.KeeperGiftBaseBean> mList;
    private Context mContext;
    private OnBuyClickListener onBuyClickListener;

    public KeeperGiftItemAdapter(Context mContext, List<KeeperGiftBean.KeeperGiftBaseBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Only the reference is replaced and the RecyclerView is not notified here, so the owner must
     * call a notify method before the new rows appear.
     */
    public void update(List<KeeperGiftBean.KeeperGiftBaseBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_shop_keeper_gift_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is final so the click handlers below can capture it; they report the position
        // the row had when it was bound.
        final KeeperGiftBean.KeeperGiftBaseBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getImage_url()).asBitmap().into(holder.image_gift);
        holder.gift_name.setText(bean.getName());
        holder.gift_price.setText("¥" + bean.getPrice());
        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnBuyClickListener must run
                // before the user can tap a row.
                onBuyClickListener.onBuyClick(position);
            }
        });
        holder.image_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image goes to the same callback as the buy button.
                onBuyClickListener.onBuyClick(position);
            }
        });

    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_gift;
        TextView gift_name;
        TextView gift_price;
        TextView btn_buy;

        ViewHolder(View view) {
            super(view);
            gift_name = view.findViewById(R.id.gift_name);
            gift_price = view.findViewById(R.id.gift_price);
            btn_buy = view.findViewById(R.id.btn_buy);
            image_gift = view.findViewById(R.id.image_gift);
        }
    }

    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }
}
