/*
 * Renders HomeDataBean items into rows whose middle area depends on each item's status: 1 shows
 * the progress bar, 2 shows a countdown, and any other value shows a fixed text. A Timer started
 * in the constructor queues a UI-thread tick every second. Each tick takes 1000 off every time
 * above 1000 and rebinds that row, which keeps status-2 countdowns moving. The timer stops only
 * when the Activity passed as Context is finishing or changing configuration. Taps on a row
 * forward its position to OnItemClickListener.
 */
package com.branebex.mall.home.adapter;

import android.app.Activity;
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

import com.branebex.mall.R;
import com.branebex.mall.home.bean.HomeDataBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LimitTimeBuyModuleAdapter extends RecyclerView.Adapter<LimitTimeBuyModuleAdapter.ViewHolder> {

    /**
     * update() swaps this reference without notifying. The next tick rebinds only the rows whose
     * time it changed.
     */
    private List<HomeDataBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public LimitTimeBuyModuleAdapter(Context context,List<HomeDataBean> mList){
        this.mList = mList;
        mContext = context;
        startTime();
    }

    public void update(List<HomeDataBean> list) {
        this.mList = list;
    }

    @Override
    public LimitTimeBuyModuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        ViewHolder vh;
        // Uses its own row layout, unlike the two other adapters, and inflates it without a
        // parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_limit_time_buy_module_item, null);

        vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HomeDataBean mHomeDataBean = mList.get(position);
        // setFlags replaces all paint flags with the strike-through flag, so anti-aliasing is set
        // again right after.
        holder.text_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.text_old_price.getPaint().setAntiAlias(true);
        int showTag = mHomeDataBean.status;
        // status picks which of the bar or the time text is visible; only case 2 writes a
        // countdown.
        switch (showTag){
            case 1:
                holder.bar_info.setVisibility(View.VISIBLE);
                holder.text_time_info.setVisibility(View.GONE);
                break;
            case 2:
                holder.bar_info.setVisibility(View.GONE);
                holder.text_time_info.setVisibility(View.VISIBLE);
                setTime(holder,position);
                break;
            default:
                holder.bar_info.setVisibility(View.GONE);
                holder.text_time_info.setVisibility(View.VISIBLE);
                // Fixed text for any status other than 1 or 2.
                holder.text_time_info.setText("明日8:00开抢");
                break;
        }
        holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called directly, so it must be set before the first tap.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    // Counts each item's time down by one second every second
    private void startTime() {
        // The first tick comes right away, then one every second. Each tick reads the current
        // list, so a list passed to update() is ticked too.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Context must be an Activity, or this cast throws on the timer thread. Finishing
                // or recreation cancels the timer for good, and this class never starts another.
                if (((Activity)mContext).isFinishing() || ((Activity)mContext).isChangingConfigurations()) {
                    timer.cancel();
                    return;
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mList.size(); i++) {
                            long myTime = mList.get(i).time;
                            // Times of 1000 or less, including 0 and negative values, are neither
                            // changed nor rebound. For example, 2500 goes to 1500, then to 500,
                            // and then stays there.
                            if (myTime != 0 && myTime > 1000) {
                                mList.get(i).time = myTime - 1000L;
                                notifyItemChanged(i);
                            }
                        }
                    }
                });
            }
        },0,1000);

    }

    private void setTime(ViewHolder holder, final int position)
    {
        HomeDataBean mHomeDataBean = mList.get(position);
        // At 1000 ms or less the countdown shows 00:00:00.
        if (mHomeDataBean.time > 1000)
        {
            // Whole seconds, truncated. For example, 61000 becomes 61, shown as 00:01:00, because
            // setTimeShow shows one second less.
            setTimeShow(mHomeDataBean.time/1000,holder);
        }
        else
        {
            setTimeShow(1,holder);
        }
    }

    /**
     * Same split and one-second borrow as in HomeLimitTimeBuyModuleAdapter, with a space after the
     * label. For 60 seconds the seconds borrow from the minute, and it shows 00:00:59.
     */
    private void setTimeShow(long times,ViewHolder holder){
        int hour = (int)(times/3600);
        int min = (int)(times/60%60);
        int s = (int)(times%60);

        long h_day = hour/24;

        String strhour;
        String strmin;
        String strs;
            s = s-1;
            if(s < 0)
            {
                s = 59;
                min = min-1;
                if(min < 0)
                {
                    min = 59;
                    hour = hour-1;
                }
            }

            strhour = hour >9 ?hour+"":"0"+hour+"";
            strmin = min >9 ?min+"":"0"+min+"";
            strs = s >9 ?s+"":"0"+s+"";

        String last = "开抢倒计时 "+strhour+":"+strmin+":"+strs;
        holder.text_time_info.setText(last);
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
     * Looks up each row's views once when the row is inflated; binding only reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout_limit_buy_item;//局部区域
        ImageView image_logo;//图片
        TextView text_goods_name;//名称
        TextView text_desc;//描述
        TextView text_old_price;//原始价格
        TextView text_price;//折后价格
        TextView text_time_info; //时间
        SeekBar bar_info;

        ViewHolder(View view) {
            super(view);
            layout_limit_buy_item = (RelativeLayout)view.findViewById(R.id.layout_limit_buy_item);
            image_logo = (ImageView)view.findViewById(R.id.image_logo);
            text_goods_name = (TextView)view.findViewById(R.id.text_goods_name);
            text_desc = (TextView)view.findViewById(R.id.text_desc);
            text_old_price = (TextView)view.findViewById(R.id.text_old_price);
            text_price = (TextView)view.findViewById(R.id.text_price);
            text_time_info = (TextView)view.findViewById(R.id.text_time_info);
            bar_info = (SeekBar)view.findViewById(R.id.bar_info);

        }
    }
}
