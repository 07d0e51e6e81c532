package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.WithdrawlsActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.widget.WithdrawSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules a purse withdrawal rests on: the phone's checks and the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {

    private WithdrawlsActivity openWithMethod() {
        String keeper = PurseTest.keeperWithSales();
        Money.signIn(keeper);
        Money.post("/v1/wallet/withdraw_method/add", "access_token", Harness.server().store().sessionOf(keeper)[0],
                "type", "2", "params", "{\"name\":\"王五\",\"account\":\"wang@example.com\"}");
        WithdrawlsActivity activity = PurseTest.open(WithdrawlsActivity.class);
        TextView available = (TextView) activity.findViewById(R.id.text_can_fetch_account);
        ListView methods = (ListView) activity.findViewById(R.id.list_fetch_way);
        assertTrue(Harness.waitFor(() -> "7.98".equals(available.getText().toString()) && methods.getChildCount() == 1, 10000));
        return activity;
    }

    private static void apply(WithdrawlsActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_fetch_account)).setText(amount);
        activity.findViewById(R.id.btn_apply_fetch).performClick();
    }

    /** More than what can be taken out: the server refuses and the screen shows why. */
    @Test
    public void amountAboveBalanceIsRefusedByTheServer() {
        WithdrawlsActivity activity = openWithMethod();
        ((ListView) activity.findViewById(R.id.list_fetch_way)).getChildAt(0).findViewById(R.id.check_fetch_way).performClick();
        apply(activity, "8");
        assertTrue(Harness.waitFor(() -> "提现余额不足".equals(Harness.toast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
    }

    /** A lone decimal point is no amount: the screen says so and stays. */
    @Test
    public void aLoneDecimalPointIsRefusedOnThePhone() {
        WithdrawlsActivity activity = openWithMethod();
        apply(activity, ".");
        assertEquals("请输入正确的提现金额", Harness.toast());
        assertFalse(activity.isFinishing());
    }

    /** Under 1 yuan, or without a chosen method, nothing is sent. */
    @Test
    public void amountUnderOneOrNoMethodIsStoppedOnThePhone() {
        WithdrawlsActivity activity = openWithMethod();
        apply(activity, "0.5");
        assertEquals("请输入正确的提现金额", Harness.toast());
        apply(activity, "2");
        assertEquals("请选择一种提现方式", Harness.toast());
        ShadowToast.reset();
        Harness.waitFor(() -> false, 300);
        assertEquals(null, Harness.toast());
    }
}
