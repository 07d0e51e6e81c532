/*
 * Covers a shopkeeper's path from the profit screen to a withdrawal: seeing the earnings, adding
 * an Alipay account through the type chooser, and taking money out. Each test starts from
 * PurseTest.keeperWithSales, whose fan's orders leave 7.98 to withdraw and 19.90 still coming. A
 * screen that is started is caught from the shadow of the activity that started it, then built
 * from that intent, so its extras arrive as in the app. keeperWithAccount and text are also used
 * by the rules test.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperAddAliPayAccountActivity;
import com.branebex.mall.keeper.KeeperAddWithdrawTypeActivity;
import com.branebex.mall.keeper.KeeperProfitDetailActivity;
import com.branebex.mall.keeper.KeeperWithdrawActivity;
import com.branebex.mall.keeper.KeeperWithdrawDetailActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeeperWithdrawTest {

    /**
     * Reads a view's text; the id must name a TextView or a subclass, or the cast fails.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A shopkeeper with sales and an Alipay account on the server. */
    static String keeperWithAccount(String name) {
        String keeper = PurseTest.keeperWithSales();
        Money.post("/v3/shopkeeper/users/accounts", "access_token", Harness.server().store().sessionOf(keeper)[0],
                "type", "1", "account", name + "@example.com", "account_name", name);
        Money.signIn(keeper);
        return keeper;
    }

    /** The profit screen shows the shopkeeper's earnings; its withdraw entry opens the withdraw screen. */
    @Test
    public void profitShowsEarningsAndLeadsToWithdraw() {
        Money.signIn(PurseTest.keeperWithSales());
        KeeperProfitDetailActivity profit = PurseTest.open(KeeperProfitDetailActivity.class);
        // 27.88 is 7.98 plus 19.90, so the total counts the settled rebate and the coming one
        // alike.
        assertTrue(Harness.waitFor(() -> "27.88".equals(text(profit, R.id.text_total_profit)), 10000));
        assertEquals("27.88", text(profit, R.id.text_month_profit));
        profit.skipToWithdraw(null);
        assertEquals(KeeperWithdrawActivity.class.getName(), shadowOf(profit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adding an Alipay account through the type chooser saves it, and the withdraw screen lists it on return. */
    @Test
    public void addingAlipayAccountListsIt() {
        Money.signIn(PurseTest.keeperWithSales());
        // The controller is kept so the screen can later be paused and resumed, as happens when
        // the user comes back from the add screens.
        ActivityController<KeeperWithdrawActivity> controller = Robolectric.buildActivity(KeeperWithdrawActivity.class).setup();
        KeeperWithdrawActivity withdraw = controller.get();
        assertTrue(Harness.waitFor(() -> "7.98".equals(text(withdraw, R.id.text_withdraw_money)), 10000));
        assertEquals("19.90", text(withdraw, R.id.text_no_get_money));
        // With no account listed yet, the withdraw button is hidden.
        assertEquals(View.GONE, withdraw.findViewById(R.id.text_to_withdraw).getVisibility());

        withdraw.addWithdrawType(null);
        Intent chooseIntent = shadowOf(withdraw).getNextStartedActivity();
        KeeperAddWithdrawTypeActivity choose = Robolectric.buildActivity(KeeperAddWithdrawTypeActivity.class, chooseIntent).setup().get();
        // Going on with the chooser's default choice leads to the Alipay screen.
        choose.next(null);
        Intent aliIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(KeeperAddAliPayAccountActivity.class.getName(), aliIntent.getComponent().getClassName());
        KeeperAddAliPayAccountActivity ali = Robolectric.buildActivity(KeeperAddAliPayAccountActivity.class, aliIntent).setup().get();
        ((EditText) ali.findViewById(R.id.edit_alipay_name)).setText("赵六");
        ((EditText) ali.findViewById(R.id.edit_alipay_account)).setText("zhao@example.com");
        ali.next(null);
        assertTrue(Harness.waitFor(ali::isFinishing, 10000));
        assertEquals("支付宝账户添加成功", Harness.toast());

        // Resuming reloads the accounts, which brings the new one and the withdraw button into
        // view.
        controller.pause().resume();
        View root = withdraw.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "赵六(zhao@example.com)"), 10000));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.text_to_withdraw).getVisibility());
    }

    /** A confirmed withdrawal lowers what can be taken out, and the detail screen lists it. */
    @Test
    public void withdrawalLowersBalanceAndShowsInDetail() {
        keeperWithAccount("钱七");
        KeeperWithdrawActivity withdraw = PurseTest.open(KeeperWithdrawActivity.class);
        View root = withdraw.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> "7.98".equals(text(withdraw, R.id.text_withdraw_money))
                && Harness.shows(root, "钱七(钱七@example.com)"), 10000));
        ((EditText) withdraw.findViewById(R.id.edit_withdraw_money)).setText("5");
        withdraw.findViewById(R.id.text_to_withdraw).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 7.98 minus the 5 just taken out leaves 2.98.
        assertTrue(Harness.waitFor(() -> "2.98".equals(text(withdraw, R.id.text_withdraw_money)), 10000));
        assertEquals("提现成功", Harness.toast());

        withdraw.skipToWithdrawDetail(null);
        KeeperWithdrawDetailActivity detail = Robolectric.buildActivity(KeeperWithdrawDetailActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        View list = detail.getWindow().getDecorView();
        // The new withdrawal is listed as ¥5.00 under review, and the total taken out reads 5.00.
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "¥5.00") && Harness.shows(list, "审核中"), 10000));
        assertEquals("5.00", text(detail, R.id.text_total_withdraw_price));
    }
}
