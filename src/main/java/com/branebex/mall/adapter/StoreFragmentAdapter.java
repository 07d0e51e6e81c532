/*
 * Shows store search results, one row per store with logo, name, a subscribe toggle and up to
 * three showcase images. When the list is empty it shows a single placeholder row instead. Tapping
 * a store or a showcase image opens its URL. Tapping the toggle first goes through a login check,
 * and then collectionClick posts to the store's subscribe or unsubscribe URL. A reply with ret 0
 * flips the store's subscribed flag and rebinds that row, so the label and icon follow the server
 * result.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.bean.SubscribeStoreBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFragmentAdapter extends RecyclerView.Adapter {
    /**
     * The Context is held weakly, so the adapter does not keep it alive.
     */
    private WeakReference<Context> context;
    private List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities;
    /**
     * Chooses which message the placeholder row shows; it is read at bind time.
     */
    public boolean isGoodsEmpty = false;

    public StoreFragmentAdapter(Context context, List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities) {
        this.context = new WeakReference<>(context);
        this.storeEntities = storeEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a store row; any other type is the placeholder.
        if (viewType == 0) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.search_store_item, parent, false);
            StoreHolder holder = new StoreHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.store_empty_item, parent, false);
            EmptyHolder holder = new EmptyHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StoreHolder) {
            StoreHolder storeHolder = (StoreHolder) holder;

            storeHolder.storeNameView.setText(storeEntities.get(position).getStore_name());

            storeHolder.storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records a tap event with fixed codes before opening the store URL.
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "997.5.1");
                    UrlJumpUtils.urlJump(context.get(), storeEntities.get(position).getStore_url());
                }
            });
            // Subscribed stores get the cancel label with no icon. Other stores get the collection
            // icon, squared to its minimum height, beside the collect label.
            if (storeEntities.get(position).isSubscribe()) {
                storeHolder.collectionView.setText("取消收藏");
                storeHolder.collectionView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = context.get().getResources().getDrawable(R.drawable.search_collection_store);
                drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumHeight());
                storeHolder.collectionView.setCompoundDrawables(drawable, null, null, null);
                storeHolder.collectionView.setText("收藏");
            }
            storeHolder.collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "997.5.2");
                    // collectionClick runs only when jumpLogin returns false.
                    if (!JumpLoginUtils.jumpLogin(context.get())) {
                        collectionClick(position);
                    }
                }
            });
            Glide.with(context.get()).load(storeEntities.get(position).getStore_logo()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop().into(storeHolder.storeIconView);

            //添加商品
            for (int i = 0; i < storeHolder.goodsList.size(); i++) {
                if (storeEntities.get(position).getShowcase().size() > i) {
                    storeHolder.goodsList.get(i).setVisibility(View.VISIBLE);
                    Glide.with(context.get()).load(storeEntities.get(position).getShowcase().get(i).getShowcase_img()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop().into(storeHolder.goodsList.get(i));
                    // Copied to a final local so that each slot's listener keeps its own link.
                    final String url = storeEntities.get(position).getShowcase().get(i).getShowcase_url();
                    String goodName = storeEntities.get(position).getShowcase().get(i).getShowcase_name();
                    storeHolder.goodsList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlJumpUtils.urlJump(view.getContext(), url);
                        }
                    });

                } else {
                    storeHolder.goodsList.get(i).setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).setData();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row: the placeholder.
        return storeEntities.size() > 0 ? storeEntities.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on list size, not position, so either every row is a store or the
        // single row is the placeholder.
        return storeEntities.size() > 0 ? 0 : 1;
    }

    public static class StoreHolder extends RecyclerView.ViewHolder {

        LinearLayout storeLayout;
        ImageView storeIconView;
        TextView storeNameView;
        TextView storeAddressView;
        TextView collectionView;
        /**
         * Slots are added in the order goods0View, goods1View, goods2View, which is the order the
         * bind loop fills them.
         */
        List<SquareImageView> goodsList = new ArrayList<>();

        public StoreHolder(View itemView) {
            super(itemView);
            storeLayout = (LinearLayout) itemView.findViewById(R.id.storeLayout);
            storeIconView = (ImageView) itemView.findViewById(R.id.storeIconView);
            storeNameView = (TextView) itemView.findViewById(R.id.storeNameView);
            storeAddressView = (TextView) itemView.findViewById(R.id.storeAddressView);
            collectionView = (TextView) itemView.findViewById(R.id.collectionView);

            SquareImageView goodsImg1 = (SquareImageView) itemView.findViewById(R.id.goods0View);
            SquareImageView goodsImg2 = (SquareImageView) itemView.findViewById(R.id.goods1View);
            SquareImageView goodsImg3 = (SquareImageView) itemView.findViewById(R.id.goods2View);

            goodsList.add(goodsImg1);
            goodsList.add(goodsImg2);
            goodsList.add(goodsImg3);

        }
    }

    private void collectionClick(final int position) {
        Map<String, String> map = new HashMap<>();
        // The access token is the only form field sent.
        map.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper sendRequestHelper = new GsonRequestHelper(context.get());
        // Posts to the unsubscribe URL when the store is currently subscribed, otherwise to the
        // subscribe URL.
        sendRequestHelper.sendPOSTRequest(storeEntities.get(position).isSubscribe() ? storeEntities.get(position).getUnsubscribe_url() : storeEntities.get(position).getSubscribe_url(),
                SubscribeStoreBean.class, map, false, null);

        sendRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    if (response instanceof SubscribeStoreBean) {
                        SubscribeStoreBean subscribeStoreBean = (SubscribeStoreBean) response;
                        // ret 0 is treated as success: the local flag flips and the row is rebound
                        // without refetching. Any other value shows the server's message.
                        if (subscribeStoreBean.getRet() == 0) {
                            storeEntities.get(position).setSubscribe(!storeEntities.get(position).isSubscribe());
                            notifyItemChanged(position);
                        } else {
                            Toast.makeText(context.get(), subscribeStoreBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The context may have been collected by the time the reply arrives; in that case
                // no toast is shown.
                Context ctx = context.get();
                if (ctx != null) {
                    Toast.makeText(ctx, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Non-static so that setData can read the adapter's isGoodsEmpty.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        TextView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);
            emptyView = (TextView) itemView.findViewById(R.id.emptyView);
        }

        public void setData() {
            if (isGoodsEmpty) {
                emptyView.setText(R.string.str_store_goods_empty);
            } else {
                emptyView.setText(R.string.str_store_empty);
            }
        }
    }

    public void showEmpty() {

    }
}
