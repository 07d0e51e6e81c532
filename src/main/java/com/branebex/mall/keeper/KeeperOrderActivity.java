package com.branebex.mall.keeper;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.keeper.fragment.KeeperOrderFragment;

/**
 * 订单列表 of a shopkeeper: one KeeperOrderFragment per tab, the tab position being the status it
 * keeps (0 all, 1 待付款, 2 待收货, 3 交易成功, 4 已收货). The "index" extra picks the first tab
 * shown; without it all orders are shown.
 */
public class KeeperOrderActivity extends BaseAppCompatActivity {

    private static final String[] TITLES = {"全部", "待付款", "待收货", "交易成功", "已收货"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_order);
        setTitle("订单管理");
        ViewPager viewPager = (ViewPager) findViewById(R.id.order_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return KeeperOrderFragment.newInstance(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.order_tabs);
        tabLayout.setupWithViewPager(viewPager);
        int index = getIntent().getIntExtra("index", 0);
        if (index > 0 && index < TITLES.length) {
            viewPager.setCurrentItem(index, false);
        }
    }
}
