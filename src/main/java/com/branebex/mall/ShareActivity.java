/*
 * Builds a shop's share page. It loads paged share material (a description plus image URLs) from
 * the server into a list. The user can send a material's images, or a captured QR-code card, to
 * the com.tencent.mm app through explicit ACTION_SEND or ACTION_SEND_MULTIPLE intents, copy a shop
 * link that carries a server-issued share id, or save a material's images to the gallery. The shop
 * id, URL, logo and name come from the launching intent in init, and the selected material is the
 * shared field index, which must be set before the image loaders read it. Image loads finish
 * asynchronously, so counters (imageCount, imgCount, imgIndex with downloadCount) decide when
 * every image has reported back before the share or final toast runs, while the profile response
 * fills the sharer's nickname and triggers building of the on-screen QR card.
 */
package com.branebex.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.branebex.mall.adapter.ShareListAdapter;
import com.branebex.mall.baseview.PullToRefreshView;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareSourceBean;
import com.branebex.mall.bean.ShareSourceDataBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.widget.MyDialogTextView;
import com.branebex.mall.widget.XImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseAppCompatActivity implements PullToRefreshView.OnFooterRefreshListener,
        UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener {
    /**
     * Same value as the literal 1 that shareImgClick and shareImageClick store as the button tag,
     * so those taps take the image-download branch in wXShare and circleShare.
     */
    private static final int SHARE_SHOP_TAG = 1;
    /**
     * Button-tag value that makes wXShare and circleShare capture and send the QR card layout
     * instead of downloading the material's images.
     */
    private static final int SHARE_TWO_DIMENSIONAL_TAG = 2;
    private UmShareUtils umShareUtils;
    /**
     * Starts false; while true, leftClick and the back key keep the activity open, and onKeyDown
     * still consumes the first back press either way.
     */
    private boolean isShareBoardShown = false;
    private String shopName = "";
    /**
     * dialog and dialogWX are built on the first call to their show methods and reused afterwards,
     * while downloadDialog is replaced on every showDownloadDialog call.
     */
    private Dialog dialog,dialogWX,downloadDialog;
    private Bitmap codeBitmap;
    /**
     * Overwritten in init by the intent extra; also used as the gallery file name for the captured
     * QR card in shareClick.
     */
    private String shopId = "0";
    private String shopUrl,shopContent = "",shareName;
    private String share_id;
    /**
     * index is the position of the selected material in shareSourceDataBeans; imgIndex and
     * downloadCount are the cursor and success count of the sequential download in downloadImg.
     */
    private int index,imgIndex,downloadCount;
    /**
     * Callback counter for loadImage, compared in changeState with the selected material's image
     * count.
     */
    private int imgCount = 0;
    /**
     * Disk-cache files gathered by loadImage callbacks and handed to shareClick once all callbacks
     * have arrived.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Default share text; getShareSource replaces it with the first material's description on page
     * 0 when that is non-empty, and loadImage replaces it with the selected material's
     * description.
     */
    private String shareContext = "分享创造价值";
    private String shopLogo;
    private LinearLayout share_info_layout,layout_dimensinal;
    private ListView share_img_list;
    private ShareListAdapter shareListAdapter;
    private PullToRefreshView share_pull_refresh_view;
    private TextView tv_download_info;
    private List<ShareSourceDataBean> shareSourceDataBeans;
    /**
     * Page to request next; starts at 0 and rises by one only after a response with non-empty
     * data, so a failed or empty page is asked for again on the next footer pull.
     */
    private int pageNumber;
    /**
     * Counter and result list for the downloadImages path; changeDownloadState fills imageFiles
     * from files found on disk, not from callbacks.
     */
    private int imageCount = 0;
    private ArrayList<File> imageFiles = new ArrayList<>();
    private XImageView img_share_1, img_share_2, img_share_3;
    private TextView shopInfo;
    /**
     * Activity class names inside the com.tencent.mm package used as explicit intent components;
     * shareClick compares its shareType with WX_SHARE_TO_TIME_LINE_UI to pick the timeline path.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Initial QR size is 600 design units scaled by the stored width rate; showTwoDimensionalBg
     * and initTwoDimensionalBg overwrite both fields, and createQRImage reads them.
     */
    private int QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),600);
    private int QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 600);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with MyActivityManager here and removed in onDestroy, so the two calls must
        // stay paired.
        MyActivityManager.getInstance().pushOneActivity(this);
        setContentView(R.layout.share);
        // init fires both network requests, so they start before the event record call below.
        init();
        IncidentRecordUtils.recordIncidentNew(ShareActivity.this, "1", "39");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When ShareControlActivity reports a finished com.tencent.mm share, the coin reward is
        // requested once and the flag is cleared, so later resumes do not repeat the request
        // unless the flag is set again.
        if (ShareControlActivity.shareUtils != null) {
            if (ShareControlActivity.isWeixinShare()) {
                refreshCoin();
                ShareControlActivity.setWeixinShare(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Looks up and sizes views with UIResize design values, reads the four shop extras, binds the
     * material list to its adapter and then starts the material and profile requests.
     */
    private void init() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        RelativeLayout rl_left_btn = (RelativeLayout) findViewById(R.id.rl_left_btn);
        Button btn_title_left = (Button) findViewById(R.id.btn_title_left);
        UIResize.setRelativeResizeUINew3(btn_title_left, 19, 36);
        img_share_1 = (XImageView) findViewById(R.id.img_share_1);
        img_share_2 = (XImageView) findViewById(R.id.img_share_2);
        img_share_3 = (XImageView) findViewById(R.id.img_share_3);
        shopInfo = (TextView) findViewById(R.id.tv_shop_info);
        UIResize.setFrameResizeUINew3(img_share_1, 186, 186, 0, 0, 0, 0);
        UIResize.setFrameResizeUINew3(img_share_2, 186, 186, 0, 0, 0, 0);
        UIResize.setFrameResizeUINew3(img_share_3, 186, 186, 0, 0, 0, 0);
        share_info_layout = (LinearLayout) findViewById(R.id.share_info_layout);
        Button shareButton = (Button) findViewById(R.id.btn_share);
        UIResize.setRelativeResizeUINew3(shareButton, 592, 80);

        ImageView imgDotLine = (ImageView) findViewById(R.id.img_dot_line);
        UIResize.setLinearResizeUINew3(imgDotLine, 639, 1);

        // The launching intent must carry an extras bundle, because getExtras() returns null
        // otherwise and these calls throw; a missing key yields a null string.
        shopId = getIntent().getExtras().getString("shopId");
        shopUrl = getIntent().getExtras().getString("shopUrl");
        shopLogo = getIntent().getExtras().getString("shopLogo");
        shopName = getIntent().getExtras().getString("shopName");
        share_pull_refresh_view = (PullToRefreshView) findViewById(R.id.share_pull_refresh_view);
        share_pull_refresh_view.setOnFooterRefreshListener(this);
        // Only the footer pull is active, and it loads the next page through onFooterRefresh.
        share_pull_refresh_view.setHeaderRefrush(false);
        shareSourceDataBeans = new ArrayList<>();
        share_img_list = (ListView) findViewById(R.id.share_img_list);
        // The adapter keeps this same list instance, so getShareSource's addAll followed by
        // notifyDataSetChanged is what updates the rows.
        shareListAdapter = new ShareListAdapter(ShareActivity.this, shareSourceDataBeans, shopName, shopLogo);
        share_img_list.setAdapter(shareListAdapter);
//        初始化友盟分享
        initUmController();
        // Material and profile requests run independently; the QR card is built only when the
        // profile answer arrives with ret 0.
        getShareSource();

        getShareName();
    }

    //    获取分享人信息
    private void getShareName() {
        // Posts the access token to the profile endpoint; on ret 0 it stores the nickname and
        // builds the QR card, while a non-zero ret or an error leaves layout_dimensinal null,
        // which shareClick checks before attaching the card.
        Map<String, String> mapC = new HashMap<String, String>();
        mapC.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(ShareActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_GET_USER_PROFILE, UserInfoBean.class, mapC, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof UserInfoBean) {
                    UserInfoBean userInfoBean = (UserInfoBean) response;
                    if (userInfoBean.getRet() == 0) {
                        shareName = userInfoBean.getData().getNickname();
                        initTwoDimensionalBg();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void loadImage(final String shareType) {
        // Counter and list are reset before any load starts, so callbacks from a new run count
        // from zero against the selected material's image count.
        imgCount = 0;
        fileList.clear();
        ToastUtils.makeText(ShareActivity.this, "正在加载数据，请稍候！").show();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        //加载商家宣传语
        shareContext = shareSourceDataBeans.get(index).getDesc();
        for (int i = 0; i < shareSourceDataBeans.get(index).getImg_arr().size(); i++) {
            // Every outcome, success, failure or cancel, calls changeState once; with 3 images and
            // one failure, imgCount reaches 3 while fileList holds 2 files, and the share goes
            // ahead with those 2.
            ImageLoader.getInstance().loadImage(shareSourceDataBeans.get(index).getImg_arr().get(i).getImg(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.i("TAG", "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.i("TAG", "onLoadingFailed");
                    changeState(shareType);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.i("TAG", "onLoadingComplete");
                    String filename = ImageSaveUtil.getFileName(s);
                    Log.i("TAG", "file is exists = " + ImageSaveUtil.isFileExists(filename));
                    // The gallery copy is named from the URL, but the file recorded below is the
                    // ImageLoader disk-cache file for the same URL, read from the cache that
                    // cacheOnDisk(true) writes to.
                    ImageSaveUtil.saveImageToGallery(ShareActivity.this, bitmap, filename);
                    /** 获取分享图片缓存文件 */
                    File from = new File(ImageLoader.getInstance().getDiskCache().getDirectory().getPath(),
                            ImageLoader.getInstance().getDiskCache().get(s).getName());
                    fileList.add(from);
                    changeState(shareType);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.i("TAG", "onLoadingCancelled");
                    changeState(shareType);
                }
            });
        }
    }

    /**
     * Resets the counter and list, then asks getShareImage for every image of the selected
     * material; each request reports to changeDownloadState once, either at once or from a load
     * callback.
     */
    private void downloadImages(final String shareType) {
        ToastUtils.makeText(ShareActivity.this, "正在加载数据，请稍候！").show();
        imageCount = 0;
        imageFiles.clear();

        for (int i = 0; i < shareSourceDataBeans.get(index).getImg_arr().size(); i++) {
            getShareImage(shareSourceDataBeans.get(index).getImg_arr().get(i).getImg(), shareType);
        }
    }

    /**
     * 获得分享的文件
     * @return
     */
    private File getShareImage(String url, final String shareType){
        // If a gallery file named from this URL already exists, the image counts as done at once
        // without loading; otherwise it is loaded, saved and then counted on any outcome. The
        // return value is always null and downloadImages ignores it.
        final String fileName = ImageSaveUtil.getFileName(url);
        if (ImageSaveUtil.isFileExists(fileName)) {
            changeDownloadState(shareType);
        } else {
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ImageSaveUtil.saveImageToGallery(ShareActivity.this, bitmap, fileName);
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    changeDownloadState(shareType);
                }
            });
        }
        return null;
    }

    /**
     * 分享图片到微信好友
     *
     * @param context
     * @param filePath
     */
    private void sharePicToFriendNoSDK(Context context, String filePath) {
        // Sends a single image file to the ShareImgUI component of com.tencent.mm as a file URI,
        // and stops with a toast when the app is missing or the file does not exist.
        if (!isPkgInstalled("com.tencent.mm")) {
            Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", WX_SHARE_IMG_UI);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            File file = new File(filePath);
            if (file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(intent);
            } else {
                //文件不存在时弹出提示，并不继续分享逻辑
                Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void changeDownloadState(String shareType){
        // The increment and the completion check run under the activity's lock, so two callbacks
        // on different threads cannot both miss or both pass the threshold between the update and
        // the comparison.
        synchronized (ShareActivity.this) {
            imageCount++;
            // At completion the list is rebuilt from the files on disk; with 4 images where one
            // failed and was never saved earlier, 3 files are shared, and if none exist only the
            // retry toast appears.
            if (imageCount >= shareSourceDataBeans.get(index).getImg_arr().size()) {
                for (int i = 0; i < shareSourceDataBeans.get(index).getImg_arr().size(); i++) {
                    String imageName = ImageSaveUtil.getFileName(shareSourceDataBeans.get(index).getImg_arr().get(i).getImg());
                    if (ImageSaveUtil.isFileExists(imageName)) {
                        // This path must match where ImageSaveUtil.saveImageToGallery writes its
                        // files, since only the existence check above ties the name to a real
                        // file.
                        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + imageName + ".jpg";
                        File file = new File(path);
                        imageFiles.add(file);
                    }
                }
                if (imageFiles.size() > 0) {
                    shareClick(imageFiles, shareType);
                } else {
                    ToastUtils.makeText(ShareActivity.this, "图片加载失败，请重试。").show();
                }
            }
        }
    }
    private void changeState(String shareType) {
        // Counterpart of changeDownloadState for loadImage; it is not synchronized and shares
        // fileList exactly as the callbacks filled it.
        imgCount++;

        /** 是否获取分享图文件 */
        if (imgCount >= shareSourceDataBeans.get(index).getImg_arr().size()) {
            if (fileList.size() > 0) {
                shareClick(fileList, shareType);
            } else {
                ToastUtils.makeText(ShareActivity.this, "图片加载失败，请重试。").show();
            }
        }
    }

    /**
     * Absence is detected through NameNotFoundException from getPackageInfo, which gives false.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null)
            return false;
        else
            return true;
    }

    public void shareClick(ArrayList<File> fileList, String shareType) {

        // The timeline type goes to sharePicsToWXFriendCircle, which picks URI kind and action by
        // platform and app version; every other type is sent here as an explicit multi-image
        // intent.
        if(shareType.equals(WX_SHARE_TO_TIME_LINE_UI)){//朋友圈分享
            //分享图片
            sharePicsToWXFriendCircle(this, shareSourceDataBeans.get(index).getDesc(),fileList);
        } else {
            if (!isPkgInstalled("com.tencent.mm")) {
                ToastUtils.makeText(ShareActivity.this, "您还未安装微信").show();
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", shareType);
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                // The Kdescription extra carries the material's description as the share text.
                intent.putExtra("Kdescription", shareSourceDataBeans.get(index).getDesc());
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (File file: fileList){
                    uris.add(Uri.fromFile(file));
                }
                // The captured QR card is added only when there are fewer than 9 image URIs and
                // the card has been built; 5 images become 6 URIs, 9 images stay 9.
                if (uris.size() < 9 && layout_dimensinal != null) {
                    Bitmap bitmap = createViewBitmap(layout_dimensinal);
                    // The card layout is captured to a bitmap and saved under the shopId name, and
                    // it is attached only if that save produced the file.
                    ImageSaveUtil.saveImageToGallery(ShareActivity.this, bitmap, shopId);
                    if (ImageSaveUtil.isFileExists(shopId)) {
                        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + shopId + ".jpg";
                        File file = new File(path);
                        uris.add(Uri.fromFile(file));
                    }
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(intent);
            }
        }
    }

    /**
     * 分享多张图片到微信朋友圈，适配7.0以上系统
     *
     * @param context
     * @param description
     * @param list 图片列表
     */
    private void sharePicsToWXFriendCircle(Context context, String description, ArrayList<File> list) {
        // Converts each file to a URI, drops the ones that fail, and sends the rest to the
        // ShareToTimeLineUI component with the description as Kdescription.
        if (!isPkgInstalled("com.tencent.mm")) {
            Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File image : list) {
                try {
                    Uri imageUri;
                    if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        //android 7.0兼容处理
                        imageUri = getImageContentUri(this, image);
                    } else {
                        imageUri = Uri.fromFile(image);
                    }
                    if (imageUri != null) {
                        uris.add(imageUri);
                    }
                } catch (Exception e) {
                    // A file whose URI can't be built, or is null, is skipped, so uris may end up
                    // shorter than list.
                    continue;
                }
            }
            if (uris.size() == 0) {
                Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", WX_SHARE_TO_TIME_LINE_UI);
                intent.setComponent(comp);
                intent.setType("image/*");
                // Below version code 1380 of com.tencent.mm all URIs go out with
                // ACTION_SEND_MULTIPLE; otherwise ACTION_SEND carries only the last URI, so of 3
                // files only the third is sent.
                if (getVersionCode(this, "com.tencent.mm") < 1380) {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    intent.setAction(Intent.ACTION_SEND);
                    if (uris.size() > 0) {
                        intent.putExtra(Intent.EXTRA_STREAM, uris.get(uris.size() - 1));
                    }
                }
                intent.putExtra("Kdescription", description);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the installed versionCode, or 0 on any exception, including a missing package;
     * callers check installation first.
     */
    private int getVersionCode(Context ctx, String pkgName) {
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            return pinfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    /**
     * 获取图片文件在媒体库中的content://地址，不存在时插入媒体库
     *
     * @param context
     * @param imageFile android 7.0分享兼容处理——分享的媒体文件路径是：content://xxxx
     * @return
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                result = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        // With no matching row, a new row is inserted with only the DATA path, and the insert
        // result is returned, which may itself be null.
        if (result == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            result = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return result;
    }

    /**
     * 商家二维码分享
     *
     * @param activityName
     */
    private void shareTwoDimensional(Bitmap bitmap, String activityName) {
        // Inserts the bitmap into MediaStore to get a content URI string, then sends that single
        // URI to the given com.tencent.mm component with shareContext as the description.
        if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(ShareActivity.this, "您还未安装微信").show();
        } else {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", activityName);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra("Kdescription", shareContext);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            uris.add(uri);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intent);
        }
    }

    /**
     * Click handler with the View-argument signature used by android:onClick; it closes with the
     * same slide-right animation as the back key and is blocked while isShareBoardShown is true.
     */
    public void leftClick(View v) {
        if (!isShareBoardShown) {
            ShareActivity.this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /** 复制功能 */
    @SuppressLint("NewApi")
    private void copyShopURL(String url) {
        // Records the copy event, puts the URL on the clipboard as a plain-text clip labelled
        // shopUrl, and confirms with a toast; its only caller is onSuccess, after a share id has
        // arrived.
        IncidentRecordUtils.recordIncidentNew(ShareActivity.this, "2", "39.1.1");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("shopUrl", url);
        cmb.setPrimaryClip(myClip);
        ToastUtils.makeText(ShareActivity.this, "店铺链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }

    public void copyClick(View v) {
        // Copying is deferred: type 2 requests a share id first, and onSuccess copies shopUrl with
        // ?share_id=<id> appended only when ret is 0 and the id is non-empty.
        getShareId(shopId,shopName,shopUrl,"2");
    }

    /** 获取分享的Id */
    private void getShareId(String id,String shopName,String shopUrl,String type) {
        // A null or empty shop id sends no request, so the copy tap then does nothing at all.
        if(!TextUtils.isEmpty(id)){
            GsonRequestHelper helper = new GsonRequestHelper(ShareActivity.this);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("element_id", id);
            hashMap.put("element_name", shopName );
            hashMap.put("share_url",shopUrl);
            hashMap.put("type",String.valueOf(type));
            hashMap.put("access_token", SPHelper.getAccess_token());
            helper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, hashMap, true, null);
            // The activity is the listener, so the reply reaches the shared onSuccess, which tells
            // it apart from the coin reply by its class.
            helper.setOnResponseListener(this);
        }
    }

    public void shareShopClick(View v) {
        // This activity is registered as the share listener before the share starts, and onDestroy
        // removes it through removeLisetener.
        ShareControlActivity.setShareListener(this);
        ShareCommonActivity.share(ShareActivity.this, new WebInfoBean(shopUrl, "", shopLogo, shopName, shareContext, "store", shopId,"","","","store"),page_url);
        IncidentRecordUtils.recordIncidentNew(ShareActivity.this, "2", "39.1.2");
    }

    private void showUmengShare(int tag) {
        // A fresh content view is inflated on each call, but the dialog takes a view only when it
        // is first built, anchored to the bottom-left with zero offsets.
        View view = LayoutInflater.from(ShareActivity.this).inflate(R.layout.view_umeng_share, null);
        if (dialog == null) {
            dialog = new Dialog(ShareActivity.this, R.style.ActionSheetDialogStyle);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        dialog.show();

        LinearLayout layoutTop = (LinearLayout) view.findViewById(R.id.layout_share_top);
        LinearLayout layoutBottom = (LinearLayout) view.findViewById(R.id.layout_share_bottom);
        ViewGroup.LayoutParams layoutParams1 = layoutTop.getLayoutParams();
        // Both rows get a height of 200 design units scaled by the stored width rate.
        layoutParams1.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);
        ViewGroup.LayoutParams layoutParams2 = layoutBottom.getLayoutParams();
        layoutParams2.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);

        LinearLayout wxLayout = (LinearLayout) view.findViewById(R.id.layout_wx);
        LinearLayout circleLayout = (LinearLayout) view.findViewById(R.id.layout_circle);
        LinearLayout qzone = (LinearLayout) view.findViewById(R.id.layout_zone);
        LinearLayout sina = (LinearLayout) view.findViewById(R.id.layout_sina);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.layout_qq);
        LinearLayout tenc = (LinearLayout) view.findViewById(R.id.layout_tenc);

        // The same tag goes on all six platform buttons; wXShare and circleShare read it to choose
        // between the QR card and the image download.
        wxLayout.setTag(tag);
        circleLayout.setTag(tag);
        qzone.setTag(tag);
        sina.setTag(tag);
        qq.setTag(tag);
        tenc.setTag(tag);

        ImageView wx = (ImageView) view.findViewById(R.id.img_wx);
        ImageView circle = (ImageView) view.findViewById(R.id.img_circle);
        ImageView zone = (ImageView) view.findViewById(R.id.img_zone);
        ImageView img_qq = (ImageView) view.findViewById(R.id.img_qq);
        ImageView img_sina = (ImageView) view.findViewById(R.id.img_sina);
        ImageView img_tenc = (ImageView) view.findViewById(R.id.img_tenc);

        UIResize.setLinearResizeUINew3(wx, 78, 78);
        UIResize.setLinearResizeUINew3(circle, 78, 78);
        UIResize.setLinearResizeUINew3(zone, 78, 78);
        UIResize.setLinearResizeUINew3(img_sina, 78, 78);
        UIResize.setLinearResizeUINew3(img_qq, 78, 78);
        UIResize.setLinearResizeUINew3(img_tenc, 78, 78);
    }


    private void showUmengShareWX(int tag) {
        // Two-button variant of showUmengShare, offering only the friend and timeline targets,
        // with its own lazily built dialogWX.
        View view = LayoutInflater.from(ShareActivity.this).inflate(R.layout.view_umeng_share_wx, null);
        if (dialogWX == null) {
            dialogWX = new Dialog(ShareActivity.this, R.style.ActionSheetDialogStyle);
            dialogWX.setCancelable(true);
            dialogWX.setCanceledOnTouchOutside(true);
            dialogWX.setContentView(view);
            Window dialogWindow = dialogWX.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        dialogWX.show();

        int shareTop = 200;
        LinearLayout layoutTop = (LinearLayout) view.findViewById(R.id.layout_share_top);
        UIResize.setLinearResizeUINew3(layoutTop, 640, shareTop);

        LinearLayout wxLayout = (LinearLayout) view.findViewById(R.id.layout_wx);
        LinearLayout circleLayout = (LinearLayout) view.findViewById(R.id.layout_circle);
        wxLayout.setTag(tag);
        circleLayout.setTag(tag);
        ImageView wx = (ImageView) view.findViewById(R.id.img_wx);
        ImageView circle = (ImageView) view.findViewById(R.id.img_circle);

        UIResize.setLinearResizeUINew3(wx, 78, 78);
        UIResize.setLinearResizeUINew3(circle, 78, 78);
    }

    /**
     * 微信好友图片分享
     */
    public void wXShare(View v) {
        // The tag must be an Integer, because unboxing a missing tag throws; tag 2 sends the
        // captured card, any other value downloads the selected material's images for ShareImgUI.
        if((int)(v.getTag()) == SHARE_TWO_DIMENSIONAL_TAG){
            Bitmap bitmap = createViewBitmap(layout_dimensinal);
            shareTwoDimensional(bitmap, "com.tencent.mm.ui.tools.ShareImgUI");
        } else {
            downloadImages("com.tencent.mm.ui.tools.ShareImgUI");
        }
    }

    /**
     * 微信朋友圈分享
     */
    public void circleShare(View v) {
        // Same branching as wXShare, with ShareToTimeLineUI as the target, which shareClick routes
        // to the timeline method.
        if((int)(v.getTag()) == SHARE_TWO_DIMENSIONAL_TAG){
            Bitmap bitmap = createViewBitmap(layout_dimensinal);
            shareTwoDimensional(bitmap, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            downloadImages("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        }
    }

    /**
     * qq空间分享
     */
    public void qZoneShare(View v){
        performShareQZone(SHARE_MEDIA.QZONE);
    }

    /**
     * 新浪微博分享
     */
    public void sinaShare(View v){
        performShareSina(SHARE_MEDIA.SINA);
    }

    /**
     * qq好友分享
     */
    public void qQShare(View v){
        performShareQQ(SHARE_MEDIA.QQ);
    }
    /**
     * 腾讯微博分享
     */
    public void tencShare(View v){
        performShareTencentWb(SHARE_MEDIA.TENCENT);
    }

    /**
     * 查看二维码
     */
    public void showTwoDimensionalBg(View v) {
        // Builds a new QR dialog on every call, sized to 640 by 440 design units, with the code
        // image made from shopUrl.
        View view = LayoutInflater.from(ShareActivity.this).inflate(R.layout.two_dimensional_code_bg, null);
        Dialog dialog = new Dialog(ShareActivity.this, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.show();

        int bg_w = 640;
        int bg_h = 440;
        RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        UIResize.setLinearResizeUINew3(rl_bg, bg_w, bg_h);

        int codeWidth = 250;
        int codeHeight = 300;
        int paddingLeft = 53;
        int paddingRight = 26;
        LinearLayout rl_dimensional = (LinearLayout) view.findViewById(R.id.rl_dimensional_bg);
        UIResize.setRelativeResizeUINew3(rl_dimensional, codeWidth, codeHeight, paddingLeft, 0, paddingRight, 0);

        // Overwrites the shared QR size fields; both use codeWidth, so the fallback QR is square
        // at 250 scaled units rather than 250 by 300.
        QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), codeWidth);
        QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), codeWidth);

        XImageView img = (XImageView) view.findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img, codeWidth, codeWidth);
        try {
            // TwoDimensionalCodeUtils.create2DCode is tried first, and createQRImage with the
            // scaled size is used only when it throws WriterException.
            codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
        } catch (WriterException e) {
            e.printStackTrace();
            codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
        }
        img.setImageBitmap(codeBitmap);

//        显示店铺名称
        TextView storeName = (TextView) view.findViewById(R.id.text_shop_name);
        storeName.setText(shopName);
//        显示店铺Logo
        XImageView shopLogoImg = (XImageView) view.findViewById(R.id.img_shop_logo);
        int logoWH = 30;
        UIResize.setRelativeResizeUINew3(shopLogoImg, logoWH, logoWH);
        shopLogoImg.setBackgroundURL(shopLogo);
    }

    /**
     * 生成分享的背景图，无需点击直接显示
     * Logo，Name,ShopUrl都是需要传入获取的
     */
    private void initTwoDimensionalBg() {
        // Fills the on-screen card (background, QR code, logo, shop name and sharer nickname) and
        // sets layout_dimensinal, which the share paths capture as a bitmap; it runs from the
        // profile response, so shareName is already set.
        layout_dimensinal = (LinearLayout) findViewById(R.id.layout_dimensinal);
        RelativeLayout rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        int bg_w = 640;
        int bg_h = 601;
        UIResize.setLinearResizeUINew3(rlBg, bg_w, bg_h);

        //        分享店铺信息
        LinearLayout rl_share_info = (LinearLayout) findViewById(R.id.rl_share_info);
        UIResize.setRelativeResizeUINew3(rl_share_info, 325, 82, 0, 109, 0, 8);

//        生成背景二维码
        int codeWidth = 200;
        int paddingLeft = 242;
        int paddingRight = 45;
        LinearLayout rl_dimensional = (LinearLayout) findViewById(R.id.rl_dimensional_bg);
        UIResize.setRelativeResizeUINew3(rl_dimensional, codeWidth,codeWidth, paddingLeft, 0, paddingRight, 0);

        // Overwrites the shared QR size fields with 200 scaled units, which any later
        // createQRImage call will use.
        QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), codeWidth);
        QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), codeWidth);

        XImageView img = (XImageView) findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img, codeWidth,codeWidth);
        try {
            codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
        } catch (WriterException e) {
            e.printStackTrace();
            codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
        }
        img.setImageBitmap(codeBitmap);

//        显示店铺Logo
        XImageView shopLogoImg = (XImageView) findViewById(R.id.img_shop_logo);
        int logoWH = 30;
        UIResize.setRelativeResizeUINew3(shopLogoImg, logoWH, logoWH);
        shopLogoImg.setBackgroundURL(shopLogo);

//        显示店铺名称
        TextView storeName = (TextView) findViewById(R.id.text_shop_name);
        storeName.setText(shopName);


//        显示分享人
        TextView shareNickName = (TextView) findViewById(R.id.text_share_name);
        // The nickname from the profile response is placed inside fixed text on the card.
        shareNickName.setText("分享家"+shareName+"推荐");
    }

    /**
     * 二维码分享
     *
     */
    public void twoDimensionalCodeClick(View v) {
        // Records the event and opens the separate QR activity, passing the shop URL and logo
        // under the keys shopUrl and logoUrl.
        IncidentRecordUtils.recordIncidentNew(ShareActivity.this, "2", "39.1.3");
        Intent intent = new Intent(ShareActivity.this, ShareTwoDimensionalCodeActivity.class);
        intent.putExtra("shopUrl", shopUrl);
        intent.putExtra("logoUrl",shopLogo);
        startActivity(intent);
    }

    public Bitmap createViewBitmap(View v) {
        // Measuring with UNSPECIFIED lets the view take its content size, and layout at the origin
        // gives the drawing cache that size. The returned bitmap is the view's drawing cache, not
        // a copy.
        v.setDrawingCacheEnabled(true);
        //对布局进行测量和布局后再取绘图缓存
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }

    /**
     * 图片分享点击事件（九图分享）
     */
    public void shareImgClick(View v) {
        // Literal 1 equals SHARE_SHOP_TAG, and index is left as it is, so the currently selected
        // material is used (0 before any selection).
        showUmengShare(1);
    }
    /**
     * 分享单图图片点击事件
     */
    public void shareImageClick(int index) {
        // Stores the material position that downloadImages, changeDownloadState and shareClick
        // read, then opens the two-button sheet.
        this.index = index;
        showUmengShareWX(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here and always consumed; repeated events while the
        // key is held go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isShareBoardShown) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Bitmap drawableToBitmap(Drawable drawable){
        // Needs a drawable with positive intrinsic width and height, since createBitmap throws for
        // 0 or the -1 that size-less drawables report; opaque drawables get RGB_565, all others
        // ARGB_8888.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获得商家分享信息
     */
    private void getShareSource() {
        // Posts the token, shop id and current page. On ret 0 with data, the rows are appended and
        // the page advances; a non-zero ret shows the ErrorCode message.
        Map<String, String> mapC = new HashMap<String, String>();//添加post参数
        mapC.put("access_token", SPHelper.getAccess_token());
        mapC.put("site_id",shopId);
        mapC.put("page", String.valueOf(pageNumber));
        GsonRequestHelper helper = new GsonRequestHelper(ShareActivity.this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_SOURCE, ShareSourceBean.class, mapC, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof ShareSourceBean) {
                    ShareSourceBean shareSourceBean = (ShareSourceBean) response;
                    if (shareSourceBean != null) {
                        if (shareSourceBean.getRet() == 0) {
                            if(shareSourceBean.getData() != null && shareSourceBean.getData().size() > 0){
                                // Only page 0 may replace the share text; a first description of
                                // "" keeps the previous text, and the label shows whichever is
                                // current.
                                if(pageNumber == 0 && !TextUtils.isEmpty(shareSourceBean.getData().get(0).getDesc())){
                                    shareContext = shareSourceBean.getData().get(0).getDesc();
                                }
                                shopInfo.setText(shareContext);
                                shareSourceBean.getData().get(0).getImg_arr();
                                if(shareSourceBean.getData().size() > 0){
                                    shareSourceDataBeans.addAll(shareSourceBean.getData());
                                    shareListAdapter.notifyDataSetChanged();
                                    pageNumber++;
                                } else {
                                    ToastUtils.makeText(ShareActivity.this, "没有更多分享内容了").show();
                                }
                            }
                        } else {
                            ToastUtils.makeText(ShareActivity.this, ErrorCode.msg(shareSourceBean.getRet())).show();
                        }
                        // The footer spinner is stopped for both success and server-error codes,
                        // and also from onError.
                        share_pull_refresh_view.onFooterRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors only stop the footer spinner; pageNumber is unchanged, so the next pull
                // asks for the same page.
                share_pull_refresh_view.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Returns null for a null or empty URL, or when encoding throws; otherwise it encodes at
     * QR_WIDTH by QR_HEIGHT with UTF-8 and a margin of 1.
     */
    private Bitmap createQRImage(String url) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // 下面这里按照二维码的算法，逐个生成二维码的图片，

            //两个for循环是图片横列扫描的结果
            int[] rec = bitMatrix.getEnclosingRectangle();  // 获取二维码图案的属性
            // rec holds left, top, width and height of the dark area, and the copy below shifts
            // each set bit by left and top into a matrix one cell larger in each direction.
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;
            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义宽高创建一个新的BitMatrix
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rec[0], j + rec[1]))
                        resMatrix.set(i, j);
                }
            }
            // Pixels come from the full encoded matrix; at 300 by 300 the array holds 90,000 ints,
            // row y starting at index y*300, black for set bits and white otherwise.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    //此处可以修改二维码颜色
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    //自定义生成二维码格式
    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // Encodes at 400 by 400 with no margin via MultiFormatWriter, then reads the real size
        // back from the matrix instead of assuming 400.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400 ,400, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     *     //二维码放大时，去除白边防止位置偏移
     * @param matrix
     * @return
     */
    public BitMatrix deleteWhite(BitMatrix matrix){
        // For a dark area at left 4, top 4 with width 100, the result is 101 by 101, with source
        // cell (i+4, j+4) copied to (i, j).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return  resMatrix;
    }

    public void showDownloadDialog(int index){
        // Selects the material, resets the cursor and success count, and shows a new dialog that
        // cannot be cancelled before the first download starts.
        this.index = index;
        imgIndex = 0;
        downloadCount = 0;
        View view = LayoutInflater.from(this).inflate(R.layout.share_download_dialog, null);
        tv_download_info = (TextView) view.findViewById(R.id.tv_download_info);
        downloadDialog = new Dialog(this,R.style.CustomDialog);
        downloadDialog.setContentView(view);
        downloadDialog.show();
        downloadDialog.setCancelable(false);
        downloadImg(imgIndex);
    }
    private void downloadImg(int position){
        // Images load one at a time: each callback advances imgIndex and either starts the next
        // load or finishes. An empty image list only dismisses the dialog.
        if (imgIndex < shareSourceDataBeans.get(index).getImg_arr().size()) {
            // The progress count is successes so far plus one over the total, so after one failure
            // it lags the actual image position.
            tv_download_info.setText("正在下载图片： (" + (downloadCount + 1) + "/" + shareSourceDataBeans.get(index).getImg_arr().size() + ")");
            tv_download_info.invalidate();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().loadImage(shareSourceDataBeans.get(index).getImg_arr().get(imgIndex).getImg(), null, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imgIndex++;
                    if (imgIndex >= shareSourceDataBeans.get(index).getImg_arr().size()) {
                        // Any failure gives the retry toast at the end, and only when all images
                        // succeeded does the saved-to-gallery toast appear; the dialog is
                        // dismissed in both cases.
                        if (downloadCount < shareSourceDataBeans.get(index).getImg_arr().size()) {
                            ToastUtils.makeText(ShareActivity.this, "图片下载失败，请重试").show();
                            downloadDialog.dismiss();
                        } else {
                            ToastUtils.makeText(ShareActivity.this, "图片已保存到相册").show();
                            downloadDialog.dismiss();
                        }
                    } else {
                        downloadImg(imgIndex);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    String filename = ImageSaveUtil.getFileName(imageUri);
                    ImageSaveUtil.saveImageToGallery(ShareActivity.this, loadedImage, filename);
                    /** 获取分享图片缓存文件 */
                    File from = new File(ImageLoader.getInstance().getDiskCache().getDirectory().getPath(),
                            ImageLoader.getInstance().getDiskCache().get(imageUri).getName());
                    // Successes and the cursor both advance, so downloadCount equals the image
                    // count only when no image failed.
                    downloadCount++;
                    imgIndex++;
                    /** 是否获取分享图文件 */
                    if (imgIndex >= shareSourceDataBeans.get(index).getImg_arr().size()) {
                        if (downloadCount < shareSourceDataBeans.get(index).getImg_arr().size()) {
                            ToastUtils.makeText(ShareActivity.this, "图片下载失败，请重试").show();
                            downloadDialog.dismiss();
                        } else {
                            ToastUtils.makeText(ShareActivity.this, "图片已保存到相册").show();
                            downloadDialog.dismiss();
                        }
                    } else {
                        downloadImg(imgIndex);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancel is treated as a failure; the null reason is safe because
                    // onLoadingFailed never reads it.
                    onLoadingFailed(imageUri, view, null);
                }
            });
        } else {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Each footer pull requests pageNumber, which getShareSource advances only after a
        // non-empty page.
        getShareSource();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshCoin(){
        // Posts the token with share_type store; the reply goes to onSuccess, which on ret 0 shows
        // the success dialog with the server's message.
        GsonRequestHelper helper = new GsonRequestHelper(ShareActivity.this);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", SPHelper.getAccess_token());
        hashMap.put("share_type","store");
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, hashMap, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        // Both refreshCoin and getShareId deliver here, so the reply is dispatched by its class,
        // and other types are ignored.
        if(response!=null && response instanceof ShareCoinBean){
            ShareCoinBean shareCoinBean = (ShareCoinBean)response;
            if(shareCoinBean.getRet()==0){
                new MyDialogTextView(ShareActivity.this, R.drawable.img_share_success, getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg()).show();
            }
        } else if (response != null && response instanceof GetShareIdBean) {
            GetShareIdBean getShareIdBean = (GetShareIdBean) response;
            // A non-zero ret or an empty share_id copies nothing and shows no toast.
            if (getShareIdBean.ret==0) {
                share_id = getShareIdBean.data.share_id;
                if (!TextUtils.isEmpty(share_id)) {
                    copyShopURL(shopUrl + "?share_id=" + share_id);
                }
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        // Removes the activity from MyActivityManager, removes the ShareControlActivity listener
        // set in shareShopClick, and releases umShareUtils when it is set.
        MyActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
        ShareControlActivity.removeLisetener();
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
        }
    }

    private void initUmController() {
    }

    private void initUmShare(String title, String content, String url, String thumb, Bitmap bitmap) {
    }

    @Override
    public void onStartShare() {

    }

    private void performShareQQ(SHARE_MEDIA platform){
    }

    private void performShareQZone(SHARE_MEDIA platform){
    }

    private void performShareSina(SHARE_MEDIA platform){
    }

    private void performShareTencentWb(SHARE_MEDIA platform){
    }

    private void performShare(SHARE_MEDIA platform) {
    }
}
