package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.PurseInfoNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperWithdrawDetailActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the money screens show a user who has nothing yet. */
@RunWith(RobolectricTestRunner.class)
public class EmptyListsTest {

    /** No incomes: the purse says so, and so does the withdrawal history. */
    @Test
    public void newUserSeesEmptyNotices() {
        Money.signIn(Money.newUser("新用户", null));
        PurseInfoNewActivity purse = PurseTest.open(PurseInfoNewActivity.class);
        // The screen's own notice sits beside its list (the income page in its pager has one of the same id).
        ViewGroup frame = (ViewGroup) purse.findViewById(R.id.rl_profit_detail).getParent();
        View notice = frame.getChildAt(frame.indexOfChild(purse.findViewById(R.id.rl_profit_detail)) + 1);
        assertEquals(R.id.layout_no_profit, notice.getId());
        assertTrue(Harness.waitFor(() -> notice.getVisibility() == View.VISIBLE, 10000));
        assertTrue(Harness.shows(notice, "暂无收入明细"));
        assertEquals("¥0.00", KeeperWithdrawTest.text(purse, R.id.text_can_fetch_money));

        KeeperWithdrawDetailActivity history = PurseTest.open(KeeperWithdrawDetailActivity.class);
        View none = history.findViewById(R.id.layout_no_withdraw_data);
        assertTrue(Harness.waitFor(() -> none.getVisibility() == View.VISIBLE, 10000));
        assertEquals("0.00", KeeperWithdrawTest.text(history, R.id.text_total_withdraw_price));
    }
}
