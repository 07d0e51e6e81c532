/*
 * Shows group-buy offers as rows: a Glide-loaded image, the goods name, the group price, the
 * single-buy price and a group-size label. The list is held by reference. Each bind reads the row
 * at its position and wires a click that reports that position to the listener given through
 * setOnItemClickListener, which must be set before rows can be tapped.
 */
package com.branebex.mall.home.adapter;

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
import com.branebex.mall.bean.CardConfigItem;

import java.util.List;

public class HomeGroupBuyAdapter1 extends RecyclerView.Adapter<HomeGroupBuyAdapter1.ViewHolder>{
    private List<CardConfigItem> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public HomeGroupBuyAdapter1(Context mContext, List<CardConfigItem> mList){
        this.mList=mList;
        this.mContext=mContext;
    }
    /**
     * Only swaps the list reference. Nothing is redrawn until the caller invokes one of the
     * adapter's notify methods, though getItemCount reads the new list from then on.
     */
    public void update(List<CardConfigItem> mList){
        this.mList=mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.home_group_buy_act_item,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardConfigItem configItem=mList.get(position);
        Glide.with(mContext).load(configItem.image_url).asBitmap().into(holder.image_logo);
        holder.text_goods_name.setText(configItem.goods.name);
        // A value of 2 shows the "团长免单" label and any other value hides it; hiding matters because
        // a recycled holder may still show the label from an earlier row. Both branches write the
        // same size text, e.g. size 3 gives "3人团".
        if(configItem.is_leader_free==2){
            // 显示团长免单
            holder.text_group_desc.setVisibility(View.VISIBLE);
            holder.text_group_num.setText(configItem.size+"人团");
            holder.text_group_desc.setText("团长免单");
        }else{
            holder.text_group_desc.setVisibility(View.GONE);
            holder.text_group_num.setText(configItem.size+"人团");
        }
        holder.text_price.setText(configItem.price);
        // Only the single price gets the ¥ prefix; configItem.price is shown exactly as given.
        holder.text_single_price.setText("¥"+configItem.goods.price);
        holder.layout_group_buy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, so it matches the list only while
                // the list is not changed without a rebind.
                onItemClickListener.onItemClick(position);
            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a row across inserts or removals.
        return position;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_group_buy_item;
        ImageView image_logo;
        TextView text_goods_name,text_single_price,text_price,text_group_num,text_group_desc;
        public ViewHolder(View itemView) {
            super(itemView);
            layout_group_buy_item=(RelativeLayout)itemView.findViewById(R.id.layout_group_buy_item);
            image_logo=(ImageView)itemView.findViewById(R.id.image_logo);
            text_goods_name=(TextView)itemView.findViewById(R.id.text_goods_name);
            text_single_price=(TextView) itemView.findViewById(R.id.text_single_price);
            text_price=(TextView)itemView.findViewById(R.id.text_price);
            text_group_num=(TextView) itemView.findViewById(R.id.text_group_num);
            text_group_desc=(TextView)itemView.findViewById(R.id.text_group_desc);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);//在监听接口中添加方法
    }
}
