/*
 * Lets the user review each product of one order. It loads the order named by the orderId extra,
 * builds one CommentGoodItem per product in goodComments, and hands the products to
 * CommentGoodsAdapter. Tapping an item's image slot records that item's index and offers the
 * camera or the gallery, checking runtime permissions on Android M and later. The chosen photo is
 * cropped to 100x100 into a MediaStore entry held in imageFilePath and then uploaded; the returned
 * id goes into that item's images and the adapter shows the file. On commit, the text and
 * anonymous flag are copied into goodComments and posted with the three ratings, and both server
 * replies arrive in onSuccess, told apart by their type.
 */
package com.branebex.mall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.branebex.mall.adapter.CommentGoodsAdapter;
import com.branebex.mall.bean.CommentGoodItem;
import com.branebex.mall.bean.CommentOrderRuquest;
import com.branebex.mall.bean.CommitCommentBean;
import com.branebex.mall.bean.OrderDetilBean;
import com.branebex.mall.bean.Product;
import com.branebex.mall.bean.UploadImgBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.CommentEvent;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.BitmapUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.PictureUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommentGoodsActivity extends BaseAppCompatActivity implements CommentGoodsAdapter.OnCommitCommentListener,
        GsonRequestHelper.OnResponseListener{
    RecyclerView comments_recyclerview;
    /**
     * Filled from the order detail reply in onSuccess; its order fixes the index of every item in
     * goodComments and the adapter.
     */
    List<Product> products;

    CommentGoodsAdapter commentGoodsAdapter;
    /**
     * One entry per product, at the same index as the adapter position; each entry's images list
     * collects the ids returned by the uploads.
     */
    List<CommentGoodItem> goodComments = new ArrayList<>();
    private final int MEDIA_CAMERA_REQUEST_CODE = 49;
    private final int MEDIA_IMAGE_REQUEST_CODE = 48;
    private final int MEDIA_CROP_REQUEST_CODE = 47;
    /**
     * Set when an item's image picker opens and read when an upload starts. Saved ids and
     * displayed images go to the index it held at that moment.
     */
    int clickItemPoaition = -1;
    /**
     * Created lazily by initDialog and reused for every later upload.
     */
    Dialog dialog;
    String[] camera_permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt on each check; only its size is read, to decide whether a request is needed.
     */
    List<String> mCameraPermissionList = new ArrayList<>();
    private final int mCameraRequestCode = 100;
    String[] storage_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    List<String> mStoragePermissionList = new ArrayList<>();
    private final int mStorageRequestCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        setContentView(R.layout.activity_comment_goods);
        comments_recyclerview = (RecyclerView) findViewById(R.id.comments_recyclerview);
        getOrderDetil(getOrderId());
        comments_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        comments_recyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    /**获取订单信息*/
    private void getOrderDetil(String orderId){
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // The URL is GET_ORDER_DETIL plus the order id plus the token query, so a missing orderId
        // extra is concatenated as the text "null". The reply is handled in onSuccess.
        gsonRequestHelper.sendGETRequest(ApiDefine.GET_ORDER_DETIL+orderId+"?access_token="+SPHelper.getAccess_token(),
                OrderDetilBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**返回键操作*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is acted on, not auto-repeats; finish is paired
        // with a slide-out animation, and super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode,event);
    }

    private String getOrderId(){
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        return orderId;
    }

    /**
     * Returns null when opening or decoding fails for any Throwable, including out-of-memory; the
     * stream is closed in finally on every path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null ;
        InputStream in = null;
        try
        {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch ( Throwable e)
        {
            e.printStackTrace() ;
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap ;
    }

    /**
     * The crop reads uri and writes its result to output, which is imageFilePath, so after
     * MEDIA_CROP_REQUEST_CODE the cropped image sits at imageFilePath.
     */
    private void cropImageUri(Uri uri, Uri output, int outputX, int outputY, int requestCode){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * The position is stored before the dialog appears, because the activity results that follow
     * carry no item index. Choice 0 leads to the camera and choice 1 to the gallery.
     */
    private void selectUserHeadIcon(int position){
        clickItemPoaition = position;
        final String[] items1 = {"相机", "相册"};
        new AlertDialog.Builder(this).setTitle("选择照片").setItems(items1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) // 相机
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initCameraPermission();
                    } else {
                        takeCamera();
                    }
                } else if (which == 1)   // 手机相册
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initStoragePermission();
                    } else {
                        selectPhoto();
                    }
                }
            }
        }).create().show();
    }
    /**
     * 相机权限
     * */
    private void initCameraPermission(){
        mCameraPermissionList.clear();
        for (int i = 0; i <camera_permissions.length; i ++){
            int result = ContextCompat.checkSelfPermission(this,camera_permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED){
                mCameraPermissionList.add(camera_permissions[i]);
            }
        }
        // If any permission is missing, the whole array is requested, not only the missing ones;
        // the answer returns to onRequestPermissionsResult under mCameraRequestCode.
        if (mCameraPermissionList.size()>0){
            ActivityCompat.requestPermissions(this,camera_permissions,mCameraRequestCode);
        }else {
            takeCamera();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCameraRequestCode == requestCode){
            boolean has_permission_dined = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i ++){
                // -1 is PackageManager.PERMISSION_DENIED. An empty grantResults, which the system
                // delivers when the request is interrupted, counts as a denial.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    has_permission_dined = true;
                }
            }
            if (has_permission_dined){
                ToastUtils.showText(this,"请打开相机权限");
            }else {
                takeCamera();
            }
        }else if (mStorageRequestCode == requestCode){
            boolean has_permission_dined = false;
            // Any single denied entry blocks the gallery and shows the storage permission toast;
            // otherwise the gallery opens.
            for (int i = 0; i < grantResults.length; i ++){
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    has_permission_dined = true;
                }
            }
            if (has_permission_dined){
                ToastUtils.showText(this,"请打开存储权限");
            }else {
                selectPhoto();
            }
        }
    }

    private void takeCamera(){
        Intent goCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues(3);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an empty MediaStore row and keeps its uri in imageFilePath; the camera writes
        // its photo there, and the MEDIA_CAMERA_REQUEST_CODE branch crops it.
        imageFilePath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        goCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
        startActivityForResult(goCamera, MEDIA_CAMERA_REQUEST_CODE);
    }

    private void initStoragePermission(){
        mStoragePermissionList.clear();
        for (int i = 0; i < storage_permissions.length; i ++){
            int result = ContextCompat.checkSelfPermission(this,storage_permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED){
                mStoragePermissionList.add(storage_permissions[i]);
            }
        }
        if (mStoragePermissionList.size() > 0){
            ActivityCompat.requestPermissions(this,storage_permissions,mStorageRequestCode);
        }else {
            selectPhoto();
        }
    }

    private void selectPhoto(){
        PictureUtil.doPickPhotoFromGallery(CommentGoodsActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so nothing is uploaded and
        // clickItemPoaition keeps its value.
        if(resultCode == Activity.RESULT_OK){
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            Uri uri;
            // This uri is read only by the request code 169 branch below.
            if (data == null){
                uri = PictureUtil.getImageUri();
            }else {
                uri = data.getData();
            }
            if (requestCode == MEDIA_CROP_REQUEST_CODE){
                // The cropped image is at imageFilePath, and BitmapUtils turns that content uri
                // into a file path because the upload needs a File.
                decodeUriAsBitmap(imageFilePath);
                uploadImgAndDisplay(BitmapUtils.getRealFilePath(this,imageFilePath));
            }else if (requestCode == MEDIA_IMAGE_REQUEST_CODE){  //照片
                // A gallery result without data does nothing.
                if (data != null) {
                    // The crop writes into a new MediaStore entry, so the picked photo stays as it was.
                    imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    cropImageUri(data.getData(),imageFilePath,100,100,MEDIA_CROP_REQUEST_CODE);
                }
            }else if (requestCode == MEDIA_CAMERA_REQUEST_CODE){  //相机
                // The camera photo is cropped in place: source and output are the same MediaStore
                // uri.
                cropImageUri(imageFilePath,imageFilePath,100,100,MEDIA_CROP_REQUEST_CODE);
            }else if (requestCode == 169) {
                intent1.setDataAndType(uri, "image/*");
                intent1.putExtra("crop", true);
                intent1.putExtra("aspectX", 1);// 裁剪框比例
                intent1.putExtra("aspectY", 1);
                intent1.putExtra("outputX", 130);// 输出图片大小
                intent1.putExtra("outputY", 130);
                intent1.putExtra("return-data", true);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                        PictureUtil.getImageCaiUri());
                startActivityForResult(intent1,
                        170);
            } else if (requestCode == 170) {
                // The cropped bitmap is read from the "data" extra, passed through
                // PictureUtil.comp, and saved as a PNG under PHOTO_DIR, which is created if it is
                // absent. The file is named by PictureUtil.getCharacterAndNumber and is then
                // uploaded.
                Bundle extras = data.getExtras();
                Bitmap bitmap = PictureUtil.comp((Bitmap) extras.get("data"));
                String str = PictureUtil.getCharacterAndNumber();// 图片名称
                if (!PictureUtil.PHOTO_DIR.exists()) {
                    PictureUtil.PHOTO_DIR.mkdirs();
                }
                File file = new File(PictureUtil.PHOTO_DIR, str + ".png");
                PictureUtil.saveMyBitmap(bitmap, file);

                uploadImgAndDisplay(file.getAbsolutePath());
            }
        }
    }

    /**上传评论图片并显示 filePath  评论图片路径*/
    public void uploadImgAndDisplay(final String filePath){
        final File file = new File(filePath);
        // A missing file stops here with a toast, before the loading dialog is shown.
        if (!file.exists()) {
            Toast.makeText(CommentGoodsActivity.this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        initDialog(true);
        // The index is copied now, so a later tap on another item cannot redirect the result of
        // this asynchronous upload.
        final int position = clickItemPoaition;
        ToastUtils.showText(CommentGoodsActivity.this,"正在上传图片中请稍后...");
        Map<String,String> map = new HashMap<>();
        map.put("access_token",SPHelper.getAccess_token());
        // Multipart POST to UPLOAD_COMMENT_IMG with the token as a form parameter and the image
        // under the field name "filedata".
        OkHttpUtils.post().params(map)
                .addFile("filedata",file.getName(),file)
                .url(ApiDefine.UPLOAD_COMMENT_IMG)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog is dismissed and a toast shown; no id is saved and no
                // image is displayed.
                LogUtils.d("uploadimg",e.getMessage());
                cancelDialog();
                ToastUtils.showText(CommentGoodsActivity.this,"图片上传失败，请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d("uploadimg",response);
                cancelDialog();
                // The id comes from the response JSON's data.id; the local file path, not a server
                // URL, is what the adapter displays.
                UploadImgBean uploadImgBean = new Gson().fromJson(response,UploadImgBean.class);
                saveImgId(position, uploadImgBean.data.id);
                displayImg(position, filePath);
            }
        });
    }

    /**保存上传的图片Id*/
    public void saveImgId(int position, long imgId){
        // Appends without checking for duplicates; position must be a valid index of goodComments,
        // or get throws IndexOutOfBoundsException.
        goodComments.get(position).images.add(imgId);
    }
    /**保存并显示图片*/
    public void displayImg(int position, String filePath){
        // The adapter keeps its own per-position image list, read at the viewer branch in
        // onSuccess.
        commentGoodsAdapter.addGoodImgAndShow(position,filePath);
    }
    /**提价评论
     * @param private_comment true 匿名评论
     * */
    @Override
    public void onCommitComment(boolean private_comment, int goods_rating, int shipments_rating, int logistics_rating,Map<Integer,String> commentText) {
        // The text for item i is looked up under the key i, which is autoboxed to Integer; an
        // index with no entry gets null content. Anonymous becomes 1, named becomes 0.
        for (int i = 0; i < goodComments.size();i++){
            CommentGoodItem commentGoodItem = goodComments.get(i);
            commentGoodItem.is_anonymous = private_comment?1:0;
            commentGoodItem.content = commentText.get(i);
        }
        CommentOrderRuquest commentOrderRuquest = new CommentOrderRuquest();
        commentOrderRuquest.order_id = getOrderId();
        commentOrderRuquest.goods_rating = goods_rating;
        commentOrderRuquest.logistics_rating = logistics_rating;
        commentOrderRuquest.shipments_rating = shipments_rating;
        commentOrderRuquest.comments = goodComments;
        //提交订单评论
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        Map<String,String> map = new HashMap<>();
        map.put("access_token",SPHelper.getAccess_token());
        map.put("order_id",commentOrderRuquest.order_id);
        map.put("goods_rating",String.valueOf(commentOrderRuquest.goods_rating));
        map.put("shipments_rating",String.valueOf(commentOrderRuquest.shipments_rating));
        map.put("logistics_rating",String.valueOf(commentOrderRuquest.logistics_rating));
        // The whole comments list is sent as one JSON string in a single form field, next to the
        // plain order id and ratings.
        map.put("comments",new Gson().toJson(commentOrderRuquest.comments));
        gsonRequestHelper.sendPOSTRequest(ApiDefine.COMMIT_ORDER_COMMENT, CommitCommentBean.class,map,
                true,null);
        // The reply arrives in onSuccess as a CommitCommentBean.
        gsonRequestHelper.setOnResponseListener(this);
    }
    /**
     * 初始化加载进度条
     * */
    private void initDialog(boolean needProgress) {
        // With false nothing happens; with true the dialog is created once and then shown.
        if (needProgress) {
            if (dialog == null) {
                dialog = createLoadingDialog(this);
            }
            showDialog();
        }
    }
    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
    private void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    private Dialog createLoadingDialog(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);// 得到加载view
        ProgressBar spaceshipImage = (ProgressBar) v.findViewById(R.id.progress_bg);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // The dialog can't be cancelled by touch or by the default back handling, so the key
        // listener below is the only way back dismisses it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外边无效
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back only dismisses the dialog; an upload in progress keeps running, and its
                // callbacks still save and show the image.
                if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
                    cancelDialog();
                    return true;
                }
                return false; // 默认返回 false
            }
        });
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;
    }
    /**
     * The MediaStore uri of the current capture or crop target, shared by takeCamera, the gallery
     * branch and the crop result.
     */
    private Uri imageFilePath;
    @Override
    public void onSuccess(Object response) {
        if (response instanceof OrderDetilBean){
            OrderDetilBean orderDetilBean = (OrderDetilBean) response;
            // A ret of 0 means success; any other value shows the server's message and leaves the
            // list empty.
            if (orderDetilBean.ret == 0){
                products = orderDetilBean.data.order.products;
                // One CommentGoodItem is added per product in the same order, so item i of
                // goodComments belongs to adapter position i.
                for (int i = 0; i < products.size();i++){
                    CommentGoodItem goodItem = new CommentGoodItem();
                    goodItem.goods_count = products.get(i).count;
                    goodItem.goods_id = products.get(i).id;
                    goodComments.add(goodItem);
                }
                commentGoodsAdapter = new CommentGoodsAdapter(this,products,getOrderId());
                comments_recyclerview.setAdapter(commentGoodsAdapter);
                commentGoodsAdapter.addSelectImgListener(new CommentGoodsAdapter.SelectImgListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // An item with fewer than 5 uploaded images opens the picker. At 5 the
                        // viewer opens instead, showing index 4, the fifth image: for example 4
                        // ids leads to the picker, 5 leads to the viewer.
                        if (goodComments.get(position).images.size() < 5){
                            selectUserHeadIcon(position);
                        }else {
                            Intent intent = new Intent(CommentGoodsActivity.this,ResizableImageViewActivity.class);
                            intent.putExtra("imageUrl",commentGoodsAdapter.goodsImgs.get(position).get(4));
                            startActivity(intent);
                        }
                    }
                });
                commentGoodsAdapter.setOnCommitCommetListener(this);
            }else {
                ToastUtils.showText(this,orderDetilBean.data.msg);
            }
        }else if (response instanceof CommitCommentBean){
            CommitCommentBean commitCommentBean = (CommitCommentBean) response;
            if (commitCommentBean.ret == 0){
                // On success this navigates to go_url, posts a CommentEvent for the order when the
                // orderId extra is non-empty, and closes the screen.
                UrlJumpUtils.urlJump(CommentGoodsActivity.this,commitCommentBean.data.go_url);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
                    EventBus.getDefault().post(new CommentEvent(true,getIntent().getStringExtra("orderId")));
                }
                finish();
            }else {
                ToastUtils.showText(this,commitCommentBean.data.msg);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Parses a decimal string such as "3" into 3; a null or non-numeric string throws
     * NumberFormatException.
     */
    public int getAdapterPosition(String position){
        return Integer.parseInt(position);
    }
}
