/*
 * Static helpers that read facts about the device and its connection, parse small values and use
 * system services; none keeps state between calls. Each system service lookup is checked for null
 * before use, so a missing service leads to the fallback (the Android id, "NONE", nothing done, or
 * false) instead of an exception.
 */
package com.branebex.mall.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** Device facts and small helpers. */
public class Utils {

    /**
     * The device id sent to the server: the IMEI when the app may read the phone state, otherwise
     * the Android id.
     */
    public static String getMobileIMEI(Context context) {
        String id = null;
        // Without READ_PHONE_STATE the telephony manager is not asked at all, and the Android id
        // is used.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) id = tm.getDeviceId();
        }
        // An empty IMEI also falls back; the result can still be null when the Android id setting
        // is absent.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getMobileRelease() {
        return Build.VERSION.RELEASE;
    }

    /** "WIFI", the mobile network's subtype (such as "LTE"), or "NONE" when offline. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as offline.
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // When the subtype name is empty, the general type name is returned instead.
        return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
    }

    /** The first IPv4 address of this device that is not the loopback, or null. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, hence the
            // check.
            if (interfaces == null) return null;
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; the first match in the system's
                    // listing order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A price with two decimals: 19.9 becomes "19.90". */
    public static String getPrice(float price) {
        // The value is rounded to two places in DecimalFormat's default half-even mode, and the
        // decimal separator follows the device's default locale; 0 gives "0.00".
        return new DecimalFormat("0.00").format(price);
    }

    /** The value of the query parameter key in url, or null. */
    public static String getURLRequest(String url, String key) {
        // Uri decodes the value, so "a%20b" comes back as "a b"; a key that is absent also gives
        // null.
        return url == null ? null : Uri.parse(url).getQueryParameter(key);
    }

    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds view; flags 0 sets no conditions on
        // hiding.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when a process of the given package is running. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list from the system is treated as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal the package exactly, so a secondary process such as
            // "pkg:remote" does not match.
            if (process.processName.equals(packageName)) return true;
        }
        return false;
    }

    public static int pxFromDip(Context context, int dip) {
        // The int is widened to float and rounded as dip2px does: 10 dp at density 1.5 gives 15.5,
        // cut to 15.
        return DensityUtil.dip2px(context, dip);
    }
}
