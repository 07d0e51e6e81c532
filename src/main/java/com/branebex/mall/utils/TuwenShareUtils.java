/*
 * Prepares a goods share made of text plus pictures. share() saves every picture to the gallery in
 * the background, copies the share text to the clipboard and shows a TuWenShareDialog for the
 * chosen target. When the dialog's share action fires, the listener sends one to three report
 * requests and then loads the pictures again. Each load ends in changeDownloadState, which counts
 * finished loads under a lock and, once the count reaches the list size, gathers the saved files
 * and dispatches on the share type. The timeline target (Circle) receives the files as stream
 * URIs. The other targets only open the installed app, where the copied text can be pasted.
 */
package com.branebex.mall.utils;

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
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branebex.mall.R;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.widget.TuWenShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：分享图文
 */
public class TuwenShareUtils {
    /**
     * Share target codes passed to share() and compared in shareClick; QQ and QQ_KONGJIAN both
     * lead to shareToQQ.
     */
    public static final int Winxin = 0;
    public static final int Circle = 1;
    public static final int QQ = 2;
    public static final int QQ_KONGJIAN = 3;
    public static final int Sina = 4;
    /**
     * Text put on the clipboard and sent as the "Kdescription" extra, while rawShareContent is
     * what upLoadShare posts to the server.
     */
    String shareContent;
    String rawShareContent;
    Activity activity;
    List<String> pictureList;
    /**
     * When non-empty, addShareCount sends it to the server; null or empty skips that request.
     */
    String copyId;
    String goods_id;
    boolean isUploadShareData = true;//表示是否上传分享的数据
    /**
     * Activity class targeted explicitly in sharePicsToWXFriendCircle, so the intent opens that
     * screen directly instead of a chooser.
     */
    public final static String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String SHARE_TO_QQ = "com.tencent.mobileqq.activity.SplashActivity";
    /**
     * Only stores references; pictureList must be non-null because share, downloadImages and
     * changeDownloadState iterate it or read its size.
     */
    public TuwenShareUtils(Activity activity,String goods_id,String shareContent,List<String> pictureList,
                           String rawShareContent,String copyId,boolean isUploadShareData){
        this.activity=activity;
        this.shareContent=shareContent;
        this.copyId=copyId;
        this.goods_id = goods_id;
        this.isUploadShareData=isUploadShareData;
        this.rawShareContent = rawShareContent;
        this.pictureList=pictureList;

    }
    /**
     * Posts the goods id, the text and the image URLs as one JSON array string, e.g.
     * ["a.jpg","b.jpg"]; the response is parsed as Object and no listener is given, so the result
     * is not used.
     */
    private void upLoadShare(String shareContent, List<String> images) {
        if (isUploadShareData){
            GsonRequestHelper requestHelper = new GsonRequestHelper(activity);
            Gson gson = new Gson();
            Map<String, String> params = new HashMap<String,String>();
            params.put("goods_id", goods_id);
            params.put("content", shareContent);
            params.put("images", gson.toJson(images));
            params.put("access_token", SPHelper.getAccess_token());
            requestHelper.sendPOSTRequest(ApiDefine.SET_SHARE_LIST, Object.class, params, false, null);
        }
    }

    /**
     * Sends a GET to the same endpoint as upLoadShare, with copy_id and access_token appended as
     * query parameters; the response is not handled.
     */
    public void addShareCount(){
        if (!TextUtils.isEmpty(copyId)){
            GsonRequestHelper requestHelper = new GsonRequestHelper(activity);
            String url = new StringBuffer(ApiDefine.SET_SHARE_LIST)
                    .append("?copy_id="+copyId)
                    .append("&access_token="+ SPHelper.getAccess_token())
                    .toString();
            requestHelper.sendGETRequest(url, Object.class, false,null);
        }
    }
    public void share(final int shareType){
        for (String picture  :pictureList){
            // Loads are asynchronous, so the clipboard and dialog steps below run without waiting
            // for these saves.
            downloadImg(picture); // 下载图片到手机相册

        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        //分享文字复制到剪贴板，标签为"content"
        ClipData clip = ClipData.newPlainText("content", shareContent);
        // The text is placed on the clipboard before the dialog opens, so it is ready to paste
        // once a target app is launched.
        clipboard.setPrimaryClip(clip);

        final TuWenShareDialog dialog=new TuWenShareDialog(activity, R.style.CustomDialog,shareType);
        //点击分享后执行动作
        dialog.setOnShareClickListener(new TuWenShareDialog.OnShareClickListener() {
            @Override
            public void onShareClick() {
                // The report requests are only sent here, without waiting for them; downloadImages
                // then makes sure the image files exist before dispatching.
                upLoadShare(rawShareContent, pictureList);
                updateShareUser();
                addShareCount();
                downloadImages(shareType);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 加载分享图片，并分享
     */
    private void downloadImages(int shareType) {
        ToastUtils.makeText(activity,"正在加载数据，请稍候！").show();
        // Resetting the counter and list first keeps a repeated share action from counting or
        // sending files from an earlier run.
        imageCount=0;
        imageFiles.clear();
        for (String picture : pictureList) {
            getShareImage(picture,shareType);
        }
        // With no pictures no load callback fires, so the dispatch happens here with an empty
        // list; for Circle that ends in the "图片不存在" toast after the install check.
        if (pictureList.isEmpty()) {
            shareClick(imageFiles,shareType);
        }
    }
    /**
     * Number of pictures whose load has finished in the current run; guarded by the lock in
     * changeDownloadState.
     */
    private int imageCount=0;
    private ArrayList<File> imageFiles=new ArrayList<>();
    /**
     * Example: with three pictures where the second fails, the third callback brings the count to
     * 3. Only names that exist on disk are added, so the share goes ahead with two files.
     */
    private void changeDownloadState(int shareType) {
        synchronized (this) {
            imageCount++;
            if (imageCount >= pictureList.size()) {
                for (int i = 0; i < pictureList.size(); i++) {
                    String picture = pictureList.get(i);
                    String file_name = ImageSaveUtil.getFileName(picture);
                    if (ImageSaveUtil.isFileExists(file_name)) {
                        // The path is rebuilt here from the file name, so it must match where
                        // ImageSaveUtil saves images for the share to find them.
                        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file_name + ".jpg";
                        File file = new File(path);
                        imageFiles.add(file);
                    }
                }
                System.out.println("file size:" + imageFiles.size());
                // If no file was found, the user gets an error toast and no app is launched.
                if (imageFiles.size() > 0) {
                    shareClick(imageFiles, shareType);
                } else {
                    ToastUtils.makeText(activity, "图片加载失败，请重试。").show();

                }
            }
        }
    }
    /**
     * 判断是否安装了某个应用
     * @param packageName
     * @return
     */
    private boolean isPkgInstalled(String packageName) {
        PackageInfo pi = null;
        try {
            // Succeeds only when the package is installed; NameNotFoundException leaves pi null,
            // so the method returns false.
            pi = activity.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * The file list is used only for Circle; a shareType matching none of the constants does
     * nothing.
     */
    public void shareClick(ArrayList<File> imageFile,int shareType){
        if(shareType==Circle){//发送到朋友圈
            shareToCircle(imageFile);
        }else if(shareType==Winxin){//发送到微信
            shareToWinxin();
        }else if(shareType==QQ){
            shareToQQ();
        }else if(shareType==QQ_KONGJIAN){
            shareToQQ();
        }else if(shareType==Sina){
            shareToSina();
        }
    }
    private void shareToSina() {
        String packageName="com.sina.weibo";
        ToastUtils.makeText(activity,"进入新浪微博").show();
        boolean isPkgInstalled = this.isPkgInstalled(packageName);
        if (isPkgInstalled == false) {
            ToastUtils.makeText(activity,"您还未安装新浪微博").show();
            return;
        }
        // Only the app's launch screen is opened; no text or image is attached to this intent.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        activity.startActivity(intent);
    }
    /**
     * 发送到微信
     */
    private void shareToWinxin() {
        String packageName="com.tencent.mm";
        ToastUtils.makeText(activity,"进入微信").show();
        boolean isPkgInstalled = this.isPkgInstalled(packageName);
        if (isPkgInstalled == false) {
            ToastUtils.makeText(activity,"您还未安装微信").show();
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        activity.startActivity(intent);
    }
    private void shareToQQ() {
        String packageName="com.tencent.mobileqq";
        ToastUtils.makeText(activity, "进入QQ").show();
        boolean isPkgInstalled = this.isPkgInstalled(packageName);
        if (isPkgInstalled == false) {
            ToastUtils.makeText(activity,"您还未安装QQ").show();
            return;

        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        activity.startActivity(intent);
    }

    /**
     * 发送图文分享到朋友圈
     *
     */
    private void shareToCircle(ArrayList<File> imageFile) {
        sharePicsToWXFriendCircle(activity,shareContent,imageFile);//发送图片到微信朋友圈
    }
    private void sharePicsToWXFriendCircle(Context context, String shareContent, ArrayList<File> List_of_pictures_paths){
        Intent intent;
        //先判断是否安装微信APP
        if (!isPkgInstalled("com.tencent.mm")){
            Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        // A file whose URI conversion throws is skipped silently, so imageUris can be shorter than
        // the file list.
        for (File file : List_of_pictures_paths) {
            try {
                Uri uri = null;
                if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = getImageContentUri(activity, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    imageUris.add(uri);
                }
            }catch (Exception e){
            }
        }
        if(imageUris.size() ==0){
            Toast.makeText(context,"图片不存在",Toast.LENGTH_SHORT).show();
            return;
        }
        intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", WX_SHARE_TO_TIME_LINE_UI);
        intent.setComponent(comp);
        intent.setType("image/*");
        //微信版本号低于1380时一次发送多张图片，否则只发送最后一张
        if(getVersionCode(activity,"com.tencent.mm") < 1380){
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }else{
            intent.setAction(Intent.ACTION_SEND);
            if(imageUris.size()>0){
                // Takes the last element, e.g. index 2 of three URIs.
                intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(imageUris.size()-1));
            }
        }
        intent.putExtra("Kdescription", shareContent);
        context.startActivity(intent);
    }
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        //媒体库中没有该图片时插入
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }
    /**
     * 获取Android 应用的versionCode
     * @param context
     * @param packageName
     * @return
     */
    private int getVersionCode(Context context, String packageName){
        int code = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if(pi != null){
                code = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * 获取分享图片
     */
    private File getShareImage(String imagePath,final int shareType){
        final String file_name = ImageSaveUtil.getFileName(imagePath);
        //判断需要下载的文件是否已存在？
        if (ImageSaveUtil.isFileExists(file_name)) {
            //存在，则返回
            changeDownloadState(shareType);
        } else {
            //不存在，则加载，并保存
            ImageLoader.getInstance().loadImage(imagePath, new ImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The save happens before counting, so the isFileExists check in
                    // changeDownloadState can see this file.
                    ImageSaveUtil.saveImageToGallery(activity,loadedImage,file_name);
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    changeDownloadState(shareType);
                }
            });

        }
        return null;
    }
    /**
     * 更新分享人员数量
     */
    private void updateShareUser() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(activity);
        Map<String, String> params = new HashMap<String,String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("goods_id", goods_id);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, params, false, null);
    }
    /**
     * 下载图片
     *
     * @param imagePath
     */
    private void downloadImg(String imagePath) {
        // Disk caching is on, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888;
        // failed or cancelled loads are ignored.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().loadImage(imagePath, null, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The name comes from the URI reported by the loader, using the same derivation as
                // getShareImage, so later existence checks match.
                String file_name = ImageSaveUtil.getFileName(imageUri);
                ImageSaveUtil.saveImageToGallery(activity, loadedImage,file_name);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }
}
