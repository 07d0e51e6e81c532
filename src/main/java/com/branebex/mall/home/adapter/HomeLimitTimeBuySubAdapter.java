/*
 * Renders HomeLimitBuyBean sale items into rows of the same layout HomeLimitTimeBuyModuleAdapter
 * inflates, with one form per list picked by the type string: "running" shows stock progress and a
 * buy button, "preview" shows the start time with a dimmed button, and any other value shows the
 * get-over form. It has no timer, so rows change only when the caller swaps data with update() and
 * notifies. Row taps go to OnItemClickListener and, in running mode, button taps go to
 * OnItemBuyClickListener. Each handler calls its listener directly, so a listener must be set
 * before the matching tap.
 */
package com.branebex.mall.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.home.bean.HomeLimitBuyBean;
import com.branebex.mall.widget.DensityUtil;

import java.util.List;

public class HomeLimitTimeBuySubAdapter extends RecyclerView.Adapter<HomeLimitTimeBuySubAdapter.ViewHolder> {

    /**
     * Replaced by update() without any notify call, so the caller has to notify before the new
     * list shows.
     */
    private List<HomeLimitBuyBean.RushItemBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnItemBuyClickListener onItemBuyClickListener;

    /**
     * Fixed for the whole list and compared with equals, so it must not be null.
     */
    private String type;

    public HomeLimitTimeBuySubAdapter(Context context, List<HomeLimitBuyBean.RushItemBean> mList, String type){
        this.mList = mList;
        mContext = context;
        this.type = type;
    }

    public void update(List<HomeLimitBuyBean.RushItemBean> list) {
        this.mList = list;
    }

    @Override
    public HomeLimitTimeBuySubAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        ViewHolder vh;
        // Inflated without a parent, so the root's layout_ attributes are not turned into layout
        // params here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_limit_time_buy_sub_item, null);

        vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HomeLimitBuyBean.RushItemBean rushItem = null;
        rushItem = mList.get(position);


        // Every branch sets all the visibilities it depends on, because holders are recycled
        // between rows of any form.
        if (type.equals("running")) {
            holder.rl_bar.setVisibility(View.VISIBLE);
            holder.text_time_info.setVisibility(View.GONE);
            holder.bar_info.setVisibility(View.VISIBLE);
            holder.bar_info2.setVisibility(View.VISIBLE);
            holder.bar_info.setEnabled(false);
            holder.text_get_over.setVisibility(View.GONE);
            holder.image_get_over.setVisibility(View.GONE);
            holder.text_go_opt.setClickable(true);
            holder.text_yure.setVisibility(View.GONE);
            // Only the label differs: a user_rushed of "1" picks the second label, any other value
            // the first, and a null value throws. The button stays orange, fully opaque and
            // tappable either way.
            if (!rushItem.user_rushed.equals("1")) {
                holder.text_go_opt.setText("立即抢");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_orange_20dp_4);
                holder.text_go_opt.setAlpha(1f);
            } else {
                holder.text_go_opt.setText("已抢购");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_orange_20dp_4);
                holder.text_go_opt.setAlpha(1f);
            }
                // Here rushed_stock is already numeric and only stock is parsed. For example, 45
                // sold of 150 fills 0.3 of the 102 dp track. A stock of "0" gives Infinity or NaN
                // rather than throwing, and non-numeric text throws.
                float myparentwidth = (float) rushItem.rushed_stock / Integer.parseInt(rushItem.stock);
                holder.bar_info.setProgress(0);
                holder.bar_info2.getLayoutParams().width = (int) (myparentwidth * DensityUtil.dip2px(mContext, 102.0f));
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                // The button has its own listener, so a tap on it is handled by the button and
                // does not reach the row listener.
                holder.text_go_opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemBuyClickListener.onItemBuyClick(position);
                    }
                });

        } else if (type.equals("preview")) {
                holder.rl_bar.setVisibility(View.GONE);
                holder.text_time_info.setVisibility(View.VISIBLE);
                holder.bar_info.setVisibility(View.GONE);
                holder.bar_info2.setVisibility(View.GONE);
                holder.text_get_over.setVisibility(View.GONE);
                holder.image_get_over.setVisibility(View.GONE);
                holder.text_yure.setVisibility(View.VISIBLE);
                holder.text_go_opt.setText("即将开抢");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_orange_20dp_4);
                holder.text_go_opt.setClickable(false);
                // Dimmed and not clickable. The time text shows the start time string as given,
                // with no countdown.
                holder.text_go_opt.setAlpha(0.6f);
                holder.bar_info.setProgress(0);

                    holder.text_time_info.setText(rushItem.f_started_at);
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });

        } else {
            // Any other type hides both progress views, shows the get-over text and icon, and
            // greys out the button.
            holder.rl_bar.setVisibility(View.VISIBLE);
            holder.text_time_info.setVisibility(View.GONE);
            holder.bar_info.setVisibility(View.GONE);
            holder.bar_info2.setVisibility(View.GONE);
            holder.text_get_over.setVisibility(View.VISIBLE);
            holder.image_get_over.setVisibility(View.VISIBLE);
            holder.text_yure.setVisibility(View.GONE);
            holder.text_go_opt.setText("已抢完");
            holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_gray_30dp_d1);
            holder.text_go_opt.setClickable(false);
            holder.text_go_opt.setAlpha(1f);
            holder.bar_info.setProgress(0);
        }

        // Fields shared by all branches; rushItem.goods must not be null.
        Glide.with(mContext).load(rushItem.image_url).asBitmap().into(holder.image_logo);
        holder.text_goods_name.setText(rushItem.title);
        holder.text_desc.setText(rushItem.desc);
        holder.text_price.setText(rushItem.price);
        holder.text_old_price.setText("¥" + rushItem.goods.price);
        // setFlags replaces all paint flags with the strike-through flag, so anti-aliasing is
        // turned back on in the next call.
        holder.text_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.text_old_price.getPaint().setAntiAlias(true);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemBuyClickListener(OnItemBuyClickListener onItemBuyClickListener) {
        this.onItemBuyClickListener = onItemBuyClickListener;
    }

    /**
     * Receives taps on the row button in running mode, separately from taps on the row itself.
     */
    public interface OnItemBuyClickListener {
        void onItemBuyClick(int position);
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
        // Ids are the positions, so an item's id changes when items move.
        return position;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_bar; // 中间区域的总布局
        RelativeLayout layout_limit_buy_item;//Adapter根布局
        ImageView image_logo;//图片
        TextView text_goods_name;//名称
        TextView text_desc;//描述
        TextView text_old_price;//原始价格
        TextView text_price;//折后价格
        TextView text_time_info; //时间提示语
        SeekBar bar_info; //进度条 seekbar
        View bar_info2;//进度条后部分颜色
        TextView text_go_opt; //按钮
        TextView text_get_over;//已抢完
        ImageView image_get_over;//已抢完图标
        TextView text_yure;

        ViewHolder(View view) {
            super(view);
            rl_bar = (RelativeLayout) view.findViewById(R.id.rl_bar);
            layout_limit_buy_item = (RelativeLayout) view.findViewById(R.id.layout_limit_buy_item);
            image_logo = (ImageView) view.findViewById(R.id.image_logo);
            text_goods_name = (TextView) view.findViewById(R.id.text_goods_name);
            text_desc = (TextView) view.findViewById(R.id.text_desc);
            text_old_price = (TextView) view.findViewById(R.id.text_old_price);
            text_price = (TextView) view.findViewById(R.id.text_price);
            text_time_info = (TextView) view.findViewById(R.id.text_time_info);
            bar_info = (SeekBar) view.findViewById(R.id.bar_info);
            bar_info2 = view.findViewById(R.id.bar_info2);
            text_go_opt = (TextView) view.findViewById(R.id.text_go_opt);
            text_get_over = (TextView) view.findViewById(R.id.text_get_over);
            image_get_over = (ImageView) view.findViewById(R.id.image_get_over);
            text_yure = (TextView) view.findViewById(R.id.text_yure);

        }
    }
}
