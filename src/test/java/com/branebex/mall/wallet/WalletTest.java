/*
 * Tests the wallet screen against balances that the server computes from entries seeded directly
 * into its state. One test checks the balance and the signed entries; the other checks that
 * entries load in pages of ten as the list scrolls.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.WalletActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The wallet shows the balance the server computes from the user's top-ups and payments, and each entry. */
    @Test
    public void walletShowsBalanceAndEntriesFromTheServer() {
        String mobile = Money.newUser("钱包用户", null);
        Money.state().topUp(mobile, "50", "充值");
        // The balance becomes 50 − 12.5 = 37.50, shown with two decimals, and each entry is shown
        // with its sign.
        Money.state().topUp(mobile, "-12.5", "购物支付");
        Money.signIn(mobile);

        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        TextView money = (TextView) activity.findViewById(R.id.tv_money);
        assertTrue(Harness.waitFor(() -> "37.50".equals(money.getText().toString()), 10000));
        View root = activity.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "-12.50") && Harness.shows(root, "+50.00"), 5000));
        assertTrue(Harness.shows(root, "购物支付"));
    }

    /** Entries come ten at a time; scrolling near the end loads the rest, and no more after that. */
    @Test
    public void walletLoadsTheNextPageOnScroll() {
        String mobile = Money.newUser("多笔用户", null);
        // Twelve top-ups of 5 make 60.00 and need two pages: ten entries, then two.
        for (int i = 1; i <= 12; i++) {
            Money.state().topUp(mobile, "5", "充值" + i);
        }
        Money.signIn(mobile);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_wallet);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
        assertEquals("60.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // Scrolling to the tenth row, the last one loaded, asks for the next page.
        list.scrollToPosition(9);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 12, 10000));
        list.scrollToPosition(11);
        // The condition is never true, so this call only waits 500 ms for any further load, and
        // its result is ignored.
        Harness.waitFor(() -> false, 500);
        // The count stays at 12: reaching the end after the last page has loaded brings nothing
        // more.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
