/*
 * Binds the limit-time-buy block of a home feed list. initData takes the first sale session from
 * the block's first config and works out a countdown for each of its rush items. It hands those
 * items, with the session type, to HomeLimitTimeBuyModuleAdapter in a vertical list. It also
 * applies the shared section colour and wires the header to HomeLimitTimeBuyActivity. Item taps
 * open HomeLimitBuyGoodsDetailActivity with the tapped item, and the adapter's time-over events go
 * to the listener set through setOnItemTimeOverListener.
 */
package com.branebex.mall.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branebex.mall.R;
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.home.HomeLimitBuyGoodsDetailActivity;
import com.branebex.mall.home.HomeLimitTimeBuyActivity;
import com.branebex.mall.home.adapter.HomeLimitTimeBuyModuleAdapter;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class LimitTimeBuyModuleHolder extends RecyclerView.ViewHolder {
    RelativeLayout rl_limit_time;
    RecyclerView recycler_limit_buy;
    Context context;
    LinearLayout layout_limit;
    private OnItemTimeOverListener onItemTimeOverListener;

    public LimitTimeBuyModuleHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rl_limit_time = itemView.findViewById(R.id.rl_limit_time);
        recycler_limit_buy = itemView.findViewById(R.id.recycler_limit_buy);
        layout_limit = itemView.findViewById(R.id.layout_limit);
    }

    public void initData(DiscoverDataBean.Block block) {
        // Reads only the first block item's config. An empty items list skips the countdowns and
        // leaves the recycler unbound.
        List<CardConfigItem> items = block.items.get(0).config.items;
        if (items.size() > 0) {
            List<CardConfigItem.RushItemBean> rush_items = items.get(0).rush_items;
            for (int i = 0; i < rush_items.size(); i++) {
                long time = 0;
                CardConfigItem.RushItemBean rushItemBean = rush_items.get(i);
                // A "running" session counts down to each item's end and marks it operable, while
                // any other type counts down to its start. For example, an item ending two hours
                // from now gets a time of about 7,200,000 ms. Times already past give negative
                // values, which are passed to DateUtils unchanged.
                if (items.get(0).type.equals("running")) {
                    time = DateUtils.getTime(rushItemBean.ended_at) - System.currentTimeMillis();
                    rushItemBean.isCanOpt = true;
                } else {
                    time = DateUtils.getTime(rushItemBean.started_at) - System.currentTimeMillis();
                }
                // Stores the formatted countdown on the item objects themselves, so the adapter
                // reads it from the same list.
                rushItemBean.remain_time = DateUtils.getDateDetail(time);
            }
            setRecyclerView(recycler_limit_buy, rush_items, items.get(0).type);
        }
        if (!TextUtils.isEmpty(ConfigManager.backgroundBean.color.section)) {
            layout_limit.setBackgroundColor(Color.parseColor(ConfigManager.backgroundBean.color.section));
        }

        rl_limit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeLimitTimeBuyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void setRecyclerView(RecyclerView recyclerView, List<CardConfigItem.RushItemBean> rush_items, String type) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        HomeLimitTimeBuyModuleAdapter adapter = new HomeLimitTimeBuyModuleAdapter(context, rush_items, type);
        adapter.setOnItemClickListener(new HomeLimitTimeBuyModuleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, HomeLimitBuyGoodsDetailActivity.class);
                // The item goes out as a Serializable extra under "rush_item2", so RushItemBean
                // must implement Serializable or the cast fails.
                intent.putExtra("rush_item2", (Serializable) rush_items.get(position));
                // The transition call that follows requires the context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        adapter.setOnItemTimeOverListener(new HomeLimitTimeBuyModuleAdapter.OnItemTimeOverListener() {
            @Override
            public void onItemTimeOver() {
                // There is no null check here, so setOnItemTimeOverListener must be called before
                // the adapter reports a time-over, or this throws NullPointerException.
                onItemTimeOverListener.onItemTimeOver();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnItemTimeOverListener(OnItemTimeOverListener onItemTimeOverListener) {
        this.onItemTimeOverListener = onItemTimeOverListener;
    }

    public interface OnItemTimeOverListener {
        void onItemTimeOver();
    }
}
