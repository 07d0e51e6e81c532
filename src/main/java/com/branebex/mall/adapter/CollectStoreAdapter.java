/*
 * Shows the user's collected stores as RecyclerView rows. Each row has a logo, a name, a location,
 * up to three coupon tiles and up to three showcase images, and every one of them opens a URL
 * through UrlJumpUtils. Rows slide sideways through an ItemSlideHelper created on attach; it uses
 * the Callback methods here to find the touched row and how far it may slide. At click time, the
 * cancel button looks up the holder's current adapter position and passes that store's site_id to
 * OnCancleStoreCollectCallBack. The Context is held weakly and read on each use.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.ItemSlideHelper;
import com.branebex.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

public class CollectStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    /**
     * The caller's list is stored as given, and the cancel handler reads it at click time, so it
     * must match what the adapter last reported.
     */
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList;
    private WeakReference<Context> context;
    public OnCancleStoreCollectCallBack onCancleStoreCollectCallBack;

    public void setOnCancleStoreCollectCallBack(OnCancleStoreCollectCallBack onCancleStoreCollectCallBack) {
        this.onCancleStoreCollectCallBack = onCancleStoreCollectCallBack;
    }

    public interface OnCancleStoreCollectCallBack {
        void cancleStore(String id, int position);
    }


    public CollectStoreAdapter(Context context, List<CollectStoreBean.CollectStoreDataBean> collectStoreList) {
        this.context = new WeakReference<>(context);
        this.collectStoreList = collectStoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context.get()).inflate(R.layout.collect_store_list, parent, false);
        return new CollectStoreHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are marked not recyclable because init sets sections to GONE but never back to
        // VISIBLE. A reused holder could otherwise carry a hidden section into a row that has
        // data.
        holder.setIsRecyclable(false);
        if (holder instanceof CollectStoreHolder) {
            ((CollectStoreHolder) holder).init(collectStoreList.get(position));
        }
    }

    /**
     * 用于获取useragent
     */
    private String getUserAgent() {
        // Builds the user agent from the system "http.agent" value, then " 121App/", then the
        // version code. If the property is missing, string joining puts the text "null" in front.
        String defaultAgent = System.getProperty("http.agent");
        String agent = " 121App/" + ContentUtil.getVersionCode();
        agent = defaultAgent + agent;
        return agent;
    }

    /**
     * Copies each map entry into the form builder in key-set order; a null map adds nothing.
     */
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.add(key, params.get(key));
            }
        }
    }

    public class CollectStoreHolder extends RecyclerView.ViewHolder {

        private LinearLayout store_item, couponLayout, storeShowCasesLayout;
        private ImageView store_img;
        private TextView store_name;
        private LinearLayout store_address;
        private TextView store_address_province;
        private TextView store_address_city;
        private TextView cancle_collect;

        public CollectStoreHolder(View view) {
            super(view);
            store_item = (LinearLayout) view.findViewById(R.id.store_item);
            store_img = (ImageView) view.findViewById(R.id.store_img);
            store_name = (TextView) view.findViewById(R.id.store_name);
            store_address = (LinearLayout) view.findViewById(R.id.store_address);
            store_address_province = (TextView) view.findViewById(R.id.store_address_province);
            store_address_city = (TextView) view.findViewById(R.id.store_address_city);
            couponLayout = (LinearLayout) view.findViewById(R.id.couponLayout);
            storeShowCasesLayout = (LinearLayout) view.findViewById(R.id.storeShowCasesLayout);
            cancle_collect = (TextView) view.findViewById(R.id.cancle_collect);
        }

        public void init(final CollectStoreBean.CollectStoreDataBean bean) {
            Glide.with(context.get())
                    .load(bean.site_logo)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(store_img);
            store_name.setText(bean.site_name);
            // With a province, the row reads as the province followed by "-" and the city, for
            // example "Hebei" and "-Baoding". Without one, the province view is hidden and only
            // the city is shown.
            if (!TextUtils.isEmpty(bean.province)) {
                store_address_province.setText(bean.province);
                store_address_city.setText("-" + bean.city);
            } else {
                store_address_province.setVisibility(View.GONE);
                store_address_city.setText(bean.city);
            }

            store_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlJumpUtils.urlJump(context.get(), bean.url);
                }
            });
            // The coupon area opens the same store URL as the row itself.
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlJumpUtils.urlJump(context.get(), bean.url);
                }
            });

            // A null coupon list hides the area. A non-null list is cleared first, then filled
            // only when it has three or fewer items, so an empty list or one with four or more
            // leaves the area visible but empty.
            if (bean.coupons != null) {
                couponLayout.removeAllViews();
                if (bean.coupons.size() <= 3) {
                    for (int i = 0; i < bean.coupons.size(); i++) {
                        TextView textView = new TextView(context.get());
                        // Each tile shows two lines: a fixed coupon label, then the coupon's name.
                        textView.setText("优惠券" + "\n" + bean.coupons.get(i).name);
                        textView.setTextColor(context.get().getResources().getColor(R.color.white));
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(dp2px(5), 0, dp2px(5), 0);

                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setBackgroundResource(R.drawable.collect_store_coupon);
                        // Tiles have a fixed size of 90 by 50 dp, with 15 dp above and below and a
                        // 5 dp gap on the right, converted through dp2px.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(90), dp2px(50));
                        params.setMargins(0, dp2px(15), dp2px(5), dp2px(15));
                        textView.setLayoutParams(params);
                        couponLayout.addView(textView);
                    }
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            // Showcases follow the same rule as coupons: null hides the strip, and a non-null list
            // is cleared and filled only when it has three or fewer images.
            if (bean.showcases != null) {
                storeShowCasesLayout.removeAllViews();
                if (bean.showcases.size() <= 3) {
                    for (int i = 0; i < bean.showcases.size(); i++) {
                        SquareImageView showCase = new SquareImageView(context.get());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, dp2px(12), 0);
                        showCase.setLayoutParams(params);
                        showCase.setScaleType(ImageView.ScaleType.FIT_XY);
                        UIResize.setLinearResizeUI(showCase, 180, 180);

                        Glide.with(context.get())
                                .load(bean.showcases.get(i).imgurl)
                                .placeholder(R.drawable.default_logo)
                                .error(R.drawable.default_logo)
                                .into(showCase);
                        // The loop index is copied to a final local so the click listener can use
                        // it; each image opens its own showcase URL.
                        final int finalI = i;
                        showCase.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlJumpUtils.urlJump(context.get(), bean.showcases.get(finalI).url);
                            }
                        });
                        storeShowCasesLayout.addView(showCase);
                    }
                }
            } else {
                storeShowCasesLayout.setVisibility(View.GONE);
            }


            cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at bind time. NO_POSITION, which
                    // occurs while the row is being removed or laid out, skips the callback, and
                    // so does a missing callback.
                    int position = getAdapterPosition();
                    if (onCancleStoreCollectCallBack != null && position != RecyclerView.NO_POSITION) {
                        onCancleStoreCollectCallBack.cancleStore(collectStoreList.get(position).site_id, position);
                    }
                }
            });


        }


    }

    /**
     * Converts dp to pixels with DensityUtil, using the weakly held Context.
     */
    public int dp2px(float dpVale) {
        return DensityUtil.dip2px(context.get(), dpVale);
    }


    @Override
    public int getItemCount() {
        return collectStoreList.size();
    }

    private ItemSlideHelper helper;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // The helper receives every item touch and calls back into the Callback methods below.
        helper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(helper);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // A row can slide only if its root is a LinearLayout with two children; the distance is
        // the second child's declared width, otherwise 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup vg = (ViewGroup) holder.itemView;
            if (vg.getChildCount() == 2) {
                return vg.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }
}
