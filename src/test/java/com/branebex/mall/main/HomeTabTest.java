package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.SearchActivity;
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.home.HomeGroupBuyActivity;
import com.branebex.mall.home.HomeLimitTimeBuyActivity;
import com.branebex.mall.home.adapter.HomeLimitTimeBuyModuleAdapter;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home tab: the server's categories as tabs, each with its own cards, paged and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The page of the home tab's category pager at position i (FragmentPagerAdapter's tag, made from the item id). */
    private static View page(MainActivity activity, int i) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("首页");
        ViewPager pager = home.getView() == null ? null : (ViewPager) home.getView().findViewById(R.id.viewPager);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= i) {
            return null;
        }
        long id = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(i);
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + id);
        return page == null ? null : page.getView();
    }

    private static RecyclerView list(MainActivity activity, int i) {
        return (RecyclerView) page(activity, i).findViewById(R.id.discover_list);
    }

    /** Tapping a category tab shows that category's goods. */
    @Test
    public void categoryTabShowsItsGoods() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.indicator), "家居"), 8000));
        Harness.find(activity.findViewById(R.id.indicator), "家居").performClick();
        assertTrue(Harness.waitFor(() -> page(activity, 2) != null && Harness.shows(page(activity, 2), "北欧实木边几"), 8000));
        // The three goods of the category, and the list's footer.
        assertEquals(4, list(activity, 2).getAdapter().getItemCount());
    }

    /** Scrolling to the end of the recommended feed loads its next page; pulling it down starts it again from the first. */
    @Test
    public void feedPagesAndRefreshes() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        assertTrue(Harness.waitFor(() -> page(activity, 0) != null && list(activity, 0).getAdapter().getItemCount() > 0, 8000));
        RecyclerView list = list(activity, 0);
        // The banner's first picture shows its caption.
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "新手礼包"), 8000));
        // A page is ten blocks (the banner and nine of the other kinds), and the footer; the goods end the third.
        assertEquals(11, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(10);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 21, 8000));
        list.smoothScrollToPosition(20);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 25, 8000));
        list.scrollToPosition(24);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "保湿修护面霜"), 8000));

        list.scrollToPosition(0);
        Harness.waitFor(() -> false, 300);
        MainScreens.pullDown(page(activity, 0).findViewById(R.id.refresh));
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 11, 8000));
    }

    /** The search bar shows the server's keyword and hands it to the search screen. */
    @Test
    public void searchBarShowsTheServersKeyword() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.tv_search_keyword), "搜索商品或店铺"), 8000));
        activity.findViewById(R.id.searchLayout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("搜索商品或店铺", search.getStringExtra("key_word"));
    }

    /** The recommended feed's limit-buy and group-buy modules open their lists. */
    @Test
    public void limitBuyAndGroupBuyModulesOpenTheirLists() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        assertTrue(Harness.waitFor(() -> page(activity, 0) != null && list(activity, 0).findViewById(R.id.rl_limit_time) != null, 8000));
        RecyclerView list = list(activity, 0);
        // The limit-buy module shows the open session's goods.
        assertTrue(Harness.shows(list, "高山红富士苹果"));
        list.findViewById(R.id.rl_limit_time).performClick();
        assertEquals(HomeLimitTimeBuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.scrollToPosition(2);
        assertTrue(Harness.waitFor(() -> list.findViewById(R.id.rl_group) != null, 8000));
        list.findViewById(R.id.rl_group).performClick();
        assertEquals(HomeGroupBuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A goods of the limit-buy module's running session whose time has run out shows as ended when the list lays it out. */
    @Test
    public void limitBuyModuleShowsAnEndedGoodsAsEnded() {
        CardConfigItem session = new CardConfigItem();
        CardConfigItem.RushItemBean goods = session.new RushItemBean();
        goods.title = "高山红富士苹果";
        goods.price = "19.90";
        goods.stock = "50";
        goods.rushed_stock = "12";
        goods.goods = session.new GoodsBean();
        goods.goods.price = "39.90";
        // As LimitTimeBuyModuleHolder leaves a running session's goods at its end time.
        goods.isCanOpt = true;
        goods.remain_time = DateUtils.getDateDetail(0);
        List<CardConfigItem.RushItemBean> items = new ArrayList<>();
        items.add(goods);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HomeLimitTimeBuyModuleAdapter(activity, items, "running"));
        activity.setContentView(list);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "已结束"), 5000));
        activity.finish();
    }
}
