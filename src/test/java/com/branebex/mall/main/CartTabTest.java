package com.branebex.mall.main;

import static org.junit.Assert.assertTrue;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart as a tab of the main screen (the cart's own operations are tested with the cart). */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    /** The cart tab shows what the signed-in user has put in their cart. */
    @Test
    public void cartTabShowsTheUsersCart() {
        MainScreens.signUpAndIn("13666000004", "");
        MainScreens.post("/v2.3/cart", "access_token=" + SPHelper.getAccess_token() + "&product_id=202&sku_id=20201&count=1");
        MainActivity activity = MainScreens.open();
        MainScreens.tapTab(activity, 3);
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.main_content), "纯棉四件套"), 8000));
    }
}
