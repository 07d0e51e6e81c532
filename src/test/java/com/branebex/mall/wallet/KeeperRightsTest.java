/*
 * Shopkeeper level screens are tested with a fresh signed-in user whose level ids and keeper
 * status are written straight into SPHelper, standing in for the shopkeeper tab. Each test then
 * opens a rights or gifts screen, waits for the server's list to fill its RecyclerView, and clicks
 * rows or calls handlers directly. Where a screen starts another, the outcome is read from the
 * Intent the shadow records. Where the status should block an action, the check is a toast
 * together with no recorded Intent.
 */
package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionDetailActivity;
import com.branebex.mall.keeper.OpenDiamondGiftActivity;
import com.branebex.mall.keeper.OpenGoldGiftActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rights and gifts of the shopkeeper levels. The shopkeeper tab stores the level ids (gold "1",
 * diamond "2" of the server's levels) and the user's keeper status before these screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class KeeperRightsTest {

    /**
     * Every test in this class calls this helper first; the status string is what the level
     * screens branch on ("0", "1", "2" and "3" are used below).
     */
    private static void signInWithStatus(String status) {
        Money.signIn(Money.newUser("权益用户", null));
        SPHelper.setKeeperGoldId("1");
        SPHelper.setKeeperDiamondId("2");
        SPHelper.setKeeperStatus(status);
    }

    /** The gold rights screen lists the level's rights; a right opens its detail, and "open" leads to the gold gifts. */
    @Test
    public void goldRightsListAndDetail() {
        signInWithStatus("1");
        KeeperGoldFunctionActivity rights = PurseTest.open(KeeperGoldFunctionActivity.class);
        RecyclerView list = (RecyclerView) rights.findViewById(R.id.recycle_gold_functions);
        // The wait is for three rows actually laid out, since the rows are clicked by their child
        // index.
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 3, 10000));
        assertTrue(Harness.shows(list, "自购省钱") && Harness.shows(list, "专属客服"));
        // The second row is tapped, and the detail it opens must carry that right's title, "分享赚钱".
        list.getChildAt(1).findViewById(R.id.layout_function).performClick();
        Intent next = shadowOf(rights).getNextStartedActivity();
        KeeperGoldFunctionDetailActivity detail = Robolectric.buildActivity(KeeperGoldFunctionDetailActivity.class, next).setup().get();
        assertTrue(Harness.waitFor(() -> "分享赚钱".equals(KeeperWithdrawTest.text(detail, R.id.text_right_title1)), 10000));
        assertEquals("适用等级", KeeperWithdrawTest.text(detail, R.id.text_right_title2));
        assertEquals("金牌会员及以上店主", KeeperWithdrawTest.text(detail, R.id.text_right_content2));

        // Called directly with a null view; with status "1" the handler must start the gold gifts
        // screen.
        rights.openGoldKeeper(null);
        assertEquals(OpenGoldGiftActivity.class.getName(), shadowOf(rights).getNextStartedActivity().getComponent().getClassName());
    }

    /** The diamond gifts screen lists the level's gift goods; buying one opens that goods. */
    @Test
    public void diamondGiftsListAndOpenTheGoods() {
        signInWithStatus("2");
        OpenDiamondGiftActivity gifts = PurseTest.open(OpenDiamondGiftActivity.class);
        RecyclerView list = (RecyclerView) gifts.findViewById(R.id.recyclerView_diamond_gift);
        // The adapter's count is used instead of the child count because all three gifts need not
        // be laid out at once; the third is scrolled into view further down.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "北欧实木边几") && Harness.shows(list, "¥199.00"), 5000));
        list.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(gifts).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), next.getComponent().getClassName());
        // The first gift opens its goods through the "goods_id" extra, "201" here.
        assertEquals("201", next.getStringExtra("goods_id"));
        list.scrollToPosition(2);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "保湿修护面霜"), 5000));
    }

    /** A user not yet activated is told so instead of buying or opening a level; a diamond shopkeeper sees the level as reached. */
    @Test
    public void keeperStatusDecidesWhatTheLevelScreensAllow() {
        // Status "0" is the not-activated case, so the buy button must be refused.
        signInWithStatus("0");
        OpenGoldGiftActivity gifts = PurseTest.open(OpenGoldGiftActivity.class);
        RecyclerView list = (RecyclerView) gifts.findViewById(R.id.recyclerView_gold_gift);
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 2, 10000));
        list.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        assertEquals("您的账户还未激活，暂不能升级为铂金店主", Harness.toast());
        // A null next Intent proves the refusal started no screen.
        assertNull(shadowOf(gifts).getNextStartedActivity());

        // The status is changed without signing in again; the diamond screen reads it when it
        // opens.
        SPHelper.setKeeperStatus("3");
        KeeperDiamondFunctionActivity diamond = PurseTest.open(KeeperDiamondFunctionActivity.class);
        assertEquals(View.VISIBLE, diamond.findViewById(R.id.text_diamond_success).getVisibility());
        assertEquals(View.GONE, diamond.findViewById(R.id.text_diamond_desc).getVisibility());
        diamond.openDiamondKeeper(null);
        // Once the level is reached, the open handler starts nothing.
        assertNull(shadowOf(diamond).getNextStartedActivity());
        RecyclerView rights = (RecyclerView) diamond.findViewById(R.id.recycle_diamond_functions);
        // The diamond rights list holds five entries, counted through the adapter.
        assertTrue(Harness.waitFor(() -> rights.getAdapter().getItemCount() == 5, 10000));
    }
}
