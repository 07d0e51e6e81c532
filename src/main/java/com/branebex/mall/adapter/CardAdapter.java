/*
 * Shows coupon cards in a RecyclerView, each half the screen width, bound from a list of card info
 * beans. The constructor measures the display and stores the card width in a static field that
 * each CardHolder constructor reads, so an adapter must be built before its holders are inflated.
 * Binding formats the amount with a smaller currency sign and makes a tap open the coupon URL in a
 * web view page.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.StoreInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private WeakReference<Context> context;
    private List<StoreInfoBean.DataEntity.CardInfo> cardInfos;
    /**
     * All holders share this field, so the width from the most recently constructed adapter
     * applies to every card.
     */
    private static int itemWidth;

    public CardAdapter(Context context, List<StoreInfoBean.DataEntity.CardInfo> cardInfos) {
        this.context = new WeakReference<>(context);
        this.cardInfos = cardInfos;
        // The context must be an Activity, since it is cast to reach the window manager. For
        // example, a 1080-pixel display with a 16-pixel grid spacing gives 540 - 16 = 524 pixels
        // per card.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two cards per row, minus the grid spacing
        itemWidth = dm.widthPixels / 2 - context.getResources().getDimensionPixelSize(R.dimen.spacing_grid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.card_holer, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).init(cardInfos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return cardInfos.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView requireView;
        private TextView typeView;

        public CardHolder(View itemView) {
            super(itemView);
            // Overrides the inflated layout width so that two cards fit side by side.
            itemView.getLayoutParams().width = itemWidth;
            moneyView = (TextView) itemView.findViewById(R.id.moneyView);
            requireView = (TextView) itemView.findViewById(R.id.requireView);
            typeView = (TextView) itemView.findViewById(R.id.typeView);
        }

        public void init(final StoreInfoBean.DataEntity.CardInfo cardInfo) {
            // A null entry returns early, so a reused holder keeps its earlier text and click
            // listener.
            if (cardInfo == null) {
                return;
            }
            // The result is a currency sign followed by the amount, so an amount of 50 gives three
            // characters. The span below covers only index 0, the sign, and draws it at 60% size.
            String money = String.format("\u00a5%s", cardInfo.getMoney());
            SpannableString spannableString = new SpannableString(money);
            // Shrink the currency symbol
            spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            moneyView.setText(spannableString);
            requireView.setText(cardInfo.getMoney_name());
            typeView.setText(cardInfo.getIs_goods_filter());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards without a coupon URL ignore taps; otherwise the URL and a title string
                    // go to the web view page as the "url" and "title" extras.
                    if (!TextUtils.isEmpty(cardInfo.getCoupon_url())) {
                        Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                        intent.putExtra("url", cardInfo.getCoupon_url());
                        intent.putExtra("title", v.getContext().getString(R.string.person_card));
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

}
