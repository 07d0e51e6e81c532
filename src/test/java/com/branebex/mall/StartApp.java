package com.branebex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (README: mvn -B test -Pstart). Runs the server stand-in, launches the manifest's launcher
 * activity as Android would, follows each activity it starts up to MainActivity, prints each screen's
 * name and writes a PNG of it to target/screens/, then opens MainActivity's five tabs the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File SCREENS = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        // The device's Android id, which every phone has and Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The user grants the storage permission LoadingActivity asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            final Activity current = activity;
            settle(3000, () -> shadowOf(current).peekNextStartedActivity() != null);
            snapshot(activity, type.getSimpleName());
            if (type == MainActivity.class) {
                break;
            }
            if (activity instanceof GuideActivity) {
                enterFromGuide(activity);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (!(activity instanceof MainActivity)) {
            throw new AssertionError("the start did not reach MainActivity");
        }
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        for (int i = 0; i < 5; i++) {
            if (i == 2) {
                // The shopkeeper, cart and "me" tabs are a signed-in user's (a guest who taps one is sent to
                // sign in): from here the app is signed in as a seeded user, as the sign-in screen leaves it.
                Harness.signIn("13900000001");
                System.out.println("Signed in as 13900000001");
            }
            tabs.setCurrentTab(i);
            settle(2500, () -> false);
            snapshot(activity, "MainActivity-tab" + i + "-" + tabs.getCurrentTabTag());
        }
    }

    /** As a user does on a first run: pages to the guide's last page and taps its enter button. */
    private void enterFromGuide(Activity guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(500, () -> false);
        snapshot(guide, "GuideActivity-last-page");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.btn_enter_app);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    /** Lets replies arrive and posted work run, with the clock moving, until done or the time is up. */
    private static void settle(long millis, Harness.Condition done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline && !done.holds()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void snapshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name + " -> " + file);
    }
}
