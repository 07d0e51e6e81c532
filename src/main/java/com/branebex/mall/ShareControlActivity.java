/*
 * Shows a share panel of up to nine target buttons and carries out the chosen share. A caller uses
 * the static share() method, which stores the share type, fills the static icon and name lists
 * from the cached grid configuration, and starts the activity for a result. onCreate then binds
 * those lists to the fixed button slots in order and requests a share id, which gets appended to
 * the share URL. Taps pass through an explosion effect before onShareClickListener routes them to
 * the poster page, image-text page, a social platform or the clipboard. When the user returns from
 * a WeChat share, onResume either finishes for an external listener or asks the server for a share
 * reward and reports back to the caller.
 */
package com.branebex.mall;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.ShareControlAdapter;
import com.branebex.mall.anmi.ExplosionField;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.ShareBtn;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareUserCreateBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享中控页面
 */
public class ShareControlActivity extends Activity implements View.OnClickListener, UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener {

    /**
     * Held statically so the static isWeixinShare and setWeixinShare helpers can reach the current
     * share tool; init replaces it on each creation and onDestroy clears it, after which those
     * helpers return false or do nothing.
     */
    public static UmShareUtils shareUtils = null;

    // 所有的资源数组
    static int[] imgs = new int[]{R.drawable.haibao_icon, R.drawable.tuwen_icon, R.drawable.wx_icon, R.drawable.pengyouquan_icon, R.drawable.qq_icon,
            R.drawable.qq_kongjian_icon, R.drawable.sina_icon, R.drawable.qq_weibo_icon,R.drawable.lianjie_icon};

    /**
     * Display names parallel to imgs by index; nineGridControl always adds imgs[i] and names[i]
     * together, so both lists keep the same length and order.
     */
    static String[] names = new String[]{"二维码海报", "图文分享", "微信好友", "微信朋友圈", "QQ", "QQ空间",
            "新浪微博", "腾讯微博", "复制链接"};
    //分享类型 默认参数是"5"
    static String share_type = "5";

    /**
     * External listener; while set, onStartShare is forwarded to it, and returning from a WeChat
     * share just finishes instead of showing a toast and requesting a reward.
     */
    static UmShareUtils.OnShareListener shareListener = null;

    // 在布局里的ImageView
    int[] iv_Ids = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7,
            R.id.iv_8, R.id.iv_9};
    // 在布局里的TextView
    int[] tv_Ids = new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7,
            R.id.tv_8, R.id.tv_9};
    // 控制圆形按钮监听的组件
    int[] btn_Ids = new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    //默认分享类型
    int type = 5;
    //图片引用
    static List<Integer> imgList = new ArrayList<>();
    //文字引用
    static List<String> nameList = new ArrayList<>();
    //分享按钮集合
    List<ShareBtn> btns;

    GridView share_gridview;
    ShareControlAdapter adapter;
    View rootView;

    //海报类型
    static String haiBaoType;

    /**
     * Set together with haiBaoType through setHaiBaoShareContent and passed unchanged to the
     * poster screen.
     */
    static String haiBaoId;

    /**
     * Filled by the share id response in onSuccess; it stays null until that request succeeds, so
     * a poster or image-text tap made earlier passes null.
     */
    String share_id;

    /**
     * id holds the element_id extra and is also sent as the goods id in updateShareUser; title
     * receives the value passed as icon to share().
     */
    String id, title, shareUrl, shareTitle, shareContent, imgUrl, friendUrl;

    //图文分享的商品图标和商品ID
    String goodsIcon, goodsId;

    /**
     * Created at the end of init; every button click goes through it before onShareClickListener
     * runs.
     */
    ExplosionField explosionField = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes isWeixinShare return false once this screen is gone.
        shareUtils = null;
    }

    /**
     * The context must be an Activity, since it is cast for startActivityForResult; the static
     * state set here (share_type and the grid lists) is read by the new instance, so it has to be
     * in place before the activity is created. An empty type selects the "default" entry of the
     * cached configuration.
     */
    public static void share(String type, String pageUrl, Context context, String shareUrl, String friendUrl, String title, String content, String imgurl, boolean needTuwen
            , String goodsIcon, String goodsId, boolean needHaibao, String element_id, String icon, String old_shareType) {
        // resetShareType returns its argument unchanged, so shareType equals old_shareType.
        String shareType = resetShareType(old_shareType);
        String key = "default";
        if (!TextUtils.isEmpty(type)) {
            key = type;
        }
        // Static so onResume can pick the reward path later: "groupbuy" opens the success page,
        // anything else requests coins, and "goods" also records the share user.
        share_type = shareType;
        // Must run before the activity starts, because onCreate reads the lists this fills.
        nineGridControl(key);
        Intent intent = new Intent(context, ShareControlActivity.class);
        intent.putExtra("hasTuWen", needTuwen);
        intent.putExtra("hasHaiBao", needHaibao);
        intent.putExtra("shareUrl", shareUrl);
        // Left out when null; the Moments branch then falls back to shareUrl.
        if (friendUrl != null) {
            intent.putExtra("friendUrl", friendUrl);
        }
        intent.putExtra("shareTitle", title);

        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("shareContent", content);
        intent.putExtra("imgUrl", imgurl);
        intent.putExtra("id", element_id);
        intent.putExtra("title", icon);
        // Put as a String; getShareId reads it back with getStringExtra and only falls back to the
        // int field when it is empty.
        intent.putExtra("type", shareType);
        // Goods extras go along only when image-text is wanted; otherwise goodsIcon and goodsId
        // are null in the new activity.
        if (needTuwen) {
            intent.putExtra("goodsIcon", goodsIcon);
            intent.putExtra("goodsId", goodsId);
        }
        ((Activity) context).startActivityForResult(intent, Constant.REQUST_CODE_SHARE_INFO);
    }

    /**
     * 判断控制参数的分享按钮显示
     *
     * @param type
     */
    public static void nineGridControl(String type) {
        // The lists are static and shared across launches, so they are cleared first; with no
        // cached configuration they stay empty and no slot gets an icon, name or listener.
        imgList.clear();
        nameList.clear();
        NineGridCache cache = new NineGridCache(MallApp.getInstance());
        String s = cache.getNineGrid();
        if (!TextUtils.isEmpty(s)) {
            try {
                // Expected shape is data, then the type key, then integer flags; a missing type
                // key or flag throws JSONException, which keeps whatever was added before that
                // point.
                JSONObject mainObj = new JSONObject(s);
                JSONObject dataObj = mainObj.getJSONObject("data");
                JSONObject typeObj = dataObj.getJSONObject(type);
                // Each flag above 0 appends its icon and name in this fixed order, so enabled
                // targets pack into the first slots. Example: poster 1, image_text 0, wechat 1 and
                // the rest 0 give two entries, the poster in slot 1 and WeChat friends in slot 2.
                if (typeObj.getInt("poster") > 0) {
                    imgList.add(imgs[0]);
                    nameList.add(names[0]);
                }
                if (typeObj.getInt("image_text") > 0) {
                    imgList.add(imgs[1]);
                    nameList.add(names[1]);
                }
                if (typeObj.getInt("wechat") > 0) {
                    imgList.add(imgs[2]);
                    nameList.add(names[2]);
                }
                if (typeObj.getInt("moment") > 0) {
                    imgList.add(imgs[3]);
                    nameList.add(names[3]);
                }
                if (typeObj.getInt("qq") > 0) {
                    imgList.add(imgs[4]);
                    nameList.add(names[4]);
                }
                if (typeObj.getInt("qzone") > 0) {
                    imgList.add(imgs[5]);
                    nameList.add(names[5]);
                }
                if (typeObj.getInt("weibo") > 0) {
                    imgList.add(imgs[6]);
                    nameList.add(names[6]);
                }
                if (typeObj.getInt("tweibo") > 0) {
                    imgList.add(imgs[7]);
                    nameList.add(names[7]);
                }
                if (typeObj.getInt("copy") > 0) {
                    imgList.add(imgs[8]);
                    nameList.add(names[8]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_control);
        rootView = findViewById(R.id.root);
        // Looked up here because onResume resets it right after creation.
        shareLayout = findViewById(R.id.shareLayout);
        String from = getIntent().getStringExtra("pageUrl");
        // Records the loading event together with the page the share came from.
        IncidentRecordUtils.shareLoadingIncident(this, from);
        // init must come first because it creates shareUtils and reads the extras; setImg, setText
        // and setListener then fill only as many slots as imgList has entries.
        init();
        setImg();
        setText();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns every leaf view under shareLayout to scale 1 and alpha 1, so the buttons show at
        // full size and opacity on each resume.
        reset(shareLayout);
        // The WeChat flag is set only by the WeChat and Moments branches, so other targets never
        // reach the reward logic here.
        if (shareUtils != null && shareUtils.isWeixinShare()) {
            if (shareListener != null) {
                // With an external listener the caller handles the outcome, so this screen only
                // closes.
                finish();
            } else {
                ToastUtils.makeText(this, "分享成功", Toast.LENGTH_LONG).show();

                //分享含有多商品的  团购活动
                if ("groupbuy".equalsIgnoreCase(share_type)) {
                    Intent intent = new Intent(this, UrlWebViewActivity.class);
                    intent.putExtra("url", ApiDefine.KRAPI_GROUP_BUY_SHARE_SUCCESS);
                    startActivity(intent);
                    finish();
                } else {
                    // The response arrives in onSuccess's ShareCoinBean branch, which shows the
                    // reward dialog or finishes.
                    refreshCoin(String.valueOf(share_type));
                    if ("goods".equalsIgnoreCase(share_type)) {
                        updateShareUser();
                    }
                }
            }
            // Cleared so a later resume does not request another reward for the same share.
            shareUtils.setWeixinShare(false);
        }
    }

    public static void setShareListener(UmShareUtils.OnShareListener listener) {
        // The static listener persists across launches until removeLisetener clears it, so it
        // should be set before share() and removed when no longer wanted.
        shareListener = listener;
    }

    public static void removeLisetener() {
        shareListener = null;
    }

    //设置海报类型和ID
    public static void setHaiBaoShareContent(String type, String id) {
        // Must be called before a poster tap, since these static values are what the poster screen
        // receives.
        haiBaoType = type;
        haiBaoId = id;
    }

    private void init() {
        // A new tool on each creation, overwriting the static reference.
        shareUtils = new UmShareUtils(this);
        Intent intent = getIntent();
        // 获取参数
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // Falls back to 5 when the extra is missing or not stored as an int.
        type = intent.getIntExtra("type", 5);
        shareUrl = intent.getStringExtra("shareUrl");
        friendUrl = intent.getStringExtra("friendUrl");
        shareTitle = intent.getStringExtra("shareTitle");
        shareContent = intent.getStringExtra("shareContent");
        imgUrl = intent.getStringExtra("imgUrl");
        goodsIcon = intent.getStringExtra("goodsIcon");
        goodsId = intent.getStringExtra("goodsId");
        // This activity receives the tool's callbacks, including onStartShare, which it forwards
        // to shareListener.
        shareUtils.setOnShareListener(this);
        if (shareListener != null) {
            shareUtils.setOnShareListener(this);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel event is recorded before the screen closes.
                IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "14", "182.1.10");
                finish();
            }
        });
        initAnim();
        // 获取分享id
        getShareId();
        // Needed before any button tap, since onClick uses it directly.
        explosionField = new ExplosionField(this);
    }

    /**
     * 按钮依次渐显的动画
     */
    private void initAnim() {
        // Delays by slot are 0, 200, 400, 200, 400, 600, 600, 800 and 1000 ms; with 400 ms fades,
        // slot 9 becomes fully visible at 1400 ms. All nine slots animate, filled or not.
        long startDelay = 0;
        // 设置动画效果
        for (int i = 0; i < btn_Ids.length; i++) {
            switch (i) {
                case 0:
                    startDelay = 0;
                    break;
                case 1:
                    startDelay = 200;
                    break;
                case 2:
                    startDelay = 400;
                    break;
                case 3:
                    startDelay = 200;
                    break;
                case 4:
                    startDelay = 400;
                    break;
                case 5:
                    startDelay = 600;
                    break;
                case 6:
                    startDelay = 600;
                    break;
                case 7:
                    startDelay = 800;
                    break;
                case 8:
                    startDelay = 1000;
                    break;
            }
            // 按钮透明度动画
            alphaAnimRun(findViewById(btn_Ids[i]), 0, 1, startDelay);
        }

    }

    /**
     * 透明度动画
     *
     * @param v          相关view
     * @param startAlpha 开始透明度
     * @param endAlpha   结束透明度
     * @param startTime  延迟动画时长
     */
    public void alphaAnimRun(View v, float startAlpha, float endAlpha, long startTime) {
        // Animates the view's alpha property through ObjectAnimator; the duration is fixed at 400
        // ms whatever the delay.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", startAlpha, endAlpha);
        alphaAnim.setStartDelay(startTime);
        alphaAnim.setDuration(400);
        alphaAnim.start();
    }

    /**
     * 获取分享id
     */
    private void getShareId() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        // A null id becomes "", so the parameter is sent empty instead of null.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        params.put("element_id", id);
        params.put("element_name", shareTitle);
        params.put("share_url", shareUrl);
        String typeExtra = getIntent().getStringExtra("type");
        // Prefers the String "type" extra from share() and uses the int field only when that is
        // empty; for example an extra of "goods" is sent as "goods", and a missing extra sends
        // "5".
        params.put("type", TextUtils.isEmpty(typeExtra) ? String.valueOf(type) : typeExtra);
        params.put("access_token", SPHelper.getAccess_token());
        // The response is handled in onSuccess, which appends the id to shareUrl; taps made before
        // it arrives use the bare URL.
        helper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Only the first imgList.size() slots get a listener; the tag holds the drawable id that
        // onShareClickListener switches on. nineGridControl adds at most nine entries, so the
        // index stays within btn_Ids.
        for (int i = 0; i < imgList.size(); i++) {
            findViewById(btn_Ids[i]).setOnClickListener(this);
            findViewById(btn_Ids[i]).setTag(imgList.get(i));
        }
    }

    /**
     * 设置文字
     */
    private void setText() {
        // Uses the same index as setImg, so name i sits under icon i.
        for (int i = 0; i < nameList.size(); i++) {
            ((TextView) findViewById(tv_Ids[i])).setText(nameList.get(i));
        }
    }

    /**
     * 设置图片
     */
    private void setImg() {
        // Slots beyond the list size keep whatever the layout gives them.
        for (int i = 0; i < imgList.size(); i++) {
            ((ImageView) findViewById(iv_Ids[i])).setImageResource(imgList.get(i));
        }
    }

    public static boolean isWeixinShare() {
        // False when no instance has set up shareUtils, so other screens can call this at any
        // time.
        if (shareUtils == null) return false;
        return shareUtils.isWeixinShare();
    }

    public static void setWeixinShare(boolean weixinShare) {
        // Does nothing when no instance exists.
        if (shareUtils != null) shareUtils.setWeixinShare(weixinShare);
    }

    /**
     * 检查应用是否安装
     *
     * @param packageName 包名
     * @return true 安装 ; false 未安装
     */
    private boolean isPkgInstalled(String packageName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            // getPackageInfo throws NameNotFoundException for an absent package, leaving pi null
            // and the result false.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        } else {
            return true;
        }
    }

    private void reset(View view) {
        // Recurses into groups and resets only leaf views, so the containers' own scale and alpha
        // are left as they are.
        if (view instanceof ViewGroup) {
            ViewGroup innerView = ((ViewGroup) view);
            for (int i = 0; i < innerView.getChildCount(); i++) {
                View item = innerView.getChildAt(i);
                reset(item);
            }
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        }
    }

    private View shareLayout;

    @Override
    public void onClick(View v) {
        // Every enabled slot routes here; explode receives onShareClickListener, which performs
        // the actual share.
        explosionField.explode(v, new onShareClickListener());
    }

    /**
     * Dispatches on the drawable id stored as the tag in setListener; a view with no tag does
     * nothing.
     */
    class onShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                Integer id = (Integer) tag;
                switch (id) {
                    case R.drawable.haibao_icon:
                        // The poster screen gets the static poster id and type plus share_id; this
                        // screen finishes, so no reward flow runs from it.
                        Intent haibao_intent = new Intent(ShareControlActivity.this, ShareHaiBaoActivity.class);
                        haibao_intent.putExtra("id", haiBaoId);
                        haibao_intent.putExtra("type", haiBaoType);
                        haibao_intent.putExtra("share_id", share_id);
                        startActivity(haibao_intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.1");
                        break;
                    case R.drawable.tuwen_icon:
                        // Unlike the poster branch, this one leaves the share panel open
                        // underneath.
                        Intent tuwen_intent = new Intent(ShareControlActivity.this, TuWenShareActivity.class);
                        tuwen_intent.putExtra("goodsIcon", goodsIcon);
                        tuwen_intent.putExtra("goodsId", goodsId);
                        tuwen_intent.putExtra("share_id", share_id);
                        startActivity(tuwen_intent);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.2");
                        break;
                    case R.drawable.wx_icon:
                        // The WeChat package is checked first; when it is missing, a toast shows
                        // and the method returns before the event is recorded.
                        if (isPkgInstalled("com.tencent.mm")) {
                            shareUtils.shareWeixin(shareUrl, shareTitle, shareContent, imgUrl);
                            // The flag makes onResume treat the next return as a finished WeChat
                            // share.
                            shareUtils.setWeixinShare(true);
                        } else {
                            ToastUtils.makeText(ShareControlActivity.this, "您还未安装微信").show();
                            return;
                        }
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.3");
                        break;
                    case R.drawable.pengyouquan_icon:
                        if (isPkgInstalled("com.tencent.mm")) {
                            // Moments gets friendUrl when the caller gave one.
                            shareUtils.shareCircle(TextUtils.isEmpty(friendUrl) ? shareUrl : friendUrl, shareTitle, shareContent, imgUrl);
                            shareUtils.setWeixinShare(true);
                        } else {
                            ToastUtils.makeText(ShareControlActivity.this, "您还未安装微信").show();
                            return;
                        }
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.4");
                        break;
                    case R.drawable.qq_icon:
                        // QQ, Qzone, Sina Weibo and Tencent Weibo do not set the WeChat flag, so
                        // returning from them requests no reward.
                        shareUtils.shareQQ(shareUrl, shareTitle, shareContent, imgUrl);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.5");
                        break;
                    case R.drawable.qq_kongjian_icon:
                        shareUtils.shareQzone(shareUrl, shareTitle, shareContent, imgUrl);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.6");
                        break;
                    case R.drawable.sina_icon:
                        shareUtils.shareSina(shareUrl, shareTitle, shareContent, imgUrl);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.7");
                        break;
                    case R.drawable.qq_weibo_icon:
                        shareUtils.shareTencentWb(shareUrl, shareTitle, shareContent, imgUrl);
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.8");
                        break;
                    case R.drawable.lianjie_icon:
                        ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the current shareUrl, which already carries share_id once
                        // onSuccess has appended it.
                        c.setPrimaryClip(ClipData.newPlainText("shopUrl", shareUrl));
                        ToastUtils.makeText(ShareControlActivity.this, "复制链接成功", Toast.LENGTH_SHORT).show();
                        IncidentRecordUtils.recordIncidentNew(ShareControlActivity.this, "12", "182.1.9");
                        break;
                }
            }
        }
    }

    @Override
    public void onStartShare() {
        // Only forwarded; nothing happens here without an external listener.
        if (shareListener != null) shareListener.onStartShare();
    }

    @Override
    public void onSuccess(Object response) {
        if (response == null)
            return;
        if (response instanceof GetShareIdBean) {
            GetShareIdBean bean = (GetShareIdBean) response;
            // Only ret 0 is accepted; an empty share_id leaves the URL unchanged.
            if (bean.ret == 0) {
                share_id = bean.data.share_id;
                if (!TextUtils.isEmpty(share_id)) {
                    // Picks the separator from the URL, so "/goods?a=1" becomes
                    // "/goods?a=1&share_id=7" and "/goods" becomes "/goods?share_id=7".
                    if (shareUrl.contains("?")) {
                        shareUrl += "&share_id=" + share_id;
                    } else {
                        shareUrl += "?share_id=" + share_id;
                    }
                    // Hands the updated URL to the share tool as well.
                    if (shareUtils != null)
                        shareUtils.setShareSetting(shareUrl, shareTitle, shareContent, imgUrl);
                }
            }
        } else if (response instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) response;
            int ret = bean.getRet();
            if (ret == 0) {
                // The panel is hidden so only the dialog shows; the result is set and the screen
                // closes only when the dialog is cancelled.
                shareLayout.setVisibility(View.GONE);
                CustomtipsDialog dialog = new CustomtipsDialog(
                        this,
                        R.style.myDialog,
                        getResources().getString(
                                R.string.share_earning_success), bean
                        .getData().getMsg());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(Constant.RESULT_CODE_SHARE_INFO);
                        finish();
                    }
                });
            } else {
                // A non-zero ret skips the dialog but still reports the result code to the caller.
                setResult(Constant.RESULT_CODE_SHARE_INFO);
                finish();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The parameter shadows the static share_type; the ShareCoinBean response goes to onSuccess
     * through this activity as listener.
     */
    private void refreshCoin(String share_type) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", share_type);
        LogUtils.e("TAG", "share type = " + share_type);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    private void updateShareUser() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("goods_id", id);
        LogUtils.e("TAG", " share goods id ------------- " + id);
        // No response listener is attached, so this result is not handled on screen; the goods id
        // is the element_id extra held in id.
        helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, params, false, null);
    }

    private static String resetShareType(String old_shareType) {
        // Returns the value unchanged, so share() uses the caller's type as given.
        return old_shareType;
    }

}
