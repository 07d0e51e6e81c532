/*
 * Binds a list of income entries to profit_item rows in a RecyclerView and groups consecutive rows
 * under a date label. DateHolderView looks up the six child views once. onBindViewHolder fills
 * them, checks the previous entry to decide whether the date label shows, and sets a click that
 * opens the entry's detail URL through UrlJumpUtils. The list is held by reference, so
 * getItemCount and binding both read whatever it holds when they are called.
 */
package com.branebex.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class ProfitAdapter extends RecyclerView.Adapter {

    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities;

    public ProfitAdapter(List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities) {
        this.itemsEntities = itemsEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profit_item, parent, false);

        return new DateHolderView(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DateHolderView) {
            final DateHolderView dateHolderView = (DateHolderView) holder;
            final ProfitIncomBean.DataEntity.ItemsEntity itemsEntity = itemsEntities.get(position);
            // The date label heads a run of rows that share one date. It shows on row 0 and on any
            // row whose date differs, case-insensitively, from the row before. For dates A, A, B
            // it is visible, gone, visible. Both branches set visibility because recycled holders
            // keep their last state.
            if (position <= 0) {
                dateHolderView.dateView.setVisibility(View.VISIBLE);
            }else {
                ProfitIncomBean.DataEntity.ItemsEntity previousItemsEntity = itemsEntities.get(position - 1);
                if (previousItemsEntity.get_data_date().equalsIgnoreCase(itemsEntity.get_data_date())) {
                    dateHolderView.dateView.setVisibility(View.GONE);
                }else {
                    dateHolderView.dateView.setVisibility(View.VISIBLE);
                }

            }
            dateHolderView.timeView.setText(itemsEntity.getData_time());
            dateHolderView.dateView.setText(itemsEntity.get_data_date());
            String title = itemsEntity.getTitle();
            // A non-empty title replaces the time line: dayView shows the title in black and
            // timeView is hidden. Otherwise dayView shows getTime in the shop_cancel_font colour
            // and timeView is shown again, which undoes a hide left on a recycled holder.
            if (!TextUtils.isEmpty(title)) {
                dateHolderView.dayView.setText(title);
                dateHolderView.timeView.setVisibility(View.GONE);
                dateHolderView.dayView.setTextColor(dateHolderView.dayView.getResources().getColor(R.color.black));
            }else {
                dateHolderView.dayView.setText(itemsEntity.getTime());
                dateHolderView.dayView.setTextColor(dateHolderView.dayView.getResources().getColor(R.color.shop_cancel_font));
                dateHolderView.timeView.setVisibility(View.VISIBLE);
            }
            dateHolderView.moneyTransactionView.setText(itemsEntity.getMoney_transaction());
            dateHolderView.descriptionView.setText(itemsEntity.getDescription());
            // Glide shows default_logo while the icon loads and also when the load fails.
            Glide.with(dateHolderView.iconView.getContext()).load(itemsEntity.getIcon_url())
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(dateHolderView.iconView);
            dateHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The entry is fetched when the row is clicked, not when it is bound, using the
                   // position captured at bind time.
                   UrlJumpUtils.urlJump(v.getContext(),itemsEntities.get(position).getDetail_url());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return itemsEntities.size();
    }

    /**
     * Keeps the row's views, found once in the constructor, so binding does no lookups.
     */
    public static class DateHolderView extends RecyclerView.ViewHolder {
        private TextView dateView;

        private TextView dayView;

        private TextView timeView;

        private ImageView iconView;

        private TextView moneyTransactionView;

        private TextView descriptionView;

        public DateHolderView(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            dayView = (TextView) itemView.findViewById(R.id.dayView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            iconView = (ImageView) itemView.findViewById(R.id.iconView);
            moneyTransactionView = (TextView) itemView.findViewById(R.id.moneyTransactionView);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionView);

        }
    }


}
