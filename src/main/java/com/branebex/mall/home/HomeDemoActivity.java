/*
 * Demo screen that shows a limit-time-buy list and a group-buy list filled with placeholder beans
 * rather than server data. onCreate wires the two header rows to their full pages, builds both
 * RecyclerViews and then calls addDefaultData. Each call to addDefaultData fills the shared lists
 * and notifies the adapters created earlier. Because type is set to 2, the group-buy list always
 * uses the two-column grid adapter.
 */
package com.branebex.mall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.home.adapter.GroupBuyModuleAdapter;
import com.branebex.mall.home.adapter.HomeGroupBuyAdapter;
import com.branebex.mall.home.adapter.LimitTimeBuyModuleAdapter;
import com.branebex.mall.home.bean.HomeDataBean;
import com.branebex.mall.keeper.view.FullyGridLayoutManager;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/***
 * 首页限时抢购/超值拼团界面
 */
public class HomeDemoActivity extends BaseAppCompatActivity {

    private RecyclerView recycler_limit_buy;
    private RecyclerView recycler_group_buy;
    private LimitTimeBuyModuleAdapter limitBuyAdapter;
    private HomeGroupBuyAdapter groupBuyAdapter1;
    private GroupBuyModuleAdapter groupBuyAdapter2;
    private List<HomeDataBean> limitBuyDataList = new ArrayList<>();
    private List<HomeDataBean> groupBuyDataList = new ArrayList<>();

    /**
     * Chooses the group-buy layout. It is set to 2 in onCreate, which selects
     * setGroupBuyRecyclerView2.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_demo);
        setTitle("限时抢购&超值拼团");
        type = 2;

        RelativeLayout rl_group = (RelativeLayout) findViewById(R.id.rl_group);
        rl_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDemoActivity.this, HomeGroupBuyActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout rl_limit = (RelativeLayout) findViewById(R.id.rl_limit);
        rl_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDemoActivity.this, HomeLimitTimeBuyActivity.class);
                startActivity(intent);
            }
        });

        recycler_limit_buy = (RecyclerView) findViewById(R.id.recycler_limit_buy);
        setLimitBuyRecyclerView(recycler_limit_buy, limitBuyDataList);

        recycler_group_buy = (RecyclerView) findViewById(R.id.recycler_group_buy);
        // Only type 2 builds a group adapter here. With any other value both group adapters stay
        // null and addDefaultData skips that notification.
        if (type == 2) {
            setGroupBuyRecyclerView2(recycler_group_buy, groupBuyDataList);
        }

        // Has to run after both setup methods, because it calls
        // limitBuyAdapter.notifyDataSetChanged and would throw if the adapter had not been
        // created.
        addDefaultData();
    }

    private void addDefaultData() {
        // Adds three beans with status 1, 2 and 3, one per loop index plus one.
        for (int i = 0; i < 3; i++) {
            HomeDataBean bean = new HomeDataBean();
            bean.status = i + 1;
            limitBuyDataList.add(bean);
        }
        limitBuyAdapter.notifyDataSetChanged();

        for (int i = 0; i < 6; i++) {
            HomeDataBean bean = new HomeDataBean();
            //团类型
            if (i % 2 == 0) {
                bean.type = 2;
            } else {
                bean.type = 1;
            }

            groupBuyDataList.add(bean);
        }
        // Notifies only the first group adapter that exists. With type 2, groupBuyAdapter1 is null
        // and groupBuyAdapter2 gets the notification.
        if (groupBuyAdapter1 != null) {
            groupBuyAdapter1.notifyDataSetChanged();
        } else if (groupBuyAdapter2 != null) {
            groupBuyAdapter2.notifyDataSetChanged();
        }
    }

    private void setLimitBuyRecyclerView(RecyclerView recyclerView, List<HomeDataBean> dataList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        limitBuyAdapter = new LimitTimeBuyModuleAdapter(this, dataList);
        limitBuyAdapter.setOnItemClickListener(new LimitTimeBuyModuleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every row opens the same detail page, whatever the clicked position.
                Intent intent = new Intent(HomeDemoActivity.this, HomeLimitBuyGoodsDetailActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(limitBuyAdapter);
    }

    private void setGroupBuyRecyclerView2(RecyclerView recyclerView, List<HomeDataBean> dataList) {
        recyclerView.setHasFixedSize(true);
        // Two columns, so the six placeholder beans fill three rows.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        groupBuyAdapter2 = new GroupBuyModuleAdapter(this, dataList);
        recyclerView.setAdapter(groupBuyAdapter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
