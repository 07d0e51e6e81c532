/*
 * Lists plan-profit records in a ListView, fetched by POST with the stored access token and a page
 * number. The root view is built and cached on the first onCreateView, and lazyLoad then runs the
 * first fetch once the fragment is prepared and visible. A successful non-empty response appends
 * to plan_data, which the adapter was built with. The list height is then recomputed and the
 * no-profit layout shown or hidden. mHasLoadedOnce becomes true only after data arrives, so empty
 * or failed responses let a later lazyLoad fetch again.
 */
package com.branebex.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.adapter.PursePlanProfitAdapter;
import com.branebex.mall.baseview.PullToRefreshView;
import com.branebex.mall.bean.OrderInfoBean;
import com.branebex.mall.bean.PursePlanProfitBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零钱收益的详细列表
 */
@SuppressLint("ValidFragment")
public class PurseIncomeDetailFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener {

    /**
     * Cached root so repeated onCreateView calls return the same view with its rows.
     */
    private View fragmentView;

    //用于标记是否走过Lazyload里面的查询
    private boolean isPrepared, mHasLoadedOnce;

    /**
     * 分页加载的页数
     */
    private int pageNumber = 0;

    /**
     * 分配计划收益的listview
     */
    private ListView lv_purse_profit_info;
    /**
     * 分配计划收益的listview的adapter
     */
    private PursePlanProfitAdapter plan_adapter;
    /**
     * Appended to in place by the response handler and then announced to the adapter via
     * notifyDataSetChanged.
     */
    private List<OrderInfoBean> plan_data = new ArrayList<OrderInfoBean>();
    private LinearLayout layout_no_profit;

    public static PurseIncomeDetailFragment getInstance() {
        PurseIncomeDetailFragment fragment = new PurseIncomeDetailFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取收益明细的数据
     */
    private void getData(int page) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", SPHelper.getAccess_token());
        paramsMap.put("page", String.valueOf(page));
        GsonRequestHelper helperProfitPlan = new GsonRequestHelper(getActivity());
        helperProfitPlan.sendPOSTRequest(ApiDefine.KRAPI_PURSE_PLAN_PROFIT, PursePlanProfitBean.class, paramsMap, true, null);
        helperProfitPlan.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // Anything other than a PursePlanProfitBean is ignored, leaving mHasLoadedOnce
                // false.
                if (response == null || !(response instanceof PursePlanProfitBean)) {
                    return;
                }
                PursePlanProfitBean bean = (PursePlanProfitBean) response;
                if (bean.getRet() == 0) {
                    // An empty or missing data list only shows a toast; the no-profit layout is
                    // not updated here, and mHasLoadedOnce stays false.
                    if (bean.getData() == null || bean.getData().size() <= 0) {
                        // 数据已全部加载
                        ToastUtils.makeText(getActivity(), "数据已全部加载!").show();
                        return;
                    }
                    plan_data.addAll(bean.getData());
                    showPlanProfitList(plan_data);
                    mHasLoadedOnce = true;
                } else {
                    // A non-zero ret is turned into a message by ErrorCode.msg and shown as a
                    // toast.
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 显示分配计划收益的列表
     */
    private void showPlanProfitList(List<OrderInfoBean> model) {
        plan_adapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(lv_purse_profit_info);

        // The empty layout follows the adapter's count, so it hides as soon as any row exists.
        if (plan_adapter.getCount() > 0) {
            layout_no_profit.setVisibility(View.GONE);
        } else {
            layout_no_profit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.view_purse_profit_info, null);
            RelativeLayout rl_title = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);
            // The layout's own title bar is hidden in this fragment.
            rl_title.setVisibility(View.GONE);

            layout_no_profit = (LinearLayout) fragmentView.findViewById(R.id.layout_no_profit);
            ImageView img_no_profit = (ImageView) fragmentView.findViewById(R.id.img_no_profit);
            // Sizes the empty-state image to 140 by 140 via UIResize.
            UIResize.setLinearResizeUINew3(img_no_profit, 140, 140);

            lv_purse_profit_info = (ListView) fragmentView.findViewById(R.id.lv_purse_profit_info);
            plan_adapter = new PursePlanProfitAdapter(getActivity(), plan_data);
            lv_purse_profit_info.setAdapter(plan_adapter);
            // Computed once here with no rows, then again in showPlanProfitList after each append.
            Utility.setListViewHeightBasedOnChildren(lv_purse_profit_info);
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // Same gate as the other lazy fragments: prepared, visible and not yet loaded; pageNumber
        // starts at 0.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData(pageNumber);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }
}
