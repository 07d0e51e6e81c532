package com.branebex.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the customer chat. A picture travels in a message as an HTML img tag whose src is
 * either a web address or inline JPEG data ("data:image/jpeg;base64,...").
 */
public class Util {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isGifUrl(String url) {
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    /** True when the message carries a picture. */
    public static boolean isHasImg(String msg) {
        return msg != null && msg.contains("<img");
    }

    /** True when an img src holds inline base64 data rather than an address. */
    public static boolean isBase64(String src) {
        return src != null && src.startsWith("data:") && src.contains("base64,");
    }

    /** The message that sends the picture at url. */
    public static String parseHttpMsg(String url) {
        return "<img src=\"" + url + "\">";
    }

    /** The message that sends inline JPEG data (base64, as imgToBase64 gives it). */
    public static String parseImgMsg(String base64) {
        return "<img src=\"data:image/jpeg;base64," + base64 + "\">";
    }

    public static Bitmap decodeUriAsBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes base64 picture data (without the "data:...," prefix). */
    public static Bitmap getBitmap(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The bitmap as JPEG in base64 on one line, at the best quality (in steps of 10) that keeps
     * the JPEG within maxKb kilobytes.
     */
    public static String imgToBase64(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024L && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
