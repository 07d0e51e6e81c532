/*
 * Shows a web page taken from the intent's "url" extra, and adds share popups and WeChat account
 * binding around it. init reads the URL, builds the invitation SHARE_URL from stored user data,
 * decides whether the top share button appears, and loads the page. There are two popups built
 * from the same layout. The invite popup, opened by invite, posts codes to handler, which shares
 * the fixed invitation text and SHARE_URL. The top-button popup posts to handler_top, which shares
 * topShareTitle and topShareContent with lastLoadUrl. getWeixinOder starts WeChat authorization,
 * and bind sends its result to the server and reruns init when the server accepts it.
 */
package com.branebex.mall;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.GetHongBaoUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Passes itself as the UMShareListener to every ShareUtil call, so the outcome of every share from
 * either popup arrives in onResult, onError or onCancel at the end of this class.
 */
public class UrlWebViewActivity extends BaseWebViewActivity implements UMShareListener {
    private String source;

    /**
     * Set from the intent in init, then checked for a pay-success address and for the substring
     * that turns on the top share button.
     */
    private String shopUrl;
    private UMShareAPI umShareAPI;
    private PopupWindow share_popupWindow;
    private ShareAction shareAction;
    private RelativeLayout rl_webview;
    private RelativeLayout rl_share_fp;
    private PopupWindow share_popupWindow_top;
    /**
     * This default title and the content below are shared only by the invite popup, through
     * handler.
     */
    public String SHARE_TITLE = "即刻开店 快省好赚";
    public String SHARE_CONTENT = "即刻好物邀您开店啦！赶快申请成为即刻店主，收益享不停！";
    /**
     * Rebuilt on every init call, so it reflects the keeper code, nickname and avatar stored at
     * that moment.
     */
    public String SHARE_URL;
    /**
     * Reassigned on each top-button click just before the popup opens, and read later by
     * handler_top.
     */
    public String topShareTitle;
    public String topShareContent;
    /**
     * Assigned only in the full-screen branch of onCreate, so it stays null with the standard
     * layout.
     */
    View iv_black;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so callers that don't set it get the standard layout.
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            setContentView(R.layout.fullscreen_webview);
            iv_black = findViewById(R.id.iv_black);
            iv_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes back through the WebView's history first, and finishes the activity
                    // only when no earlier page exists.
                    if (baseWebView.canGoBack())
                        baseWebView.goBack();
                    else
                        finish();
                }
            });
        } else
            setContentView(R.layout.common_base_webview);
        // Must follow setContentView, because init looks up rl_share_fp and rl_webview in the
        // inflated layout.
        init();

    }

    @Override
    protected void onDestroy() {
        // Both popups are dismissed before super.onDestroy, so no popup window stays attached to a
        // destroyed activity.
        if (share_popupWindow != null && share_popupWindow.isShowing())
            share_popupWindow.dismiss();
        if (share_popupWindow_top != null && share_popupWindow_top.isShowing())
            share_popupWindow_top.dismiss();
        super.onDestroy();
    }

    public void getHongBaoList() {
        // Runs only for a logged-in user, and only when more than 10 × 60 × 1000 = 600000 ms have
        // passed since the stored fetch time. For example, a second call five minutes after a
        // fetch does nothing.
        if (JumpLoginUtils.isLogin() && System.currentTimeMillis() - SPHelper.getLastGetHongBaoListTime() > 10 * 60 * 1000) {
            GsonRequestHelper helper = new GsonRequestHelper(this);
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            helper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
            // The timestamp is saved when the request is sent, not when a reply arrives, so a
            // failed request still blocks retries for ten minutes.
            SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    // The instanceof test alone already rejects null.
                    if (object != null && object instanceof MessageBean) {
                        try {
                            MessageBean bean = (MessageBean) object;
                            if (bean.ret == 0) {//如果请求成功
                                // Builds two parallel lists, so index i in messageIds and index i
                                // in messageTitles describe the same message.
                                if (bean.data.message.size() > 0) {//没有红包消息时不处理
                                    ArrayList<String> messageIds = new ArrayList<>();
                                    ArrayList<String> messageTitles = new ArrayList<>();
                                    for (int i = 0; i < bean.data.message.size(); i++) {
                                        messageIds.add(bean.data.message.get(i).message_id);
                                        messageTitles.add(bean.data.message.get(i).bonus_msg);
                                    }
                                    Intent intent = new Intent(UrlWebViewActivity.this, HongBaoActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK starts HongBaoActivity in a new task
                                    // rather than on top of this web page in the current one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putStringArrayListExtra("messageIds", messageIds);
                                    intent.putStringArrayListExtra("messageTitles", messageTitles);
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Runs from onCreate and again after a successful bind. Each call recreates shareAction,
     * rebuilds SHARE_URL, re-registers the top-button listener and reloads shopUrl.
     */
    private void init() {
        rl_share_fp = (RelativeLayout) findViewById(R.id.rl_share_fp);
        rl_webview = (RelativeLayout) findViewById(R.id.rl_webview);
        shareAction = new ShareAction(this);
        // Nickname and avatar are URI-encoded so that spaces, '&' or '=' in them can't split the
        // query string. The keeper code is appended as it is.
        SHARE_URL = "http://m.mall.example/shopkeeper?invitation=" + SPHelper.getKeeperCode()
                + "&nickname=" + Uri.encode(SPHelper.getNickname())
                + "&avatar=" + Uri.encode(SPHelper.getAvatar());
        // 正常加载的地址
        shopUrl = getIntent().getExtras().getString("url");
        String title = getIntent().getExtras().getString("title");
        // Opening a pay-success page triggers a red-packet list fetch through GetHongBaoUtils.
        if (ContentUtil.isPaySuccessUrl(shopUrl)) {
            GetHongBaoUtils.getHongBaoList(this, false);
        }
        TextUtils.isEmpty(title);
        // Logs only whether a token exists, never the token itself.
        LogUtils.e("TAG", " access token loaded = " + !TextUtils.isEmpty(SPHelper.getAccess_token()));
        // The button's visibility is decided once per init from the starting URL. Later navigation
        // inside the WebView does not change it.
        if (shopUrl.contains("project611"))
            rl_share_fp.setVisibility(View.VISIBLE);
        else
            rl_share_fp.setVisibility(View.GONE);
        rl_share_fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is chosen at click time. With WebView history one title and
                // content pair is used, and with no history the other pair is used.
                if (baseWebView.canGoBack()) {
                    topShareTitle = "超值会员大放送";
                    topShareContent = "自购省钱，轻松赚钱\n全场任购一件赠送价值398元的铂金会员";
                } else {
                    topShareTitle = "好物免费领 每天准点1元秒杀";
                    topShareContent = "十万会员招募\n115元新用户大礼包\n超值海外游 万元创业基金大派送";
                }
                showActSharePop(rl_webview);
            }
        });
        loadUrl(shopUrl, null);
    }

    /**
     * Maps the message code to a platform: 0 Qzone, 1 WeChat Moments, 2 WeChat, 3 QQ, 4 Sina. Any
     * other code is ignored. It shares lastLoadUrl, the page currently loaded, instead of the
     * invitation link.
     */
    Handler handler_top = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The logo bitmap is decoded again on every share rather than cached.
                ShareUtil.shareQzone(shareAction, UrlWebViewActivity.this, topShareTitle, topShareContent, lastLoadUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), UrlWebViewActivity.this);
            } else if (msg.what == 1) {
                ShareUtil.shareWeiXinCircle(shareAction, UrlWebViewActivity.this, topShareTitle, topShareContent, lastLoadUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), UrlWebViewActivity.this);
            } else if (msg.what == 2) {
                ShareUtil.shareWeiXin(shareAction, UrlWebViewActivity.this, topShareTitle, topShareContent, lastLoadUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), UrlWebViewActivity.this);
            } else if (msg.what == 3) {
                ShareUtil.shareQQ(shareAction, UrlWebViewActivity.this, topShareTitle, topShareContent, lastLoadUrl,
                        BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), UrlWebViewActivity.this);
            } else if (msg.what == 4) {
                // The Sina call passes no image argument, unlike the other four platforms.
                ShareUtil.shareSina(shareAction, UrlWebViewActivity.this, topShareTitle, topShareContent, lastLoadUrl,
                        UrlWebViewActivity.this);
            }
        }
    };


    /**
     * Returns early while the popup is showing, so repeated taps don't stack windows. Otherwise it
     * builds a fresh PopupWindow on each call.
     */
    private void showActSharePop(View view) {
        if (share_popupWindow_top != null && share_popupWindow_top.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.act_pop_share_app, null);
        share_popupWindow_top = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        share_popupWindow_top.setFocusable(true);
        // A non-null background together with focus lets a tap outside the popup or the back key
        // dismiss it.
        share_popupWindow_top.setBackgroundDrawable(new BitmapDrawable());
        share_popupWindow_top.setAnimationStyle(R.style.Popupwindow);
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // The y offset is the negative of the anchor's on-screen top edge. For example, an anchor
        // whose top is at 200 px gives an offset of -200.
        share_popupWindow_top.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -pos[1]);
        TextView text_cancel_share = (TextView) layout.findViewById(R.id.text_cancel_share);

        TextView layout_circle_share = (TextView) layout.findViewById(R.id.layout_circle_share);
        TextView layout_wx_share = (TextView) layout.findViewById(R.id.layout_wx_share);
        TextView layout_qq_share = (TextView) layout.findViewById(R.id.layout_qq_share);
        TextView layout_zone_share = (TextView) layout.findViewById(R.id.layout_zone_share);
        TextView layout_sina_share = (TextView) layout.findViewById(R.id.layout_sina_share);
        text_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow_top.dismiss();
            }
        });
        layout_zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each platform button dismisses the popup before posting its code. The codes 0 to
                // 4 must match the cases in handler_top.
                share_popupWindow_top.dismiss();
                handler_top.sendEmptyMessage(0);
            }
        });
        layout_circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow_top.dismiss();
                handler_top.sendEmptyMessage(1);
            }
        });
        layout_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow_top.dismiss();
                handler_top.sendEmptyMessage(2);
            }
        });
        layout_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow_top.dismiss();
                handler_top.sendEmptyMessage(3);
            }
        });
        layout_sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow_top.dismiss();
                handler_top.sendEmptyMessage(4);
            }
        });
    }

    /**
     * 微信授权
     */
    private void doOauthVerify() {
        // Created once on first use and reused for later authorizations.
        ToastUtils.makeText(this, "正在请求微信授权", Toast.LENGTH_SHORT).show();
        if (umShareAPI == null) {
            umShareAPI = UMShareAPI.get(this);
        }
        // On success the whole map of authorization results becomes one JSON string, which bind
        // sends as the "data" parameter.
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                JSONObject jsonObject = new JSONObject(map);
                Toast.makeText(UrlWebViewActivity.this,
                        "订单拉取中...", Toast.LENGTH_SHORT)
                        .show();
                bind(jsonObject.toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.makeText(UrlWebViewActivity.this, "授权失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                ToastUtils.makeText(UrlWebViewActivity.this, "授权取消",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the access token, type "weixin" and the authorization JSON to the bind endpoint, and
     * expects an OtherLoginBean reply.
     */
    private void bind(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("type", "weixin");
        params.put("data", data);
        GsonRequestHelper helper = new GsonRequestHelper(UrlWebViewActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, params, true, null);

        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // A ret of 0 reruns init, which reloads the page. Any other ret shows the failure
                // toast.
                if (object instanceof OtherLoginBean) {
                    OtherLoginBean bean = (OtherLoginBean) object;
                    if (bean.getRet() == 0) {
                        // 重新请求刷新页面
                        init();
                    } else {
                        if (bean.getRet() != 0) {
                            Toast.makeText(UrlWebViewActivity.this,
                                    "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                // Handles a MessageBean reply the same way as getHongBaoList: if ret is 0 and
                // there are messages, it opens HongBaoActivity with parallel id and title lists.
                if (object != null && object instanceof MessageBean) {
                    try {
                        MessageBean bean = (MessageBean) object;
                        if (bean.ret == 0 && bean.data.message.size() > 0) {
                            ArrayList<String> messageIds = new ArrayList<>();
                            ArrayList<String> messageTitles = new ArrayList<>();
                            for (int i = 0; i < bean.data.message.size(); i++) {
                                messageIds.add(bean.data.message.get(i).message_id);
                                messageTitles.add(bean.data.message.get(i).bonus_msg);
                            }
                            Intent intent = new Intent(UrlWebViewActivity.this, HongBaoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putStringArrayListExtra("messageIds", messageIds);
                            intent.putStringArrayListExtra("messageTitles", messageTitles);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // The exception is printed and swallowed, so a bad reply produces no popup
                        // and no toast.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the same failure message as a rejected bind.
                Toast.makeText(UrlWebViewActivity.this,
                        "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    protected void getWeixinOder() {
        super.getWeixinOder();
        doOauthVerify();
    }

    @Override
    public void invite() {
        showSharePop(rl_webview);
    }

    /**
     * Positioned and guarded exactly like showActSharePop, but its buttons post to handler, so it
     * shares the invitation link.
     */
    private void showSharePop(View view) {
        if (share_popupWindow != null && share_popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.act_pop_share_app, null);
        share_popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        share_popupWindow.setFocusable(true);
        share_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        share_popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        share_popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -pos[1]);


        setButtonListeners(layout);
    }

    /**
     * Uses the same button-to-code mapping as the top popup: zone 0, circle 1, WeChat 2, QQ 3,
     * Sina 4.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView text_cancel_share = (TextView) layout.findViewById(R.id.text_cancel_share);

        TextView layout_circle_share = (TextView) layout.findViewById(R.id.layout_circle_share);
        TextView layout_wx_share = (TextView) layout.findViewById(R.id.layout_wx_share);
        TextView layout_qq_share = (TextView) layout.findViewById(R.id.layout_qq_share);
        TextView layout_zone_share = (TextView) layout.findViewById(R.id.layout_zone_share);
        TextView layout_sina_share = (TextView) layout.findViewById(R.id.layout_sina_share);
        text_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
            }
        });
        layout_zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
                handler.sendEmptyMessage(0);
            }
        });
        layout_circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        layout_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
                handler.sendEmptyMessage(2);
            }
        });
        layout_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
                handler.sendEmptyMessage(3);
            }
        });
        layout_sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_popupWindow.dismiss();
                handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public void onPagerFinishedOpt() {

    }

    /**
     * Shares the fixed invitation text and SHARE_URL. Qzone gets the launcher icon as a bitmap,
     * and the other platforms get the stored avatar address as a string.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ShareUtil.shareQzone(shareAction, UrlWebViewActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher), UrlWebViewActivity.this);
            } else if (msg.what == 1) {
                ShareUtil.shareWeiXinCircle(shareAction, UrlWebViewActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL,
                        SPHelper.getAvatar(), UrlWebViewActivity.this);
            } else if (msg.what == 2) {
                ShareUtil.shareWeiXin(shareAction, UrlWebViewActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL,
                        SPHelper.getAvatar(), UrlWebViewActivity.this);
            } else if (msg.what == 3) {
                ShareUtil.shareQQ(shareAction, UrlWebViewActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL,
                        SPHelper.getAvatar(), UrlWebViewActivity.this);
            } else if (msg.what == 4) {
                ShareUtil.shareSina(shareAction, UrlWebViewActivity.this, SHARE_TITLE, SHARE_CONTENT, SHARE_URL,
                        SPHelper.getAvatar(), UrlWebViewActivity.this);
            }
        }
    };

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (share_popupWindow != null)
            share_popupWindow.dismiss();
        ToastUtils.showText(this, "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (share_popupWindow != null)
            share_popupWindow.dismiss();
        ToastUtils.showText(this, "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (share_popupWindow != null)
            share_popupWindow.dismiss();
        ToastUtils.showText(this, "取消分享");
    }
}
