/*
 * Feeds a RecyclerView of orders from one flat list of OrderItemBean rows. Each row's itemType
 * picks a store header (0), a product line (1) or a bottom action bar (2), and one extra footer
 * position shows a loading holder. The bottom bar keeps its order row; its buttons open URLs or
 * call the adapter's private methods. Those methods send the request on an io thread and handle
 * the reply on the main thread, and cancel and delete then edit orderItems in place and refresh.
 * Payment goes out through PayCallBack. The weakly held context is cast to OrderActivity, so the
 * adapter expects that activity as its host.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.adapter.holder.LoadingHolder;
import com.branebex.mall.bean.BuyAgainBean;
import com.branebex.mall.bean.OrderDeleteBean;
import com.branebex.mall.bean.OrderEntity;
import com.branebex.mall.bean.OrderItemBean;
import com.branebex.mall.bean.PayMentEntity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends RecyclerView.Adapter {

    private int ORDER_VIEW = 1;
    private WeakReference<Context> context;
    private List<OrderItemBean> orderItems;
    private List<OrderEntity> orders;
    private List<PayMentEntity> payments;
    private int total;
    private static final int ORDER_ITEM_STORE = 0;
    private static final int ORDER_ITEM_PRODUCT = 1;
    private static final int ORDER_ITEM_BOTTOM = 2;
    private boolean isLastLoad;//是否已经加载完所有数据

    /**
     * The item list is stored by reference, not copied, so deleteOrder's in-place edits also
     * change the list the caller passed in.
     */
    public OrderAdapter(Context context, int total, List<PayMentEntity> payMentEntities,
                        List<OrderItemBean> orderItems, boolean isLastLoad) {
        this.context = new WeakReference<Context>(context);
        this.total = total;
        this.payments = payMentEntities;
        this.orderItems = orderItems;
        this.isLastLoad = isLastLoad;
    }

    /**
     * Swaps in the new lists and rebinds every row, including the footer, which reads the new
     * isLastLoad.
     */
    public void updateData(List<PayMentEntity> payMentEntities,
                           List<OrderItemBean> orderItems, boolean isLastLoad) {
        this.payments = payMentEntities;
        this.orderItems = orderItems;
        this.isLastLoad = isLastLoad;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == ORDER_ITEM_STORE) {
            v = LayoutInflater.from(context.get()).inflate(R.layout.orderlist_item_store, parent, false);
            return new OrderStoreHolder(v);
        } else if (viewType == ORDER_ITEM_PRODUCT) {
            v = LayoutInflater.from(context.get()).inflate(R.layout.order_goods_item, parent, false);
            return new OrderProductHolder(v);
        } else if (viewType == ORDER_ITEM_BOTTOM) {
            v = LayoutInflater.from(context.get()).inflate(R.layout.orderlist_item_bottom, parent, false);
            return new OrderBottomHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_holder, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type. The three order holders
        // read orderItems at position, while the footer needs only isLastLoad.
        if (holder instanceof OrderStoreHolder) {
            ((OrderStoreHolder) holder).setData(orderItems.get(position));
        } else if (holder instanceof OrderProductHolder) {
            ((OrderProductHolder) holder).setData(orderItems.get(position),
                    orderItems.get(position).product.order_id,
                    orderItems.get(position).product.order_url);
        } else if (holder instanceof OrderBottomHolder) {
            ((OrderBottomHolder) holder).setData(orderItems.get(position));
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).setData(isLastLoad);
        }
    }

    @Override
    public int getItemCount() {
        // One position past the list is always added for the loading footer, so an empty list
        // still yields one row. For example, 5 rows give a count of 6, and position 5 is the
        // footer.
        return orderItems.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end of orderItems belong to the footer.
        if (position >= orderItems.size()) {
            return -1;
        }

        // itemType values map one to one onto the three holder types. An unknown value falls
        // through to -1 and is shown as a loading row.
        int type = orderItems.get(position).itemType;
        if (type == 0) {
            return ORDER_ITEM_STORE;
        } else if (type == 1) {
            return ORDER_ITEM_PRODUCT;
        } else if (type == 2) {
            return ORDER_ITEM_BOTTOM;
        }
        return -1;
    }

    public class OrderStoreHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_state)
        TextView order_state;
        @BindView(R.id.store_img)
        ImageView store_img;
        @BindView(R.id.store_name)
        TextView store_name;
        @BindView(R.id.store_view)
        LinearLayout store_view;

        public OrderStoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the row's store sub-object, so rows of itemType 0 must carry a non-null store.
         */
        public void setData(OrderItemBean store) {
            store_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商店的点击事件
                }
            });
            Glide.with(context.get()).load(store.store.image).into(store_img);
            store_name.setText(store.store.name);
            order_state.setText(store.store.status_name);
        }
    }

    public class OrderProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.single_goods_num)
        TextView single_goods_num;
        @BindView(R.id.single_goods_price)
        TextView single_goods_price;
        @BindView(R.id.goods_line)
        View goods_line;
        @BindView(R.id.order_item)
        LinearLayout order_item;
        @BindView(R.id.goods_name)
        TextView goods_name;
        @BindView(R.id.goods_size)
        TextView goods_size;
        @BindView(R.id.order_goods_img)
        SquareImageView order_goods_img;
        @BindView(R.id.order_share_btn)
        TextView order_share_btn;
        @BindView(R.id.order_share_with_friends)
        TextView order_share_with_friends;

        public OrderProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One drawable instance is fetched here and shared by both share text views.
            Drawable drawable = context.get().getResources().getDrawable(R.drawable.share_normal);
            // setCompoundDrawables draws with the drawable's own bounds, so without this 50 by 50
            // pixel box the icon would have zero size and not appear.
            drawable.setBounds(0, 0, 50, 50);
            order_share_btn.setCompoundDrawables(drawable, null, null, null);
            order_share_with_friends.setCompoundDrawables(drawable, null, null, null);
        }

        /**
         * onBindViewHolder passes order_id and order_url from the same row's product, so the row
         * must carry a non-null product.
         */
        public void setData(OrderItemBean products, int order_id, String order_url) {
            Glide.with(context.get()).load(products.product.image).into(order_goods_img);
            goods_name.setText(products.product.name);
            // Rows without an attribute description show a fixed placeholder text instead of an
            // empty field.
            if (TextUtils.isEmpty(products.product.attr_desc)) {
                goods_size.setText("无");
            } else {
                goods_size.setText(products.product.attr_desc);
            }
            single_goods_num.setText(context.get().getResources().
                    getString(R.string.order_single_goods_num, products.product.count));
            // Appending an empty string makes setText receive a CharSequence, whatever type price
            // has.
            single_goods_price.setText(products.product.price + "");
            // isLast marks a product whose divider line is hidden.
            if (products.product.isLast) {
                goods_line.setVisibility(View.GONE);
            } else {
                goods_line.setVisibility(View.VISIBLE);
            }

           // The friends-share button replaces the normal share button only when the product is
           // flagged and both its text and URL are non-empty. In every other case the normal
           // button shows. Both visibilities are set on each branch because a recycled holder may
           // carry the previous row's state.
           if (products.product.isGoodGroupPriceGoods
                    && !TextUtils.isEmpty(products.product.enjoy_with_friends_text)
                    && !TextUtils.isEmpty(products.product.enjoy_with_friends_url)) {
               order_share_with_friends.setText(products.product.enjoy_with_friends_text);
               if(!TextUtils.isEmpty(products.product.enjoy_with_friends_url)){
                   order_share_with_friends.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           UrlJumpUtils.urlJump(context.get(),products.product.enjoy_with_friends_url);
                       }
                   });
               }
               order_share_with_friends.setVisibility(View.VISIBLE);
               order_share_btn.setVisibility(View.GONE);
            } else {
                order_share_with_friends.setVisibility(View.GONE);
                order_share_btn.setVisibility(View.VISIBLE);
            }
            // Listeners are reset on every bind, so a recycled holder acts on its current product,
            // and the share request uses the order_id passed in.
            order_share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.2");
                    shareOrder(order_id, products.product.share_url);
                }
            });


            // Tapping the whole product row logs the tap and opens the order URL taken from this
            // row.
            order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "124.6.8");
                    UrlJumpUtils.urlJump(context.get(),order_url);
                }
            });
        }
    }

    /**
     * Keeps the bound row in orderItemBean so each click handler reads the order that the holder
     * currently shows. The holder also receives payment results as OrderActivity's pay-success
     * listener.
     */
    public class OrderBottomHolder extends RecyclerView.ViewHolder implements OrderActivity.OnPaySuccessListener {

        @BindView(R.id.goodsNum)
        TextView goodsNum;
        @BindView(R.id.goodsPrice)
        TextView goodsPrice;
        @BindView(R.id.cancle_order)
        TextView cancle_order;
        @BindView(R.id.pay_oder)
        TextView pay_oder;
        @BindView(R.id.delete_order)
        TextView delete_order;
        @BindView(R.id.confrim_accept)
        TextView confrim_accept;
        @BindView(R.id.query_transport)
        TextView query_transport;
        @BindView(R.id.comment_order)//评价
        TextView comment_order;
        @BindView(R.id.share_order)//分享
                TextView share_order;
        @BindView(R.id.buy_again)//再次购买
                TextView tvBuyAgain;

        OrderItemBean orderItemBean;

        public OrderBottomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every bind; besides filling the views, it registers this holder with
         * OrderActivity as the pay-success listener.
         */
        private void setData(OrderItemBean order) {
            orderItemBean = order;
            goodsNum.setText(context.get().getResources().getString(R.string.order_goodsNum, order.order.count));
            goodsPrice.setText(context.get().getResources().getString(R.string.order_goodsPrice, order.order.amount));

            // All eight buttons are hidden first because the holder may last have shown another
            // order; each status branch then turns on only its own buttons. For example, status
            // "3" with an empty shipping_no shows just the confirm button, plus share if
            // order_share_url is set.
            cancle_order.setVisibility(View.GONE);
            pay_oder.setVisibility(View.GONE);
            delete_order.setVisibility(View.GONE);
            confrim_accept.setVisibility(View.GONE);
            query_transport.setVisibility(View.GONE);
            comment_order.setVisibility(View.GONE);
            share_order.setVisibility(View.GONE);
            tvBuyAgain.setVisibility(View.GONE);

            //待付款
            if (order.order.status.equals("0")) {
                cancle_order.setVisibility(View.VISIBLE);
                pay_oder.setVisibility(View.VISIBLE);
            } else if (order.order.status.equals("1")) {
                delete_order.setVisibility(View.VISIBLE);
                tvBuyAgain.setVisibility(View.VISIBLE);
                if (order.order.is_comment == 0) {
                    //待评价
                    comment_order.setVisibility(View.VISIBLE);
                } else {
                    comment_order.setVisibility(View.GONE);
                }
                //已发货
            } else if (order.order.status.equals("3")) {
                confrim_accept.setVisibility(View.VISIBLE);
                // The transport query button appears only when the order has a shipping number.
                if (!TextUtils.isEmpty(order.order.shipping_no)) {
                    query_transport.setVisibility(View.VISIBLE);
                } else {
                    query_transport.setVisibility(View.GONE);
                }
                //已完成
            } else if (order.order.status.equals("4")) {
                if (order.order.is_comment == 0) {
                    //待评价
                    comment_order.setVisibility(View.VISIBLE);
                } else {
                    comment_order.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(order.order.shipping_no)) {
                    query_transport.setVisibility(View.VISIBLE);
                } else {
                    query_transport.setVisibility(View.GONE);
                }
                //已失败
            } else if (order.order.status.equals("5")) {
                // A status matched by none of these branches, such as "2", leaves every
                // status-driven button hidden.
                delete_order.setVisibility(View.VISIBLE);
            }

            // Share depends only on a non-empty share URL, not on the status; TextUtils.isEmpty
            // also counts null as empty.
            if (order.order.order_share_url != null && !TextUtils.isEmpty(order.order.order_share_url)) {
                share_order.setVisibility(View.VISIBLE);
            } else {
                share_order.setVisibility(View.GONE);
            }

            ((OrderActivity) context.get()).setOnPaySuccessListener(this);
        }

        //支付成功跳到web界面
        @Override
        public void onPaySuccess(String url) {
            // Opens the web view with the URL handed over on payment success and a fixed title.
            Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "支付成功");
            context.get().startActivity(intent);
        }

        @Override
        public void onPayFail() {

        }

        @OnClick(R.id.buy_again)
        void buyAgain(View view) {
            // The order id is sent as a string. A failed request shows a toast.
            RetrofitInit.getApi().getBuyOrderAgain("" + orderItemBean.order.id, SPHelper.getAccess_token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BuyAgainBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showText(context.get(), "网络异常，请稍后重试");
                        }

                        @Override
                        public void onNext(BuyAgainBean buyAgainBean) {
                            // A missing body or data object ends the handler silently, with no
                            // toast.
                            if (buyAgainBean == null || buyAgainBean.getData() == null) {
                                return;
                            }
                            BuyAgainBean.DataBean dataBean = buyAgainBean.getData();
                            // Navigation needs ret 0 and a non-empty URL, while the message toast
                            // below runs independently, so any server message is shown whether or
                            // not the request succeeded.
                            if (buyAgainBean.getRet() == 0 && !TextUtils.isEmpty(dataBean.getUrl())) {
                                UrlJumpUtils.urlJump(context.get(), dataBean.getUrl());
                            }
                            if (!TextUtils.isEmpty(dataBean.getMsg())) {
                                ToastUtils.showText(context.get(), dataBean.getMsg());
                            }

                        }
                    });
        }

        /**
         * Share, comment and transport query each open a URL stored on the bound order, with no
         * request of their own.
         */
        @OnClick(R.id.share_order)
        void shareOrder(View view) {
            UrlJumpUtils.urlJump(context.get(), orderItemBean.order.order_share_url);
        }

        @OnClick(R.id.comment_order)
        void commentOrder(View view) {
            UrlJumpUtils.urlJump(context.get(), orderItemBean.order.comment_url);
        }

        @OnClick(R.id.query_transport)
        void queryTransport(View view) {
            UrlJumpUtils.urlJump(context.get(), orderItemBean.order.logistics_url);
        }

        /**
         * Logs the tap and asks the server to delete the order; rows disappear only after a reply
         * with ret 0.
         */
        @OnClick(R.id.delete_order)
        void deleteOrderClick(View view) {
            IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.5");
            deleteOrder(orderItemBean.order);
        }

        @OnClick(R.id.pay_oder)
        void payOrder(View view) {
            // setPayCallBack must have been called before this button is tapped. The host receives
            // only the order id and carries out the payment itself.
            payCallBack.back(orderItemBean.order.id);
        }//再次付款

        @OnClick(R.id.cancle_order)
        void cancelOrder(View view) {
            IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.3");
            cancleOrder(orderItemBean.order);//取消订单
        }

        @OnClick(R.id.confrim_accept)
        void confirmAccept(View view) {
            IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.7");
            // The button itself is passed along so the confirm reply can hide it directly, without
            // a rebind.
            comfrimOrder(orderItemBean.order.id, confrim_accept);//确认收货
        }

    }


    public PayCallBack payCallBack;

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }


    /**
     * The host implements this interface to start payment again for the given order id.
     */
    public interface PayCallBack {//再次付款回调
        void back(int id);
    }

    /**
     * Confirms receipt of the order id using the stored access token. On ret 0 it opens the
     * returned URL and hides the passed-in button; orderItems is left unchanged. A network error
     * shows a toast.
     */
    private void comfrimOrder(int id, final TextView confrim_accept) {
        RetrofitInit.getApi().postConfirmOrder("" + id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showText(context.get(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        if (orderDeleteBean == null) return;
                        if (orderDeleteBean.ret == 0) {
                            UrlJumpUtils.urlJump(context.get(), orderDeleteBean.url);
                            confrim_accept.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Cancels the order and, on success, copies the server's new status text and status onto the
     * order's own rows so the next bind shows the matching buttons.
     */
    private void cancleOrder(final OrderEntity order) {
        RetrofitInit.getApi().postCancelOrder("" + order.id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showText(context.get(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        if (orderDeleteBean == null) return;

                        if (orderDeleteBean.ret == 0) {
                            boolean storeUpdated = false;
                            boolean orderUpdated = false;
                            // The header row is matched by store.order_id and the bottom row by
                            // order.id. The list redraws once both are found, and the loop stops
                            // there. For example, with the header at 3 and the bottom at 6, the
                            // loop ends at i = 6. If either row is never found, nothing is
                            // redrawn.
                            for (int i = 0; i < orderItems.size(); i++) {
                                if (orderItems.get(i).store != null && orderItems.get(i).store.order_id == order.id) {
                                    orderItems.get(i).store.status_name = orderDeleteBean.status_name;
                                    storeUpdated = true;
                                }
                                if (orderItems.get(i).order != null && orderItems.get(i).order.id == order.id) {
                                    orderItems.get(i).order.status = orderDeleteBean.status;
                                    orderUpdated = true;
                                }
                                if (storeUpdated && orderUpdated) {
                                    OrderAdapter.this.notifyDataSetChanged();

                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds a copy of the list without the header, every product row and the bottom row of
     * order.id. The copy is committed once both the header and the bottom row have been seen; the
     * bottom row follows all of the order's product rows, so those are already removed by then.
     */
    private void deleteOrder(final OrderEntity order) {
        RetrofitInit.getApi().postDeleteOrder("" + order.id, SPHelper.getAccess_token() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showText(context.get(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        if (orderDeleteBean == null) return;
                        if (orderDeleteBean.ret == 0) {
                            boolean storeRemoved = false;
                            boolean orderRemoved = false;
                            //遍历出当前删除的orderData，并在视图中删除
                            List<OrderItemBean> orderItemList = new ArrayList<OrderItemBean>();
                            // Removing from a copy keeps orderItems, and so the indices this loop
                            // walks, unchanged until the commit.
                            orderItemList.addAll(orderItems);
                            for (int i = 0; i < orderItems.size(); i++) {
                                if (orderItems.get(i).store != null && orderItems.get(i).store.order_id == order.id) {
                                    // remove(Object) drops the first element of the copy that
                                    // equals this row.
                                    orderItemList.remove(orderItems.get(i));//删除Adapter数据
                                    storeRemoved = true;
                                }
                                if (orderItems.get(i).product != null && orderItems.get(i).product.order_id == order.id) {
                                    orderItemList.remove(orderItems.get(i));
                                }
                                if (orderItems.get(i).order != null && orderItems.get(i).order.id == order.id) {
                                    orderItemList.remove(orderItems.get(i));
                                    orderRemoved = true;
                                }
                                if (storeRemoved && orderRemoved) {
                                    // The list is refilled in place rather than reassigned, so the
                                    // list object shared with the constructor's caller loses the
                                    // rows too. The break right after matters because the loop
                                    // reads orderItems, which has just changed.
                                    orderItems.clear();
                                    orderItems.addAll(orderItemList);
                                    OrderAdapter.this.notifyDataSetChanged();
                                    ToastUtils.makeText(context.get(), "删除成功", Toast.LENGTH_SHORT).show();
                                    // When the last order is gone, the hosting OrderActivity shows
                                    // its no-order state.
                                    if (orderItems.size() == 0) {
                                        ((OrderActivity) context.get()).showNoOrder();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts to SHARE_ORDER with the id appended and the access token as a header. Only a reply
     * that is an OrderDeleteBean with ret 0 opens share_url, and errors are ignored.
     */
    private void shareOrder(int id, final String share_url) {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context.get());
        Map<String, Object> headerParams = new HashMap<String, Object>();
        headerParams.put("access_token", SPHelper.getAccess_token());

        gsonRequestHelper.sendPOSTRequest(ApiDefine.SHARE_ORDER + id, OrderDeleteBean.class, headerParams, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // instanceof is already false for null, so the reply must be a non-null
                // OrderDeleteBean whose ret is 0.
                if (o != null && o instanceof OrderDeleteBean && ((OrderDeleteBean) o).ret == 0) {
                    UrlJumpUtils.urlJump(context.get(), share_url);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
