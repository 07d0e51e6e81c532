/*
 * Shows the goods of one order as RecyclerView rows, one row per product. Each holder binds its
 * views in its constructor, and setData then fills them from the product at the holder's adapter
 * position. Group-price goods with share-with-friends text show a link button that opens their own
 * URL. Other goods show a share button that records an event and posts a share request for the
 * order. The product's share URL opens only when that request answers with ret 0. Tapping a row
 * opens the order URL given to the constructor.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.OrderDeleteBean;
import com.branebex.mall.bean.ProductEntity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsAdapter extends RecyclerView.Adapter{
    /**
     * The list is used as given and is indexed by adapter position, so its size must match the
     * rows the RecyclerView knows about.
     */
    private List<ProductEntity> products;
    private String order_url;
    private Context context;
    /**
     * Appended to the share endpoint path in shareOrder.
     */
    private int order_id;
    public OrderGoodsAdapter(Context context, List<ProductEntity> products,int order_id,String order_url){
        this.context = context;
        this.products = products;
        this.order_id = order_id;
        this.order_url = order_url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params without
        // adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.order_goods_item,parent,false);
        OrderGoodsHolder orderGoodsHolder = new OrderGoodsHolder(view);
        return orderGoodsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderGoodsHolder){
            OrderGoodsHolder orderGoodsHolder  = (OrderGoodsHolder)holder;
            // Stops RecyclerView from reusing this holder for another position, so listeners set
            // in setData stay with this row's product.
            orderGoodsHolder.setIsRecyclable(false);
            // The whole list is passed, and setData picks its product with getAdapterPosition
            // rather than the position argument.
            orderGoodsHolder.setData(products);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class OrderGoodsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.order_goods_img)
        SquareImageView order_goods_img;
        @BindView(R.id.goods_name)
        TextView goods_name;
        @BindView(R.id.goods_size)
        TextView goods_size;
        @BindView(R.id.single_goods_num)
        TextView single_goods_num;
        @BindView(R.id.single_goods_price)
        TextView single_goods_price;
        @BindView(R.id.order_share_btn)
        TextView order_share_btn;
        @BindView(R.id.order_share_with_friends)
        TextView order_share_with_friends;
        @BindView(R.id.goods_line)
        View goods_line;
        @BindView(R.id.order_item)
        LinearLayout order_item;
        public OrderGoodsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // 50 by 50 pixels first. The same drawable instance is shared by both buttons.
            Drawable drawable = context.getResources().getDrawable(R.drawable.share_normal);
            drawable.setBounds(0, 0, 50, 50);
            order_share_btn.setCompoundDrawables(drawable, null,null,null);
            order_share_with_friends.setCompoundDrawables(drawable, null,null,null);
        }

        public void setData(final List<ProductEntity> products){
            Glide.with(context)
                    .load(products.get(getAdapterPosition()).image)
                    .into(order_goods_img);
            goods_name.setText(products.get(getAdapterPosition()).name);
            // A null or empty attribute description shows a fixed placeholder text instead.
            if (TextUtils.isEmpty(products.get(getAdapterPosition()).attr_desc)){
                goods_size.setText("无");
            }else {
                goods_size.setText(products.get(getAdapterPosition()).attr_desc);
            }
            single_goods_num.setText(context.getResources().getString(R.string.order_single_goods_num, products.get(getAdapterPosition()).count));
            // Concatenating with an empty string turns the price into its text form before it is
            // shown.
            single_goods_price.setText(products.get(getAdapterPosition()).price + "");
            // Hides the divider on the last row. With three products, positions 0 and 1 show it
            // and position 2 hides it. A single product always hides it.
            if (products.size() <= 1 || getAdapterPosition()==products.size()-1){
                goods_line.setVisibility(View.GONE);
            }else {
                goods_line.setVisibility(View.VISIBLE);
            }

            // Group-price goods show the friends button only when its text is non-empty. Otherwise
            // they fall back to the plain share button, as non-group goods do.
            if (products.get(getAdapterPosition()).isGoodGroupPriceGoods){
                if (!TextUtils.isEmpty(products.get(getAdapterPosition()).enjoy_with_friends_test)){
                    order_share_with_friends.setText(products.get(getAdapterPosition()).enjoy_with_friends_test);
                    // Without a URL the button is still shown but no click listener is set on it.
                    if (!TextUtils.isEmpty(products.get(getAdapterPosition()).enjoy_with_friends_url)){
                        order_share_with_friends.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read again when the click happens, not when the
                                // listener is created.
                                UrlJumpUtils.urlJump(context, products.get(getAdapterPosition()).enjoy_with_friends_url);
                            }
                        });
                    }
                    order_share_with_friends.setVisibility(View.VISIBLE);
                    order_share_btn.setVisibility(View.GONE);
                }else {
                    order_share_with_friends.setVisibility(View.GONE);
                    order_share_btn.setVisibility(View.VISIBLE);
                    order_share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IncidentRecordUtils.recordIncidentNew(context,"12","124.6.2");
                            shareOrder(order_id,products.get(getAdapterPosition()).share_url);
                        }
                    });
                }
            }else {
                order_share_with_friends.setVisibility(View.GONE);
                order_share_btn.setVisibility(View.VISIBLE);
                order_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IncidentRecordUtils.recordIncidentNew(context,"12","124.6.2");
                        shareOrder(order_id,products.get(getAdapterPosition()).share_url);
                    }
                });
            }

            // Row taps always open the order URL, whatever product the row shows.
            order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context,"2","124.6.8");
                    UrlJumpUtils.urlJump(context,order_url);
                }
            });
        }
    }

    /**
     * 分享订单
     *
     * @param order_id
     */
    @SuppressWarnings("unchecked")
    private void shareOrder(int order_id, final String share_url) {
        // A new helper is made per share, and the response listener is attached to that helper
        // only.
        final GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context);
        Map map = new HashMap();
        map.put("access_token", SPHelper.getAccess_token());
        // The order id is appended to the endpoint path, so order 42 posts to SHARE_ORDER followed
        // by 42. The only body field is the access token.
        gsonRequestHelper.sendPOSTRequest(ApiDefine.SHARE_ORDER + order_id, OrderDeleteBean.class, map, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // Any other ret value, a null or unexpected response, and onError all leave the
                // user where they are.
                if (o != null && o instanceof OrderDeleteBean) {
                    if (((OrderDeleteBean) o).ret == 0)
                        UrlJumpUtils.urlJump(context,share_url);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }
}
