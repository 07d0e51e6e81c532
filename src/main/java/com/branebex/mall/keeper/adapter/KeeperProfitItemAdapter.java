/*
 * Shows a list of earnings entries, each with an avatar, nickname, creation time and the total
 * shopkeeper money. The last row gets a rounded-bottom background drawable and every other row
 * gets solid white. The list therefore ends with a rounded edge.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperProfitBean;

import java.util.List;

public class KeeperProfitItemAdapter extends RecyclerView.Adapter<KeeperProfitItemAdapter.ViewHolder> {
    private List<KeeperProfitBean.KeeperProfitDetailDataBean> mList;
    private Context mContext;

    public KeeperProfitItemAdapter(Context mContext, List<KeeperProfitBean.KeeperProfitDetailDataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void update(List<KeeperProfitBean.KeeperProfitDetailDataBean> mList) {
        // Only the list reference is replaced; the last-row check sees the new size once the owner
        // notifies the adapter and the rows rebind.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_shop_keeper_proft_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeeperProfitBean.KeeperProfitDetailDataBean bean = mList.get(position);
        // With 5 entries, only position 4 matches. Both branches must set a background because a
        // recycled holder may still carry the rounded one from an earlier last row.
        if (position == mList.size() - 1) {
            holder.layout_profit.setBackgroundResource(R.drawable.button_bottom_round_bg_white_5dp);
        } else {
            // Opaque white, written as ARGB.
            holder.layout_profit.setBackgroundColor(0xFFFFFFFF);
        }
        Glide.with(mContext).load(bean.getAvatar_url()).into(holder.img_personal_icon);
        holder.text_name.setText(bean.getNickname());
        holder.text_date.setText(bean.getCreated_at());
        // getShopkeeper_money must return a non-null object, or binding throws a
        // NullPointerException.
        holder.text_profit.setText("¥" + bean.getShopkeeper_money().getTotal_money());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;
        TextView text_date;
        TextView text_profit;
        ImageView img_personal_icon;
        RelativeLayout layout_profit;

        ViewHolder(View view) {
            super(view);
            text_name = view.findViewById(R.id.text_name);
            text_date = view.findViewById(R.id.text_date);
            text_profit = view.findViewById(R.id.text_profit);
            img_personal_icon = view.findViewById(R.id.img_personal_icon);
            layout_profit = view.findViewById(R.id.layout_profit);
        }
    }

}
