package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.HongBaoActivity;
import com.branebex.mall.HongBaoDetilActivity;
import com.branebex.mall.R;
import com.branebex.mall.WalletActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.GetHongBaoUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.DonateDialog;
import com.branebex.mall.widget.GiveFriendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HongBaoTest {

    /** The detail screen as a /profit/, /balance/ or /coupon/ link opens it. */
    static HongBaoDetilActivity openDetail(String id, String kind) {
        // The id and kind extras stand in for what a link passes; in the tests below kind decides
        // the panel, ll_fangli for profit and balance and ll_quan for coupon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HongBaoDetilActivity.class)
                .putExtra("id", id).putExtra("kind", kind);
        // setup() carries the screen through create, start and resume, so its request has been
        // sent before the screen is returned.
        return Robolectric.buildActivity(HongBaoDetilActivity.class, intent).setup().get();
    }

    /** Gives the user a red packet, signs the user in, receives the packet as the app does and opens its detail; answers the panel with that id once it shows. */
    private static View receivedPacket(String mobile, String kind, String amount, String title, int panelId) {
        String id = Money.state().redPacket(mobile, kind, amount, title);
        Money.signIn(mobile);
        // The packet is received through the same endpoint the app calls, before the detail opens,
        // so the detail sees a packet that has already been received.
        Money.post("/v2/user/get_bonus_message", "access_token", SPHelper.getAccess_token(), "id", id, "status", "0");
        View panel = openDetail(id, kind).findViewById(panelId);
        // The panel only becomes visible once the server reply is handled; the wait runs the
        // looper for up to 10 seconds.
        assertTrue(Harness.waitFor(() -> panel.getVisibility() == View.VISIBLE, 10000));
        return panel;
    }

    private static String summary() {
        // The token goes in the query of a raw GET; callers search the JSON body for a
        // "total_amount" substring rather than parsing it.
        return Money.get("/v2/wallet/summary?access_token=" + SPHelper.getAccess_token());
    }

    /** The red packets waiting for the user open the packet screen; opening one shows its money, which goes into the profit. */
    @Test
    public void redPacketsListAndOpen() {
        String mobile = Money.newUser("红包用户", null);
        Money.state().redPacket(mobile, "coupon", "10", "满100减10券");
        Money.state().redPacket(mobile, "profit", "5", "新人红包");
        Money.signIn(mobile);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GetHongBaoUtils.getHongBaoList(from, false);
        // The packet screen is started only after the list reply comes back, so the test polls the
        // shadow until an Intent appears.
        assertTrue(Harness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent list = shadowOf(from).getNextStartedActivity();
        // Both seeded packets are listed. The title at index 0 is the profit packet, which was
        // seeded second, so list order does not follow seeding order.
        assertEquals(2, list.getStringArrayListExtra("messageIds").size());
        assertEquals("新人红包", list.getStringArrayListExtra("messageTitles").get(0));

        // The list Intent is passed on unchanged, so the packet screen receives the ids and titles
        // it carries.
        HongBaoActivity packets = Robolectric.buildActivity(HongBaoActivity.class, list).setup().get();
        View front = packets.findViewById(R.id.hongbao);
        assertEquals("新人红包", ((TextView) front.findViewById(R.id.tv_hongbao_type)).getText().toString());
        front.findViewById(R.id.iv_open).performClick();
        View detail = packets.findViewById(R.id.ll_hongbao_detil);
        assertTrue(Harness.waitFor(() -> detail.getVisibility() == View.VISIBLE, 10000));
        assertEquals("¥5.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        // The body is passed as the failure message so a mismatch prints it; the amount "5"
        // reaches the summary as "5.00".
        assertTrue(summary(), summary().contains("\"total_amount\":\"5.00\""));
    }

    /** A packet's detail shows its money; donating it takes it out of the profit. */
    @Test
    public void redPacketDetailAndDonation() {
        String mobile = Money.newUser("捐赠用户", null);
        View panel = receivedPacket(mobile, "profit", "8.8", "分享奖励", R.id.ll_fangli);
        // The amount "8.8" is shown with two decimals, as "¥8.80".
        assertEquals("¥8.80", ((TextView) panel.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("分享奖励", ((TextView) panel.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(summary().contains("\"total_amount\":\"8.80\""));

        panel.findViewById(R.id.donate_btn).performClick();
        Dialog donate = ShadowDialog.getLatestDialog();
        assertTrue(donate instanceof DonateDialog);
        // The dialog's button is located by its visible label within the dialog window's decor
        // view, since it is not part of the activity's layout.
        Harness.find(donate.getWindow().getDecorView(), "捐赠").performClick();
        assertTrue(Harness.waitFor(() -> "捐赠成功，感谢你的爱心".equals(Harness.toast()), 10000));
        // Donating takes the profit from 8.80 back down to 0.00.
        assertTrue(summary().contains("\"total_amount\":\"0.00\""));
    }

    /** A coupon can be given to a friend by mobile, who then has it; a number of no user is refused. */
    @Test
    public void couponGoesToAFriendButNotToAnUnknownNumber() {
        String friend = Money.newUser("好友", null);
        String mobile = Money.newUser("送券用户", null);
        View panel = receivedPacket(mobile, "coupon", "20", "满200减20券", R.id.ll_quan);
        assertEquals("20.00元券", ((TextView) panel.findViewById(R.id.tv_price)).getText().toString());

        panel.findViewById(R.id.give_btn).performClick();
        Dialog give = ShadowDialog.getLatestDialog();
        assertTrue(give instanceof GiveFriendDialog);
        ((EditText) give.findViewById(R.id.et_number)).setText("13012345678");
        give.findViewById(R.id.tellView).performClick();
        assertTrue(Harness.waitFor(() -> "该手机号不是好友的账号".equals(Harness.toast()), 10000));
        // After the refusal the dialog stays open, so the same dialog is used for the second
        // attempt.
        assertTrue(give.isShowing());

        ((EditText) give.findViewById(R.id.et_number)).setText(friend);
        give.findViewById(R.id.tellView).performClick();
        assertTrue(Harness.waitFor(() -> "已转赠给好友".equals(Harness.toast()), 10000));
        // Index 0 of the session is the token, the same slot Harness.signIn stores as the access
        // token.
        String friendsPackets = Money.post("/v3/user/get_alert_message", "access_token", Harness.server().store().sessionOf(friend)[0]);
        assertTrue(friendsPackets, friendsPackets.contains("好友送券用户送你的红包"));
    }

    /** A balance packet goes into the wallet and cannot be given away. */
    @Test
    public void balancePacketGoesToTheWallet() {
        String mobile = Money.newUser("余额用户", null);
        View panel = receivedPacket(mobile, "balance", "6", "余额红包", R.id.ll_fangli);
        // A balance packet shares the fangli panel with profit packets but hides the donate
        // button.
        assertEquals(View.GONE, panel.findViewById(R.id.donate_btn).getVisibility());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The wallet is built without extras and reads the balance from the server; "6" is shown
        // as "6.00".
        assertTrue(Harness.waitFor(() -> "6.00".equals(KeeperWithdrawTest.text(wallet, R.id.tv_money)), 10000));
        assertTrue(Harness.waitFor(() -> Harness.shows(wallet.getWindow().getDecorView(), "红包：余额红包"), 5000));
    }
}
