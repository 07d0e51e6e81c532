package com.branebex.mall.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.mall.R;
import com.branebex.mall.cache.NineGridCache;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the sharing tests share: the server's answers as raw text, the clipboard, toasts, QR codes. */
final class Kit {
    private Kit() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server, and leaves the screen's scale rates as LoadingActivity does when the app starts. */
    static void start() {
        Harness.server();
        DisplayMetrics metrics = app().getResources().getDisplayMetrics();
        SPHelper.setScaleRate_W((float) (metrics.widthPixels / 640.0));
        SPHelper.setScaleRate((float) (metrics.heightPixels / 1136.0));
    }

    /** The server's answer to path (form: a POST body of key, value pairs), read as the app would. */
    static String http(String path, String... form) {
        return Harness.call(form.length > 0 ? "POST" : "GET", path, form);
    }

    /** The share menu of the server in the cache, as MainActivity keeps it. */
    static void nineGrid() {
        new NineGridCache(app()).saveNineGrid(http("/v3/share/menu"));
    }

    /** Registers a new user with that mobile (through the SMS code, as the sign-up screen does) and signs the app in as it. */
    static void newUser(String mobile) {
        Harness.newUser(mobile, 0);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** Whether a toast with this text was shown (the app's toasts carry their text in a view). */
    static boolean toasted(String text) {
        for (Toast toast : shadowOf(app()).getShownToasts()) {
            View view = toast.getView();
            TextView content = view == null ? null : (TextView) view.findViewById(R.id.text_content);
            String shown = content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
            if (text.equals(shown)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown TextView under root that has exactly this text, asserting there is one. */
    static void clickText(View root, String text) {
        View view = Harness.find(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        view.performClick();
    }

    /** The activity started next by a, asserting there is one. */
    static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing was started", next != null);
        return next;
    }

    /** The text of the QR code an ImageView shows. */
    static String qr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
