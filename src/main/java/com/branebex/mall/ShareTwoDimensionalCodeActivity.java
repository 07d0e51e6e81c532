/*
 * Builds a QR-code card for a shop address from the intent, with a logo in its middle, and lets
 * the user save or share a picture of it. onCreate draws the code and the logo into layout_code.
 * Each button click then renders that laid-out view into a bitmap. The bitmap goes to
 * ImageSaveUtil under a time-stamped name, or under a fixed name whose path is passed to the share
 * screen together with the address.
 */
package com.branebex.mall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;

/**
 * 二维码分享 of a shop: the QR code of the "shopUrl" extra (marked source=qrcode, as in
 * ShareCodeActivity) with the "logoUrl" logo in its middle. The card can be saved to the gallery
 * or handed to ShareTwoDimensionalControlActivity, the share sheet for QR-code images.
 */
public class ShareTwoDimensionalCodeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private String shopUrl;
    private View layout_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_two_dimensional_code);
        setTitle("二维码分享");
        shopUrl = getIntent().getStringExtra("shopUrl");
        String logoUrl = getIntent().getStringExtra("logoUrl");
        layout_code = findViewById(R.id.layout_code);
        ImageView img_code = (ImageView) findViewById(R.id.img_code);
        ImageView img_shop_logo = (ImageView) findViewById(R.id.img_shop_logo);
        if (!TextUtils.isEmpty(shopUrl)) {
            // The marker is joined with '&' when the address already has a query, else with '?':
            // '/shop?id=5' becomes '/shop?id=5&source=qrcode' and '/shop' becomes
            // '/shop?source=qrcode'.
            String url = shopUrl + (shopUrl.contains("?") ? "&" : "?") + "source=qrcode";
            // The pixel size comes from 220 dp, so the code keeps the same physical size across
            // screen densities.
            int size = DensityUtil.dip2px(this, 220);
            img_code.setImageBitmap(TwoDimensionalCodeUtils.create2DCode(url, size, size));
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(this).load(logoUrl).error(R.drawable.icon_launcher).into(img_shop_logo);
        } else {
            img_shop_logo.setImageResource(R.drawable.icon_launcher);
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picture is taken from the view as it is drawn at click time, so the logo is in it
        // only if Glide has finished loading by then.
        Bitmap bitmap = createViewBitmap(layout_code);
        // Without an address no code was drawn, so neither saving nor sharing goes ahead.
        if (bitmap == null || TextUtils.isEmpty(shopUrl)) {
            ToastUtils.makeText(this, "生成二维码出错，请重试").show();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_save:
                // The time stamp gives each saved picture its own name.
                if (ImageSaveUtil.saveImageToGallery(this, bitmap, "shopcode_" + System.currentTimeMillis() + ".png")) {
                    ToastUtils.makeText(this, "保存成功").show();
                } else {
                    ToastUtils.makeText(this, "保存失败").show();
                }
                break;
            case R.id.btn_share:
                // Sharing uses one fixed name, unlike the time-stamped name of the save branch.
                String path = ImageSaveUtil.saveImageToSd(this, bitmap, "shopcode.png");
                ShareTwoDimensionalControlActivity.shareTwoDimensionalCode(page_url, this, path, shopUrl);
                break;
        }
    }

    /**
     * Null while the view has not been laid out.
     */
    private Bitmap createViewBitmap(View v) {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap throws for a
        // width or height of zero.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }
}
