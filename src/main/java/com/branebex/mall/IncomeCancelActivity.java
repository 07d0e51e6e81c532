/*
 * Shows a paged list of income records, plus their total, for one of two kinds chosen by the
 * "income_status" extra: cancelled income or refunded expenses. onCreate builds the presenter and
 * the list, asks for 15 records from offset 0, then adds a scroll listener that asks for the next
 * page when scrolling stops on the last row. Presenter callbacks clear isloading and pass results
 * to setData. setData appends the rows, updates the total, shows the empty view when needed and
 * stops paging after a short page.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.adapter.ProfitAdapter;
import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;
import com.branebex.mall.presenter.ProfileActivityP;
import com.branebex.mall.view.ProfileActivityV;

import java.util.ArrayList;
import java.util.List;

public class IncomeCancelActivity extends BaseAppCompatActivity implements ProfileActivityV {

    /**
     * These are the values of the "income_status" extra. Any other value makes loadData send
     * nothing.
     */
    public final static int PAGE_CANCEL_PROFIT = 0;
    public final static int PAGE_OUT_BACKL_PROFIT = 1;
    @BindView(R.id.rc_cancel_income)
    RecyclerView rcCancelIncome;
    @BindView(R.id.profitMoneyView)
    TextView tvCancelTotal;
    @BindView(R.id.profitEmptyView)
    ViewStub viewStub;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ProfitAdapter profitAdapter;
    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities;
    private ProfileActivityP profileActivityP;
    /**
     * isloading is set when a request goes out and cleared by every presenter callback, so
     * scrolling cannot start a second request while one is pending. isAllLoaded is set once and
     * never reset.
     */
    private boolean isloading;
    private boolean isIntheBottom;
    private boolean isAllLoaded;
    private int incomeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_cancel);
        ButterKnife.bind(this);
        // initData must run first, because it reads the page kind and creates the presenter and
        // the list that loadData and the scroll listener use.
        initData();

        loadData("0", "15");
        eventListner();
    }

    private void eventListner() {

        rcCancelIncome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A next page is requested only when scrolling has stopped, no request is pending,
                // more data may exist and the last row is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isloading) {
                        if (!isAllLoaded) {
                            // The offset is the number of rows already held. For example, after
                            // two full pages of 15 rows it is "30".
                            if (isIntheBottom) {
                                //触底操作
                                loadData(itemsEntities.size() + "", "15");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // With an empty list both sides are -1, because the layout manager reports no
                // visible position. An empty list therefore counts as being at the bottom.
                if (lastVisibleItemPosition == itemsEntities.size() - 1) {
                    isIntheBottom = true;
                } else {
                    isIntheBottom = false;
                }
            }
        });

    }

    private void loadData(String offset, String count) {
        if (incomeStatus == PAGE_CANCEL_PROFIT) {
            isloading = true;
            //即将到账
            profileActivityP.loadWILLIncome(offset, count, "cancel");
        } else if (incomeStatus == PAGE_OUT_BACKL_PROFIT) {
            isloading = true;
            profileActivityP.loadIncomeAndOut(String.valueOf(offset), "15", "expenses_refund");
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, the cancelled-income page. Only the refund page replaces
        // the title from the layout.
        incomeStatus = intent.getIntExtra("income_status", 0);

        if (incomeStatus == PAGE_OUT_BACKL_PROFIT) {
            tvTitle.setText("支出退还收益");
        }

        profileActivityP = new ProfileActivityP(IncomeCancelActivity.this);
        profileActivityP.attachView(IncomeCancelActivity.this);

        rcCancelIncome.setLayoutManager(new LinearLayoutManager(IncomeCancelActivity.this));
        itemsEntities = new ArrayList<>();

        // The adapter gets the same list object that setData appends to, so notifyDataSetChanged
        // is enough to show the new rows.
        profitAdapter = new ProfitAdapter(itemsEntities);
        rcCancelIncome.setAdapter(profitAdapter);

    }

    @OnClick(R.id.backView)
    void goBack(View view) {
        finish();
    }

    @Override
    public void getIncomeAndOut(ProfitIncomBean bean, String tag) {
        isloading = false;
        setData(bean);
    }

    @Override
    public void getIncomeAll(ProfitSummaryBean bean) {
        isloading = false;
    }

    @Override
    public void getWillIncome(ProfitIncomBean bean, String mode) {
        isloading = false;
        //即将到账类型
        setData(bean);
    }

    private void setData(ProfitIncomBean bean) {
        // A non-zero ret changes nothing. The caller has already cleared isloading, so the next
        // idle scroll at the bottom asks again.
        if (bean.getRet() == 0) {
            //成功获取到数据
            List<ProfitIncomBean.DataEntity.ItemsEntity> items = bean.getData().getItems();
            String sum_amount = bean.getData().getSum_amount();

            if (sum_amount != null) {
                // A sum_amount of "12.50" is shown as "¥12.50". A null sum_amount keeps the
                // previous text.
                tvCancelTotal.setText("¥" + sum_amount);
            }

            if (items == null) {
                return;
            }

            if (items.size() > 0) {
                itemsEntities.addAll(items);
                profitAdapter.notifyDataSetChanged();
            }

            // The RecyclerView is hidden and the empty view shown only when the list is still
            // empty after a successful response.
            if (itemsEntities.size() <= 0) {
                //没有数据显示视图
                rcCancelIncome.setVisibility(View.GONE);
                viewStub.inflate();
            }

            // A page shorter than 15 ends paging. For example, pages of 15 and then 7 rows give 22
            // rows and stop; an empty page also stops paging.
            if (items.size() < 15) {
                isAllLoaded = true;
            }

        }
    }

    @Override
    public void onError(String tag, String msg) {
        isloading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileActivityP != null) {
            profileActivityP.detachView();
        }
    }
}
