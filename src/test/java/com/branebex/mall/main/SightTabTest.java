package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discovery tab: the topics, the stores and the goods by rebate, paged. */
@RunWith(RobolectricTestRunner.class)
public class SightTabTest {

    /** The discovery list shows the stores (a tap opens the store) and pages on to the last goods. */
    @Test
    public void discoveryListsStoresAndGoods() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        MainScreens.tapTab(activity, 1);
        Harness.waitFor(() -> activity.findViewById(R.id.sight_list) != null, 2000);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.sight_list);
        // A page of ten: the topic banner, the three stores, the note, five goods.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 10, 8000));
        assertTrue(Harness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 2000));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.round_img).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("storeId"));

        list.scrollBy(0, 100000);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 13, 8000));
        list.scrollToPosition(12);
        assertTrue(Harness.waitFor(() -> Harness.shows(list, "高山红富士苹果"), 8000));
    }
}
