/*
 * Builds a share screen for one goods item, combining editable text and chosen images. On create
 * it reads the item and share ids from the intent and requests the item's share copies. The reply
 * builds the list adapter, the item link (goodsUrl, later swapped for a short URL if that request
 * succeeds) and the picture lists. Images come from copying a share, the camera, crop, gallery or
 * the picture selection screen; uploaded ones add a server URL to selectUrl and a local path to
 * selectImgs. share() merges the link into the text and passes the text and selectUrl to
 * TuwenShareUtils.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.branebex.mall.adapter.TuwenShareAdapter;
import com.branebex.mall.bean.HotShareBean;
import com.branebex.mall.bean.ResponseBean;
import com.branebex.mall.bean.SharePictureInfoBean;
import com.branebex.mall.bean.ShortUrlBean;
import com.branebex.mall.bean.UploadImgBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.ShortUrlModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.BitmapUtils;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.PictureUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TuwenShareUtils;
import com.branebex.mall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TuWenShareActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener,View.OnClickListener{

    RecyclerView recyclerView;
    RelativeLayout rl_edit_text;
    TextView text_ok;
    TuwenShareAdapter tuwenShareAdapter = null;
    EditText edit_share_text_new;
    /**
     * Copy id of the share last copied through copyHotShare; passed to TuwenShareUtils on share
     * and stays null until a copy is picked.
     */
    String lastSelectCopyId = null;
    String goods_id = null;
    Dialog dialog;
    /**
     * Request codes for startActivityForResult; the crop code also receives the camera result from
     * formPicture, which sends it straight to upload.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 49;
    private final int MEDIA_IMAGE_REQUEST_CODE = 48;
    private final int MEDIA_CROP_REQUEST_CODE = 47;
    /**
     * Content URI written by the camera or crop app; the crop branch of onActivityResult reads the
     * image from here, not from the result intent.
     */
    private Uri imageFilePath;
    List<String> selectImgs = new ArrayList<String>();  //选择的图片url列表
    /**
     * Server URLs of the chosen images, kept index for index with selectImgs; deleteSelectImg
     * removes the same index from both.
     */
    List<String> selectUrl = new ArrayList<String>();
    /**
     * Only read here, as the flag passed to the picture selection screen.
     */
    private boolean isTwoDimensionalCodeShown = false;
    ShortUrlModel shortUrlModel;
    String goodsUrl ;
    /**
     * Every image of the item, uncapped, passed to the picture selection screen.
     */
    private ArrayList<SharePictureInfoBean> allPictureList = new ArrayList<SharePictureInfoBean>();
    /**
     * At most eight images of the item plus one trailing goods-link item of type "2".
     */
    private ArrayList<SharePictureInfoBean> pictureList = new ArrayList<SharePictureInfoBean>();
    private boolean isEditTextViewShown = false;
    String share_id ;
    String friend_url;
    String shareWay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_share);
        initView();
        initData();

    }

    private void initView(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(TuWenShareActivity.this));
        rl_edit_text = (RelativeLayout)findViewById(R.id.rl_edit_text);
        // Edit panel height comes from a base value of 300 scaled by the stored width scale rate.
        rl_edit_text.getLayoutParams().height = (int)(AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),300));
        text_ok = (TextView)findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);
        edit_share_text_new = (EditText)findViewById(R.id.edit_share_text_new);
        // toolbar comes from BaseAppCompatActivity; its navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads a share copy into the editor: its text becomes the share content, with goodsUrl
     * appended when the adapter's add-link switch is on, and its images replace the current
     * selection. An empty desc leaves the adapter content as it was. Both lists are cleared before
     * refilling so they stay aligned, for example two URLs in both.
     */
    public void copyHotShare(String desc, List<String> images, String copy_id){
        lastSelectCopyId = copy_id;
        edit_share_text_new.setText(desc);
        if (!TextUtils.isEmpty(desc)){
            if (tuwenShareAdapter.isAddGoodsUrl()) {
                tuwenShareAdapter.setShareContent(desc+goodsUrl);
            }else {
                tuwenShareAdapter.setShareContent(desc);
            }
        }
        selectUrl.clear();
        saveSelectUrl(images);
        selectImgs.clear();
        displayImg(images);

    }
    /**
     * Swaps the list for the text edit panel; the text_ok click swaps them back.
     */
    public void inputShareContent(){
        rl_edit_text.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    private void initData(){
        share_id = getIntent().getStringExtra("share_id");
        goods_id =getIntent().getStringExtra("goodsId");
        friend_url = getIntent().getStringExtra("friendUrl");
        shareWay = getIntent().getStringExtra("shareWay");
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // Query is goods_id, a limit of 4 and the access token; the reply arrives in onSuccess as
        // a HotShareBean.
        String url = new StringBuffer(ApiDefine.GET_SHARE_LIST).
                append("?goods_id="+goods_id).
                append("&limit=4").
                append("&access_token="+SPHelper.getAccess_token()).toString();
        gsonRequestHelper.sendGETRequest(url, HotShareBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }
    /**
     * Inserts an empty JPEG row into the external media store and has the camera write into it.
     * The result comes back under the crop code, so onActivityResult uploads imageFilePath without
     * cropping.
     */
    public void formPicture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //以下是取得拍照后图片 ,
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
        values.put(MediaStore.Images.Media.DESCRIPTION,"this is description");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageFilePath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageFilePath);
        startActivityForResult(intent, MEDIA_CROP_REQUEST_CODE);
    }

    /**
     * Adds or strips goodsUrl in the share content when the add-link switch changes; nothing
     * happens before setShareText has stored non-empty text. Turning the switch on appends the
     * link to textInfo itself, once; turning it off only strips it from what is sent to the
     * adapter, so textInfo keeps the link.
     */
    public void onSwitchAddUrlChange(boolean isChecked){
        if (!TextUtils.isEmpty(textInfo)) {
            if (isChecked) {
                if (!textInfo.contains(goodsUrl)) {
                    textInfo += goodsUrl;
                }
                tuwenShareAdapter.setShareContent(textInfo);
            } else {
                String content = textInfo.replace(goodsUrl,"");
                tuwenShareAdapter.setShareContent(content);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes with a slide-right animation; the event is still passed to
        // the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
        {
            finish();
            this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The picture selection screen's result is read in the else branch, when resultCode is not
        // RESULT_OK.
        if(resultCode==RESULT_OK){
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = null;
            if (data == null) {
                // Used when the result carries no intent; uri is read only by the 169 branch.
                uri = PictureUtil.getImageUri();
            } else {
                uri = data.getData();
            }
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                //上传图片
                String path = BitmapUtils.getRealFilePath(TuWenShareActivity.this,imageFilePath);
                uploadImgAndDisplay(path);
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {//对图片进行剪切
                if (data != null) {
                    // The gallery image is cropped in place: cropImageUri writes back to the same
                    // URI, which the crop branch then uploads.
                    imageFilePath = data.getData();
                    cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {//对拍的照片进行剪切
                cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
            } else if (requestCode == 169) {
                //上传图片
                String path = BitmapUtils.getRealFilePath(TuWenShareActivity.this,uri);
                uploadImgAndDisplay(path);
            } else if (requestCode == 170) {
                // 获取返回的数据
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap = PictureUtil.comp(bitmap);
                String photoName = PictureUtil.getCharacterAndNumber()+".png";
                File file = new File(PictureUtil.PHOTO_DIR, photoName);
                PictureUtil.saveMyBitmap(bitmap, file);
                String path = file.getAbsolutePath();
                uploadImgAndDisplay(path);
            }

        }else {
            if (requestCode == 101){
                if (data!= null){
                    // The selection screen returns picked image URLs under "pictureList"; they are
                    // appended to both lists, not replacing earlier picks.
                    ArrayList<String> imageUrl = (ArrayList<String>)data.getSerializableExtra("pictureList");
                    saveSelectUrl(imageUrl);
                    displayImg(imageUrl);
                }
            }
        }
    }
    private void showDialog(){
        if (dialog!=null){
            dialog.show();
        }
    }
    private void cancelDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }
    /**
     * Asks the system crop activity for a 1:1 crop scaled to outputX by outputY, here 100 by 100.
     * The JPEG goes back to the input URI, and return-data is false so the result holds no bitmap.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * The loading dialog cannot be cancelled by back or outside touches, so the key listener
     * catches the first back press, dismisses it through cancelDialog and consumes the event.
     */
    private Dialog createLoadingDialog(Context context){
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view,
                null);

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // 设置布局
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    cancelDialog();
                    return true;
                } else {
                    return false; //默认返回 false
                }

            }
        });
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bg);
        return loadingDialog;

    }

    /**
     * Creates the dialog once and reuses it for later uploads; passing false does nothing.
     */
    private void initDialog(boolean isShow){
        if (isShow){
            if (dialog == null){
                dialog = createLoadingDialog(this);
            }
            showDialog();
        }
    }
    /**
     * Appends " 121App/" and the app version code to the system http.agent value; the result is
     * the upload's User-Agent header.
     */
    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        String chatAgent = " 121App/" + ContentUtil.getVersionCode();
        return userAgent + chatAgent;
    }

    /**
     * Uploads a local image as multipart field "filedata" with the access token, under the loading
     * dialog. A missing file only shows a toast. On success, when success is true or ret is 0, the
     * server fileUrl goes to selectUrl and the local path to selectImgs, keeping the lists
     * aligned. Failure or other replies add nothing.
     */
    public void uploadImgAndDisplay(final String path){
        File file = new File(path);
        if (!file.exists()){
            Toast.makeText(this,"文件不存在，请修改文件路径",Toast.LENGTH_SHORT).show();
            return ;
        }
        initDialog(true);
        ToastUtils.showText(TuWenShareActivity.this,"正在上传图片中请稍后...");
        Map<String,String> params = new HashMap<String,String>();
        params.put("access_token", SPHelper.getAccess_token());
        OkHttpUtils.post().
                params(params).addHeader("User-Agent", getUserAgent()).
                params(params).addFile("filedata", file.getName(), file).
                url(ApiDefine.UPLOAD_COMMENT_IMG).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("uploadimg",e.getMessage());
                cancelDialog();
                ToastUtils.showText(TuWenShareActivity.this,"图片上传失败，请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("uploadimg",response);
                cancelDialog();
                UploadImgBean uploadImgBean= new Gson().fromJson(response, UploadImgBean.class);
                if (uploadImgBean.success ||uploadImgBean.ret == 0){
                    String fileUrl = uploadImgBean.data.fileUrl;
                    saveSelectUrl(fileUrl);
                    displayImg(path);
                }

            }
        });
    }

    /**
     * index must be valid in both lists, or remove throws IndexOutOfBoundsException.
     */
    public void deleteSelectImg(int index){
        selectUrl.remove(index);
        selectImgs.remove(index);
        tuwenShareAdapter.update(selectImgs);
    }

    public void saveSelectUrl(String fileUrl){
        selectUrl.add(fileUrl);
    }

    public void saveSelectUrl(List<String> fileUrl){
        selectUrl.addAll(fileUrl);
    }
    public void skipToAnotherSharePicture(){
        // Runs only after the share list has loaded; the result returns under request code 101.
        if (bean!=null) {
            Intent intent = new Intent(TuWenShareActivity.this, TuWenSharePictureSelectActivity.class);
            intent.putExtra("picture_list", allPictureList);
            // Sends the raw goods_url from the reply, not goodsUrl with the share parameters or
            // the short URL.
            intent.putExtra("goods_url", bean.data.goods_url);
            intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
            startActivityForResult(intent, 101);
        }
    }
    public void displayImg(String path){
        selectImgs.add(path);
        tuwenShareAdapter.update(selectImgs);
    }


    public void displayImg(List<String> paths){
        selectImgs.addAll(paths);
        tuwenShareAdapter.update(selectImgs);
    }
    /**
     * Sets, not reads, the adapter's share content.
     */
    public void getShareContent(String content){
        tuwenShareAdapter.setShareContent(content);
    }
    private String textInfo;
    /**
     * textInfo keeps this text for onSwitchAddUrlChange to add or strip goodsUrl.
     */
    public void setShareText(String text){
        tuwenShareAdapter.setContent(text);
        textInfo = text;

    }
    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }
    HotShareBean bean;
    @Override
    public void onSuccess(Object response) {
        if (response instanceof HotShareBean){
            bean = (HotShareBean) response;
            // Only ret 0 is handled; the adapter is built once from the copies of the first good
            // reply.
            if (bean.ret == 0){
                if (tuwenShareAdapter == null) {
                    tuwenShareAdapter = new TuwenShareAdapter(TuWenShareActivity.this, bean.data.copies);
                    recyclerView.setAdapter(tuwenShareAdapter);
                }
                /**如果分享是有出处的话，返回时发现是被点击的分享id*/
                if (!TextUtils.isEmpty(share_id)){
                    // With a share_id the parameter is joined by "&" or "?" as goods_url already
                    // has a query or not, and shareWay always follows with "&". Example: goods_url
                    // "g?id=5", share_id "7" and shareWay "2" give "g?id=5&share_id=7&shareWay=2".
                    // A shareWay of null or the text "null" is left out.
                    if (bean.data.goods_url.contains("?")) {
                        goodsUrl = new StringBuffer(bean.data.goods_url).append("&share_id=" + share_id).toString();
                    } else {
                        goodsUrl = new StringBuffer(bean.data.goods_url).append("?share_id=" + share_id).toString();
                    }
                    if (shareWay != null && !shareWay.equalsIgnoreCase("null")){
                        goodsUrl += "&shareWay="+shareWay;
                    }
                }else {
                    goodsUrl = bean.data.goods_url;
                    if (shareWay != null && !shareWay.equalsIgnoreCase("null")){
                        goodsUrl += (goodsUrl.contains("?") ? "&" : "?") + "shareWay="+shareWay;
                    }
                }
                //通过短网址接口获取短网址
                getShortUrl(goodsUrl);
                imagesOpt(bean.data.images, bean.data.goods_url);
            }
        }
    }
        /**
         * On a reply with ret 0 the short URL replaces goodsUrl; errors and other replies keep the
         * long URL.
         */
        private void getShortUrl(String url){
            if (shortUrlModel == null){
                shortUrlModel = new ShortUrlModel(this);
            }
            shortUrlModel.getShortUrl(url, new MessageResponeListener() {
                @Override
                public void onMessageRespone(String message,String request , Object responeObj) {
                    ResponseBean<ShortUrlBean> shortUrlBeanResponseBean = (ResponseBean<ShortUrlBean>) new GsonBuilder().create().fromJson(message,new TypeToken<ResponseBean<ShortUrlBean>>(){}.getType());
                    if (shortUrlBeanResponseBean !=null && shortUrlBeanResponseBean.ret == 0) {
                        goodsUrl = shortUrlBeanResponseBean.data.url;
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }

    /**
     * 获得Grid的份数
     * @param size
     * @return
     */
        private int getSpan(int size){
            // Rounds size/3 up: 7 gives span 2 with remainder 1, so 3; 6 gives 2.
            int remain = size % 3;
            int span = size /3;
            if(remain == 0){return span;}
            else {return span + 1;}

        }

    /**
     * With no image list, only the goods-link item of type "2" is added. Otherwise each image
     * becomes a type "1" item in allPictureList, pictureList takes the first eight, and the link
     * item is added last. Example: 11 images leave 11 in allPictureList and 9 in pictureList.
     */
    private void imagesOpt(List<String> images, String goodsUrl) {
            //如果这个宝贝图片只有零张，那么只有宝贝名称图片
        if (images == null){
            SharePictureInfoBean codeItem = new SharePictureInfoBean();
            codeItem.setType("2");
            codeItem.setUrl(goodsUrl);
            pictureList.add(codeItem);
            AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),200);
            return;
        }else{
            //防止出现图片太多的现象，控制为8个
            int imageSize = images.size();
            for (int i = 0; i<imageSize; i++){
                SharePictureInfoBean shareImageInfoBean = new SharePictureInfoBean();
                shareImageInfoBean.setIsSelected(false);
                shareImageInfoBean.setUrl(images.get(i));
                shareImageInfoBean.setType("1");
                allPictureList.add(shareImageInfoBean);
            }
            if (imageSize <= 8){
                pictureList.addAll(allPictureList);
                for (int i = 0;i<allPictureList.size();i++){
                    allPictureList.get(i).setIsSelected(false);
                }
            }else if (imageSize > 8){
                for (int i= 0;i<8;i++){
                    SharePictureInfoBean shareImageInfoBean = allPictureList.get(i);
                    shareImageInfoBean.setIsSelected(false);
                    pictureList.add(shareImageInfoBean);
                }
            }
        }

        SharePictureInfoBean codeItem = new SharePictureInfoBean();
        codeItem.setType("2");
        codeItem.setUrl(goodsUrl);
        pictureList.add(codeItem);

    }
    /**记录分享的次数*/
    public void addShareCount(String copy_id){
        // GET to the share count endpoint with copy_id and the access token; the reply is not read
        // here.
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(TuWenShareActivity.this);
        String url = new StringBuffer(ApiDefine.SET_SHARE_LIST).
                append("?copy_id="+copy_id).
                append("&access_token="+SPHelper.getAccess_token()).toString();
        gsonRequestHelper.sendGETRequest(url, Object.class, false, null);
    }

    /**
     * Empty content only shows a toast. If the content lacks goodsUrl and the switch is on, the
     * content is turned into plain text with Html.fromHtml and the link appended. TuwenShareUtils
     * then gets the full text and, separately, the text with goodsUrl removed.
     */
    public void share(int shareWay) {
        if (TextUtils.isEmpty(tuwenShareAdapter.getShareContent())) {
            ToastUtils.showText(TuWenShareActivity.this, "请输入分享内容");
        } else {
            if (!tuwenShareAdapter.getShareContent().contains(goodsUrl)){
                if (tuwenShareAdapter.isAddGoodsUrl()) {
                    tuwenShareAdapter.setShareContent(Html.fromHtml(tuwenShareAdapter.getShareContent()) + goodsUrl);
                }
            }
            TuwenShareUtils tuwenShareUtils = new TuwenShareUtils(TuWenShareActivity.this, goods_id, tuwenShareAdapter.getShareContent(), selectUrl, tuwenShareAdapter.getShareContent().replace(goodsUrl, ""), lastSelectCopyId, true);
            tuwenShareUtils.share(shareWay);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Leaves edit mode and shows the list again. With the add-URL switch on, goodsUrl is
            // appended to the plain-text form of non-empty content that does not hold it yet.
            case R.id.text_ok:
                isEditTextViewShown = false;
                recyclerView.setVisibility(View.VISIBLE);
                rl_edit_text.setVisibility(View.GONE);
                Utils.hideSoftKeyBoard(TuWenShareActivity.this, edit_share_text_new);
                String shareContent = tuwenShareAdapter.getShareContent();
                // The link is appended only when the switch is on, the content is non-empty and
                // the link is absent; otherwise the content is set back unchanged.
                if (tuwenShareAdapter.isAddGoodsUrl() && !TextUtils.isEmpty(shareContent) && !shareContent.contains(goodsUrl)) {
                    tuwenShareAdapter.setShareContent(Html.fromHtml(shareContent)+goodsUrl);
                }else{
                    tuwenShareAdapter.setShareContent(shareContent);
                }
                break;
        }
    }
}
