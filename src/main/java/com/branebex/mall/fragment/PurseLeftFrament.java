/*
 * Shows two purse totals taken from a PurseBean handed over in the fragment's arguments; no
 * network request is made. The view is built once and cached, the texts are filled from the bean's
 * money object, and mHasLoadedOnce is set when a bean was present.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.PurseBaseBean;
import com.branebex.mall.bean.PurseBean;
import com.branebex.mall.utils.UIResize;

public class PurseLeftFrament extends BaseFragment {

    private View fragmentView;

    //用于标记是否走过Lazyload里面的查询
    private boolean isPrepared, mHasLoadedOnce;

    /**
     * 代币总额
     */
    private TextView tv_shop_purse;
    /**
     * 微信提现总额
     */
    private TextView tv_weixin_purse;

    private PurseBean bean;

    /**
     * The bean goes into the arguments as a Serializable, so it survives fragment recreation and
     * is read back in onCreateView.
     */
    public static PurseLeftFrament newInstance(PurseBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        PurseLeftFrament fragment = new PurseLeftFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only once keeps the filled texts when the view is requested again; later calls
        // only detach the cached root from any old parent.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.purse_fragment_left, null);
            tv_shop_purse = (TextView) fragmentView.findViewById(R.id.tv_shop_purse);
            tv_weixin_purse = (TextView) fragmentView.findViewById(R.id.tv_weixin_purse);
            // -----------UI自适应------------------
            RelativeLayout lr_header = (RelativeLayout) fragmentView.findViewById(R.id.lr_header);
            // Scales the header to a 640 by 308 design size via UIResize.
            UIResize.setRelativeResizeUINew3(lr_header, 640, 308);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Without a bean the two texts stay as laid out and mHasLoadedOnce stays false.
                bean = (PurseBean) bundle.getSerializable("bean");
                if (bean != null) {
                    showPurseTotalInfo(bean.getData().getMoney());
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

    /**
     * 显示零钱的总信息
     */
    private void showPurseTotalInfo(PurseBaseBean baseBean) {
        // getAll fills the first text and getTotal_money_weixin the second, both set directly as
        // text.
        tv_shop_purse.setText(baseBean.getAll());
        tv_weixin_purse.setText(baseBean.getTotal_money_weixin());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {
        // The guard returns early unless prepared, visible and loaded, and no steps follow it, so
        // the call changes nothing either way.
        if (!isPrepared || !isVisible || !mHasLoadedOnce) {
            return;
        }
    }
}
