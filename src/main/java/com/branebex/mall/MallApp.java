package com.branebex.mall;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.ImageCache;
import com.branebex.mall.utils.SPHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalBitmap;

/**
 * The application. It holds the server addresses, read from res/values/config.xml when the app is
 * created, and sets up what the screens use before the first one opens: SPHelper, the image
 * loaders and the app-wide flags.
 */
public class MallApp extends Application {

    private static MallApp instance;

    /**
     * Set in onCreate. Classes that join paths to these in their static fields (ApiDefine,
     * PageUrlConstant) must not load before that.
     */
    public static String API_URL_BASE;
    public static String WEB_URL_BASE;
    public static String CHAT_URL_BASE;
    public static String KEFU_URL_BASE;

    /** Loads the pictures of XImageView. */
    public static FinalBitmap sFinalBitmap;

    /**
     * True until LoadingActivity has run the upgrade check once in this process.
     */
    public boolean setup = true;

    public static MallApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        API_URL_BASE = getString(R.string.api_url_base);
        WEB_URL_BASE = getString(R.string.web_url_base);
        CHAT_URL_BASE = getString(R.string.chat_url_base);
        KEFU_URL_BASE = getString(R.string.kefu_url_base);

        SPHelper.init(this);
        ImageCache.init(this);
        // The default configuration has the disk cache that ShareActivity reads files from.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        sFinalBitmap = FinalBitmap.create(this);
    }

    /**
     * True when the installed APK is a debuggable build.
     */
    public boolean isDebugApk() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The device's state as a JSON object (device id, model, channel, version), sent with the
     * third-party logins.
     */
    public String getStateInfo() {
        return IncidentRecordUtils.getUserDevice(this);
    }
}
