/*
 * Lists the shopkeeper's withdrawal records page by page, along with the total amount withdrawn.
 * getWithdrawDetail requests limit rows starting at offset and appends them to itemList, the list
 * the adapter shares. Pull-to-refresh calls reset to start again from offset 0, and load-more asks
 * for the next page until a short page marks the end. requestSeq tags each request so that
 * responses sent before a reset are dropped. An empty-state layout is shown whenever the list ends
 * up empty.
 */
package com.branebex.mall.keeper;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperWithdrawItemAdapter;
import com.branebex.mall.keeper.bean.KeeperWithdrawDetailBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.keeper.view.SwipeRefreshLoadLayout;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class KeeperWithdrawDetailActivity extends BaseAppCompatActivity {

    private SwipeRefreshLoadLayout swipeRefresh;
    private RecyclerView withdraw_recycler;
    private KeeperWithdrawItemAdapter adapter;
    private LinearLayout layout_no_withdraw_data;
    private TextView text_total_withdraw_price;

    /**
     * Shared with the adapter, so it is only cleared and appended to, never replaced.
     */
    private List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean> itemList = new ArrayList<>();

    /**
     * Page size; a page that comes back exactly this full means more rows may exist.
     */
    private int limit = 10;
    /**
     * Offset of the next page; it advances by limit only after a full page.
     */
    private int offset = 0;
    /**
     * Incremented by reset; each request captures the current value and acts on its response only
     * while the two still match.
     */
    private int requestSeq = 0;

    /**
     * Set once a page shorter than limit arrives; load-more then sends nothing until reset clears
     * it.
     */
    private boolean isHasLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_keeper_withdraw_detail);
        setTitle("提现明细");
        layout_no_withdraw_data = (LinearLayout) findViewById(R.id.layout_no_withdraw_data);
        text_total_withdraw_price = (TextView) findViewById(R.id.text_total_withdraw_price);
        withdraw_recycler = (RecyclerView) findViewById(R.id.withdraw_recycler);
        setRecyclerView(withdraw_recycler, itemList);

        swipeRefresh = (SwipeRefreshLoadLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        swipeRefresh.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Once the end is reached, further load-more gestures send no request.
                if (!isHasLoad)
                    getWithdrawDetail();
            }
        });

        getWithdrawDetail();
    }

    /**
     * itemList is cleared and the adapter notified before the request; a page still on its way is
     * then ignored.
     */
    private void reset() {
        // The bump makes the captured seq of any pending request stale, so its callbacks return
        // without touching the list or the offset.
        requestSeq++;
        offset = 0;
        isHasLoad = false;
        itemList.clear();
        adapter.notifyDataSetChanged();
        getWithdrawDetail();
    }

    private void getWithdrawDetail() {
        // Captured at send time and compared in both callbacks.
        final int seq = requestSeq;
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperWithdrawDetailActivity.this);
        requestHelper.sendGETRequest(ApiDefine.KEEPER_WITHDRAW + "?access_token=" + SPHelper.getAccess_token() +
                        "&offset=" + offset + "&limit=" + limit,
                KeeperWithdrawDetailBean.class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && seq == requestSeq) {
                    KeeperWithdrawDetailBean keeperWithdrawDetailBean = (KeeperWithdrawDetailBean) o;
                    if (keeperWithdrawDetailBean.getRet() == 0) {
                        List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean> tempList = keeperWithdrawDetailBean.getData().getItems();
                        // For example, with 23 records and limit 10, the pages at offsets 0 and 10
                        // return 10 rows each, and offset 20 returns 3 rows and sets the end flag.
                        // With exactly 20 records, the third request returns 0 rows and also ends
                        // the list.
                        if (tempList.size() == limit) {
                            itemList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            offset = offset + limit;
                        } else {
                            itemList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            isHasLoad = true;
                        }

                        // Both the refresh and load-more indicators are stopped on every handled
                        // response.
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setLoadMore(false);

                        // The total is replaced by the value in each successful response.
                        text_total_withdraw_price.setText(keeperWithdrawDetailBean.getData().getTotal_money());
                    } else {
                        ToastUtils.showText(KeeperWithdrawDetailActivity.this, "提现明细列表获取失败，请重试");
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setLoadMore(false);
                    }

                    // The empty state follows the list size after every current response, whether
                    // or not ret was 0.
                    if (itemList.size() == 0) {
                        layout_no_withdraw_data.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_withdraw_data.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (seq != requestSeq)
                    return;
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setLoadMore(false);
                ToastUtils.showText(KeeperWithdrawDetailActivity.this, "提现明细列表获取失败，请重试");
                // On error, the empty layout is only ever shown, never hidden, so rows already
                // loaded stay visible.
                if (itemList.size() == 0) {
                    layout_no_withdraw_data.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setRecyclerView(RecyclerView recyclerView, List<KeeperWithdrawDetailBean.KeeperWithdrawBaseBean>
            withdrawBeanList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(KeeperWithdrawDetailActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new KeeperWithdrawItemAdapter(KeeperWithdrawDetailActivity.this, withdrawBeanList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
