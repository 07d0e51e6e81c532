/*
 * Builds the first page of the new goods screen as a vertical RecyclerView driven by a
 * GoodsInfoAdapter that is given this fragment's block list, share-copy list and share-copy count.
 * initData turns the goods data into an ordered list of blocks, and addBlockBean appends more,
 * each followed by a full refresh. While scrolling, the fragment pushes the scrolled height to the
 * hosting GoodsNewActivity and switches its tab view by comparing the first visible item with
 * tabPos. onCreateView must run before initData, addBlockBean or setShareCopyCount, since they use
 * the adapter it creates.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.adapter.GoodsInfoAdapter;
import com.branebex.mall.bean.GoodsBlockBean;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.bean.ShareCopyInfoBean;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品新页面 第一个fragment 页面
 */
public class GoodsNewFirstFragment extends BaseFragment {

    private View fragmentView;
    private CustomRecyclerView recyclerView;

    /**
     * This list object is the one handed to the adapter's constructor, and this class only appends
     * to it, never replaces it.
     */
    public List<GoodsBlockBean> goodsBlockBeanList = new ArrayList<>();

    public GoodsInfoAdapter goodsInfoAdapter;
    public LinearLayoutManager linearLayoutManager;

    //控制头部菜单的位置
    private int tabPos = 100000;

    private List<ShareCopyInfoBean> shareCopyInfoBeanList = new ArrayList<>();
    /**
     * Passed by value to the adapter's constructor, so later changes reach the adapter only
     * through setShareCopyCount.
     */
    public int shareCopyCount;
    public static GoodsNewFirstFragment newInstance() {
        return new GoodsNewFirstFragment();
    }


    @Override
    public String getPageUrl() {
        // Read from the hosting activity's intent extra "page_url"; getStringExtra gives null when
        // that extra is absent.
        return getActivity().getIntent().getStringExtra("page_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_new_first_fragment, container, false);

            recyclerView = (CustomRecyclerView) fragmentView.findViewById(R.id.recyclerView);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            goodsInfoAdapter = new GoodsInfoAdapter(getActivity(), goodsBlockBeanList,shareCopyInfoBeanList,shareCopyCount);

            goodsInfoAdapter.setParticularStatusCallback(new GoodsInfoAdapter.ParticularStatusCallback() {
                @Override
                public void onPaticularStatusChange(int status) {
                    if (getActivity() != null && getActivity() instanceof GoodsNewActivity) {
                        ((GoodsNewActivity) getActivity()).onParticularStatusChange(status);
                    }
                }
            });
            recyclerView.setAdapter(goodsInfoAdapter);

            //设置recyclerview的滚动事件
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Running sum of vertical deltas, negative as content moves down: after dy values
                // of 30 and 20 it is -50, and scrolling back up by 20 makes it -30.
                private int totalDy = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // scrollHeight is set to the absolute sum, 50 in that example, before
                    // calculateHeight is called with the top of the activity's frameLayout, so the
                    // activity works from the updated height.
                    super.onScrolled(recyclerView, dx, dy);

                    //记录y轴滚动的绝对高度
                    totalDy -= dy;

                    //记录滚动的值
                    ((GoodsNewActivity)getActivity()).scrollHeight = Math.abs(totalDy);

                    ((GoodsNewActivity)getActivity()).calculateHeight(((GoodsNewActivity)getActivity()).frameLayout.getTop());

                    LogUtils.e("TAG", " scroll =  - " + ViewCompat.canScrollVertically(recyclerView, 1));
                    LogUtils.e("TAG", " scrolly =  - " + totalDy);

                    int visiblePos = linearLayoutManager.findFirstVisibleItemPosition();

                    // With the default tabPos of 100000 the tab view stays off until setTabPos
                    // sets a real item index.
                    if (visiblePos >= tabPos) {
                        ((GoodsNewActivity) getActivity()).changeTabView(true, 0);
                    } else {
                        ((GoodsNewActivity)getActivity()).changeTabView(false, 0);
                    }


                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });

        }

        // The cached view is detached from any earlier parent, since a view that already has a
        // parent cannot be added again.
        ViewGroup parentView = (ViewGroup)fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        }

        return fragmentView;
    }

    /**
     * Appends rather than rebuilds, so a second call repeats every block. Header blocks come
     * first, each only when its data is present, then all server blocks: two banners, no timelimit
     * goods, a name and three blocks give banner, name and the three blocks, five entries. banners
     * and block must not be null.
     */
    public void initData(GoodsNewDataBean goodsNewDataBean) {

        //目前先设置展示这些
        //1 : 页面轮播图
        if (goodsNewDataBean.banners.size() > 0) {
            GoodsBlockBean bean = new GoodsBlockBean();
            bean.type = "banner";
            goodsBlockBeanList.add(bean);
        }

        //2 : 倒计时商品
        if (goodsNewDataBean.goods_timelimit != null) {
            GoodsBlockBean bean = new GoodsBlockBean();
            bean.type = "goods_timelimit";
            goodsBlockBeanList.add(bean);
        }

        //3 : 商品简介
        if (!TextUtils.isEmpty(goodsNewDataBean.name)) {
            GoodsBlockBean bean = new GoodsBlockBean();
            bean.type = "name";
            goodsBlockBeanList.add(bean);
        }

        //4 : 各种选项块
        goodsBlockBeanList.addAll(goodsNewDataBean.block);

        //告诉adapter 处理数据
        goodsInfoAdapter.goodsNewDataBean = goodsNewDataBean;
        // The header entries above carry only a type, so the whole data bean is set on the adapter
        // before the refresh.
        goodsInfoAdapter.notifyDataSetChanged();

    }

    public void addBlockBean(GoodsBlockBean goodsBlockBean) {
        goodsBlockBeanList.add(goodsBlockBean);
        goodsInfoAdapter.notifyDataSetChanged();
    }

    public List<GoodsBlockBean> getGoodsBlockBeanList(){
        return goodsBlockBeanList;
    }

    public int getBlockSize() {
        return goodsBlockBeanList.size();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Once set, the tab view turns on whenever the item at pos or any later one is the first
     * visible item.
     */
    public void setTabPos(int pos) {
        tabPos = pos;
    }

    public List<ShareCopyInfoBean> getShareCopyInfoBeanList() {
        return shareCopyInfoBeanList;
    }

    /**
     * Fills the existing list instead of replacing it, since that object is the one handed to the
     * adapter. When the caller passes that same object, for instance from
     * getShareCopyInfoBeanList, clearing it would empty the source too, so the copy is skipped and
     * only the refresh runs. A null argument just empties the list.
     */
    public void setShareCopyInfoBeanList(List<ShareCopyInfoBean> shareCopyInfoBeanList) {
        if (this.shareCopyInfoBeanList != shareCopyInfoBeanList) {
            this.shareCopyInfoBeanList.clear();
            if (shareCopyInfoBeanList != null) {
                this.shareCopyInfoBeanList.addAll(shareCopyInfoBeanList);
            }
        }
        if (goodsInfoAdapter != null) {
            goodsInfoAdapter.notifyDataSetChanged();
        }
    }

    public int getShareCopyCount() {
        return shareCopyCount;
    }

    /**
     * Both copies are updated because the adapter received the count by value; unlike
     * setShareCopyInfoBeanList there is no null check on the adapter and no refresh.
     */
    public void setShareCopyCount(int shareCopyCount) {
        this.shareCopyCount = shareCopyCount;
        goodsInfoAdapter.shareCopyCount = shareCopyCount;
    }
}
