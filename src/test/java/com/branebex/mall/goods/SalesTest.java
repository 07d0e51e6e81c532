/*
 * Drives the sale screens under Robolectric, mostly after Harness.server and a sign-in, and checks
 * what each screen shows and which activity it starts. The two open helpers set up an activity and
 * block until a given text appears in its window. started takes the next intent the activity
 * launched and checks its target class. Tests chain these: one screen's started intent becomes the
 * launch intent of the next screen. The coin tests make fresh users with Harness.newUser, call the
 * server's endpoints directly through Harness.call and read balances back with Browsing.coins.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branebex.mall.GoodsActivity;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.PanicBuyingActivity;
import com.branebex.mall.PanicBuyingWebViewActivity;
import com.branebex.mall.PromotionOrderWebViewActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.active.FansRankingActivity;
import com.branebex.mall.bean.PromotionGoodsFetchBaseBean;
import com.branebex.mall.home.EnterpriseInfoActivity;
import com.branebex.mall.home.HomeDemoActivity;
import com.branebex.mall.home.HomeGroupBuyActivity;
import com.branebex.mall.home.HomeLimitBuyGoodsDetailActivity;
import com.branebex.mall.home.HomeLimitTimeBuyActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.widget.PromotionDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The sale screens: rush sales, group buys, and the shop's licences and fans ranking. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    /**
     * Runs the activity through Robolectric's setup (create, start, resume) with the given intent.
     * It then fails the test unless the text appears anywhere in the decor view within 10000 ms.
     * The wait lets loads that finish after setup land before the caller inspects views.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent, String shown) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.getWindow().getDecorView(), shown), 10000));
        return activity;
    }

    /**
     * Same as above, with a bare explicit intent for the type, for screens that need no extras.
     */
    static <T extends Activity> T open(Class<T> type, String shown) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type), shown);
    }

    /** The activity started (waiting for a reply if need be), which must be of that type. */
    static Intent started(Activity activity, Class<?> type) {
        // The start may come only after a server reply, so this first waits until an intent is
        // queued. The wait's result is not asserted, so a start that never comes fails on the null
        // intent below instead.
        Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        // Peeking leaves the intent queued, while getting removes it. A second call to started
        // therefore sees the activity's following start, which the demo-page test relies on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void panicBuyingShowsTheOpenSessionAndItsGoodsGoesToTheCart() {
        Harness.server();
        Harness.signIn("13900000002");
        // The rush screen counts as loaded once the open session's goods name shows; its rush
        // price and sold count are then already there.
        PanicBuyingActivity panic = open(PanicBuyingActivity.class, "高山红富士苹果");
        View root = panic.getWindow().getDecorView();
        assertTrue(Harness.shows(root, "¥19.90"));
        assertTrue(Harness.shows(root, "0件"));

        // Tapping the goods row starts GoodsActivity. Its started intent then opens that screen,
        // which must show the goods' full price rather than the rush price.
        CategoryTest.clickable(Harness.find(root, "高山红富士苹果")).performClick();
        GoodsActivity goods = open(GoodsActivity.class, started(panic, GoodsActivity.class), "¥39.90");
        // The cart count is read from the server before adding. The check then compares against
        // whatever this shared user already had, not a fixed number.
        int before = Browsing.cartCount("13900000002", "10101");
        goods.findViewById(R.id.addCartView).performClick();
        // Adding opens a spec dialog. A spec must be picked in its attribute view before ok adds
        // the goods.
        Dialog dialog = Browsing.shownDialogWith(R.id.okView);
        Harness.find(dialog.findViewById(R.id.attributeView), "2.5kg装").performClick();
        dialog.findViewById(R.id.okView).performClick();
        assertTrue(Harness.waitFor(() -> "已加入购物车".equals(Harness.toast()), 10000));
        // Exactly one more cart entry for this user and goods after the ok tap and its toast.
        assertEquals(before + 1, Browsing.cartCount("13900000002", "10101"));
    }

    @Test
    public void aRushGoodsIsTakenOncePerUser() {
        Harness.server();
        Harness.signIn("13900000002");
        HomeLimitTimeBuyActivity list = open(HomeLimitTimeBuyActivity.class, "高山红富士苹果");
        // The take button is searched for inside the goods' own row, so the tap hits this goods
        // and not another row's button.
        View row = CategoryTest.clickable(Harness.find(list.getWindow().getDecorView(), "高山红富士苹果"));
        View take = Harness.find((View) row, "立即抢");
        take.performClick();
        // The first take opens checkout in a web view, with the rush id and goods id in the url it
        // carries.
        Intent checkout = started(list, UrlWebViewActivity.class);
        assertTrue(checkout.getStringExtra("url").contains("/checkout?rush_id=7&goods_id=101"));

        // The same button tapped again is refused with the one-per-person toast.
        take.performClick();
        assertTrue(Harness.waitFor(() -> "每人限抢一件".equals(Harness.toast()), 10000));
    }

    @Test
    public void aSoldOutRushGoodsShowsItsDetailButIsNotSold() {
        Harness.server();
        Harness.signIn("13900000002");
        HomeLimitTimeBuyActivity list = open(HomeLimitTimeBuyActivity.class, "纯棉四件套");
        CategoryTest.clickable(Harness.find(list.getWindow().getDecorView(), "纯棉四件套")).performClick();
        HomeLimitBuyGoodsDetailActivity detail = open(HomeLimitBuyGoodsDetailActivity.class,
                started(list, HomeLimitBuyGoodsDetailActivity.class), "纯棉四件套");
        // On a sold-out goods the go-buy tap gives a toast and starts nothing; the toast is read
        // at once, with no wait.
        detail.findViewById(R.id.tv_go_buy).performClick();
        assertEquals("手慢了，该商品已售罄！", Harness.toast());
    }

    private static GoodsActivity openOneYuanGoods() {
        // Opens goods 102, which has the one-yuan rush, by its id extra and waits for its price.
        return open(GoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
                .putExtra("goods_id", "102"), "¥59.00");
    }

    /** The one-yuan rush on goods 102: its dialog comes as the running rush opens, takes its coins, grabs one, and pay opens the confirm page. */
    @Test
    public void theOneYuanRushTakesItsCoinsAndItsGrabGoesOnToPay() {
        // A new user made with 3 can pay the rush's coins, whereas the next test's user made with
        // 2 cannot. The returned token is used to read the balance.
        String token = Harness.newUser("13655020002", 3);
        GoodsActivity goods = openOneYuanGoods();
        // Only a showing PromotionDialog counts; any other dialog the screen opens is skipped.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromotionDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opening the rush takes its coins with no tap, so the balance falls to zero before any
        // grab.
        assertTrue(Harness.waitFor(() -> Browsing.coins(token) == 0, 10000));
        View grab = dialog.findViewById(R.id.testButton);
        // The grab button becomes visible only later, so it is waited for before the tap.
        assertTrue(Harness.waitFor(() -> grab.getVisibility() == View.VISIBLE, 10000));
        grab.performClick();
        TextView info = (TextView) dialog.findViewById(R.id.promotion_info);
        assertTrue(Harness.waitFor(() -> "恭喜抢到五常稻花香大米".equals(info.getText().toString()), 10000));
        dialog.findViewById(R.id.promotion_pay).performClick();
        // Pay starts the promotion order page with rush id 9 and goods id 102, the same ids the
        // server calls below use.
        Intent pay = started(goods, PromotionOrderWebViewActivity.class);
        assertEquals("9", pay.getStringExtra("pro_id"));
        assertEquals("102", pay.getStringExtra("goods_id"));
    }

    @Test
    public void aUserWithTooFewCoinsIsToldSoAndGetsNoRushDialog() {
        Harness.newUser("13655020003", 2);
        GoodsActivity goods = openOneYuanGoods();
        // With too few coins, the goods page itself shows the short-coins text, and the latest
        // dialog is not the rush dialog.
        assertTrue(Harness.waitFor(() -> Harness.shows(goods.getWindow().getDecorView(), "分享币不足"), 10000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PromotionDialog);
    }

    /** The server takes coins only from a user who has them: a coin-priced order or a rush's coins are refused short, a rush takes its coins once and lets only a payer grab, once. */
    @Test
    public void coinsPayOnlyWhatTheUserHas() {
        // No screen is used: each Harness.call returns the response body, and the body is checked
        // for the message text.
        String token = Harness.newUser("13655020004", 2);
        // The pay-coins form for rush 9 on goods 102; it is sent unchanged three times below.
        String[] rush = {"access_token", token, "promotion_id", "9", "promotion_goods_id", "102"};
        String fetch = "/v2/promotion/oneyuan/9/goods/102/fetch";
        // Two of goods 203 cost more coins than the user's 20, so checkout is refused and names a
        // shortfall of 20.
        assertTrue(Harness.call("POST", "/v2.3/checkout", "access_token", token, "items[0][product_id]", "203",
                "items[0][sku_id]", "20301", "items[0][count]", "2").contains("分享币不足，还差20个"));
        // The rush needs 10 more than the 20 held, that is 30 coins.
        assertTrue(Harness.call("POST", "/v2/promotion/unicoin/update", rush).contains("分享币不足，还差10个"));
        assertTrue(Harness.call("POST", fetch, "access_token", token).contains("请先支付分享币"));
        // The refusals took nothing, so the balance is still 20.
        assertEquals(20, Browsing.coins(token));

        // Sharing an activity adds the missing coins: 20 plus 10 covers the rush's 30.
        Harness.call("POST", "/v3/share_complete", "access_token", token, "share_type", "activity");
        assertTrue(Harness.call("POST", "/v2/promotion/unicoin/update", rush).contains("已支付30个分享币"));
        // A second pay is refused as already paid and takes nothing more, so 30 minus 30 leaves
        // exactly 0.
        assertTrue(Harness.call("POST", "/v2/promotion/unicoin/update", rush).contains("本场的分享币已支付"));
        assertEquals(0, Browsing.coins(token));
        // Having paid, the first grab wins and the second is refused as one per person.
        assertTrue(Harness.call("POST", fetch, "access_token", token).contains("恭喜抢到"));
        assertTrue(Harness.call("POST", fetch, "access_token", token).contains("每人限抢一件"));
    }

    /** The rush goods page of the evening session, which has not started: its button waits for the start. */
    private static ActivityController<PanicBuyingWebViewActivity> rushGoodsPage() {
        // Rush 8 on goods 301, with the page url built on MallApp.WEB_URL_BASE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanicBuyingWebViewActivity.class)
                .putExtra("shopUrl", MallApp.WEB_URL_BASE + "/goods/detail/301").putExtra("pro_id", "8").putExtra("goodsId", "301");
        // The controller is returned rather than the activity, so a caller can drive the page
        // through to destroy.
        ActivityController<PanicBuyingWebViewActivity> page = Robolectric.buildActivity(PanicBuyingWebViewActivity.class, intent).setup();
        assertTrue(Harness.waitFor(() -> Harness.shows(page.get().getWindow().getDecorView(), "即将开抢"), 10000));
        return page;
    }

    /** Each page counts down to the start on its own, a second one opened too, and stops once closed. */
    @Test
    public void aRushGoodsPageCountsDownUntilItIsClosed() {
        Harness.server();
        Harness.signIn("13900000002");
        // The seconds view of the first page is kept, and a second page is opened while the first
        // one's countdown runs.
        ActivityController<PanicBuyingWebViewActivity> first = rushGoodsPage();
        TextView seconds = (TextView) first.get().findViewById(R.id.text_end_second);
        rushGoodsPage();
        String shown = seconds.getText().toString();
        // This condition never holds, so the call just lets 1100 ms pass. The first page's text
        // must still have changed, despite the other page counting too.
        Harness.waitFor(() -> false, 1100);
        assertNotEquals(shown, seconds.getText().toString());

        // Pausing, stopping and destroying the first page must stop its countdown. The text taken
        // at close must stay the same over 2100 ms, long enough for two changes at the rate
        // checked above.
        first.pause().stop().destroy();
        String atClose = seconds.getText().toString();
        Harness.waitFor(() -> false, 2100);
        assertEquals(atClose, seconds.getText().toString());
    }

    /** A sale that has ended shows as ended, and its button takes no tap, though stock is left. */
    @Test
    public void anEndedRushShowsAsEnded() {
        Harness.server();
        Harness.signIn("13900000002");
        PanicBuyingWebViewActivity page = rushGoodsPage().get();
        // The fetch reply is fed straight to onSuccess as if it came from the server. current_time
        // 300 is past end_time 200, so the sale is over even though 27 of its 30 remain.
        page.onSuccess(new Gson().fromJson("{'ret':0,'data':{'goods':{'promotion_total_stock':30,'promotion_rushed':3,"
                + "'promotion_remain_stock':27,'start_time':100,'end_time':200,'current_time':300}}}", PromotionGoodsFetchBaseBean.class));
        Button buy = (Button) page.findViewById(R.id.btn_free_trial_apply);
        assertEquals("抢购结束", buy.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void groupBuysShowAndOpenTheirGoods() {
        Harness.server();
        HomeGroupBuyActivity groups = open(HomeGroupBuyActivity.class, "纯棉四件套");
        View root = groups.getWindow().getDecorView();
        // The group size and the group price both come from the server's list.
        assertTrue(Harness.shows(root, "3人团"));
        assertTrue(Harness.shows(root, "229.00"));
        CategoryTest.clickable(Harness.find(root, "纯棉四件套")).performClick();
        // A group goods opens GoodsNewActivity, not GoodsActivity, with its id passed as the
        // goods_id string extra.
        assertEquals("202", started(groups, GoodsNewActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void theDemoPagesSectionsOpenTheRushAndGroupBuyLists() {
        // Needs no server: only the taps and the starts they make are checked.
        HomeDemoActivity demo = Robolectric.buildActivity(HomeDemoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeDemoActivity.class)).setup().get();
        demo.findViewById(R.id.rl_limit).performClick();
        // Because started removes each intent, the check after the second tap sees only the
        // group-buy start.
        started(demo, HomeLimitTimeBuyActivity.class);
        demo.findViewById(R.id.rl_group).performClick();
        started(demo, HomeGroupBuyActivity.class);
    }

    @Test
    public void theLicencesAndTheFansRankingShowTheServersData() {
        Harness.server();
        Harness.signIn("13900000001");
        // The two screens are opened one after the other under the same sign-in. Each waits for
        // its heading before its data lines are checked.
        EnterpriseInfoActivity licences = open(EnterpriseInfoActivity.class, "营业执照");
        assertTrue(Harness.shows(licences.getWindow().getDecorView(), "91330100MA27X0001K"));
        FansRankingActivity fans = open(FansRankingActivity.class, "按邀请的好友人数排名，每周一更新");
        assertTrue(Harness.shows(fans.getWindow().getDecorView(), "小美"));
        assertTrue(Harness.shows(fans.getWindow().getDecorView(), "阿木"));
    }
}
