/*
 * Lists an ordinary keeper's fans, showing each fan's avatar, nickname, creation date and total
 * earnings. The rows use the same item layout as the full fans list. In this version the arrow is
 * hidden and no click handling or level badge is attached. The last row gets a background with
 * rounded bottom corners so the list ends as a rounded card. update replaces the list without
 * notifying, so the caller must refresh the adapter.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperFansBean;

import java.util.List;

/**
 * 普通店主的我的粉丝和我的收益列表
 */

public class KeeperCommonFansItemAdapter extends RecyclerView.Adapter<KeeperCommonFansItemAdapter.ViewHolder> {

    private Context mContext;
    private List<KeeperFansBean.KeeperFansBaseBean> mList;

    public KeeperCommonFansItemAdapter(Context context, List<KeeperFansBean.KeeperFansBaseBean> dataList) {
        this.mList = dataList;
        this.mContext = context;
    }

    /**
     * Swaps the reference only. Nothing redraws until a notify call.
     */
    public void update(List<KeeperFansBean.KeeperFansBaseBean> dataList) {
        this.mList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.act_shop_fans_proft_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeeperFansBean.KeeperFansBaseBean item = mList.get(position);

        // With 5 items, only position 4 gets the rounded bottom drawable and positions 0 to 3 get
        // plain white. The else branch resets recycled holders that were last bound as the final
        // row.
        if (position == mList.size() - 1) {
            holder.layout_profit.setBackgroundResource(R.drawable.button_bottom_round_bg_white_5dp);
        } else {
            holder.layout_profit.setBackgroundColor(Color.WHITE);
        }

        // Glide loads the avatar URL into the image asynchronously, bound to this context.
        Glide.with(mContext).load(item.getAvatar_url()).into(holder.img_personal_icon);
        holder.text_name.setText(item.getNickname());
        holder.text_date.setText(item.getCreated_at());
        // Puts a yuan sign in front of the total_money value exactly as the server sent it,
        // without any number formatting. getShopkeeper_money must be non-null.
        holder.text_profit.setText("¥" + item.getShopkeeper_money().getTotal_money());
        // Hides the arrow icon that the shared row layout contains.
        holder.image_arraw.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name, text_date, text_profit;
        ImageView img_personal_icon;
        RelativeLayout layout_profit;
        ImageView image_arraw;

        ViewHolder(View view) {
            super(view);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_date = (TextView) view.findViewById(R.id.text_date);
            text_profit = (TextView) view.findViewById(R.id.text_profit);
            img_personal_icon = (ImageView) view.findViewById(R.id.img_personal_icon);
            layout_profit = (RelativeLayout) view.findViewById(R.id.layout_profit);
            image_arraw = (ImageView) view.findViewById(R.id.image_arraw);
        }
    }
}
