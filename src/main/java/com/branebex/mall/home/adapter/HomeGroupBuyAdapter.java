/*
 * Binds group-buy deals into rows and reports two events to its caller: a tap on a row goes
 * through OnItemClickListener, and reaching the end of the list goes through OnLoadMoreListener.
 * Binding fills the image, goods name, group size, price and single price, and shows the
 * leader-free label only when is_leader_free is 2. Both listeners must be set before rows are
 * bound or tapped, because each is called without a null check.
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
import com.branebex.mall.home.bean.HomeGroupBuyDataBean;

import java.util.List;

public class HomeGroupBuyAdapter extends RecyclerView.Adapter<HomeGroupBuyAdapter.ViewHolder> {

    private List<HomeGroupBuyDataBean.DataBean> mList;
    private Context mContext;


    public HomeGroupBuyAdapter(Context context, List<HomeGroupBuyDataBean.DataBean> list){
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Replaces only the list reference; the caller must notify the adapter, and the next last-row
     * bind will ask for more data again.
     */
    public void update(List<HomeGroupBuyDataBean.DataBean> list){
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_group_buy_act_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeGroupBuyDataBean.DataBean dataBean = mList.get(position);
        Glide.with(mContext).load(dataBean.image_url).asBitmap().into(holder.image_logo);
        // Each item needs a non-null goods, which supplies both the name and the single price.
        holder.text_goods_name.setText(dataBean.goods.name);
        // is_leader_free 2 shows the 团长免单 label and any other value hides it. The group size text
        // is set the same way in both branches, so size 3 gives 3人团.
        if (dataBean.is_leader_free == 2){
            holder.text_group_desc.setVisibility(View.VISIBLE);
            holder.text_group_num.setText(dataBean.size+"人团");
            holder.text_group_desc.setText("团长免单");
        }else{
            holder.text_group_desc.setVisibility(View.GONE);
            holder.text_group_num.setText(dataBean.size+"人团");
        }
        // price is shown as given, while the single price gets a ¥ prefix.
        holder.text_price.setText(dataBean.price);
        holder.text_single_price.setText("¥"+dataBean.goods.price);

        holder.layout_group_buy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed to the click listener as is.
                onItemClickListener.onItemClick(position);
            }
        });

        // Fires on every bind of the last row, for example on position 9 of a 10-item list. This
        // includes rebinds after scrolling back, so the listener must cope with repeated calls
        // while a page is still loading.
        if (position == getItemCount() -1){
            onLoadMoreListener.loadMoreData();
        }
    }

    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void loadMoreData();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * onClick调用
     *
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change as pages are appended or the list is replaced.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout_group_buy_item;
        ImageView image_logo;
        TextView text_goods_name;
        TextView text_single_price;
        TextView text_price;
        TextView text_group_num;
        TextView text_group_desc;

        ViewHolder(View view){
            super(view);
            layout_group_buy_item = (RelativeLayout)view.findViewById(R.id.layout_group_buy_item);
            image_logo = (ImageView)view.findViewById(R.id.image_logo);
            text_goods_name = (TextView)view.findViewById(R.id.text_goods_name);
            text_single_price = (TextView)view.findViewById(R.id.text_single_price);
            text_price = (TextView)view.findViewById(R.id.text_price);
            text_group_num = (TextView)view.findViewById(R.id.text_group_num);
            text_group_desc = (TextView)view.findViewById(R.id.text_group_desc);
        }
    }

}
