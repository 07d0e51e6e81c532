/*
 * Renders timed sale items as RecyclerView rows in one of three forms chosen by the constructor's
 * type string: "running" (stock progress with a buyable or ended state), "preview" (countdown or
 * start time) or any other value (get-over text and icon). A Timer, started in the constructor and
 * again on attach after a detach cancelled it, ticks once a second on the UI thread, taking one
 * second off every item's remain_time and rebinding its row. When the time nears zero, binding
 * flips the item's isCanOpt flag and posts a rebind through the main-thread Handler, which moves a
 * preview row to buyable and a running row to ended.
 */
package com.branebex.mall.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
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
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.widget.DensityUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeLimitTimeBuyModuleAdapter extends RecyclerView.Adapter<HomeLimitTimeBuyModuleAdapter.ViewHolder> {

    /**
     * Items shown by position. update() only swaps this reference, and the next timer tick calls
     * notifyItemChanged for every index of the new list.
     */
    private List<CardConfigItem.RushItemBean> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnItemTimeOverListener onItemTimeOverListener;
    /**
     * The running countdown timer, or null after onDetachedFromRecyclerView cancelled it, which
     * lets onAttachedToRecyclerView tell whether to start a new one.
     */
    private Timer mTimer;
    /**
     * Bound to the main looper so postItemChanged can queue rebinds from inside onBindViewHolder
     * to run after the current pass.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wall-clock milliseconds at construction; getCurrentTrueTime adds the time elapsed since then
     * to a value.
     */
    private long systemAt;

    /**
     * Row mode for the whole list. It is compared with equals in onBindViewHolder, so it must not
     * be null.
     */
    private String type;

    public HomeLimitTimeBuyModuleAdapter(Context context, List<CardConfigItem.RushItemBean> mList, String type){
        this.mList = mList;
        this.type = type;
        mContext = context;
        systemAt = System.currentTimeMillis();
        startTime();
    }

    // Counts each item's remaining time down by one second every second
    private void startTime() {
        // The first tick comes one second after construction, then one every second. Each tick
        // reads the current list, so a list passed later to update() is ticked too.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The constructor's Context must be an Activity; any other Context makes this cast
                // throw on the first tick, on the timer thread.
                Activity activity = (Activity) mContext;
                // Stopping here keeps ticks from rebinding rows of an Activity that is closing or
                // being recreated. The check runs on the timer thread, before any UI work is
                // queued.
                if (activity.isFinishing() || activity.isChangingConfigurations()) {
                    timer.cancel();
                    return;
                }
                // notifyItemChanged has to run on the UI thread, so the countdown and the rebinds
                // are queued there instead of running inside the TimerTask.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mList.size(); i++) {
                            CardConfigItem.RushItemBean rushItem = mList.get(i);
                            // remain_time is a string: DateUtils.getTime turns it into a
                            // millisecond count, and getDateDetail turns the reduced count back
                            // into a string. For example, 5000 becomes 4000 after one tick.
                            rushItem.remain_time = DateUtils.getDateDetail(DateUtils.getTime(rushItem.remain_time) - 1000L);
                            notifyItemChanged(i);
                        }
                    }
                });
            }
        },1000,1000);

    }

    /**
     * Adds the milliseconds elapsed since construction to time. For example, with time 60000 and
     * 2500 ms passed since the constructor ran, it returns 62500.
     */
    private long getCurrentTrueTime(long time){
        return time + (System.currentTimeMillis()- systemAt);
    }

    /**
     * Called while binding a buyable running row. Once less than one second remains it marks the
     * item not buyable, and the posted rebind lands in the ended branch.
     */
    private void setTime2(final int position) {
        final CardConfigItem.RushItemBean rushItem = mList.get(position);
        if (DateUtils.getTime(rushItem.remain_time) <1000 ) {
            rushItem.isCanOpt = false;
            postItemChanged(position);
        }
    }

    /**
     * Countdown for a preview row that is not yet buyable. Above one second it shows the remaining
     * whole seconds. At one second or less it clears the text and calls refreshItem, which makes
     * the row buyable, so the next bind takes the preview buyable branch.
     */
    private void setTime(ViewHolder holder, final int position) {
        CardConfigItem.RushItemBean rushItem = mList.get(position);
        if (DateUtils.getTime(rushItem.remain_time) >1000 ) {
            setTimeShow(DateUtils.getTime(rushItem.remain_time)/1000, holder);
        } else {
            holder.text_time_info.setText("");
            refreshItem(position);
        }
    }

    /**
     * Flips the item to buyable and schedules its rebind; only setTime calls it, from inside a
     * bind.
     */
    private void refreshItem(final int position){
        CardConfigItem.RushItemBean rushItem = mList.get(position);
        rushItem.isCanOpt = true;
        postItemChanged(position);
    }

    /**
     * Rebinds the row after the current layout pass: this runs while rows are bound, when
     * RecyclerView refuses a direct notifyItemChanged.
     */
    private void postItemChanged(final int position) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    public interface OnItemTimeOverListener{
        void onItemTimeOver();
    }
    public void setOnItemTimeOverListener(OnItemTimeOverListener onItemTimeOverListener){
        this.onItemTimeOverListener = onItemTimeOverListener;
    }


    /**
     * Splits whole seconds into hours, minutes and seconds, then shows one second less than given,
     * borrowing from minutes and hours. For 3725 (1 h 2 min 5 s) it shows 01:02:04; for 3600 both
     * seconds and minutes borrow, and it shows 00:59:59. Preview rows only call it under 24 hours,
     * so hours stay at 23 or below.
     */
    private void setTimeShow(long times,ViewHolder holder){
        int hour = (int)(times/3600);
        int min = (int)(times/60%60);
        int s = (int)(times%60);

        long h_day = hour/24;

        String strhour;
        String strmin;
        String strs;
        // The borrow cannot push hours below zero here, because setTime only calls this for more
        // than 1000 ms, so at least 1 second arrives and the lowest result is 00:00:00.
        s -= 1;
        if(s < 0)
        {
            s = 59;
            min = min-1;
            if(min < 0)
            {
                min = 59;
                hour -= 1;
            }
        }


        // Values under 10 get a leading zero, so each part shows at least two digits.
        strhour = hour >9 ?hour+"":"0"+hour+"";

        strmin = min >9 ?min+"":"0"+min+"";
        strs = s >9 ?s+"":"0"+s+"";
        String last = strhour+":"+strmin+":"+strs;
        holder.text_time_info.setText("开抢倒计时:"+last);
    }

    /**
     * Swaps the backing list without notifying. Rows refresh on the next timer tick, which rebinds
     * every index, or when the caller notifies.
     */
    public void update(List<CardConfigItem.RushItemBean> list) {
        this.mList = list;
    }

    @Override
    public HomeLimitTimeBuyModuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        ViewHolder vh;
        // Inflated without a parent, so the root's layout_ attributes in the layout file are not
        // turned into layout params here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_limit_time_buy_sub_item, null);

        vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CardConfigItem.RushItemBean rushItem = null;
        rushItem = mList.get(position);


        // type is the same for every row and chooses the layout. Visibilities are set inside the
        // branches because holders are recycled between rows.
        if (type.equals("running")) {
            holder.rl_bar.setVisibility(View.VISIBLE);
            holder.text_time_info.setVisibility(View.GONE);
            holder.bar_info.setVisibility(View.VISIBLE);
            holder.bar_info2.setVisibility(View.VISIBLE);
            // The SeekBar only shows progress; disabling it stops users from dragging it.
            holder.bar_info.setEnabled(false);
            holder.text_get_over.setVisibility(View.GONE);
            holder.image_get_over.setVisibility(View.GONE);
            holder.text_yure.setVisibility(View.GONE);
            if (rushItem.isCanOpt) {
                holder.text_go_opt.setText("立即抢");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_orange_20dp_4);
                holder.text_go_opt.setClickable(true);
                holder.text_go_opt.setAlpha(1f);
                // The bar fill is drawn by sizing bar_info2 to the sold share of a 102 dp track.
                // For example, 30 sold of 120 in stock gives 0.25; if dip2px returns 204 px, the
                // fill is 51 px. Both fields are parsed as int, so non-numeric text throws, while
                // a stock of "0" gives Infinity or NaN instead of an exception.
                float myparentwidth = (float) Integer.parseInt(rushItem.rushed_stock) / Integer.parseInt(rushItem.stock);
                holder.bar_info.setProgress(0);
                holder.bar_info2.getLayoutParams().width = (int) (myparentwidth * DensityUtil.dip2px(mContext, 102.0f));
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                holder.text_go_opt.setClickable(false);
                // Rechecks the time on every rebind, and the timer triggers one each second, so
                // the row moves to the ended form on the tick where less than one second remains.
                setTime2(position);
            } else {
                holder.text_go_opt.setText("已结束");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_gray_30dp_d1);
                holder.text_go_opt.setClickable(true);
                holder.text_go_opt.setAlpha(1f);
                float myparentwidth = (float) Integer.parseInt(rushItem.rushed_stock) / Integer.parseInt(rushItem.stock);
                holder.bar_info.setProgress(0);
                holder.bar_info2.getLayoutParams().width = (int) (myparentwidth * DensityUtil.dip2px(mContext, 102.0f));
                // An empty listener replaces any listener a buyable row left on this recycled
                // holder, so taps on an ended row do nothing.
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.text_go_opt.setClickable(false);
            }
        } else if (type.equals("preview")) {
            // isCanOpt is set by refreshItem once the preview countdown reached zero; this branch
            // shows the buy label and forwards row taps.
            if (rushItem.isCanOpt) {
                holder.text_go_opt.setText("立即抢");
                holder.text_go_opt.setBackgroundResource(R.drawable.button_all_round_bg_orange_20dp_4);
                holder.text_go_opt.setClickable(false);
                holder.text_go_opt.setAlpha(1f);
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });


            } else {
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
                // The button is dimmed and not clickable until the countdown ends.
                holder.text_go_opt.setAlpha(0.4f);
                holder.bar_info.setProgress(0);

                // Countdown within 24 hours, otherwise the start time
                if (isSmall24(rushItem)){
                        setTime(holder, position);
                }else {
                    // Beyond 24 hours the start time text is shown and setTime is not called. The
                    // row therefore cannot turn buyable until a later tick brings the remaining
                    // time under 24 hours.
                    holder.text_time_info.setText(rushItem.f_started_at);
                }
                holder.layout_limit_buy_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
        } else {
            // Any other type shows the get-over text and icon and hides both progress views.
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

        // Fields shared by every branch. asBitmap makes Glide decode the image as a still bitmap.
        Glide.with(mContext).load(rushItem.image_url).asBitmap().into(holder.image_logo);
        holder.text_goods_name.setText(rushItem.title);
        holder.text_desc.setText(rushItem.desc);
        holder.text_price.setText(rushItem.price);
        holder.text_old_price.setText("¥" + rushItem.goods.price);
        // setFlags replaces all paint flags with the strike-through flag, which clears
        // anti-aliasing, so the next call turns it back on.
        holder.text_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.text_old_price.getPaint().setAntiAlias(true);
    }

    /**
     * Compares the remaining milliseconds with 86,400,000 (24 hours), which still fits in an int.
     * For example, 23 hours gives true and exactly 24 hours gives false.
     */
    public boolean isSmall24(CardConfigItem.RushItemBean rushItem){
        return DateUtils.getTime(rushItem.remain_time) < 1000 * 60 * 60 * 24 ;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The constructor already started a timer, so on the first attach mTimer is set and no
        // second timer starts. After a detach has cleared it, a new one begins.
        if (mTimer == null) {
            startTime();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling stops ticks while no RecyclerView shows these rows; nulling the field lets a
        // later attach restart the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Ids are the positions, so an item's id changes when items move.
     */
    @Override
    public long getItemId(int position) {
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
