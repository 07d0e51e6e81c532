/*
 * Drives a home-screen list of flash-sale sections: rows whose style is 1 are image banners, and
 * all others are tabbed sections holding a nested list of rush items. A Timer ticks every second,
 * lowers each item's remain_time and rebinds every row, so running sections redraw an hh:mm:ss
 * countdown and call onItemTimeOver once 1000 or less remains. Detaching from the RecyclerView
 * cancels the timer and reattaching starts a new one. Buy taps either open the login screen or
 * post a rush request and open the returned checkout page. mContext must be an Activity, because
 * the timer and the login animation cast it to one.
 */
package com.branebex.mall.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.HomeLimitBuyGoodsDetailActivity;
import com.branebex.mall.home.bean.HomeLimitBuyBean;
import com.branebex.mall.home.holder.LocalImageHolderView;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeLimitTimeBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeLimitBuyBean.ItemBean> mList;
    private Context mContext;
    private long systemAt;
    private OnItemTimeOverListener onItemTimeOverListener;

    public HomeLimitTimeBuyAdapter(Context mContext, List<HomeLimitBuyBean.ItemBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
        systemAt = System.currentTimeMillis();
        // The timer counts down the current list, including a list given later to update.
        startTime();
    }
    /**
     * Holds the running Timer, or null after detaching. onAttachedToRecyclerView starts a timer
     * only when this is null, so attaching a freshly built adapter does not add a second timer to
     * the one the constructor started.
     */
    private Timer tTimer;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(tTimer==null){
            startTime();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling and clearing the field lets a later reattach start a fresh timer, since a
        // cancelled java.util.Timer cannot schedule again.
        if(tTimer!=null){
            tTimer.cancel();
            tTimer=null;
        }
    }
    public void refreshSystemAt(){
        systemAt=System.currentTimeMillis();
    }
    public void update(List<HomeLimitBuyBean.ItemBean> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item's style from getItemViewType: 1 selects the banner layout, and
        // every other value selects the tab layout.
        if(viewType==1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_sight_banner, null);
            SightViewHolder viewHolder = new SightViewHolder(view);
            return viewHolder;
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_limit_time_buy_tab_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeLimitBuyBean.ItemBean item = mList.get(position);
        // Branches on the holder class rather than on style, so the item at this position must
        // have the style its holder was created for.
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder=(ViewHolder)holder;
            final String type=item.type;
            // type must not be null. "running" shows the tab with the countdown, "preview" shows
            // the tab with "秒杀预告" and no time, and any other value hides the tab. Each branch sets
            // all three views, so a recycled holder carries nothing over.
            if(type.equals("running")){
                viewHolder.rl_tab.setVisibility(View.VISIBLE);
                viewHolder.text_tab_left.setText("距离活动结束还剩:");
                viewHolder.layout_time.setVisibility(View.VISIBLE);
                setTime(viewHolder, position);
            } else if(type.equals("preview")){
                viewHolder.rl_tab.setVisibility(View.VISIBLE);
                viewHolder.text_tab_left.setText("秒杀预告");
                viewHolder.layout_time.setVisibility(View.GONE);
            }else{
                viewHolder.rl_tab.setVisibility(View.GONE);
                viewHolder.text_tab_left.setText("");
                viewHolder.layout_time.setVisibility(View.GONE);
            }
            // The nested list gets a new HomeLimitTimeBuySubAdapter on every bind, and the timer
            // rebinds each row once a second. Nested scrolling is off so the outer list does the
            // scrolling.
            if(item.rush_items!=null){
                viewHolder.recycler_limit_buy.setVisibility(View.VISIBLE);
                viewHolder.recycler_limit_buy.setHasFixedSize(true);
                FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
                viewHolder.recycler_limit_buy.setLayoutManager(manager);
                viewHolder.recycler_limit_buy.setItemAnimator(new DefaultItemAnimator());
                viewHolder.recycler_limit_buy.setNestedScrollingEnabled(false);
                viewHolder.recycler_limit_buy.setFocusable(false);
                ((android.support.v7.widget.SimpleItemAnimator) viewHolder.recycler_limit_buy.getItemAnimator()).setSupportsChangeAnimations(false);
                HomeLimitTimeBuySubAdapter viewAdapter = new HomeLimitTimeBuySubAdapter(mContext, item.rush_items,item.type);
                viewAdapter.setOnItemClickListener(new HomeLimitTimeBuySubAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        Intent intent=new Intent(mContext, HomeLimitBuyGoodsDetailActivity.class);
                        // The listener closes over item, so itemPosition indexes this section's
                        // own rush_items.
                        intent.putExtra("rush_item",item.rush_items.get(itemPosition));
                        mContext.startActivity(intent);
                    }
                });
                viewAdapter.setOnItemBuyClickListener(new HomeLimitTimeBuySubAdapter.OnItemBuyClickListener() {
                    @Override
                    public void onItemBuyClick(int itemPosition) {
                        buyClick(item,itemPosition);
                    }
                });
                viewHolder.recycler_limit_buy.setAdapter(viewAdapter);
                // Sets the width to the screen width held by LoadingActivity minus 24 dp,
                // converted to pixels by DensityUtil.
                viewHolder.recycler_limit_buy.getLayoutParams().width= LoadingActivity.screenWidth- DensityUtil.dip2px(mContext,24);
            }else{
                viewHolder.recycler_limit_buy.setVisibility(View.GONE);
            }
        }else  if(holder instanceof SightViewHolder){
            SightViewHolder sightHolder=(SightViewHolder)holder;
            sightHolder.setData(item.banner_image_url);
        }
    }
    /**
     * Without a login, this opens the login screen with the footer_appear entry animation and
     * sends nothing. With a login, it posts the access token to a URL built from the section id
     * and the chosen goods id; for example, id 12 and goods_id 34 give LIMIT_TIME_GO_BUYING
     * followed by "12/goods/34/rush". A reply with ret 0 opens its data url in the web view titled
     * "确认下单". Any other ret shows the returned message as a toast, and a null response shows
     * nothing.
     */
    public void buyClick(HomeLimitBuyBean.ItemBean item,int subPosition){
        if(!JumpLoginUtils.isLogin()){
            Intent intent=new Intent(mContext, LoginMainJikeActivity.class);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.footer_appear,0);
        }else{
            GsonRequestHelper helper=new GsonRequestHelper(mContext);
            String url = ApiDefine.LIMIT_TIME_GO_BUYING +item.id+"/goods/"+item.rush_items.get(subPosition).goods_id+ "/rush";
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", SPHelper.getAccess_token());
            helper.sendPOSTRequest(url, CheckOutBean.class, params, true, null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if(response!=null){
                        CheckOutBean checkOutBean=(CheckOutBean)response;
                        if(checkOutBean.getRet()==0){
                            Intent intent=new Intent(mContext, UrlWebViewActivity.class);
                            intent.putExtra("url",checkOutBean.getData().getUrl());
                            intent.putExtra("title","确认下单");
                            mContext.startActivity(intent);
                        }else{
                            ToastUtils.showText(mContext,checkOutBean.getData().getMsg());
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }




    // Counts every item's remaining time down by one second, each second.
    private void startTime(){
        // The local copy lets the task cancel its own timer even after the field has been cleared
        // or replaced.
        final Timer tTimer = new Timer();
        this.tTimer = tTimer;
        tTimer.schedule(new TimerTask() {
            public void run() {
                // Runs on the timer's own thread. Once the Activity is finishing or being
                // recreated for a configuration change, the timer stops itself instead of posting
                // more work.
                if(((Activity)mContext).isFinishing() || ((Activity)mContext).isChangingConfigurations()){
                    tTimer.cancel();
                    return;
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(int index=0;index<mList.size();index++){
                            HomeLimitBuyBean.ItemBean itemBean=mList.get(index);
                            // remain_time is turned into a number with DateUtils.getTime, lowered
                            // by 1000 and written back with DateUtils.getDateDetail. This runs for
                            // every item, whatever its type.
                            itemBean.remain_time= DateUtils.getDateDetail(DateUtils.getTime(itemBean.remain_time)-1000);
                            // Rebinding the row is what runs setTime again for running sections.
                            notifyItemChanged(index);
                        }
                    }
                });

            }
        }, 1000, 1000);
    }
    private  long getCurrentTrueTime(long currentTimeAt){
        return currentTimeAt+(System.currentTimeMillis()-systemAt);
    }
    /**
     * Values above 1000 are shown as whole seconds. At 1000 or less the listener is called
     * instead, and it is called again on each later tick, so setOnItemTimeOverListener must have
     * been called before a running section gets there.
     */
    private void setTime(final ViewHolder limitViewHolder,int position) {
        HomeLimitBuyBean.ItemBean itemBean = mList.get(position);
        if (DateUtils.getTime(itemBean.remain_time) > 1000) {
            setTimeShow( DateUtils.getTime(itemBean.remain_time)/1000, limitViewHolder);
        } else {
            onItemTimeOverListener.onItemTimeOver();
        }
    }

    public void setOnItemTimeOverListener(final OnItemTimeOverListener onItemTimeOverListener) {
        this.onItemTimeOverListener = onItemTimeOverListener;
    }

    /**
     * Splits sec into hours, minutes and seconds and shows one second less. Hours are not wrapped
     * at 24, so 30 hours shows "30". For example, sec 3725 is 1 h 2 m 5 s and shows 01:02:04. Sec
     * 3600 is 1 h 0 m 0 s; the seconds drop below zero and borrow twice, showing 00:59:59.
     */
    private void setTimeShow(long sec, final ViewHolder holder) {
        long hour = 0, minute = 0, second = 0, day = 0;
        hour = sec / 3600;
        minute = (sec / 60) % 60;
        second = sec % 60;
        day = hour / 24;
        second--;
        if (second < 0) {
            second = 59;
            minute--;
            if (minute < 0) {
                minute = 59;
                hour--;
            }
        }
        String sHour, sMinute, sSecond, sDay;
        // Each part is padded to two digits when it is below 10.
        if (hour < 10) {
            sHour = "0" + hour;
        } else {
            sHour = hour + "";
        }
        if (minute < 10) {
            sMinute = "0" + minute;
        } else {
            sMinute = minute + "";
        }
        if (second < 10) {
            sSecond = "0" + second;
        } else {
            sSecond = second + "";
        }
        final String time = sHour + ":" + sMinute + ":" + sSecond;
        holder.text_tab_time_hour.setText(sHour);
        holder.text_tab_time_minute.setText(sMinute);
        holder.text_tab_time_second.setText(sSecond);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's style picks the holder type in onCreateViewHolder.
        return mList.get(position).style;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_tab;
        LinearLayout layout_time;
        TextView text_tab_left, text_tab_time_hour, text_tab_time_minute, text_tab_time_second;
        RecyclerView recycler_limit_buy;


        public ViewHolder(View itemView) {
            super(itemView);
            rl_tab = (RelativeLayout) itemView.findViewById(R.id.rl_tab);
            text_tab_left = (TextView) itemView.findViewById(R.id.text_tab_left);
            text_tab_time_hour = (TextView) itemView.findViewById(R.id.text_tab_time_hour);
            text_tab_time_minute = (TextView) itemView.findViewById(R.id.text_tab_time_minute);
            text_tab_time_second = (TextView) itemView.findViewById(R.id.text_tab_time_second);
            recycler_limit_buy = (RecyclerView) itemView.findViewById(R.id.recycler_limit_buy);
            layout_time=(LinearLayout)itemView.findViewById(R.id.layout_time);
        }
    }
    public interface OnItemTimeOverListener {
        void onItemTimeOver();
    }
    class SightViewHolder extends RecyclerView.ViewHolder {
        /**
         * Tracks whether the banner is auto-turning, so startTurning runs only once per holder.
         */
        private boolean isTuring=false;
        private boolean isHasLoaded=false;
        ConvenientBanner sightBanner;
        SightViewHolder(View itemView) {
            super( itemView);
            sightBanner=(ConvenientBanner)itemView.findViewById(R.id.sightBanner);
        }

        public void setData(List<String> imagesUrl){
            // Setup runs only on this holder's first bind. Later binds, including the per-second
            // refresh, leave the banner as it is.
            if(!isHasLoaded){
                isHasLoaded=true;
                if(imagesUrl.size()>0){
                    // 有轮播图
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int screenWidth =dm.widthPixels;
                    // Keeps a 710:312 shape across the screen width using integer math; a 1080 px
                    // wide screen gives 1080*312/710 = 474 px high. An empty list collapses the
                    // banner to height 0 instead.
                    int imageHeight=screenWidth*312/710;
                    sightBanner.getLayoutParams().height=imageHeight;
                }else{
                    // 没有轮播图
                    sightBanner.getLayoutParams().height=0;
                }
                // 设置轮播图
                sightBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, imagesUrl);
                sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                // 设置轮播图时间
                if(imagesUrl.size()>1){
                    if(!isTuring){
                        sightBanner.startTurning(5000);
                        isTuring=true;
                    }
                    sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    sightBanner.setPointViewVisible(true);
                    sightBanner.setManualPageable(true);
                    // 设置间距
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
                    // 通过这个来设置布局内各视图的外边距值
                    params.setMargins(0,10,0,0);
                    // The new params copy the old width and height, including the height set
                    // above, and add a top margin of 10 px, since setMargins takes pixels.
                    sightBanner.setLayoutParams(params);
                }else{
                    // 设置间距
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
                    // 通过这个来设置布局内各视图的外边距值
                    params.setMargins(0,10,0,0);
                    sightBanner.setLayoutParams(params);
                    sightBanner.stopTurning();
                    isTuring=false;
                    sightBanner.setPointViewVisible(false);
                    sightBanner.setManualPageable(false);//设置不能手动影响
                }
                sightBanner.notifyDataSetChanged();
            }
        }
    }
}
