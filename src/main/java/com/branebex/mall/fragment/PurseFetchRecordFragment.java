package com.branebex.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.adapter.PurseFetchProfitExpandableAdapter;
import com.branebex.mall.bean.PurseFetchDetailBean;
import com.branebex.mall.bean.PurseWithdrawBaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录: the purse's withdrawals, newest first as the server sends them, in pages of 10; the
 * next page loads when the list is scrolled to its end. Loads the first time the tab is visible.
 */
public class PurseFetchRecordFragment extends BaseFragment {

    private View fragmentView;
    private boolean isPrepared, mHasLoadedOnce, isLoading, isAllLoaded;
    private int offset = 0;
    private int limit = 10;
    /**
     * The adapter wraps this list, so appending and notifying refreshes the rows.
     */
    private List<PurseWithdrawBaseBean> fetch_data = new ArrayList<PurseWithdrawBaseBean>();
    private PurseFetchProfitExpandableAdapter fetch_adapter;
    private LinearLayout layout_no_fetch;

    public static PurseFetchRecordFragment getInstance() {
        return new PurseFetchRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_purse_fetch_record, container, false);
            layout_no_fetch = (LinearLayout) fragmentView.findViewById(R.id.layout_no_fetch);
            ExpandableListView lv_fetch_record = (ExpandableListView) fragmentView.findViewById(R.id.lv_fetch_record);
            fetch_adapter = new PurseFetchProfitExpandableAdapter(getActivity(), fetch_data);
            lv_fetch_record.setAdapter(fetch_adapter);
            lv_fetch_record.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                            && mHasLoadedOnce && !isLoading && !isAllLoaded) {
                        getData();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view exists and the tab is visible, and only the first time.
        if (!isPrepared || !isVisible || mHasLoadedOnce || isLoading) {
            return;
        }
        getData();
    }

    private void getData() {
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_GET_OUTGO, PurseFetchDetailBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                isLoading = false;
                if (!(response instanceof PurseFetchDetailBean) || getActivity() == null) {
                    return;
                }
                PurseFetchDetailBean bean = (PurseFetchDetailBean) response;
                if (bean.getRet() != 0) {
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
                    return;
                }
                mHasLoadedOnce = true;
                List<PurseWithdrawBaseBean> lists = bean.getData() == null ? null : bean.getData().getLists();
                if (lists != null && lists.size() > 0) {
                    fetch_data.addAll(lists);
                    offset += limit;
                    fetch_adapter.notifyDataSetChanged();
                }
                if (lists == null || lists.size() < limit) {
                    isAllLoaded = true;
                }
                layout_no_fetch.setVisibility(fetch_data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                isLoading = false;
            }
        });
    }
}
