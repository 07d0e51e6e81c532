/*
 * Builds a shareable poster and hands it out. Goods and sharer data come either from the intent
 * (the web page path, where only the user info is then fetched) or from one detail request through
 * ShareHaiBaoActivityP, whose answers return to the view callbacks here. Once codeUrl is known,
 * requestShareIdOrShowCode fetches a share id if none was passed, and showCode draws a QR code of
 * codeUrl with shareWay and share_id added. Saving and sharing both snapshot the laid-out card
 * view into a bitmap. A WeChat share sets isWeixinShare, so the next onResume asks for the share
 * coins.
 */
package com.branebex.mall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GroupbuyHaibaoBean;
import com.branebex.mall.bean.HaiBaoDetilBean;
import com.branebex.mall.bean.HaiBaoDetilData;
import com.branebex.mall.bean.OneyuanHaibaoGoodsData;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.UserInfoBaseBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.presenter.ShareHaiBaoActivityP;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;
import com.branebex.mall.view.ShareHaiBaoActivityV;
import com.branebex.mall.widget.GlideCircleTransform;
import com.branebex.mall.widget.MyDialogTextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享海报: a card with the sharer, the goods (picture, name, prices) and a QR code of the goods
 * page carrying the share id. Extras: "id" and "type" of what is shared, "share_id" (asked for
 * here when empty), and from a web page "webInfoBean" with "oneyuanHaibaoGoodsData", which
 * already describe the goods. The card is saved to the gallery or sent to WeChat; coming back
 * from WeChat counts as a share and asks for the share coins.
 */
public class ShareHaiBaoActivity extends BaseAppCompatActivity implements ShareHaiBaoActivityV, View.OnClickListener {

    /**
     * These are the class names of WeChat's share screens: to a chat, and to the timeline for the
     * 朋友圈 button.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private ShareHaiBaoActivityP shareHaiBaoActivityP;
    private String id;
    private String type;
    private String shareId;
    /**
     * This is the value of the shareWay parameter added to the QR code; it is "poster" unless the
     * intent gives one.
     */
    private String shareWay;
    private String goodsName;
    /**
     * Address the QR code leads to, before the share id is added.
     */
    private String codeUrl;
    /**
     * Set when a WeChat share starts; onResume reads it and clears it.
     */
    private boolean isWeixinShare = false;

    private View layout_haibao;
    private ImageView img_avatar, img_goods, img_qr_code;
    private TextView text_user_name, text_goods_name, text_price, text_market_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_hai_bao);
        setTitle("分享海报");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        shareId = getIntent().getStringExtra("share_id");
        shareWay = getIntent().getStringExtra("shareWay");
        if (TextUtils.isEmpty(shareWay)) {
            shareWay = "poster";
        }

        layout_haibao = findViewById(R.id.layout_haibao);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_qr_code = (ImageView) findViewById(R.id.img_qr_code);
        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_goods_name = (TextView) findViewById(R.id.text_goods_name);
        text_price = (TextView) findViewById(R.id.text_price);
        text_market_price = (TextView) findViewById(R.id.text_market_price);
        // The strike-through marks the market price as the old price. ANTI_ALIAS_FLAG is included
        // because setFlags replaces all of the paint's flags.
        text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share_wx).setOnClickListener(this);
        findViewById(R.id.btn_share_pyq).setOnClickListener(this);

        // The presenter is created and given this view before any request, so its answers reach
        // the callbacks below; onDestroy detaches it.
        shareHaiBaoActivityP = new ShareHaiBaoActivityP(this);
        shareHaiBaoActivityP.attachView(this);

        WebInfoBean webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("webInfoBean");
        OneyuanHaibaoGoodsData goodsData = (OneyuanHaibaoGoodsData) getIntent().getSerializableExtra("oneyuanHaibaoGoodsData");
        if (goodsData != null) {
            // The web page already described the goods; only the sharer is asked for.
            showGoods(goodsData.name, goodsData.image, goodsData.price, goodsData.market_price);
            // Without a webInfoBean, codeUrl stays null and the poster gets no QR code.
            if (webInfoBean != null) {
                codeUrl = webInfoBean.getUrl();
            }
            requestShareIdOrShowCode();
            shareHaiBaoActivityP.getUserInfoBaseData(SPHelper.getUid(), true);
        } else {
            // On this path everything, including codeUrl, comes from the detail answer in
            // getHaiBaoDetilData.
            shareHaiBaoActivityP.getHaiBaoDetilData(id, type, null, true);
        }
    }

    private void showGoods(String name, String image, String price, String marketPrice) {
        goodsName = name;
        text_goods_name.setText(name);
        text_price.setText("¥" + price);
        // An empty market price leaves the struck-through line blank instead of showing a lone
        // "¥".
        text_market_price.setText(TextUtils.isEmpty(marketPrice) ? "" : "¥" + marketPrice);
        Glide.with(this).load(image).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(img_goods);
    }

    private void showUser(String name, String avatar) {
        // Empty values from the server fall back to the nickname and avatar stored locally.
        text_user_name.setText(TextUtils.isEmpty(name) ? SPHelper.getNickname() : name);
        Glide.with(this).load(TextUtils.isEmpty(avatar) ? SPHelper.getAvatar() : avatar)
                .transform(new GlideCircleTransform(this)).into(img_avatar);
    }

    /**
     * Without a share id one is asked for first; the code is drawn when it arrives.
     */
    private void requestShareIdOrShowCode() {
        // A share id is requested only when there is a codeUrl to attach it to. With a share_id
        // passed in, the code is drawn at once; with no codeUrl, showCode draws nothing.
        if (TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(codeUrl)) {
            shareHaiBaoActivityP.getShareId(id, goodsName, codeUrl, type, SPHelper.getAccess_token());
        } else {
            showCode();
        }
    }

    private void showCode() {
        if (TextUtils.isEmpty(codeUrl)) {
            return;
        }
        String url = codeUrl;
        if (!TextUtils.isEmpty(shareId)) {
            // Example with shareWay "poster" and shareId "77": codeUrl "g?id=5" becomes
            // "g?id=5&shareWay=poster&share_id=77", and codeUrl "g" becomes
            // "g?shareWay=poster&share_id=77".
            url += (url.contains("?") ? "&" : "?") + "shareWay=" + shareWay + "&share_id=" + shareId;
        }
        // The code is 100dp converted to pixels, for example 300 px square at a density of 3.
        int size = DensityUtil.dip2px(this, 100);
        img_qr_code.setImageBitmap(TwoDimensionalCodeUtils.create2DCode(url, size, size));
    }

    @Override
    public void getHaiBaoDetilData(HaiBaoDetilBean haiBaoDetilBean) {
        // A failed detail answer leaves the poster without goods, sharer or code.
        if (haiBaoDetilBean == null || haiBaoDetilBean.ret != 0 || haiBaoDetilBean.data == null) {
            ToastUtils.makeText(this, "海报生成失败，请重试").show();
            return;
        }
        HaiBaoDetilData data = haiBaoDetilBean.data;
        showGoods(data.name, data.img, data.price, data.market_price);
        // When is_avatar is false, null is passed, so showUser falls back to the stored avatar.
        showUser(data.user_name, data.is_avatar ? data.avatar : null);
        codeUrl = data.url;
        requestShareIdOrShowCode();
    }

    @Override
    public void getUserInfoData(UserInfoBean userInfoBean) {
        if (userInfoBean != null && userInfoBean.getRet() == 0 && userInfoBean.getData() != null) {
            UserInfoBaseBean user = userInfoBean.getData();
            // An is_default_avatar of "1" also uses the stored avatar. A failed answer falls back
            // to the local name and avatar.
            showUser(user.getNickname(), "1".equals(user.getIs_default_avatar()) ? null : user.getAvatar());
        } else {
            showUser(null, null);
        }
    }

    @Override
    public void getGroupbuyHaibaoData(GroupbuyHaibaoBean groupbuyHaibaoBean) {
        // This screen draws every poster from the detail answer; the group-buy answer adds nothing
        // to it.
    }

    @Override
    public void getShareId(GetShareIdBean getShareIdBean) {
        if (getShareIdBean != null && getShareIdBean.ret == 0 && getShareIdBean.data != null) {
            // If this request fails, shareId stays empty and the code is still drawn, without the
            // share parameters.
            shareId = getShareIdBean.data.share_id;
        }
        showCode();
    }

    @Override
    public void getShareCoins(ShareCoinBean shareCoinBean) {
        // Only a successful answer shows the earnings dialog with the server's message; failures
        // show nothing.
        if (shareCoinBean != null && shareCoinBean.getRet() == 0 && shareCoinBean.getData() != null) {
            new MyDialogTextView(this, R.drawable.img_share_success,
                    getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg()).show();
        }
    }

    @Override
    public void onError(String respCode, String desc) {
        ToastUtils.makeText(this, getResources().getString(R.string.str_network_fail)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat reports nothing back: coming back from it counts as a finished share, once.
        if (isWeixinShare) {
            // The flag is cleared first, so a later resume does not ask for coins again.
            isWeixinShare = false;
            shareHaiBaoActivityP.getShareCoins(type, shareId, false);
            // Goods shares also report the share result for the goods id.
            if ("goods".equals(type)) {
                shareHaiBaoActivityP.postShareDataResult(id, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                Bitmap bitmap = createHaiBaoBitmap();
                // The current time in milliseconds in the file name gives each gallery save its
                // own name.
                if (bitmap != null && ImageSaveUtil.saveImageToGallery(this, bitmap, "haibao_" + System.currentTimeMillis() + ".png")) {
                    ToastUtils.makeText(this, "保存成功").show();
                } else {
                    ToastUtils.makeText(this, "保存失败").show();
                }
                break;
            case R.id.btn_share_wx:
                shareToWeixin(WX_SHARE_IMG_UI);
                break;
            case R.id.btn_share_pyq:
                shareToWeixin(WX_SHARE_TO_TIME_LINE_UI);
                break;
        }
    }

    private void shareToWeixin(String wxActivity) {
        Bitmap bitmap = createHaiBaoBitmap();
        if (bitmap == null) {
            ToastUtils.makeText(this, "海报生成失败，请重试").show();
            return;
        }
        try {
            // Looking up WeChat's package serves as the install check: NameNotFoundException means
            // it is missing.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.makeText(this, "您还未安装微信").show();
            return;
        }
        // The flag is set before startActivity, so the onResume after coming back from WeChat is
        // recognised as a share.
        isWeixinShare = true;
        // Every share writes the same file name, unlike saving to the gallery.
        String path = ImageSaveUtil.saveImageToSd(this, bitmap, "haibao.png");
        ArrayList<Uri> imageUris = new ArrayList<>();
        imageUris.add(Uri.fromFile(new File(path)));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The explicit component skips the system chooser and opens the chosen WeChat screen
        // directly.
        intent.setComponent(new ComponentName("com.tencent.mm", wxActivity));
        intent.setType("image/*");
        intent.putExtra("Kdescription", goodsName);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }

    /**
     * The card as drawn on screen; null before it has been laid out.
     */
    private Bitmap createHaiBaoBitmap() {
        // A width or height of 0 means the card has not been laid out yet, for example after a tap
        // before the first layout pass.
        if (layout_haibao.getWidth() <= 0 || layout_haibao.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(layout_haibao.getWidth(), layout_haibao.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the card with its current children, so the bitmap holds whichever images
        // have loaded so far.
        layout_haibao.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with attachView in onCreate.
        shareHaiBaoActivityP.detachView();
    }
}
