package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.branebex.mall.adapter.NativeTopAdapter;
import com.branebex.mall.adapter.TopicAdapter;
import com.branebex.mall.bean.GetZhuanjiDetilBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.bean.TopicParam;
import com.branebex.mall.event.OnNavigationChangeEvent;
import com.branebex.mall.event.OnNavigationTopChangeEvetn;
import com.branebex.mall.event.OnSelectCateChangeEvent;
import com.branebex.mall.event.TopicCateListScrollEvent;
import com.branebex.mall.event.UpdateNativeEvent;
import com.branebex.mall.presenter.SpecialTopicActivityP;
import com.branebex.mall.view.SpecialTopicActivityV;
import com.branebex.mall.widget.MyDialogTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专题页: the blocks of topic "id" drawn by TopicAdapter. A "native" block is a strip of category
 * tabs; once it scrolls out of sight a copy of it (NativeTopAdapter) is pinned at the top, and the
 * two strips follow each other's scrolling. Choosing a tab loads the topic of that tab and puts its
 * blocks below the strip.
 */
public class SpecialTopicActivity extends BaseAppCompatActivity implements SpecialTopicActivityV {

    private static final String LOAD_INIT = "init";
    private static final String LOAD_CATE = "cate_selected";
    private final String receive = SpecialTopicActivity.class.getSimpleName();

    private SpecialTopicActivityP specialTopicActivityP;
    private String topicId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TopicAdapter topicAdapter;
    private List<TopicParam> topicParams = new ArrayList<>();
    private RecyclerView navigate_recycler_view;
    private NativeTopAdapter nativeTopAdapter;
    private View networkErrorView;
    /**
     * Position of the "native" block in the list, -1 while the topic has none.
     */
    private int cateItemPosition = -1;
    /**
     * The strip inside the list, known from its first scroll event.
     */
    private RecyclerView itemNavigation;
    private OnNavigationTopChangeEvetn onNavigationTopChangeEvetn = new OnNavigationTopChangeEvetn(receive);
    /**
     * Set while one strip is being moved to follow the other, so the echo of that move is not sent
     * back.
     */
    private boolean isSyncScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        topicId = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "" : title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                specialTopicActivityP.getZhuanjiDetailsBean(topicId, false, LOAD_INIT, true);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        topicAdapter = new TopicAdapter(this, topicParams, page_url);
        recyclerView.setAdapter(topicAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updatePinnedStrip();
            }
        });

        navigate_recycler_view = (RecyclerView) findViewById(R.id.navigate_recycler_view);
        navigate_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nativeTopAdapter = new NativeTopAdapter(this, new ArrayList<TopicItem>());
        navigate_recycler_view.setAdapter(nativeTopAdapter);
        navigate_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSyncScroll) {
                    return;
                }
                // The strip in the list moves by the same amount; its own scroll event comes
                // back while this post runs and is not applied again.
                onNavigationTopChangeEvetn.dx = dx;
                onNavigationTopChangeEvetn.dy = dy;
                isSyncScroll = true;
                EventBus.getDefault().post(onNavigationTopChangeEvetn);
                isSyncScroll = false;
            }
        });

        EventBus.getDefault().register(this);
        specialTopicActivityP = new SpecialTopicActivityP(this);
        specialTopicActivityP.attachView(this);
        specialTopicActivityP.getZhuanjiDetailsBean(topicId, true, LOAD_INIT, false);
    }

    /**
     * The pinned strip shows while the strip in the list is scrolled above the top edge.
     */
    private void updatePinnedStrip() {
        boolean show = false;
        if (cateItemPosition >= 0) {
            int first = layoutManager.findFirstVisibleItemPosition();
            View row = layoutManager.findViewByPosition(cateItemPosition);
            show = first > cateItemPosition || (row != null && row.getTop() < 0);
        }
        navigate_recycler_view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEventNavigationChange(OnNavigationChangeEvent event) {
        if (!receive.equals(event.receive)) {
            return;
        }
        if (event.view instanceof RecyclerView) {
            itemNavigation = (RecyclerView) event.view;
        }
        if (isSyncScroll) {
            return;
        }
        isSyncScroll = true;
        navigate_recycler_view.scrollBy(event.dx, event.dy);
        isSyncScroll = false;
    }

    /**
     * The strip in the list got its tabs: the pinned strip shows the same items, so both share the
     * selection.
     */
    @Subscribe
    public void onEventUpdateNative(UpdateNativeEvent event) {
        if (event.cateItems != null) {
            nativeTopAdapter.update(event.cateItems);
        }
    }

    /**
     * A tab near an edge was tapped: the visible strip moves one tab that way (the other follows).
     */
    @Subscribe
    public void onEventCateListScroll(TopicCateListScrollEvent event) {
        if (navigate_recycler_view.getVisibility() == View.VISIBLE) {
            navigate_recycler_view.smoothScrollBy(event.dx, 0);
        } else if (itemNavigation != null) {
            itemNavigation.smoothScrollBy(event.dx, 0);
        }
    }

    @Subscribe
    public void onSelectChange(OnSelectCateChangeEvent event) {
        if (!receive.equals(event.receive)) {
            return;
        }
        // Both strips redraw the new selection.
        nativeTopAdapter.notifyDataSetChanged();
        if (cateItemPosition >= 0) {
            topicAdapter.notifyItemChanged(cateItemPosition);
        }
        if (!TextUtils.isEmpty(event.cate_id)) {
            specialTopicActivityP.getZhuanjiDetailsBean(event.cate_id, true, LOAD_CATE, false);
        }
    }

    @Override
    public void getZhuanjiDetilBean(GetZhuanjiDetilBean spDetilBean, String loadPhase, boolean isRefresh) {
        // isRefresh is the flag the presenter hands back for a pull-to-refresh load.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (spDetilBean == null || spDetilBean.ret != 0 || spDetilBean.data == null || spDetilBean.data.params == null) {
            if (LOAD_INIT.equals(loadPhase) && topicParams.isEmpty()) {
                showErrorView();
            }
            return;
        }
        hideErrorView();
        if (LOAD_CATE.equals(loadPhase) && cateItemPosition >= 0) {
            // The blocks of the chosen tab replace everything below the strip.
            while (topicParams.size() > cateItemPosition + 1) {
                topicParams.remove(topicParams.size() - 1);
            }
            for (TopicParam param : spDetilBean.data.params) {
                if (!"native".equals(param.type)) {
                    topicParams.add(param);
                }
            }
            topicAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(cateItemPosition, 0);
        } else {
            topicParams.clear();
            topicParams.addAll(spDetilBean.data.params);
            cateItemPosition = -1;
            for (int i = 0; i < topicParams.size(); i++) {
                if ("native".equals(topicParams.get(i).type)) {
                    cateItemPosition = i;
                    break;
                }
            }
            topicAdapter.notifyDataSetChanged();
        }
        updatePinnedStrip();
    }

    @Override
    public void getShareCoinBean(ShareCoinBean spShareBean) {
        if (spShareBean != null && spShareBean.getRet() == 0 && spShareBean.getData() != null) {
            new MyDialogTextView(this, R.drawable.img_share_success,
                    getResources().getString(R.string.share_earning_success), spShareBean.getData().getMsg()).show();
        }
    }

    @Override
    public void onError(String respCode, String desc) {
        swipeRefreshLayout.setRefreshing(false);
        if (topicParams.isEmpty()) {
            showErrorView();
        }
    }

    private void showErrorView() {
        if (networkErrorView == null) {
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    specialTopicActivityP.getZhuanjiDetailsBean(topicId, true, LOAD_INIT, false);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        specialTopicActivityP.detachView();
    }
}
