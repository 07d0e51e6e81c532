/*
 * Drives one share of a page or item. init reads the WebInfoBean from the "shareBean" extra and
 * asks the server for a share id; when the reply arrives, the id is appended to the share URL and
 * the friend URL. The share* methods pass title, text, link and image to ShareUtil for one
 * platform, open the poster or image-and-text screens, or copy the link. The sharing SDK reports
 * back through the UMShareListener methods. A success updates the goods share count and requests
 * coins, and the coin reply sets the result and closes the activity. For WeChat shares the same
 * follow-up can also run from onResume, guarded by isWeixinShare.
 */
package com.branebex.mall;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.CustomtipsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareHelperActivity extends Activity implements GsonRequestHelper.OnResponseListener, UMShareListener {

    ShareAction shareAction;
    /**
     * Link sent to most platforms and copied by shareCopy. It starts as the bean's URL and gains a
     * share_id parameter only once the share id reply succeeds, so a share made before that reply
     * carries the bare URL.
     */
    String shareUrl;
    String shareTitle;
    String title;
    String id;
    static String share_type = "5" ;
    /**
     * Server-issued id from the GET_SHARE_ID reply. It stays empty until then and is passed as it
     * is to the poster and image-and-text screens.
     */
    String share_id = "";
    /**
     * Share data taken from the intent. Every share method reads it, so init must have run and
     * found it non-null first.
     */
    protected WebInfoBean webInfoBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before any share method, because it loads webInfoBean and creates shareAction. A
     * missing bean shows an error toast and finishes without requesting a share id. The title sent
     * with the request falls back to share_title when the bean's title is empty.
     */
    protected void init() {
        IncidentRecordUtils.shareLoadingIncident(this, getIntent().getStringExtra("pageUrl"));
        webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("shareBean") ;
        if (webInfoBean == null){
            Toast.makeText(this, "分享数据出错", Toast.LENGTH_SHORT).show();
            this.finish(); 
            return;
        }
        this.id = webInfoBean.getId();
        this.shareUrl = webInfoBean.getUrl() ;
        this.shareTitle = webInfoBean.getTitle() ;
        if (!TextUtils.isEmpty(shareTitle)) {
            getShareId(webInfoBean.getId(), webInfoBean.getTitle(), webInfoBean.getUrl(), resetShareType(webInfoBean.getType()));
        } else {
            getShareId(webInfoBean.getId(), webInfoBean.share_title, webInfoBean.getUrl(), resetShareType(webInfoBean.getType()));
        }
        shareAction = new ShareAction(this);
    }

    /**
     * Posts the element, URL and type together with the stored access token; the GetShareIdBean
     * reply is handled by this activity's own onSuccess. A null or empty element_id is sent as an
     * empty string, while the other values go into the map as given.
     */
    private void getShareId(String element_id, String element_name, String share_url, String type){
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("element_id", "" + (TextUtils.isEmpty(element_id) ? "" : element_id));
        params.put("element_name", element_name);
        params.put("share_url", share_url);
        params.put("type", type);
        params.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, params, false, null);
        requestHelper.setOnResponseListener(this);
    }

    /**
     * Requests the coin reward for a completed share. Unlike the share id request, its reply goes
     * to its own listener, and that listener is what closes the activity after a normal share.
     */
    private void refreshCoin(String share_type){
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", share_type);
        LogUtils.e("TAG", "share type = " + share_type);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof ShareCoinBean) {
                    ShareCoinBean shareCoinBean = (ShareCoinBean) object;
                    // With ret 0, an earnings dialog shows the server's message, and
                    // RESULT_CODE_SHARE_INFO is set and the activity finished only when that
                    // dialog is cancelled. Any other ret does both at once. A reply that isn't a
                    // ShareCoinBean leaves the activity open.
                    if (shareCoinBean.getRet() == 0) {
                        CustomtipsDialog customtipsDialog = new CustomtipsDialog(ShareHelperActivity.this, R.style.myDialog, getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg());
                        customtipsDialog.show();
                        customtipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                setResult(Constant.RESULT_CODE_SHARE_INFO);
                                finish();
                            }
                        });
                    } else {
                        setResult(Constant.RESULT_CODE_SHARE_INFO);
                        finish();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed coin request closes the screen without setting a result code.
                finish();
            }
        });

    }

    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof GetShareIdBean) {
            GetShareIdBean getShareIdBean = (GetShareIdBean) response;
            if (getShareIdBean.ret == 0) {
                share_id = getShareIdBean.data.share_id;
                if (!TextUtils.isEmpty(share_id)) {
                    // Adds share_id as one more query parameter. With share id 7, "/item" becomes
                    // "/item?share_id=7", while "/item?a=1" becomes "/item?a=1&share_id=7".
                    if (shareUrl.contains("?")) {
                        shareUrl = shareUrl + "&share_id=" + share_id;
                    } else {
                        shareUrl = shareUrl + "?share_id=" + share_id;
                    }

                    // friend_url is read only by the two WeChat methods; when it is set, it gets
                    // the same parameter.
                    if (!TextUtils.isEmpty(webInfoBean.friend_url)) {
                        if (webInfoBean.friend_url.contains("?")) {
                            webInfoBean.friend_url = webInfoBean.friend_url + "&share_id=" + share_id;
                        } else {
                            webInfoBean.friend_url = webInfoBean.friend_url + "?share_id=" + share_id;
                        }
                    }
                    // Keeps the bean's own URL in step with shareUrl.
                    webInfoBean.setUrl(shareUrl);

                }
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    /**
     * Returns the type unchanged, so the server receives the bean's type as it is.
     */
    private static String resetShareType(String type) {
        return type;
    }

    /**
     * Set by the two WeChat share methods so onResume can run the share follow-up. Each
     * UMShareListener callback clears it, and so does onResume once it has acted.
     */
    boolean isWeixinShare;
    /**
     * Links to friend_url when it is set and to shareUrl otherwise. Title, text and image come
     * from getTitle, getContent and getImage when the title is non-empty, and from share_title,
     * share_desc and share_img when it is empty.
     */
    protected void shareWeixin() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.3");
        isWeixinShare = true;

        if (TextUtils.isEmpty(webInfoBean.friend_url)) {
            if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
                ShareUtil.shareWeiXin(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl,
                        webInfoBean.getImage(), this);
            } else {
                ShareUtil.shareWeiXin(shareAction, ShareHelperActivity.this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl,
                        webInfoBean.share_img, ShareHelperActivity.this);
            }
        } else {
            if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
                ShareUtil.shareWeiXin(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), webInfoBean.friend_url,
                        webInfoBean.getImage(), this);
            } else {
                ShareUtil.shareWeiXin(shareAction, ShareHelperActivity.this, webInfoBean.share_title, webInfoBean.share_desc, webInfoBean.friend_url,
                        webInfoBean.share_img, ShareHelperActivity.this);
            }
        }
    }

    /**
     * Same choice of link and text as shareWeixin, sent through the WeChat circle target.
     */
    protected void shareWeixinCircle() {
        isWeixinShare = true;
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.4");

        if (TextUtils.isEmpty(webInfoBean.friend_url)) {
            if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
                ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl,
                        webInfoBean.getImage(), this);
            } else {
                ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl,
                        webInfoBean.share_img, this);
            }
        } else {
            if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
                ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), webInfoBean.friend_url,
                        webInfoBean.getImage(), this);
            } else{
                ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, webInfoBean.friend_url,
                        webInfoBean.share_img, this);
            }
        }
    }

    /**
     * Both branches link to shareUrl, never to friend_url. The text falls back to the share_*
     * fields when the title is empty.
     */
    protected void shareQQ() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.5");
        if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
            ShareUtil.shareQQ(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl,
                    webInfoBean.getImage(), this);
        } else {
            ShareUtil.shareQQ(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl,
                    webInfoBean.share_img, this);
        }
    }

    /**
     * Same link and text fallback as shareQQ, sent through the Qzone target.
     */
    protected void shareQzone() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.6");
        if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
            ShareUtil.shareQzone(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl,
                    webInfoBean.getImage(), this);
        } else {
            ShareUtil.shareQzone(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl,
                    webInfoBean.share_img, this);
        }
    }

    /**
     * Same link and text fallback as shareQQ, sent through the Sina target.
     */
    protected void shareSina() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.7");
        if (!TextUtils.isEmpty(webInfoBean.getTitle())) {
            ShareUtil.shareSina(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl,
                    webInfoBean.getImage(), this);
        } else {
            ShareUtil.shareSina(shareAction, ShareHelperActivity.this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl,
                    webInfoBean.share_img, this);
        }
    }

    /**
     * Opens the poster screen and finishes. A bean type of "1" is passed on as "goods", and any
     * other type is passed unchanged. share_id is still empty if the share id reply hasn't arrived
     * yet.
     */
    protected void shareHaibao() {

        if (webInfoBean.getType().equals("1")) {
            IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.1");
            Intent intent = new Intent(ShareHelperActivity.this, ShareHaiBaoActivity.class);
            intent.putExtra("id", webInfoBean.getId());
            intent.putExtra("type", "goods");
            intent.putExtra("share_id", share_id);
            startActivity(intent);
            finish();
        } else {
            IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.1");
            Intent intent = new Intent(ShareHelperActivity.this, ShareHaiBaoActivity.class);
            intent.putExtra("id", webInfoBean.getId());
            intent.putExtra("type", webInfoBean.getType());
            intent.putExtra("share_id", share_id);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the image-and-text screen with the bean id and the current share_id, then finishes.
     */
    protected void shareImageAndText() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.2");
        Intent intent = new Intent(ShareHelperActivity.this, TuWenShareActivity.class);
        intent.putExtra("goodsId", webInfoBean.getId());
        intent.putExtra("share_id", share_id);
        startActivity(intent);
        finish();
    }

    /**
     * Copies shareUrl to the clipboard, including share_id once it has been received, then shows a
     * confirmation toast and closes.
     */
    protected void shareCopy() {
        IncidentRecordUtils.recordIncidentNew(this, "12", "182.1.9");
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("shopUrl", shareUrl);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.makeText(this, "复制链接成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }


    @Override
    public void onResult(SHARE_MEDIA arg0) {
        if ("groupbuy".equals(webInfoBean.getType())) {
            Intent intent = new Intent(this, UrlWebViewActivity.class);
            intent.putExtra("url", ApiDefine.KRAPI_GROUP_BUY_SHARE_SUCCESS);
            startActivity(intent);
            setResult(Constant.RESULT_CODE_SHARE_FINISH);
            finish();
        } else {
            updateShareCount();
            refreshCoin(webInfoBean.getType());
        }
        // Cleared so that a later onResume doesn't repeat the follow-up already done here.
        isWeixinShare = false ;
    }

    /**
     * Runs only for a logged-in user. It posts a request for the HongBao list and stores the
     * request time right after sending, before any reply arrives. A reply with ret 0 and at least
     * one message opens HongBaoActivity with two lists of equal length: the message ids and their
     * bonus_msg texts.
     */
    public void getHongBaoList() {
        if (JumpLoginUtils.isLogin()) {
            GsonRequestHelper requestHelper = new GsonRequestHelper(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", SPHelper.getAccess_token());
            requestHelper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
            SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
            requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof MessageBean) {
                        try {
                            MessageBean messageBean = (MessageBean) response;
                            if (messageBean.ret == 0 && messageBean.data.message.size() > 0) {
                                ArrayList<String> messageIds = new ArrayList<String>();
                                ArrayList<String> messageTitles = new ArrayList<String>();
                                for (int i = 0; i < messageBean.data.message.size(); i++) {
                                    messageIds.add(messageBean.data.message.get(i).message_id);
                                    messageTitles.add(messageBean.data.message.get(i).bonus_msg);
                                }
                                Intent intent = new Intent(ShareHelperActivity.this, HongBaoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putStringArrayListExtra("messageIds", messageIds);
                                intent.putStringArrayListExtra("messageTitles", messageTitles);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every success reply closes the activity, even one with no messages, while an
                    // error reply leaves it open.
                    finish();
                }

                @Override
                public void onError(VolleyError volleyError) {

                }
            });
        }
    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        isWeixinShare = false ;
        finish();
    }

    /**
     * Reports the share to the server only for type "goods", compared without regard to case. No
     * listener is set, so the reply is not handled.
     */
    private void updateShareCount() {
        if ("goods".equalsIgnoreCase(webInfoBean.getType())) {
            GsonRequestHelper requestHelper = new GsonRequestHelper(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", SPHelper.getAccess_token());
            params.put("goods_id", webInfoBean.getId());
            requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, params, false, null);
        }
    }


    @Override
    public void onCancel(SHARE_MEDIA arg0) {
        isWeixinShare = false ;
        finish();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isWeixinShare) {
            updateShareCount();
            refreshCoin(webInfoBean.getType());
            isWeixinShare = false ;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareAction = null ;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the sharing SDK so it can deliver the outcome to onResult,
        // onError or onCancel.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
