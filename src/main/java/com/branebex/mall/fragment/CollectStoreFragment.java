/*
 * Shows the user's collected stores in a RecyclerView and keeps that list in step with a presenter
 * and with EventBus events. The presenter is attached in onCreate and detached in onDestroy, and
 * it reports back through the view callbacks getCollectionStore, cancleStoreCollect and onError.
 * All of these work on collectStoreList, the same list the adapter displays. The screen switches
 * between three states: the list, an empty-state layout, and a network-error view that is inflated
 * lazily. Cancelling is a two-step flow: the adapter calls cancleStore, which records the row
 * position, and the presenter's reply in cancleStoreCollect removes that row.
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
import com.branebex.mall.adapter.CollectStoreAdapter;
import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.StoreCollectCancleBean;
import com.branebex.mall.event.StoreCollectEvent;
import com.branebex.mall.presenter.CollectionActivityP;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.CollectActivityV;
import com.branebex.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectStoreFragment extends Fragment implements CollectActivityV, CollectStoreAdapter.OnCancleStoreCollectCallBack {
    /**
     * Passed to the presenter as the api identifier for cancel requests, so that onError can tell
     * a failed cancel apart from a failed load.
     */
    private static final String TAG_CANCLE_STORE = "cancle_store";
    private View fragmentView;
    private CollectionActivityP collectionActivityP;
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList = new ArrayList<>();
    private CollectStoreAdapter adapter;
    /**
     * Sent to the presenter on every load and set to false after the first non-empty result, so
     * later reloads pass false.
     */
    private boolean isLoadShow = true;
    private RecyclerView recyclerView;
    private LinearLayout layout_no_collect_stores;
    /**
     * Stays null until the first load error inflates the ViewStub.
     */
    private View network_error;
    /**
     * A value of -1 means no cancel is pending; cancleStore sets it and a successful
     * cancleStoreCollect uses it and resets it.
     */
    private int currentPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps refreshSoreList receiving events
        // for the fragment's whole lifetime, even while its view is detached.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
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
        // The root view is inflated only once and cached, so the RecyclerView setup and the first
        // load happen just on the first onCreateView.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_store, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            layout_no_collect_stores = (LinearLayout) fragmentView.findViewById(R.id.layout_no_collect_stores);
            setRecyclerView(recyclerView, collectStoreList);
            // The adapter is created inside setRecyclerView, so the callback can only be set after
            // that call.
            adapter.setOnCancleStoreCollectCallBack(this);
            getCollectStore();
        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }

        return fragmentView;
    }

    private void setRecyclerView(RecyclerView recyclerView, List<CollectStoreBean.CollectStoreDataBean> data) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
        // The adapter gets the fragment's own list object, so later clear, addAll and remove calls
        // on collectStoreList, followed by notifyDataSetChanged, change what is shown.
        adapter = new CollectStoreAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
    }

    public void getCollectStore() {
        collectionActivityP.getCollectionStore(isLoadShow);
    }

    @Subscribe
    public void refreshSoreList(StoreCollectEvent event) {
        // A non-collect event removes the store with the matching site_id locally and shows the
        // empty layout if none remain. Any other event reloads the whole list from the presenter.
        if (!event.isCollect) {
            for (int i = 0; i < collectStoreList.size(); i++) {
                CollectStoreBean.CollectStoreDataBean bean = collectStoreList.get(i);
                if (bean != null && bean.site_id != null && bean.site_id.equals(event.site_id)) {
                    collectStoreList.remove(bean);
                    adapter.notifyDataSetChanged();
                    if (collectStoreList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_collect_stores.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            getCollectStore();
        }
    }

    @Override
    public void getCollectionList(CollectGoodsBean bean) {

    }

    @Override
    public void getCollectionStore(CollectStoreBean bean) {
        if (bean != null) {
            // Only ret 0 with non-null data is handled; a null bean or another ret leaves every
            // view as it was.
            if (bean.ret == 0 && bean.data != null) {
                if (bean.data.size() > 0) {
                    isLoadShow = false;
                    if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (layout_no_collect_stores != null && layout_no_collect_stores.getVisibility() == View.VISIBLE) {
                        layout_no_collect_stores.setVisibility(View.GONE);
                    }
                    if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                        network_error.setVisibility(View.GONE);
                    }
                    // The list is filled in place rather than replaced, because the adapter holds
                    // this exact instance.
                    collectStoreList.clear();
                    collectStoreList.addAll(bean.data);
                    adapter.notifyDataSetChanged();
                } else {
                    if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                        network_error.setVisibility(View.GONE);
                    }
                    if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    // An empty result hides the list and any error view and shows the empty-state
                    // layout.
                    layout_no_collect_stores.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void cancleStore(String siteId, int currentPosition) {
        collectionActivityP.cancleStoreCollect(siteId, TAG_CANCLE_STORE);
        // Only one pending position is kept. For example, tapping cancel on row 2 stores 2, and a
        // successful reply then removes index 2 and sets the value back to -1.
        this.currentPosition = currentPosition;
    }

    @Override
    public void cancleStoreCollect(StoreCollectCancleBean bean) {
        if (bean != null) {
            if (bean.ret == 0) {
                // A reply that arrives with no recorded position changes nothing, and neither does
                // a non-zero ret.
                if (currentPosition >= 0) {
                    collectStoreList.remove(currentPosition);
                    currentPosition = -1;
                    adapter.notifyDataSetChanged();
                    ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                    if (collectStoreList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_collect_stores.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void cancleGoodsCollect(GoodsCollectCancleBean bean) {

    }

    @Override
    public void onError(String msg, String api) {
        // A failed cancel shows a toast and leaves the list alone. Any other failure replaces the
        // content with the network-error view.
        if (TAG_CANCLE_STORE.equals(api)) {
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
        } else {
            showErrorNetWork();
        }
    }

    private void showErrorNetWork(){
        if (network_error == null) {
            // The stub is inflated on the first error and the result kept in the field, so later
            // errors only make it visible again.
            network_error = ((ViewStub) fragmentView.findViewById(R.id.network_error)).inflate();
            network_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view hides it and reloads; the next getCollectionStore
                    // then shows either the list or the empty layout.
                    network_error.setVisibility(View.GONE);
                    getCollectStore();
                }
            });
        } else {
            network_error.setVisibility(View.VISIBLE);
        }
        // The list and the empty layout are both hidden so that only the error view stays on
        // screen.
        recyclerView.setVisibility(View.GONE);
        layout_no_collect_stores.setVisibility(View.GONE);
    }
}
