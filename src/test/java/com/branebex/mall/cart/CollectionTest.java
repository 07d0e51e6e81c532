package com.branebex.mall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.branebex.mall.CollectionActivity;
import com.branebex.mall.R;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** Opens the favourites as UrlJumpUtils does for the personal centre's "/storeCollect/" link. */
    static CollectionActivity openFavourites() {
        // The Intent carries no extras, so the screen loads the signed-in user's favourites on its
        // own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class);
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }

    @Test
    public void theFavouriteGoodsAndStoresAreListed() {
        Buyer buyer = Buyer.signUp();
        // Goods ids are sent as JSON array text in one form field, so one call adds both goods.
        buyer.api("POST", "/v2.3/user_goods", "goods_ids", "[203,301]");
        buyer.api("POST", "/v2.3/user_site", "site_id", "3");
        CollectionActivity favourites = openFavourites();
        View root = favourites.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "陶瓷香薰蜡烛") && Harness.shows(root, "氨基酸洁面乳"), 5000));
        favourites.findViewById(R.id.collect_store_tab).performClick();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "清研美妆"), 5000));
        // After switching to the stores tab the goods rows are no longer shown.
        assertTrue(!Harness.shows(root, "陶瓷香薰蜡烛"));
    }

    @Test
    public void cancellingAFavouriteGoodsRemovesItOnTheServer() {
        Buyer buyer = Buyer.signUp();
        buyer.api("POST", "/v2.3/user_goods", "goods_ids", "[102]");
        CollectionActivity favourites = openFavourites();
        View root = favourites.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "五常稻花香大米"), 5000));
        // findViewById returns the first matching view, which here is the only goods row's cancel
        // button.
        favourites.findViewById(R.id.cancle_collect).performClick();
        assertTrue(Harness.waitFor(() -> buyer.api("GET", "/v2.3/user_goods").getAsJsonArray("data").size() == 0, 5000));
        assertTrue(Harness.waitFor(() -> favourites.findViewById(R.id.layout_no_collect_goods).getVisibility() == View.VISIBLE, 5000));
        // The toast text must equal the app's cancel_collect string resource.
        assertEquals(favourites.getString(R.string.cancel_collect), Harness.toast());
    }

    @Test
    public void cancellingAFavouriteStoreRemovesItOnTheServer() {
        Buyer buyer = Buyer.signUp();
        buyer.api("POST", "/v2.3/user_site", "site_id", "2");
        CollectionActivity favourites = openFavourites();
        favourites.findViewById(R.id.collect_store_tab).performClick();
        View root = favourites.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "木每家居"), 5000));
        // The goods tab has no rows, so the one cancel button is the store's.
        favourites.findViewById(R.id.cancle_collect).performClick();
        assertTrue(Harness.waitFor(() -> buyer.api("GET", "/v2.3/user_sites").getAsJsonArray("data").size() == 0, 5000));
        assertTrue(Harness.waitFor(() -> favourites.findViewById(R.id.layout_no_collect_stores).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void noFavouritesShowTheEmptyState() {
        Buyer.signUp();
        CollectionActivity favourites = openFavourites();
        // A user with no favourites gets the goods tab's empty layout, which is open by default.
        assertTrue(Harness.waitFor(() -> favourites.findViewById(R.id.layout_no_collect_goods).getVisibility() == View.VISIBLE, 5000));
    }
}
