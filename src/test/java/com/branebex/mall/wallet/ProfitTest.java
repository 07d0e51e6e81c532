/*
 * Tests the profit screen's summary, its three tabs of coming, arrived and taken-out money, and
 * the page of cancelled incomes. Each test builds the same history: the sales from PurseTest, a
 * second fan whose order is cancelled, and a 3.00 withdrawal to an Alipay account. Tab pages are
 * found through the "position" argument of their fragments and may not exist yet, so every wait
 * checks for null before it reads a page.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.branebex.mall.IncomeCancelActivity;
import com.branebex.mall.NewProfitActivity;
import com.branebex.mall.R;
import com.branebex.mall.WithdrawlsActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfitTest {

    /**
     * A shopkeeper whose fan's orders earned 7.98 (settled), 19.90 (coming) and 6.90 (cancelled),
     * who took 3.00 out to an Alipay account.
     */
    private static void signInKeeperWithHistory() {
        String keeper = PurseTest.keeperWithSales();
        // The second fan joins with the keeper's invite code, so this order's 6.90 counts as the
        // keeper's cancelled income.
        String fan = Money.newUser("退货粉丝", Money.codeOf(keeper));
        Money.state().fanOrder(fan, "203", 1, 4);
        Money.signIn(keeper);
        String token = SPHelper.getAccess_token();
        // The account must exist before the withdrawal, because the withdrawal names it by its id.
        Money.post("/v3/shopkeeper/users/accounts", "access_token", token, "type", "1", "account", "chen@example.com", "account_name", "陈一");
        // Picks the last "id" in the list answer, which is the one account just added.
        String account = Money.get("/v3/shopkeeper/users/accounts?access_token=" + token).replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        // Takes 3.00 out of the 7.98 settled, which leaves 4.98.
        Money.post("/v3/shopkeeper/users/accounts/logs", "access_token", token, "account_id", account, "money", "3");
    }

    /**
     * Builds the screen from an explicit intent and runs it through setup.
     */
    private static NewProfitActivity openProfit() {
        return Robolectric.buildActivity(NewProfitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewProfitActivity.class)).setup().get();
    }

    /**
     * Returns the view of the fragment whose "position" argument equals position, or null if no
     * such fragment has been created yet. Fragments without arguments are skipped.
     */
    private static View page(NewProfitActivity profit, int position) {
        for (Fragment f : profit.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        return null;
    }

    /** The profit screen shows what is coming, what arrived, what was taken out and what can be, and lists the coming incomes. */
    @Test
    public void profitShowsSummaryAndComingIncomes() {
        signInKeeperWithHistory();
        NewProfitActivity profit = openProfit();
        // Coming is the 19.90 order, arrived is the 7.98 one, taken out is the 3.00 withdrawal,
        // and what can still be taken out is 7.98 − 3.00 = 4.98, which appears in two views.
        assertTrue(Harness.waitFor(() -> "¥19.90".equals(KeeperWithdrawTest.text(profit, R.id.tv_jijiang)), 10000));
        assertEquals("¥7.98", KeeperWithdrawTest.text(profit, R.id.tv_yidaozhang));
        assertEquals("¥3.00", KeeperWithdrawTest.text(profit, R.id.tv_yizhichu));
        assertEquals("¥4.98", KeeperWithdrawTest.text(profit, R.id.tv_tixian));
        assertEquals("¥4.98", KeeperWithdrawTest.text(profit, R.id.profitMoneyView));
        assertEquals("1", KeeperWithdrawTest.text(profit, R.id.pointView));
        // Page 0 lists the coming incomes, among them the side table.
        assertTrue(Harness.waitFor(() -> page(profit, 0) != null && Harness.shows(page(profit, 0), "北欧实木边几"), 10000));

        // The question entry opens the withdraw-method screen.
        profit.findViewById(R.id.questionView).performClick();
        Intent next = shadowOf(profit).getNextStartedActivity();
        assertEquals(WithdrawlsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The arrived tab lists the settled incomes and the taken-out tab the withdrawals. */
    @Test
    public void profitTabsListArrivedIncomesAndWithdrawals() {
        signInKeeperWithHistory();
        NewProfitActivity profit = openProfit();
        // The arrived tab brings page 1, with the settled apples at +7.98; the taken-out tab then
        // brings page 2, with the withdrawal at -3.00.
        profit.findViewById(R.id.rl_yidaozhang).performClick();
        assertTrue(Harness.waitFor(() -> page(profit, 1) != null && Harness.shows(page(profit, 1), "高山红富士苹果")
                && Harness.shows(page(profit, 1), "+7.98"), 10000));
        profit.findViewById(R.id.rl_yizhichu).performClick();
        assertTrue(Harness.waitFor(() -> page(profit, 2) != null && Harness.shows(page(profit, 2), "提现到支付宝")
                && Harness.shows(page(profit, 2), "-3.00"), 10000));
    }

    /** The coming tab leads to the cancelled incomes and their total; the refunds page shows it has none. */
    @Test
    public void cancelledIncomesAndEmptyRefunds() {
        signInKeeperWithHistory();
        NewProfitActivity profit = openProfit();
        assertTrue(Harness.waitFor(() -> page(profit, 0) != null
                && page(profit, 0).findViewById(R.id.rl_go_cancel).getVisibility() == View.VISIBLE, 10000));
        // The entry shows only once page 0 has loaded, and it opens the cancelled incomes.
        page(profit, 0).findViewById(R.id.rl_go_cancel).performClick();
        Intent next = shadowOf(profit).getNextStartedActivity();
        IncomeCancelActivity cancelled = Robolectric.buildActivity(IncomeCancelActivity.class, next).setup().get();
        View root = cancelled.getWindow().getDecorView();
        // The total is the one cancelled order, 6.90, and the order is listed by its goods.
        assertTrue(Harness.waitFor(() -> "¥6.90".equals(KeeperWithdrawTest.text(cancelled, R.id.profitMoneyView)), 10000));
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "陶瓷香薰蜡烛"), 5000));

        // An intent with income_status 1 opens the same screen for refunded incomes; this keeper
        // has none, so the list is hidden.
        Intent refunds = new Intent(RuntimeEnvironment.getApplication(), IncomeCancelActivity.class).putExtra("income_status", 1);
        IncomeCancelActivity empty = Robolectric.buildActivity(IncomeCancelActivity.class, refunds).setup().get();
        assertEquals("支出退还收益", KeeperWithdrawTest.text(empty, R.id.tv_title));
        assertTrue(Harness.waitFor(() -> empty.findViewById(R.id.rc_cancel_income).getVisibility() == View.GONE, 10000));
    }
}
