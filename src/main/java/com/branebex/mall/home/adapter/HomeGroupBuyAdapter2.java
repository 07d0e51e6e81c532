/*
 * Shows group-buy module rows with a struck-through original price, the group price, the goods
 * name, a Glide-loaded image and one of two group-size layouts chosen per row. It keeps the list
 * by reference and reports clicked positions like HomeGroupBuyAdapter1, taking that class's
 * OnItemClickListener type so one listener implementation can serve both adapters. The listener
 * must be set before rows are tapped.
 */
package com.branebex.mall.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.CardConfigItem;

import java.util.List;

public class HomeGroupBuyAdapter2 extends RecyclerView.Adapter<HomeGroupBuyAdapter2.ViewHolder> {
    private List<CardConfigItem> mList;
    private Context mContext;
    private HomeGroupBuyAdapter1.OnItemClickListener onItemClickListener;


    public HomeGroupBuyAdapter2(Context mContext, List<CardConfigItem> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter before the rows change on
     * screen.
     */
    public void update(List<CardConfigItem> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.home_group_buy_module_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardConfigItem configItem = mList.get(position);
        // setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
        // switched back on in the next step. Both steps run on every bind, so recycled holders
        // keep the style.
        holder.text_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //给textview添加中划线
        holder.text_old_price.getPaint().setAntiAlias(true);//抗锯齿
        Glide.with(mContext).load(configItem.image_url).asBitmap().into(holder.image_logo);
        holder.text_goods_name.setText(configItem.goods.name);
        holder.text_price.setText(configItem.price);
        // The old price is goods.price with a ¥ prefix, while the group price above is
        // configItem.price shown unchanged.
        holder.text_old_price.setText("¥"+configItem.goods.price);
        // A value of 2 hides the plain size label and shows the rl_type_2 frame holding the size
        // and "团长免单"; any other value does the reverse. Each branch sets both views, so a recycled
        // holder never shows both. For example, size 5 puts "5人团" in whichever label is visible.
        if(configItem.is_leader_free==2){
            // 显示团长免单
            holder.text_group_num_1.setVisibility(View.GONE);
            holder.rl_type_2.setVisibility(View.VISIBLE);
            holder.text_group_num_2.setText(configItem.size+"人团");
            holder.text_group_desc.setText("团长免单");
        }else{
            holder.text_group_num_1.setVisibility(View.VISIBLE);
            holder.rl_type_2.setVisibility(View.GONE);
            holder.text_group_num_1.setText(configItem.size+"人团");
        }
        holder.layout_group_buy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not a position read at click time.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(HomeGroupBuyAdapter1.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_group_buy_item;
        ImageView image_logo;
        TextView text_goods_name, text_old_price, text_price, text_group_num_1, text_group_num_2,text_group_desc;
        FrameLayout rl_type_2;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_group_buy_item = (LinearLayout) itemView.findViewById(R.id.layout_group_buy_item);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            text_goods_name = (TextView) itemView.findViewById(R.id.text_goods_name);
            text_old_price = (TextView) itemView.findViewById(R.id.text_old_price);
            text_price = (TextView) itemView.findViewById(R.id.text_price);
            text_group_num_1 = (TextView) itemView.findViewById(R.id.text_group_num_1);
            rl_type_2 = (FrameLayout) itemView.findViewById(R.id.rl_type_2);
            text_group_num_2 = (TextView) itemView.findViewById(R.id.text_group_num_2);
            text_group_desc=(TextView) itemView.findViewById(R.id.text_group_desc);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);//在监听接口中添加方法
    }
}
