/*
 * Checks the settings screen, the system information screen and the feedback screen against the
 * test server that Harness.server() starts. Tests that need no account still call it first, so the
 * server is up before any screen opens. Outcomes are read from started intents, toasts, view
 * state, SPHelper values and the server's Store. The version test changes the server's published
 * version and puts it back in a finally block, because the system information test expects the
 * server and the app to agree.
 */
package com.branebex.mall.account;

import static com.branebex.mall.account.Steps.newUser;
import static com.branebex.mall.account.Steps.tap;
import static com.branebex.mall.account.Steps.tapLabel;
import static com.branebex.mall.account.Steps.toastIs;
import static com.branebex.mall.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.FeedbackActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.SettingActivity;
import com.branebex.mall.SystemInfoActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.MainRoutes;
import com.branebex.mall.server.Store;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.NewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/** The settings screen (log out, its pages, the cache), the system information and the feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity openSettings() {
        // setup() runs create, start and resume, so the returned screen is already laid out and
        // visible.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void loggingOutEndsTheSessionAndTheOldTokenIsRefused() {
        Store store = Harness.server().store();
        newUser("13655010041", "pass1234");
        Harness.signIn("13655010041");
        // Kept so the test can later show that the server drops this token after logout.
        String token = SPHelper.getAccess_token();
        SettingActivity settings = openSettings();
        tapLabel(settings, "退出登录");
        // Logging out goes through the server first, so the test waits for the main screen to
        // start instead of reading it at once.
        assertTrue(Harness.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked to show its first tab, index 0.
        assertEquals(0, main.getIntExtra("index", -1));
        // The value 2 is the signed-out state; the sign-in tests treat 1 as signed in.
        assertEquals(2, SPHelper.getIntValue("auth_type", 0));
        // The token stored after logout is known to the server but tied to no user (an empty id),
        // while the old token is unknown and is refused with INVALID_TOKEN.
        assertEquals("", store.userOf(SPHelper.getAccess_token()));
        assertNull(store.userOf(token));
        assertEquals(ErrorCode.INVALID_TOKEN, Steps.post("/v1/user/profile", "access_token", token).get("ret").getAsInt());
    }

    @Test
    public void theSettingsOpenTheirPages() {
        Harness.server();
        SettingActivity settings = openSettings();
        tapLabel(settings, "关于我们");
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(UrlWebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page gets a fixed query suffix appended to its base address.
        assertEquals(ApiDefine.KRAPI_ABOUT + "?spm=35.1.1", about.getStringExtra("url"));
        tapLabel(settings, "用户协议");
        assertEquals(ApiDefine.RULE_HELP, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        tapLabel(settings, "检查更新");
        assertEquals(SystemInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The server switch, in a debug build only: the box is ticked for the release server, the
        // stored flag says debug.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_debug).getVisibility());
        // The flag is set on the application info after the first screen was built, so only a
        // screen opened afterwards shows the debug row.
        settings.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingActivity debugBuild = openSettings();
        // Read before the tap because the row flips the stored flag: if it was true it becomes
        // false and the toast names the release server, and the other way round.
        boolean debug = SPHelper.isDebug();
        tap(debugBuild, R.id.rl_debug);
        assertEquals(!debug, SPHelper.isDebug());
        assertTrue(toastIs(debug ? "已切换到正式服务器，请重新打开App" : "已切换到测试服务器，请重新打开App"));
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        Harness.server();
        try (FileOutputStream out = new FileOutputStream(new java.io.File(
                org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin"))) {
            // Writing 20 KiB (20480 bytes) into the cache directory gives the screen a size other
            // than 0K to show before clearing.
            out.write(new byte[20 * 1024]);
        }
        SettingActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.text_cache_size);
        assertNotEquals("0K", size.getText().toString());
        tapLabel(settings, "清除缓存");
        // Clearing runs in the background, so the test waits for the finished toast; after it the
        // size row reads 0K.
        assertTrue(Harness.waitFor(() -> toastIs(settings.getString(R.string.cache_clean_finished)), 5000));
        assertEquals("0K", size.getText().toString());
    }

    /** The system information shows the installed version and the server's newest; they are the same here. */
    @Test
    public void theSystemInformationComparesTheVersionWithTheServers() {
        Harness.server();
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
        // The installed version name here is 1.0.
        assertEquals("当前版本: 1.0", ((TextView) info.findViewById(R.id.text_local_version)).getText().toString());
        assertTrue(Harness.waitFor(() -> toastIs("当前已是最新版本!"), 5000));
        assertEquals("最新版本: 1.0", ((TextView) info.findViewById(R.id.text_local_service)).getText().toString());
        // With equal versions the update button stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.btn_update).getVisibility());
    }

    /** A newer version on the server is downloaded whole and handed to the package installer; the app then ends itself. */
    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // Publishes version code 2, named 2.0, which is newer than the installed one, so the
        // screen offers an update.
        MainRoutes.publishVersion(Harness.server(), "2", "2.0");
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> info.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE, 5000));
        tap(info, R.id.btn_update);
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog, 5000));
        // Clicks the dialog's update view directly, which starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        SecurityManager before = System.getSecurityManager();
        // The replacement allows every permission check and only turns System.exit into a
        // SecurityException, so the app's exit after starting the installer cannot end the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // Waits up to 10 s for the download. The condition never holds, so the wait ends
            // either by timing out or by the exit's exception, which the catch below takes.
            Harness.waitFor(() -> false, 10000);
        } catch (SecurityException expected) {
            // System.exit(0) after the installer was started
        } finally {
            // Restores the previous manager and the published version 1 / 1.0 even if the wait
            // throws something else, so later tests see matching versions.
            System.setSecurityManager(before);
            MainRoutes.publishVersion(Harness.server(), "1", "1.0");
        }
        Intent install = shadowOf(info).getNextStartedActivity();
        // Other starts may come before the installer's, so the queue is drained until an
        // ACTION_VIEW intent turns up; if none does, install ends null and the next line fails the
        // test.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(info).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Through the app's file provider, as a file address crashes the starting of the installer from Android 7 on.
        File apk = new File(Environment.getExternalStorageDirectory(), "kunrou/download/branebex2.apk");
        // The data URI must be the one that the file provider with this authority gives for the
        // downloaded file.
        assertEquals(FileProvider.getUriForFile(info, "com.branebex.mall.fileprovider", apk), install.getData());
        // The downloaded file must be exactly as long as target/resources.ap_, so a cut-off
        // download fails here.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
    }

    @Test
    public void feedbackIsSentToTheServer() {
        Store store = Harness.server().store();
        String userId = newUser("13655010042", "pass1234");
        Harness.signIn("13655010042");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.edit_feedback, "希望能按价格排序");
        tap(feedback, R.id.btn_commit);
        assertTrue(Harness.waitFor(feedback::isFinishing, 5000));
        // The success toast is checked once the screen has finished.
        assertTrue(toastIs(feedback.getString(R.string.feed_commit_success)));
        List<Map<String, String>> sent = store.feedback();
        // The newest submission is the last entry in the store's list, tagged with the user, the
        // text typed and the channel.
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(userId, last.get("user_id"));
        assertEquals("希望能按价格排序", last.get("content"));
        assertEquals("Android", last.get("channel"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        Store store = Harness.server().store();
        // Counted first, so the final check shows this test added nothing.
        int before = store.feedback().size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(feedback, R.id.btn_commit);
        // Tapping with an empty field shows the notice instead of sending.
        assertTrue(toastIs(feedback.getString(R.string.feed_commit_notice)));
        type(feedback, R.id.edit_feedback, "   ");
        // Text made only of spaces disables the commit button, so it counts as empty.
        assertFalse(feedback.findViewById(R.id.btn_commit).isEnabled());
        // Lets 300 ms pass (the condition is never true), giving any request sent by mistake time
        // to reach the store before the checks.
        Harness.waitFor(() -> false, 300);
        assertFalse(feedback.isFinishing());
        assertEquals(before, store.feedback().size());
    }
}
