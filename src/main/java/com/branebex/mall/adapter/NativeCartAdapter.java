/*
 * Backs a sticky-header cart list whose rows are the cart products followed by the out products.
 * Each row's header is the store at the product's srote_position. Check, edit and delete actions
 * from the row and header holders change the shared product and store beans in place. Count edits
 * and deletions go to the server through Retrofit, and their results arrive on the main thread.
 * Every refresh goes through the overridden notifyDataSetChanged, which first tells the
 * data-change listener and then serializes the stores and both product lists to the cart cache, so
 * the cached JSON follows each in-place change.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.NativeCartHeaderViewHolder;
import com.branebex.mall.adapter.holder.NativeCartProductViewHolder;
import com.branebex.mall.bean.BaseResponse;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.CartListBean;
import com.branebex.mall.bean.CartProduct;
import com.branebex.mall.bean.CartStoreBean;
import com.branebex.mall.cache.CartListCache;
import com.branebex.mall.model.ShoppingCartModel;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.CartEditText;
import com.branebex.mall.widget.SwipeLayout2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NativeCartAdapter extends BaseAdapter implements StickyListHeadersAdapter, NativeCartHeaderViewHolder.OnSaveJsonCallBack, com.branebex.mall.adapter.holder.NativeCartProductViewHolder.OnSaveJsonCallBack {
    private Context context;

    /**
     * Indexed by each product's srote_position. Header lookup, check propagation and edit mode all
     * rely on that index being in range for every product and out product.
     */
    private List<CartStoreBean> stores;
    private List<CartProduct> products;
    private List<CartProduct> out_products;
    /**
     * Receives the JSON written by saveJson. It may be null, and then nothing is persisted.
     */
    private CartListCache cartListCache;
    private Gson gson;
    private String zhuan_url;
    /**
     * Reused across saves. Before each serialization its three lists are re-pointed at the
     * adapter's current lists.
     */
    private CartListBean cartListBean = new CartListBean();
    /**
     * Total profit shown under the last row. Zero or less keeps that footer hidden.
     */
    float all_profit = 0;
    /**
     * Holds 1 while the one-time swipe hint on the first row is still pending. It is copied from
     * the autoCartSlip preference.
     */
    int isAutoCartSlip = 0;

    public NativeCartAdapter(Context context, List<CartProduct> products, List<CartProduct> outProducts, List<CartStoreBean> stores, CartListCache cartListCache) {
        this.context = context;
        this.out_products = outProducts;
        this.products = products;
        this.stores = stores;
        this.cartListCache = cartListCache;
        zhuan_url = SPHelper.getStringValue("zhuan", "http://img.example/assets/img/mine/zhuan.png?v=0.2");
        // The preference defaults to true, so the hint runs until getView writes false back.
        if (SPHelper.getBooleanValue("autoCartSlip", true)) {
            isAutoCartSlip = 1;
        }
    }

    public void setAllProfit(float all_profit) {
        // Refreshes only on a real change, because each refresh also rewrites the cache.
        if (this.all_profit != all_profit) {
            this.all_profit = all_profit;
            notifyDataSetChanged();
        }

    }

    public void setOnDataChangeListener(onDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    onDataChangeListener onDataChangeListener;

    /**
     * Order is listener, then cache save, then the redraw. Any change made through this adapter is
     * therefore persisted before the rows rebind.
     */
    @Override
    public void notifyDataSetChanged() {
        if (onDataChangeListener != null)
            onDataChangeListener.OnDataChange();
        saveJson();

        super.notifyDataSetChanged();
    }


    /**
     * Product rows get their store's header, wired to the check and edit actions. A row past the
     * products gets a fresh store bean marked is_out, so the holder can render the out-products
     * header, and no listeners are rebound for it.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        NativeCartHeaderViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_store, null);
            holder = new NativeCartHeaderViewHolder();
            holder.setOnSaveJsonCallBack(this);

            holder.ll_store = convertView.findViewById(R.id.ll_store);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit);
            holder.btn_store_check = convertView.findViewById(R.id.btn_store_check);
            holder.iv_store_img = convertView.findViewById(R.id.iv_store_img);
            holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);

            convertView.setTag(holder);

        } else {
            holder = (NativeCartHeaderViewHolder) convertView.getTag();
        }
        if (position <= products.size() - 1) {
            CartStoreBean storeBean = stores.get(products.get(position).srote_position);
            holder.setData(storeBean);
            // Listeners are rebound on every call because a recycled header can move to a
            // different store.
            holder.setOnCheckListener(new com.branebex.mall.adapter.holder.NativeCartHeaderViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    onStoreCheck(storeBean);
                }

                @Override
                public void onDisCheck() {
                    onStoreDisCheck(storeBean);
                }
            });
            NativeCartHeaderViewHolder finalHolder = holder;
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles. The first tap enters edit mode and the second tap
                    // commits the edited counts.
                    if (!storeBean.is_edit_mode) {
                        enterEditMode(finalHolder, storeBean);
                    } else {
                        finishEdit(storeBean, finalHolder);
                    }
                }
            });

        } else {
            CartStoreBean store = new CartStoreBean();
            store.is_out = true;
            holder.setData(store);
        }

        return convertView;
    }

    /**
     * Matches products by reference to the same store object, not by index. It refreshes once
     * after the loop.
     */
    private void onStoreDisCheck(CartStoreBean storeBean) {
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean) {
                products.get(i).isCheck_goods = false;
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Marks every product whose store is this same object as checked, then refreshes once.
     */
    private void onStoreCheck(CartStoreBean storeBean) {
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean) {
                products.get(i).isCheck_goods = true;
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Leaves edit mode for one store. It sends a count change for each of the store's products
     * whose edit_count string differs from count. For example, count "2" with edit_count "3"
     * queues one request, while equal strings send nothing.
     */
    private void finishEdit(CartStoreBean storeBean, NativeCartHeaderViewHolder holder) {

        storeBean.is_edit_mode = false;
        holder.btn_edit.setText(R.string.edit);
        List<CartProduct> changeProduct = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean) {
                products.get(i).is_store_edit_mode = false;
                if (!products.get(i).count.equals(products.get(i).edit_count)) {
                    changeProduct.add(products.get(i));
                }
            }
        }

        // Products are collected first, so the requests start after every edit flag is cleared.
        // Each product gets its own request and its own later refresh.
        for (int i = 0; i < changeProduct.size(); i++) {
            changeCount(changeProduct.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Only counts above zero are sent. count is overwritten with edit_count only when the server
     * answers ret 0, so count holds the last confirmed value. A network error reverts edit_count
     * and refreshes. A non-zero ret shows the server message and reverts edit_count without a
     * refresh. Zero or negative input only shows a toast and leaves edit_count as typed.
     */
    public void changeCount(final CartProduct edit_count_product) {

        //发送给服务器，才记录一次和通知一下；
        if (Integer.parseInt(edit_count_product.edit_count) > 0) {
            RetrofitInit.getApi().changeCartGoodsCount(edit_count_product.id, edit_count_product.edit_count, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showText(context, "修改失败");
                    edit_count_product.edit_count = edit_count_product.count;
                    notifyDataSetChanged();
                }

                @Override
                public void onNext(BaseResponse response) {
                    if (response.ret == 0) {
                        edit_count_product.count = edit_count_product.edit_count;
                        notifyDataSetChanged();
                    } else {

                        ToastUtils.showText(context, response.data.msg);

                        edit_count_product.edit_count = edit_count_product.count;
                    }
                }
            });
        } else {
            ToastUtils.showText(context, "输入格式不正确");
        }

    }

    /**
     * Flags the store and each of its products for edit mode. The button label switches to the
     * finish text, so the next tap goes to finishEdit.
     */
    private void enterEditMode(final NativeCartHeaderViewHolder holder, final CartStoreBean storeBean) {
        holder.btn_edit.setText(R.string.str_complet);
        storeBean.is_edit_mode = true;
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean) {
                products.get(i).is_store_edit_mode = true;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Consecutive rows that share an id share one header. Out products use their own
     * srote_position, which is also an index into stores.
     */
    @Override
    public long getHeaderId(int position) {
        if (position <= products.size() - 1) {
            return products.get(position).srote_position;
        } else {
            return out_products.get(position - products.size()).srote_position;
        }
    }

    /**
     * Rows are read directly from the lists inside getView, so no item object or stable id is
     * exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Products come first, then out products. With 3 products and 2 out products the count is 5,
     * and position 4 maps to out_products.get(1).
     */
    @Override
    public int getCount() {
        return products.size() + out_products.size();
    }

    /**
     * Binds a product or out-product row to a recycled holder. Product rows get check and delete
     * actions; out-product rows get clean-all plus delete. It then decides whether this row shows
     * the total-profit footer and whether it plays the one-time swipe hint.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NativeCartProductViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_product, null);
            holder = new NativeCartProductViewHolder();
            holder.setOnSaveJsonCallBack(this);

            holder.tv_xiajia = convertView.findViewById(R.id.tv_xiajia);
            holder.tv_rebate = convertView.findViewById(R.id.tv_rebate);
            holder.ll_clean_xiajia = convertView.findViewById(R.id.ll_clean_xiajia);
            holder.ll_all_profit = convertView.findViewById(R.id.ll_all_profit);
            holder.swipeLayout = convertView.findViewById(R.id.swipe_layout);
            holder.btn_add = convertView.findViewById(R.id.btn_add);
            holder.tv_all_profit = convertView.findViewById(R.id.tv_all_profit);
            holder.collect_goods = convertView.findViewById(R.id.collect_goods);
            holder.btn_sub = convertView.findViewById(R.id.btn_sub);
            holder.btn_check = convertView.findViewById(R.id.btn_check);
            holder.cart_goods_select = convertView.findViewById(R.id.cart_goods_select);
            holder.et_goods_count = convertView.findViewById(R.id.et_goods_count);
            holder.iv_goods = convertView.findViewById(R.id.iv_goods);
            holder.ll_edit = convertView.findViewById(R.id.ll_edit);
            holder.ll_goods_detail = convertView.findViewById(R.id.ll_goods_detail);
            holder.rl_edit_collect = convertView.findViewById(R.id.rl_edit_collect);
            holder.tv_goods_count = convertView.findViewById(R.id.tv_goods_count);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_sku = convertView.findViewById(R.id.tv_sku);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.btn_edit_collect = convertView.findViewById(R.id.btn_edit_collect);
            holder.btn_collect = convertView.findViewById(R.id.btn_collect);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            holder.rl_goods = convertView.findViewById(R.id.rl_goods);

            holder.xiangView = convertView.findViewById(R.id.xiangView);

            convertView.setTag(holder);

        } else {
            holder = (NativeCartProductViewHolder) convertView.getTag();
        }

        // The image is loaded on every bind, whichever list the row comes from.
        if (!TextUtils.isEmpty(zhuan_url))
            Glide.with(context).load(zhuan_url).into(holder.xiangView);
        if (position <= products.size() - 1) {
            final CartProduct product = products.get(position);
            holder.setData(product);
            holder.setOnCheckListener(new NativeCartProductViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    onGoodsCheck(product);
                }

                @Override
                public void onDisCheck() {
                    onGoodsDisCheck(product);
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoods(product);
                }
            });
        } else {
            final CartProduct product = out_products.get(position - products.size());
            // Only the final row gets the clean-all button flag. The flag is set on the bean
            // itself and stays set afterwards.
            if (position == getCount() - 1) {
                product.show_clean_btn = true;
            }
            holder.ll_clean_xiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanAllOutProduct();
                }
            });
            holder.setData(product);

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoods(product);
                }
            });
        }

        // The profit footer appears only on the last row, only when all_profit is positive, and
        // only when the first product is not in all-edit mode.
        if (position == getCount() - 1 && all_profit > 0 && !products.get(0).is_all_edit_mode) {
            holder.showAllProfit(all_profit);
        } else {
            holder.hideAllProfit();
        }
        // Position 0 gets a swipe demo that opens after 100 ms and closes after 2000 ms. The
        // preference is cleared and the field reset at once, so later binds skip the hint and it
        // runs once per stored preference.
        if (isAutoCartSlip == 1 && position == 0) {

            NativeCartProductViewHolder finalHolder = holder;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.swipeLayout.open();
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.swipeLayout.close();
                }
            }, 2000);
            SPHelper.setBooleanValue("autoCartSlip", false);
            isAutoCartSlip = 0;
        }
        return convertView;
    }

    public void cleanAllOutProduct() {
        // a copy, so removing from out_products does not disturb the iteration
        deleteMutilGoods(new ArrayList<>(out_products));

    }

    /**
     * Sends all ids in one request as a JSON array built from each product's id; for example, ids
     * "12" and "34" give [12,34]. The local lists change only when the server returns ret 0. Each
     * product is then removed from whichever list holds it.
     */
    private void deleteMutilGoods(final List<CartProduct> deleteProducts) {


        if (shoppingCartModel == null) {
            shoppingCartModel = new ShoppingCartModel(context);
        }
        List<Integer> deleteGoodsIds = new ArrayList<>();
        for (int i = 0; i < deleteProducts.size(); i++) {
            deleteGoodsIds.add(Integer.valueOf(deleteProducts.get(i).id));
        }
        RetrofitInit.getApi().deleteCarts(new Gson().toJson(deleteGoodsIds), SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseRetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showText(context, "删除失败");
            }

            @Override
            public void onNext(BaseRetBean bean) {

                if (bean.getRet() == 0) {
                    for (int i = 0; i < deleteProducts.size(); i++) {
                        if (products.contains(deleteProducts.get(i))) {
                            products.remove(deleteProducts.get(i));
                        } else {
                            out_products.remove(deleteProducts.get(i));
                        }
                    }

                    notifyDataSetChanged();

                    ToastUtils.showText(context, "删除成功");
                } else
                    ToastUtils.showText(context, "删除失败");

            }
        });
    }

    ShoppingCartModel shoppingCartModel;

    /**
     * Single-product form of deleteMutilGoods, with one id in the JSON array. Local removal and
     * the refresh happen only after ret 0. The contains check lets it serve both product rows and
     * out-product rows.
     */
    private void deleteGoods(final CartProduct product) {
        if (shoppingCartModel == null) {
            shoppingCartModel = new ShoppingCartModel(context);
        }
        List<Integer> products_ids = new ArrayList<>();
        products_ids.add(Integer.valueOf(product.id));


        RetrofitInit.getApi().deleteCarts(new Gson().toJson(products_ids), SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseRetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showText(context, "删除失败");
            }

            @Override
            public void onNext(BaseRetBean bean) {
                if (bean.getRet() == 0) {
                    if (products.contains(product)) {
                        products.remove(product);
                    } else {
                        out_products.remove(product);
                    }

                    notifyDataSetChanged();

                    ToastUtils.showText(context, "删除成功");

                } else {
                    ToastUtils.showText(context, "删除失败");
                }
            }
        });
    }

    /**
     * Unchecking any product unchecks its store directly, without scanning the other products.
     */
    private void onGoodsDisCheck(CartProduct product) {
        stores.get(product.srote_position).isCheck_store = false;
        notifyDataSetChanged();

    }

    private void onGoodsCheck(CartProduct product) {
        onGoodsCheckClick(product);
        notifyDataSetChanged();
    }

    /**
     * The store becomes checked only when every entry in products with the same srote_position is
     * checked; out products are not scanned. For example, a store with three products, two of them
     * checked, stays unchecked.
     */
    private void onGoodsCheckClick(CartProduct product) {
        boolean hasUnchecked = false;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).srote_position == product.srote_position && !products.get(i).isCheck_goods) {
                hasUnchecked = true;
                break;
            }
        }
        if (hasUnchecked) {
            stores.get(product.srote_position).isCheck_store = false;
        } else {
            stores.get(product.srote_position).isCheck_store = true;
        }
    }

    /**
     * Also called by both holder types through their callback. It points the shared bean at the
     * live lists, builds the Gson on first use, and writes the result only when a cache was
     * supplied.
     */
    @Override
    public void saveJson() {
        cartListBean.stores = stores;
        cartListBean.products = products;
        cartListBean.new_out_products = out_products;
        if (gson == null)
            gson = new GsonBuilder().create();
        String json = gson.toJson(cartListBean);
        if (cartListCache != null)
            cartListCache.saveCartListJson(json);
    }

    public void comeFromOrderAndHasSelected(String[] goodIds) {
    }

    /**
     * Fired at the start of every notifyDataSetChanged, before the cache save.
     */
    public interface onDataChangeListener {
        void OnDataChange();
    }

}
