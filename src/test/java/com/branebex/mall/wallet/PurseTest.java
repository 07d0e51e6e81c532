/*
 * Tests the purse and withdraw-method screens: the totals and incomes from a shopkeeper's sales,
 * binding Alipay and WeChat through the add dialogs, and a withdrawal that then shows in the
 * records. The other money tests use keeperWithSales and open, and build their expected numbers on
 * this seeded history. Each check on data from the server polls with Harness.waitFor under a time
 * limit, because the screens fill in only after they are built.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branebex.mall.PurseInfoNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.WithdrawlsActivity;
import com.branebex.mall.fragment.PurseFetchRecordFragment;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.widget.AddAlipayAccountDialog;
import com.branebex.mall.widget.AddFetchWayDialog;
import com.branebex.mall.widget.WithdrawSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurseTest {

    /** A shopkeeper whose fan bought twice: 2 apples, settled (rebate 7.98), and a side table still on its way (19.90). */
    static String keeperWithSales() {
        // The nickname gets a suffix from 0 to 999 taken from the clock, and each call signs up a
        // new keeper and a new fan.
        String keeper = Money.newUser("店主" + System.nanoTime() % 1000, null);
        // The fan signs up with the keeper's invite code, which ties the fan's orders to the
        // keeper.
        String fan = Money.newUser("粉丝甲", Money.codeOf(keeper));
        // The tests expect this order to leave 7.98 ready to take out and the next order to leave
        // 19.90 still coming.
        Money.state().fanOrder(fan, "101", 2, 3);
        Money.state().fanOrder(fan, "201", 1, 1);
        return keeper;
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from an explicit intent and runs it through setup, which creates,
        // starts and resumes it and makes it visible.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The purse shows what can be taken out and what was earned, and lists the incomes of the fans' orders. */
    @Test
    public void purseShowsTotalsAndIncomes() {
        Money.signIn(keeperWithSales());
        PurseInfoNewActivity purse = open(PurseInfoNewActivity.class);
        TextView canFetch = (TextView) purse.findViewById(R.id.text_can_fetch_money);
        assertTrue(Harness.waitFor(() -> "¥7.98".equals(canFetch.getText().toString()), 10000));
        assertEquals("¥7.98", ((TextView) purse.findViewById(R.id.text_profit_detail)).getText().toString());
        View root = purse.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "高山红富士苹果") && Harness.shows(root, "北欧实木边几"), 5000));
        // The coming order is labelled as still on its way.
        assertTrue(Harness.shows(root, "状态:  即将到账"));
        // The totals' pages: all earned and taken out to WeChat, coming and taken out.
        assertTrue(Harness.waitFor(() -> purse.findViewById(R.id.tv_plan_account) != null
                && "19.90".equals(KeeperWithdrawTest.text(purse, R.id.tv_plan_account)), 5000));
        // The totals' views exist only after their pages are built, which is why the wait above
        // checks for null. Nothing has been taken out, so this reads 0.00, and the earned total
        // equals the 7.98 that was settled.
        assertEquals("0.00", KeeperWithdrawTest.text(purse, R.id.tv_fetch_account));
        assertEquals("7.98", KeeperWithdrawTest.text(purse, R.id.tv_shop_purse));
    }

    /** Binding an Alipay account in the add dialog saves it on the server and lists it. */
    @Test
    public void addingAlipayMethodListsIt() {
        Money.signIn(Money.newUser("绑定用户", null));
        WithdrawlsActivity activity = open(WithdrawlsActivity.class);
        activity.findViewById(R.id.ibtn_fetch_way_add).performClick();
        // Each click opens a new dialog on top, so the latest dialog is always the one just
        // opened.
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof AddFetchWayDialog);
        choose.findViewById(R.id.ibtn_alipay_binding).performClick();
        Dialog alipay = ShadowDialog.getLatestDialog();
        assertTrue(alipay instanceof AddAlipayAccountDialog);
        ((EditText) alipay.findViewById(R.id.edit_alipay_account)).setText("pay@example.com");
        ((EditText) alipay.findViewById(R.id.edit_alipay_account_name)).setText("张三");
        // Confirming saves the account on the server; the list then shows it as name(account),
        // with the Alipay label.
        alipay.findViewById(R.id.btn_ok).performClick();

        View list = activity.findViewById(R.id.list_fetch_way);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "张三(pay@example.com)"), 10000));
        assertTrue(Harness.shows(list, "支付宝"));
    }

    /** Binding WeChat in the add dialog saves the authorized WeChat account on the server and lists it. */
    @Test
    public void addingWechatMethodListsIt() {
        Money.signIn(Money.newUser("微信提现", null));
        WithdrawlsActivity activity = open(WithdrawlsActivity.class);
        activity.findViewById(R.id.ibtn_fetch_way_add).performClick();
        // No name is entered here: the account comes from the WeChat authorization, and success is
        // reported with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_wxpay_binding).performClick();
        View list = activity.findViewById(R.id.list_fetch_way);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "微信"), 10000));
        assertEquals("绑定成功!", Harness.toast());
    }

    /** A withdrawal to a bound account lowers what can be taken out and shows in the purse's records. */
    @Test
    public void withdrawalLowersBalanceAndShowsInRecords() {
        String keeper = keeperWithSales();
        Money.signIn(keeper);
        // The method is bound directly on the server with type "2" and a JSON string holding a
        // name and an account, so the screen finds it when it loads.
        Money.post("/v1/wallet/withdraw_method/add", "access_token", Harness.server().store().sessionOf(keeper)[0],
                "type", "2", "params", "{\"name\":\"李四\",\"account\":\"li@example.com\"}");
        WithdrawlsActivity activity = open(WithdrawlsActivity.class);
        TextView available = (TextView) activity.findViewById(R.id.text_can_fetch_account);
        ListView methods = (ListView) activity.findViewById(R.id.list_fetch_way);
        // Waiting for exactly one row makes sure the bound method has loaded before row 0 is
        // checked.
        assertTrue(Harness.waitFor(() -> "7.98".equals(available.getText().toString()) && methods.getChildCount() == 1, 10000));
        methods.getChildAt(0).findViewById(R.id.check_fetch_way).performClick();
        ((EditText) activity.findViewById(R.id.et_fetch_account)).setText("5");
        // Applying for 5 of the 7.98 ends in the success dialog.
        activity.findViewById(R.id.btn_apply_fetch).performClick();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog, 10000));

        // A new purse screen loads the balance again: 7.98 minus 5 gives 2.98.
        PurseInfoNewActivity purse = open(PurseInfoNewActivity.class);
        TextView canFetch = (TextView) purse.findViewById(R.id.text_can_fetch_money);
        assertTrue(Harness.waitFor(() -> "¥2.98".equals(canFetch.getText().toString()), 10000));
        // This entry shows the withdrawal with its amount, its review state and the account it
        // went to.
        purse.findViewById(R.id.rl_purse_right).performClick();
        View root = purse.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "¥5.00") && Harness.shows(root, "审核中"), 10000));
        assertTrue(Harness.shows(root, "li@example.com"));

        // The records tab below lists it too.
        ((ViewPager) purse.findViewById(R.id.tab_pager)).setCurrentItem(1);
        // The records fragment exists only after the pager reaches it, so records may return null
        // at first.
        assertTrue(Harness.waitFor(() -> records(purse) != null && Harness.shows(records(purse), "¥5.00"), 10000));
    }

    /**
     * Finds the view of the first records fragment the purse holds, or returns null while it holds
     * none.
     */
    private static View records(PurseInfoNewActivity purse) {
        for (Fragment f : purse.getSupportFragmentManager().getFragments()) {
            if (f instanceof PurseFetchRecordFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
