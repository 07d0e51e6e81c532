/*
 * Holds the relative endpoint paths for the app's HTTP calls as compile-time string constants,
 * each built by joining a version prefix with a resource path. All but two paths start with one of
 * the four prefixes below: GET_SINA_USERINFO is a full URL on a separate host, and
 * POST_KRAPI_INCIDENT spells out its own "/v1.3" prefix. No state or call order is involved.
 * Several constants hold the same string under different names, so editing one does not change its
 * twins.
 */
package com.branebex.mall.retrofit;

public class RetrofitUrl {

    /**
     * Changing a prefix here moves every endpoint built from it at once, because the other
     * constants concatenate these values when the class is initialised.
     */
    public static final String API_VERSION_1 = "/v1";
    public static final String API_VERSION_2 = "/v2";
    /**
     * "/v2.3" is its own prefix, not a sub-path of "/v2", so "/v2.3/cart" and
     * "/v2/cart/goods/total" sit under different roots.
     */
    public static final String API_VERSION_2_3 = "/v2.3";
    public static final String API_VERSION_3 = "/v3";

    public static final String GET_STORE_COLLECT_LIST = API_VERSION_2_3 + "/user_sites";
    /**
     * Same string as GOODS_COLLECT ("/v2.3/user_goods"); the two are separate constants and must
     * be edited together to stay equal.
     */
    public static final String GET_GOODS_COLLECT_LIST = API_VERSION_2_3 + "/user_goods";
    public static final String GET_SEARCH_HOT = API_VERSION_2_3 + "/search_hot";
    /**
     * Same value as POST_GET_SHARE_ID, "/v3/share_id".
     */
    public static final String GET_SHARE_ID = API_VERSION_3 + "/share_id";

    public static final String GET_HOME_PAGE_DATA = API_VERSION_3 + "/card";
    public static final String GET_HOME_PAGE_CATE = API_VERSION_3 + "/card/cate";

    public static final String GET_USER_ORDER_LIST = API_VERSION_3 + "/order/list";

    public static final String GET_WALLET_INFO = API_VERSION_3 + "/get_precharges";

    public static final String KRAPI_GET_USER_PROFILE = API_VERSION_1 + "/user/profile";

    /**
     * The trailing slash means a segment appended directly becomes a child path, e.g. + "12" gives
     * "/v2.3/address/12"; POST_ADDRESS_ADD is the same path without the slash.
     */
    public static final String GET_ADDRESS_INFO = API_VERSION_2_3 + "/address/";

    //获取附近小店相关
    public static final String GET_STORE_GOODS_LIST = API_VERSION_2_3 + "/search/goods";
    /**
     * Same string as POST_SEARCH_GOODS, "/v2.3/search/goods".
     */
    public static final String GET_STORE_GOODS_CATES = API_VERSION_2_3 + "/site_categories";

    public static final String DELETE_CART_LIST = API_VERSION_2_3 + "/carts";
    /**
     * Uses the "/v2" prefix, unlike the other cart paths, which use "/v2.3".
     */
    public static final String GET_EMPTY_CART_LIST = API_VERSION_2 + "/emptycart";
    public static final String GROUPBUY_HAIBAO = API_VERSION_2_3 + "/groupbuy/";

    /**
     * An absolute URL with no version prefix, so it does not depend on the constants above.
     */
    public static final String GET_SINA_USERINFO = "https://api.weibo.com/2/users/show.json";

    //订单状态相关
    public static final String POST_CANCLE_ORDER = API_VERSION_3 + "/order/cancell/{order_id}";
    /**
     * The literal {order_id} segment has to be replaced with a real id before sending, e.g. order
     * 42 gives "/v3/order/accept/42"; the same holds for the cancel and delete paths.
     */
    public static final String POST_CONFRIM_ORDER = API_VERSION_3 + "/order/accept/{order_id}";
    public static final String POST_DELETE_ORDER = API_VERSION_3 + "/order/delete/{order_id}";
    /**
     * Ends with a slash instead of a placeholder, so the order segment is appended after it.
     */
    public static final String POST_PAY_ORDER = API_VERSION_3 + "/order/pay/";

    //收藏小店相关
    public static final String STORE_COLLECT = API_VERSION_2_3 + "/user_site";
    //收藏商品相关
    public static final String GOODS_COLLECT = API_VERSION_2_3 + "/user_goods";

    //初始化保存经纬度坐标
    public static final String POST_API_LNG_LAT = API_VERSION_1 + "/user/profile_lng_lat";

    public static final String POST_BUY_GOODS_NOW = API_VERSION_2_3 + "/checkout";
    /**
     * Both the buy-now and the cart checkout resolve to "/v2.3/checkout".
     */
    public static final String POST_CHECKOUT_CART = API_VERSION_2_3 + "/checkout";
    public static final String POST_SEARCH_KEYWORD = API_VERSION_2_3 + "/search/goodsList";
    public static final String POST_SEARCH_GOODS = API_VERSION_2_3 + "/search/goods";
    public static final String POST_SEARCH_STORE = API_VERSION_2_3 + "/search/store";
    // 发送短信验证码
    public static final String POST_SEND_VERIFY_CODE = API_VERSION_2 + "/user/send_verify_code";
    /**
     * This "bind_mobile" path is under "/v1"; POST_BIND_MOBILE points to the "/v3" one.
     */
    public static final String POST_MOBILE_CHECK = API_VERSION_1 + "/user/bind_mobile";
    public static final String POST_CHANGE_MESSAGE_STATUS = API_VERSION_2 + "/user/change_msg_status";
    /**
     * "/v2/wallet/income" is a prefix of INCOME_OUT's "/v2/wallet/income/money".
     */
    public static final String WILL_INCOME_CANCEL = API_VERSION_2 + "/wallet/income";
    public static final String INCOME_ALL = API_VERSION_2 + "/wallet/summary";
    public static final String INCOME_OUT = API_VERSION_2 + "/wallet/income/money";
    public static final String ONE_YUAN_NOTE = API_VERSION_2_3 + "/note/newbie_oneyuan_note"; //新手教程
    public static final String POST_BIND_USER = API_VERSION_1 + "/user/bind_user";

    //首页营销弹框相关
    public static final String POST_HOME_GIFT = API_VERSION_2_3 + "/popupgift";

    public static final String KRAPI_SHARE_COIN = API_VERSION_3 + "/share_complete";
    /**
     * KRAPI_SHARE_COIN, POST_SHARE_COIN and POST_GETSHARE_CION all hold "/v3/share_complete".
     */
    public static final String POST_SHARE_COIN = API_VERSION_3 + "/share_complete";

    /**
     * The trailing slash leaves room for an appended segment, as with "/v3/goods/" and
     * "/v2.3/buy_again/".
     */
    public static final String GET_ZHUANJI_DETIL = API_VERSION_3 + "/activity/";

    public static final String GET_PERSONAL_MENU_NEW = API_VERSION_3 + "/custommenu";

    public static final String GET_HAIBAO_DETIL = API_VERSION_2_3 + "/native/share";
    //商品详情海报相关
    public static final String POST_CATEGORY_GROUP = API_VERSION_2_3 + "/category_group";
    public static final String POST_GOODS_SHARE_CREATE = API_VERSION_2_3 + "/goods/share/create";
    public static final String POST_GETSHARE_CION = API_VERSION_3 + "/share_complete";
    //收货地址相关
    public static final String GET_BUY_ORDER_AGAIN = API_VERSION_2_3 + "/buy_again/";
    public static final String POST_ADDRESS_ADD = API_VERSION_2_3 + "/address";

    //注 ： 变更手机号相关
    public static final String POST_MOBILE_CHANGE = API_VERSION_1 + "/user/change_mobile";

    //变更商品数量相关
    public static final String POST_GOODSTOBUY_COUNT = API_VERSION_2 + "/cart/goods/total";

    // 个人中心api
    public static final String GET_USER_PROFILE = API_VERSION_1 + "/user/profile";
    /**
     * KRAPI_GET_USER_PROFILE, GET_USER_PROFILE and this constant all equal "/v1/user/profile";
     * only the HTTP method chosen by the caller can tell their requests apart.
     */
    public static final String POST_GET_USER_PROFILE = API_VERSION_1 + "/user/profile";
    public static final String POST_UPDATE_USER_PROFILE = API_VERSION_1 + "/user/profile_update";

    // 获取消息
    public static final String POST_GET_MESSAGE = API_VERSION_2 + "/user/getmessage";
    // 捐赠流量
    public static final String POST_DONAT = API_VERSION_2 + "/user/donation";
    // 修改密码
    public static final String POST_MODIFY_PWD = API_VERSION_1 + "/user/change_password";
    // 手机找回密码
    public static final String POST_MODIFY_PWD_BY_PHONE = API_VERSION_1 + "/user/mobile_put_pwd";
    //退出登录
    public static final String POST_KRAPI_LOGOUT = API_VERSION_3 + "/user/logout";

    // 获取分享文案
    public static final String POST_HOT_SHARE_GOODS = API_VERSION_2 + "/get_share_copy";

    /**
     * Same value as GET_SHARE_ID.
     */
    public static final String POST_GET_SHARE_ID = API_VERSION_3 + "/share_id";

    // 店铺详情页获取小店信息接口
    public static final String POST_KRAPI_STORE_INFO = API_VERSION_2 + "/store/";
    // 获取商品数据埋点地址
    public static final String POST_KRAPI_INCIDENT = "/v1.3/client/data/collections";

    public static final String POST_GOODS_ADDTOCART = API_VERSION_2_3 + "/cart";
    public static final String POST_GOODS_NEW_BEAN = API_VERSION_3 + "/goods/";

    public static final String KRAPI_WEIBO_OAUTH = API_VERSION_3 + "/user/weibo/oauth";
    public static final String POST_QQ_OAUTH = API_VERSION_3 + "/user/qq/oauth";
    /**
     * A "/v3" path; POST_MOBILE_CHECK uses the "/v1" variant of "bind_mobile".
     */
    public static final String POST_BIND_MOBILE = API_VERSION_3 + "/user/bind_mobile";


}
