/*
 * Shows one tab of income records in a paged RecyclerView; the tab comes from the "position"
 * argument (0 pending, 1 earned, 2 expenses/withdrawals per the field comment). The root view is
 * built once and cached, along with the presenter. lazyLoad fetches the first page once the
 * fragment is prepared and visible, and scrolling near the end asks for more. The presenter's
 * getWillIncome and getIncomeAndOut callbacks both go to setData. setData either reveals the
 * cancel/refund row or appends a page. The flags isLoadingMore, isAllLoaded and mHasLoadedOnce,
 * shared across these calls, gate further requests.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.IncomeCancelActivity;
import com.branebex.mall.R;
import com.branebex.mall.adapter.ProfitAdapter;
import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;
import com.branebex.mall.presenter.ProfileActivityP;
import com.branebex.mall.view.ProfileActivityV;

import java.util.ArrayList;
import java.util.List;

public class ProfitFragment extends BaseFragment implements ProfileActivityV {
    private View fragmentView;
    private ProfitAdapter profitAdapter;
    private ProfileActivityP profileActivityP;
    private RecyclerView profitRecyclerView;
    /**
     * Given to the adapter at creation; setData only appends to it in place and then notifies the
     * adapter, so the list object is never replaced.
     */
    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set true at the start of every request; cleared by a main-list response in setData or by
     * onError. While true, scrolling starts no new request.
     */
    private boolean isLoadingMore;
    private boolean isAllLoaded;
    private int position;//0 待收益  1 已收益  2 支出提现

    //用于标记是否走过Lazyload里面的查询
    private boolean isPrepared, mHasLoadedOnce;
    @BindView(R.id.rl_go_cancel)
    RelativeLayout rlGoCancel;
    @BindView(R.id.tv_goincome_cancel)
    TextView tvGoOutProfitBack;

    /**
     * The tab index travels in the arguments bundle and is read back in onCreateView; with no
     * arguments position stays 0.
     */
    public static ProfitFragment getInstance(int position) {
        ProfitFragment sf = new ProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only on the first call keeps the presenter, adapter and loaded rows when the
        // fragment's view is recreated; later calls just detach and reuse the cached root.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.profit_fragment, container, false);
            ButterKnife.bind(this, fragmentView);
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
            profitRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.profitRecyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            profitRecyclerView.setLayoutManager(linearLayoutManager);
            profitAdapter = new ProfitAdapter(itemsEntities);
            profitRecyclerView.setAdapter(profitAdapter);
            profitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisiableItemPos = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // The -= 5 lowers the threshold by five: with 20 items, a downward scroll (dy
                    // > 0) that shows item 15 or later asks for more, unless an empty page has
                    // already set isAllLoaded.
                    if (dy > 0 && (isAllLoaded != true) && (lastVisiableItemPos >= (totalItemCount -= 5))) {
                        synchronized (ProfitFragment.this) {
                            if (!isLoadingMore) {
                                // The count of items already held is passed as the page value,
                                // e.g. "15" after one full page, with load-more set so the
                                // secondary query is skipped.
                                getInComeInfo(false, itemsEntities.size(), true);
                            }
                        }
                    }
                }
            });
            profileActivityP = new ProfileActivityP(getActivity());
            profileActivityP.attachView(this);
            isPrepared = true;
            // isPrepared must be set before this call, or lazyLoad would return without fetching.
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        // Runs on every onCreateView, including reuse of the cached view, so the tab-specific
        // label is reapplied each time.
        initView();
        eventListner();
        return fragmentView;
    }

    private void initView() {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                tvGoOutProfitBack.setText("点此查看支出退还收益");
                break;
        }
    }


    @Override
    protected void lazyLoad() {
        // Fetches only when the view exists, the fragment is visible (isVisible from BaseFragment)
        // and no page has loaded successfully; a failed first load leaves mHasLoadedOnce false, so
        // it is retried.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getInComeInfo(true, 0, false);
    }

    private void getInComeInfo(boolean isFirstPage, int pageNum, boolean isLoadMore) {
        isLoadingMore = true;
        // Tabs 0 and 2 send the main list query and, on the first load only, a second query
        // ("cancel" or "expenses_refund") whose result only decides whether the cancel row
        // appears. Pages hold 15 items.
        if (position == 0) {
            profileActivityP.loadWILLIncome(String.valueOf(pageNum), "15", "undone");
            if (!isLoadMore) {
                profileActivityP.loadWILLIncome(String.valueOf(pageNum), "15", "cancel");
            }
        } else if (position == 1) {
            profileActivityP.loadIncomeAndOut(String.valueOf(pageNum), "15", "done");
        } else if (position == 2) {
            profileActivityP.loadIncomeAndOut(String.valueOf(pageNum), "15", "expenses");
            if (!isLoadMore) {
                profileActivityP.loadIncomeAndOut(String.valueOf(pageNum), "15", "expenses_refund");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileActivityP != null) {
            profileActivityP.detachView();
        }
    }

    @Override
    public void getIncomeAll(ProfitSummaryBean infoBean) {

    }

    @Override
    public void getIncomeAndOut(ProfitIncomBean incomBean, String type) {
        setData(incomBean, type);
    }

    @Override
    public void getWillIncome(ProfitIncomBean incomBean, String type) {
        setData(incomBean, type);
    }

    private void setData(ProfitIncomBean incomBean, String type) {
        if (incomBean == null) {
            return;
        }
        List<ProfitIncomBean.DataEntity.ItemsEntity> itemsTemp = incomBean.getData().getItems();
        // Responses of the two secondary types return here, touching neither the list nor
        // isLoadingMore; with ret 0 and at least one item, the row becomes visible and clickable.
        if (("cancel".equalsIgnoreCase(type) || "expenses_refund".equalsIgnoreCase(type)) && incomBean.getRet() == 0) {
            if (itemsTemp != null && itemsTemp.size() > 0) {
                rlGoCancel.setVisibility(View.VISIBLE);
                rlGoCancel.setClickable(true);
            }
            return;
        }
        isLoadingMore = false;
        if (incomBean.getRet() == 0) {
            itemsEntities.addAll(itemsTemp);
            // An empty page marks everything loaded, which stops the scroll listener from asking
            // again.
            if (itemsTemp.size() <= 0) {
                isAllLoaded = true;
            }
            // The empty-state stub is inflated only when, after appending, no rows exist at all.
            if (itemsEntities.size() <= 0) {
                ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.profitEmptyView);
                viewStub.inflate();
            }
            profitAdapter.notifyDataSetChanged();
            mHasLoadedOnce = true;
        }
    }

    @Override
    public void onError(String type, String error) {
        // Clearing the flag lets the next qualifying scroll try again; nothing else changes on
        // error.
        isLoadingMore = false;
    }

    @OnClick(R.id.rl_go_cancel)
    void goIncomeCancel(View view) {
        // Tab 0 opens IncomeCancelActivity as is, tab 2 adds income_status 1 to the intent, and
        // tab 1 does nothing.
        if (position == 0) {
            startActivity(new Intent(getActivity(), IncomeCancelActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2);
        } else if (position == 1) {

        } else if (position == 2) {
            Intent intent = new Intent(getActivity(), IncomeCancelActivity.class);
            intent.putExtra("income_status", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2);
        }
    }

    private void eventListner() {

    }

}
