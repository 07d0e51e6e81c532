/*
 * Shows two purse amounts, income and cash, from a PurseBean passed in the arguments, without any
 * request. The view is built and filled once on the first onCreateView and reused afterwards.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.PurseBean;

public class PurseRightFragment extends BaseFragment {

    private View fragmentView;

    //用于标记是否走过Lazyload里面的查询
    private boolean isPrepared, mHasLoadedOnce;

    /**
     * 分配计划收益的总和
     */
    private TextView tv_plan_account;
    /**
     * 总提现金额
     */
    private TextView tv_fetch_account;

    private PurseBean bean;

    /**
     * The bean is stored as a Serializable argument and read back when the view is first built.
     */
    public static PurseRightFragment newInstance(PurseBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        PurseRightFragment fragment = new PurseRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip this block and only detach the cached root from any previous parent.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.purse_fragment_right, null);
            tv_plan_account = (TextView) fragmentView.findViewById(R.id.tv_plan_account);
            tv_fetch_account = (TextView) fragmentView.findViewById(R.id.tv_fetch_account);
            Bundle bundle = getArguments();
            if (bundle != null) {
                bean = (PurseBean) bundle.getSerializable("bean");
                if (bean != null) {
                    // The money object's income goes to the plan account text and its cash to the
                    // fetch account text; both setters only run when a bean was supplied.
                    tv_plan_account.setText(bean.getData().getMoney().getIncome());
                    tv_fetch_account.setText(bean.getData().getMoney().getCash());
                    mHasLoadedOnce = true;
                }
            }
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
        // The guard returns early unless prepared, visible and loaded, and nothing follows it, so
        // the call has no further effect.
        if (!isPrepared || !isVisible || !mHasLoadedOnce) {
            return;
        }
    }
}
