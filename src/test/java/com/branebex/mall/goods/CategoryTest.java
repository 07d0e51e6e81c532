/*
 * Robolectric tests of browsing by category and by topic. Each test opens a screen by intent
 * against the harness server and waits up to 10000 ms for texts to show. The category test clicks
 * through a category, one of its goods and its all-goods entry. It checks each started intent and
 * builds the next screen from the last one. clickable walks up from a text view to the view that
 * actually takes the tap.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.ClassifyActivity;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.StoreClassifyThreeActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category screen, a category's goods list and the topic screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void theCategoriesShowEachCategorysGoodsAndOpenItsList() {
        // Called only for its side effect of making the harness server available before the screen
        // loads.
        Harness.server();
        // UrlJumpUtils opens the category screen for a /category link with no extras.
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first group (the recommended one) holds the goods of every category.
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "美妆") && Harness.shows(root, "高山红富士苹果"), 10000));

        // Choosing a category narrows the goods to that category, so the apple, which belongs to
        // another category, must disappear.
        Harness.find(activity.findViewById(R.id.recyclerView), "美妆").performClick();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "保湿修护面霜") && !Harness.shows(root, "高山红富士苹果"), 10000));
        View cream = Harness.find(root, "保湿修护面霜");
        // The text view itself may not take taps, so the click goes to its nearest clickable
        // ancestor.
        clickable(cream).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id is passed as a string extra.
        assertEquals("302", goods.getStringExtra("goods_id"));

        // The first entry of a category opens the list of all its goods.
        View page = cream;
        // Walks up from the goods view to the category's own RecyclerView, so the all-goods entry
        // is searched for within that page only.
        while (!(page instanceof RecyclerView)) {
            page = (View) page.getParent();
        }
        clickable(Harness.find(page, "全部")).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreClassifyThreeActivity.class.getName(), list.getComponent().getClassName());
        // The intent is built into a real screen to check that it loads both goods of the
        // category.
        StoreClassifyThreeActivity three = Robolectric.buildActivity(StoreClassifyThreeActivity.class, list).setup().get();
        assertTrue(Harness.waitFor(() -> Harness.shows(three.getWindow().getDecorView(), "氨基酸洁面乳")
                && Harness.shows(three.getWindow().getDecorView(), "保湿修护面霜"), 10000));
    }

    static View clickable(View view) {
        // Returns the view itself if it is clickable, otherwise the first clickable ancestor.
        // Precondition: some ancestor takes clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aTopicShowsItsGoods() {
        Harness.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class);
        intent.putExtra("title", "居家好物节");
        intent.putExtra("id", "23");
        SpecialTopicActivity activity = Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "北欧实木边几") && Harness.shows(root, "纯棉四件套"), 10000));
        assertTrue(Harness.shows(root, "¥199.00"));
        // The topic lists only its own goods.
        assertFalse(Harness.shows(root, "高山红富士苹果"));
    }

    @Test
    public void aTopicTheServerDoesNotKnowShowsTheRetryView() {
        Harness.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class);
        // The server knows no topic 999, and no title is passed.
        intent.putExtra("id", "999");
        SpecialTopicActivity activity = Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
        View retry = activity.findViewById(R.id.network_error_view);
        // The failed load must show the network error view.
        assertTrue(Harness.waitFor(() -> retry.getVisibility() == View.VISIBLE, 10000));
    }
}
