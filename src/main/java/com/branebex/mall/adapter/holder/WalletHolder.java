/*
 * Recycler view holder for one wallet row; the constructor hands the row view to ButterKnife,
 * which fills the four annotated fields by view id before the holder is used.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.R;

public class WalletHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_profit_logo)
    ImageView profitLogoView;
    @BindView(R.id.tv_amount)
    TextView amountView;
    @BindView(R.id.tv_time)
    TextView timeView;
    @BindView(R.id.tv_intro)
    TextView introView;

    public WalletHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

}
