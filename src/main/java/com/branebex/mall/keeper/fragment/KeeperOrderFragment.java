/*
 * Shows the keeper's orders for one status tab in a paged RecyclerView with pull-to-refresh and
 * load-more. newInstance stores the tab's status in the arguments. The view is inflated once, and
 * init sets up the list and listeners and asks for the first page. Each successful, non-empty page
 * is added to the end of itemList and moves page_index forward, and a page with no items marks the
 * end. reset increments requestGeneration, so responses to requests sent before a refresh are
 * thrown away. Status 0 keeps every order, and statuses 1 to 4 keep only orders whose status text
 * matches, filtered on the device after each page arrives.
 */
package com.branebex.mall.keeper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperOrderItemAdapter;
import com.branebex.mall.keeper.bean.KeeperOrderBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class KeeperOrderFragment extends Fragment implements View.OnClickListener {
    private View fragmentView;
    private RecyclerView order_recycler;
    private List<KeeperOrderBean.KeeperOrderBaseBean> itemList = new ArrayList<>();
    private KeeperOrderItemAdapter adapter;
    /**
     * 0 means no filtering. Values 1 to 4 choose a status text in filterData, and any other value
     * keeps nothing.
     */
    private int status;
    /**
     * Used both as the limit and as the step for the offset, so each request asks for rows
     * page_index*12 to page_index*12+11.
     */
    private int page_size = 12;// 接口每页的行数
    private int page_index = 0; // 当前页面的页码
    /**
     * Each request saves this number when it is sent and ignores its response if reset has changed
     * it since.
     */
    private int requestGeneration = 0;
    /**
     * Set once a page comes back empty, and only reset clears it again.
     */
    private boolean isLoadLast = false;// 是否是最后一页
    private SwipeRefreshLoadLayout recyclerSwipe;// 刷新容器
    private LinearLayout layout_no_order_data;


    /**
     * The tab position becomes the "status" argument that onCreateView reads into status.
     */
    public static KeeperOrderFragment newInstance(int position) {
        KeeperOrderFragment fragment = new KeeperOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.act_keeper_order_fragment, container, false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            ButterKnife.bind(this, fragmentView); // 初始化注解框架
            init();
            // status is set after init has already sent the first request, but it is only read
            // inside the response callback, not when the request is built.
            if (getArguments() != null) {
                status = getArguments().getInt("status");
            }
        }
        // Detaches the reused view from any earlier parent before returning it, and logs an
        // incident when it has none.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "9");
        }
        return fragmentView;
    }

    private void init() {
        layout_no_order_data = fragmentView.findViewById(R.id.layout_no_order_data);
        order_recycler = fragmentView.findViewById(R.id.order_recycler);
        setRecyclerView(order_recycler, itemList);
        recyclerSwipe = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.recycler_swipe);
        // 下拉刷新
        recyclerSwipe.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        // 上拉加载
        recyclerSwipe.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // After the last page, pulling up sends no request, so nothing resets the
                // load-more indicator here.
                if (!isLoadLast) {// 不是最后一页才加载
                    getKeeperOrder();
                }
            }
        });
        getKeeperOrder();
    }

    /**
     * 刷新复位到第一页
     */
    private void reset() {
        // The list is cleared and the adapter told first so the old rows disappear at once. The
        // generation is then incremented so that late responses for old pages are dropped, and
        // paging restarts from offset 0.
        itemList.clear();
        adapter.notifyDataSetChanged();
        requestGeneration++;
        page_index = 0;
        isLoadLast = false;
        getKeeperOrder();
    }

    private void setRecyclerView(RecyclerView recyclerView, List<KeeperOrderBean.KeeperOrderBaseBean> list) {
        // Nested scrolling is turned off and FullyLinearLayoutManager is used, for a list that
        // sits inside another scrolling container.
        recyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManagerList = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManagerList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画
        recyclerView.setNestedScrollingEnabled(false);// 禁用嵌套滚动

        adapter = new KeeperOrderItemAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getKeeperOrder() {
        GsonRequestHelper http = new GsonRequestHelper(getActivity());
        final int generation = requestGeneration;
        // The offset comes from the page index. For example, the third load has page_index 2 and
        // asks for offset=24&limit=12.
        http.sendGETRequest(ApiDefine.KEEPER_ORDERS + SPHelper.getAccess_token() + "&offset=" + page_index * page_size + "&limit=" + page_size, KeeperOrderBean.class, false, null);
        http.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // This response belongs to a request sent before the last reset, so it is ignored,
                // which keeps old pages out of the new list.
                if (generation != requestGeneration) {
                    return;
                }
                if (result != null) {
                    KeeperOrderBean keeperOrderBean = (KeeperOrderBean) result;
                    if (keeperOrderBean.getRet() == 0) {
                        List<KeeperOrderBean.KeeperOrderBaseBean> temp = keeperOrderBean.getData().getItems();
                        // The size check runs on the unfiltered page. A page of 12 orders where
                        // none match the tab still moves page_index forward and adds no rows, so a
                        // filtered tab can grow by fewer than 12 rows per load.
                        if (temp.size() > 0) {
                            // 判断订单状态
                            if (status == 0) {
                                itemList.addAll(temp);
                            } else {
                                // 过滤状态
                                itemList.addAll(filterData(temp, status));
                            }
                            adapter.notifyDataSetChanged();
                            page_index = page_index + 1;
                            recyclerSwipe.setRefreshing(false);
                            recyclerSwipe.setLoadMore(false);
                        } else {
                            // page_index stays the same, and further load-more requests stop until
                            // reset.
                            isLoadLast = true;
                            recyclerSwipe.setRefreshing(false);
                            recyclerSwipe.setLoadMore(false);
                        }
                    } else {
                        recyclerSwipe.setRefreshing(false);
                        recyclerSwipe.setLoadMore(false);
                    }
                    // The empty-state view follows itemList after every non-null response,
                    // including those where ret is not 0.
                    if (itemList.size() == 0) {
                        layout_no_order_data.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_order_data.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Only the indicators are stopped. page_index does not change, so the next
                // load-more asks for the same offset again.
                recyclerSwipe.setRefreshing(false);
                recyclerSwipe.setLoadMore(false);
            }
        });

    }

    // 过滤状态值，返回指定状态的数据源
    private List<KeeperOrderBean.KeeperOrderBaseBean> filterData(List<KeeperOrderBean.KeeperOrderBaseBean> temp, int status) {
        // Builds a new list holding only the orders whose status text equals the text for the
        // given status and keeps their order. If nothing matches, or status is outside 1 to 4, the
        // list is empty.
        List<KeeperOrderBean.KeeperOrderBaseBean> data = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            KeeperOrderBean.KeeperOrderBaseBean orderBaseBean = temp.get(i);
            if (status == 1) {
                // 待付款
                if (orderBaseBean.getStatus_text().equals("待付款")) {
                    data.add(orderBaseBean);
                }
            } else if (status == 2) {
                // 待收货
                if (orderBaseBean.getStatus_text().equals("待收货")) {
                    data.add(orderBaseBean);
                }
            } else if (status == 3) {
                // 交易成功
                if (orderBaseBean.getStatus_text().equals("交易成功")) {
                    data.add(orderBaseBean);
                }
            } else if (status == 4) {
                // 已收货
                if (orderBaseBean.getStatus_text().equals("已收货")) {
                    data.add(orderBaseBean);
                }
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
