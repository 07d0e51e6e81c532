/*
 * Runs a store page: a collapsing header with the store's background, logo and name, a two-column
 * goods grid that also holds notice, coupon, banner, time-limit and category rows, and a
 * horizontal category bar pinned over the grid. StoreActivityP does the requests and answers
 * through the StoreActivityV callbacks (getStoreInfo, getCartsCount, getStoreGoods,
 * getStoreGoodsCateBean, changeCollectionStaus, onError). onCreate asks for the first goods page,
 * onResume asks for store info and the cart count, and a successful store-info answer then asks
 * for the categories. EventBus events tie the in-list category row, the pinned bar and category
 * selection together. The fields offset, isLoadingMore, isAllLoaded and lastSelectCateId carry the
 * paging state between requests and responses.
 */
package com.branebex.mall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.adapter.NavigationTitleTopAdapter;
import com.branebex.mall.adapter.NewStoreAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CateItem;
import com.branebex.mall.bean.CollectionBean;
import com.branebex.mall.bean.StoreCateGoodsBean;
import com.branebex.mall.bean.StoreCateGoodsItem;
import com.branebex.mall.bean.StoreGoodsCateBean;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.event.OnNavigationChangeEvent;
import com.branebex.mall.event.OnNavigationTopChangeEvetn;
import com.branebex.mall.event.OnSelectCateChangeEvent;
import com.branebex.mall.event.StoreCatesInitEvent;
import com.branebex.mall.event.StoreCollectEvent;
import com.branebex.mall.event.UpdateNavigationEvent;
import com.branebex.mall.presenter.StoreActivityP;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.view.StoreActivityV;
import com.branebex.mall.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreActivity extends AppCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, StoreActivityV {


    private AppBarLayout appbar;
    private StoreActivityP storeActivityP;
    private Toolbar toolbar;
    private ImageView homeView;
    /**
     * Header height in pixels, two fifths of the screen width: a 1080 px wide screen gives 1080 *
     * 2 / 5 = 432.
     */
    private int imgHeight;
    private ImageView searchView;
    private ImageView cartView;
    private TextView bagdeView;
    private TextView collectionView;
    private ImageView storeBgView, storeIcon;
    private TextView storeName;
    private LinearLayout storeInfoView;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    NewStoreAdapter newStoreAdapter;
    /**
     * The list the adapter shows. The "init" and "cate_selected" responses replace it with the
     * response's own list, and "getMoreGoods" appends to it.
     */
    private List<StoreCateGoodsItem> goodsList = new ArrayList<>();
    private String storeId;
    private StoreInfoBean.DataEntity.SubscribeEntity subscribeEntity;
    /**
     * isLoadingMore blocks a second page request until a response or onError clears it.
     * isAllLoaded stops scroll paging once no further page is expected.
     */
    private boolean isLoadingMore, isAllLoaded;
    RecyclerView navigate_recycler_view;

    NavigationTitleTopAdapter navigationTitleAdapter;

    LinearLayoutManager navigate_recycler_lm;
    List<CateItem> cateItems = new ArrayList<>();
    /**
     * A single event object is reused: each scroll of the pinned bar overwrites its dx/dy before
     * it is posted again.
     */
    OnNavigationTopChangeEvetn onNavigationTopChangeEvetn = new OnNavigationTopChangeEvetn(StoreActivity.class.getSimpleName());
    /**
     * Adapter position of the in-list category row. It stays -1 until an event sets it, and while
     * it is -1 no scroll happens after a category change.
     */
    int cateItemPosition = -1;
    /**
     * Stays null until a category is picked, then is sent as the category of every following page
     * request.
     */
    String lastSelectCateId = null;
    private StoreInfoBean.DataEntity.StoreEntity storeEntity;
    private View pointView;
    /**
     * Count of goods already loaded, sent as the start index of the next page.
     */
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        // Registered before any request is made so the @Subscribe handlers get the adapter's
        // events. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgHeight = dm.widthPixels * 2 / 5;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.getLayoutParams().height = imgHeight;
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with "storeId". getExtras returns null when there are none,
        // and this line then throws.
        storeId = bundle.getString("storeId");
        storeBgView = (ImageView) findViewById(R.id.storeBgView);
        storeName = (TextView) findViewById(R.id.storeName);
        storeIcon = (ImageView) findViewById(R.id.storeIcon);
        storeInfoView = (LinearLayout) findViewById(R.id.storeInfoView);
        // Leaves the toolbar's height out of the header so the store info block fits in the part
        // below the toolbar.
        storeInfoView.getLayoutParams().height = imgHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        collectionView = (TextView) findViewById(R.id.collectionView);
        collectionView.setOnClickListener(this);

        // horizontal category bar pinned at the top
        navigate_recycler_view = (RecyclerView) findViewById(R.id.navigate_recycler_view);
        navigate_recycler_lm = new LinearLayoutManager(this);
        navigate_recycler_lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigate_recycler_view.setLayoutManager(navigate_recycler_lm);
        navigationTitleAdapter = new NavigationTitleTopAdapter(StoreActivity.this, cateItems, StoreActivity.class.getSimpleName());
        navigate_recycler_view.setAdapter(navigationTitleAdapter);

        // Posts the pinned bar's scroll deltas as a sticky event so another subscriber can move
        // its own category row by the same dx/dy.
        navigate_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onNavigationTopChangeEvetn.dx = dx;
                onNavigationTopChangeEvetn.dy = dy;
                EventBus.getDefault().postSticky(onNavigationTopChangeEvetn);
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Infinite scroll. When scrolling down with goods present and more to come, a request
        // starts once the last visible position is within 5 of the end: with 30 items, position 25
        // triggers it. The listener reads gridLayoutManager, which is assigned below before any
        // scroll can happen.
        final RecyclerView.OnScrollListener onScrollListener2 = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                int allItemCount = gridLayoutManager.getItemCount();
                //先判断数据不能空，再判断是否到了加载阈值，接着判断是不是滚动，最后判断是不是加载完成了
                if (goodsList.size() > 0 && dy > 0 && !isAllLoaded) {
                    if (lastPosition >= allItemCount - 5) {
                        // The isLoadingMore check is what stops repeated calls while the page is
                        // in flight. getMoreGoods sets it, and the response or onError clears it.
                        synchronized (StoreActivity.this) {
                            if (!isLoadingMore) {
                                getMoreGoods();
                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener2);

        gridLayoutManager = new GridLayoutManager(StoreActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Shows the pinned bar once the in-list category row has scrolled above the bar's screen y
        // and the first visible item is at or past that row, and hides it while the row is at or
        // below the bar. If itemNavigation is null, because no OnNavigationChangeEvent has
        // arrived, nothing changes.
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (itemNavigation != null) {
                    int location[] = new int[2];
                    itemNavigation.getLocationOnScreen(location);
                    int itemTop = location[1];

                    int location_nav[] = new int[2];
                    navigate_recycler_view.getLocationOnScreen(location_nav);
                    int heightParent = location_nav[1];
                    int first = gridLayoutManager.findFirstVisibleItemPosition();
                    // show the pinned category bar once the in-list category row scrolls above it
                    if (itemTop < heightParent && first >= cateItemPosition) {
                        navigate_recycler_view.setVisibility(View.VISIBLE);
                    } else if (itemTop >= heightParent) {
                        navigate_recycler_view.setVisibility(View.GONE);
                    }
                    // Once the first visible item is past the category row, the bar is shown
                    // whatever the measured screen positions say.
                    if (first > cateItemPosition) {
                        navigate_recycler_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);


        // The presenter is attached before the first request below, so its callbacks have a view
        // to reach.
        storeActivityP = new StoreActivityP(this);
        storeActivityP.attachView(this);

        newStoreAdapter = new NewStoreAdapter(this, goodsList, cateItems);
        recyclerView.setAdapter(newStoreAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.spacing_item)));
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(this);
        pointView = (View) findViewById(R.id.pointView);
        // Page size 10, start 0, empty category. The "init" tag sends the response to the first
        // branch of getStoreGoods.
        storeActivityP.getGoodsList(storeId, "10", "0", "", true, "init");//初始化商品列表
    }

    /**
     * View of the in-list category row, set by OnNavigationChangeEvent and read by the visibility
     * scroll listener.
     */
    View itemNavigation;

    @Subscribe
    public void onEventNavigationChange(OnNavigationChangeEvent onNavigationChangeEvent) {
        cateItemPosition = onNavigationChangeEvent.cateItemPosition;
        if (navigationTitleAdapter != null) {
            itemNavigation = onNavigationChangeEvent.view;
            navigate_recycler_view.scrollBy(onNavigationChangeEvent.dx, onNavigationChangeEvent.dy);
        }
    }


    @Subscribe
    public void StoreCatesInit(StoreCatesInitEvent storeCatesPosition) {
        cateItemPosition = storeCatesPosition.position;
    }


    @Subscribe
    public void onEventMainThread(UpdateNavigationEvent updateNavigationEvent) {
        if (null != navigationTitleAdapter) {
            navigationTitleAdapter.update(updateNavigationEvent.cateItems);
        }
    }

    public void getMoreGoods() {
        // The flag is set before the request so the scroll listener cannot send a second one. The
        // current offset becomes the page start.
        isLoadingMore = true;
        storeActivityP.getGoodsList(storeId, "10", offset + "", lastSelectCateId, false, "getMoreGoods");//加载下一页商品
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes store info and the cart count every time the screen comes to the front. A
        // successful store info reply also fetches the categories again.
        storeActivityP.initAndGetStoreInfoAndCartsCount(storeId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (storeActivityP != null) {
            storeActivityP.detachView();
        }
        newStoreAdapter.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_store, menu);
        setUpCartMenuItem(menu);
        setUpSearchMenuItem(menu);
        return true;
    }

    private void setUpSearchMenuItem(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menuSeach);
        // Replaces the item's action view with a custom layout. Clicks on that whole view, not
        // only the icon, open the search screen.
        searchItem.setActionView(R.layout.menu_search);
        View view = MenuItemCompat.getActionView(searchItem);
        searchView = (ImageView) view.findViewById(R.id.searchView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreActivity.this, SearchActivity.class);
                intent.putExtra("searchType", "99");//搜索类型（99-当前店铺搜索）
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
    }

    private void setUpCartMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuCart);
        item.setActionView(R.layout.new_cart_badge);
        View view = MenuItemCompat.getActionView(item);
        cartView = (ImageView) view.findViewById(R.id.cartView);
        bagdeView = (TextView) view.findViewById(R.id.badgeView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user is not logged in, a login screen is started with request code 1000
                // and the cart is not opened. onActivityResult refreshes the page when that login
                // returns.
                if (JumpLoginUtils.jumpLoginForResult(StoreActivity.this, 1000)) {
                    return;
                }
                UrlJumpUtils.urlJump(StoreActivity.this, ApiDefine.KRAPI_CART + "?spm=57.1.1");
            }
        });
    }

    /**
     * Does nothing before the menu exists. A count of 1–99 is shown as is, 100 or more as "...",
     * and zero or less hides the badge.
     */
    private void setBadgeViewCount(int count) {
        if (bagdeView == null) {
            return;
        }
        if (count > 0) {
            bagdeView.setVisibility(View.VISIBLE);
            if (count > 99) {
                bagdeView.setText("...");
            } else {
                bagdeView.setText(String.valueOf(count));
            }
        } else {
            bagdeView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSelectChange(OnSelectCateChangeEvent onSelectCateChangeEvent) {
        isAllLoaded = false;
        offset = 0;
        lastSelectCateId = onSelectCateChangeEvent.cate_id;
        getNewCateData(onSelectCateChangeEvent.cate_id);
    }

    public void getNewCateData(String cateId) {
        // Marks a load in progress so scroll paging waits for the category's first page.
        isLoadingMore = true;
        storeActivityP.getGoodsList(storeId, "10", "0", cateId, true, "cate_selected");//请求选择后的数据
    }


    /**
     * Called from getStoreInfo after the header is filled, so categories load only after store
     * info succeeds.
     */
    public void getStoreGoodsCate() {
        storeActivityP.getStoreGoodsCateBean(storeId, true);
    }

    /**
     * Does nothing until store info has provided subscribeEntity. The button does not change here;
     * it toggles in changeCollectionStaus once the server reports success.
     */
    private void collection(boolean isCollection) {
        if (subscribeEntity != null) {
            String url = isCollection ? subscribeEntity.getSubscribe_url() : subscribeEntity.getUnsubscribe_url();
            storeActivityP.changeStoreStatus(url);
            IncidentRecordUtils.recordIncidentNew(StoreActivity.this, "2", "56.2.1");
        }
    }

    /**
     * Sets the button's activated state and text, and broadcasts the new followed state for this
     * store to other subscribers.
     */
    private void changeCollection(boolean isCollection) {
        collectionView.setActivated(isCollection);
        if (collectionView.isActivated()) {
            collectionView.setText(getText(R.string.str_store_collectioned));
            EventBus.getDefault().post(new StoreCollectEvent(storeId, true));
        } else {
            collectionView.setText(getText(R.string.str_store_collection));
            EventBus.getDefault().post(new StoreCollectEvent(storeId, false));
        }
    }

    @Override
    public void getStoreInfo(StoreInfoBean storeInfoBean) {
        if (storeInfoBean.getRet() == 0) {
            LogUtils.e("TAG", "info success");
            if (storeInfoBean.getData() != null) {
                if (storeInfoBean.getData().getSubscribe() != null) {
                    subscribeEntity = storeInfoBean.getData().getSubscribe();
                    collectionView.setVisibility(View.VISIBLE);
                    changeCollection(subscribeEntity.isIs_subscribed());
                }
                if (storeInfoBean.getData().getStore() != null) {
                    storeEntity = storeInfoBean.getData().getStore();
                    if (storeEntity.getHasmsg() > 0) {
                        pointView.setVisibility(View.VISIBLE);
                    } else {
                        pointView.setVisibility(View.GONE);
                    }
                    storeName.setText(storeInfoBean.getData().getStore().getName());
                    Glide.with(this).load(storeInfoBean.getData().getStore().getBackground()).error(R.drawable.store_bg)
                            .placeholder(R.drawable.store_bg).into(storeBgView);
                    Glide.with(this).load(storeInfoBean.getData().getStore().getLogo()).
                            transform(new GlideCircleTransform(storeIcon.getContext()))
                            .error(R.drawable.store_default_icon)
                            .placeholder(R.drawable.store_default_icon)
                            .into(storeIcon);
                    // getMedia() must be non-null here because toString() is called on it.
                    newStoreAdapter.addNotice(storeInfoBean.getData().getStore().getMedia().toString(), storeInfoBean.getData().getStore().icon_html);
                    newStoreAdapter.addCard(storeInfoBean.getData().getStore().getCoupon());
                    newStoreAdapter.addBannerView(storeInfoBean.getData().getStore().getBanner_ads(), imgHeight);
                    List<Card> cardList = new ArrayList<>();
                    cardList.addAll(storeInfoBean.getData().getStore().time_limit);
                    cardList.addAll(storeInfoBean.getData().getStore().groupBuy);
                    newStoreAdapter.addTimeListInfo(cardList);
                    // The countdown starts only when time-limit cards exist, using the first
                    // card's now_time as the reference time.
                    if (storeInfoBean.getData().getStore().time_limit.size() > 0) {
                        newStoreAdapter.initListener(storeInfoBean.getData().getStore().time_limit.get(0).now_time);//开启倒计时
                    }
                    getStoreGoodsCate();
                }
            }
        }
    }

    @Override
    public void getCartsCount(CartGoodsBean cartGoodsBean) {
        if (cartGoodsBean.getRet() == 0) {
            setBadgeViewCount(cartGoodsBean.getData().getCount());
        }
    }

    @Override
    public void changeCollectionStaus(CollectionBean collectionBean) {
        if (collectionBean.getRet() == 0) {
            changeCollection(!collectionView.isActivated());
        }
    }

    @Override
    public void getStoreGoods(StoreCateGoodsBean storeCateGoodsBean, String tag) {
        if ("init".equalsIgnoreCase(tag)) {
            isLoadingMore = false;
            if (storeCateGoodsBean.ret == 0 && storeCateGoodsBean.data.list.size() > 0) {
                goodsList = storeCateGoodsBean.data.list;
                offset = goodsList.size();
                if (offset >= storeCateGoodsBean.data._count) {
                    isAllLoaded = true;
                }
                newStoreAdapter.update(goodsList, cateItems);
            }
        } else if ("getMoreGoods".equalsIgnoreCase(tag)) {
            isLoadingMore = false;
            if (storeCateGoodsBean.ret == 0) {
                // Appends the page. With 20 loaded and a page of 10, offset becomes 30 and paging
                // stops if _count is 30 or less.
                goodsList.addAll(storeCateGoodsBean.data.list);
                offset += storeCateGoodsBean.data.list.size();
                if (offset >= storeCateGoodsBean.data._count) {
                    isAllLoaded = true;
                }
                newStoreAdapter.update(goodsList, cateItems);
            }
        } else if ("cate_selected".equalsIgnoreCase(tag)) {
            isLoadingMore = false;
            if (storeCateGoodsBean.ret == 0) {
                // A null list leaves the goods and paging state as they are, though isLoadingMore
                // was already cleared above.
                if (null == storeCateGoodsBean.data.list) {
                    return;
                }
                goodsList.clear();
                goodsList = storeCateGoodsBean.data.list;
                // onSelectChange reset offset to 0, so after this it equals the first page's size.
                // A page of fewer than 10, such as 7 items, is taken as the category's last page.
                offset += storeCateGoodsBean.data.list.size();
                if (storeCateGoodsBean.data.list.size() < 10) {//Pagination default 10 items
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
                newStoreAdapter.update(goodsList, cateItems);
                // Brings the category row to the top after the new goods arrive. GridLayoutManager
                // is a LinearLayoutManager, so the cast holds.
                if (cateItemPosition != -1) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(cateItemPosition, 0);
                }
            }
        }
    }


    @Override
    public void getStoreGoodsCateBean(StoreGoodsCateBean storeGoodsCateBean) {
        if (storeGoodsCateBean.ret == 0 && storeGoodsCateBean.data.size() > 0) {
            storeGoodsCateBean.data.get(0).isSelect = true;
            cateItems = storeGoodsCateBean.data;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (newStoreAdapter.getItemViewType(position) != 3) {//如果不是商品栏目列表，则占两列
                        return 2;
                    }
                    return 1;
                }
            });
            newStoreAdapter.update(goodsList, cateItems);
        }
    }

    @Override
    public void onError(String message, String url) {
        isLoadingMore = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collectionView:
                if (JumpLoginUtils.jumpLogin(this)) {
                    return;
                }
                collection(!collectionView.isActivated());
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (cartView != null && searchView != null) {
            int sz = getResources().getDimensionPixelSize(R.dimen.spacing_grid);
            if (appBarLayout.getBottom() <= toolbar.getHeight() + sz) {
                cartView.setActivated(true);
                searchView.setActivated(true);
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.toolbar_back);
                }
            } else {
                cartView.setActivated(false);
                searchView.setActivated(false);
                toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
            }
        }
    }


    /**
     * Splits the spacing between columns for one-span cells. With 2 columns and spacing 20, column
     * 0 gets left 0 and right 20 - 1 * 20 / 2 = 10, and column 1 gets left 10 and right 0. Cells
     * are 20 apart with no outer margin.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Reads the span lookup from the activity's gridLayoutManager, so cells are measured
            // against the lookup set in getStoreGoodsCateBean.
            int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount); // item column
            // Full-width rows get no side insets, but every row gets spacing below it.
            if (gridLayoutManager.getSpanSizeLookup().getSpanSize(position) == 1) {//占据1列
                outRect.left = column * spacing / spanCount; //column * (1 / spanCount) * spacing
                outRect.right = spacing - (column + 1) * spacing / spanCount; //spacing - (column + 1) * ((1f / spanCount) * spacing)
            }
            outRect.bottom = spacing; // item bottom
        }
    }

    /**
     * 在线客服
     */
    public void serviceClick(View view) {
        if (JumpLoginUtils.jumpLogin(this)) {
            return;
        }
        pointView.setVisibility(View.GONE);
        if (storeEntity != null) {
            storeEntity.setHasmsg(0);
            if (!TextUtils.isEmpty(storeEntity.getOrgId())) {
                IncidentRecordUtils.LoadingIncident(this, getIntent().getStringExtra("page_url"), storeEntity.chat_url);
                Intent intent = new Intent(StoreActivity.this, CustomerChatActivity.class);
                intent.putExtra("orgId", storeEntity.getOrgId());
                intent.putExtra("chat_params", Utils.getURLRequest(storeEntity.chat_url, "chat_params"));
                intent.putExtra("storeName", storeEntity.getName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in2, R.anim.push_bottom_out2);
            }
        }

    }

    /**
     * Does nothing until store info has loaded storeEntity, and then needs login before opening
     * the share screen with the store's links, logo and name.
     */
    public void shareClick(View view) {
        if (storeEntity != null) {
            if (JumpLoginUtils.jumpLogin(this)) {
                return;
            }
            IncidentRecordUtils.recordIncidentNew(StoreActivity.this, "2", "56.4.2");
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("shopId", storeId);
            intent.putExtra("shopUrl", storeEntity.getUrl());
            intent.putExtra("friendUrl", storeEntity.friend_url);
            intent.putExtra("shopLogo", storeEntity.getLogo());
            intent.putExtra("shopName", storeEntity.getName());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Constant.RESULT_CODE_LOGIN) {
            LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
            storeActivityP.initAndGetStoreInfoAndCartsCount(storeId);
        }
    }

}
