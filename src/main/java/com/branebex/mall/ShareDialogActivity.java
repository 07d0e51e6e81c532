/*
 * Runs a bottom-sheet style share dialog for one item passed in as the "shareData" extra. On start
 * it greys out and disables share targets that the cached grid config reports as zero, then hands
 * a click to the matching UmShareUtils share call. The weixin-share flag on UmShareUtils is the
 * shared state: shareClick sets it, and onResume consumes it to POST a coin reward. onSuccess and
 * onError then either close with RESULT_CODE_SHARE_INFO or set the flag again so the reward is
 * retried.
 */
package com.branebex.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.cache.NineGridCache;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.widget.CustomtipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogActivity extends Activity implements UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener {

    /**
     * Created in onCreate and released and nulled in onDestroy; the null checks in onResume,
     * onError and onActivityResult guard the time after destroy.
     */
    private UmShareUtils umShareUtils;
    private WebInfoBean webInfoBean;
    private ImageView wxView;
    private ImageView circleView;
    private ImageView qqView;
    private ImageView qzoneView;
    private ImageView sinaView;
    /**
     * The default is overwritten in onCreate with the item's own type, so "5" only holds between
     * construction and onCreate.
     */
    private String share_type = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        wxView = (ImageView) this.findViewById(R.id.wxView);
        circleView = (ImageView) this.findViewById(R.id.circleView);
        qqView = (ImageView) this.findViewById(R.id.qqView);
        qzoneView = (ImageView) this.findViewById(R.id.qzoneView);
        sinaView = (ImageView) this.findViewById(R.id.sinaView);
        // Runs before the intent data is read because it depends only on the cached config and the
        // views found above, not on webInfoBean.
        shareController();
        webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("shareData");
        // resetShareType returns its argument unchanged, so this is the raw type from the share
        // data.
        share_type = resetShareType(webInfoBean.getType());
        umShareUtils = new UmShareUtils(this);
        umShareUtils.setOnShareListener(this);
        IncidentRecordUtils.shareLoadingIncident(this, getIntent().getStringExtra("pageUrl"));
    }

    /**
     * Reads data.goods from the cached JSON and toggles each of the five icons on its own counter.
     * A count above zero shows drawable level 1; zero or less shows level 0 and makes the icon
     * unclickable. If a key is missing, getInt throws and is caught, so icons handled before that
     * key keep their new state and the rest keep the layout default. An empty cache skips the
     * whole method.
     */
    public void shareController() {
        NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
        String nineGridJson = nineGridCache.getNineGrid();
        if (!TextUtils.isEmpty(nineGridJson)) {
            try {
                JSONObject data = new JSONObject(nineGridJson).getJSONObject("data");
                JSONObject goodsJson = data.getJSONObject("goods");
                if (goodsJson.getInt("wechat") > 0) {
                    wxView.getDrawable().setLevel(1);//设置current level
                } else {
                    wxView.getDrawable().setLevel(0);
                    wxView.setClickable(false);
                }
                if (goodsJson.getInt("moment") > 0) {
                    circleView.getDrawable().setLevel(1);
                } else {
                    circleView.getDrawable().setLevel(0);
                    circleView.setClickable(false);
                }
                if (goodsJson.getInt("qq") > 0) {
                    qqView.getDrawable().setLevel(1);
                } else {
                    qqView.getDrawable().setLevel(0);
                    qqView.setClickable(false);
                }
                if (goodsJson.getInt("qzone") > 0) {
                    qzoneView.getDrawable().setLevel(1);
                } else {
                    qzoneView.getDrawable().setLevel(0);
                    qzoneView.setClickable(false);
                }
                if (goodsJson.getInt("weibo") > 0) {
                    sinaView.getDrawable().setLevel(1);
                } else {
                    sinaView.getDrawable().setLevel(0);
                    sinaView.setClickable(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Click handler for all five icons, told apart by view id. Each case records an incident,
     * shares url, title, content plus a trailing space, and image, then sets the weixin-share
     * flag. Only the first two cases set the flag to true, so only they lead to a reward request
     * in onResume.
     */
    public void shareClick(View view) {
        // A null share item ignores every click.
        if (webInfoBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.wxView:
                IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.1");
                umShareUtils.shareWeixin(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                umShareUtils.setWeixinShare(true);
                break;
            case R.id.circleView:
                IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.2");
                // This target uses the item's friend_url field rather than getUrl().
                umShareUtils.shareCircle(webInfoBean.friend_url, webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                umShareUtils.setWeixinShare(true);
                break;
            case R.id.qqView:
                IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.3");
                umShareUtils.shareQQ(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                umShareUtils.setWeixinShare(false);
                break;
            case R.id.qzoneView:
                IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.4");
                umShareUtils.shareQzone(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                umShareUtils.setWeixinShare(false);
                break;
            case R.id.sinaView:
                IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.5");
                umShareUtils.shareSina(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                umShareUtils.setWeixinShare(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Enter animation 0 and exit footer_disappear make the sheet slide away; closeClick uses
        // the same pair.
        overridePendingTransition(0, R.anim.footer_disappear);
    }

    public void closeClick(View v) {
        finish();
        overridePendingTransition(0, R.anim.footer_disappear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareUtils != null) {
        }
    }

    /**
     * Coming back from the share screen is what triggers the reward. The flag is cleared first so
     * a second resume does not request it twice. onError sets it again, so a failed request is
     * retried on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (umShareUtils != null && umShareUtils.isWeixinShare()) {
            umShareUtils.setWeixinShare(false);
            ToastUtils.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
            refreshCoin(share_type);
        }
    }

    /**
     * POSTs the access token and share type to the share-coin endpoint and parses the reply as
     * ShareCoinBean. The outcome comes back through this activity's onSuccess or onError.
     */
    private void refreshCoin(String share_type) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", share_type);
        LogUtils.e("TAG", "share type = " + share_type);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
        if (umShareUtils != null) {
            // Ask for the reward again on the next resume.
            umShareUtils.setWeixinShare(true);
        }
        ToastUtils.makeText(this, "网络异常，请稍后重试").show();
    }

    /**
     * Ignores any response that is not a ShareCoinBean. With ret 0 it shows a dialog with the
     * server message and closes with RESULT_CODE_SHARE_INFO only when that dialog is cancelled.
     * Any other ret closes at once with the same result code.
     */
    @Override
    public void onSuccess(Object response) {
        if (response instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) response;
            if (bean.getRet() == 0) {
                CustomtipsDialog dialog = new CustomtipsDialog(this, R.style.myDialog, getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(Constant.RESULT_CODE_SHARE_INFO);
                        finish();
                        overridePendingTransition(0, R.anim.footer_disappear);
                    }
                });
            } else {
                setResult(Constant.RESULT_CODE_SHARE_INFO);
                finish();
                overridePendingTransition(0, R.anim.footer_disappear);
            }
        }
    }

    @Override
    public void onStartShare() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
            umShareUtils = null;
        }
    }

    private static String resetShareType(String ptype) {
        return ptype;
    }
}
