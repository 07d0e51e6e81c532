package com.branebex.mall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.testing.Harness;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Opens the cart tab of MainActivity as its tab button does, and waits for the cart's rows. */
    static MainActivity openCart(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Child 3 of the tab widget is the button of the fourth tab, which these tests treat as
        // the cart.
        tabs.getTabWidget().getChildAt(3).performClick();
        // The cart's list exists only once its fragment has a view, hence the null checks before
        // the adapter; each store's header is not counted, so two goods in two stores give 2.
        assertTrue(Harness.waitFor(() -> list(main) != null && list(main).getAdapter() != null
                && list(main).getAdapter().getCount() == rows, 10000));
        return main;
    }

    static StickyListHeadersListView list(MainActivity main) {
        return (StickyListHeadersListView) main.findViewById(R.id.sticky_list_view);
    }

    /** The shown row of the cart item named name. */
    static View row(MainActivity main, String name) {
        // The wrapped list holds the item rows; children without a tv_name view are skipped.
        ViewGroup rows = list(main).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = (TextView) rows.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    /**
     * Returns the count of the first cart item with that SKU, or null when the SKU is not in the
     * cart, which is how deletions are checked.
     */
    static String count(JsonArray cart, String skuId) {
        for (JsonElement item : cart) {
            if (item.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                return item.getAsJsonObject().get("count").getAsString();
            }
        }
        return null;
    }

    @Test
    public void cartTabShowsTheServersCartByStore() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("101", "10102", 2);
        buyer.addToCart("201", "20101", 1);
        MainActivity main = openCart(2);
        View root = main.getWindow().getDecorView();
        assertTrue(Harness.shows(root, "高山红富士苹果"));
        assertTrue(Harness.shows(root, "北欧实木边几"));
        assertTrue(Harness.shows(root, "山野农场"));
        assertTrue(Harness.shows(root, "木每家居"));
        // x2 is the shown quantity of the SKU added with a count of 2.
        assertTrue(Harness.shows(root, "x2"));
    }

    @Test
    public void changingACountInEditModeChangesTheServersCart() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("102", "10201", 1);
        MainActivity main = openCart(1);
        // The first btn_edit tap enters edit mode, where btn_add raises the count from 1 to 3; the
        // second tap leaves it, after which the server cart is expected to hold 3.
        main.findViewById(R.id.btn_edit).performClick();
        row(main, "五常稻花香大米").findViewById(R.id.btn_add).performClick();
        row(main, "五常稻花香大米").findViewById(R.id.btn_add).performClick();
        main.findViewById(R.id.btn_edit).performClick();
        assertTrue(Harness.waitFor(() -> "3".equals(count(buyer.cart(), "10201")), 5000));
        assertTrue(Harness.waitFor(() -> Harness.shows(main.getWindow().getDecorView(), "x3"), 5000));
    }

    @Test
    public void deletingAnItemRemovesItFromTheServersCart() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("203", "20301", 1);
        buyer.addToCart("301", "30101", 1);
        MainActivity main = openCart(2);
        // The delete button works outside edit mode and removes only this row's item.
        row(main, "陶瓷香薰蜡烛").findViewById(R.id.btn_delete).performClick();
        assertTrue(Harness.waitFor(() -> buyer.cart().size() == 1, 5000));
        assertNull(count(buyer.cart(), "20301"));
        assertTrue(Harness.waitFor(() -> !Harness.shows(main.getWindow().getDecorView(), "陶瓷香薰蜡烛"), 5000));
        assertEquals("删除成功", Harness.toast());
    }

    @Test
    public void deletingTheSelectedItemsInEditModeRemovesThemFromTheServersCart() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("101", "10101", 1);
        buyer.addToCart("102", "10201", 1);
        buyer.addToCart("302", "30201", 1);
        MainActivity main = openCart(3);
        // Rows come newest first, grouped by store: 保湿修护面霜, then 五常稻花香大米 and 高山红富士苹果.
        row(main, "保湿修护面霜").findViewById(R.id.cart_goods_select).performClick();
        // Two of the three items are selected; the apple stays unselected and so must survive.
        row(main, "五常稻花香大米").findViewById(R.id.cart_goods_select).performClick();
        main.findViewById(R.id.btn_edit).performClick();
        // Deleting all in edit mode deletes the selected items, not the whole cart.
        main.findViewById(R.id.btn_all_delete).performClick();
        assertTrue(Harness.waitFor(() -> buyer.cart().size() == 1, 5000));
        assertEquals("1", count(buyer.cart(), "10101"));
        assertTrue(Harness.waitFor(() -> list(main).getAdapter().getCount() == 1, 5000));
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "高山红富士苹果"));
    }

    @Test
    public void checkingOutTheSelectedItemsPlacesAnOrderAStoreAndOpensItsConfirmPage() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("101", "10101", 2);
        buyer.addToCart("202", "20201", 1);
        MainActivity main = openCart(2);
        // Selecting all makes the total cover both items: two of 10101 and one of 20201.
        main.findViewById(R.id.all_select).performClick();
        assertEquals("合计:¥338.80", ((TextView) main.findViewById(R.id.tv_all_price)).getText().toString());
        // This label acts as the checkout button.
        main.findViewById(R.id.tv_select_goods_count).performClick();
        // The confirm page opens after the order call, so waits until an Intent has been recorded.
        assertTrue(Harness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlWebViewActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("url").contains("/order/confirm"));
        JsonArray orders = buyer.orders();
        // The two goods come from different stores, so checkout places one order per store, each
        // with status 0, and empties the cart.
        assertEquals(2, orders.size());
        assertEquals("0", orders.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(0, buyer.cart().size());
    }

    @Test
    public void anEmptyCartShowsTheRecommendedGoods() {
        Buyer.signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // A header, then the eight goods of the shop.
        assertTrue(Harness.waitFor(() -> main.findViewById(R.id.empty_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.empty_recyclerview)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.empty_recyclerview)).getAdapter().getItemCount() == 9, 10000));
        assertTrue(Harness.waitFor(() -> Harness.shows(main.findViewById(R.id.empty_recyclerview), "高山红富士苹果"), 5000));
        // With nothing in the cart the bottom bar with totals and checkout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void checkingOutWithNothingSelectedAsksForGoodsAndPlacesNoOrder() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("301", "30101", 1);
        MainActivity main = openCart(1);
        main.findViewById(R.id.tv_select_goods_count).performClick();
        // Pauses 300 ms so the toast and any request have had time to happen before the checks.
        Harness.waitFor(() -> false, 300);
        assertEquals(main.getString(R.string.str_no_check_cart_item), Harness.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, buyer.orders().size());
    }

    @Test
    public void aCountAboveTheStockIsRefusedAndTheCartKeepsItsCount() {
        Buyer buyer = Buyer.signUp();
        buyer.addToCart("201", "20102", 1);
        MainActivity main = openCart(1);
        main.findViewById(R.id.btn_edit).performClick();
        ((TextView) row(main, "北欧实木边几").findViewById(R.id.et_goods_count)).setText("11");
        main.findViewById(R.id.btn_edit).performClick();
        assertTrue(Harness.waitFor(() -> "库存不足".equals(Harness.toast()), 5000));
        // The refused count leaves the server at 1 and the row still shows x1.
        assertEquals("1", count(buyer.cart(), "20102"));
        assertTrue(Harness.shows(main.getWindow().getDecorView(), "x1"));
    }
}
