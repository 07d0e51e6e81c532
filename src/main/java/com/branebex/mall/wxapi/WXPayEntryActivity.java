package com.branebex.mall.wxapi;

/**
 * WeChat Pay's answer entry: WeChat starts it with the pay response. All behaviour comes from
 * WXPayCallbackActivity.
 */
public class WXPayEntryActivity extends WXPayCallbackActivity {
}
