/*
 * Builds a shareable QR-code card for a shop link and lets the user save it or send it to social
 * apps. onCreate encodes shopUrl, with a source=qrcode query parameter added, into codeBitmap and
 * starts loading the shop logo. It then fires two independent requests: one fills in the avatar
 * and name header, the other fetches a background image and card layout numbers. getShareBitmap
 * passes background, QR code, a fixed second image and the logo to newBitmap for the preview, and
 * loadShareBitmap repeats this with the layout saved in SPHelper when the layout request or its
 * image fails. Image shares capture the on-screen code_share_view; a share sent straight to
 * package com.tencent.mm sets isWeixinShare so the next onResume asks for a coin reward, and Umeng
 * shares that use this activity as listener ask for it in onResult.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.bean.AppSiteBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.UserInfoBaseBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ShareUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.MyDialogTextView;
import com.branebex.mall.widget.SelectableRoundedImageView;
import com.branebex.mall.widget.XImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for three things: the coin-reward response (onSuccess and onError), its own
 * button clicks, and Umeng share results. The profile and layout requests use anonymous listeners
 * instead, so their failures never reach onError here.
 */
public class ShareCodeActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, View.OnClickListener, UMShareListener {
    /**
     * Pixel side of the generated QR bitmap, derived from a 600-unit design size through the
     * stored width scale rate.
     */
    private int QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 600);
    private int QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 600);
    /**
     * Card layout in background-bitmap pixels: QR code size, its left and top offset, and the logo
     * side. These defaults hold until the server layout or the saved copy of it replaces them.
     */
    private int qrCodeWidth = 240;
    private int qrCodeHeight = 240;
    private int qrCodeLeft = 30;
    private int qrCodeTop = 360;
    private int avatarWidth = 40;
    private XImageView img_business;
    private XImageView img_shop_logo;
    private Dialog dialog;
    /**
     * Single-space defaults remain whenever the intent has no extras bundle.
     */
    private String shopUrl = " ";
    private String logoUrl;
    private String shopName = " ";
    /**
     * Text passed with image shares, under the Kdescription extra and to QZone; replaced by the
     * server's share_content once the layout loads.
     */
    private String shareContext = " ";
    private ImageView user_avater;
    private TextView username;
    private static final String SHARE_TITLE = "即刻好物";
    private static final String SHARE_CONTENT = "无体验不分享，下载APP海量商品体验";


    private SelectableRoundedImageView new_sharecode_img;
    private FrameLayout share_img_view;
    private RelativeLayout code_user_view;
    private RelativeLayout code_share_view;
    private LinearLayout set_head_pop;
    private Animation shakeAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_code);

        // If extras exist but lack a key, getString yields null for it, which differs from the
        // single-space default kept when there are no extras at all.
        if (getIntent().getExtras() != null) {
            shopUrl = getIntent().getExtras().getString("shopUrl");
            logoUrl = getIntent().getExtras().getString("logoUrl");
        }
        // The tracking parameter is joined with '?' when the URL has no query yet and with '&'
        // otherwise, e.g. "shop/1" becomes "shop/1?source=qrcode" while "shop?id=3" becomes
        // "shop?id=3&source=qrcode". A null or empty shopUrl leaves codeBitmap null, which
        // getShareBitmap later reports with a toast and a null result.
        if (!TextUtils.isEmpty(shopUrl) && !TextUtils.isEmpty(shopUrl)) {
            if (!shopUrl.contains("?")) {
                codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl + "?source=qrcode", QR_HEIGHT, QR_HEIGHT);
            } else {
                codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl + "&source=qrcode", QR_HEIGHT, QR_HEIGHT);
            }
        }
        img_business = (XImageView) findViewById(R.id.img_business);
        img_business.setImageBitmap(codeBitmap);
        img_shop_logo = (XImageView) findViewById(R.id.img_shop_logo);
        new_sharecode_img = (SelectableRoundedImageView) findViewById(R.id.new_sharecode_img);
        // Rounds all four preview corners by 2dp converted to pixels for this screen's density.
        new_sharecode_img.setCornerRadiiDP(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        user_avater = (ImageView) findViewById(R.id.user_avater);
        username = (TextView) findViewById(R.id.username);
        set_head_pop = (LinearLayout) findViewById(R.id.set_head_pop);

        share_img_view = (FrameLayout) findViewById(R.id.share_img_view);
        code_user_view = (RelativeLayout) findViewById(R.id.code_user_view);
        code_share_view = (RelativeLayout) findViewById(R.id.code_share_view);


        // The logo arrives asynchronously and logoBitmap is set only on completion, so a card
        // composed before that, or after a failed load, gets the launcher icon from
        // getShareBitmap's fallback.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, img_shop_logo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    logoBitmap = loadedImage;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        }
        codeImage = (ImageView) findViewById(R.id.codeImage);
        // Sizes the on-screen QR view to a 330 by 330 design size through UIResize.
        UIResize.setRelativeResizeUINew3((XImageView) findViewById(R.id.img_business), 330, 330);

        // Listeners are wired before the two requests start; neither request waits for the other,
        // and each updates its own part of the screen.
        initUmController();
        setListener();
        getUserBaseInfo();
        appSite();
    }


    private void setListener() {
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share_wx).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qQzone).setOnClickListener(this);
    }

    /**
     * Loads the profile for the header. Called from onCreate and again when the profile screen
     * returns with request code 2000, so edits there show up here.
     */
    private void getUserBaseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GET_USER_PROFILE, UserInfoBean.class, params, true, null);

        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    UserInfoBean userInfoBean = (UserInfoBean) response;
                    // Only ret 0 is handled; any other ret and any network error leave the header
                    // as it was laid out.
                    if (userInfoBean.getRet() == 0) {
                        final UserInfoBaseBean bean = userInfoBean.getData();
                        Glide.with(ShareCodeActivity.this).load(bean.getAvatar()).into(user_avater);
                        user_avater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                skipToPersonalInfo(bean);
                            }
                        });

                        // When the server flags the avatar as the default ("1"), a shaking prompt
                        // appears; tapping it stops the animation, hides it and opens the profile
                        // screen. The else branch hides the prompt, so a reload after a real
                        // avatar is set removes it.
                        if (bean.getIs_default_avatar().equals("1")) {
                            shakeAnim = AnimationUtils.loadAnimation(ShareCodeActivity.this, R.anim.anim_shark);
                            shakeAnim.setRepeatMode(Animation.REVERSE);
                            set_head_pop.setVisibility(View.VISIBLE);
                            set_head_pop.startAnimation(shakeAnim);
                            set_head_pop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    set_head_pop.clearAnimation();
                                    set_head_pop.setVisibility(View.GONE);
                                    skipToPersonalInfo(bean);
                                }
                            });
                        } else {
                            set_head_pop.setVisibility(View.GONE);
                        }

                        // Without a nickname the uid is shown instead, e.g. uid 123 displays
                        // "ID:123".
                        if (!TextUtils.isEmpty(bean.getNickname())) {
                            username.setText(bean.getNickname());
                        } else {
                            username.setText("ID:" + bean.getUid());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Opens the profile editor with request code 2000, which onActivityResult matches to reload
     * the profile; every other request code is forwarded to the Umeng API.
     */
    private void skipToPersonalInfo(UserInfoBaseBean bean) {
        Intent intent = new Intent(ShareCodeActivity.this, PersonalInfoActivity.class);
        intent.putExtra("userInfoBean", bean);
        startActivityForResult(intent, 2000);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Both are filled during onCreate or by the logo loader and read by getShareBitmap; logoBitmap
     * falls back to the launcher icon there when still null.
     */
    private Bitmap codeBitmap;   //二维码
    private Bitmap logoBitmap;  //商铺logo

    /**
     * 将小图片绘制在大图片指定区域
     *
     * @param largeBitmap     大图片
     * @param smallBitmap     二维码
     * @param largeBitmapLogo logo
     * @param codeW           二维码宽度
     * @param codeH           二维码高度
     * @param left            距离左边距离
     * @param top             距离top距离
     * @param avateW          头像宽度
     * @param smallBitmap2    二维码右侧的图片
     * @return 返回合成图片
     */
    private Bitmap newBitmap(Bitmap largeBitmap, Bitmap smallBitmap, Bitmap largeBitmapLogo, int codeW, int codeH, int left, int top, int avateW, Bitmap smallBitmap2) {
        //合成图片的宽，高度取大图片的
        smallBitmap = scaleBitmap(smallBitmap, codeW, codeH);
        // Both overlay images are stretched to exactly codeW by codeH regardless of their aspect
        // ratio; the background is passed through scaleBitmap at its own size, so the card keeps
        // the background's dimensions.
        smallBitmap2 = scaleBitmap(smallBitmap2, codeW, codeH);
        largeBitmap = scaleBitmap(largeBitmap, largeBitmap.getWidth(), largeBitmap.getHeight());
        // The output always has the background's size. The QR code and second image are scaled to
        // codeW x codeH, and anything placed past the edge is clipped by the canvas.
        int w = largeBitmap.getWidth();
        int h = largeBitmap.getHeight();
        Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newMap);
        //画入大图片和二维码
        canvas.drawBitmap(largeBitmap, 0, 0, null);
        canvas.drawBitmap(smallBitmap, left, top, null);
        // The second image sits right of the QR code with a 10px gap, e.g. left 30 and codeW 240
        // place it at x = 280.
        canvas.drawBitmap(smallBitmap2, left + codeW + 10, top, null);

        //logo居中画在二维码上
        largeBitmapLogo = scaleBitmap(largeBitmapLogo, avateW, avateW);
        // Centres the logo over the QR code: with left 30, top 360, a 240px code and a 40px logo,
        // startX = 30 + (240 - 40) / 2 = 130 and startY = 360 + 100 = 460.
        int startX = left + (smallBitmap.getWidth() - largeBitmapLogo.getWidth()) / 2;
        int startY = top + (smallBitmap.getHeight() - largeBitmapLogo.getHeight()) / 2;
        canvas.drawBitmap(largeBitmapLogo, startX, startY, null);
        return newMap;
    }

    /**
     * Stretches to exactly x by y pixels with a separate factor per axis and filtering on, e.g.
     * 600x300 scaled to 240x240 uses factors 0.4 horizontally and 0.8 vertically.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int x, int y) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 定义预转换成的图片的宽度和高度
        int newWidth = x;
        int newHeight = y;
        // 计算缩放率，新尺寸除原始尺寸
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    /**
     * bgBitmap holds the card background: the server image, the saved server image, or the bundled
     * default, in that order of preference.
     */
    private ImageView codeImage;
    private AppSiteBean.DataEntity.QrcodeEntity qrcodeEntity;
    private Bitmap bgBitmap;

    /**
     * 获取二维码的各种信息
     */
    private void appSite() {
        // Fetches the card layout and background URL. On success the background downloads, the
        // layout is saved and applied, and the preview is rebuilt; a failed request or failed
        // image download hands over to loadShareBitmap and its saved layout. A non-zero ret does
        // neither.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        final GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_QRCODE_APP_SITE, AppSiteBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof AppSiteBean) {
                    final AppSiteBean bean = (AppSiteBean) response;
                    if (bean.getRet() == 0) {
                        qrcodeEntity = bean.getData().getQrcode();
                        // Glide draws into codeImage; both listener methods return false, so Glide
                        // still sets the loaded image, or its error handling, on that view.
                        Glide.with(ShareCodeActivity.this).load(qrcodeEntity.getQrcode_image()).asBitmap().listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                loadShareBitmap();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                // The server layout is saved so loadShareBitmap can rebuild the
                                // same card when a later request or image load fails.
                                SPHelper.setQrCodeInfo(bean.getData().getQrcode().getQrcode_width(), bean.getData().getQrcode().getQrcode_height(), bean.getData().getQrcode().getQrcode_top(),
                                        bean.getData().getQrcode().getQrcode_left(), bean.getData().getQrcode().getAvatar_width(), bean.getData().getQrcode().getQrcode_image(), bean.getData().getQrcode().getShare_content());
                                bgBitmap = resource;
                                // The fields must change before getShareBitmap, which reads them
                                // to place the QR code and logo.
                                qrCodeWidth = qrcodeEntity.getQrcode_width();
                                qrCodeHeight = qrcodeEntity.getQrcode_height();
                                qrCodeTop = qrcodeEntity.getQrcode_top();
                                qrCodeLeft = qrcodeEntity.getQrcode_left();
                                avatarWidth = qrcodeEntity.getAvatar_width();
                                shareContext = qrcodeEntity.getShare_content();
                                Bitmap bitmap = getShareBitmap();
                                if (bitmap != null) {
                                    // Height follows the card's aspect ratio at the view's current
                                    // width, e.g. a 750x1334 card in a 375px-wide view gets (1334
                                    // * 375) / 750 = 667.
                                    int newHeight = (int) (((float) bitmap.getHeight() * new_sharecode_img.getWidth()) / (float) bitmap.getWidth());
                                    new_sharecode_img.getLayoutParams().height = newHeight;
                                    new_sharecode_img.setImageBitmap(bitmap);
                                    new_sharecode_img.requestLayout();
                                }

                                return false;
                            }

                        }).into(codeImage);


                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadShareBitmap();
            }
        });
    }

    /**
     * Handles only the refreshCoin reply; on ret 0 it shows the reward dialog with the server's
     * message, and any other ret is silent.
     */
    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) response;
            if (bean.getRet() == 0) {
                MyDialogTextView textView1 = new MyDialogTextView(this, R.drawable.img_share_success, getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                textView1.show();
            }
        }
    }

    /**
     * Set when an image is handed to package com.tencent.mm; onResume clears it and requests the
     * reward once per return, and onError sets it again so the next resume retries.
     */
    private boolean isWeixinShare;

    @Override
    protected void onResume() {
        super.onResume();
        if (isWeixinShare) {
            isWeixinShare = false;
            refreshCoin();
        }
    }

    /**
     * Fallback for a failed layout request or image: reloads the saved background URL and applies
     * the saved layout. shareContext is not restored here and keeps its current value. On failure
     * only bgBitmap is reset to the bundled default; the preview is left as it is.
     */
    private void loadShareBitmap() {
        Glide.with(this).load(SPHelper.getQrCodeImage()).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                //设置默认背景图片
                bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_two_dimensional_code_bg);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                bgBitmap = resource;
                qrCodeWidth = SPHelper.getQrCodeWidth();
                qrCodeHeight = SPHelper.getQrCodeHeight();
                qrCodeTop = SPHelper.getQrCodeTop();
                qrCodeLeft = SPHelper.getQrCodeLeft();
                avatarWidth = SPHelper.getAvatarWidth();

                Bitmap bitmap = getShareBitmap();
                if (bitmap != null) {
                    int newHeight = (int) (((float) bitmap.getHeight() * new_sharecode_img.getWidth()) / (float) bitmap.getWidth());
                    new_sharecode_img.getLayoutParams().height = newHeight;
                    new_sharecode_img.setImageBitmap(bitmap);
                    new_sharecode_img.requestLayout();
                }

                return false;
            }
        }).into(codeImage);
    }


    /**
     * 分享
     */
    private void showUmengShare() {
        // The tracking event differs by whether the screen was opened with extras.
        if (getIntent().getExtras() == null) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "40.1.1");
        } else {
            IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.1");
        }

        // Composes a fresh card, saves it under shopName and hands its path, with page_url and
        // shopUrl, to ShareTwoDimensionalControlActivity.
        Bitmap bitmap = getShareBitmap();
        String path = ImageSaveUtil.saveImageToSd(this, bitmap, shopName);
        ShareTwoDimensionalControlActivity.shareTwoDimensionalCode(page_url, this, path, shopUrl);
    }

    /**
     * 微信分享
     *
     * @param view
     */
    public void wXShare(View view) {
        // Sends the captured card image to the chat activity of package com.tencent.mm, then
        // dismisses the dialog if one is held.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:weixin}");

        shareTwoDimensional(WX_SHARE_IMG_UI);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shares shopUrl as a link with the fixed title and text. The listener's methods are empty, so
     * these link shares never lead to refreshCoin.
     */
    private void shareWXWeb() {
        ShareUtil.shareWeiXin(new ShareAction(this), this, SHARE_TITLE, SHARE_CONTENT, shopUrl, "", new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });


    }

    /**
     * Same link share to QQ; its empty listener likewise requests no reward.
     */
    private void shareQQWeb() {
        ShareUtil.shareQQ(new ShareAction(this), this, SHARE_TITLE, SHARE_CONTENT, shopUrl, "", new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
    }

    /**
     * Activity class names inside package com.tencent.mm that receive the image: one for a chat
     * share, one for the timeline.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Captures code_share_view as currently drawn, checks the target package is installed, saves
     * the capture as mycode.png and sends it through an explicit ACTION_SEND_MULTIPLE intent to
     * the chosen activity. isWeixinShare is set only after both checks pass, so a failed attempt
     * never earns a reward on resume.
     */
    private void shareTwoDimensional(String wxActivityStr) {
        Bitmap bitmap = createViewBitmap(code_share_view);
        if (bitmap == null) {
            ToastUtils.makeText(this, "生成二维码出错，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(this, "您还未安装微信").show();
            return;
        }
        this.isWeixinShare = true;
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", wxActivityStr);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", shareContext);
        String path = ImageSaveUtil.saveImageToSd(this, bitmap, "mycode.png");
        File f = new File(path);
        // A file Uri of the saved image, put in a one-element list because ACTION_SEND_MULTIPLE
        // takes EXTRA_STREAM as a list.
        Uri u = Uri.fromFile(f);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        imageUris.add(u);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }


    /**
     * Returns true when the package manager knows pkgName; NameNotFoundException is the
     * not-installed case and yields false.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 微信分享朋友圈
     *
     * @param view
     */
    public void circleShare(View view) {
        // Same flow as wXShare, but the image goes to the timeline activity.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:pengyouquan}");

        shareTwoDimensional(WX_SHARE_TO_TIME_LINE_UI);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * qq空间分享
     *
     * @param view
     */
    public void qZoneShare(View view) {
        // Records the event, shares the card to QZone and dismisses the dialog if one is held.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq_zone}");
        this.performShareQZone(SHARE_MEDIA.QZONE);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 新浪微博分享
     *
     * @param view
     */
    public void sinaShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:sina_weibo}");
        this.performShareSina(SHARE_MEDIA.SINA);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * qq好友分享
     *
     * @param view
     */
    public void qQShare(View view) {
        // Records the event, shares the captured card image to QQ and dismisses the dialog if one
        // is held.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq}");
        this.performShareQQ(SHARE_MEDIA.QQ);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 腾讯微博分享
     *
     * @param view
     */
    public void tencShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:tenc_weibo}");
        this.performShareTencentWb(SHARE_MEDIA.TENCENT);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 调用友盟分享
     *
     * @param platform
     */
    private void performShareQZone(SHARE_MEDIA platform) {

        // Passes shopName, shareContext, shopUrl and a capture of code_share_view. This activity
        // is the listener, so a completed share reaches onResult and the reward request.
        ShareUtil.shareQzone(new ShareAction(this), this, shopName, shareContext, shopUrl, createViewBitmap(code_share_view), this);
    }

    /**
     * 调用友盟分享
     *
     * @param platform
     */
    private void performShareQQ(SHARE_MEDIA platform) {
        // Sends only the captured card image, with this activity as listener, so a completed share
        // also triggers refreshCoin.
        ShareUtil.shareQQ(new ShareAction(this), this, createViewBitmap(code_share_view), this);
    }

    private void performShareSina(SHARE_MEDIA platform) {

    }

    private void performShareTencentWb(SHARE_MEDIA platform) {

    }

    /**
     * 分享成功后，请求接口加金币
     */
    private void refreshCoin() {
        // Asks the server for the share reward with share_type "qrcode"; the reply goes to this
        // activity's onSuccess or onError.
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> param = new HashMap<>();
        param.put("access_token", SPHelper.getAccess_token());
        param.put("share_type", "qrcode");
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, param, true, null);
        requestHelper.setOnResponseListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2000 comes from skipToPersonalInfo and reloads the header; all other results go to
        // UMShareAPI, which delivers share outcomes from them.
        if (requestCode == 2000) {
            getUserBaseInfo();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Composes the card from the current fields. Without a QR code it toasts and returns null, and
     * the preview callers skip null; a missing background or logo falls back to bundled images.
     * The second image is decoded afresh on every call.
     */
    private Bitmap getShareBitmap() {
        if (codeBitmap == null) {
            Toast.makeText(this, "生成二维码失败，请联系客服", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (bgBitmap == null) {
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_two_dimensional_code_bg);
        }
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        }
        Bitmap smallBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.code_finger);
        return newBitmap(bgBitmap, codeBitmap, logoBitmap, qrCodeWidth, qrCodeHeight, qrCodeLeft, qrCodeTop, avatarWidth, smallBitmap2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending reward flag, empties Glide's memory cache and dismisses any held
        // dialog.
        isWeixinShare = false;
        Glide.get(this).clearMemory();
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Renders the view's current drawing at its laid-out size into a new ARGB_8888 bitmap, so
     * shares and saves use what is on screen, not getShareBitmap's output.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片
     */
    private void savePicture() {
        // Saves the on-screen card to the gallery under shopName and reports the outcome with a
        // toast.
        Bitmap bitmap = createViewBitmap(code_share_view);
        if (ImageSaveUtil.saveImageToGallery(this, bitmap, shopName)) {
            ToastUtils.makeText(this, "保存成功").show();
        } else {
            ToastUtils.makeText(this, "保存失败").show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button records its tracking event before acting. The wx and QQ buttons share the
        // shop link, the timeline button sends the card image, and the QZone button sends link and
        // image together.
        switch (view.getId()) {
            case R.id.btn_save:
                savePicture();
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.2");
                break;

            case R.id.btn_share_wx:
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.3");
                shareWXWeb();
                break;

            case R.id.share_pyq:
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.4");
                shareTwoDimensional(WX_SHARE_TO_TIME_LINE_UI);
                break;
            case R.id.share_qq:
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.5");

                shareQQWeb();
                break;
            case R.id.share_qQzone:
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.6");

                performShareQZone(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void initUmController() {
    }

    /**
     * Fires only for refreshCoin failures, since the other requests have their own listeners.
     */
    @Override
    public void onError(VolleyError error) {
        // Ask for the reward again on the next resume.
        isWeixinShare = true;
        ToastUtils.makeText(this, "网络异常，请稍后重试").show();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Umeng reports a completed share here for the QQ image and QZone shares, which are the
        // ones started with this activity as listener; each completion requests the coin reward.
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
