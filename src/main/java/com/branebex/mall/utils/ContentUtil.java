package com.branebex.mall.utils;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.branebex.mall.MallApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers and the app's routes. A link is the app's own ("native") when it points at the
 * shop's web host (MallApp.WEB_URL_BASE) or uses the app's deep-link scheme; UrlJumpUtils then
 * opens the screen its path names. Routes (under any path prefix, ids are digits):
 * /store/{id}, /goods/{id} or /goods/detail/{id} (query particular_mark optional),
 * /goods_jd/{id}, /login, /comment/order/{orderId}, /topic/{id} (old special topic),
 * /special_topic/{id} (new special topic), /note/{id}, /profit/{id}, /balance/{id},
 * /coupon/{id}, /category2/{id}, .../newbie_oneyuan_note?note_id=..&share_id=..;
 * the pay success page is /pay/success.
 */
public class ContentUtil {
    private static final String APP_SCHEME = "branebexmall";

    private static final Pattern STORE = Pattern.compile("/store/(\\d+)");
    private static final Pattern GOODS = Pattern.compile("/goods/(?:detail/)?(\\d+)");
    private static final Pattern GOODS_JD = Pattern.compile("/goods_jd/(\\d+)");
    private static final Pattern COMMENT_ORDER = Pattern.compile("/comment/order/(\\d+)");
    private static final Pattern TOPIC = Pattern.compile("/topic/(\\d+)");
    private static final Pattern NEW_TOPIC = Pattern.compile("/special_topic/(\\d+)");
    private static final Pattern NOTE = Pattern.compile("/note/(\\d+)");
    private static final Pattern PROFIT = Pattern.compile("/profit/(\\d+)");
    private static final Pattern BALANCE = Pattern.compile("/balance/(\\d+)");
    private static final Pattern COUPON = Pattern.compile("/coupon/(\\d+)");
    private static final Pattern CATEGORY2 = Pattern.compile("/category2/(\\d+)");

    /** The first id that pattern finds in text (a path or a whole URL), or null. */
    private static String find(Pattern pattern, String text) {
        if (text == null) return null;
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The text with all whitespace removed: "138 0000 0000" becomes "13800000000". */
    public static String deleteSpace(String text) {
        return text.replaceAll("\\s", "");
    }

    /** The installed versionCode of the app, or 0 if the package manager can't tell. */
    public static int getVersionCode() {
        MallApp app = MallApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True for links to the shop's own web pages and for the app's deep links. */
    public static boolean isNativeJump(String url) {
        Uri uri = Uri.parse(url);
        if (APP_SCHEME.equals(uri.getScheme())) return true;
        String host = Uri.parse(MallApp.WEB_URL_BASE).getHost();
        return host != null && host.equalsIgnoreCase(uri.getHost());
    }

    public static boolean isPaySuccessUrl(String url) {
        return url != null && url.contains("/pay/success");
    }

    public static String getStoreId(String path) {
        return find(STORE, path);
    }

    public static String getGoodsId(String path) {
        return find(GOODS, path);
    }

    public static String getGoodsJDId(String path) {
        return find(GOODS_JD, path);
    }

    /** The particular_mark query parameter of a goods link, or null. */
    public static String getGoodsParticularMark(String url) {
        return Uri.parse(url).getQueryParameter("particular_mark");
    }

    /** True when the link asks the user to sign in. */
    public static boolean getLoginUrl(String path) {
        return path != null && path.contains("/login");
    }

    public static boolean isCommentOrder(String path) {
        return find(COMMENT_ORDER, path) != null;
    }

    public static String getCommentOrderId(String url) {
        return find(COMMENT_ORDER, url);
    }

    public static boolean isSpecialTopic(String path) {
        return find(TOPIC, path) != null;
    }

    public static String getSpecialTopicId(String url) {
        return find(TOPIC, url);
    }

    public static boolean isNewSpecialTopic(String path) {
        return find(NEW_TOPIC, path) != null;
    }

    public static String getNewSpecialTopicId(String url) {
        return find(NEW_TOPIC, url);
    }

    public static String getNoteId(String path) {
        return find(NOTE, path);
    }

    public static boolean isProfit(String path) {
        return find(PROFIT, path) != null;
    }

    public static String getProfitId(String url) {
        return find(PROFIT, url);
    }

    public static boolean isBalance(String path) {
        return find(BALANCE, path) != null;
    }

    public static String getBalanceId(String url) {
        return find(BALANCE, url);
    }

    public static boolean isCoupon(String path) {
        return find(COUPON, path) != null;
    }

    public static String getCouponId(String url) {
        return find(COUPON, url);
    }

    public static String getCategory2Id(String url) {
        return find(CATEGORY2, url);
    }

    /** {note_id, share_id} from the link's query; either may be null. */
    public static String[] getOneyuanIds(String url) {
        Uri uri = Uri.parse(url);
        return new String[]{uri.getQueryParameter("note_id"), uri.getQueryParameter("share_id")};
    }
}
