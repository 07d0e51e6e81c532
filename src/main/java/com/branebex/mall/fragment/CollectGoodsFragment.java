/*
 * Lists the user's collected goods and keeps the list up to date when goods are collected or
 * uncollected. The view is built once, and doing so creates the presenter and requests the list,
 * whose result arrives in getCollectionList. GoodsCollectEvent messages from EventBus either drop
 * the matching rows or trigger a full reload. An uncollect started from the adapter runs in two
 * steps: cancleGoods remembers the row and sends the request, and cancleGoodsCollect removes that
 * row on success. The recycler, the empty-state layout and a lazily inflated network-error view
 * are switched so that at most one of them is visible.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branebex.mall.R;
import com.branebex.mall.adapter.CollectGoodsAdapter;
import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.StoreCollectCancleBean;
import com.branebex.mall.event.GoodsCollectEvent;
import com.branebex.mall.presenter.CollectionActivityP;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.CollectActivityV;
import com.branebex.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectGoodsFragment extends Fragment implements CollectActivityV,
        CollectGoodsAdapter.OnCancleCollectGoodsCallBack {
    private View fragmentView;
    private RecyclerView recyclerView;
    private LinearLayout layout_no_collect_goods;
    private CollectGoodsAdapter adapter;
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList = new ArrayList<>();
    private CollectionActivityP collectionActivityP;
    /**
     * Passed to every list request. It stays true until the first non-empty list arrives, after
     * which reloads pass false.
     */
    private boolean isLoadShow = true;
    /**
     * Tags the uncollect request so that onError can tell its failures apart from failures of the
     * list request.
     */
    private static final String TAG_CANCLE_GOODS = "cancle_goods";
    /**
     * Null until the first list error inflates it from the ViewStub, and reused after that.
     */
    private View network_error;
    /**
     * The adapter position whose uncollect is waiting for a response, or -1 when none is pending.
     */
    private int currentPosition = -1;

    public CollectGoodsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so events arrive for the
        // fragment's whole life, including while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The presenter must exist and be attached before getCollectGoods, which calls it directly.
     */
    private void initData() {
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
        getCollectGoods();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (collectionActivityP != null) {
            collectionActivityP.detachView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_goods, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            layout_no_collect_goods = (LinearLayout) fragmentView.findViewById(R.id.layout_no_collect_goods);
            initData();
            setRecyclerView(recyclerView, collectGoodsList);
            // The callback can only be set at this point, because the adapter is created inside
            // setRecyclerView.
            adapter.setOnCancleCollectGoodsCallBack(this);
        }
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }
        return fragmentView;
    }


    /**
     * Builds the adapter over the given list, which is the shared collectGoodsList, so later clear
     * and addAll calls show up after a notify.
     */
    private void setRecyclerView(RecyclerView view, List<CollectGoodsBean.CollectGoodsDataBean> goodsList) {
        view.setHasFixedSize(true);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setItemAnimator(new DefaultItemAnimator());
        view.addItemDecoration(new ItemDecorationDivider(getActivity(),
                R.drawable.recycler_view_divide2, 0));
        adapter = new CollectGoodsAdapter(getActivity(), goodsList);
        view.setAdapter(adapter);
    }


    public void getCollectGoods() {
        collectionActivityP.getCollectionList(isLoadShow);
    }


    /**
     * An uncollect event removes every row whose goods_id equals the event's and shows the empty
     * layout if nothing is left. A collect event reloads the whole list from the presenter
     * instead.
     */
    @Subscribe
    public void refreshGoodsList(GoodsCollectEvent event) {
        if (!event.isCollect) {
            for (int i = 0; i < collectGoodsList.size(); i++) {
                CollectGoodsBean.CollectGoodsDataBean bean = collectGoodsList.get(i);
                if (bean != null && bean.getGoods_id() != null
                        && bean.getGoods_id().equals(event.goods_id)) {
                    collectGoodsList.remove(bean);
                    if (collectGoodsList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_collect_goods.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            getCollectGoods();
        }
    }


    @Override
    public void getCollectionList(CollectGoodsBean bean) {
        // Responses that are null, have a ret other than 0 or have no data are ignored and leave
        // the current views as they are.
        if (bean != null && bean.getRet() == 0 && bean.getData() != null) {
            if (bean.getData().size() > 0) {
                isLoadShow = false;
                if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (layout_no_collect_goods != null && layout_no_collect_goods.getVisibility() == View.VISIBLE) {
                    layout_no_collect_goods.setVisibility(View.GONE);
                }
                if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                    network_error.setVisibility(View.GONE);
                }
                // The list is replaced in place rather than swapped for a new one, because the
                // adapter holds this instance.
                collectGoodsList.clear();
                collectGoodsList.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                    network_error.setVisibility(View.GONE);
                }
                if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
                // An empty result hides the recycler and the error view and shows the empty-state
                // layout.
                layout_no_collect_goods.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * The position is saved so that the success callback knows which row to remove. A second
     * cancel before the first response overwrites it.
     */
    @Override
    public void cancleGoods(String goods_id, int currentPosition) {
        collectionActivityP.cancleGoodsCollect(goods_id, TAG_CANCLE_GOODS);
        this.currentPosition = currentPosition;
    }

    @Override
    public void cancleGoodsCollect(GoodsCollectCancleBean bean) {
        // On success, the stored position is removed and then reset to -1, so a repeated response
        // with no pending position removes nothing.
        if (bean != null && bean.getRet() == 0 && currentPosition >= 0) {
            collectGoodsList.remove(currentPosition);
            currentPosition = -1;
            adapter.notifyDataSetChanged();
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
            if (collectGoodsList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                layout_no_collect_goods.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void cancleStoreCollect(StoreCollectCancleBean bean) {

    }

    @Override
    public void getCollectionStore(CollectStoreBean bean) {

    }

    /**
     * A failed uncollect only shows a toast and leaves the list alone. Any other error replaces
     * the content with the network-error view.
     */
    @Override
    public void onError(String error, String requestSource) {
        if (TAG_CANCLE_GOODS.equals(requestSource)) {
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
        } else {
            showErrorNetWork();
        }
    }

    /**
     * The first call inflates the stub and wires a tap that hides the error and asks for the list
     * again. Later calls just show it again. Both the recycler and the empty layout are hidden
     * either way.
     */
    private void showErrorNetWork() {
        if (network_error == null) {
            ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.network_error);
            network_error = viewStub.inflate();
            network_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    network_error.setVisibility(View.GONE);
                    getCollectGoods();
                }
            });
        } else {
            network_error.setVisibility(View.VISIBLE);
        }

        recyclerView.setVisibility(View.GONE);
        layout_no_collect_goods.setVisibility(View.GONE);
    }
}
