/*
 * Holds, as strings set once when the class first loads, the absolute addresses the app calls for
 * its JSON API, its H5 web pages and its chat service, plus one fixed Weibo user-info address.
 * Apart from that Weibo literal and the base fields themselves, each field joins a fixed path onto
 * one of four bases. API_URL_BASE and WEB_URL_BASE are read from the MallApp instance, while
 * CHAT_URL_BASE and KEFU_URL_BASE come from static MallApp fields. Because the bases are runtime
 * values, no field here is a compile-time constant. They are assigned in declaration order and
 * keep whatever base values existed at that moment. Many paths end in "/", "?id=" or
 * "?access_token=" so that callers can append an id or token.
 */
package com.branebex.mall.constant;

import com.branebex.mall.MallApp;

/**
 * Static initialization dereferences MallApp.getInstance() to read API_URL_BASE and WEB_URL_BASE,
 * so that instance must already exist and be non-null the first time any field here is touched.
 * Otherwise initialization throws ExceptionInInitializerError, and later uses throw
 * NoClassDefFoundError. Fields initialize top to bottom, so a base must be declared before any
 * field that concatenates it. A field that read a base declared further down would still see null,
 * and Java string concatenation would silently produce a string such as "null/v3/card" with no
 * exception. Changing the base values on MallApp after loading does not update any field.
 */
public class ApiDefine {

    /**
     * 新浪微博用户信息
     */
    public static final String KRAPI_SINA_USERINFO = "https://api.weibo.com/2/users/show.json";
    /**
     * Api基地址
     */
    public static final String API_URL_BASE = MallApp.getInstance().API_URL_BASE;
    /**
     * 网页基地址
     */
    public final static String WEB_URL_BASE = MallApp.getInstance().WEB_URL_BASE;
    /**
     * 发送验证码
     */
    public static final String KRAPI_SEND_VERIFY_CODE = API_URL_BASE + "/v2/user/send_verify_code";
    /**
     * 注册
     */
    public static final String KRAPI_REGISTER = API_URL_BASE + "/v3/user/register";
    /**
     * 登陆
     */
    public static final String KRAPI_LOGIN = API_URL_BASE + "/v3/user/login";
    /**
     * 第三方登录
     */
    public static final String KRAPI_OTHER_LOGIN = API_URL_BASE + "/v1/user/login_third_party";
    /**
     * 绑定现有账号
     */
    public static final String KRAPI_MOBILE_CHECK = API_URL_BASE + "/v1/user/bind_mobile";
    /**
     * 绑定手机号
     */
    public static final String KRAPI_MOBILE_CHANGE = API_URL_BASE + "/v1/user/change_mobile";
    /**
     * 获取用户资料
     */
    public static final String KRAPI_GET_USER_PROFILE = API_URL_BASE + "/v1/user/profile";
    /**
     * 绑定现有的账号
     */
    public static final String KRAPI_BIND_USER = API_URL_BASE + "/v1/user/bind_user";

    /**
     * 更新刚注册用户的昵称
     */
    public static final String KRAPI_UPDATE_USER_PROFILE = API_URL_BASE + "/v1/user/profile_update";
    /**
     * 修改密码
     */
    public static final String KRAPI_MODIFY_PWD = API_URL_BASE + "/v1/user/change_password";
    /**
     * 更新经纬度
     */
    public static final String KRAPI_LNG_LAT = API_URL_BASE + "/v1/user/profile_lng_lat";

    /**
     * 安全退出
     */
    public static final String KRAPI_LOGOUT = API_URL_BASE + "/v3/user/logout";

    /**
     * 手机号重置密码
     */
    public static final String KRAPI_MODIFY_PWD_BY_PHONE = API_URL_BASE + "/v1/user/mobile_put_pwd";

    /**
     * 分享更新
     */
    public static final String KRAPI_SHARE_SOURCE = API_URL_BASE + "/v1/share/source";

    /**
     * 获取系统消息
     */
    public static final String KRAPI_MESSAGE_ACTIVITY = API_URL_BASE + "/v2/user/getmessage";

    /**
     * 更改消息状态
     */
    public static final String KRAPI_CHANGE_MESSAGE_STATUS = API_URL_BASE + "/v2/user/change_msg_status";

    /**
     * 更新设备id
     */
    public static final String KRAPI_UPDATE_DEVICE_TOKEN = API_URL_BASE + "/v3/update_device_token";

    /**
     * 获取未读消息
     */
    public static final String KRAPI_GET_UNREAD = API_URL_BASE + "/v2/user/get_unread";

    /**
     * 分享文字配图
     */
    public static final String KRAPI_SHARE_TEXT_PICTURE = API_URL_BASE + "/v2/get_share_copy";

    /**
     * 更新分享文字
     */
    public static final String KRAPI_UPDATE_SHARE_TEXT = API_URL_BASE + "/v2/set_share_copy";
    /**
     * 个人中心菜单
     */
    public static final String KRAPI_PERSONAL_MENU = API_URL_BASE + "/v2.3/custommenu";

    /**
     * 投诉建议
     */
    public static final String KRAPI_FEEDBACK = API_URL_BASE + "/v2.3/feedback";

    /**
     * 获取优惠券礼包
     */
    public static final String KRAPI_HOME_GIFT = API_URL_BASE + "/v2.3/popupgift";
    /**
     * 申请代言人
     */
    public static final String KEEPER_BE = API_URL_BASE + "/v3/shopkeeper/users/code";
    /**
     * 获取代言人信息
     */
    public static final String KEEPER_INFO = API_URL_BASE + "/v3/shopkeeper/users?id=";
    /**
     * 代言人权益
     */
    public final static String KEEPER_RIGHTS = API_URL_BASE + "/v3/shopkeeper/rights?id=";
    /**
     * 代言人权益详情
     */
    public final static String KEEPER_RIGHTS_DETAIL = API_URL_BASE + "/v3/shopkeeper/rights/show?id=";

    /**
     * 代言人等级说明
     */
    public final static String KEEPER_LEVELS = API_URL_BASE + "/v3/shopkeeper/?access_token=";

    /**
     * 代言人升级礼包
     */
    public final static String KEEPER_GIFTS = API_URL_BASE + "/v3/shopkeeper/gifts/goods/?id=";

    /**
     * 代言人订单
     */
    public static final String KEEPER_ORDERS = API_URL_BASE + "/v3/shopkeeper/users/orders?access_token=";

    /**
     * 代言人粉丝
     */
    public final static String KEEPER_FANS = API_URL_BASE + "/v3/shopkeeper/users/children?access_token=";

    /**
     * 代言人总览 -- 包含粉丝数量，订单量，推广用户数
     */
    public final static String KEEPER_OVERVIEW = API_URL_BASE + "/v3/shopkeeper/overview?access_token=";

    /**
     * 代言人上级
     */
    public final static String KEEPER_UPPER = API_URL_BASE + "/v3/shopkeeper/users/parent?access_token=";
    /**
     * 代言人收益 -- 包含代言人收益和用户推广收益
     */
    public static final String KEEPER_PROFIT = API_URL_BASE + "/v3/shopkeeper/users/money?access_token=";
    /**
     * 代言人更新账户
     */
    public static final String KEEPER_ADD_ACCOUNT = API_URL_BASE + "/v3/shopkeeper/users/accounts";
    /**
     * 代言人获取账户
     */
    public static final String KEEPER_WITHDRAW = API_URL_BASE + "/v3/shopkeeper/users/accounts/logs";

    /**
     * 团体购买详情
     */
    public static final String GROUP_BUYING_LIST =  API_URL_BASE + "/v3/groupons";
    /**
     * 限时购买详情
     */
    public static final String LIMIT_TIME_BUYING_LIST = API_URL_BASE + "/v3/rushes";
    /**
     * 限时购买商品详情
     */
    public static final String LIMIT_TIME_BUYING_GOODS_DETAILS = API_URL_BASE + "/v3/rushes/";
    public static final String LIMIT_TIME_GO_BUYING = API_URL_BASE + "/v3/rushes/";
    /**
     *加盟代理详情
     */
    public static final String ENTERPRISE_INFO = API_URL_BASE + "/v3/company/licence";

    /**
     * 扫描代言人二维码
     */
    public static final String KEEPER_INFO_BY_CODE = API_URL_BASE + "/v3/user/";

    /**
     * 粉丝排行榜
     */
    public static final String FANS_RANKING = API_URL_BASE + "/v3/users/fensi?access_token=";

    /**
     * 获取钱包总额
     */
    public static final String KRAPI_PURSE_TOTAL = API_URL_BASE + "/v1/wallet";

    /**
     * 获取钱包计划收益和正在进行中的推广单
     */
    public static final String KRAPI_PURSE_PLAN_PROFIT = API_URL_BASE + "/v1/wallet/money_include";

    /**
     * 获取收入明细
     */
    public static final String KRAPI_GET_ORDER_GAIN = API_URL_BASE + "/v1/wallet/income";

    /**
     * 获取支出明细
     */
    public static final String KRAPI_GET_OUTGO = API_URL_BASE + "/v1/wallet/outgo";

    /**
     * 代言人新注册用户获取活动信息
     */
    public static final String KRAPI_SHARE_ACTIVITY = API_URL_BASE + "/v1/activity";

    /**
     * 搜索全网
     */
    public static final String KRAPI_SEARCH = API_URL_BASE + "/v1/search";

    /**
     * 分享
     */
    public static final String KRAPI_SHARE = API_URL_BASE + "/v1/activity/share";

    /**
     * 获取分享优惠券内容
     */
    public static final String KRAPI_SHARE_INFO = API_URL_BASE + "/v1/activity/share/info";

    /**
     * 用户每日签到
     */
    public static final String KRAPI_CHECKIN = API_URL_BASE + "/v1/activity/user/checkin";

    /**
     * 新的活动接口
     */
    public static final String KRAPI_PROMOTION_RUSH_TIME_LINE = API_URL_BASE + "/v2/promotion/rush/timeline";

    /**
     * 获取提现方式
     */
    public static final String KRAPI_GET_WITHDRAW_WAY_LIST = API_URL_BASE + "/v1/wallet/withdraw_method";

    /**
     * 新增自己的提现方式
     */
    public static final String KRAPI_WITHDRAW_WAY_ADD = API_URL_BASE + "/v1/wallet/withdraw_method/add";

    /**
     * 删除提现方式
     */
    public static final String KRAPI_WITHDRAW_WAY_DELETE = API_URL_BASE + "/v1/wallet/withdraw_method/delete";

    /**
     * 提现申请
     */
    public static final String KRAPI_WITHDRAW_APPLY = API_URL_BASE + "/v1/wallet/withdraw_apply";

    /**
     * 新的发现接口
     */
    public static final String KRAPI_DISCOVERY = API_URL_BASE + "/v2.3/discovery";

    /**
     * Resolves against API_URL_BASE under the v2.3 prefix that KRAPI_DISCOVERY also uses, giving
     * base + "/v2.3/card". GET_HOME_PAGE_DATA points at the v3 form, base + "/v3/card", so the two
     * differ only in the version segment. Mixing up the two fields would silently call the other
     * API version rather than fail. The string has no trailing "/" or "?", so any id or query has
     * to be added by the caller together with its own separator.
     */
    public static final String KRAPI_NEW_DISCOVERY = API_URL_BASE + "/v2.3/card";


    /**
     * 劣迹接口
     */
    public static final String KRAPI_INCIDENT = API_URL_BASE + "/v1.3/client/data/collections";

    /**
     * 获取分类列表
     */
    public static final String KRAPI_CLASSIFY_LIST = API_URL_BASE + "/v2/newpage/new/category";

    /**
     * 获取子分类绑定的商品列表
     */
    public static final String KRAPI_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/cate/child";

    /**
     * 获取三级分类中绑定的商品列表
     */
    public static final String KRAPI_THREE_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/goodscate";


    /**
     * 购物车地址（h5）
     */
    public static final String KRAPI_CART = WEB_URL_BASE + "/cart";

    /**
     * 常见问题（h5）
     */
    public static final String KRAPI_NORMAL_QUESTION = WEB_URL_BASE + "/help/how_to_earn_unicoin";

    /**
     * 商城地址（h5）
     */
    public static final String KRAPI_VMALL = WEB_URL_BASE + "/unicoin";

    /**
     * 关于我们（h5）
     */
    public static final String KRAPI_ABOUT = WEB_URL_BASE + "/help/about_us";

    /**
     * 商品收藏(h5)
     */
    public static final String KRAPI_FAVOURITE = WEB_URL_BASE + "/order";

    /**
     * 优币说明
     */
    public static final String KRAPI_UNICOIN_DESC = WEB_URL_BASE + "/help/unicoin_desc";

    /**
     * 新手指南(h5)
     */
    public static final String KRAPI_NEWBIE_GUIDE = WEB_URL_BASE + "/help/newbie_guide";

    /**
     * 分享邀请码地址
     */
    public static final String KRAPI_SHARE_CODE = WEB_URL_BASE + "/app_invitation/";

    /**
     * 优币抢
     */
    public static final String KRAPI_RUSH_GOODS = API_URL_BASE + "/v2/promotion/rush/goods";

    /**
     * 领优币
     */
    public static final String  KRAPI_UNICOIN_UPDATE = API_URL_BASE + "/v2/promotion/unicoin/update";

    /**
     * 分享领优币
     */
    public static final String KRAPI_SHARE_COIN = API_URL_BASE + "/v3/share_complete";

    /**
     * 手机验证码登陆
     */
    public static final String KRAPI_LOGIN_OTP = API_URL_BASE + "/v3/user/login/otp";

    /**
     * 发送验证码
     */
    public static final String KRAPI_USER_SEND_VERIFY_CODE = API_URL_BASE + "/v2/user/send_verify_code";

    /**
     * 微信登陆
     */
    public static final String KRAPI_WEIXIN_OAUTH = API_URL_BASE + "/v3/user/weixin/oauth";

    /**
     * QQ登陆
     */
    public static final String KRAPI_QQ_OAUTH = API_URL_BASE + "/v3/user/qq/oauth";

    /**
     * 微博登陆
     */
    public static final String KRAPI_WEIBO_OAUTH = API_URL_BASE + "/v3/user/weibo/oauth";

    /**
     * 绑定手机
     */
    public static final String KRAPI_BIND_MOBILE = API_URL_BASE + "/v3/user/bind_mobile";

    /**
     * 成为会员
     */
    public static final String KRAPI_EARN_MEMBER = WEB_URL_BASE + "/help/earnMember";

    /**
     * 获取购物车数量
     */
    public static final String KRAPI_CART_GOODS_TOTAL = API_URL_BASE + "/v2/cart/goods/total";

    /**
     * 获取商家信息
     */
    public static final String KRAPI_STORE_INFO = API_URL_BASE + "/v2/store/";

    /**
     * 聊天基地址
     */
    public static final String CHAT_URL_BASE = MallApp.CHAT_URL_BASE;
    /**
     * 获取用户token
     */
    public static final String GET_USER_TOKEN = CHAT_URL_BASE + "/chat/gettoken";
    /**
     * 查询聊天记录
     */
    public static final String QUERY_CHAT_RECORD = CHAT_URL_BASE + "/chat/history";
    /**
     * 获取未读消息
     */
    public static final String QUERY_UNREAD_RECORD = CHAT_URL_BASE + "/chat/getorgid";
    /**
     * 上传聊天图片
     */
    public static final String CHAT_UPLOAD_IMAGE = MallApp.KEFU_URL_BASE + "/upload";
    /**
     * 获取用户信息
     */
    public static final String KRAPI_CHAT_USER_INFO = API_URL_BASE + "/get_config_info";

    /**
     * 聊天未读标识
     */
    public static final String CHAT_MSG_READ = CHAT_URL_BASE + "/chat/progress";

    /**
     * 钱包总额
     */
    public static final String KRAPI_WALLET_SUMMARY = API_URL_BASE + "/v2/wallet/summary";
    /**
     * 收入
     */
    public static final String KRAPI_WALLET_INCOME = API_URL_BASE + "/v2/wallet/income";
    /**
     * 提现金额
     */
    public static final String KRAPI_WALLET_INCOME_MONEY = API_URL_BASE + "/v2/wallet/income/money";
    /**
     * 优惠券
     */
    public static final String KRAPI_COUPON_LIST = WEB_URL_BASE + "/coupon/list";
    /**
     * 商品列表
     */
    public static final String KRAPI_GOODS = API_URL_BASE + "/v3/goods/";
    /**
     * 添加商品到购物车
     */
    public static final String KRAPI_GO0DS_CART = API_URL_BASE + "/v2.3/cart";
    /**
     * 商品详情（h5）
     */
    public static final String KRAPI_GOODS_DETAIL = WEB_URL_BASE + "/goods/detail/";
    /**
     * 转集
     */
    public static final String KRAPI_GOODS_SHRE_USERS = API_URL_BASE + "/v2.3/goods/share";
    /**
     * 商品转集
     */
    public static final String KRAPI_GOODS_SHARE_CREATE = API_URL_BASE + "/v2.3/goods/share/create";
    /**
     * 获取应用下载地址
     */
    public static final String KRAPI_QRCODE_APP_SITE = API_URL_BASE + "/v2.3/app_settings";

    /**
     * APP端抓取SKU城市code
     */
    public static final String KRAPI_CHECKOUT = API_URL_BASE + "/v2.3/checkout";

    /**
     * app后端搜索商品
     */
    public static final String KRAPI_SEARCH_GOODS = API_URL_BASE + "/v2.3/search/goods";
    /**
     * 搜索商家
     */
    public static final String KRAPI_SEARCH_STORE = API_URL_BASE + "/v2.3/search/store";
    /**
     * 优惠券id领取优惠券
     */
    public static final String KRAPI_COUPON_RECEIVE = API_URL_BASE + "/v2.3/coupon/receive";
    /**
     * 获取用户手机号
     */
    public static final String KRAPI_USER_PHONE = API_URL_BASE + "/v2/user/";
    /**
     * 上传评论图片
     */
    public static final String UPLOAD_COMMENT_IMG = API_URL_BASE + "/v2.3/attachment/upload";

    /**
     * 点击确认发表评论
     */
    public static final String COMMIT_ORDER_COMMENT = API_URL_BASE + "/v2.3/comment/create";

    /**
     * 获取某个商品的所有评论列表
     */
    public static final String GET_GOODS_COMMENTS = API_URL_BASE + "/v2.3/comment";

    /**
     * app端获取订单的评论内容
     */
    public static final String GET_ORDER_DETIL = API_URL_BASE + "/v2.3/comment/order_show/";

    /**
     * 评论图片上传接口 （推广单图片）
     */
    public static final String KRAPI_ATTACHMENT_UPLOAD = API_URL_BASE + "/v2.3/attachment/upload";

    /**
     * 获取转集成功分享URL
     */
    public static final String KRAPI_GROUP_BUY_SHARE_SUCCESS = WEB_URL_BASE + "/groupbuy/my_groupbuy";

    /**
     * 获取转集详情
     */
    public static final String GET_ZHUANJI_DETIL = API_URL_BASE + "/v3/activity/";

    /**
     * 获取海报推广的具体信息（视频、图片）
     */
    public static final String GET_HAIBAO_DETIL = API_URL_BASE + "/v2.3/native/share";

    /**
     * 获取分享ID
     */
    public static final String GET_SHARE_ID = API_URL_BASE + "/v3/share_id";

    /**
     * 我的推广笔记详情
     */
    public static final String KRAPI_NOTE_DETAIL = API_URL_BASE + "/v2.3/note/detail";

    /**
     * 创建我的推广笔记
     */
    public static final String KRAPI_NOTE_CARETE = API_URL_BASE + "/v2.3/note/create";

    /**
     * 笔记评论列表
     */
    public static final String KRAPI_NOTE_COMMENT = API_URL_BASE + "/v2.3/note/get_comment";

    /**
     * 笔记评论
     */
    public static final String KRAPI_COMMENT_SEND = API_URL_BASE + "/v2.3/note/comment";

    /**
     * 激活广点通
     */
    public static final String KRAPI_GDT_ACTIVATION = API_URL_BASE + "/v2.3/service/gdt_activation";
    /**
     * 获取消息中心列表
     */
    public static final String GET_MESSAGE = API_URL_BASE + "/v2/user/getmessage";

    /**
     * 获取消息中心列表红包
     */
    public static final String GET_HONGBAO_LIST = API_URL_BASE + "/v3/user/get_alert_message";

    /**
     * 获取终端提示信息列表
     */
    public static final String GET_BONUS_MESSAGE = API_URL_BASE + "/v2/user/get_bonus_message";
    /**
     * 获取推广坼查看分享的优惠券详情链接
     */
    public static final String GET_TRACES_DETAIL = API_URL_BASE + "/v2.3/user/get_traces_detail";
    /**
     * 获取收益明细详情
     */
    public static final String GET_LOG_DETAIL = API_URL_BASE + "/v2.3/user/get_log_detail";

    /**
     * 获取个人中心中优惠券弹窗打开h5
     */
    public static final String GET_COUPON_DETAIL = API_URL_BASE + "/v2.3/user/get_coupon_detail";
    /**
     * 获取终端用户捐赠比例
     */
    public static final String DONAT = API_URL_BASE + "/v2/user/donation";

    /**
     * 获取搜索热词
     */
    public static final String KRAPI_SEARCH_HOT = API_URL_BASE + "/v2.3/search_hot";

    /**
     * 母婴 商家详情 商品分类
     */
    public static final String STORE_GOODS_CATES = API_URL_BASE + "/v2.3/site_categories";
    /**
     * 母婴 商家详情 商品列表
     */
    public static final String STORE_GOODS_LIST = API_URL_BASE + "/v2.3/search/goods";
    /**
     * 美食 /加盟品牌 拼多多拼团
     */
    public static final String KRAPI_CATEGORY_GROUP = API_URL_BASE + "/v2.3/category_group";
    /**
     * 收藏商品
     */
    public static final String GOODS_COLLECT = API_URL_BASE + "/v2.3/user_goods";
    /**
     * 获取收藏商品列表
     */
    public static final String GOODS_COLLECT_LIST = API_URL_BASE + "/v2.3/user_goods";
    /**
     * 获取收藏商家列表
     */
    public static final String STORE_COLLECT_LIST = API_URL_BASE + "/v2.3/user_sites";
    /**
     * 收藏商家
     */
    public static final String STORE_COLLECT = API_URL_BASE + "/v2.3/user_site";
    /**
     * 获取授权时间
     */
    public final static String KRAPI_GET_AUTH = API_URL_BASE +"/v3/get_auth";
    /**
     * 推广单购物车List
     */
    public static final String GET_CART_LIST = API_URL_BASE + "/v2.3/carts";
    /**
     * 购物车list点击去付款
     */
    public static final String CHECKOUT_CART = API_URL_BASE + "/v2.3/checkout";
    /**
     * 个人中心中的代言人专区
     */
    public static final String PERSONAL_MENU_NEW = API_URL_BASE + "/v3/custommenu";
    /**
     * 检查聊天消息
     */
    public static final String CHAT_CHECK_MSG = CHAT_URL_BASE + "/chat/checkmsg";
    /**
     * 获取订单列表
     */
    public static final String USER_ORDER_LIST = API_URL_BASE + "/v3/order/list";
    /**
     * 点击取消订单
     */
    public static final String CANCLE_ORDER = API_URL_BASE + "/v3/order/cancell/";
    /**
     * 点击确认订单
     */
    public static final String CONFRIM_ORDER = API_URL_BASE + "/v3/order/accept/";
    /**
     * 点击删除订单
     */
    public static final String DELETE_ORDER = API_URL_BASE + "/v3/order/delete/";
    /**
     * 点击分享订单
     */
    public static final String SHARE_ORDER = API_URL_BASE + "/v3/order/share/";
    /**
     * 点击立即付款 去购买
     */
    public static final String PAY_ORDER = API_URL_BASE + "/v3/order/pay/";
    /**
     * 添加新地址
     */
    public static final String ADDRESS_ADD = API_URL_BASE + "/v2.3/address";
    /**
     * 获取省市区地址
     */
    public static final String ADDRESS_DISTRICT = API_URL_BASE + "/v2.3/address/subregion/";
    /**
     * 获取地址列表
     */
    public static final String ADDRESS_LIST = API_URL_BASE + "/v2.3/address";

    /**
     * 删除地址
     */
    public static final String ADDRESS_DELETE = API_URL_BASE + "/v2.3/address/";

    /**
     * 设置默认地址
     */
    public static final String ADDRESS_DEFAULT = API_URL_BASE + "/v2.3/address/";

    /**
     * 修改地址
     */
    public static final String ADDRESS_EDIT = API_URL_BASE + "/v2.3/address/";
    /**
     * 获取地址详情
     */
    public static final String ADDRESS_INFO = API_URL_BASE + "/v2.3/address/";
    /**
     * 更便选择购买地址
     */
    public static final String ADDRESS_BUY_CHANGE = API_URL_BASE + "/v2.3/address/selection/";
    /**
     * 首页底部菜单
     */
    public static final String BOTTOM_CONFIG = API_URL_BASE + "/v3/get_config";
    /**
     * 分享复制文案
     */
    public static final String KRAPI_SHARE_COPY = API_URL_BASE + "/v2/get_share_copy";
    /**
     * 查询京东sku库存接口
     */
    public static final String KRAPI_JD_GOODS_CHECK_STOCK = API_URL_BASE + "/v3/jd_goods_check_stock/";
    /**
     * 获取分享文案
     */
    public static final String GET_SHARE_LIST = API_URL_BASE + "/v2/get_share_copy";

    /**
     * 保存分享文案里的内容
     */
    public static final String SET_SHARE_LIST = API_URL_BASE + "/v2/set_share_copy";

    /**
     * 获取金刚区按钮
     */
    public static final String GET_HOME_PAGE_CATE = API_URL_BASE + "/v3/card/cate";
    /**
     * 获取首页所有的内容
     */
    public static final String GET_HOME_PAGE_DATA = API_URL_BASE + "/v3/card";


    /**
     * 清空购物车
     */
    public static final String EMPTY_CART_LIST = API_URL_BASE + "/v2/emptycart";

    /**
     * “仅需预算”接口九宫格
     */
    public static final String GET_NINE_GRID = API_URL_BASE + "/v3/share/menu";

    /**
     * 协议规则
     */
    public final static String RULE_HELP = WEB_URL_BASE + "/help/agreement";
    /**
     * 隐私政策
     */
    public final static String POLICY_URL = WEB_URL_BASE + "/policy";

    /**
     * 团购海报图
     */
    public static final String GROUPBUY_HAIBAO = API_URL_BASE +"/v2.3/groupbuy/";
    /**
     * 词屏编辑器短链接
     */
    public static final String SHORT_URL = API_URL_BASE + "/v3/service/short_url";

    /**
     * "预变现“的提现
     */
    public static final String PRECHANGE_WITH_MONEY = WEB_URL_BASE + "/prechange/with_money/";

    /**
     * “在线换”的提现
     */
    public static final String PRECHANGE_WITH_CODE = WEB_URL_BASE + "/prechange/with_code/";

    /**
     * QQ空间分享开启权限教程页面
     */
    public static final String QZONE_SHARE_TIPS = WEB_URL_BASE + "/help/qzone";
}
