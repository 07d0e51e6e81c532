/*
 * Checks the refusals around a shopkeeper's withdrawals and accounts: an amount above the balance,
 * a refusal from the server, missing fields and a repeated account name. Each withdraw test first
 * seeds a shopkeeper with an Alipay account through KeeperWithdrawTest, then waits until the
 * screen shows both the 7.98 balance and the withdraw button. Screens are driven by clicks or by
 * calling their handlers with a null view, and results are read from the latest toast and the
 * latest dialog.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperAddAliPayAccountActivity;
import com.branebex.mall.keeper.KeeperAddWxPayAccountActivity;
import com.branebex.mall.keeper.KeeperWithdrawActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the shopkeeper's withdrawals and accounts rest on. */
@RunWith(RobolectricTestRunner.class)
public class KeeperWithdrawRulesTest {

    /**
     * Seeds the shopkeeper and an account named name, then opens the withdraw screen. The wait
     * also needs the withdraw button, because it stays hidden until an account is listed, and a
     * click before then would test nothing.
     */
    private KeeperWithdrawActivity openWithAccount(String name) {
        KeeperWithdrawTest.keeperWithAccount(name);
        KeeperWithdrawActivity withdraw = PurseTest.open(KeeperWithdrawActivity.class);
        assertTrue(Harness.waitFor(() -> "7.98".equals(KeeperWithdrawTest.text(withdraw, R.id.text_withdraw_money))
                && withdraw.findViewById(R.id.text_to_withdraw).getVisibility() == View.VISIBLE, 10000));
        return withdraw;
    }

    /** More than what can be taken out is stopped before anything is asked. */
    @Test
    public void amountAboveBalanceIsStoppedOnThePhone() {
        KeeperWithdrawActivity withdraw = openWithAccount("孙八");
        ((EditText) withdraw.findViewById(R.id.edit_withdraw_money)).setText("10");
        // 10 is more than 7.98, so the check on the phone stops it with a toast, and no
        // confirmation dialog is ever opened.
        withdraw.findViewById(R.id.text_to_withdraw).performClick();
        assertEquals("提现金额不能大于当前可提现金额", Harness.toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** When the money was taken out elsewhere meanwhile, the server refuses and the screen says the withdrawal failed. */
    @Test
    public void refusalOfTheServerIsShown() {
        KeeperWithdrawActivity withdraw = openWithAccount("周九");
        String token = SPHelper.getAccess_token();
        // The greedy leading pattern keeps the last "id" in the answer, which here is the keeper's
        // only account; with no match, replaceAll would pass the whole answer on unchanged.
        String accounts = Money.get("/v3/shopkeeper/users/accounts?access_token=" + token).replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        // Taking 5 out directly on the server leaves 2.98 there while the screen still shows 7.98,
        // so the same 5 passes the phone check and only the server can refuse it.
        assertTrue(Money.post("/v3/shopkeeper/users/accounts/logs", "access_token", token, "account_id", accounts, "money", "5")
                .contains("\"ret\":0"));
        ((EditText) withdraw.findViewById(R.id.edit_withdraw_money)).setText("5");
        withdraw.findViewById(R.id.text_to_withdraw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.waitFor(() -> "提现失败".equals(Harness.toast()), 10000));
    }

    /** The Alipay screen needs a name and an account, and refuses a second account of the same name. */
    @Test
    public void alipayAccountNeedsNameAndAccountAndAUniqueName() {
        openWithAccount("吴十");
        KeeperAddAliPayAccountActivity ali = PurseTest.open(KeeperAddAliPayAccountActivity.class);
        // The name is checked before the account, so the empty form reports the missing name
        // first.
        ali.next(null);
        assertEquals("请输入支付宝预留真实姓名", Harness.toast());
        ((EditText) ali.findViewById(R.id.edit_alipay_name)).setText("吴十");
        ali.next(null);
        assertEquals("请输入支付宝账户", Harness.toast());
        ((EditText) ali.findViewById(R.id.edit_alipay_account)).setText("wu2@example.com");
        ali.next(null);
        // 吴十 already has an account from openWithAccount, so the server refuses this one and the
        // screen stays open.
        assertTrue(Harness.waitFor(() -> "已添加相同名字的账户".equals(Harness.toast()), 10000));
        assertFalse(ali.isFinishing());
    }

    /** The WeChat screen needs a name; the account itself comes from WeChat's authorization. */
    @Test
    public void wechatAccountNeedsANameAndTakesTheAuthorizedAccount() {
        Money.signIn(Money.newUser("微信用户", null));
        KeeperAddWxPayAccountActivity wx = PurseTest.open(KeeperAddWxPayAccountActivity.class);
        wx.next(null);
        assertEquals("请输入微信预留真实姓名", Harness.toast());
        ((EditText) wx.findViewById(R.id.edit_wxpay_name)).setText("郑十一");
        wx.next(null);
        assertTrue(Harness.waitFor(wx::isFinishing, 10000));
        assertEquals("微信钱包账户添加成功", Harness.toast());
        String accounts = Money.get("/v3/shopkeeper/users/accounts?access_token=" + SPHelper.getAccess_token());
        // The saved account must carry type "2" and the entered name, although the test never
        // typed an account.
        assertTrue(accounts, accounts.contains("\"type\":\"2\"") && accounts.contains("\"account_name\":\"郑十一\""));
    }
}
