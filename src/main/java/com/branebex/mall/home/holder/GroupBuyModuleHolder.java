/*
 * Binds the group-buy block of a home feed list. initData reads the first item's card config and,
 * depending on its items_align value, fills the nested RecyclerView as a single-column list (1) or
 * a two-column grid (2). Any other value leaves the list as it was. It then applies the shared
 * section colour from ConfigManager and makes the header open HomeGroupBuyActivity. Tapping an
 * item opens GoodsNewActivity with that item's goods_id and a left-push transition.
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

import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.home.HomeGroupBuyActivity;
import com.branebex.mall.home.adapter.HomeGroupBuyAdapter1;
import com.branebex.mall.home.adapter.HomeGroupBuyAdapter2;
import com.branebex.mall.keeper.view.FullyGridLayoutManager;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.ConfigManager;

import java.util.List;

public class GroupBuyModuleHolder extends RecyclerView.ViewHolder {
    RelativeLayout rl_group;
    RecyclerView recycler_group_buy;
    Context context;
    LinearLayout layout_group;

    public GroupBuyModuleHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rl_group = itemView.findViewById(R.id.rl_group);
        recycler_group_buy = itemView.findViewById(R.id.recycler_group_buy);
        layout_group = itemView.findViewById(R.id.layout_group);
    }

    public void initData(DiscoverDataBean.Block block) {
        // Only the first entry of block.items is read, so the block must hold at least one item
        // with a config.
        Card.Config config = block.items.get(0).config;
        int items_align = config.items_align;
        List<CardConfigItem> items = config.items;
        if (items_align == 1) {
            setGroupBuyRecyclerView1(recycler_group_buy, items);
        } else if (items_align == 2) {
            setGroupBuyRecyclerView2(recycler_group_buy, items);
        }

        // The colour is skipped when the string is null or empty. A non-empty value must be in a
        // format Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(ConfigManager.backgroundBean.color.section)) {
            layout_group.setBackgroundColor(Color.parseColor(ConfigManager.backgroundBean.color.section));
        }

        // Each rebind installs a new listener that replaces the previous one.
        rl_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeGroupBuyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void setGroupBuyRecyclerView1(RecyclerView recyclerView, List<CardConfigItem> Items) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so this list does not scroll on its own inside the feed.
        // DefaultItemAnimator is a SimpleItemAnimator, so the cast that follows holds. Turning off
        // change animations stops rows from cross-fading when an item updates.
        recyclerView.setNestedScrollingEnabled(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        HomeGroupBuyAdapter1 adapter = new HomeGroupBuyAdapter1(context, Items);
        adapter.setOnItemClickListener(new HomeGroupBuyAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, GoodsNewActivity.class);
                // Items is the same list handed to the adapter, so position indexes straight into
                // it.
                intent.putExtra("goods_id", Items.get(position).goods_id);
                // The transition call that follows casts the context to Activity, so any other
                // kind of Context throws ClassCastException there.
                context.startActivity(intent);

                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setGroupBuyRecyclerView2(RecyclerView recyclerView, List<CardConfigItem> Items) {
        recyclerView.setHasFixedSize(true);
        // Same setup as the list version but on a two-column grid. HomeGroupBuyAdapter2 accepts
        // HomeGroupBuyAdapter1's listener type, so click handling is identical.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        HomeGroupBuyAdapter2 adapter = new HomeGroupBuyAdapter2(context, Items);
        adapter.setOnItemClickListener(new HomeGroupBuyAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, GoodsNewActivity.class);
                intent.putExtra("goods_id", Items.get(position).goods_id);
                context.startActivity(intent);

                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
