package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.keeper.KeeperGoldFunctionActivity;
import com.branebex.mall.keeper.view.ActiveUserDialog;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shopkeeper tab: the sign-up form of a user with no inviter, the member, the shopkeeper levels. */
@RunWith(RobolectricTestRunner.class)
public class KeeperTabTest {

    private static MainActivity keeperTab() {
        MainActivity activity = MainScreens.open();
        MainScreens.tapTab(activity, 2);
        return activity;
    }

    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** A new user with no inviter sees the shop's shopkeepers, enters one's invite code and becomes a member. */
    @Test
    public void newUserBindsAnInviter() {
        MainScreens.signUpAndIn("13666000001", "");
        MainActivity activity = keeperTab();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.recycler_keeper), "KM8A2F"), 8000));
        assertTrue(shown(activity, R.id.layout_keeper_be));

        ((EditText) activity.findViewById(R.id.edit_invite_code)).setText("KM8A2F");
        activity.findViewById(R.id.btn_open).performClick();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActiveUserDialog, 8000));
        // The toast tells the new member's place among the inviter's fans: the first.
        assertTrue(Harness.toast().contains("你是第1位加入的小伙伴"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_close).performClick();
        // Reloaded from the server: now a member with an inviter, shown by name.
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.layout_keeper_common), "新人0001"), 8000));
        assertTrue(!shown(activity, R.id.layout_keeper_be) && !shown(activity, R.id.layout_keeper_gold));
    }

    /** A guest on the sign-up form picks the gold level in the shopkeeper rights choice and sees that level's rights. */
    @Test
    public void guestOpensTheGoldRights() {
        Harness.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("index", 2));
        MainActivity activity = controller.get();
        Harness.waitFor(() -> false, 1000);
        activity.findViewById(R.id.layout_keeper_function).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeeperGoldFunctionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An empty or unknown invite code is refused with the reason. */
    @Test
    public void badInviteCodeIsRefused() {
        MainScreens.signUpAndIn("13666000002", "");
        MainActivity activity = keeperTab();
        Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.recycler_keeper), "KM8A2F"), 8000);
        activity.findViewById(R.id.btn_open).performClick();
        assertEquals("请输入邀请码", Harness.toast());
        ((EditText) activity.findViewById(R.id.edit_invite_code)).setText("KZZZZZ");
        activity.findViewById(R.id.btn_open).performClick();
        assertTrue(Harness.waitFor(() -> "邀请码无效".equals(Harness.toast()), 8000));
        assertTrue(shown(activity, R.id.layout_keeper_be));
    }

    /** A guest who reaches the tab through a link sees only the sign-up form. */
    @Test
    public void guestSeesTheForm() {
        Harness.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("index", 2));
        MainActivity activity = controller.get();
        Harness.waitFor(() -> false, 1000);
        assertTrue(shown(activity, R.id.layout_keeper_be));
        assertTrue(!shown(activity, R.id.layout_keeper_common) && !shown(activity, R.id.layout_keeper_gold));
    }

    /** A shopkeeper sees the shopkeeper's page of their level: gold for level 1, diamond above. */
    @Test
    public void shopkeeperSeesTheirLevel() {
        Harness.server();
        Harness.signIn("13900000001");
        MainActivity gold = keeperTab();
        assertTrue(Harness.waitFor(() -> shown(gold, R.id.rl_gold), 8000));
        assertTrue(Harness.shows(gold.findViewById(R.id.rl_gold), "金牌会员"));
        assertTrue(Harness.shows(gold.findViewById(R.id.rl_gold), "小美"));
        assertTrue(!shown(gold, R.id.rl_diamond) && !shown(gold, R.id.layout_keeper_be));

        Harness.signIn("13900000002");
        MainActivity diamond = keeperTab();
        assertTrue(Harness.waitFor(() -> shown(diamond, R.id.rl_diamond), 8000));
        assertTrue(Harness.shows(diamond.findViewById(R.id.rl_diamond), "星钻会员"));
        assertTrue(!shown(diamond, R.id.rl_gold));
    }
}
