package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.service.GetHongBaoMsgService;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The main screen's five tabs: switching, the red-packet poll, the sign-in the cart, "me" and the shopkeeper tabs ask of a guest, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A signed-in user moves between the tabs by tapping them. */
    @Test
    public void tappingATabShowsIt() {
        Harness.server();
        Harness.signIn("13900000001");
        MainActivity activity = MainScreens.open();
        // The red-packet poll runs for a signed-in user.
        assertEquals(GetHongBaoMsgService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        for (int i : new int[] {1, 3, 4, 2, 0}) {
            MainScreens.tapTab(activity, i);
            Harness.waitFor(() -> false, 50);
            assertEquals(i, MainScreens.tabs(activity).getCurrentTab());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The "me" tab shows the user's name from the server.
        MainScreens.tapTab(activity, 4);
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.main_content), "小美"), 8000));
    }

    /** A guest who taps the cart, "me" or the shopkeeper tab is sent to sign in and stays on the home tab. */
    @Test
    public void guestIsAskedToSignIn() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        assertNull(shadowOf(activity).getNextStartedService());
        for (int i : new int[] {3, 4}) {
            MainScreens.tapTab(activity, i);
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginMainJikeActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(0, MainScreens.tabs(activity).getCurrentTab());
        }
        MainScreens.tapTab(activity, 2);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginMainJikeActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1002, login.requestCode);
        assertEquals(0, MainScreens.tabs(activity).getCurrentTab());
    }

    /** A new intent's "index" picks the tab, as links to the cart or the home page do. */
    @Test
    public void newIntentPicksTheTab() {
        Harness.server();
        Harness.signIn("13900000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("index", 3));
        assertEquals(3, MainScreens.tabs(controller.get()).getCurrentTab());
        controller.newIntent(new Intent().putExtra("index", 1));
        assertEquals(1, MainScreens.tabs(controller.get()).getCurrentTab());
    }

    /** Back once warns; back again within two seconds leaves the app. */
    @Test
    public void backTwiceLeaves() {
        Harness.server();
        MainActivity activity = MainScreens.open();
        Harness.waitFor(() -> false, 500);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出即刻好物", Harness.toast());
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        // The app ends itself 300 ms later: the exit is caught here instead of ending the test run.
        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, exit[0]);
    }
}
