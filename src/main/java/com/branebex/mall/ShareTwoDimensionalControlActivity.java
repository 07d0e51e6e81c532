/*
 * Shows a grid of share targets for a QR-code image, using three intent extras: a page URL that is
 * logged on load, an image file path that is decoded on each share, and a share URL. It fades the
 * buttons in one after another. A tap plays an explosion effect and then sends the button's tag to
 * a share path for one platform. The two WeChat paths skip the Umeng ShareAction and launch the
 * com.tencent.mm share screens directly; the others go through ShareAction with this activity as
 * the callback. After a share SDK result, or on the first resume after a WeChat launch, it posts a
 * coin request and shows a dialog when the server returns ret 0. Callers can fill static fields
 * before launch to supply a start-share listener and the poster id and type.
 */
package com.branebex.mall;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.ShareControlAdapter;
import com.branebex.mall.anmi.ExplosionField;
import com.branebex.mall.bean.ShareBtn;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.widget.MyDialogTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTwoDimensionalControlActivity extends Activity implements View.OnClickListener, UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener, UMShareListener {

    /**
     * Component class names inside com.tencent.mm. shareTwoDimensional also uses them to tell a
     * chat share apart from a timeline share.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    ShareControlAdapter adapter;
    GridView share_gridview;
    /**
     * imgs and names are matched by index. Each icon id becomes the tag of the button at that
     * index, and onShareClick switches on that tag.
     */
    int[] imgs = {R.drawable.wx_icon, R.drawable.pengyouquan_icon, R.drawable.qq_icon, R.drawable.qq_kongjian_icon,
            R.drawable.sina_icon, R.drawable.qq_weibo_icon};
    String[] names = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博", "腾讯微博"};
    /**
     * These hold nine view slots each, but only as many as imgList and nameList hold (six) get an
     * icon, a label, a tag or a click listener.
     */
    int[] iv_Ids = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8, R.id.iv_9};
    int[] tv_Ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
    int[] btn_Ids = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
    List<Integer> imgList = new ArrayList<Integer>();
    List<String> nameList = new ArrayList<String>();
    ExplosionField explosionField;
    private String shopName;
    private String logoUrl;

    private String shareContext;
    String imgUrl;
    List<ShareBtn> btns;
    /**
     * Static fields outlive this activity, so values set by a caller or an earlier instance are
     * still there for the next launch.
     */
    static String share_type;
    String shareTitle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareUtils is static, so it is cleared by hand here; otherwise the reference would
        // outlive the activity.
        shareUtils = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_control);
        // The page URL is used only for the load incident. The other extras are read later, in
        // init and at share time.
        String pageUrl = getIntent().getStringExtra("pageUrl");
        IncidentRecordUtils.shareLoadingIncident(this, pageUrl);
        init();
        setImg();
        setText();
        setListener();
        initAnim();
        // The explosion field must exist before any click, since onClick calls explode on it right
        // away.
        explosionField = new ExplosionField(this);
    }

    private void initAnim() {
        // Each button starts at alpha 0 and fades to 1 over 500 ms, with a delay chosen by its
        // index. For example, index 4 waits 600 ms and is fully visible at 1100 ms, and index 8
        // waits 1500 ms and is fully visible at 2000 ms.
        for (int i = 0; i < btn_Ids.length; i++) {
            long delay = 0;
            if (i == 0) {
                delay = 0;
            } else if (i == 1 || i == 3) {
                delay = 300;
            } else if (i == 2 || i == 4) {
                delay = 600;
            } else if (i == 5 || i == 6) {
                delay = 900;
            } else if (i == 7) {
                delay = 1200;
            } else if (i == 8) {
                delay = 1500;
            }
            alphaAnimRun(findViewById(btn_Ids[i]), 0, 1, delay);
        }

    }

    public void alphaAnimRun(View view, float fromAlpha, float toAlpha, long startDelay) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        alphaAnim.setStartDelay(startDelay);
        alphaAnim.setDuration(500);
        alphaAnim.start();
    }

    /**
     * Starts this activity. twoDimensionalImgFilePath must point to a decodable image file: every
     * share path reads it again from "bitmapPath" and decodes it.
     */
    public static void shareTwoDimensionalCode(String pageUrl, Context context, String twoDimensionalImgFilePath, String shareUrl) {
        Intent intent = new Intent(context, ShareTwoDimensionalControlActivity.class);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("bitmapPath", twoDimensionalImgFilePath);
        intent.putExtra("url", shareUrl);
        context.startActivity(intent);

    }

    static UmShareUtils.OnShareListener shareListener;

    /**
     * The listener is static and optional. onStartShare forwards to it only when it is non-null.
     */
    public static void setShareListener(UmShareUtils.OnShareListener shareListener) {
        ShareTwoDimensionalControlActivity.shareListener = shareListener;
    }

    static String haiBaoId;
    static String haiBaoType;

    /**
     * These values are read only when the poster button is tapped, so they must be set before that
     * tap. Otherwise the extras passed to ShareHaiBaoActivity are null.
     */
    public static void setHaiBaoShareContent( String haiBaoType, String haiBaoId) {
        ShareTwoDimensionalControlActivity.haiBaoType = haiBaoType;
        ShareTwoDimensionalControlActivity.haiBaoId = haiBaoId;
    }

    String shareUrl;

    private void init() {
        initUmController();
        // shopUrl mirrors shareUrl. QZone shares use shopUrl, while the copy-link case copies
        // shareUrl.
        shareUrl = getIntent().getStringExtra("url");
        shopUrl = shareUrl;
        shareContext = getResources().getString(R.string.share_content);
        shopName = getResources().getString(R.string.share_title);
        // The list sizes set how many slots setImg, setText and setListener fill. A list longer
        // than the nine id arrays would overflow them.
        for (int i = 0; i < imgs.length; i++) {
            imgList.add(imgs[i]);
        }
        for (int i = 0; i < names.length; i++) {
            nameList.add(names[i]);
        }

        getIntent();
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button logs its incident before finishing, so the log entry is
                // written even though the screen closes.
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "2", "182.1.10");
                finish();
            }
        });

    }

    public static UmShareUtils shareUtils;

    public void qZoneShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq_zone}");
        performShareQZone(SHARE_MEDIA.QZONE);
    }

    private void initUmController() {
    }

    public void sinaShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:sina_weibo}");
        performShareSina(SHARE_MEDIA.SINA);
    }

    public void qQShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq}");
        performShareQQ(SHARE_MEDIA.QQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调信息，必须要在分享的Activity中添加
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A WeChat launch returns no result through the share SDK callbacks. This flag lets onResume
     * do the coin refresh once the user comes back.
     */
    private boolean isWeixinShare = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so later resumes do not send another coin
        // request.
        if (isWeixinShare) {
            isWeixinShare = false;
            refreshCoin();
        }
    }

    public void tencShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:tenc_weibo}");
        performShareTencentWb(SHARE_MEDIA.TENCENT);
    }

    private void performShareQZone(SHARE_MEDIA share_media) {
        // decodeFile returns null for a missing or unreadable file. These SDK share paths pass
        // that bitmap on without checking it.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        ShareUtil.shareQzone(new ShareAction(this), this, shopName, shareContext, shopUrl, bitmap, this);
    }

    private void performShareSina(SHARE_MEDIA share_media) {
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        ShareUtil.shareSina(new ShareAction(this), this, shopName, shareContext, bitmap, this);
    }

    private void performShareTencentWb(SHARE_MEDIA share_media) {
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        // Unlike the ShareUtil paths, this builds the ShareAction inline: text and image only, no
        // title or URL. The activity is the callback, so a success reaches onResult and refreshes
        // coins.
        new ShareAction(this).setPlatform(share_media).withText(shareContext)
                .withMedia(new UMImage(this, bitmap)).setCallback(this).share();
    }

    private void refreshCoin() {
        // The response comes back through onSuccess, or through onError(VolleyError). share_type
        // is always "qrcode" here, whatever platform was used.
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("share_type", "qrcode");
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onStartShare() {
        if (shareListener != null)
            shareListener.onStartShare();
    }

    public void wXShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:weixin}");
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        shareTwoDimensional(bitmap, WX_SHARE_IMG_UI);
    }

    public void circleShare() {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:pengyouquan}");
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        shareTwoDimensional(bitmap, WX_SHARE_TO_TIME_LINE_UI);
    }

    /**
     * Checks run in this order: a null bitmap shows an error toast, then a missing WeChat app
     * shows another toast. Only after both pass is the flag set and the image saved as mycode.png.
     */
    private void shareTwoDimensional(Bitmap bitmap, String intentStr) {

        if (bitmap == null) {
            ToastUtils.makeText(this, "生成二维码出错，请重试", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!isPkgInstalled("com.tencent.mm")) {
                ToastUtils.makeText(this, "您还未安装微信").show();
                return;
            }
            // Set before launching WeChat so the next onResume knows to refresh coins.
            isWeixinShare = true;
            String path = ImageSaveUtil.saveImageToSd(this, bitmap, "mycode.png");
            File file = new File(path);
            if (intentStr.equals(WX_SHARE_TO_TIME_LINE_UI)) {
                ArrayList<File> files = new ArrayList<File>();
                files.add(file);
                sharePicsToWXFriendCircle(this, shareContext, files);
            } else {
                // A chat share sends a plain file URI in an ACTION_SEND_MULTIPLE list of one, with
                // the share text under "Kdescription".
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", intentStr);
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra("Kdescription", shareContext);
                Uri uri = Uri.fromFile(file);
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                imageUris.add(uri);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                startActivity(intent);
            }
        }
    }


    /**
     * Turns the files into URIs, then picks single or multiple send based on the installed WeChat
     * version code. The share text is always attached under "Kdescription".
     */
    private void sharePicsToWXFriendCircle(Context context, String shareContent, ArrayList<File> picFiles) {
        if (!isPkgInstalled("com.tencent.mm")) {
            Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Uri> imageUris = new ArrayList<>();
        //打开微信朋友圈
        Intent wechatIntent = new Intent();
        ComponentName mComponentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        wechatIntent.setComponent(mComponentName);
        wechatIntent.setType("image/*");
        // A file whose URI lookup throws or returns null is dropped. For example, two files where
        // one fails give a list of one.
        for (File picFile : picFiles
                ) {
            try {
                Uri uri = null;
                if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过转换为contenturi
                    uri = getImageContentUri(this, picFile);
                } else
                    uri = Uri.fromFile(picFile);
                // Files whose URI lookup throws or gives null are skipped silently. The size check
                // below covers the case where none remain.
                if (uri != null)
                    imageUris.add(uri);
            } catch (Exception ex) {
            }
        }
        if (imageUris.size() == 0) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Older WeChat versions take several images, newer ones only the last one
        int wxVersionCode = getVersionCode(this, "com.tencent.mm");
        // getVersionCode returns 0 when the package can't be read, which also takes the
        // multiple-image branch. In the single-image branch only the last URI is sent, so with one
        // file both branches send the same image.
        if (wxVersionCode < 1380) {
            wechatIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            wechatIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            wechatIntent.setAction(Intent.ACTION_SEND);
            if (imageUris.size() > 0)
                wechatIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(imageUris.size() - 1));
        }
        wechatIntent.putExtra("Kdescription", shareContent);
        context.startActivity(wechatIntent);
    }

    /**
     * First looks for an existing MediaStore image row whose DATA equals the file's absolute path.
     * If one is found with _ID 42, the result is EXTERNAL_CONTENT_URI with "/42" appended.
     * Otherwise it inserts a new row for that path and returns the URI from insert, which can be
     * null.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Any failure, including a package that isn't installed, gives 0 rather than an exception.
     */
    private int getVersionCode(Context context, String packageName) {
        PackageInfo wechatPackageInfo = null;
        try {
            wechatPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return wechatPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void performShareQQ(SHARE_MEDIA share_media) {
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        ShareUtil.shareQQ(new ShareAction(this), this, bitmap, this);
    }

    private void setListener() {
        // Buttons get their tags here. Button i is tagged with the drawable id imgList.get(i), and
        // that id picks the share path in onShareClick.
        for (int i = 0; i < imgList.size(); i++) {
            findViewById(btn_Ids[i]).setOnClickListener(this);
            findViewById(btn_Ids[i]).setTag(imgList.get(i));
        }
    }

    private void setText() {
        for (int i = 0; i < nameList.size(); i++) {
            TextView textView = (TextView) findViewById(tv_Ids[i]);
            textView.setText(nameList.get(i));

        }
    }

    /**
     * 设置图片
     */
    private void setImg() {

        for (int i = 0; i < imgList.size(); i++) {
            ImageView imageView = (ImageView) findViewById(iv_Ids[i]);
            imageView.setImageResource(imgList.get(i));
        }
    }


    /**
     * Only NameNotFoundException is caught; it gives false.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    String shareContent;
    private String shopUrl = "";
    String goodsIcon;
    String goodsId;

    @Override
    public void onClick(View v) {
        // The share does not run right away. It runs in the explosion callback with the view that
        // callback receives, so the animation plays first.
        explosionField.explode(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(v);
            }
        });
    }


    private void onShareClick(View v) {
        // The tag is the icon drawable id stored by setListener. A tag that matches no case does
        // nothing. In each case the action runs before its incident is logged.
        switch (((Integer) v.getTag())) {
            case R.drawable.haibao_icon:
                Intent intent = new Intent(ShareTwoDimensionalControlActivity.this, ShareHaiBaoActivity.class);
                intent.putExtra("id", haiBaoId);
                intent.putExtra("type", haiBaoType);
                startActivity(intent);
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.1");
                break;
            case R.drawable.tuwen_icon:
                intent = new Intent(ShareTwoDimensionalControlActivity.this, ShareNewActivity.class);
                intent.putExtra("goodsIcon", goodsIcon);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.2");
                break;
            case R.drawable.wx_icon:
                wXShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.3");

                break;
            case R.drawable.pengyouquan_icon:
                circleShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.4");

                break;
            case R.drawable.qq_icon:
                qQShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.5");

                break;
            case R.drawable.qq_kongjian_icon:
                qZoneShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.6");

                break;
            case R.drawable.sina_icon:
                sinaShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.7");

                break;
            case R.drawable.qq_weibo_icon:
                tencShare();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.8");

                break;
            case R.drawable.lianjie_icon:
                // Copies shareUrl, not shopUrl, as plain text labelled "shopUrl".
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("shopUrl", shareUrl);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.makeText(this, "复制链接成功", Toast.LENGTH_SHORT).show();
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalControlActivity.this, "12", "182.1.9");

                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Only a ShareCoinBean with ret 0 shows the success dialog, with the message from its
        // data. Any other ret, or any other result type, does nothing.
        if (result != null && result instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) result;
            if (bean.getRet() == 0) {
                MyDialogTextView myDialogTextView = new MyDialogTextView(this, R.drawable.img_share_success,
                        getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                myDialogTextView.show();

            }

        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(VolleyError error) {

    }

}
