package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.branebex.mall.GuideActivity;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.server.MainRoutes;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.widget.NewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launch screen's ways on: the guide once, the main screen after, deep links, the upgrade offer. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static Activity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), LoadingActivity.class);
    }

    private static Intent next(Activity activity) {
        assertTrue("nothing was started", Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 8000));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The guide shows on the first run only: the second run goes straight to the main screen. */
    @Test
    public void secondRunSkipsTheGuide() {
        Harness.server();
        assertEquals(GuideActivity.class.getName(), next(launch(null)).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next(launch(null)).getComponent().getClassName());
    }

    /** An invite link opens the main screen on the shopkeeper tab. */
    @Test
    public void inviteLinkOpensTheKeeperTab() {
        Harness.server();
        Intent main = next(launch(link("branebexmall://open?type=invite")));
        // Signed in only now: a launch screen's get_auth answer, this test's or an earlier test's
        // still on its way, stores the sign-in state it was asked with, which may be a guest's.
        Harness.signIn("13900000002");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(2, MainScreens.tabs(activity).getCurrentTab());
    }

    /** A buying link opens its topic over the main screen. */
    @Test
    public void buyingLinkOpensItsTopic() {
        Harness.server();
        Intent main = next(launch(link("branebexmall://open?type=buying&acid=23")));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("23", topic.getStringExtra("id"));
    }

    /** Links the launch screen does not route itself: "mingxi" goes on to the main screen; an invite link asks a guest to sign in. */
    @Test
    public void otherLinks() {
        Harness.server();
        Intent mingxi = next(launch(link("branebexmall://open?type=mingxi")));
        assertEquals(MainActivity.class.getName(), mingxi.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(launch(link("branebexmall://open?type=invite")))).setup().get();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainJikeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, MainScreens.tabs(main).getCurrentTab());
    }

    /** A newer version on the server is offered in the upgrade dialog; declining it goes on. */
    @Test
    public void newerVersionIsOffered() {
        try {
            MainRoutes.publishVersion(Harness.server(), "2", "2.0");
            Activity loading = launch(null);
            assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog, 8000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("2.0", ((TextView) dialog.findViewById(R.id.versionView)).getText().toString());
            assertNull(shadowOf(loading).getNextStartedActivity());
            dialog.findViewById(R.id.cancel_update).performClick();
            assertNotNull(next(loading));
        } finally {
            MainRoutes.publishVersion(Harness.server(), "1", "1.0");
        }
    }

    /** A user who refuses the storage permission still goes on, without the upgrade check. */
    @Test
    public void refusedPermissionStillGoesOn() {
        try {
            MainRoutes.publishVersion(Harness.server(), "2", "2.0");
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(loading).getLastRequestedPermission().requestedPermissions[0]);
            loading.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
            assertNotNull(next(loading));
            assertFalse(ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        } finally {
            MainRoutes.publishVersion(Harness.server(), "1", "1.0");
        }
    }
}
