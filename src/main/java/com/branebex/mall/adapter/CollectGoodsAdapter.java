/*
 * Shows the user's collected goods as RecyclerView rows. Each row has an image, a name, a price,
 * an optional price note, and either coupon tags or an off-shelf banner with a store link. A tap
 * on the cancel button is passed to the registered OnCancleCollectGoodsCallBack with the goods id
 * and bound position. When a GoodsCollectCancleBean response arrives with ret 0, the adapter
 * redraws all rows and shows a toast. Rows slide sideways through an ItemSlideHelper that is
 * created once the adapter is attached. The helper asks this adapter, through the Callback
 * methods, for the slide range and the touched view. On first use, the first row slides open and
 * shut once as a hint.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.branebex.mall.R;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.ItemSlideHelper;
import com.branebex.mall.widget.MyLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class CollectGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAdapterInterface, GsonRequestHelper.OnResponseListener, ItemSlideHelper.Callback {

    /**
     * The caller's list is stored as given, not copied, so binding and getItemCount read it live;
     * after changing it, the caller must send a notify call.
     */
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList;
    /**
     * Every use calls get() on this reference directly, so binding, clicks and toasts all need the
     * Context to still be alive.
     */
    private WeakReference<Context> context;
    /**
     * Cancel clicks call this field without a null check, so it must be set before any row's
     * cancel button can be tapped.
     */
    public OnCancleCollectGoodsCallBack onCancleCollectGoodsCallBack;

    public void setOnCancleCollectGoodsCallBack(OnCancleCollectGoodsCallBack onCancleCollectGoodsCallBack) {
        this.onCancleCollectGoodsCallBack = onCancleCollectGoodsCallBack;
    }

    public interface OnCancleCollectGoodsCallBack {
        void cancleGoods(String id, int position);
    }

    public CollectGoodsAdapter(Context context, List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList) {
        this.context = new WeakReference<>(context);
        this.collectGoodsList = collectGoodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its XML layout params apply, but it is not
        // attached, because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context.get()).inflate(R.layout.collect_goods_list, parent, false);
        return new CollectGoodsHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CollectGoodsHolder) {
            ((CollectGoodsHolder) holder).init(collectGoodsList, position);
            // The hint runs only for position 0, only while the stored flag "autoCollSlip" is true
            // (it defaults to true), and only once the helper exists, which happens in
            // onAttachedToRecyclerView.
            if (SPHelper.getBooleanValue("autoCollSlip", true) && position == 0) {
                if (helper != null) {
                    // Both runnables go to one Handler on the binding thread: the row opens at 200
                    // ms and closes at 1500 ms, so it stays open for about 1.3 seconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper.open();
                        }
                    }, 200);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper.close();
                        }
                    }, 1500);
                    // The flag is cleared as soon as the hint is scheduled, so later rebinds of
                    // position 0 do not replay the animation.
                    SPHelper.setBooleanValue("autoCollSlip", false);
                }
            }
        }
    }

    public class CollectGoodsHolder extends RecyclerView.ViewHolder {
        public LinearLayout collect_goods, couponsLinearLayout, unshelveGoods;
        public ImageView collect_goods_img;
        public TextView collect_goods_name;
        public TextView collect_goods_price;
        public TextView collect_goods_price_dev;
        public TextView collect_goods_to_store;
        public TextView cancle_collect, unshelve;
        private View couponView;
        private int currentPos = -1;

        public CollectGoodsHolder(View view) {
            super(view);
            collect_goods = (LinearLayout) view.findViewById(R.id.collect_goods);
            collect_goods_img = (ImageView) view.findViewById(R.id.collect_goods_img);
            UIResize.setFrameResizeUINew3(collect_goods_img, 200, 200);
            unshelve = (TextView) view.findViewById(R.id.unshelve);
            UIResize.setFrameResizeUINew3(unshelve, 200, 50);
            collect_goods_name = (TextView) view.findViewById(R.id.collect_goods_name);
            collect_goods_price = (TextView) view.findViewById(R.id.collect_goods_price);
            collect_goods_price_dev = (TextView) view.findViewById(R.id.collect_goods_price_dev);
            couponsLinearLayout = (LinearLayout) view.findViewById(R.id.couponsLinearLayout);
            unshelveGoods = (LinearLayout) view.findViewById(R.id.unshelveGoods);
            collect_goods_to_store = (TextView) view.findViewById(R.id.collect_goods_to_store);
            cancle_collect = (TextView) view.findViewById(R.id.cancle_collect);
        }

        /**
         * Binds one row from the list entry at position; the click listeners hold that bean and
         * that position as they were at bind time.
         */
        public void init(List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList, final int position) {
            final CollectGoodsBean.CollectGoodsDataBean bean = collectGoodsList.get(position);
            Glide.with(context.get())
                    .load(bean.getGoods_img())
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(collect_goods_img);
            // Status is compared as a string: any value other than "1" gets the off-shelf
            // treatment. Because holders are reused, each branch sets the visibility of both the
            // banner and the coupon area.
            if (!bean.getStatus().equals("1")) {
                unshelve.setVisibility(View.VISIBLE);
                unshelve.setText("已下架");
                unshelveGoods.setVisibility(View.VISIBLE);
                couponsLinearLayout.setVisibility(View.GONE);
                collect_goods_to_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Off-shelf rows offer a link to the goods' store, keyed by the bean's
                        // site id.
                        jumpToStore(bean.getSite_id());
                    }
                });
            } else {
                unshelve.setVisibility(View.GONE);
                unshelveGoods.setVisibility(View.GONE);
                // Coupon tags show only for a non-empty list. Old tags are removed first because
                // addToView appends and the holder may be reused. With more than three coupons,
                // the area is visible but left empty; for example, with 4 coupons it is cleared
                // and nothing is added.
                if (bean.getCoupons() != null && bean.getCoupons().size() > 0) {
                    couponsLinearLayout.setVisibility(View.VISIBLE);
                    couponsLinearLayout.removeAllViews();
                    if (bean.getCoupons().size() <= 3)
                        addToView(bean.getCoupons());
                } else {
                    couponsLinearLayout.setVisibility(View.GONE);
                }
            }

            collect_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row opens the goods URL through UrlJumpUtils.
                    UrlJumpUtils.urlJump(context.get(), bean.getUrl());
                }
            });
            collect_goods_name.setText(bean.getGoods_name());
            collect_goods_price.setText(context.get().getResources().getString(R.string.str_note_price, bean.getPrice()));
            // The price note is set to an empty string when there is none, so a reused holder does
            // not keep the previous row's note.
            if (!TextUtils.isEmpty(bean.getPrice_desc()))
                collect_goods_price_dev.setText(context.get().getResources().getString(R.string.str_collect_price_dev, bean.getPrice_desc()));
            else
                collect_goods_price_dev.setText("");
            cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the goods id and the position captured when this row was last bound.
                    onCancleCollectGoodsCallBack.cancleGoods(bean.getGoods_id(), position);
                }
            });
        }

        // 为每张优惠券添加一个带颜色背景的文字标签
        private void addToView(List<CollectGoodsBean.CouponsDataBean> coupons) {
            // Each tag gets width 0 and weight 1, so the tags share the row equally; three coupons
            // get one third each of the space left after the 15 px right margins.
            for (int i = 0; i < coupons.size(); i++) {
                TextView text = new TextView(context.get());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(0, 0, 15, 0);
                text.setLayoutParams(params);
                text.setTextSize(12);
                text.setTextColor(context.get().getResources().getColor(R.color.white));
                text.setPadding(15, 6, 15, 6);
                text.setBackgroundResource(R.drawable.shape_collect_goods_coupons);
                text.setGravity(Gravity.CENTER);
                // 最多只显示两行
                text.setMinLines(2);
                text.setMaxLines(2);
                // 最多显示两行，当文字超出的时候用省略号...表示
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText(coupons.get(i).getName());
                // The background is cast to GradientDrawable, so the drawable resource must be a
                // shape. The coupon color gets a "#" prefix, so "ff6600" becomes "#ff6600", and
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                GradientDrawable shape = (GradientDrawable) text.getBackground();
                shape.setColor(Color.parseColor("#" + coupons.get(i).getColor()));
                couponsLinearLayout.addView(text);
            }
        }
    }

    /**
     * Sets up a horizontal coupon strip on the given RecyclerView; its CollectGoodsCouponsAdapter
     * shows at most three coupons.
     */
    public void setCouponsRecyclerView(RecyclerView collect_coupons_recyclerView, List<CollectGoodsBean.CouponsDataBean> coupons_data) {
        collect_coupons_recyclerView.setLayoutManager(new MyLayoutManager(context.get(), MyLayoutManager.HORIZONTAL, false));
        collect_coupons_recyclerView.setItemAnimator(new DefaultItemAnimator());
        CollectGoodsCouponsAdapter couponsAdapter = new CollectGoodsCouponsAdapter(context.get(), coupons_data);
        collect_coupons_recyclerView.setAdapter(couponsAdapter);
    }


    @Override
    public int getItemCount() {
        return collectGoodsList.size();
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object response) {
        if (response != null) {
            if (response instanceof GoodsCollectCancleBean) {
                if (((GoodsCollectCancleBean) response).getRet() == 0) {
                    notifyDataSetChanged();
                    ToastUtils.makeText(context.get(), context.get().getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id.
        return R.id.swipe_layout;
    }

    /**
     * Both fields are null until onAttachedToRecyclerView runs, which is why the first-row hint
     * checks helper before using it.
     */
    private ItemSlideHelper helper;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // The helper receives every item touch on the recycler and calls back into the Callback
        // methods below to find rows and slide limits.
        helper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(helper);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // A row can slide only if its root is a LinearLayout with exactly two children; the
        // distance is the declared width of the second child, and any other shape returns 0, so
        // the row cannot slide. A width of match_parent or wrap_content comes back as -1 or -2,
        // not as a pixel size.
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
        // Maps a touched child view back to its holder for the helper.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the row under the touch point, or null when the point is between or outside
        // rows.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private void jumpToStore(String site_id) {
        Intent intent = new Intent(context.get(), StoreActivity.class);
        intent.putExtra("storeId", site_id);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity;
        // the store id is sent under the extra key "storeId".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.get().startActivity(intent);
    }
}
