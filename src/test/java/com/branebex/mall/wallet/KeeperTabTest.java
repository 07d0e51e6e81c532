package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperDiamondFunctionActivity;
import com.branebex.mall.keeper.KeeperFansActivity;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.KeeperInviteActivity;
import com.branebex.mall.keeper.KeeperOrderActivity;
import com.branebex.mall.keeper.OpenDiamondGiftActivity;
import com.branebex.mall.keeper.OpenGoldGiftActivity;
import com.branebex.mall.keeper.fragment.KeeperCommonFragment;
import com.branebex.mall.keeper.fragment.KeeperDiamondFragment;
import com.branebex.mall.keeper.fragment.KeeperGoldFragment;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shopkeeper tab's pages of a gold and a diamond shopkeeper, and of a user who is none yet. */
@RunWith(RobolectricTestRunner.class)
public class KeeperTabTest {

    /** Shows the page in an activity, as the main screen's tab does. */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static String started(FragmentActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The gold page shows the shopkeeper and their invite code; the invite entry opens the invite screen with that code. */
    @Test
    public void goldPageShowsKeeperAndInviteScreenShowsTheCode() {
        Harness.signIn("13900000001");
        FragmentActivity tab = host(new KeeperGoldFragment());
        View root = tab.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "邀请码：KM8A2F"), 10000));
        assertTrue(Harness.shows(root, "小美"));
        root.findViewById(R.id.layout_invite).performClick();
        Intent invite = shadowOf(tab).getNextStartedActivity();
        assertEquals(KeeperInviteActivity.class.getName(), invite.getComponent().getClassName());
        KeeperInviteActivity screen = Robolectric.buildActivity(KeeperInviteActivity.class, invite).setup().get();
        assertEquals("KM8A2F", ((TextView) screen.findViewById(R.id.text_keeper_code)).getText().toString());
    }

    /** The diamond page of a top-level shopkeeper shows no next level; its entries open the fans, orders and rights. */
    @Test
    public void diamondPageShowsKeeperAndOpensItsScreens() {
        Harness.signIn("13900000002");
        FragmentActivity tab = host(new KeeperDiamondFragment());
        View root = tab.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "邀请码：KM3C7D"), 10000));
        assertTrue(Harness.shows(root, "阿木"));
        assertEquals(View.GONE, root.findViewById(R.id.layout_exp).getVisibility());
        root.findViewById(R.id.layout_keeper_fans).performClick();
        Intent fans = shadowOf(tab).getNextStartedActivity();
        assertEquals(KeeperFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("KM3C7D", fans.getStringExtra("keeper_code"));
        root.findViewById(R.id.layout_keeper_order_list).performClick();
        assertEquals(KeeperOrderActivity.class.getName(), started(tab));
        root.findViewById(R.id.layout_gold_right).performClick();
        assertEquals(KeeperDiamondFunctionActivity.class.getName(), started(tab));
    }

    /** The page of a user who is no shopkeeper yet leads to each level's rights and gifts. */
    @Test
    public void commonPageLeadsToRightsAndGifts() {
        FragmentActivity tab = host(new KeeperCommonFragment());
        View root = tab.getWindow().getDecorView();
        root.findViewById(R.id.text_gold_welfare).performClick();
        assertEquals(KeeperGoldFunctionActivity.class.getName(), started(tab));
        root.findViewById(R.id.text_gold_open_gift).performClick();
        assertEquals(OpenGoldGiftActivity.class.getName(), started(tab));
        root.findViewById(R.id.text_diamond_welfare).performClick();
        assertEquals(KeeperDiamondFunctionActivity.class.getName(), started(tab));
        root.findViewById(R.id.text_diamond_open_gift).performClick();
        assertEquals(OpenDiamondGiftActivity.class.getName(), started(tab));
    }
}
