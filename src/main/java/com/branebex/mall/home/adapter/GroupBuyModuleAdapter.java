/*
 * Fills group-buy module rows from HomeDataBean items. Binding styles the old price with a
 * strike-through and switches the row layout by type: type 1 shows text_group_num_1, and every
 * other type shows the rl_type_2 block instead.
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

import com.branebex.mall.R;
import com.branebex.mall.home.bean.HomeDataBean;

import java.util.List;

public class GroupBuyModuleAdapter extends RecyclerView.Adapter<GroupBuyModuleAdapter.ViewHolder> {

    private List<HomeDataBean> mList;
    private Context mContext;


    public GroupBuyModuleAdapter(Context context,List<HomeDataBean> list){
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Replaces only the list reference and notifies nothing; the caller must notify the adapter to
     * redraw.
     */
    public void update(List<HomeDataBean> list){
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_group_buy_module_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeDataBean homeDataBean = mList.get(position);
        // setFlags replaces every paint flag with strike-through alone, which drops anti-aliasing,
        // so the next line turns it back on and the order matters.
        holder.text_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.text_old_price.getPaint().setAntiAlias(true);//抗锯齿
        // Both branches set both views, so a recycled holder never keeps the other layout. For
        // example, a type 2 row bound into a holder last used for type 1 hides text_group_num_1
        // again.
        if (homeDataBean.type == 1) {
            holder.text_group_num_1.setVisibility(View.VISIBLE);
            holder.rl_type_2.setVisibility(View.GONE);
        } else {
            holder.text_group_num_1.setVisibility(View.GONE);
            holder.rl_type_2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the row's views, found once when the item is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout_group_buy_item;
        ImageView image_logo;
        TextView text_goods_name;
        TextView text_old_price;
        TextView text_price;
        TextView text_group_num_1;
        FrameLayout rl_type_2;
        TextView text_group_num_2;
        TextView text_group_desc;

        ViewHolder(View view){
            super(view);
            layout_group_buy_item = (LinearLayout)view.findViewById(R.id.layout_group_buy_item);
            image_logo = (ImageView)view.findViewById(R.id.image_logo);
            text_goods_name = (TextView)view.findViewById(R.id.text_goods_name);
            text_old_price = (TextView)view.findViewById(R.id.text_old_price);
            text_price = (TextView)view.findViewById(R.id.text_price);
            text_group_num_1 = (TextView)view.findViewById(R.id.text_group_num_1);
            rl_type_2 = (FrameLayout)view.findViewById(R.id.rl_type_2);
            text_group_num_2 = (TextView)view.findViewById(R.id.text_group_num_2);
            text_group_desc = (TextView)view.findViewById(R.id.text_group_desc);
        }
    }

}
