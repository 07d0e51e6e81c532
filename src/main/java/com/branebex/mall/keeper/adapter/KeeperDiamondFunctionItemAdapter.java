/*
 * Shows the diamond keeper's benefit entries, each as a text label with an icon that Glide loads
 * from the bean's icon URL. A tap on a row passes its position to a listener that the host
 * registers, and the host decides what each benefit opens. update only replaces the list
 * reference, so the host must notify the adapter after calling it.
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

/**
 * 星钻店主权益适配器
 */

public class KeeperDiamondFunctionItemAdapter extends RecyclerView.Adapter<KeeperDiamondFunctionItemAdapter.ViewHolder> {

    private Context mContext;
    private List<KeeperRightBean.RightBaseBean> mList;
    private OnItemClickListener onItemClickListener;

    public KeeperDiamondFunctionItemAdapter(Context context, List<KeeperRightBean.RightBaseBean> dataList) {
        this.mList = dataList;
        this.mContext = context;
    }

    /**
     * Does not call notify. The caller refreshes the adapter after the swap.
     */
    public void update(List<KeeperRightBean.RightBaseBean> dataList) {
        this.mList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.act_diamond_function_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        KeeperRightBean.RightBaseBean item = mList.get(position);

        holder.func_name.setText(item.getText());
        // The icon is fetched asynchronously from the URL in the bean. A recycled holder may
        // briefly keep the previous image until the load finishes.
        Glide.with(mContext).load(item.getIcon()).into(holder.image_func);

        holder.layout_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener has to be registered before any tap, since it is used without a
                // null check. The position comes from bind time.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
        TextView func_name;
        ImageView image_func;
        LinearLayout layout_function;

        ViewHolder(View view) {
            super(view);
            func_name = (TextView) view.findViewById(R.id.func_name);
            image_func = (ImageView) view.findViewById(R.id.image_func);
            layout_function = (LinearLayout) view.findViewById(R.id.layout_function);
        }
    }

    /**
     * The host maps the position back to its own list to tell which benefit was chosen.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
