/*
 * Binds function entries, each an icon and a label, to a RecyclerView. A tap on a row's layout is
 * forwarded to an OnItemClickListener as the row position. The constructor takes the initial list,
 * update swaps it, and the listener is set separately through setOnItemClickListener.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperRightBean;

import java.util.List;

public class KeeperGoldFunctionItemAdapter extends RecyclerView.Adapter<KeeperGoldFunctionItemAdapter.ViewHolder> {
    private List<KeeperRightBean.RightBaseBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public KeeperGoldFunctionItemAdapter(Context mContext, List<KeeperRightBean.RightBaseBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void update(List<KeeperRightBean.RightBaseBean> mList) {
        // Only the reference is swapped; the owner must make a notify call before the list redraws
        // with the new entries.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_gold_function_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        KeeperRightBean.RightBaseBean bean = mList.get(position);
        holder.func_name.setText(bean.getText());
        // The icon value is passed straight to Glide, which loads it into the row's image view.
        Glide.with(mContext).load(bean.getIcon()).into(holder.image_func);
        holder.layout_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the listener must be set before any row can be
                // tapped. The position passed is the one captured at bind time.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so the id is not tied to the entry.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView func_name;
        ImageView image_func;
        LinearLayout layout_function;

        ViewHolder(View view) {
            super(view);
            func_name = view.findViewById(R.id.func_name);
            image_func = view.findViewById(R.id.image_func);
            layout_function = view.findViewById(R.id.layout_function);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
