/*
 * Lists withdrawal records, showing the amount, time, method and status name for each. The status
 * code picks the color of the status text. Only codes other than "1" and "0" also show a
 * description line filled from the record.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperWithdrawDetailBean;

import java.util.List;

public class KeeperWithdrawItemAdapter extends RecyclerView.Adapter<KeeperWithdrawItemAdapter.ViewHolder> {
    private List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean> mList;
    private Context mContext;

    public KeeperWithdrawItemAdapter(Context mContext, List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void update(List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean> mList) {
        // Only the list reference is replaced; the owner must notify the adapter.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_withdraw_detail_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeeperWithdrawDetailBean.KeeperWithdrawBaseBean bean = mList.get(position);
        holder.text_money.setText("¥" + bean.getMoney());
        holder.text_time.setText(bean.getCreated_at());
        holder.text_withdraw_status.setText(bean.getStatus_name());
        holder.text_withdraw_type.setText(bean.getMethod_name());
        // Status must be non-null, since equals is called on it. Each branch sets both the color
        // and the description's visibility, because a recycled holder may still hold the previous
        // record's values.
        if (bean.getStatus().equals("1")) {
            holder.text_withdraw_status.setTextColor(0xFF75C940);
            // The description row is hidden for status "1", and likewise for "0" below.
            holder.text_withdraw_desc.setVisibility(View.GONE);
        } else if (bean.getStatus().equals("0")) {
            holder.text_withdraw_status.setTextColor(0xFFFFAF38);
            holder.text_withdraw_desc.setVisibility(View.GONE);
        } else {
            // Any other status, including an unexpected code, gets the third color and shows the
            // record's description.
            holder.text_withdraw_status.setTextColor(0xFFFF4F3E);
            holder.text_withdraw_desc.setVisibility(View.VISIBLE);
            // Description text is set only in this branch; hidden rows may keep old text, but it
            // is not visible.
            holder.text_withdraw_desc.setText(bean.getDescription());
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_time;
        TextView text_money;
        TextView text_withdraw_type;
        TextView text_withdraw_status;
        TextView text_withdraw_desc;

        ViewHolder(View view) {
            super(view);
            text_time = view.findViewById(R.id.text_time);
            text_money = view.findViewById(R.id.text_money);
            text_withdraw_type = view.findViewById(R.id.text_withdraw_type);
            text_withdraw_status = view.findViewById(R.id.text_withdraw_status);
            text_withdraw_desc = view.findViewById(R.id.text_withdraw_desc);
        }
    }

}
