/*
 * Walks a first launch through Robolectric. It starts the Harness server, runs LoadingActivity and
 * checks that it starts GuideActivity. It then pages the guide to its end and taps the visible
 * enter button. Finally it builds MainActivity from the intent the guide started, and checks the
 * tab count and the home content.
 */
package com.branebex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A first run: the loading screen leads to the guide, whose last page enters MainActivity. */
    @Test
    public void loadingScreenEndsInMainActivityWithItsFiveTabs() {
        Harness.server();
        // Granted before the loading screen is built, so it does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Polls for up to 10000 ms, since the next activity may be started only after setup has
        // returned.
        assertTrue(Harness.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the loading screen fired, so the guide receives whatever extras
        // that screen passed.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // A condition that never holds, so this only lets 200 ms of posted work run and the pager
        // settle on its last page.
        Harness.waitFor(() -> false, 200);
        // Checks every page view the pager currently holds and clicks the enter button wherever it
        // is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.btn_enter_app);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        // The home tab's content is checked only after the tab count, and the check waits because
        // it appears after the server replies.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // The home tab shows the categories that the server sends.
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.getWindow().getDecorView(), "美食"), 10000));
    }
}
