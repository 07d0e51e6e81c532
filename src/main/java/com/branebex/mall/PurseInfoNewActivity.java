/*
 * Shows the user's wallet. Totals are fetched on each resume and fill a top pager and two amount
 * labels. One expandable list switches between a paged income list and a paged withdrawal list,
 * chosen by two tabs. Every server call goes through GsonRequestHelper with this activity as the
 * listener, and onSuccess tells the three replies apart by their bean class. Each list keeps its
 * own offset and accumulated rows, so a tab switch rebuilds the adapter over rows already loaded
 * and fetches only when that list is empty. A floating header sits above the list: a blank
 * placeholder row of the same height is added to the list, and scroll callbacks shift the header
 * up, clamped so that its bottom bar stays visible.
 */
package com.branebex.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.PurseAdapter;
import com.branebex.mall.adapter.PurseFetchProfitExpandableAdapter;
import com.branebex.mall.adapter.PursePlanProfitExpandableAdapter;
import com.branebex.mall.adapter.PurseTabAdapter;
import com.branebex.mall.baseview.PullToRefreshView;
import com.branebex.mall.bean.ProfitBean;
import com.branebex.mall.bean.ProfitListBean;
import com.branebex.mall.bean.PurseBean;
import com.branebex.mall.bean.PurseFetchDetailBean;
import com.branebex.mall.bean.PurseWithdrawBaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.ProfitIntroductionDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PurseInfoNewActivity extends BaseAppCompatActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        GsonRequestHelper.OnResponseListener {
    private RelativeLayout rl_purse_right;
    private ExpandableListView lv_purse_profit_info;
    private TextView text_left;
    private TextView text_right;
    private ImageView img_dot_right;
    private ImageView img_line_right;
    private PageIndicator mIndicator;
    private ImageView img_dot_left;
    private ImageView img_line_left;
    private RelativeLayout rl_profit_detail;
    private ViewPager mPager;
    private TextView text_can_fetch;
    private TextView text_profit_detail;
    private PullToRefreshView all_pull_refresh_view;
    private PurseFetchProfitExpandableAdapter fetch_adapter;
    private PursePlanProfitExpandableAdapter plan_adapter;
    private LinearLayout layout_no_profit;
    /**
     * Income paging. offset is where the next request starts, and it grows by limit after each
     * non-empty page (0, 10, 20). It is never reset, so income pages keep appending to plan_data
     * for the life of the activity.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Withdrawal paging. Only onActivityResult resets it to 0 and 10, before reloading.
     */
    private int offsetOutgo = 0;
    private int limitOutgo = 10;
    /**
     * True while the income tab is shown. It picks which list the footer loads and which list
     * onError redraws.
     */
    private boolean isIncomeInfo = true;
    /**
     * Set when the income tab starts its first fetch, and cleared by the income reply or by any
     * error. This stops repeated taps on the income tab from sending duplicate first-page
     * requests; footer loads do not check it.
     */
    private boolean isIncomeLoading = false;
    private TextView text_notice;
    private ImageView img_no_profit;
    /**
     * Accumulated rows for each tab. The adapters are built over these lists and notified after
     * onSuccess appends a page.
     */
    private List<ProfitListBean> plan_data = new ArrayList<ProfitListBean>();
    private List<PurseWithdrawBaseBean> fetch_data = new ArrayList<PurseWithdrawBaseBean>();
    private TabPageIndicator tabIndicator;
    private ViewPager tabViewPager;
    private String shopUrl;
    private LinearLayout layout_header;
    /**
     * Pixel height of the floating header. mMinHeaderTranslation is the most negative Y shift
     * allowed: minus the header height plus the 86-unit bottom bar, so the bar stays on screen.
     */
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    /**
     * Empty list header row sized to mHeaderHeight, so the first real row starts below the
     * floating header. Every tab switch swaps it for a fresh one.
     */
    private View mPlaceHolderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_purse_info_new);
        init();
        if(toolbar!=null){
            toolbar.setNavigationIcon(R.drawable.img_back);
        }
        IncidentRecordUtils.recordIncidentNew(this, "1", "27");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Totals are refetched on every resume, so the amounts update after returning from the
        // withdrawal screen.
        getPurseTotalInfo();
    }

    private void startLayoutAnim() {
        // Y runs from ten times the view's own height below its place up to its place, so the
        // detail block slides up into position.
        TranslateAnimation animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f
                                                            , Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(1000);
        // Keeps the end position after the animation finishes instead of snapping back.
        animation.setFillAfter(true);
        rl_profit_detail.startAnimation(animation);
    }


    private void init() {
        rl_profit_detail=(RelativeLayout) findViewById(R.id.rl_profit_detail);
        // Read only by quickGetProfit, which appends a tracking parameter to it.
        shopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
        layout_no_profit = (LinearLayout) findViewById(R.id.layout_no_profit);
        img_no_profit = (ImageView) findViewById(R.id.img_no_profit);
        UIResize.setLinearResizeUINew3(img_no_profit, 120, 120);
        text_notice = (TextView) findViewById(R.id.text_notice);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_top_profit_info), 640, 308);
        text_profit_detail = (TextView) findViewById(R.id.text_profit_detail);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_can_fetch), 640, 100);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_quick_get_profit), 640, 100);
        UIResize.setLinearResizeUINew3((LinearLayout) findViewById(R.id.ll_divide), 640, 15);
        text_can_fetch = (TextView) findViewById(R.id.text_can_fetch_money);
        all_pull_refresh_view = (PullToRefreshView) findViewById(R.id.purse_pull_refresh_view);
        all_pull_refresh_view.setOnFooterRefreshListener(this);
        // Only the footer loads more rows; pull-down refresh is off.
        all_pull_refresh_view.setHeaderRefrush(false);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        UIResize.setLinearResizeUINew3(tabIndicator, 640, 80);
        tabViewPager = (ViewPager) findViewById(R.id.tab_pager);
        PurseTabAdapter purseTabAdapter = new PurseTabAdapter(getSupportFragmentManager());
        tabViewPager.setAdapter(purseTabAdapter);
        tabIndicator.setViewPager(tabViewPager,0);
        UIResize.setLinearResizeUINew3((LinearLayout) findViewById(R.id.ll_bottom), 640, 86);

        rl_purse_right = (RelativeLayout) findViewById(R.id.rl_purse_right);
        RelativeLayout rl_purse_left = (RelativeLayout) findViewById(R.id.rl_purse_left);
        rl_purse_right.setOnClickListener(this);
        rl_purse_left.setOnClickListener(this);
        img_dot_right = (ImageView) findViewById(R.id.img_dot_right);
        img_dot_left = (ImageView) findViewById(R.id.img_dot_left);
        img_line_right = (ImageView) findViewById(R.id.img_line_right);
        img_line_left = (ImageView) findViewById(R.id.img_line_left);
        UIResize.setLinearResizeUINew3(img_dot_left, 19, 19);
        UIResize.setLinearResizeUINew3(img_dot_right, 19, 19);
        text_left = (TextView) findViewById(R.id.text_left);
        text_right = (TextView) findViewById(R.id.text_right);


        // 头部随列表滚动平移，最多上移到只露出底部栏
        layout_header=(LinearLayout) findViewById(R.id.layout_header);
        // Heights come from the design units 610 and 86, scaled by the screen-width ratio. The
        // income-tab click at the end of init replaces these with values based on 530.
        mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),610);
        mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),86);

        mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
        LinearLayout layout_header_container=(LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
        // The container height is set before the placeholder becomes a list header, so the list
        // reserves exactly the header's space.
        layout_header_container.getLayoutParams().height=mHeaderHeight;

        lv_purse_profit_info = (ExpandableListView) findViewById(R.id.lv_purse_profit_info);
        lv_purse_profit_info.addHeaderView(mPlaceHolderView);
        plan_adapter = new PursePlanProfitExpandableAdapter(this, plan_data);
        lv_purse_profit_info.setAdapter(plan_adapter);

        lv_purse_profit_info.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int scrollY = getScrollY();
                // Both callbacks apply the same rule: shift up by the scroll distance, but never
                // past mMinHeaderTranslation. For example, with a 530 px header and an 86 px bar
                // the floor is -444, so a scroll of 600 gives -444 and a scroll of 200 gives -200.
                layout_header.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }

            @SuppressLint("NewApi")
			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = getScrollY();
                layout_header.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        });
        // Simulates a tap on the income tab. This rebuilds the placeholder at the 530 height,
        // applies the income styling and starts the first income fetch.
        rl_purse_left.performClick();
        startLayoutAnim();
    }

    /**
     * Estimates how far the list has scrolled, treating every row as tall as the current first
     * visible child and adding the placeholder's height once it has scrolled off. It returns 0
     * while the list has no children.
     */
    public int getScrollY() {
        View c = lv_purse_profit_info.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = lv_purse_profit_info.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }

        // Example: first visible position 0 with top -120 gives 120. Position 3 with top -20, row
        // height 100 and a 530 px placeholder gives 20 + 300 + 530 = 850.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    private void getData(int offset, int limit) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        GsonRequestHelper gsonRequest = new GsonRequestHelper(this);
        // The reply is handled in onSuccess as a ProfitBean, or in onError.
        gsonRequest.sendPOSTRequest(ApiDefine.KRAPI_GET_ORDER_GAIN, ProfitBean.class, params, true, null);
        gsonRequest.setOnResponseListener(this);
    }

    private void getFetchDetail(int offset, int limit) {
        System.out.println("offset:"+offset+"\n"
                +" limit:"+limit);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        GsonRequestHelper gsonRequest = new GsonRequestHelper(this);
        // Same request pattern as getData but against the outgo endpoint; the reply is a
        // PurseFetchDetailBean.
        gsonRequest.sendPOSTRequest(ApiDefine.KRAPI_GET_OUTGO, PurseFetchDetailBean.class, params, true, null);
        gsonRequest.setOnResponseListener(this);
    }

    private void showFetchDetailList(List<PurseWithdrawBaseBean> data) {
        // The argument is not read; the counts come from fetch_adapter, which only outgoInfo
        // creates, so it must run first.
        fetch_adapter.notifyDataSetChanged();
        if (fetch_adapter.getGroupCount()>0) {
            layout_no_profit.setVisibility(View.GONE);
            all_pull_refresh_view.setVisibility(View.VISIBLE);
        }else{
            layout_no_profit.setVisibility(View.VISIBLE);
            text_notice.setText("暂无支出明细");
            all_pull_refresh_view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示收益列表
     *
     * @param data
     */
    private void showPlanProfitList(List<ProfitListBean> data) {
        // Same list-or-empty-notice toggle as the withdrawal view, with the income empty message.
        plan_adapter.notifyDataSetChanged();
        if(plan_adapter.getGroupCount()>0){
            layout_no_profit.setVisibility(View.GONE);
            all_pull_refresh_view.setVisibility(View.VISIBLE);
        }else{
            layout_no_profit.setVisibility(View.VISIBLE);
            all_pull_refresh_view.setVisibility(View.GONE);
            text_notice.setText("暂无收入明细");
        }
    }

    /**
     * Handles the two tab headers. The right header switches to withdrawals through outgoInfo; the
     * left branch switches to income and mirrors outgoInfo step for step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_purse_right:
                outgoInfo();
                break;
            case R.id.rl_purse_left:
                IncidentRecordUtils.recordIncidentNew(this, "4", "27.3.1");
                // The old placeholder is removed and a new one is inflated at the 530-unit height,
                // with the clamp floor recomputed to match. This keeps the floating header and the
                // list aligned after the switch.
                lv_purse_profit_info.removeHeaderView(mPlaceHolderView);
                mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),530);
                mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
                mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),86);
                LinearLayout layout_header_container2=(LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
                layout_header_container2.getLayoutParams().height=mHeaderHeight;
                lv_purse_profit_info.addHeaderView(mPlaceHolderView);
                isIncomeInfo = true;
                img_dot_left.setBackgroundResource(R.drawable.img_tab_sel);
                img_dot_right.setBackgroundResource(R.drawable.img_tab_unsel);
                text_left.setTextColor(getResources().getColor(R.color.shop_black));
                text_right.setTextColor(getResources().getColor(R.color.purse_gray2));
                img_line_left.setVisibility(View.VISIBLE);
                img_line_right.setVisibility(View.GONE);
                // If there is no income data yet, the existing adapter is reattached and the first
                // page is fetched unless a fetch is already running. Otherwise a fresh adapter
                // over the loaded rows shows them without a request.
                if(plan_data.size()==0){
                    lv_purse_profit_info.setAdapter(plan_adapter);
                    if (!isIncomeLoading) {
                        isIncomeLoading = true;
                        getData(offset, limit);
                    }
                }else{
                    plan_adapter = new PursePlanProfitExpandableAdapter(this, plan_data);
                    lv_purse_profit_info.setAdapter(plan_adapter);
                    if (plan_adapter.getGroupCount()>0) {
                        layout_no_profit.setVisibility(View.GONE);
                        all_pull_refresh_view.setVisibility(View.VISIBLE);
                    }else{
                        layout_no_profit.setVisibility(View.VISIBLE);
                        text_notice.setText("暂无收入明细");
                        all_pull_refresh_view.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the withdrawal tab; onActivityResult also calls it to reload. Unlike the income
     * tab, it fetches whenever fetch_data is empty, with no in-flight guard. It always builds a
     * new adapter, which is what makes fetch_adapter non-null.
     */
    private void outgoInfo(){
        IncidentRecordUtils.recordIncidentNew(this, "4", "27.3.2");
        lv_purse_profit_info.removeHeaderView(mPlaceHolderView);
        mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),530);
        mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
        mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),86);
        LinearLayout layout_header_container=(LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
        layout_header_container.getLayoutParams().height=mHeaderHeight;
        lv_purse_profit_info.addHeaderView(mPlaceHolderView);
        isIncomeInfo = false;
        img_dot_right.setBackgroundResource(R.drawable.img_tab_sel);
        img_dot_left.setBackgroundResource(R.drawable.img_tab_unsel);
        text_right.setTextColor(getResources().getColor(R.color.shop_black));
        text_left.setTextColor(getResources().getColor(R.color.purse_gray2));
        img_line_right.setVisibility(View.VISIBLE);
        img_line_left.setVisibility(View.GONE);
        if (fetch_data.size()==0) {
            fetch_adapter=new PurseFetchProfitExpandableAdapter(this, fetch_data);
            lv_purse_profit_info.setAdapter(fetch_adapter);
            getFetchDetail(offsetOutgo, limitOutgo);
        }else{
            fetch_adapter = new PurseFetchProfitExpandableAdapter(this, fetch_data);
            lv_purse_profit_info.setAdapter(fetch_adapter);
            if(fetch_adapter.getGroupCount()>0){
                layout_no_profit.setVisibility(View.GONE);
                all_pull_refresh_view.setVisibility(View.VISIBLE);
            }else{
                layout_no_profit.setVisibility(View.VISIBLE);
                text_notice.setText("暂无提现记录");
                all_pull_refresh_view.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes the activity with the slide-out
        // animation; the event still goes to super afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void leftClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void rightlClick(View v) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any launched screen returning 100
        // triggers it. Withdrawal rows are cleared and paging is reset to the first 10 rows before
        // outgoInfo refetches.
        if (resultCode==100) {
            fetch_data.clear();
            offsetOutgo=0;
            limitOutgo=10;
            outgoInfo();
        }
    }

    private void getPurseTotalInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequest = new GsonRequestHelper(this);
        // The reply comes back as a PurseBean and fills the top pager and the amount labels.
        gsonRequest.sendPOSTRequest(ApiDefine.KRAPI_PURSE_TOTAL, PurseBean.class, params, false, null);
        gsonRequest.setOnResponseListener(this);
    }

    public void withdrawlsClick(View v) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "27.1.1");
        // Request code 100. The refresh in onActivityResult depends on the result code that the
        // launched screen sets.
        startActivityForResult(new Intent(this, WithdrawlsActivity.class), 100);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void quickGetProfit(View v) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "27.2.1");
        Intent intent=new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.KRAPI_NORMAL_QUESTION);
        intent.putExtra("title", "常见问题");
        // Passes the share link with a tracking parameter appended.
        intent.putExtra("shopUrl", shopUrl+"?spm=27.2.1");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Loads the next page of whichever tab is active, using that tab's current offset. The reply
     * both appends rows and ends the footer spinner.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (isIncomeInfo) {
            getData(offset, limit);
        }else{
            getFetchDetail(offsetOutgo, limitOutgo);
        }
    }

    /**
     * Dispatches on the reply's bean class. For both lists, a ret of 0 with rows appends them and
     * advances the offset. An empty page at offset 0 shows the empty notice; at a later offset it
     * only reports that everything is loaded. Each list branch ends the footer refresh whatever
     * the ret.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            if (object instanceof ProfitBean) {
                ProfitBean data = (ProfitBean) object;
                // Cleared before any checks, so an empty or failed income reply still lets the
                // next tab tap fetch.
                isIncomeLoading = false;
                if (data != null) {
                    if (data.getRet() == 0) {
                        if(data.getData().getLists() != null && data.getData().getLists().size()>0){
                            plan_data.addAll(data.getData().getLists());
                            showPlanProfitList(plan_data);
                            // Example: with limit 10, pages are requested at offsets 0, 10 and 20.
                            // A reply of only 4 rows at offset 20 still moves the offset to 30.
                            offset += limit;
                        }else{
                            if(offset==0){
                                showPlanProfitList(plan_data);
                            }else{
                                ToastUtils.makeText(this, "数据已全部加载!").show();
                            }
                        }
                    }
                    all_pull_refresh_view.onFooterRefreshComplete();
                }
            }else if (object instanceof PurseFetchDetailBean) {
                PurseFetchDetailBean data=(PurseFetchDetailBean) object;
                if (data!=null) {
                    if (data.getRet() == 0) {
                        if(data.getData() != null && data.getData().getLists() != null && data.getData().getLists().size()>0){
                            fetch_data.addAll(data.getData().getLists());
                            showFetchDetailList(fetch_data);
                            offsetOutgo += limitOutgo;
                        }else{
                            if(offsetOutgo==0){
                                showFetchDetailList(fetch_data);
                            }else{
                                ToastUtils.makeText(this, "数据已全部加载!").show();
                            }
                        }
                    }else{
                        ToastUtils.makeText(this, ErrorCode.msg(data.getRet())).show();
                    }
                    all_pull_refresh_view.onFooterRefreshComplete();
                }
            } else if (object instanceof PurseBean) {
                PurseBean data = (PurseBean) object;
                if (data != null) {
                    if (data.getRet()==0) {
                        // Each successful reply builds a new adapter and rebinds the pager and
                        // indicator to it, so repeated resumes replace the pages rather than
                        // adding to them.
                        PurseAdapter purseAdapter = new PurseAdapter(getSupportFragmentManager(), data);
                        mPager = (ViewPager) findViewById(R.id.pager);
                        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                        mPager.setAdapter(purseAdapter);
                        mIndicator.setViewPager(mPager);
                        UIResize.setFrameResizeUINew3(mPager, 640, 308, 0, 0, 0, 0);
                        // The available and total amounts are shown as returned by the server,
                        // with a yuan sign prefix.
                        text_can_fetch.setText("¥" + data.getData().getMoney().getAvailable());
                        text_profit_detail.setText("¥" + data.getData().getMoney().getAll());
                    }else{
                        ToastUtils.makeText(this, ErrorCode.msg(data.getRet())).show();
                    }
                }
            }
        }
    }

    public void showIntroductionDialog(View v) {
        ProfitIntroductionDialog dialog = new ProfitIntroductionDialog(this,
                R.style.CustomDialog);
        // The window attributes are changed after show, so the dialog fills the full display width
        // and height.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值

        layoutParams.width = display.getWidth(); // 宽度
        layoutParams.height = display.getHeight(); // 高度
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onError(VolleyError error) {
        // A failure in any request ends the footer spinner and clears the income guard, then
        // redraws the active tab from rows already held. The withdrawal redraw is skipped until
        // fetch_adapter exists.
        isIncomeLoading = false;
        all_pull_refresh_view.onFooterRefreshComplete();
        if (isIncomeInfo) {
            showPlanProfitList(plan_data);
        } else if (fetch_adapter != null) {
            showFetchDetailList(fetch_data);
        }
        ToastUtils.makeText(this, "网络异常，请稍后重试").show();
    }
}
