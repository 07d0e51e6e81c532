/*
 * Checks that the "me" tab shows a newly signed-up user's name, their order counts from the server
 * and a menu whose entries open their screens. Orders are put on the server before the main screen
 * opens, and each check waits for the server's answer. The two helpers find an order entry by its
 * label and read that entry's count badge.
 */
package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.branebex.mall.CollectionActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.R;
import com.branebex.mall.server.MainRoutes;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab: the signed-in user's name, order counts and menu from the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    /** The order entry whose name is this text. */
    private static View orderItem(View page, String name) {
        ViewParent parent = Harness.find(page, name).getParent();
        // Climbs the parents until one has the order_item id, so the label may sit at any depth
        // inside its entry.
        while (((View) parent).getId() != R.id.order_item) {
            parent = parent.getParent();
        }
        return (View) parent;
    }

    /** The count badge of the order entry with this name. */
    private static TextView badge(View page, String name) {
        return (TextView) orderItem(page, name).findViewById(R.id.pointView);
    }

    @Test
    public void showsNameOrderCountsAndMenu() {
        MainScreens.signUpAndIn("13666000003", "");
        // Two status-0 orders and one status-2 order: below, the 待付款 badge reads "2" and 待收货 reads
        // "1".
        MainRoutes.giveOrder(Harness.server(), "13666000003", 0);
        MainRoutes.giveOrder(Harness.server(), "13666000003", 0);
        MainRoutes.giveOrder(Harness.server(), "13666000003", 2);
        // Opened only after the orders exist, so the tab's first load already counts them.
        MainActivity activity = MainScreens.open();
        MainScreens.tapTab(activity, 4);
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.main_content), "新人0003"), 8000));
        View page = activity.findViewById(R.id.main_content);
        // The order labels can arrive later than the name, so they get their own wait.
        assertTrue(Harness.waitFor(() -> Harness.find(page, "待付款") != null, 8000));
        assertEquals("2", badge(page, "待付款").getText().toString());
        assertEquals("1", badge(page, "待收货").getText().toString());
        // A status with no orders hides its badge but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge(page, "待发货").getVisibility());
        // An order entry opens the orders in its status.
        orderItem(page, "待付款").performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The entry passes its status as the string "0", the status the two seeded orders were
        // given.
        assertEquals("0", orders.getStringExtra("status"));

        // The menu, below the orders, and an entry opens its screen.
        ((RecyclerView) activity.findViewById(R.id.personalMenuRecyclerView)).scrollToPosition(3);
        // Scrolling makes the list bind the collection row, which may take a layout pass, hence
        // the wait.
        assertTrue(Harness.waitFor(() -> Harness.find(page, "我的收藏") != null, 2000));
        ((View) Harness.find(page, "我的收藏").getParent()).performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
