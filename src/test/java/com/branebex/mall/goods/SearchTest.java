/*
 * Drives the search screen and its results screen under Robolectric. openSearch and openResults
 * set up the server and Browsing.device, then open a screen. results builds the results screen
 * from the intent the search screen started. shown reads the goods titles bound in one results
 * tab's fragment, and shows compares them in order with an expected list. Results load after the
 * screen opens, so the tests wait on that comparison.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.ProductListActivity;
import com.branebex.mall.R;
import com.branebex.mall.SearchActivity;
import com.branebex.mall.SearchGoodsAndStoreActivity;
import com.branebex.mall.fragment.SearchGoodsFragment;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searching: the search screen (hot words, hints, history) and the results with their tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Opens the search screen as the home search bar does, and waits for the server's hot words. */
    static SearchActivity openSearch() {
        // Both setups come before the screen is built, since it asks the server for hot words
        // while opening.
        Harness.server();
        Browsing.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.hotWrodsView), "四件套"), 10000));
        return activity;
    }

    /** The results screen that the search screen started. */
    static SearchGoodsAndStoreActivity results(SearchActivity search, String keyword) {
        // Unlike SalesTest.started this does not wait, so the start must already be queued;
        // getting it removes it from the queue.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchGoodsAndStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("keyword"));
        // The results screen is built from that same intent, so its extras are exactly those the
        // search screen set.
        return Robolectric.buildActivity(SearchGoodsAndStoreActivity.class, next).setup().get();
    }

    /**
     * Opens results directly with the given extras. A null searchType or storeId is put as a null
     * extra.
     */
    static SearchGoodsAndStoreActivity openResults(String keyword, String searchType, String storeId) {
        Harness.server();
        Browsing.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsAndStoreActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType", searchType);
        intent.putExtra("storeId", storeId);
        return Robolectric.buildActivity(SearchGoodsAndStoreActivity.class, intent).setup().get();
    }

    /** The goods names that results page position shows, in order. */
    static List<String> shown(SearchGoodsAndStoreActivity activity, int position) {
        List<String> names = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each tab's results live in its own SearchGoodsFragment, told apart by its position
            // argument. Only those with a built view are read.
            if (f instanceof SearchGoodsFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    // Only rows that are laid out have a holder; rows off screen are skipped, so
                    // the list holds bound titles only.
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    View title = holder == null ? null : holder.itemView.findViewById(R.id.text_product_title);
                    // Rows without a title view add nothing to the list.
                    if (title != null) {
                        names.add(((TextView) title).getText().toString());
                    }
                }
            }
        }
        return names;
    }

    static boolean shows(SearchGoodsAndStoreActivity activity, int position, String... names) {
        // Equal only when the shown titles match the names one for one and in the same order.
        return shown(activity, position).equals(Arrays.asList(names));
    }

    @Test
    public void typingShowsTheServersHintsAndSearchOpensTheResults() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.searchEditText)).setText("四件");
        // Typing part of a word fills the may-be list from the server with the goods that match
        // it.
        assertTrue(Harness.waitFor(() -> Harness.shows(search.findViewById(R.id.rc_search_maybe), "纯棉四件套"), 10000));
        // With text typed, the tv_cancel tap starts the results for that text.
        search.findViewById(R.id.tv_cancel).performClick();
        SearchGoodsAndStoreActivity results = results(search, "四件");
        assertTrue(Harness.waitFor(() -> shows(results, 0, "纯棉四件套"), 10000));
    }

    /** The soft keyboard's search key, which comes with no key event, searches what was typed. */
    @Test
    public void theKeyboardsSearchKeyOpensTheResults() {
        SearchActivity search = openSearch();
        EditText box = (EditText) search.findViewById(R.id.searchEditText);
        box.setText("四件");
        // Called on the box directly, as the keyboard would, so the editor action listener runs
        // with no key event.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsAndStoreActivity results = results(search, "四件");
        assertTrue(Harness.waitFor(() -> shows(results, 0, "纯棉四件套"), 10000));
    }

    @Test
    public void anEmptyBoxSearchesTheDefaultWordAndAFoundWordJoinsTheHistory() {
        SearchActivity search = openSearch();
        // With nothing typed, the same tap searches the default word, which is the keyword the
        // results screen must receive.
        search.findViewById(R.id.tv_cancel).performClick();
        SearchGoodsAndStoreActivity results = results(search, "苹果");
        assertTrue(Harness.waitFor(() -> shows(results, 0, "高山红富士苹果"), 10000));
        // The results page tells the search screen, which keeps the word in its history.
        assertTrue(Harness.waitFor(() -> Harness.shows(search.findViewById(R.id.historyWrodsView), "苹果"), 5000));
        // A fresh search screen reads the word back, so the history outlives the first screen.
        SearchActivity again = openSearch();
        assertTrue(Harness.shows(again.findViewById(R.id.historyWrodsView), "苹果"));
    }

    @Test
    public void thePriceTabSortsUpAndATapMoreSortsDown() {
        SearchGoodsAndStoreActivity results = openResults("家居", null, null);
        // Position 0 holds the default order.
        assertTrue(Harness.waitFor(() -> shows(results, 0, "北欧实木边几", "纯棉四件套", "陶瓷香薰蜡烛"), 10000));
        results.findViewById(R.id.tab_price).performClick();
        // The first price tap fills position 2, sorted by price from lowest to highest.
        assertTrue(Harness.waitFor(() -> shows(results, 2, "陶瓷香薰蜡烛", "北欧实木边几", "纯棉四件套"), 10000));
        results.findViewById(R.id.tab_price).performClick();
        // A second tap fills position 3 in the reverse order; each sort keeps its own fragment.
        assertTrue(Harness.waitFor(() -> shows(results, 3, "纯棉四件套", "北欧实木边几", "陶瓷香薰蜡烛"), 10000));
    }

    @Test
    public void aSearchInAStoreFindsOnlyThatStoresGoodsAndHasNoStoreTab() {
        // searchType 99 with store id 2 limits the search to that store, so only its goods come
        // back.
        SearchGoodsAndStoreActivity results = openResults("香", "99", "2");
        assertTrue(Harness.waitFor(() -> shows(results, 0, "陶瓷香薰蜡烛"), 10000));
        assertEquals(View.GONE, results.findViewById(R.id.tab_store).getVisibility());
    }

    @Test
    public void theProductListShowsTheGoodsOfAKeyword() {
        Harness.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("keyword", "面");
        // SalesTest.open waits for the first matching goods name, after which a second match must
        // already be shown.
        ProductListActivity list = SalesTest.open(ProductListActivity.class, intent, "氨基酸洁面乳");
        assertTrue(Harness.shows(list.getWindow().getDecorView(), "保湿修护面霜"));
    }

    @Test
    public void whenNoGoodsMatchTheStoresPageTellsSo() {
        SearchGoodsAndStoreActivity results = openResults("火星车", null, null);
        // With no match, the store-empty string shows and the whole tab row is hidden.
        assertTrue(Harness.waitFor(() -> Harness.shows(results.getWindow().getDecorView(),
                results.getString(R.string.str_store_goods_empty)), 10000));
        assertEquals(View.GONE, results.findViewById(R.id.layout_tab).getVisibility());
    }
}
