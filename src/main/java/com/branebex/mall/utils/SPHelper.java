/*
 * Keeps app settings and login data in one private SharedPreferences file through static getters
 * and setters. init must run before any accessor, because each one goes through getInstance, which
 * throws NullPointerException while no instance exists. Setters share the single editor made in
 * the constructor and commit right after each put, so every write is saved before the setter
 * returns. Getters read with a per-key default. The generic typed accessors at the end reach keys
 * that have no named method.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    /**
     * Set by init and replaced by each later init call; every static method reads through it.
     */
    private static SPHelper helper;
    private Context ctx;
    private String sPrefsName;
    /**
     * These key strings are the names stored in the file; renaming one makes earlier saved values
     * unreachable and its getter falls back to the default.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String LOGIN_STATUS = "login_status";
    private static final String UID = "uid";
    /**
     * Name of the preferences file; it is a fixed string, not derived from the package name.
     */
    private static final String FILE_NAME = "com.kunrou.mall";
    private static final String KEEPER_CODE = "keeper_code";
    private static final String MID = "mid";
    private static final String SITE_ID = "site_id";
    private static final String IS_HAS_OPEN_STORE = "is_has_open_store";
    private static final String IS_REMEMBER_PWD = "remember_pwd";
    private static final String IS_AUTO_LOGIN = "auto_login";
    private static final String SEARCH_HOT_KEYS = "search_hot_keys";
    private static final String IS_DEBUG = "is_debug";
    private SharedPreferences settings = null;
    /**
     * One editor reused by all setters; puts collect in it until the commit that follows each put.
     */
    private SharedPreferences.Editor editor;
    private static final String AVATAR_WIDTH = "avatar_width";
    private static final String QRCODE_TOP = "qrcode_top";
    private static final String QRCODE_LEFT = "qrcode_left";
    private static final String QRCODE_HEIGHT = "qrcode_height";
    private static final String QRCODE_WIDTH = "qrcode_width";
    private static final String QRCODE_IMAGE = "qrcode_image";
    private static final String SHARE_CONTENT = "share_content";
    private static final String IS_QQ_BINDED = "is_qq_binded";
    private static final String IS_WX_BINDED = "is_wx_binded";
    private static final String USER_TAG = "user_tag";
    private static final String scaleRate = "scaleRate";
    private static final String scaleRate_W = "scaleRate_W";
    private static final String IS_FIRST_OPEN_APP = "isFirstOpenApp";
    private static final String IS_FIRST_PROMOTION = "isFirstPromotion";
    private static final String IS_CLICKED = "isClick";//记录是否被点击
    private static final String IS_HAS_SET_FETCH_PWD = "is_has_set_fetch_pwd";
    private static final String IS_HAVE_NICK_NAME = "isHaveNickName";
    private static final String NICKNAME = "nickname";
    private static final String USER_CITY = "city";

    private static final String KEEPER_GOLD_ID = "keeper_gold_id";
    private static final String KEEPER_DIAMOND_ID = "keeper_diamond_id";

    private static final String LAST_GET_HONGBAO_LIST_TIME = "last_get_hongbao_list_time";
     private static final String AVATAR = "avatar";
    private static final String KEEPER_STATUS = "keeper_status";
    private static final String IS_CLOSE_GIFT = "is_close_gift";
    private static final String IS_CLOSE_TIPS = "is_close_tips";
    private static final String IS_CLOSE_EDUCATION_GUIDE = "is_close_education_guide";
    private static final String IS_CLOSE_PUSH = "is_close_push";
    private static final String SHOW_PUSH_TIME = "show_push_time";
    private static final String IS_CLOSE_MARKET_COMMENT = "is_close_market_comment";
    private static final String CLOSE_MARKET_COMMENT_COUNT = "close_market_comment_count";
    private static final String IS_TO_MARKET_COMMENT = "is_to_market_comment;";


    private SPHelper(Context ctx) {
        settings = null;
        this.ctx = ctx;
        sPrefsName = this.ctx.getPackageName();
        // MODE_PRIVATE limits the file to this app.
        settings = this.ctx.getSharedPreferences(FILE_NAME, android.content.Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * Builds a new helper on each call and drops the old one; all statics use the new instance
     * afterwards.
     */
    public static void init(Context ctx) {
        helper = new SPHelper(ctx);
    }

    /**
     * Fails with a message so a missing init shows up at the first settings access rather than as
     * a null dereference inside a getter.
     */
    public static SPHelper getInstance() {
        if (helper != null) {
            return helper;
        } else {
            throw new NullPointerException("NOT INIT sphelper,please call init in app first");
        }
    }
    /**
     * 设置礼物弹窗不再弹出
     *
     * @param isCloseGift
     */
    public static void setIsCloseGift(boolean isCloseGift) {
        getInstance().editor.putBoolean(IS_CLOSE_GIFT, isCloseGift);
        // commit saves on the calling thread before returning; every setter uses the same
        // put-then-commit pair.
        getInstance().editor.commit();
    }

    public static boolean isCloseGift() {
        return getInstance().settings.getBoolean(IS_CLOSE_GIFT, false);
    }

    /**
     * 设置提示不再弹出
     *
     * @param isCloseTips
     */
    public static void setIsCloseTips(boolean isCloseTips) {
        getInstance().editor.putBoolean(IS_CLOSE_TIPS, isCloseTips);
        getInstance().editor.commit();
    }

    public static boolean isCloseTips() {
        return getInstance().settings.getBoolean(IS_CLOSE_TIPS, false);
    }

    /**
     * 设置引导弹框不再弹出
     * @param isCloseEducationGuide
     */
    public static void setIsCloseEducationGuide(boolean isCloseEducationGuide) {
        getInstance().editor.putBoolean(IS_CLOSE_EDUCATION_GUIDE, isCloseEducationGuide);
        getInstance().editor.commit();
    }

    public static boolean isCloseEducationGuide() {
        return getInstance().settings.getBoolean(IS_CLOSE_EDUCATION_GUIDE, false);
    }

    /**
     * 设置推送不再显示
     *
     * @param isClosePush
     */
    public static void setIsClosePush(boolean isClosePush) {
        getInstance().editor.putBoolean(IS_CLOSE_PUSH, isClosePush);
        getInstance().editor.commit();
    }

    public static boolean isClosePush() {
        return getInstance().settings.getBoolean(IS_CLOSE_PUSH, false);
    }

    public static void setCloseMarketCommentCount() {
        // Reads the stored count, default 0, and writes it back plus one, so the first call stores
        // 1.
        getInstance().editor.putInt(CLOSE_MARKET_COMMENT_COUNT, getCloseMarketCommentCount() + 1);
        getInstance().editor.commit();
    }

    public static int getCloseMarketCommentCount() {
        return getInstance().settings.getInt(CLOSE_MARKET_COMMENT_COUNT, 0);
    }
    /**
     * 设置不再引导市场评论（关闭次数达到3次后才写入）
     *
     * @param isCloseMarketComment
     */
    public static void setIsCloseMarketComment(boolean isCloseMarketComment) {
        // Counts dismissals before recording the flag: with counts 0, 1 and 2 the call only raises
        // the count, reaching 3 on the third call; the fourth call finds 3 and writes
        // isCloseMarketComment. The count never passes 3 here, so later calls keep rewriting the
        // flag; a count above 3 would make the call do nothing.
        if(getCloseMarketCommentCount()<3){
            setCloseMarketCommentCount();
        }else if(getCloseMarketCommentCount()==3){
            getInstance().editor.putBoolean(IS_CLOSE_MARKET_COMMENT, isCloseMarketComment);
            getInstance().editor.commit();
        }
    }

    /**
     * Stays false until setIsCloseMarketComment(true) runs with the dismissal count at 3.
     */
    public static boolean isCloseMarKetComment() {
        return getInstance().settings.getBoolean(IS_CLOSE_MARKET_COMMENT, false);
    }

    public static void setIsToMarketComment(boolean isToMarketComment) {
            getInstance().editor.putBoolean(IS_TO_MARKET_COMMENT, isToMarketComment);
            getInstance().editor.commit();
    }

    public static boolean isToMarketComment() {
        return getInstance().settings.getBoolean(IS_TO_MARKET_COMMENT, false);
    }

    /**
     * 记录推送框弹出时间
     *
     * @param time
     */
    public static void setShowPushTime(long time) {
        // Stores the caller's value unchanged; getShowPushTime returns 0 when nothing was saved.
        getInstance().editor.putLong(SHOW_PUSH_TIME, time);
        getInstance().editor.commit();
    }

    public static long getShowPushTime() {
        return getInstance().settings.getLong(SHOW_PUSH_TIME, 0L);
    }


    public static boolean isRememberPwd() {
        return getInstance().settings.getBoolean(IS_REMEMBER_PWD, false);
    }

    public static void setRememberPwd(boolean isRemember) {
        getInstance().editor.putBoolean(IS_REMEMBER_PWD, isRemember);
        getInstance().editor.commit();
    }

    public static boolean isAutoLogin() {
        return getInstance().settings.getBoolean(IS_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        getInstance().editor.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        getInstance().editor.commit();
    }

    /**
     * 获取搜索关键字
     *
     * @return
     */
    public static String getSearchKey() {
        // Returns the empty string when no keywords were saved; the keywords are kept as one
        // string in whatever format the caller wrote.
        return getInstance().settings.getString(SEARCH_HOT_KEYS, "");

    }

    /**
     * 设置搜索关键字
     *
     */
    public static void setSearchKey(String value) {
        getInstance().editor.putString(SEARCH_HOT_KEYS, value);
        getInstance().editor.commit();

    }


    public static String getUserName() {
        // String getters here return the empty string when nothing was saved.
        return getInstance().settings.getString(USERNAME, "");

    }

    public static void setUserName(String value) {
        getInstance().editor.putString(USERNAME, value);
        getInstance().editor.commit();

    }

    public static String getPassword() {
        return getInstance().settings.getString(PASSWORD, "");

    }

    public static void setPassword(String value) {
        getInstance().editor.putString(PASSWORD, value);
        getInstance().editor.commit();

    }

    public static String getAccess_token() {
        return getInstance().settings.getString(ACCESS_TOKEN, "");

    }

    public static long getLastGetHongBaoListTime() {
        // 0 when no time was recorded.
        return getInstance().settings.getLong(LAST_GET_HONGBAO_LIST_TIME, 0l);
    }

    public static void setAccess_token(String value) {
        getInstance().editor.putString(ACCESS_TOKEN, value);
        getInstance().editor.commit();

    }

    /**
     * Defaults to false, so a missing value reads as logged out.
     */
    public static boolean getLoginStatus() {
        return getInstance().settings.getBoolean(LOGIN_STATUS, false);
    }

    public static void setLoginStatus(boolean value) {
        getInstance().editor.putBoolean(LOGIN_STATUS, value);
        getInstance().editor.commit();

    }

    public static String getKeeperCode() {
        return getInstance().settings.getString(KEEPER_CODE, "");

    }

    public static void setKeeperCode(String value) {
        getInstance().editor.putString(KEEPER_CODE, value);
        getInstance().editor.commit();

    }

    public static void setLastGetHongBaoListTime(long value) {
        getInstance().editor.putLong(LAST_GET_HONGBAO_LIST_TIME, value);
        getInstance().editor.commit();

    }

    public static String getUid() {
        return getInstance().settings.getString(UID, "");

    }

    public static void setUid(String value) {
        getInstance().editor.putString(UID, value);
        getInstance().editor.commit();

    }

    /**
     * 获取用户城市
     *
     */
    public static String getUserCity() {
        return getInstance().settings.getString(USER_CITY, "");
    }

    public static void setUserCity(String value) {
        getInstance().editor.putString(USER_CITY, value);
        getInstance().editor.commit();

    }


    public static String getSite_id() {
        return getInstance().settings.getString(SITE_ID, "");

    }

    public static void setSite_id(String value) {
        getInstance().editor.putString(SITE_ID, value);
        getInstance().editor.commit();

    }

    public static String getIsHasOpenStore() {
        // The store flag is kept as a string with default "0", so callers compare strings rather
        // than booleans.
        return getInstance().settings.getString(IS_HAS_OPEN_STORE, "0");

    }

    public static void setIsHasOpenStore(String value) {
        getInstance().editor.putString(IS_HAS_OPEN_STORE, value);
        getInstance().editor.commit();

    }

    /**
     * Saved as a float and widened to double on read; 0 when unset.
     */
    public static double getScaleRate_W() {
        return getInstance().settings.getFloat(scaleRate_W, 0);

    }

    public static void setScaleRate_W(float value) {
        getInstance().editor.putFloat(scaleRate_W, value);
        getInstance().editor.commit();

    }

    public static double getScaleRate() {
        return getInstance().settings.getFloat(scaleRate, 0);

    }

    public static void setScaleRate(float value) {
        getInstance().editor.putFloat(scaleRate, value);
        getInstance().editor.commit();

    }

    /**
     * 判断QQ是否已绑定
     */
    public static boolean getIsQqBinded() {
        return getInstance().settings.getBoolean(IS_QQ_BINDED, false);
    }

    /**
     * 设置QQ绑定标记
     *
     */
    public static void setIsQqBinded(boolean flag) {
        getInstance().editor.putBoolean(IS_QQ_BINDED, flag);
        getInstance().editor.commit();
    }

    /**
     * 判断微信是否已绑定
     */
    public static boolean getIsWxBinded() {
        return getInstance().settings.getBoolean(IS_WX_BINDED, false);
    }

    /**
     * 设置微信绑定标记
     *
     */
    public static void setIsWxBinded(boolean flag) {
        getInstance().editor.putBoolean(IS_WX_BINDED, flag);
        getInstance().editor.commit();
    }

    public static boolean isDebug() {
        return getInstance().settings.getBoolean(IS_DEBUG, false);
    }

    public static int getServiceState() {
        // Uses a literal key rather than a constant, so the getter and setter must keep the same
        // text.
        return getInstance().settings.getInt("serviceState", 0);
    }

    public static void setServiceState(int value) {
        getInstance().editor.putInt("serviceState", value);
        getInstance().editor.commit();
    }

    public static void setDebug(boolean value) {
        getInstance().editor.putBoolean(IS_DEBUG, value);
        getInstance().editor.commit();
    }

    /**
     * 是否已经设置收货密码
     */
    public static boolean isHasSetFetchPwd() {
        return getInstance().settings.getBoolean(IS_HAS_SET_FETCH_PWD, false);
    }

    /**
     * 设置收货码密码标记
     *
     */
    public static void setHasSetFetchPwd(boolean value) {
        getInstance().editor.putBoolean(IS_HAS_SET_FETCH_PWD, value);
        getInstance().editor.commit();
    }

    /**
     * 是否已点击
     *
     * @return
     */
    public static boolean isClicked() {
        return getInstance().settings.getBoolean(IS_CLICKED, false);
    }

    /**
     * 设置活动点击标记
     *
     */
    public static void setClicked(boolean value) {
        getInstance().editor.putBoolean(IS_CLICKED, value);
        getInstance().editor.commit();
    }

    /**
     * 标记是否第一次显示推广弹框
     *
     */
    public static boolean isFirstPromotion() {
        // Defaults to true, so a fresh install reads as first time until setFirstPromotion(false)
        // is saved.
        return getInstance().settings.getBoolean(IS_FIRST_PROMOTION, true);
    }

   /**
     * 设置是否第一次显示推广弹框
     *
     */
    public static void setFirstPromotion(boolean value) {
        getInstance().editor.putBoolean(IS_FIRST_PROMOTION, value);
        getInstance().editor.commit();
    }


    /**
     * 记录是否第一次启动APP
     *
     */
    public static boolean isFirstOpenApp() {
        // Same true default as isFirstPromotion: reads true until false is saved.
        return getInstance().settings.getBoolean(IS_FIRST_OPEN_APP, true);
    }

    /**
     * 设置是否第一次启动APP
     *
     */
    public static void setFirstOpenApp(boolean value) {
        getInstance().editor.putBoolean(IS_FIRST_OPEN_APP, value);
        getInstance().editor.commit();
    }

    /**
     * 判断是否设置了昵称
     */
    public static boolean isHaveNickName() {
        return getInstance().settings.getBoolean(IS_HAVE_NICK_NAME, false);
    }

    /**
     * 设置已有昵称的标记
     *
     */
    public static void setHaveNickName(boolean value) {
        getInstance().editor.putBoolean(IS_HAVE_NICK_NAME, value);
        getInstance().editor.commit();
    }

    public static String getNickname() {
        return getInstance().settings.getString(NICKNAME, "");
    }

    public static void setAvatar(String value) {
        getInstance().editor.putString(AVATAR, value);
        getInstance().editor.commit();
    }

    public static String getAvatar() {
        return getInstance().settings.getString(AVATAR, "");
    }

    public static void setKeeperStatus(String value) {
        getInstance().editor.putString(KEEPER_STATUS, value);
        getInstance().editor.commit();
    }

    /**
     * Keeper status, gold id and diamond id fall back to "0", "2" and "3" when nothing is saved.
     */
    public static String getKeeperStatus() {
        return getInstance().settings.getString(KEEPER_STATUS, "0");
    }

    public static void setKeeperGoldId(String value) {
        getInstance().editor.putString(KEEPER_GOLD_ID, value);
        getInstance().editor.commit();
    }

    public static String getKeeperGoldId() {
        return getInstance().settings.getString(KEEPER_GOLD_ID, "2");
    }

    public static void setKeeperDiamondId(String value) {
        getInstance().editor.putString(KEEPER_DIAMOND_ID, value);
        getInstance().editor.commit();
    }

    public static String getKeeperDiamondId() {
        return getInstance().settings.getString(KEEPER_DIAMOND_ID, "3");
    }


    public static void setNickname(String value) {
        getInstance().editor.putString(NICKNAME, value);
        getInstance().editor.commit();
    }

    public static String getUserTag() {
        return getInstance().settings.getString(USER_TAG, "");
    }

    public static void setUserTag(String value) {
        getInstance().editor.putString(USER_TAG, value);
        getInstance().editor.commit();
    }

    public static String getMid() {
        return getInstance().settings.getString(MID, "");

    }

    public static void setMid(String value) {
        getInstance().editor.putString(MID, value);
        getInstance().editor.commit();

    }

    /**
     * Puts all seven values before one commit, so they are saved together.
     */
    public static void setQrCodeInfo(int width, int height, int top, int left,int avatarWidth, String qrcodeImage, String shareContent) {
        getInstance().editor.putInt(QRCODE_WIDTH, width);
        getInstance().editor.putInt(QRCODE_HEIGHT, height);
        getInstance().editor.putInt(QRCODE_LEFT, left);
        getInstance().editor.putInt(QRCODE_TOP, top);
        getInstance().editor.putInt(AVATAR_WIDTH, avatarWidth);
        getInstance().editor.putString(QRCODE_IMAGE, qrcodeImage);
        getInstance().editor.putString(SHARE_CONTENT, shareContent);
        getInstance().editor.commit();
    }

    public static int getQrCodeWidth() {
        // Each QR and avatar size getter falls back to 174 when setQrCodeInfo has not run.
        return getInstance().settings.getInt(QRCODE_WIDTH, 174);
    }

    public static int getQrCodeHeight() {
        return getInstance().settings.getInt(QRCODE_HEIGHT, 174);

    }

    public static int getQrCodeTop() {
        return getInstance().settings.getInt(QRCODE_TOP, 174);
    }

    public static int getQrCodeLeft() {
        return getInstance().settings.getInt(QRCODE_LEFT, 174);

    }

    public static int getAvatarWidth() {
        return getInstance().settings.getInt(AVATAR_WIDTH, 174);

    }

    public static String getQrCodeImage() {
        // Falls back to a fixed image address when none was saved.
        return getInstance().settings.getString(QRCODE_IMAGE, "http://image.shop.example/site/0/f96d11a81dbebb76bfc07d4f1ded4800.jpg");

    }

    public static String getShareContent() {
        // The default share text is HTML markup, so a caller showing it must render or strip the
        // tags.
        return getInstance().settings.getString(SHARE_CONTENT, "<p>20元无门槛现金券马上领，全场通用</p>\n\n<p>全场正品，跨境优品超低价，一元包邮还返利</p>\n\n<p>马上下载示例商城App体验哦！！！&nbsp;</p>\n");
    }

    /**
     * 获取boolean值,key不存在默认值defaultValue
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds another type, so the key
        // must have been written as a boolean.
        return getInstance().settings.getBoolean(key, defaultValue);

    }

    /**
     * 设置boolean的值
     *
     */
    public static void setBooleanValue(String key, boolean value) {
        // Generic setters can write any key, including the named ones above, so writing the wrong
        // type here breaks the matching typed getter.
        getInstance().editor.putBoolean(key, value);
        getInstance().editor.commit();

    }

    /**
     * 获取string值,key不存在默认值defaultValue
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getStringValue(String key, String defaultValue) {
        // Same type rule as getBooleanValue: the key must hold a string.
        return getInstance().settings.getString(key, defaultValue);

    }

    /**
     * 设置string的值
     *
     */
    public static void setStringValue(String key, String value) {
        getInstance().editor.putString(key, value);
        getInstance().editor.commit();

    }

    /**
     * 获取int值,key不存在默认值defaultValue
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntValue(String key, int defaultValue) {
        // Same type rule: the key must hold an int, or the read throws ClassCastException.
        return getInstance().settings.getInt(key, defaultValue);

    }

    /**
     * 设置int的值
     *
     */
    public static void setIntValue(String key, int value) {
        getInstance().editor.putInt(key, value);
        getInstance().editor.commit();

    }

}
