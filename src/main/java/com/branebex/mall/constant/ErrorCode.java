/*
 * Defines the app's numeric error codes as int constants and keeps a separate table, error_cn,
 * that maps code text to Chinese messages. msg turns a code into its message by scanning that
 * table. The constants and the table are maintained independently. Many constants have no row, and
 * the row "9000" has no constant, so callers get an empty string for any code the table lacks.
 * Several constants share one value, and a caller that compares numbers cannot tell those apart.
 */
package com.branebex.mall.constant;

/**
 * 错误常量类
 */

public class ErrorCode {

    /**
     * 0 has no row in error_cn, so msg(SUCCESS) returns an empty string.
     */
    public static final int SUCCESS = 0;

    /**
     * Codes 100 to 102 cover request-level failures, and each one has a matching table row.
     */
    public static final int INVALID_TOKEN = 100;
    public static final int DATABASE_OPERATION_FAILED = 101;
    public static final int INVALID_PARAM = 102;

    /**
     * The 1001 to 1008 group covers phone, password, SMS and binding checks, and all eight have
     * rows. ERROR_VERICODE (1009) does not.
     */
    public static final int INVALID_PHONE_NUMBER = 1001;
    public static final int INVALID_PASSWORD = 1002;
    public static final int PHONE_NUMBER_EXIST = 1003;
    public static final int SMS_SEND_FAILED = 1004;
    public static final int VERIFY_CODE_NOT_MATCH = 1005;
    public static final int DYNAMIC_PASSWORD_NOT_MATCH = 1006;
    public static final int USER_INFO_NOT_EXIST = 1007;
    //第三方绑定用户失败
    public static final int BIND_USER_FAILED = 1008;
    //验证码错误
    public static final int ERROR_VERICODE = 1009;

    //图片格式错误
    public static final int IMG_TYPE_ERROR = 3001;
    /**
     * Image errors 3001 and 3002 both have rows near the end of error_cn.
     */
    public static final int IMG_UP_ERROR = 3002;

    /**
     * 商家不存在
     */
    public static final int STORE_NOT_EXIST = 2001;
    /**
     * 商家当前未开放
     */
    public static final int STORE_STATE_NOT_OPEN = 2002;
    /**
     * 小店不存在
     */
    public static final int SHOP_NOT_EXIST = 2003;
    /**
     * 小店尚未通过审核
     */
    public static final int STOP_APPLY_NOT_REVIEWED = 2004;
    /**
     * 小店申请被拒绝
     */
    public static final int STOP_APPLY_REJECTED = 2005;
    /**
     * 获取推荐商家失败
     */
    public static final int SELLER_RECOMMEND_FAILED = 2006;
    /**
     * 获取团队信息失败
     */
    public static final int MESSAGE_TEAM_FAILED = 2007;
    /**
     * 获取消息中心失败
     */
    public static final int MESSAGE_GETINFO_FAILED = 2008;
    /**
     * 不能取消代理最后一家商家
     */
    public static final int CANNOT_UNSUBSCRIBE_LAST_SITE = 2009;
    /**
     * These two have no doc comment here, but msg(2010) and msg(2011) still return the table's
     * texts for them.
     */
    public static final int WALLET_MONEY_INCLUDE_FAILED = 2010;
    public static final int WALLET_MONEY_INFO_FAILED = 2011;
    /**
     * 提现失败
     */
    public static final int MONEY_FAILED = 2012;
    /**
     * 提现余额不足
     */
    public static final int MONEY_NOT_FUNDS = 2013;
    /**
     * 获取总金额失败
     */
    public static final int WALLET_TOTAL_FAILED = 2014;


    /**
     * This is separate from USER_INFO_NOT_EXIST (1007), and each has its own row.
     */
    public static final int USER_NOT_EXIST = 10001;

    /**
     * No row in error_cn has the key "41003", so msg(BIND_PHONE_NUMBER) returns an empty string.
     */
    public static final int BIND_PHONE_NUMBER = 41003;

    /**
     * 登录失败
     */
    public static final int LOGIN_FAILED = 41001;

    /**
     * 该数据无效
     */
    public static final int INVALID_DATA = 40002;

    /**
     * This mirrors DYNAMIC_PASSWORD_NOT_MATCH (1006) in the 41xxx range, and both codes have rows.
     */
    public static final int DYNAMIC_PASSWORD_NOT_MATCH_1 = 41006;

    public static final int USER_UPDATE_FAILED = 41008;
    public static final int USER_PASSWORD_UPDATE_FAILED = 41009;
    /**
     * Codes 41010 and 1005 map to identical message text in error_cn.
     */
    public static final int VERIFY_CODE_NOT_MATCH_1 = 41010;
    /**
     * 密码不匹配
     */
    public static final int PASSWORD_NOT_MATCH = 41011;
    public static final int USER_MOBILE_UPDATE_FAILED = 41012;


    /**
     * None of the 9xxx codes from here down has a row in error_cn, so msg returns an empty string
     * for each of them.
     */
    public static final int INVALID_USER_INFO = 9001;
    public static final int INVALID_USER = 9002;
    public static final int DB_OPERATION_FAILED = 9003;
    //添加到购物车失败
    public static final int ADD_GOODS_TO_CART_FAILED = 9070;
    /**
     * 商品不存在
     */
    public static final int GOODS_NOT_EXIST = 9050;

    /**
     * 规格不存在
     */
    public static final int PRO_NOT_EXIST = 9051;

    /**
     * 商品不合法
     */
    public static final int INVALID_GOODS = 9052;

    /**
     * 商品库存不足
     */
    public static final int GOODS_STOCK_NOT_ENOUGH = 9060;

    /**
     * 规格库存不足
     */
    public static final int PRO_STOCK_NOT_ENOUGH = 9061;

    /**
     * 规格必须选择
     */
    public static final int PRO_MUST_BE_SELECTED = 9062;
    /**
     * 匿名用户只能创建一个地址
     */
    public static final int ANONYMOUS_CAN_ONLY_HAVE_ONE_ADDRESS = 9150;
    public static final int ADDRESS_USER_REQUIRED = 9151;
    /**
     * 地址不能为空
     */
    public static final int ADDRESS_ADDRESS_REQUIRED = 9152;
    /**
     * 购物车为空
     */
    public static final int CART_IS_EMPTY = 9555;
    /**
     * 未知订单
     */
    public static final int UNKNOW_ORDER = 9551;
    public static final int INVALID_PAYMENT_TYPE = 9552;
    public static final int INVALID_SHIP_TYPE = 9553;
    public static final int INVALID_ADDRESS = 9554;
    /**
     * PAYMENT_NOT_SUPPORT and SHIPPING_NOT_SUPPORT both equal 9556, so a switch over codes cannot
     * give them separate cases.
     */
    public static final int PAYMENT_NOT_SUPPORT = 9556;
    public static final int SHIPPING_NOT_SUPPORT = 9556;
    /**
     * 5050 falls outside the 9xxx order range around it and has no table row.
     */
    public static final int COIN_NOT_ENOUGH = 5050;
    /**
     * 订单金额无效
     */
    public static final int INVALID_ORDER_MOENY = 9558;
    /**
     * ORDER_BUILD_ERROR has the same value, 9558, as INVALID_ORDER_MOENY.
     */
    public static final int ORDER_BUILD_ERROR = 9558;
    /**
     * 无效小店
     */
    public static final int INVALID_SITE = 9557;
    /**
     * 地址不存在
     */
    public static final int ADDRESS_NOT_EXIST = 9559;
    /**
     * ORDER_SNAPSHOT_BULID_ERROR has the same value, 9559, as ADDRESS_NOT_EXIST.
     */
    public static final int ORDER_SNAPSHOT_BULID_ERROR = 9559;
    /**
     * 无效订单
     */
    public static final int INVALID_ORDER = 9600;
    /**
     * Codes 100000 to 100002 have no rows, so msg returns an empty string for them.
     */
    public static final int NETWORD_ERROR = 100002;
    public static final int PARSE_ERROR = 100001;
    public static final int UNKNOWN = 100000;
    /**
     * Each row is {decimal code as text, message}. final fixes only the array reference, so any
     * code can still replace row contents. Messages are returned exactly as stored, including
     * leading spaces such as " 登录失败".
     */
    public static final String[][] error_cn = {
            {"100", "Token失效"},
            {"101", "数据库操作失败"},
            {"102", "参数无效"},
            {"1001", "手机号码格式不正确"},
            {"1002", "密码格式不正确"},
            {"1003", "手机号码已存在"},
            {"1004", "验证短信发送失败"},
            {"1005", "验证码不匹配"},
            {"1006", "动态密码错误"},
            {"1007", "用户信息获取失败"},
            {"1008", "第三方绑定用户失败"},
            {"2001", " 商家不存在"},
            {"2002", "商家当前未开放"},
            {"2003", "小店不存在"},
            {"2004", "小店尚未通过审核"},
            {"2005", "小店申请被拒绝"},
            {"2006", "获取推荐商家失败"},
            {"2007", "获取团队信息失败"},
            {"2008", "获取消息中心失败"},
            {"2009", "不能取消代理最后一家商家"},
            {"2014", " 获取总金额失败"},
            {"2010", "获取预计收入失败"},
            {"2011", "获取提现明细失败"},
            {"2012", "提现失败"},
            {"2013", " 提现余额不足"},
            {"10001", "用户不存在"},
            {"41008", "用户信息更新失败"},
            {"41011", " 密码不匹配"},
            {"41012", "用户手机号码修改失败"},
            {"41009", "用户密码修改失败"},
            {"41010", "验证码不匹配"},
            {"41001", " 登录失败"},
            {"40002", "该数据无效"},
            {"41004", "该手机号码已绑定过微信"},
            {"41006", "动态密码不匹配"},
            {"3001", "图片格式出错"},
            {"3002", "图片上传出错"},
            {"9000", "该号码不在白名单内"},
    };

    /**
     * Converts errorCode to decimal text and compares it with each row's first column; e.g. msg(1003)
     * matches row "1003". The loop does not stop at a match, so the last matching row wins.
     * Returns an empty string when no row matches.
     */
    public static String msg(int errorCode) {
        // Starting from "" means an unmatched code yields an empty string, never null.
        String message = "";
        for (int i = 0; i < error_cn.length; i++) {
            // The key is compared as text, so only the exact decimal form matches: 100 matches
            // "100" but never "0100".
            if (String.valueOf(errorCode).equals(error_cn[i][0])) {
                message = error_cn[i][1];
            }
        }
        return message;
    }
}
