/*
 * Binds one shopping-cart product row to its views and turns taps into changes on the shared
 * CartProduct object. The quantity buttons and typing change edit_count, the select area flips
 * isCheck_goods, and the collect buttons add or cancel a favourite through GoodsModel. After each
 * change to the product, onSaveJsonCallBack.saveJson() is called, so the callback must be set
 * before setData runs. The view fields are not looked up here and must be filled in before setData
 * is called. setData also picks between the normal layout, per-store edit mode and whole-cart edit
 * mode, and sets swiping to match.
 */
package com.branebex.mall.adapter.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branebex.mall.R;
import com.branebex.mall.bean.CartProduct;
import com.branebex.mall.bean.GoodsCollectSuccessBean;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.GoodsModel;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.CartEditText;
import com.branebex.mall.widget.SwipeLayout2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NativeCartProductViewHolder {
    public View collect_goods, ll_content, rl_goods, ll_goods_detail, ll_edit, btn_add, btn_sub, ll_all_profit, ll_clean_xiajia, tv_xiajia, rl_edit_collect;
    public ImageView iv_goods; //商品图片
    public TextView tv_name, tv_sku, tv_price, tv_goods_count,
            tv_rebate, tv_all_profit, btn_delete, btn_collect, btn_edit_collect;
    public CartEditText et_goods_count;
    public ImageView btn_check, xiangView;
    public RelativeLayout cart_goods_select;
    /**
     * Optional listener: every use is null-checked, so a row without one still toggles its
     * selection.
     */
    OnCheckListener onCheckListener = null;
    public SwipeLayout2 swipeLayout;
    /**
     * Called with no null check after every change to the product, including the text watcher
     * added during setData, so it must be set before the first bind.
     */
    public OnSaveJsonCallBack onSaveJsonCallBack;
    /**
     * Created lazily by the first collect or cancel call, using the content view's context, then
     * reused for later requests from this row.
     */
    GoodsModel goodsModel;


    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Told after the product's selection flips: onCheck when it becomes selected, onDisCheck when
     * it is cleared.
     */
    public interface OnCheckListener {
        void onCheck();

        void onDisCheck();
    }

    /**
     * 收藏
     *
     * @param cartProduct
     */
    private void collect(final CartProduct cartProduct) {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        List<Integer> product_ids = new ArrayList<>();
        product_ids.add(Integer.valueOf(cartProduct.product_id));
        goodsModel.goodsAddCollect(product_ids, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onMessageRespone(String content, String message, Object extra) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean successBean = gson.fromJson(content, GoodsCollectSuccessBean.class);
                if (successBean.getRet() == 0) {
                    cartProduct.is_collect = 1;
                    onSaveJsonCallBack.saveJson();
                    btn_edit_collect.setText(R.string.str_store_collectioned);
                    btn_collect.setText(R.string.str_store_collectioned);
                    ToastUtils.showText(ll_content.getContext(), ll_content.getContext().getString(R.string.add_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the profit row with the rebate at two decimals, for example 2.5f becomes "2.50".
     */
    public void showAllProfit(float rebate) {
        ll_all_profit.setVisibility(View.VISIBLE);
        String profit = new java.text.DecimalFormat("0.00").format(rebate);
        tv_all_profit.setText(profit);
    }

    public void hideAllProfit() {
        ll_all_profit.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole row from the product on every bind. The row object is reused, so each
     * branch sets visibility, labels, listeners and layout for both outcomes.
     */
    public void setData(final CartProduct cartProduct) {
        swipeLayout.setClickToClose(false);
        // An off-shelf product hides the check mark and the collect button and shows the off-shelf
        // label instead.
        if (cartProduct.is_out) { //如果已经下架了
            btn_collect.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
        } else { //没下架
            tv_xiajia.setVisibility(View.GONE);
            btn_check.setVisibility(View.VISIBLE);
            btn_collect.setVisibility(View.VISIBLE);
        }
        // Tapping the goods area opens the product's url through UrlJumpUtils.
        rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlJumpUtils.urlJump(collect_goods.getContext(), cartProduct.url);
            }
        });
        if (cartProduct.show_clean_btn) {
            ll_clean_xiajia.setVisibility(View.VISIBLE);
        } else {
            ll_clean_xiajia.setVisibility(View.GONE);
        }
        // The profit row is hidden on every bind, so showAllProfit must be called after setData
        // for it to appear.
        ll_all_profit.setVisibility(View.GONE);
        tv_name.setText(cartProduct.name);
        // Off-shelf products replace the attribute description with a fixed sold-out message.
        if (!cartProduct.is_out) {
            tv_sku.setText(cartProduct.attr_desc);
        } else {
            tv_sku.setText("对不起，该商品卖光了");
        }
        tv_rebate.setText(cartProduct.rebate);
        // is_collect 0 means not yet a favourite; any other value shows the collected label on
        // both buttons.
        if (cartProduct.is_collect == 0) {
            btn_edit_collect.setText(R.string.str_store_collection);
            btn_collect.setText(R.string.str_store_collection);
        } else {
            btn_edit_collect.setText(R.string.str_store_collectioned);
            btn_collect.setText(R.string.str_store_collectioned);
        }
        // Both collect buttons use collectBtnClick, which adds or cancels depending on the current
        // is_collect.
        rl_edit_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectBtnClick(cartProduct);
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectBtnClick(cartProduct);
            }
        });

        // Loads the image as a bitmap, showing default_icon both while it loads and if it fails.
        Glide.with(btn_check.getContext()).load(cartProduct.image).asBitmap()
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon).into(iv_goods);
        tv_price.setText("¥" + cartProduct.price);
        tv_goods_count.setText("x" + cartProduct.count);
        // Old watchers are cleared first because the row is reused; otherwise a watcher from an
        // earlier bind would keep writing into that earlier product.
        et_goods_count.clearTextChangerListener();
        et_goods_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cartProduct.edit_count = String.valueOf(editable.toString());
                onSaveJsonCallBack.saveJson();
            }
        });
        // The watcher is already attached, so setting the text here runs it too: edit_count is
        // written back and saveJson is called once per bind.
        et_goods_count.setText(cartProduct.edit_count);

        // Decrements the typed count but never below 1. "3" becomes 2, "1" would become 0 and is
        // clamped to 1, and an empty field gives 1.
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String goodsCount = et_goods_count.getText().toString();
                int c = 1;
                if (!TextUtils.isEmpty(goodsCount)) {
                    c = Integer.valueOf(et_goods_count.getText().toString()) - 1;
                }
                if (c < 1) {
                    c = 1;
                }
                cartProduct.edit_count = String.valueOf(c);
                onSaveJsonCallBack.saveJson();
                // Setting the text also fires the watcher, so the product is saved a second time
                // with the same value.
                et_goods_count.setText(String.valueOf(c));
            }
        });
        // Adds one with no upper bound. "3" becomes 4, and an empty field starts at 1.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int c = 1;
                if (!TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    c = Integer.valueOf(et_goods_count.getText().toString()) + 1;
                }
                cartProduct.edit_count = String.valueOf(c);
                onSaveJsonCallBack.saveJson();
                et_goods_count.setText(String.valueOf(c));
            }
        });
        // Flips isCheck_goods, swaps the check image, saves, then notifies the listener. The
        // background colour is only updated by the next setData.
        cart_goods_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartProduct.isCheck_goods) {
                    btn_check.setImageResource(R.drawable.cart_discheck);
                    cartProduct.isCheck_goods = false;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onDisCheck();
                    }
                } else {
                    btn_check.setImageResource(R.drawable.tick_enable);
                    cartProduct.isCheck_goods = true;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                }
            }
        });
        // The background colour and check image reflect the saved selection for this bind.
        if (cartProduct.isCheck_goods) {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_check_bg));
            btn_check.setImageResource(R.drawable.tick_enable);
        } else {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_discheck_bg));
            btn_check.setImageResource(R.drawable.cart_discheck);
        }
        // Closes any swipe menu left open by the product this row showed before.
        swipeLayout.close();
        // Store edit mode disables swiping and shows the edit panel. The edit-mode collect button
        // appears only for products still on sale, and the content gets a 50dp right margin; the
        // normal branch puts the margin back to 0.
        if (cartProduct.is_store_edit_mode) {
            swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
            //编辑模式下 如果已经下架了
            if (cartProduct.is_out) {
                rl_edit_collect.setVisibility(View.GONE);
            } else {
                rl_edit_collect.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            contentParams.rightMargin = DensityUtil.dip2px(ll_content.getContext(), 50);
            ll_content.setLayoutParams(contentParams);
        } else {
            swipeLayout.setRightSwipeEnabled(true);
            ll_goods_detail.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
            rl_edit_collect.setVisibility(View.GONE);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            contentParams.rightMargin = DensityUtil.dip2px(ll_content.getContext(), 0);
            ll_content.setLayoutParams(contentParams);
        }
        // Whole-cart edit mode forces the edit panel whatever the store flag is. When it is off,
        // the normal layout is restored only if store edit mode is also off, so the store branch
        // above is not undone.
        if (cartProduct.is_all_edit_mode) {
            swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            if (!cartProduct.is_store_edit_mode) {
                swipeLayout.setRightSwipeEnabled(true);
                ll_goods_detail.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the request from the current is_collect: 0 adds a favourite, anything else cancels
     * it.
     */
    private void collectBtnClick(CartProduct cartProduct) {
        if (cartProduct.is_collect == 0) {
            collect(cartProduct);
        } else {
            cancleColect(cartProduct);
        }
    }

    /**
     * 取消收藏
     *
     * @param cartProduct
     */
    private void cancleColect(final CartProduct cartProduct) {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        goodsModel.goodsCancleCollect(cartProduct.product_id, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onMessageRespone(String content, String message, Object extra) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean successBean = gson.fromJson(content, GoodsCollectSuccessBean.class);
                if (successBean.getRet() == 0) {
                    cartProduct.is_collect = 0;
                    onSaveJsonCallBack.saveJson();
                    btn_edit_collect.setText(R.string.str_store_collection);
                    btn_collect.setText(R.string.str_store_collection);
                    ToastUtils.showText(ll_content.getContext(), ll_content.getContext().getResources().getString(R.string.cancel_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setOnSaveJsonCallBack(OnSaveJsonCallBack onSaveJsonCallBack) {
        this.onSaveJsonCallBack = onSaveJsonCallBack;
    }

    /**
     * Lets the owner persist the cart after this row changes a CartProduct field.
     */
    public interface OnSaveJsonCallBack {
        void saveJson();
    }
}
