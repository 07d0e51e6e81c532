/*
 * Shows the shopping cart as store-grouped products in a sticky-header list, with a running total,
 * select-all, an edit mode for batch collect and delete, and checkout. When the cart has no
 * stores, it falls back to a paged two-column grid of suggested products. Requests go through
 * NativeCartFragmentP, which calls back into getAllCartsGoods, getEmptyCart, deleteCartsGoods,
 * checkout and onError. Each successful first-page reply is also written to CartListCache or
 * CartEmptyCache as JSON, so onResume can rebuild the screen without a network. setAllCartData
 * fills the stores, products and out_products lists that the adapter, the click handlers and
 * OnDataChange all read, so those handlers expect a cart reply to have been applied first.
 */
package com.branebex.mall.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.R;
import com.branebex.mall.adapter.EmptyCartAdapter;
import com.branebex.mall.adapter.NativeCartAdapter;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.CartCheckoutBean;
import com.branebex.mall.bean.CartListBean;
import com.branebex.mall.bean.CartProduct;
import com.branebex.mall.bean.CartStoreBean;
import com.branebex.mall.bean.CheckoutItem;
import com.branebex.mall.bean.EmptyCartBean;
import com.branebex.mall.bean.GoodsCollectSuccessBean;
import com.branebex.mall.bean.GridStoreProductBaseBean;
import com.branebex.mall.cache.CartEmptyCache;
import com.branebex.mall.cache.CartListCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.GoodsModel;
import com.branebex.mall.model.ShoppingCartModel;
import com.branebex.mall.presenter.NativeCartFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.NativeCartFragmentV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 底购物车
 */
public class NativeCartFragment extends BaseFragment implements NativeCartAdapter.onDataChangeListener, View.OnClickListener, NativeCartFragmentV {
    /**
     * Tag sent with every cart-list request; onError compares against it to tell a failed cart
     * load from other failed requests.
     */
    private static final String TAG_CARTLIST = "cartListTag";
    @BindView(R.id.sticky_list_view)
    StickyListHeadersListView sticky_list_view;
    @BindView(R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(R.id.tv_select_goods_count)
    TextView tv_select_goods_count;
    @BindView(R.id.btn_edit)
    TextView btn_edit;
    @BindView(R.id.btn_select_all)
    ImageView btn_select_all;

    @BindView(R.id.ll_bottom)
    View ll_bottom;


    @BindView(R.id.empty_recyclerview)
    RecyclerView empty_recyclerview;

    private View fragmentView;
    private NativeCartFragmentP nativeCartFragmentP;

    private Gson gson;

    GridLayoutManager gridLayoutManager;


    //empty_cart
    EmptyCartAdapter emptyCartAdapter;

    /**
     * Set once a suggestion page comes back with fewer than 10 items, which stops the scroll
     * listener from asking for more; getEmptyList resets it for a fresh list.
     */
    boolean isAllLoaded = false;

    /**
     * True while a more-suggestions request is outstanding; getEmptyCart and onError clear it so
     * the next scroll can page again.
     */
    private boolean isLoadingMore;

    /**
     * Passed to the presenter with each cart request; it is true until the first cart reply
     * arrives and false for every request after that.
     */
    private boolean isShowCartDialog = true;

    /**
     * Same role as isShowCartDialog for the first suggestion page; getMoreEmptyList always passes
     * true instead.
     */
    private boolean isShowEmptyCarDialog = true;
    /**
     * True once the cart or the suggestion grid has been filled, and false after the network error
     * view is shown; offline onResume restores from cache only while it is false, so cached data
     * does not replace a screen that is already filled.
     */
    private boolean isShow = false;

    private CartListCache cartListCache;

    private CartEmptyCache cartEmptyCache;


    /**
     * Toggled by btn_edit; onResume leaves edit mode by clicking that button programmatically, so
     * pending quantity edits go through the same submit path.
     */
    boolean isEditMode = false;


    //cart data
    List<CartStoreBean> stores;
    /**
     * Flattened products of all stores in store order when online, or the cached bean's own
     * products list when offline; this same list object is passed to NativeCartAdapter, and
     * OnDataChange and checkout read its check flags.
     */
    List<CartProduct> products;
    /**
     * Products listed outside any store; online they are marked by formatOutProducts, and
     * OnDataChange counts them when deciding whether the cart is empty.
     */
    List<CartProduct> out_products;

    private MarginDecorator marginDecorator;
    private View network_error_view;

    //history url
    private ArrayList<String> loadHistoryUrls = new ArrayList<> ();

    @BindView(R.id.ll_all_edit_mode)
    View ll_all_edit_mode;
    @BindView(R.id.btn_all_collect)
    View btn_all_collect;

    @BindView(R.id.btn_all_delete)
    View btn_all_delete;

    @BindView(R.id.all_select)
    LinearLayout all_select;

    //删除，收藏商品
    ShoppingCartModel shoppingCartModel;
    GoodsModel goodsModel;
    //extra
    int offset = 0;
    /**
     * Recomputed by OnDataChange as whether every product is checked, and flipped directly by the
     * select-all row.
     */
    boolean is_select_all = false;
    /**
     * Rebuilt on each OnDataChange from the checked products; batch collect and batch delete act
     * only on this list.
     */
    List<CartProduct> selectProduct = new ArrayList<> ();
    List<GridStoreProductBaseBean> empty_cart_list = new ArrayList<> ();
    /**
     * Cart entry ids to pre-check the next time formatData runs, matched case-insensitively
     * against CartProduct.id; formatData sets it to null afterwards, so a preselection applies to
     * one reply only.
     */
    public static String[] selectedIds;

    public static NativeCartFragment getInstance() {
        return new NativeCartFragment ();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated, bound and wired once per fragment instance; later calls reuse
        // it, so listeners, caches and the presenter are not created twice.
        if (fragmentView == null) {
            fragmentView = inflater.inflate (R.layout.native_cart_fragment, container, false);
            DensityUtil.setBarPadding (getActivity (), fragmentView);
            ButterKnife.bind (this, fragmentView);
            init ();
            gson = new GsonBuilder ()
                    .create ();
            cartListCache = new CartListCache (getActivity ());
            cartEmptyCache = new CartEmptyCache (getActivity ());
            eventListner ();
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup v = (ViewGroup) fragmentView.getParent ();
        if (v != null) {
            v.removeView (fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew (getActivity (), "1", "8");
        }
        return fragmentView;
    }

    /**
     * On API 23 and above only the light-status-bar flag is changed on the decor view, keeping
     * every other visibility flag; older versions go through StatusBarCompat with a white bar.
     */
    public void setStatusBarTextColor(Activity activity, final boolean fontIconDark) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Window window = activity.getWindow ();

            View decorView = window.getDecorView ();

            if (decorView != null) {

                int vis = decorView.getSystemUiVisibility ();

                if (fontIconDark) {

                    // OR sets just this bit, and the AND with its complement below clears just
                    // this bit, leaving the other bits of vis as they were.
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                } else {

                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                }

                decorView.setSystemUiVisibility (vis);

            }

        } else {
            StatusBarCompat.setStatusBarColor (activity, Color.WHITE, fontIconDark);
        }

    }

    private void eventListner() {
        empty_recyclerview.addOnScrollListener (new RecyclerView.OnScrollListener () {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled (recyclerView, dx, dy);
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition ();
                int totalItemCount = gridLayoutManager.getItemCount ();
                // Paging only triggers while scrolling down and within 5 items of the end. For
                // example, with 20 items a last visible index of 15 meets 15 >= 20 - 5.
                // isLoadingMore blocks a second request until getEmptyCart or onError clears it.
                if (dy > 0) {
                    if (!isAllLoaded) {
                        //lastVisibleItem >= totalItemCount - 5 表示剩下5个item自动加载并且不能同时请求更多
                        if (lastVisibleItem >= totalItemCount - 5) {
                            // The flag test and the request run under a lock on the fragment, so
                            // the check and the request are made as one step.
                            synchronized (NativeCartFragment.this) {
                                if (!isLoadingMore && offset >= 0) {
                                    getMoreEmptyList ();
                                }
                            }
                        }
                    }
                }
            }

        });

        // Headers scroll away with the list instead of pinning, and rows are not drawn underneath
        // a header.
        sticky_list_view.setDrawingListUnderStickyHeader (false);
        sticky_list_view.setAreHeadersSticky (false);
        btn_all_collect.setOnClickListener (this);
        btn_all_delete.setOnClickListener (this);
        // Flips the flag and icon first, then sets or clears the check flag on every product and
        // store and redraws the list.
        all_select.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if (is_select_all) {
                    btn_select_all.setImageResource (R.drawable.cart_discheck);
                    is_select_all = false;
                    cancleAllSelect ();
                } else {
                    btn_select_all.setImageResource (R.drawable.tick_enable);
                    is_select_all = true;
                    selectAll ();
                }
            }
        });

        btn_edit.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    isEditMode = true;
                    ll_all_edit_mode.setVisibility (View.VISIBLE);
                    btn_edit.setText (R.string.str_complet);
                } else {
                    isEditMode = false;
                    ll_all_edit_mode.setVisibility (View.GONE);
                    btn_edit.setText (R.string.edit);
                }

                // Every product and store takes the global mode. Entering edit mode seeds
                // edit_count from count, so edits start at the current quantity, and per-store
                // edit mode is switched off in both directions so only one edit mode is active.
                for (int i = 0; i < products.size (); i++) {
                    products.get (i).is_all_edit_mode = isEditMode;
                    if (isEditMode) {
                        products.get (i).edit_count = products.get (i).count;
                    }
                    products.get (i).is_store_edit_mode = false;
                }

                for (int i = 0; i < stores.size (); i++) {
                    stores.get (i).is_all_edit_mode = isEditMode;
                    stores.get (i).is_edit_mode = false;
                }

                // On leaving edit mode, products whose edit_count no longer equals count are
                // collected first and then sent one by one to adapter.changeCount; for example
                // count 2 with edit_count 3 is sent, while count 2 with edit_count 2 is not.
                if (!isEditMode) {
                    List<CartProduct> hasEditProduct = new ArrayList<> ();
                    for (int i = 0; i < products.size (); i++) {
                        products.get (i).is_store_edit_mode = false;
                        if (!products.get (i).count.equals (products.get (i).edit_count)) {
                            hasEditProduct.add (products.get (i));
                        }
                    }

                    for (int i = 0; i < hasEditProduct.size (); i++) {
                        adapter.changeCount (hasEditProduct.get (i));
                    }
                }
                adapter.notifyDataSetChanged ();
            }
        });

        // Tapping the count label starts checkout for the checked products.
        tv_select_goods_count.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                checkout ();
            }
        });
    }


    @Override
    public String getPageUrl() {
        return ApiDefine.KRAPI_CART;
    }

    /**
     * Clears every product and store check flag and redraws; the select-all flag and icon are set
     * by the caller.
     */
    public void cancleAllSelect() {
        for (int i = 0; i < products.size (); i++) {
            products.get (i).isCheck_goods = false;
        }
        for (int i = 0; i < stores.size (); i++) {
            stores.get (i).isCheck_store = false;
        }
        adapter.notifyDataSetChanged ();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.btn_all_collect:
                // Both batch actions need at least one product selected as of the last
                // OnDataChange; otherwise a toast is shown and no request is sent.
                if (selectProduct.size () > 0) {
                    collectAllSelectGoods ();
                } else {
                    ToastUtils.showText (getActivity (), "您还没选中宝贝哦");
                }
                break;
            case R.id.btn_all_delete:
                if (selectProduct.size () > 0) {
                    deleteAllSelectGoods ();
                } else {
                    ToastUtils.showText (getActivity (), "您还没选中宝贝哦");
                }

                break;
        }
    }

    /**
     * Sends cart entry ids, CartProduct.id parsed as Integer, to the presenter, and the result
     * arrives in deleteCartsGoods; an id that is not a decimal integer throws
     * NumberFormatException before anything is sent.
     */
    private void deleteAllSelectGoods() {
        List<Integer> delete_ids = new ArrayList<> ();
        for (int i = 0; i < selectProduct.size (); i++) {
            delete_ids.add (Integer.valueOf (selectProduct.get (i).id));
        }
        nativeCartFragmentP.deleteCartsGoods (delete_ids);
    }

    /**
     * Collects by product_id rather than by cart entry id, creating GoodsModel on first use; a
     * reply with ret 0 reloads the cart through initData.
     */
    public void collectAllSelectGoods() {
        if (goodsModel == null) {
            goodsModel = new GoodsModel (getActivity ());
        }
        List<Integer> collectList = new ArrayList<> ();
        for (int i = 0; i < selectProduct.size (); i++) {
            collectList.add (Integer.valueOf (selectProduct.get (i).product_id));
        }
        goodsModel.goodsAddCollect (collectList, new MessageResponeListener () {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e ("addCollecte:", e.getMessage ());
                ToastUtils.makeText (getActivity (), getString (R.string.add_collect_failed), Toast.LENGTH_SHORT).show ();
            }

            @Override
            public void onMessageRespone(String response, String tag, Object extra) {
                // The reply is parsed with the model's own Gson instance, and ret 0 is treated as
                // success.
                GoodsCollectSuccessBean jsonbean = goodsModel.gson.fromJson (response, GoodsCollectSuccessBean.class);
                if (jsonbean.getRet () == 0) {
                    adapter.notifyDataSetChanged ();
                    initData ();
                    ToastUtils.makeText (getActivity (), getString (R.string.add_collect), Toast.LENGTH_SHORT).show ();
                } else {
                    ToastUtils.makeText (getActivity (), getString (R.string.add_collect_failed), Toast.LENGTH_SHORT).show ();
                }
            }
        });
    }

    @Override
    public void deleteCartsGoods(BaseRetBean deleteCartBean) {
        // products is emptied and redrawn before the reload, then initData fetches the cart again
        // and the new reply replaces stores and products.
        if (deleteCartBean.getRet () == 0) {
            products.clear ();
            adapter.notifyDataSetChanged ();
            initData ();
            ToastUtils.showText (getActivity (), "删除成功");
        } else {
            ToastUtils.showText (getActivity (), "删除失败");
        }
    }

    @Override
    public void getAllCartsGoods(CartListBean cartListBean) {
        // A successful reply hides the error view and shows the list again if the error screen had
        // hidden it.
        if (network_error_view != null && network_error_view.getVisibility () == View.VISIBLE) {
            network_error_view.setVisibility (View.GONE);
        }
        if (sticky_list_view != null && sticky_list_view.getVisibility () == View.GONE) {
            sticky_list_view.setVisibility (View.VISIBLE);
        }

        // From here on, cart requests pass false as their flag.
        isShowCartDialog = false;
        if (gson != null && cartListCache != null) {
            // The reply is cached as JSON before it is applied, so the next offline onResume reads
            // the latest cart.
            String jsonString = gson.toJson (cartListBean);
            cartListCache.saveCartListJson (jsonString);
            if (cartListBean != null) {
                setAllCartData (cartListBean);
            }
        }
    }

    @Override
    public void getEmptyCart(EmptyCartBean emptyCartBean, String method) {
        if (network_error_view != null && network_error_view.getVisibility () == View.VISIBLE) {
            network_error_view.setVisibility (View.GONE);
        }
        if (empty_recyclerview != null && empty_recyclerview.getVisibility () == View.GONE) {
            empty_recyclerview.setVisibility (View.VISIBLE);
        }

        // Cleared for both request kinds, so a first-page reply also lets paging resume.
        isLoadingMore = false;

        isShowEmptyCarDialog = false;
        // A first-page reply is cached and replaces the grid through setCartEmptyData; a more-page
        // reply, handled below, is only appended and never cached.
        if ("getEmptyList".equalsIgnoreCase (method)) {
            if (cartEmptyCache != null && gson != null) {
                String jsonString = gson.toJson (emptyCartBean);
                cartEmptyCache.saveCartEmptyJson (jsonString);
                setCartEmptyData (emptyCartBean);
            }
        }

        if ("getMoreEmptyList".equalsIgnoreCase (method)) {
            if (emptyCartBean.ret == 0) {
                empty_cart_list.addAll (emptyCartBean.data);
                // The page size of 10 matches the request, so a shorter page means the end; for
                // example 20 held plus a page of 7 gives 27 held, isAllLoaded true and offset 27.
                if (emptyCartBean.data.size () < 10) {
                    isAllLoaded = true;
                }
                offset = empty_cart_list.size ();
                emptyCartAdapter.notifyDataSetChanged ();
            }
        }
    }

    @Override

    public void checkout(CartCheckoutBean checkoutBean) {
        // On ret 0 the returned URL is opened through UrlJumpUtils; otherwise the message from the
        // reply is shown.
        if (checkoutBean.ret == 0) {
            UrlJumpUtils.urlJump (getActivity (),checkoutBean.data.url);
        } else {
            ToastUtils.showText (getActivity (), checkoutBean.data.msg);
        }
    }

    @Override
    public void onError(String what, String method) {
        // A failed more-page only clears the paging flag, so the next scroll retries; only a
        // failed cart or first-page request replaces the screen with the error view.
        if ("getMoreEmptyList".equals (method)) {
            isLoadingMore = false;
        }
        if (TAG_CARTLIST.equals (method) || "getEmptyList".equals (method)) {
            showErrorNetWork ();
        }
    }


    /**
     * Sets every product and store check flag and redraws; the select-all flag and icon are set by
     * the caller.
     */
    public void selectAll() {
        for (int i = 0; i < products.size (); i++) {
            products.get (i).isCheck_goods = true;
        }

        for (int i = 0; i < stores.size (); i++) {
            stores.get (i).isCheck_store = true;
        }


        adapter.notifyDataSetChanged ();
    }

    /**
     * Creates the presenter and attaches this view to it, and onDetach detaches it; this runs
     * inside onCreateView after binding, so the bound views exist.
     */
    private void init() {
        nativeCartFragmentP = new NativeCartFragmentP (getActivity ());
        nativeCartFragmentP.attachView (this);
        //empty cart
        marginDecorator = new MarginDecorator (getResources ().getDimensionPixelSize (R.dimen.spacing_item));
        empty_recyclerview.addItemDecoration (marginDecorator);

        // Bottom padding is AdapterUtils.getImageHeight of 76 at the width scale rate from
        // SPHelper; side padding is zeroed, and the top padding set by setBarPadding is kept.
        int ui76 = (int) AdapterUtils.getImageHeight (SPHelper.getScaleRate_W (), 76);
        fragmentView.setPadding (0, fragmentView.getPaddingTop (), 0, ui76);
        showSelectState ();

    }

    /**
     * Builds one CheckoutItem per checked product with its count, product_id and sku_id; only the
     * products list is read, and count is used rather than edit_count.
     */
    private void checkout() {
        List<CheckoutItem> checkoutItems = new ArrayList<> ();
        CheckoutItem bean;
        for (int i = 0; i < products.size (); i++) {
            if (products.get (i).isCheck_goods) {
                bean = new CheckoutItem ();
                bean.count = products.get (i).count;
                bean.product_id = products.get (i).product_id;
                bean.sku_id = products.get (i).sku_id;
                checkoutItems.add (bean);
            }
        }
        if (checkoutItems.size () == 0) {
            ToastUtils.showText (getActivity (), getString (R.string.str_no_check_cart_item));
        } else {
            nativeCartFragmentP.checkoutCartsGoods (checkoutItems);
        }
    }

    private void showSelectState() {
        if (this.is_select_all) {
            btn_select_all.setImageResource (R.drawable.tick_enable);
        } else {
            btn_select_all.setImageResource (R.drawable.cart_discheck);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged (hidden);
    }

    //http
    public void initData() {
        // The reply arrives in getAllCartsGoods, and a failure arrives in onError with
        // TAG_CARTLIST as the method.
        nativeCartFragmentP.getAllCartsGoods (isShowCartDialog, TAG_CARTLIST);
    }

    @Override
    public void onResume() {
        super.onResume ();
        setStatusBarTextColor (getActivity (), true);
        // Leaving edit mode through the button's own handler sends any changed quantities and
        // resets the edit flags before the cart is reloaded.
        if (isEditMode) {
            btn_edit.performClick ();
        }
        // Online, the cart is always fetched again. Offline, the cache is used only while nothing
        // is shown: a cached cart with at least one store is applied, and otherwise the cached
        // suggestion list is tried.
        if (CheckNetWorkUtils.isNetworkConnected (getActivity ())) {
            initData ();
        } else {
            if (!isShow && cartListCache != null && gson != null) {
                CartListBean cartListBean = gson.fromJson (cartListCache.getCartListJson (), CartListBean.class);
                if (cartListBean != null && cartListBean.stores != null && cartListBean.stores.size () > 0) {//products不一定会有数据
                    setAllCartData (cartListBean);
                    if (empty_cart_list.size () > 0) {
                        empty_recyclerview.setVisibility (View.GONE);
                    }
                } else {
                    setEmptyCache ();
                }
            }
        }
        IncidentRecordUtils.recordIncidentNew (getActivity (), "4", "13");
    }

    /**
     * Falls back to the error screen when the cached suggestion JSON parses to null.
     */
    private void setEmptyCache() {
        if (cartEmptyCache != null && gson != null) {
            EmptyCartBean emptyCartBean = gson.fromJson (cartEmptyCache.getCartEmptyJson (), EmptyCartBean.class);
            if (emptyCartBean != null) {
                setCartEmptyData (emptyCartBean);
            } else {
                showErrorNetWork ();
            }

        }
    }

    /**
     * Flattens stores into one list in store order and changes the beans in place, setting each
     * bean's store index and seeding edit_count from count; for example stores with 2 and 1
     * products give 3 entries with positions 0, 0 and 1.
     */
    public List<CartProduct> formatData(List<CartStoreBean> stores) {
        List<CartProduct> datas = new ArrayList<> ();
        for (int i = 0; i < stores.size (); i++) {
            CartStoreBean store = stores.get (i);
            for (int j = 0; j < store.products.size (); j++) {
                CartProduct cartProductBaseBean = store.products.get (j);
                cartProductBaseBean.srote_position = i;
                cartProductBaseBean.edit_count = cartProductBaseBean.count;

                if (selectedIds != null) {
                    for (int k = 0; k < selectedIds.length; k++) {
                        if (selectedIds[k].equalsIgnoreCase (cartProductBaseBean.id)) {
                            cartProductBaseBean.isCheck_goods = true;
                            break;
                        }
                    }
                }

                datas.add (cartProductBaseBean);
            }
        }
        // Cleared after one pass, so later replies start with nothing pre-checked.
        selectedIds = null;
        return datas;
    }

    /**
     * A store counts as checked only when every one of its products is checked; a store with no
     * products stays checked because isAll starts true.
     */
    private void initStoreChecked() {
        CartStoreBean storeBaseBean;
        CartProduct cartProductBaseBean;
        for (int i = 0; i < stores.size (); i++) {
            storeBaseBean = stores.get (i);
            boolean isAll = true;
            for (int j = 0; j < storeBaseBean.products.size (); j++) {
                cartProductBaseBean = storeBaseBean.products.get (j);
                if (!cartProductBaseBean.isCheck_goods) {
                    isAll = false;
                    break;
                }
            }
            storeBaseBean.isCheck_store = isAll;
        }
    }

    /**
     * Marks each out-of-store product in place with is_out and a store position no real store
     * index reaches, and returns a new list holding the same objects.
     */
    public List<CartProduct> formatOutProducts(List<CartProduct> out_products) {
        List<CartProduct> not_maxposition_products = new ArrayList<> ();
        CartProduct bean;
        for (int i = 0; i < out_products.size (); i++) {
            bean = out_products.get (i);
            bean.srote_position = Integer.MAX_VALUE;
            bean.is_out = true;
            not_maxposition_products.add (out_products.get (i));
        }
        return not_maxposition_products;
    }

    private void setAllCartData(CartListBean cartListBean) {
        if (cartListBean.ret == 0) {
            // Nothing changes on screen when ret is not 0; an empty stores list switches to the
            // suggestion grid.
            if (cartListBean.stores != null && cartListBean.stores.size () > 0) {//products不一定会有数据
                // Online, products are derived from the stores; offline, the bean's own products
                // and new_out_products fields are used as they were loaded.
                if (CheckNetWorkUtils.isNetworkConnected (getActivity ())) {
                    stores = cartListBean.stores;
                    products = formatData (cartListBean.stores);//初始化购物车产品数据(加上位置索引)
                    out_products = formatOutProducts (cartListBean.out_products);
                } else {
                    stores = cartListBean.stores;
                    products = cartListBean.products;//当网络不可用时使用此数据
                    this.out_products = cartListBean.new_out_products;
                }

                isShow = true;
                if (empty_cart_list.size () > 0) {
                    empty_recyclerview.setVisibility (View.GONE);
                }

                // Store check flags must be computed before the adapter is built so the first draw
                // shows them.
                initStoreChecked ();

                // A new adapter is built for every applied reply, and the adapter field points to
                // it from here on.
                adapter = new NativeCartAdapter (getActivity (), products, out_products, cartListBean.stores, cartListCache);
                adapter.setOnDataChangeListener (this);
                sticky_list_view.setAdapter (adapter);

                // Run once right away so totals, the count label and the select-all icon reflect
                // any products pre-checked by formatData.
                OnDataChange ();
                sticky_list_view.setVisibility (View.VISIBLE);
                btn_edit.setVisibility (View.VISIBLE);
                ll_bottom.setVisibility (View.VISIBLE);
            } else {
                sticky_list_view.setVisibility (View.GONE);
                empty_recyclerview.setVisibility (View.VISIBLE);
                getEmptyList ();
            }
        }
    }

    //http
    public void getEmptyList() {
        // Hides the edit button and bottom bar and restarts paging from 0. Online, the first page
        // of 10 is requested; offline, the cached list is shown, or the error view if that list
        // parses to null.
        btn_edit.setVisibility (View.GONE);
        ll_bottom.setVisibility (View.GONE);
        offset = 0;
        isAllLoaded = false;
        if (CheckNetWorkUtils.isNetworkConnected (getActivity ())) {
            nativeCartFragmentP.getEmptyCartsGoods (10, offset, "getEmptyList", isShowEmptyCarDialog);
        } else {
            if (cartEmptyCache != null && gson != null) {
                EmptyCartBean emptyCartBean = gson.fromJson (cartEmptyCache.getCartEmptyJson (), EmptyCartBean.class);
                if (emptyCartBean != null) {
                    setCartEmptyData (emptyCartBean);
                } else {
                    showErrorNetWork ();
                }
            }
        }
    }

    //http
    public void getMoreEmptyList() {
        // The flag is set after the request is issued and cleared in getEmptyCart or onError.
        nativeCartFragmentP.getEmptyCartsGoods (10, offset, "getMoreEmptyList", true);
        isLoadingMore = true;
    }

    /**
     * Null until the first cart reply is applied, and replaced on each later one.
     */
    NativeCartAdapter adapter;

    @Override
    public void OnDataChange() {
        // Sums price times count and rebate times count over the checked products as floats; for
        // example checked items at price 12.5 with count 2 and 3.00 with count 1 give 28, which is
        // shown as 28.00. With no products, isSelectAll stays true.
        selectProduct.clear ();
        float valuer_price = 0;
        int select_count = 0;
        boolean isSelectAll = true;
        float profit = 0;
        for (int i = 0; i < products.size (); i++) {
            if (products.get (i).isCheck_goods) {
                valuer_price += Float.valueOf (products.get (i).price) * Integer.valueOf (products.get (i).count);
                profit += Float.valueOf (products.get (i).rebate) * Integer.valueOf (products.get (i).count);
                select_count++;
                selectProduct.add (products.get (i));
            } else {
                isSelectAll = false;
            }
        }

        DecimalFormat df = new DecimalFormat ("0.00");//格式化小数
        String price = df.format (valuer_price);
        tv_all_price.setText ("合计:¥" + price);
        tv_select_goods_count.setText ("结算(" + select_count + ")");
        this.is_select_all = isSelectAll;

        showSelectState ();
        adapter.setAllProfit (profit);//总利润

        // When both product lists are empty, for example after deleting every item, the screen
        // switches to the suggestion grid and requests its first page.
        if (products.size () == 0 && out_products.size () == 0) {
            sticky_list_view.setVisibility (View.GONE);
            empty_recyclerview.setVisibility (View.VISIBLE);
            getEmptyList ();
        }

    }

    /**
     * Only a ret of 0 changes anything. The grid contents are replaced; the first call builds the
     * layout manager and adapter, and later calls just notify the existing adapter.
     */
    private void setCartEmptyData(EmptyCartBean emptyCartBean) {
        if (emptyCartBean.ret == 0) {
            if (sticky_list_view != null && sticky_list_view.getVisibility () == View.VISIBLE) {
                sticky_list_view.setVisibility (View.GONE);
            }
            isShow = true;
            empty_recyclerview.setVisibility (View.VISIBLE);
            empty_cart_list.clear ();
            empty_cart_list.addAll (emptyCartBean.data);
            // After getEmptyList has reset offset to 0, a full first page of 10 leaves offset at
            // 10 for the next page request.
            offset += empty_cart_list.size ();
            if (empty_cart_list.size () < 10) {
                isAllLoaded = true;
            }
            if (emptyCartAdapter == null) {
                // Two columns, with position 0 spanning both; MarginDecorator relies on these span
                // indexes.
                gridLayoutManager = new GridLayoutManager (getActivity (), 2);
                gridLayoutManager.setSpanSizeLookup (new GridLayoutManager.SpanSizeLookup () {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 2 : 1;
                    }
                });
                empty_recyclerview.setLayoutManager (gridLayoutManager);
                //设置适配器
                emptyCartAdapter = new EmptyCartAdapter (getActivity (), empty_cart_list);

                empty_recyclerview.setAdapter (emptyCartAdapter);
            } else {
                emptyCartAdapter.notifyDataSetChanged ();
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDetach() {
        super.onDetach ();
        if (nativeCartFragmentP != null) {
            nativeCartFragmentP.detachView ();
        }
    }

    private void showErrorNetWork() {
        isShow = false;
        if (network_error_view == null) {
            // The ViewStub is inflated on the first error and reused after that. Tapping the view
            // hides it and retries the cart load.
            network_error_view = ((ViewStub) fragmentView.findViewById (R.id.network_error_view)).inflate ();
            network_error_view.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    network_error_view.setVisibility (View.GONE);
                    initData ();
                }
            });
        } else {
            network_error_view.setVisibility (View.VISIBLE);
        }
        // Both lists and the bottom bar are hidden so only the error view remains.
        sticky_list_view.setVisibility (View.GONE);
        empty_recyclerview.setVisibility (View.GONE);
        if (ll_bottom.getVisibility () == View.VISIBLE) {
            ll_bottom.setVisibility (View.GONE);
        }
    }


    //Margin
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels: half goes on the inner side of each column, and the full gap goes below
         * every item except the first. For example, with 16, a left item gets right 8 and bottom
         * 16.
         */
        private int margin;

        private GridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((GridLayoutManager) parent.getLayoutManager ()).getSpanCount ();

            // Span index 0 means the left column or the full-width first item, which gets an inset
            // on its right; every other item gets an inset on its left.
            lp = (GridLayoutManager.LayoutParams) view.getLayoutParams ();

            int currentPos = parent.getChildAdapterPosition (view);

            //添加左右间隔
            if (lp.getSpanIndex () == 0) {
                outRect.right = margin / 2;
            } else {
                outRect.left = margin / 2;
            }
            // The first item spans both columns, so it gets a right inset and no bottom gap.
            if (currentPos != 0) {
                outRect.bottom = margin;
            }

        }

    }


}
