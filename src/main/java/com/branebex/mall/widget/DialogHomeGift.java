/*
 * Shows a promotional gift popup whose picture and close-button images are loaded by URL from a
 * HomeDialogDataBean through Universal Image Loader. When each bitmap arrives, its listener
 * resizes the matching view, and for the picture also the background around it. A failed load of
 * either image cancels the dialog. Tapping close records in SPHelper that the gift was closed.
 * Tapping the picture opens the bean's URL in UrlWebViewActivity for a logged-in user, or starts
 * the login flow otherwise. Either tap then cancels the dialog.
 */
package com.branebex.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.HomeDialogDataBean;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DialogHomeGift extends Dialog implements View.OnClickListener {

    private Context context;
    private HomeDialogDataBean dataBean;
    /**
     * Images decode as ARGB_8888 and are cached on disk but not in memory, so each showing reads
     * from the disk cache rather than holding bitmaps in RAM.
     */
    private DisplayImageOptions defaultDisplayImageOptions;
    private RelativeLayout dialog_bg;

    public DialogHomeGift(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context, bean and image options that onCreate and onClick
     * read; the other two constructors leave them null.
     */
    public DialogHomeGift(Context context, int themeResId,
                          HomeDialogDataBean bean) {
        super(context, themeResId);
        this.context = context;
        dataBean = bean;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisk(true)
                .cacheInMemory(false).build();
    }

    protected DialogHomeGift(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_gift);
        dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        final ImageView img_dlg_gift = (ImageView) findViewById(R.id.img_dlg_gift);
        img_dlg_gift.setOnClickListener(this);
        final ImageButton ibtn_dlg_close = (ImageButton) findViewById(R.id.ibtn_dlg_close);
        ibtn_dlg_close.setOnClickListener(this);
        // With cancel disabled, back and outside touches do nothing, so the dialog only closes
        // through the close button, a picture tap or a failed image load.
        setCancelable(false);

        ImageLoader.getInstance().displayImage(dataBean.getBg_image(), img_dlg_gift, defaultDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A background image that cannot load would leave an empty popup, so the dialog is
                // cancelled instead.
                cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }

                int w = loadedImage.getWidth();
                int h = loadedImage.getHeight();
                System.out.println("width:" + w + " -- height:" + h);

                // Example: an 800x600 bitmap gives sw = 600 / 800 * 640 = 480, so the picture is
                // laid out as 640x480 design units, each passed through AdapterUtils with the
                // width scale rate from SPHelper.
                if (w >= 640) {
                    // Scale wide images to a 640-wide design width, keeping the aspect ratio
                    float sw = (float) loadedImage.getHeight() / loadedImage.getWidth() * 640;
                    int rheight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), (int) sw);
                    int rwidth = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 640);

                    img_dlg_gift.getLayoutParams().height = rheight;
                    img_dlg_gift.getLayoutParams().width = rwidth;

                    // The background is 20 larger in each dimension, leaving a 10-pixel frame on
                    // every side of the picture.
                    dialog_bg.getLayoutParams().height = rheight + 2 * 10;
                    dialog_bg.getLayoutParams().width = rwidth + 2 * 10;
                } else {
                    // Bitmaps narrower than 640 keep their own pixel size, again with the 10-pixel
                    // frame around them.
                    UIResize.setRelativeResizeUINew3(dialog_bg, w + 2 * 10, h + 2 * 10);
                    UIResize.setRelativeResizeUINew3(img_dlg_gift, w, h);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        ImageLoader.getInstance().displayImage(dataBean.getClose_image(), ibtn_dlg_close, defaultDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A missing close-button image would leave no way to close the popup, so a failed
                // load cancels the dialog.
                cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                UIResize.setRelativeResizeUINew3(ibtn_dlg_close, loadedImage.getWidth(), loadedImage.getHeight());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_dlg_close:
                SPHelper.setIsCloseGift(true);
                cancel();
                break;
            case R.id.img_dlg_gift:
                // The cast in the transition call requires the dialog's context to be an Activity;
                // when not logged in, the login screen is started for result with request code
                // 1000.
                if (JumpLoginUtils.isLogin()) {
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    String title = context.getResources().getString(R.string.str_site_title);
                    intent.putExtra("title", title);
                    intent.putExtra("url", dataBean.getUrl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    cancel();
                } else {
                    JumpLoginUtils.jumpLoginForResult(context, 1000);
                    cancel();
                }
                break;
        }
    }
}
