/*
 * Shows one fan's earnings as a paged list. onCreate takes the fan bean from the Intent, shows its
 * nickname and total, connects the RecyclerView to itemList through the adapter, and loads the
 * first page. getFansProfit requests offset page_index*page_size with limit page_size and appends
 * each non-empty page; an empty page sets isLoadLast so that load-more stops. Pull-to-refresh goes
 * through reset, which clears the list, rewinds paging and bumps requestGeneration, so responses
 * to requests sent before the reset are dropped.
 */
package com.branebex.mall.keeper;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperProfitItemAdapter;
import com.branebex.mall.keeper.bean.KeeperFansBean;
import com.branebex.mall.keeper.bean.KeeperProfitBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.keeper.view.SwipeRefreshLoadLayout;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:粉丝收益
 */
public class KeeperProfitActivity extends BaseAppCompatActivity {


    private TextView text_fans_name;//粉丝昵称
    private TextView text_fans_total;//粉丝收益总计

    /**
     * The adapter is built on this same list object, so the list is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<KeeperProfitBean.KeeperProfitDetailDataBean> itemList = new ArrayList<>();//列表数据
    private SwipeRefreshLoadLayout recyclerSwipe;
    private RecyclerView profit_recycler;
    private KeeperProfitItemAdapter adapter;//粉丝收益
    /**
     * page_index counts the pages appended so far. Together with page_size it gives the next
     * request's offset.
     */
    private int page_size = 15;
    private int page_index = 0;
    /**
     * Bumped by each reset. A response is applied only if it still matches the value captured when
     * its request was sent.
     */
    private int requestGeneration = 0;
    /**
     * Set once a page comes back empty, which blocks load-more until reset clears it.
     */
    private boolean isLoadLast = false;
    private KeeperFansBean.KeeperFansBaseBean fansBaseBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_profit_info);
        setTitle("店主收益");
        // The fan bean must be present: it is read without a null check here and again by every
        // request.
        fansBaseBean = (KeeperFansBean.KeeperFansBaseBean) getIntent().getSerializableExtra("fansBean");
        // setRecyclerView must run before the first getFansProfit, because the response callbacks
        // use adapter.
        profit_recycler = (RecyclerView) findViewById(R.id.profit_recycler);
        //设置recyclerView
        setRecyclerView(profit_recycler, itemList);
        //实例化控件对象
        text_fans_name = (TextView) findViewById(R.id.text_fans_name);
        text_fans_total = (TextView) findViewById(R.id.text_fans_total);
        //设置数据
        text_fans_name.setText(fansBaseBean.getNickname() + "的收益");
        text_fans_total.setText("\u00a5" + fansBaseBean.getShopkeeper_money().getTotal_money());
        recyclerSwipe = (SwipeRefreshLoadLayout) findViewById(R.id.fansSwipe);
        recyclerSwipe.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        recyclerSwipe.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // After the last page, load-more sends no request.
                if (!isLoadLast)
                    getFansProfit();
            }
        });
        getFansProfit();
    }


    /**
     * 下拉刷新时：
     * 1：清空adapter的数据
     * 2：将当前pageIndex=0;
     * 3：将isLoadLast=false;
     * 4：重新获取收益列表
     */
    private void reset() {
        itemList.clear();
        adapter.notifyDataSetChanged();
        // The generation is bumped before the new request is sent. A still-pending older response
        // then carries a smaller value and is ignored, so its page cannot land in the cleared
        // list.
        requestGeneration++;
        page_index = 0;
        isLoadLast = false;
        getFansProfit();
    }

    /**
     * 用于设置recyclerView的布局方式
     *
     * @param listData List<KeeperProfitBean.KeeperProfitDetailDataBean>
     */
    private void setRecyclerView(RecyclerView recyclerView, List<KeeperProfitBean.KeeperProfitDetailDataBean> listData) {
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        //布局管理器 FullyLinearLayoutManager
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        /**
         * 解决scrollView或者ListView与RecyclerView共存引起的滑动卡顿
         */
        recyclerView.setNestedScrollingEnabled(false);

        //适配器
        adapter = new KeeperProfitItemAdapter(KeeperProfitActivity.this, listData);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取粉丝收益列表
     */
    private void getFansProfit() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // Captured at send time and compared in both callbacks against the current
        // requestGeneration.
        final int generation = requestGeneration;
        // For example, page_index 2 gives offset 30, which asks for items 30 to 44.
        int offset = page_index * page_size;
        //发送Get请求
        gsonRequestHelper.sendGETRequest(ApiDefine.KEEPER_FANS
                        + SPHelper.getAccess_token() + "&userId=" + fansBaseBean.getId() + "&offset=" + offset + "&limit=" + page_size
                , KeeperProfitBean.class, true, null);
        //设置响应回调
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (generation != requestGeneration) {
                    return;
                }
                if (response != null) {
                    KeeperProfitBean keeperProfitBean = (KeeperProfitBean) response;
                    List<KeeperProfitBean.KeeperProfitDetailDataBean> items = keeperProfitBean.getData().getItems();
                    // page_index only advances when items arrive, so an empty page or a failed
                    // request leaves the next offset unchanged.
                    if (items.size() > 0) {
                        itemList.addAll(items);
                        adapter.notifyDataSetChanged();
                        page_index++;
                        recyclerSwipe.setRefreshing(false);
                        recyclerSwipe.setLoadMore(false);
                    } else {
                        // An empty page counts as the end of the data. Both spinners are stopped
                        // so the layout can be pulled again.
                        isLoadLast = true;
                        recyclerSwipe.setRefreshing(false);
                        recyclerSwipe.setLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (generation != requestGeneration) {
                    return;
                }
                recyclerSwipe.setRefreshing(false);
                recyclerSwipe.setLoadMore(false);
                Toast.makeText(KeeperProfitActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * 计算当前粉丝总收益
     *
     * @param listData List<KeeperProfitBean.KeeperProfitDetailDataBean>
     * @return 总收益
     */
    private float getTotalMoney(List<KeeperProfitBean.KeeperProfitDetailDataBean> listData) {
        // Each item's total_money string is parsed as a float and added, and empty strings are
        // skipped. For example, "12.50", "" and "3.25" sum to 15.75.
        float total = 0.00f;
        for (KeeperProfitBean.KeeperProfitDetailDataBean profitBean : listData) {
            if (!TextUtils.isEmpty(profitBean.getShopkeeper_money().getTotal_money())) {
                total += Float.parseFloat(profitBean.getShopkeeper_money().getTotal_money());
            }
        }
        return total;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
