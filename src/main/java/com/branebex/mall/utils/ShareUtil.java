/*
 * Builds and sends social shares through a `ShareAction` supplied by the caller. The public
 * methods named after a platform each fix one `SHARE_MEDIA` constant and hand the rest to a few
 * helpers. Those helpers set the platform, title, text, target link, image and result listener,
 * and call `share()` last. Link shares that take an image URL fall back to the launcher icon drawn
 * on a white 200x200 bitmap when the URL is empty. Image-only shares throw on a null bitmap. All
 * methods are static and the class keeps no state.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.branebex.mall.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {
    /**
     * 分享文本
     */
    public static void setShareInfoText(ShareAction shareAction, SHARE_MEDIA media, String text, UMShareListener shareListener) {
        // Text-only share: sets the platform and listener, adds the text as the only content, and
        // calls `share()` last so everything is in place when the share is sent.
        shareAction.setPlatform(media)
                .setCallback(shareListener);
        shareAction.withText(text);
        shareAction.share();
    }
    /**
     * QQ分享文本
     */
    public static void setQQShareInfoText(ShareAction shareAction, SHARE_MEDIA media, String text, UMShareListener shareListener) {
        // Same three steps as `setShareInfoText`; only the `SHARE_MEDIA` that `shareQQText` passes
        // in differs.
        shareAction.setPlatform(media)
                .setCallback(shareListener);
        shareAction.withText(text);
        shareAction.share();
    }
    /**
     * 分享文本
     */
    public static void setCircleShareInfo(ShareAction shareAction, SHARE_MEDIA media, String text, UMShareListener shareListener) {
        // Same steps again; `shareWeiXinCircleText` sends `WEIXIN_CIRCLE` text through here.
        shareAction.setPlatform(media)
                .setCallback(shareListener);
        shareAction.withText(text);
        shareAction.share();
    }
    /**
     * QQ空间分享文本
     */
    public static void setQzoneShareInfoTect(ShareAction shareAction, SHARE_MEDIA media, String text, UMShareListener shareListener) {
        // Same steps; `shareQzoneText` sends `QZONE` text through here.
        shareAction.setPlatform(media)
                .setCallback(shareListener);
        shareAction.withText(text);
        shareAction.share();
    }


    /**
     * Returns a new 200x200 `ARGB_8888` bitmap that is filled white, with the source drawn
     * unscaled at its top-left corner, so any transparent pixels of the source show white. A
     * source wider or taller than 200px is cropped at the right and bottom. A 144x144 icon, for
     * example, covers the top-left 144x144 and leaves 56-pixel white strips along the right and
     * bottom. The source bitmap itself is not changed.
     */
    public static Bitmap drawableBitmapOnWhiteBg(Context context, Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        //设置画布画出来以后是白色的
        canvas.drawColor(context.getResources().getColor(android.R.color.white));
        // A plain `Paint` with no matrix maps the source pixels one-to-one from (0,0); the white
        // fill is drawn first, so it sits underneath.
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return newBitmap;
    }

    /**
     * 分享
     *
     * @param shareAction
     * @param media
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param imageUrl
     * @param uMShareListener
     */
    public static void setShareInfo(ShareAction shareAction, SHARE_MEDIA media, Context context, String title, String desc,
                                    String targetUrl, String imageUrl, UMShareListener uMShareListener) {
        // An empty or null title, and the same for `desc` below, becomes a single space, so
        // `withTitle` and `withText` never get null or "".
        if ((TextUtils.isEmpty(title))) {
            title = " ";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = " ";
        }
        // One chain sets the platform, link, title, text and listener; the image is chosen
        // afterwards from `imageUrl`, and `share()` runs only once that is done.
        shareAction.setPlatform(media)
                .withTargetUrl(targetUrl)
                .withTitle(title)
                .withText(desc)
                .setCallback(uMShareListener);
        // A non-empty `imageUrl` goes to `UMImage` as given, with no check or download here; an
        // empty one switches to the launcher icon.
        if (!TextUtils.isEmpty(imageUrl)) {
            shareAction.withMedia(new UMImage(context, imageUrl));
        } else {
            // Fallback image: decodes the launcher icon and puts it on a 200x200 white bitmap
            // through `drawableBitmapOnWhiteBg`.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher);
            Bitmap bitmap1 = drawableBitmapOnWhiteBg(context, bitmap);
            shareAction.withMedia(new UMImage(context, bitmap1));
        }
        shareAction.share();
    }
    /**
     * 分享
     *
     * @param shareAction
     * @param media
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param uMShareListener
     */
    public static void setShareSinaInfo(ShareAction shareAction, SHARE_MEDIA media, Context context, String title, String desc,
                                    String targetUrl, UMShareListener uMShareListener) {
        // Same blank-to-space rule for title and `desc` as in `setShareInfo`.
        if ((TextUtils.isEmpty(title))) {
            title = " ";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = " ";
        }
        shareAction.setPlatform(media)
                .withTargetUrl(targetUrl)
                .withTitle(title)
                .withText(desc)
                .setCallback(uMShareListener);
            // Always attaches the launcher icon by resource id, not drawn on white as in the URL
            // fallback of `setShareInfo`.
            shareAction.withMedia(new UMImage(context, R.drawable.icon_launcher));
        shareAction.share();
    }
    /**
     * 分享
     *
     * @param shareAction
     * @param media
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param bitmap
     * @param uMShareListener
     */
    public static void setShareInfo(ShareAction shareAction, SHARE_MEDIA media, Context context, String title, String desc,
                                    String targetUrl, Bitmap bitmap,
                                    UMShareListener uMShareListener) {
        // Same title and `desc` rule; the caller's bitmap is attached as given at the end, with no
        // white background step.
        if ((TextUtils.isEmpty(title))) {
            title = " ";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = " ";
        }
        shareAction.setPlatform(media)
                .withTargetUrl(targetUrl)
                .withTitle(title)
                .withText(desc)
                .setCallback(uMShareListener);
        shareAction.withMedia(new UMImage(context, bitmap));
        shareAction.share();
    }

    /**
     * 微信朋友圈分享：文本、图片、链接
     */
    public static void shareWeiXinCircle(ShareAction shareAction, Context context, String title, String desc,
                                         String targetUrl, String imageUrl,
                                         UMShareListener uMShareListener) {
        // Link share to `WEIXIN_CIRCLE`; an empty `imageUrl` falls back to the launcher icon on
        // white.
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE, context, title, desc, targetUrl, imageUrl,
                     uMShareListener);
    }

    /**
     * 微信朋友圈分享 链接
     */
    public static void shareWeiXinCircle(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                                         Bitmap bitmap, UMShareListener uMShareListener) {
        // Link share to `WEIXIN_CIRCLE` that uses the caller's bitmap as the image.
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE, context, title, desc, targetUrl, bitmap,
                     uMShareListener);
    }

    /**
     * 微信分朋友圈分享 文本
     */
    public static void shareWeiXinCircleText(ShareAction shareAction, String text, UMShareListener uMShareListener) {
        // Text only; no title, link or image is set.
        setCircleShareInfo(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE, text, uMShareListener);
    }

    /**
     * 微信朋友圈分享：图片
     */
    public static void shareWeiXinCircle(ShareAction shareAction, Context context, Bitmap bitmap,
                                         UMShareListener uMShareListener) {
        // A null bitmap throws `RuntimeException` before `shareAction` is touched, so nothing is
        // configured or sent.
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        // Only the platform, image and listener are set; there is no title, text or link.
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                   .withMedia(new UMImage(context, bitmap))
                   .setCallback(uMShareListener)
                   .share();
    }


    /**
     * 微信朋友分享：文本、图片、链接
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param imageUrl
     * @param uMShareListener
     */
    public static void shareWeiXin(ShareAction shareAction, Context context, String title, String desc,
                                   String targetUrl, String imageUrl,
                                   UMShareListener uMShareListener) {
        // `WEIXIN` link share with a URL image or the launcher fallback.
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN, context, title, desc, targetUrl, imageUrl,
                     uMShareListener);

    }

    /**
     * 微信朋友分享：文本、图片、链接
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param bitmap
     * @param uMShareListener
     */
    public static void shareWeiXin(ShareAction shareAction, Context context, String title, String desc,
                                   String targetUrl, Bitmap bitmap,
                                   UMShareListener uMShareListener) {
        // `WEIXIN` link share with the caller's bitmap.
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN, context, title, desc, targetUrl, bitmap,
                     uMShareListener);

    }
    /**
     * 分享文本
     * @param shareAction
     * @param text
     * @param uMShareListener
     */
    public static void shareWeiXinText(ShareAction shareAction, String text, UMShareListener uMShareListener) {
        // `WEIXIN` text-only share.
        setShareInfoText(shareAction, SHARE_MEDIA.WEIXIN, text, uMShareListener);
    }

    /**
     * QQ分享文本
     * @param shareAction
     * @param text
     * @param uMShareListener
     */
    public static void shareQQText(ShareAction shareAction, String text, UMShareListener uMShareListener) {
        // `QQ` text-only share through `setQQShareInfoText`.
        setQQShareInfoText(shareAction, SHARE_MEDIA.QQ, text, uMShareListener);
    }
    /**
     * QQ分享
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param imageUrl
     * @param uMShareListener
     */
    public static void shareQQ(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                               String imageUrl,
                               UMShareListener uMShareListener) {
        // `QQ` link share; an empty `imageUrl` means the launcher icon on white.
        setShareInfo(shareAction, SHARE_MEDIA.QQ, context, title, desc, targetUrl, imageUrl,
                     uMShareListener);
    }

    /**
     * 分享：链接
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param bitmap
     * @param uMShareListener
     */
    public static void shareQQ(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                               Bitmap bitmap,
                               UMShareListener uMShareListener) {
        // `QQ` link share with the caller's bitmap.
        setShareInfo(shareAction, SHARE_MEDIA.QQ, context, title, desc, targetUrl, bitmap,
                     uMShareListener);
    }

    /**
     * 分享：图片
     *
     * @param shareAction
     * @param context
     * @param bitmap
     * @param uMShareListener
     */
    public static void shareQQ(ShareAction shareAction, Context context, Bitmap bitmap,
                               UMShareListener uMShareListener) {
        // Same null guard as the `WEIXIN_CIRCLE` image share; it throws before anything is set.
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .withMedia(new UMImage(context, bitmap))
                .setCallback(uMShareListener)
                .share();
    }

    /**
     * qq空间分享：图片、链接
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param imageUrl
     * @param uMShareListener
     */
    public static void shareQzone(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                                  String imageUrl,
                                  UMShareListener uMShareListener) {
        // `QZONE` link share with a URL image or the launcher fallback.
        setShareInfo(shareAction, SHARE_MEDIA.QZONE, context, title, desc, targetUrl, imageUrl,
                     uMShareListener);

    }
    /**
     * qq空间分享：文本
     *
     * @param shareAction
     * @param uMShareListener
     */
    public static void shareQzoneText(ShareAction shareAction,String text, UMShareListener uMShareListener) {
        // `QZONE` text-only share.
        setQzoneShareInfoTect(shareAction, SHARE_MEDIA.QZONE, text, uMShareListener);
    }

    /**
     * `QZONE` link share with a bitmap that must not be null. Unlike `setShareInfo`, it passes
     * title and `desc` through as given, so empty values are not turned into a space.
     */
    public static void shareQzone(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                                  Bitmap bitmap,
                                  UMShareListener uMShareListener) {
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        shareAction.setPlatform(SHARE_MEDIA.QZONE)
                .withText(desc)
                .withTargetUrl(targetUrl)
                .withTitle(title)
                .withMedia(new UMImage(context, bitmap))
                .setCallback(uMShareListener)
                .share();
    }

    /**
     * `SINA` link share with a URL image or the launcher icon on white, through `setShareInfo`.
     */
    public static void shareSina(ShareAction shareAction, Context context, String title, String desc, String targetUrl,
                                 String imageUrl,
                                 UMShareListener uMShareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.SINA, context, title, desc, targetUrl, imageUrl,
                     uMShareListener);
    }

    /**
     * 分享：链接
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param targetUrl
     * @param uMShareListener
     */
    public static void shareSina(ShareAction shareAction, Context context, String title, String desc, String targetUrl,

                                 UMShareListener uMShareListener) {
        // `SINA` link share that always uses the launcher icon resource, through
        // `setShareSinaInfo`.
        setShareSinaInfo(shareAction, SHARE_MEDIA.SINA, context, title, desc, targetUrl,uMShareListener);
    }



    /**
     * 分享：图片
     *
     * @param shareAction
     * @param context
     * @param title
     * @param desc
     * @param bitmap
     * @param uMShareListener
     */
    public static void shareSina(ShareAction shareAction, Context context, String title, String desc, Bitmap bitmap,
                                 UMShareListener uMShareListener) {
        // A null bitmap throws first; title and text are passed as given, and no target link is
        // set for this `SINA` image share.
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        shareAction.setPlatform(SHARE_MEDIA.SINA)
                .withText(desc)
                .withTitle(title)
                .withMedia(new UMImage(context, bitmap))
                .setCallback(uMShareListener)
                .share();
    }

}
