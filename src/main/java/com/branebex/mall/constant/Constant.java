/*
 * App-wide string and int constants: share types, goods type codes with string names, discover and
 * note module types, event-record codes, source tags, JavaScript jump and call names, and Activity
 * request and result codes. Several strings repeat across groups, such as store, groupbuy,
 * activity, coupon and order, so a value only identifies a constant when it is compared within the
 * group it came from. Every field is a static final primitive or String set from a constant
 * expression. That makes each one a compile-time constant that the compiler inlines into callers,
 * so changing a value requires recompiling the classes that use it.
 */
package com.branebex.mall.constant;

public class Constant {

    public static final String AUTH_TYPE = "auth_type";

    public static final String GOODS_KEEPER_STR = "shopkeeper";
    /**
     * 14 comes right after GOOD_TYPE_TIMELIMIT (13), GOODS_TYPE_COUNPON (12) and GOODS_TYPE_Pull
     * (11) in the int goods type series.
     */
    public static final int GOOD_KEEPER_MODEL = 14;

    //流量宝
    public static final String SHARE_TYPE_LIULIANGBAO = "liuliangbao";
    public static final String SHARE_TYPE_ENJOY_WITH_FRIENDS = "enjoy_with_friends";
    /**
     * Holds invitation, the same text as JS_JUMP_TYPE_INVITATION; SHARE_TYPE_ONE_YUAN below holds
     * oneyuan, as ONEYUAN_HAIBAO does.
     */
    public static final String SHARE_TYPE_INVITATION = "invitation";
    public static final String SHARE_TYPE_RED_ENVELOPES = "redEnvelopes";
    public static final String SHARE_TYPE_JD_BUY = "jdbuy";
    /**
     * oneyuan is also the value of ONEYUAN_HAIBAO, so the two cannot be told apart by value alone.
     */
    public static final String SHARE_TYPE_ONE_YUAN = "oneyuan";
    // 武六豹呗
    public static final String SHARE_TYPE_WULIUBAOBEI = "wuliubaobei";
    //本地推广
    public static final String SHARE_TYPE_CPA = "cpa";
    //接口没有设置分享类型时使用的默认类型
    public static final String SHARE_TYPE_DEFAULTS= "defaults";
    public static final String SHARE_TYPE_HOT_SHARE= "hot_share";
    //发现-景点
    public static final String SHARE_TYPE_FEATURED_MESEUM= "featured_museum";
    //列表使用的秒杀团
    public static final String SHARE_TYPE_GROUPBUY_LIST= "groupbuy_list";
    // 发现-我的下级
    public static final String SHARE_TYPE_SHARE_MAN = "share_man";
    public static final int GOOD_TYPE_TIMELIMIT = 13;
    public static final String GOODS_TIME_LIMIT="goods_timelimit";
    /**
     * GOODS_TIME_LIMIT and TIME_LIMIT hold the identical string goods_timelimit, so either name
     * yields the same value in a comparison.
     */
    public static final String TIME_LIMIT="goods_timelimit";
    public static final String GOODS_ONE="goods_one";
    public static final String GOODS_ONE_POWER="goods_one_power";
    public static final String GOODS_TOW="goods_tow";

    /**
     * Same text as BANNER further down; its int partner is GOODS_TYPE_BANNER, which is 0.
     */
    public static final String GOODS_TYPE_BANNER_STR = "banner";
    /**
     * 12 in the int series; its string partner coupon also equals COUPON and SHARE_TYPE_COUPON.
     */
    public static final int GOODS_TYPE_COUNPON = 12;
    public static final String GOODS_TYPE_COUNPON_STR = "coupon";

    /**
     * 商品接口类型
     */
    public static final int GOODS_TYPE_Pull = 11;
    /**
     * From here, goods types pair an int code with a _STR name, counting down from 9 (jd) to 1
     * (name), and then 0, 404 and 10 follow out of order.
     */
    public static final String GOODS_TYPE_Pull_STR = "pull";

    public static final int GOODS_TYPE_JD = 9;
    public static final String GOODS_TYPE_JD_STR = "jd";
    public static final int GOODS_TYPE_SHARE_COPY = 8;
    public static final String GOODS_TYPE_SHARE_COPY_STR = "shareCopy";
    public static final int GOODS_TYPE_SHARE_COPY_TAB = 7;
    public static final String GOODS_TYPE_SHARE_COPY_TAB_STR = "shareCopyTab";
    public static final int GOODS_TYPE_GROUP_BUY = 6;
    public static final String GOODS_TYPE_GROUP_BUY_STR = "groupbuy";
    public static final int GOODS_TYPE_DETAIL = 5;
    public static final String GOODS_TYPE_DETAIL_STR = "goods_detail";
    public static final int GOODS_TYPE_STORE = 4;
    public static final String GOODS_TYPE_STORE_STR = "store";
    public static final int GOODS_TYPE_LINE = 3;
    public static final String GOODS_TYPE_LINE_STR = "line";
    public static final int GOODS_TYPE_HTML = 2;
    public static final String GOODS_TYPE_HTML_STR = "html";
    public static final int GOODS_TYPE_NAME = 1;
    public static final String GOODS_TYPE_NAME_STR = "name";
    public static final int GOODS_TYPE_BANNER = 0;
    /**
     * 404 lies outside the 0 to 13 range of the other goods type codes and has no _STR partner.
     */
    public static final int GOODS_TYPE_UNKNOW = 404;
    /**
     * 10 fills the gap between GOODS_TYPE_JD (9) and GOODS_TYPE_Pull (11).
     */
    public static final int GOODS_TYPE_MORE_SHARE = 10;
    public static final String GOODS_TYPE_MORE_SHARE_STR = "moreShareCopy";

    /**
     * Discover module type strings. BUY_OVERSEAS holds scale and DUA_LSOLT holds dualsolt, so it
     * is the value, not the field name, that a server string must match.
     */
    public static final String DISCOVER_TYPE_BUY_OVERSEAS = "scale";
    public static final String DISCOVER_TYPE_DUA_LSOLT = "dualsolt";
    public static final String DISCOVER_TYPE_PICTURE_NATIVE = "picturenative";
    public static final String DISCOVER_TYPE_CARD_SCROLL = "card-scroll";
    public static final String DISCOVER_TYPE_CARD_CATE = "card-cate";
    public static final String DISCOVER_TYPE_CARD_FLAT = "card-flat";
    public static final String DISCOVER_TYPE_HEADER = "header";
    /**
     * header-with-two-side-image begins with header, the value of DISCOVER_TYPE_HEADER, so a
     * prefix test would match both; only a full comparison separates them.
     */
    public static final String DISCOVER_TYPE_HEADER_TITLE = "header-with-two-side-image";
    //任务
    public static final String DISCOVER_TYPE_PROMOTION = "triangle";
    public static final String DISCOVER_TYPE_EDUCATION = "education";
    //通知
    public static final String DISCOVER_TYPE_NOTICE = "headlinese";
    public static final String DISCOVER_TYPE_COVER = "cover";
    /**
     * line is also the value of GOODS_TYPE_LINE_STR.
     */
    public static final String DISCOVER_TYPE_LINE = "line";
    /**
     * column-3-simple-image333 begins with the whole of column-3-simple-image, so only a
     * full-string comparison separates it from DISCOVER_TYPE_COLUMN_3_IMAGE.
     */
    public static final String DISCOVER_TYPE_LOCAL_CENTERS = "column-3-simple-image333";
    public static final String DISCOVER_TYPE_COLUMN_3_IMAGE = "column-3-simple-image";
    public static final String DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE = "column-detail-with-3-simple-image";
    public static final String DISCOVER_TYPE_COLUMN_SLIDE_IMAGE = "column-slide-image";
    public static final String DISCOVER_LIMIT_BUY_MODULE = "rushed";
    public static final String DISCOVER_GROUP_MODULE = "groupon";
    /**
     * Note block types. goodsone and goodstwo have no underscore, unlike GOODS_ONE (goods_one) and
     * GOODS_TOW (goods_tow) above.
     */
    public static final String NOTE_TYPE_GOODS_ONE = "goodsone";
    public static final String NOTE_TYPE_GOODS_TWO = "goodstwo";
    public static final String NOTE_TYPE_SUBTITLE = "subtitle";
    public static final String NOTE_TYPE_VIDEO = "video";
    public static final String NOTE_TYPE_PURE_PICTURE = "purepicture";
    public static final String NOTE_TYPE_TEXT = "text";

    /**
     * Event codes are decimal numbers held as strings, in runs of 1 to 5, 10 to 15 and 20. As
     * text, 01 is a different value from 1.
     */
    public static final String RECORD_EVENT_LOADING = "1";//加载
    public static final String RECORD_EVENT_CLICK = "2";//点击
    public static final String RECORD_EVENT_POPUP = "3";//弹窗
    public static final String RECORD_EVENT_CHANGE = "4";//切换
    public static final String RECORD_EVENT_REFRESH = "5";//刷新
    public static final String RECORD_EVENT_REGISTER = "10";//注册
    public static final String RECORD_EVENT_LOGIN = "11";//登录
    public static final String RECORD_EVENT_SHARE = "12";//分享
    public static final String RECORD_EVENT_SEARCH = "13";//搜索
    public static final String RECORD_EVENT_CLOSE = "14";//关闭
    public static final String RECORD_EVENT_OK = "15";//确认
    public static final String RECORD_EVENT_START = "20";//启动应用
    public static final String SOURCE_APP_HOME = "app_home";
    public static final String SOURCE_APP_LIST = "app_storelist";
    /**
     * app_rush_list is a prefix of app_rush_list_banner and app_rush_list_pop, so these source
     * tags need exact matching to stay distinct.
     */
    public static final String SOURCE_APP_RUSH = "app_rush_list";
    public static final String SOURCE_APP_RUSH_LIST_BANNER = "app_rush_list_banner";
    public static final String SOURCE_APP_RUSH_GOODS = "app_rush_goods";
    public static final String SOURCE_APP_SEARCH = "app_search";
    public static final String SOURCE_APP_RUSH_GOODS_POP = "app_rush_goods_pop";
    public static final String SOURCE_APP_RUSH_LIST_POP = "app_rush_list_pop";
    public static final String SOURCE_APP_USER_CENTER = "app_usercenter";
    /**
     * The event codes continue from 20 above, skipping 21 and 22, and run from 23 to 27.
     */
    public static final String RECORD_EVENT_PARTIALOAD = "23";
    public static final String RECORD_EVENT_BACKGROUND = "24";
    public static final String RECORD_EVENT_EXIT = "25";
    public static final String RECORD_EVENT_FORWARD = "26";
    public static final String RECORD_EVENT_TOAST = "27";
    /**
     * 0x3e8 is 1000. The codes 0x3e9 (1001) and 0x3ea (1002) below complete a run of three
     * consecutive login request codes.
     */
    public static final int REQUST_CODE_PROMOTION_LOGIN = 0x3e8; // 浏览任务登录

    public static final String STRING_FAN = "fan";
    public static final String STRING_ZHUAN = "zhuan";
    public static final String STRING_FOOTER = "footer";
    public static final String EMPTY_DEVICEID = "000000000000000";
    public static final String ZHUAN_ICON_URL = "http://static.example/assets/img/mine/zhuan.png?v=0.2";

    /**
     * Jump target names. Several share text with other groups here: invitation, promotion, store
     * and order each appear as another constant's value too.
     */
    public static final String JS_JUMP_TYPE_ONE_YUAN = "oneYuanData";
    public static final String JS_JUMP_TYPE_WEIXIN_ORDER = "weixinOrder";
    public static final String JS_JUMP_TYPE_USER = "user";
    public static final String JS_JUMP_TYPE_ALL_ORDER = "order";
    public static final String JS_JUMP_TYPE_INDEX = "index";
    public static final String JS_JUMP_TYPE_INVITATION = "invitation";
    public static final String JS_JUMP_TYPE_PROMOTION = "promotion";
    public static final String JS_JUMP_TYPE_NEWS_CENTER = "newsCenter";
    /**
     * JS_JUMP_TYPE_ALL_ORDER holds order and this one holds order_wait_confirm, so check values
     * rather than names when adding a target.
     */
    public static final String JS_JUMP_TYPE_ORDER = "order_wait_confirm";
    public static final String JS_JUMP_TYPE_FEEDBACK = "feedback";
    public static final String JS_JUMP_TYPE_STORE = "store";
    public static final String JS_JUMP_TYPE_SHOPPING_CART = "shoppingcart";
    public static final String JS_JUMP_TYPE_WITHDRAW = "withdraw";
    public static final String JS_JUMP_TYPE_MONEY = "money";
    public static final String JS_JUMP_TYPE_FRIENDS = "friends";
    public static final String JS_JUMP_TYPE_AVATAR = "avatar";
    public static final String JS_JUMP_TYPE_SETTING = "setting";
    public static final String JS_JUMP_TYPE_SHARE_ACTIVITY = "shareActivity";

    /**
     * Call type names, a set separate from the jump types above; some are camelCase (setShareData,
     * jumpTo) and some lower case, and the text must match exactly.
     */
    public static final String JS_CALL_TYPE_WEIXIN_PAY = "wxpay";
    public static final String JS_CALL_TYPE_ALI_PAY = "alipay";
    public static final String JS_CALL_TYPE_SHARE = "share";
    public static final String JS_CALL_TYPE_BUYING = "buying";
    public static final String JS_CALL_TYPE_ACTIVATION = "activation";
    public static final String JS_CALL_TYPE_EXCHANGE = "exchange";
    public static final String JS_CALL_TYPE_SET_SHARE_DATA = "setShareData";
    /**
     * invite, not invitation as in JS_JUMP_TYPE_INVITATION and SHARE_TYPE_INVITATION.
     */
    public static final String JS_CALL_TYPE_INVITATION_NEW = "invite";
    public static final String JS_CALL_TYPE_CUSTOMER = "customer";
    public static final String JS_CALL_TYPE_RENDER_DATA = "setRenderData";
    public static final String JS_CALL_TYPE_JUMP_TO = "jumpTo";

    public static final String JS_SHARE_TYPE_STORE = "store";

    /**
     * 0x3ea is 1002.
     */
    public static final int REQUEST_CODE_COLLECT_LOGIN = 0x3ea;
    /**
     * Written in decimal, unlike the hex codes around it; 2019 matches none of the other request
     * or result codes, which span 1000 to 2000.
     */
    public static final int REQUEST_CODE_FANS_RANKING = 2019;
    /**
     * 10 * 60 * 1000 = 600,000 milliseconds. The multiplication runs in int before widening to
     * long, and it stays far below the int limit.
     */
    public static final long GET_HONGBAO_LIST_TIME = 10*60*1000;//个人信息刷新时间间隔 10分钟

    /**
     * 0x3e9 is 1001.
     */
    public static final int REQUST_CODE_CARD_SHARE_LOGIN = 0x3e9;
    /**
     * 0x4b0 is 1200, the same number as REQUST_CODE_SHARE_INFO, so a result handler receives both
     * as one code.
     */
    public static final int REQUEST_User_CODE_SHARE = 0x4b0;
    /**
     * 0x44c is 1100.
     */
    public static final int REQUST_CODE_SHARE = 0x44c;
    public static final int REQUST_CODE_SHARE_INFO = 0x4b0; // 分享info
    /**
     * 0x4b1 (1201) and 0x4b2 (1202) follow the 1200 code, and RESULT_CODE_LOGIN is 0x7d0, or 2000.
     */
    public static final int RESULT_CODE_SHARE_INFO = 0x4b1; // 分享info
    public static final int RESULT_CODE_LOGIN = 0x7d0; // 用户登陆
    public static final int RESULT_CODE_SHARE_FINISH = 0x4b2; // 分享

    /**
     * BANNER, COUPON and NATIVE repeat the values of GOODS_TYPE_BANNER_STR, GOODS_TYPE_COUNPON_STR
     * and TITLE_URL_NATIVE_TYPE.
     */
    public static final String BANNER = "banner";
    public static final String BALANCE = "balance";
    public static final String COUPON = "coupon";
    public static final String PROFIT = "profit";
    public static final String FLASH_PRICE = "flashPrice";
    public static final String TIMER = "timer";
    public static final String CATES = "cates";
    public static final String NATIVE = "native";
    public static final String DIALOG_KIND_OPEN_PUSH = "open_push";
    public static final String DIALOG_KIND_MARKET_COMMENT = "market_comment";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds. The product is computed in int and fits,
     * being under 2,147,483,647.
     */
    public static final long SHOW_PUSH_TIME = 24 * 60 * 60 * 1000;
    // 分享图片类型
    public static final String PRODUCT_HAIBAO = "product"; // 商品详情
    /**
     * activity is also the value of NATIVE_TYPE_ACTIVITY and SHARE_TYPE_ACTIVITY_STRING, and
     * groupbuy below matches GOODS_TYPE_GROUP_BUY_STR and SHARE_TYPE_GROUP_BUY_STRING.
     */
    public static final String ACTIVITY_HAIBAO = "activity"; // 活动页面
    public static final String GROUPBUY_HAIBAO = "groupbuy"; // 餐饮界面
    public static final String ONEYUAN_HAIBAO = "oneyuan"; // 十元购
    public static final String NATIVE_TYPE_ACTIVITY = "activity";
    /**
     * promotion is also the value of JS_JUMP_TYPE_PROMOTION.
     */
    public static final String NATIVE_TYPE_PROMOTION = "promotion";
    public static final String NAVIGATION = "navigation";
    public static final String TITLE_URL_NATIVE_TYPE = "native";
    /**
     * h5 is a prefix of h5_share, so exact comparison is needed to tell TITLE_URL_H5_TYPE from
     * TITLE_URL_H5_SHARE_TYPE.
     */
    public static final String TITLE_URL_H5_TYPE = "h5";
    public static final String TITLE_URL_H5_SHARE_TYPE = "h5_share";

    /**
     * store is also held by GOODS_TYPE_STORE_STR, JS_JUMP_TYPE_STORE and JS_SHARE_TYPE_STORE.
     */
    public static final String SHARE_TYPE_STORE_STRING = "store";
    public static final String SHARE_TYPE_GROUP_BUY_STRING = "groupbuy";
    public static final String SHARE_TYPE_GOODS_STRING = "goods";
    /**
     * Unlike its neighbours it has no _STRING suffix, and it holds coupon, as
     * GOODS_TYPE_COUNPON_STR and COUPON do.
     */
    public static final String SHARE_TYPE_COUPON = "coupon";
    public static final String SHARE_TYPE_UNKNOWN_STRING = "unknown";
    public static final String SHARE_TYPE_ARTICLE_STRING = "article";
    public static final String SHARE_TYPE_NOTE_STRING = "note";
    public static final String SHARE_TYPE_QRCODE_STRING = "qrcode";
    public static final String SHARE_TYPE_ACTIVITY_STRING = "activity";
    /**
     * order is the same text as JS_JUMP_TYPE_ALL_ORDER.
     */
    public static final String SHARE_TYPE_ORDER = "order";

    /**
     * imagetab and texttab share the suffix tab, so a suffix test cannot tell them apart.
     */
    public static final String IMAGE_TAB = "imagetab";
    public static final String TEXT_TAB = "texttab";
}
