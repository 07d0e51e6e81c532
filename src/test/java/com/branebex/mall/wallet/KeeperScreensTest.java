package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperFansActivity;
import com.branebex.mall.keeper.KeeperOrderActivity;
import com.branebex.mall.keeper.KeeperProfitActivity;
import com.branebex.mall.keeper.KeeperUpperActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeeperScreensTest {

    /** The fans screen as the shopkeeper tab opens it: the invite code and list kind in extras. */
    private static KeeperFansActivity openFans(String keeper) {
        // The sign-in has to come before the build, because setup() already sends the screen's
        // first requests.
        Money.signIn(keeper);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeeperFansActivity.class);
        // The invite code and the flag extra are passed as the shopkeeper tab passes them.
        intent.putExtra("keeper_code", Money.codeOf(keeper));
        intent.putExtra("flag", 1);
        return Robolectric.buildActivity(KeeperFansActivity.class, intent).setup().get();
    }

    /** A shopkeeper with two ordinary fans (one bought apples) and one fan who is a shopkeeper (bought a side table). */
    private static String keeperWithFans() {
        String keeper = Money.newUser("大店主", null);
        // Each fan below registers with this code, which makes it one of the keeper's fans.
        String code = Money.codeOf(keeper);
        Money.newUser("粉丝一", code);
        String buyer = Money.newUser("粉丝二", code);
        Money.state().fanOrder(buyer, "101", 2, 3);
        String star = Money.newUser("星星", code);
        // Level "1" makes this fan a shopkeeper, so the keeper ends up with one shopkeeper fan and
        // two ordinary ones.
        Money.state().keeperLevel(star, "1");
        Money.state().fanOrder(star, "201", 1, 1);
        return keeper;
    }

    /** The fans screen shows the shopkeeper's fans of each kind, how many, and what they brought in. */
    @Test
    public void fansShowsBothKindsOfFans() {
        String keeper = keeperWithFans();
        KeeperFansActivity fans = openFans(keeper);
        View root = fans.getWindow().getDecorView();
        // The tab labels carry the counts, one shopkeeper fan and two ordinary fans.
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "店主粉丝(1)") && Harness.shows(root, "普通粉丝(2)"), 10000));
        assertTrue(Harness.shows(root, Money.codeOf(keeper)));
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "星星"), 5000));
        // This total is shown as "¥19.9", while the profit screen shows the same sum as "¥19.90";
        // both forms are asserted exactly as the screens print them.
        assertEquals("¥19.9", KeeperWithdrawTest.text(fans, R.id.text_keeper_fans_total));
        // The handler switches the screen to the ordinary fans, whose names and total only appear
        // after their own reply.
        fans.commonFansClick(null);
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "粉丝一") && Harness.shows(root, "粉丝二"), 5000));
        assertEquals("¥7.98", KeeperWithdrawTest.text(fans, R.id.text_common_fans_total));
    }

    /** Tapping a shopkeeper fan opens what that fan's orders brought in. */
    @Test
    public void fanProfitShowsWhatTheFanBroughtIn() {
        KeeperFansActivity fans = openFans(keeperWithFans());
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.keeper_recycler);
        // Only the one shopkeeper fan is listed, so row 0 is that fan.
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).findViewById(R.id.layout_profit).performClick();
        Intent next = shadowOf(fans).getNextStartedActivity();
        KeeperProfitActivity profit = Robolectric.buildActivity(KeeperProfitActivity.class, next).setup().get();
        View root = profit.getWindow().getDecorView();
        assertTrue(Harness.shows(root, "星星的收益"));
        assertTrue(Harness.shows(root, "¥19.90"));
        RecyclerView rows = (RecyclerView) profit.findViewById(R.id.profit_recycler);
        assertTrue(Harness.waitFor(() -> rows.getChildCount() == 1, 10000));
        assertTrue(Harness.shows(rows, "¥19.90"));
    }

    /** The order screen lists the fans' orders with their state and the shopkeeper's rebate; a state tab keeps only its own. */
    @Test
    public void ordersShowFansOrdersAndFilterByState() {
        String keeper = Money.newUser("订单店主", null);
        String fan = Money.newUser("买家", Money.codeOf(keeper));
        Money.state().fanOrder(fan, "101", 2, 3);
        Money.state().fanOrder(fan, "302", 1, 1);
        Money.signIn(keeper);
        KeeperOrderActivity orders = PurseTest.open(KeeperOrderActivity.class);
        View root = orders.getWindow().getDecorView();
        // Both fan orders appear on the first page, each with the keeper's rebate.
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "销售收益：¥7.98") && Harness.shows(root, "销售收益：¥14.90"), 10000));
        assertTrue(Harness.shows(root, "交易成功"));
        assertTrue(Harness.shows(root, "合计：79.80元"));

        ((ViewPager) orders.findViewById(R.id.order_pager)).setCurrentItem(3);
        // The condition is always false, so this only runs the looper for 300 ms; that lets the
        // pager create the page, and the false result is ignored.
        Harness.waitFor(() -> false, 300);
        View settled = null;
        // The fragment is found by its "status" argument rather than its position, since the
        // manager holds more than one page.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getArguments().getInt("status") == 3) {
                settled = f.getView();
            }
        }
        // The copy is effectively final so the lambda can use it; if no fragment matched it stays
        // null and the wait fails after 10 seconds.
        View tab = settled;
        assertTrue(Harness.waitFor(() -> tab != null && Harness.shows(tab, "销售收益：¥7.98"), 10000));
        // The filtered page must leave out the other order's rebate.
        assertFalse(Harness.shows(tab, "销售收益：¥14.90"));
    }

    /** The inviter screen shows who invited the user: name, fan count and masked phone. */
    @Test
    public void upperShowsTheInviter() {
        String keeper = Money.newUser("上级店主", null);
        String fan = Money.newUser("下级", Money.codeOf(keeper));
        Money.signIn(fan);
        KeeperUpperActivity upper = PurseTest.open(KeeperUpperActivity.class);
        assertTrue(Harness.waitFor(() -> "上级店主".equals(KeeperWithdrawTest.text(upper, R.id.text_nickname)), 10000));
        assertEquals("1", KeeperWithdrawTest.text(upper, R.id.text_fans_number));
        assertEquals("普通店主", KeeperWithdrawTest.text(upper, R.id.text_level));
        // The phone number is masked as its first three digits, four stars, then everything from
        // index 7 on, so 13800001234 would show as 138****1234.
        assertEquals(keeper.substring(0, 3) + "****" + keeper.substring(7), KeeperWithdrawTest.text(upper, R.id.text_phone));
    }
}
