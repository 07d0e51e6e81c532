/*
 * Robolectric tests of the goods detail screen against the harness server, checking both what it
 * shows and what the server holds after each tap. open starts the screen for a goods id and waits
 * for its name. addToCart taps add-to-cart, picks an SKU in the dialog and confirms. Cart,
 * favourite and coin state are read back through Browsing's API helpers. Most tests sign in a
 * fixed mobile number; the coin test instead creates a user with 0 coins, and the guest test sets
 * auth_type to 0.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShowGoodsImageActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods detail screen: what it shows of the server's goods, and adding a chosen SKU to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /** Opens the detail of goods id as UrlJumpUtils does for a goods link, and waits for its name. */
    static GoodsNewActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewActivity.class);
        intent.putExtra("goods_id", id);
        intent.putExtra("client_position", "57");
        GoodsNewActivity activity = Robolectric.buildActivity(GoodsNewActivity.class, intent).setup().get();
        // The name showing is the sign that the detail has loaded, bounded at 10000 ms.
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.getWindow().getDecorView(), name), 10000));
        return activity;
    }

    /** Taps "add to cart", picks the SKU named attr in the dialog and confirms. */
    static void addToCart(GoodsNewActivity activity, String attr) {
        activity.findViewById(R.id.tv_add_cart).performClick();
        // The SKU dialog is found as the shown dialog that holds okView; the assertion fails if no
        // such dialog opened.
        Dialog dialog = Browsing.shownDialogWith(R.id.okView);
        assertNotNull(dialog);
        // The SKU is chosen by its visible attribute text inside the attribute view.
        Harness.find(dialog.findViewById(R.id.attributeView), attr).performClick();
        dialog.findViewById(R.id.okView).performClick();
    }

    @Test
    public void showsTheGoodsAndAddsTheChosenSkuToTheServersCart() {
        Harness.server();
        Harness.signIn("13900000002");
        // The count is read first because the signed-in user's cart may already hold this SKU, so
        // the check below is relative to it.
        int before = Browsing.cartCount("13900000002", "10102");
        GoodsNewActivity activity = open("101", "高山红富士苹果");
        View root = activity.getWindow().getDecorView();
        // Both prices come from the server's record for goods 101.
        assertTrue(Harness.shows(root, "39.90"));
        assertTrue(Harness.shows(root, "¥59.00"));

        addToCart(activity, "5kg装");
        assertTrue(Harness.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // One piece was added, so the server's count for SKU 10102 must rise by exactly 1.
        assertEquals(before + 1, Browsing.cartCount("13900000002", "10102"));
        // The badge of the cart counts what the server's cart now holds.
        TextView badge = (TextView) root.findViewById(R.id.badgeView);
        // Each poll compares the badge with the server's current total, so the check passes once
        // the two agree.
        assertTrue(Harness.waitFor(() -> badge.getText().toString().equals(String.valueOf(Browsing.cartTotal("13900000002"))), 5000));
    }

    /** A collected goods shows as collected when reopened, and a tap there takes it out of the favourites. */
    @Test
    public void aCollectedGoodsShowsAsCollectedWhenReopened() {
        Harness.server();
        Harness.signIn("13900000002");
        String favourites = "/v2.3/user_goods?access_token=" + Browsing.token("13900000002");
        // This first instance is used only to tap collect; the state is then read from a new
        // instance.
        open("202", "纯棉四件套").findViewById(R.id.collectionView).performClick();
        // Polls the favourites JSON as text until it holds the goods id written as a string.
        assertTrue(Harness.waitFor(() -> Browsing.get(favourites).toString().contains("\"goods_id\":\"202\""), 10000));
        // A fresh screen for the same goods must load the collected state from the server.
        TextView collect = (TextView) open("202", "纯棉四件套").findViewById(R.id.collectionView);
        assertEquals("已收藏", collect.getText().toString());
        collect.performClick();
        // Tapping collect again must remove the goods from the server's favourites.
        assertTrue(Harness.waitFor(() -> !Browsing.get(favourites).toString().contains("\"goods_id\":\"202\""), 10000));
    }

    @Test
    public void anSkuOutOfStockIsRefusedAndTheRefusalShown() {
        Harness.server();
        Harness.signIn("13900000002");
        GoodsNewActivity activity = open("103", "云南小粒咖啡豆");
        addToCart(activity, "深度烘焙 250g");
        assertTrue(Harness.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused SKU 10302 must not reach the cart at all.
        assertEquals(0, Browsing.cartCount("13900000002", "10302"));
    }

    /** A goods priced in share coins shows a user without coins the shortfall, and its SKU can't be confirmed. */
    @Test
    public void aCoinPricedGoodsCannotBeChosenWithoutTheCoins() {
        // The user has 0 coins, and the shortfall text expected below is 20.
        Harness.newUser("13655020001", 0);
        GoodsNewActivity activity = open("203", "陶瓷香薰蜡烛");
        // The buy button opens the same SKU dialog.
        activity.findViewById(R.id.tv_buy).performClick();
        Dialog dialog = Browsing.shownDialogWith(R.id.okView);
        assertTrue(Harness.shows(dialog.getWindow().getDecorView(), "您有0个分享币，还差20个"));
        Harness.find(dialog.findViewById(R.id.attributeView), "白茶香").performClick();
        // The confirm view stays disabled even after an SKU has been picked.
        assertFalse(dialog.findViewById(R.id.okView).isEnabled());
    }

    @Test
    public void thePictureOfTheSkuDialogOpensTheGoodsPictures() {
        Harness.server();
        Harness.signIn("13900000002");
        GoodsNewActivity activity = open("302", "保湿修护面霜");
        activity.findViewById(R.id.tv_add_cart).performClick();
        Browsing.shownDialogWith(R.id.okView).findViewById(R.id.goodsImage).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowGoodsImageActivity.class.getName(), images.getComponent().getClassName());
        ShowGoodsImageActivity viewer = Robolectric.buildActivity(ShowGoodsImageActivity.class, images).setup().get();
        // The goods has one picture, so the viewer shows page 1 of 1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.pageInfoView)).getText().toString());
        // The first image passed on must end with this goods' image path.
        assertTrue(images.getStringArrayListExtra("images").get(0).endsWith("/img/goods/302.png"));
    }

    @Test
    public void aGuestIsSentToSignInInsteadOfTheSkuDialog() {
        Harness.server();
        // auth_type 0 makes the user a guest, so add-to-cart must start the sign-in screen and
        // open no SKU dialog.
        SPHelper.setIntValue("auth_type", 0);
        GoodsNewActivity activity = open("201", "北欧实木边几");
        activity.findViewById(R.id.tv_add_cart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginMainJikeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Browsing.shownDialogWith(R.id.okView));
    }

    @Test
    public void aPhoneLinkInTheDetailPageDoesNotCrashTheScreen() {
        Harness.server();
        Harness.signIn("13900000002");
        GoodsNewActivity activity = open("101", "高山红富士苹果");
        WebView page = (WebView) activity.findViewById(R.id.goodsWebView);
        // Calls the page's WebViewClient directly with a tel: link. A return of true means the
        // client handles the link itself instead of the WebView loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
    }
}
