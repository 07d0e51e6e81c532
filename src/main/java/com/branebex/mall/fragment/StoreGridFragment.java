/*
 * Shows the store category list in a vertical RecyclerView and fills it from a single POST
 * request. onCreateView builds the view tree once, caches it in fragmentView and starts the fetch
 * through lazyLoad; later calls reuse the cached tree. getClassifyList appends the returned
 * categories to storeList, which the adapter shares, and then notifies the adapter. When the
 * request fails or ret is not 0, showErrorNetworkd shows a retry view, and tapping that view runs
 * getClassifyList again.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.VolleyError;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.adapter.GridStoreAdapter;
import com.branebex.mall.bean.GridStoreBean;
import com.branebex.mall.bean.GridStoreFirstBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGridFragment extends BaseFragment {
    private RecyclerView grid_store_recyclerview;
    /**
     * Backing list owned by this fragment and passed by reference to the adapter, so appending
     * here and notifying the adapter is how new rows reach the screen.
     */
    private List<GridStoreBean> storeList = new ArrayList<>();
    private GridStoreAdapter adapter;
    /**
     * Created lazily from the network_error ViewStub on the first failure, then only shown or
     * hidden afterwards.
     */
    private View errorNetworkdView;
    /**
     * Cached root view; while it is non-null, onCreateView skips inflation and setup, so the list
     * and any loaded data survive view recreation.
     */
    private View fragmentView;

    @Override
    public String getPageUrl() {
        return MallApp.WEB_URL_BASE + "/category";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.grid_store, container, false);
            grid_store_recyclerview = (RecyclerView) fragmentView.findViewById(R.id.grid_store_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            grid_store_recyclerview.setLayoutManager(linearLayoutManager);
            grid_store_recyclerview.setItemAnimator(new DefaultItemAnimator());
            grid_store_recyclerview.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
            adapter = new GridStoreAdapter(getActivity(), storeList);
            grid_store_recyclerview.setAdapter(adapter);

            // Bottom padding in pixels comes from AdapterUtils.getImageHeight with the stored
            // width scale rate and 76, truncated to int. Left and right padding are forced to 0,
            // and the top padding is kept.
            int px = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            grid_store_recyclerview.setPadding(0, grid_store_recyclerview.getPaddingTop(),
                    0, px);
            // Runs only on the first inflation, so the category request is sent once for the
            // cached view. It depends on fragmentView already being set, because the error path
            // looks up the stub inside it.
            lazyLoad();
        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    private void setGridStoreRecyclerView(RecyclerView recyclerView, List<GridStoreBean> storeList) {
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void lazyLoad() {
        getClassifyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "12");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getClassifyList() {
        String URL = ApiDefine.KRAPI_CLASSIFY_LIST;
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper mGsonRequestHelper = new GsonRequestHelper(getActivity());
        // Sends access_token as the only POST parameter. The response is parsed as
        // GridStoreFirstBean and handed to the listener below as an Object.
        mGsonRequestHelper.sendPOSTRequest(URL, GridStoreFirstBean.class, mapParams, true, null);
        mGsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                GridStoreFirstBean gridStoreBean = (GridStoreFirstBean) response;

                // ret 0 is the only success code. Any other value is handled like a network
                // failure and shows the retry view.
                if (gridStoreBean.getRet() == 0) {
                    // Appends without clearing, so the rows already in storeList stay in front of
                    // the new categories.
                    storeList.addAll(gridStoreBean.getData().getCategory());
                    adapter.notifyDataSetChanged();
                } else {
                    showErrorNetworkd();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showErrorNetworkd();
            }
        });
    }

    /**
     * 加载网络出错
     */
    private void showErrorNetworkd() {
        // The first failure inflates the stub, and inflating makes the error view visible. Later
        // failures only have to make the existing view visible again.
        if (errorNetworkdView == null) {
            ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.network_error);
            errorNetworkdView = viewStub.inflate();

            errorNetworkdView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the error view before retrying, so a second failure can show it again
                    // through the else branch.
                    errorNetworkdView.setVisibility(View.GONE);
                    getClassifyList();
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
    }
}
