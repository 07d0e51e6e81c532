/*
 * Robolectric tests of the order list and the actions on its rows, each driving the app against
 * the harness server and reading the order back through the buyer's API. The helpers open the
 * list, optionally filtered by status, and wait for it to settle; pay the single unpaid order
 * through the payment sheet; and read an order's status string. Each test first moves its order
 * into the state it checks, either directly in the store or through the buyer's API, and only then
 * opens the screen.
 */
package com.branebex.mall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.branebex.mall.CommentGoodsActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.PromotionOrderWebViewActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Opens the order list as the personal centre's order menu does (UrlJumpUtils: status and title). */
    static OrderActivity openOrders(String status, String title) {
        // When status is null both extras are left off, which gives the unfiltered list of all
        // orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        if (status != null) {
            intent.putExtra("status", status).putExtra("title", title);
        }
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.orderRecyclerView);
        // The load has answered once the list has an adapter or the empty view shows. If neither
        // happens within 5000 ms, the assertion fails.
        assertTrue(Harness.waitFor(() -> ((android.support.v7.widget.RecyclerView) list).getAdapter() != null
                || activity.findViewById(R.id.layout_no_order).getVisibility() == View.VISIBLE, 5000));
        // This condition never holds and the result is ignored, so the call only gives the screen
        // up to 100 ms more after loading before the caller inspects it.
        Harness.waitFor(() -> false, 100);
        return activity;
    }

    /** Pays the one unpaid order from the list by the payment sheet's method at that place (0 Alipay, 1 WeChat). */
    static OrderActivity payTheUnpaidOrder(int method) {
        OrderActivity orders = openOrders("0", "待付款");
        // With the "0" filter the buyer's one unpaid order is the only row, so this finds that
        // row's pay button.
        orders.findViewById(R.id.pay_oder).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.pay_kind_view);
        ((ViewGroup) sheet).getChildAt(method).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_pay).performClick();
        return orders;
    }

    static String status(Buyer buyer, String id) {
        JsonObject order = buyer.order(id);
        // Returns null once the buyer's API no longer returns the order. Otherwise it returns the
        // status as a string, such as "0" for an order that was just placed.
        return order == null ? null : order.get("status").getAsString();
    }

    @Test
    public void theOrderListShowsAPlacedOrderUnpaid() {
        Buyer buyer = Buyer.signUp();
        // Places SKU 10102 with a count of 2; the row must show that SKU's attribute text as well
        // as the goods and shop names.
        buyer.order("101", "10102", 2);
        OrderActivity orders = openOrders("0", "待付款");
        View root = orders.getWindow().getDecorView();
        assertTrue(Harness.shows(root, "高山红富士苹果"));
        assertTrue(Harness.shows(root, "5kg装"));
        assertTrue(Harness.shows(root, "山野农场"));
        assertTrue(Harness.shows(root, "待付款"));
        // The visible pay button is the check that the row is offered for payment.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.pay_oder).getVisibility());
    }

    @Test
    public void cancellingAnUnpaidOrderCancelsItOnTheServer() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("201", "20101", 1);
        // Opened unfiltered so that the row stays listed after it turns cancelled, which is where
        // the delete button is checked.
        OrderActivity orders = openOrders(null, null);
        orders.findViewById(R.id.cancle_order).performClick();
        // Polls the server until the order's status becomes "5", the state that the row then shows
        // as cancelled.
        assertTrue(Harness.waitFor(() -> "5".equals(status(buyer, id)), 5000));
        assertTrue(Harness.waitFor(() -> Harness.shows(orders.getWindow().getDecorView(), "已取消"), 5000));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.delete_order).getVisibility());
    }

    @Test
    public void payingWithAlipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("302", "30201", 1);
        OrderActivity orders = payTheUnpaidOrder(0);
        // The Alipay path ends in the failure toast. The status stays "0", the row still reads as
        // unpaid, and no other screen is started.
        assertTrue(Harness.waitFor(() -> "支付失败".equals(Harness.toast()), 5000));
        assertEquals("0", status(buyer, id));
        assertTrue(Harness.shows(orders.getWindow().getDecorView(), "待付款"));
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void payingWithWeChatEndsCancelledAndTheOrderStaysUnpaid() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("302", "30201", 1);
        OrderActivity orders = payTheUnpaidOrder(1);
        // Waiting on peek leaves the intent in the queue, so the next line can still take it.
        assertTrue(Harness.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 5000));
        Intent answer = shadowOf(orders).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry screen built from that intent must finish straight after setup. The list then
        // shows the cancellation toast and the order stays at "0".
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        assertTrue(Harness.waitFor(() -> "支付取消".equals(Harness.toast()), 5000));
        assertEquals("0", status(buyer, id));
    }

    @Test
    public void confirmingReceiptOfAShippedOrderReceivesItAndOpensItsCommentPage() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("202", "20202", 1);
        // The store is set straight to status 2, the state the "2" filter below lists.
        Harness.server().store().orderStatus(id, 2);
        OrderActivity orders = openOrders("2", "待收货");
        assertTrue(Harness.shows(orders.getWindow().getDecorView(), "待收货"));
        orders.findViewById(R.id.confrim_accept).performClick();
        // Confirming receipt moves the order to "4" on the server, and the comment screen for that
        // order is then started.
        assertTrue(Harness.waitFor(() -> "4".equals(status(buyer, id)), 5000));
        assertTrue(Harness.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 5000));
        Intent comment = shadowOf(orders).getNextStartedActivity();
        assertEquals(CommentGoodsActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen gets the order's id in "orderId", the same extra CommentTest opens it
        // with.
        assertEquals(id, comment.getStringExtra("orderId"));
    }

    @Test
    public void deletingACancelledOrderRemovesItFromTheServersList() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("102", "10201", 1);
        // The order is cancelled through the API so that its row opens with a delete button.
        buyer.api("POST", "/v3/order/cancell/" + id);
        OrderActivity orders = openOrders(null, null);
        orders.findViewById(R.id.delete_order).performClick();
        // An empty order list from the API shows the deletion reached the server; after that the
        // empty view must replace the list.
        assertTrue(Harness.waitFor(() -> buyer.orders().size() == 0, 5000));
        assertTrue(Harness.waitFor(() -> orders.findViewById(R.id.layout_no_order).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void buyingAFinishedOrderAgainPutsItsGoodsInTheCartAndOpensTheCart() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("301", "30101", 2);
        Harness.server().store().orderStatus(id, 2);
        // Shipped in the store, then accepted and commented on through the API, in that order, so
        // the list shows the order as finished.
        buyer.api("POST", "/v3/order/accept/" + id);
        // The comments field is a JSON array sent as a string, with one entry per goods id.
        buyer.api("POST", "/v2.3/comment/create", "order_id", id, "goods_rating", "5", "shipments_rating", "5",
                "logistics_rating", "5", "comments", "[{\"goods_id\":301,\"content\":\"好用\",\"images\":[]}]");
        OrderActivity orders = openOrders(null, null);
        assertTrue(Harness.shows(orders.getWindow().getDecorView(), "已完成"));
        orders.findViewById(R.id.buy_again).performClick();
        assertTrue(Harness.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 5000));
        Intent cart = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        // Buying again opens MainActivity with "index" 3, which this test treats as the cart tab.
        assertEquals(3, cart.getIntExtra("index", 0));
        assertEquals(1, buyer.cart().size());
        // The cart holds exactly one item, and its id must be the first entry of the "ids" extra.
        assertEquals(buyer.cart().get(0).getAsJsonObject().get("id").getAsString(), cart.getStringArrayExtra("ids")[0]);
    }

    @Test
    public void theStatusFilterListsOnlyThatStatusAndAnEmptyListSaysSo() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("103", "10301", 1);
        // The only order is cancelled first, so the "0" filter finds nothing while the unfiltered
        // list still shows the order.
        buyer.api("POST", "/v3/order/cancell/" + id);
        OrderActivity unpaid = openOrders("0", "待付款");
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.layout_no_order).getVisibility());
        OrderActivity all = openOrders(null, null);
        assertTrue(Harness.shows(all.getWindow().getDecorView(), "云南小粒咖啡豆"));
    }

    @Test
    public void theRushOrderScreenLoadsTheConfirmPageSignedIn() {
        Buyer buyer = Buyer.signUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionOrderWebViewActivity.class)
                .putExtra("goods_id", "12").putExtra("pro_id", "3").putExtra("title", "确认订单").putExtra("source", "app_rush_goods");
        PromotionOrderWebViewActivity confirm = Robolectric.buildActivity(PromotionOrderWebViewActivity.class, intent).setup().get();
        WebView page = (WebView) confirm.findViewById(R.id.base_webview);
        // The page loads the rush confirm path under the web base URL and sends the buyer's token
        // in the "access-token" header.
        assertEquals(ApiDefine.WEB_URL_BASE + "/order/confirm_rush", shadowOf(page).getLastLoadedUrl());
        assertEquals(buyer.token, shadowOf(page).getLastAdditionalHttpHeaders().get("access-token"));
        // The screen title comes from the "title" extra.
        assertEquals("确认订单", confirm.getTitle().toString());
    }
}
