/*
 * Shows the signed-in user's profile and lets them change nickname, sex, phone, region, password
 * and avatar, and link QQ or WeChat accounts. Profile data comes from PersonalInfoActivityP, which
 * reports back through the PersonalInfoActivityV callbacks here; setPersonalInfo then fills the
 * labels and keeps the bean for later screens. Row taps in onClick either open sub-screens, whose
 * results come back through onActivityResult, or run dialogs in place. An avatar change is a
 * chain: permission check, camera or gallery, system crop, a multipart upload, and then saving the
 * returned attachment id as the avatar field. The isUploadIcon flag stops onResume from refetching
 * the profile once that chain has started, until the next row tap.
 */
package com.branebex.mall;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UpImgBean;
import com.branebex.mall.bean.UserInfoBaseBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.presenter.PersonalInfoActivityP;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.PictureUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.WxUtils;
import com.branebex.mall.view.PersonalInfoActivityV;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the click handler for the profile rows and as the view the presenter reports
 * into, and it holds the QQ SDK instance used for binding.
 */
public class PersonalInfoActivity extends BaseAppCompatActivity implements
        View.OnClickListener, PersonalInfoActivityV {
    private ImageView img_user_icon;
    private RelativeLayout rl_user_head;
    private RelativeLayout rl_user_name;
    private RelativeLayout rl_user_sex;
    private RelativeLayout rl_user_location;
    /**
     * MediaStore entry that the camera or the crop writes into. The crop-result branch of
     * onActivityResult decodes and queries this same Uri, so it must keep its value between the
     * launches.
     */
    private Uri imageFilePath;
    private RelativeLayout rl_user_phone;
    private RelativeLayout rl_user_other_binding;
    private RelativeLayout rl_user_modify_password;
    /**
     * Set true when the avatar dialog opens and reset by every row tap. While it is true, onResume
     * skips the profile refetch, so returning from the camera, gallery or crop screens does not
     * replace the avatar shown locally.
     */
    private boolean isUploadIcon = false;
    private RelativeLayout rl_user_address;


    private TextView text_user_sex;
    private TextView text_user_name;
    private TextView text_user_phone;
    /**
     * Comes from the launching intent's "userInfoBean" extra or from each successful profile
     * fetch, and is passed on to LocationActivity. It may be null until one of those arrives.
     */
    private UserInfoBaseBean userInfoBean;
    private PopupWindow popupWindow;
    private RelativeLayout rl_person_bg;
    private TextView text_binding_info;
    private LinearLayout layout_personal;
    private TextView text_user_position;

    /**
     * Request codes for the name and region screens. onActivityResult reaches them only when the
     * result code is not RESULT_OK.
     */
    public static final int MODIFY_NAME = 11;
    public static final int MODIFY_LOCATION = 12;

    /**
     * Index order matters: selectSex sends the index plus one as the sex code, so index 0 gives
     * code 1 and index 1 gives code 2, which matches the decoding in getSex.
     */
    String[] sexs = {"男", "女"};
    private PersonalInfoActivityP personalInfoActivityP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the QQ SDK instance once per activity instance. onQQClickLogin and getQQUserInfo
        // call it without a null check.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // The extra is optional. Without it, userInfoBean stays null until the profile fetch
        // started in onResume completes.
        if (getIntent().getSerializableExtra("userInfoBean")!=null){
            userInfoBean = (UserInfoBaseBean) getIntent().getSerializableExtra("userInfoBean");
        }
        // Must run before onResume, which uses the presenter and the text views that init creates.
        init();
        IncidentRecordUtils.recordIncidentNew(this,"1","21");
    }




    @Override
    protected void onResume() {
        super.onResume();
        // The first resume always fetches, because isUploadIcon starts false. After the avatar
        // dialog has been opened, returns from the camera, gallery and crop skip the fetch.
        if (!isUploadIcon){
            getUserBaseInfo();
        }
        // The binding label is rebuilt from stored flags on every resume, so a bind finished in
        // another screen shows up here.
        bindingOpt();
    }

    /**
     * Builds the binding label from the two stored flags. Both set gives the combined label, one
     * set names only that account, and neither set clears the text. The call is skipped when the
     * label view was not found.
     */
    private void bindingOpt(){
        boolean isWxBinded = SPHelper.getIsWxBinded();
        boolean isQqBinded = SPHelper.getIsQqBinded();
        if (text_binding_info!=null){
            if (isQqBinded && isWxBinded){
                text_binding_info.setText("已绑定QQ,微信");
            }else if (isQqBinded){
                text_binding_info.setText("已绑定QQ");
            }else if (isWxBinded){
                text_binding_info.setText("已绑定微信");
            }else if (isQqBinded==false && isWxBinded==false){
                text_binding_info.setText("");
            }
        }
    }


    /**
     * Order matters: the views are bound before the presenter is attached, because presenter
     * callbacks write into those views.
     */
    private void init(){
        setContentView(R.layout.view_personal_info);
        initPersonalInfoView();

        personalInfoActivityP = new PersonalInfoActivityP(this);
        personalInfoActivityP.attachView(this);
    }

    /**
     * Scales the six row icons to 50x50 and the avatar to 130x130 through UIResize, routes each
     * clickable row to this activity's onClick, and caches the labels that setPersonalInfo and the
     * result handlers update.
     */
    private void initPersonalInfoView() {
        //修改bgImageView大小适配
        ImageView bgImageView1 = (ImageView) findViewById(R.id.img_icon_nickname);
        ImageView bgImageView2 = (ImageView) findViewById(R.id.img_icon_sex);
        ImageView bgImageView3 = (ImageView) findViewById(R.id.img_icon_phone);
        ImageView bgImageView4 = (ImageView) findViewById(R.id.img_icon_password);
        ImageView bgImageView5 = (ImageView) findViewById(R.id.img_icon_location);
        ImageView bgImageView6 = (ImageView) findViewById(R.id.img_icon_third_opt);
        UIResize.setRelativeResizeUINew3(bgImageView1,50,50);
        UIResize.setRelativeResizeUINew3(bgImageView2,50,50);
        UIResize.setRelativeResizeUINew3(bgImageView3,50,50);
        UIResize.setRelativeResizeUINew3(bgImageView4,50,50);
        UIResize.setRelativeResizeUINew3(bgImageView5,50,50);
        UIResize.setRelativeResizeUINew3(bgImageView6,50,50);

        img_user_icon = (ImageView) findViewById(R.id.img_user_icon);
        UIResize.setRelativeResizeUINew3(img_user_icon,130,130);
        rl_user_head = (RelativeLayout) findViewById(R.id.rl_user_head);
        rl_user_name = (RelativeLayout) findViewById(R.id.rl_user_name);
        rl_user_sex = (RelativeLayout) findViewById(R.id.rl_user_sex);
        rl_user_location = (RelativeLayout) findViewById(R.id.rl_user_location);
        rl_user_phone = (RelativeLayout) findViewById(R.id.rl_user_phone);
        rl_user_other_binding = (RelativeLayout) findViewById(R.id.rl_user_other_binding);
        rl_user_modify_password = (RelativeLayout) findViewById(R.id.rl_user_modify_password);
        rl_user_address = (RelativeLayout) findViewById(R.id.rl_user_address);
        rl_person_bg = (RelativeLayout) findViewById(R.id.rl_person_bg);

        rl_user_head.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_user_sex.setOnClickListener(this);
        rl_user_location.setOnClickListener(this);
        rl_user_phone.setOnClickListener(this);
        rl_user_other_binding.setOnClickListener(this);
        rl_user_modify_password.setOnClickListener(this);
        rl_user_address.setOnClickListener(this);
        rl_user_location.setOnClickListener(this);

        text_user_sex = (TextView) findViewById(R.id.text_user_sex);
        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_user_phone = (TextView) findViewById(R.id.text_user_phone);
        text_binding_info = (TextView) findViewById(R.id.text_binding_info);
        text_user_position = (TextView) findViewById(R.id.text_user_position);

        layout_personal = (LinearLayout) findViewById(R.id.layout_personal);
    }

    /**
     * The profile comes back asynchronously through getProfileInfo(UserInfoBean), not as a return
     * value.
     */
    private void getUserBaseInfo() {
        personalInfoActivityP.getProfileInfo();
    }

    //设置个人信息
    private void setPersonalInfo(UserInfoBaseBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        bindingOpt();
        if (userInfoBean != null){
            text_user_name.setText(userInfoBean.getNickname());
            text_user_sex.setText(getSex(userInfoBean));
            text_user_phone.setText(userInfoBean.getMobile());
            text_user_position.setText(userInfoBean.getProvince()+"-"+userInfoBean.getCity());
            String icon_url = userInfoBean.getAvatar();
            if (!TextUtils.isEmpty(icon_url))
                ImageLoader.getInstance().displayImage(icon_url, img_user_icon);
        }
    }


    /**
     *获取用户性别
     */
    private String getSex(UserInfoBaseBean userInfoBean){
        String sex = userInfoBean.getSex();
        if (sex.equals("1")) {
            return "男";
        } else if (sex.equals("2")) {
            return "女";
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Every row tap clears the avatar flag so the next resume refetches the profile. The head
        // row then sets it again inside selectUserHeadIcon.
        isUploadIcon = false;
        switch (v.getId()){
            case R.id.rl_user_head:
                selectUserHeadIcon();
                IncidentRecordUtils.recordIncidentNew(this,"3","21.1.1");
                break;
            case R.id.rl_user_name:
                skipToModifyName();
                IncidentRecordUtils.recordIncidentNew(this,"2","21.2.1");
                break;
            case R.id.rl_user_sex:
                selectSex();
                IncidentRecordUtils.recordIncidentNew(this,"3","21.3.1");
                break;
            case R.id.rl_user_phone:
                skipToModifyPhoneNum();
                IncidentRecordUtils.recordIncidentNew(this,"2","21.4.1");
                break;
            case R.id.rl_user_other_binding:
                // The binding popup is anchored to the page's root layout rather than to the
                // tapped row.
                showSharePop(layout_personal);
                IncidentRecordUtils.recordIncidentNew(this,"3","21.7.1");
                break;
            case R.id.rl_user_modify_password:
                skipToModifyPassword();
                IncidentRecordUtils.recordIncidentNew(this,"2","21.5.1");
                break;
            case R.id.rl_user_address:
                skipToMyAddress();
                break;
            case R.id.rl_user_location:
                skipToLocation();
                IncidentRecordUtils.recordIncidentNew(this,"2","21.6.1");
                break;

        }
    }




    /**
     * Passes the current bean, which may be null, so the region screen can start from it. Its
     * result is handled under MODIFY_LOCATION in onActivityResult.
     */
    private void skipToLocation(){
        Intent intent = new Intent(this,LocationActivity.class);
        intent.putExtra("userInfoBean",userInfoBean);
        startActivityForResult(intent, MODIFY_LOCATION);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void skipToMyAddress() {
        // The address list is a web page whose URL is the API web base followed by "/address".
        startActivity(new Intent(this, AddressActivity.class).putExtra("url", ApiDefine.WEB_URL_BASE + "/address"));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     *更改姓名
     */
    private void skipToModifyName(){
        Intent intent = new Intent(this,PersonalModifyNameActivity.class);
        // The result comes back under MODIFY_NAME and carries the new name in the "username"
        // extra.
        startActivityForResult(intent, MODIFY_NAME);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     *选择性别
     */
    private void selectSex(){
        // The dialog lists sexs in order, so the tapped index is 0 or 1.
        new android.app.AlertDialog.Builder(this).setTitle("选择性别")
                .setItems(sexs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, tapping the second item gives which = 1, so the label is
                        // sexs[1] and the code sent is 2.
                        modifySex(sexs[which], which + 1);
                    }
                }).create().show();
    }

    /**
     *更改性别
     */
    private void modifySex(String sexName, int sexCode){
        // Sends the field name "sex" and the numeric code as a string. The label also goes to the
        // presenter, and modifySexResult later receives a label to show.
        personalInfoActivityP.modifySex("sex", sexCode + "", sexName);
    }

    /**
     *修改密码
     */
    private void skipToModifyPassword(){
        Intent intent = new Intent(this,ModifyPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     *修改手机号
     */
    private void skipToModifyPhoneNum(){
        Intent intent = new Intent(this, PersonalModifyPhoneNumActivity.class);
        // The "type" extra is "4" here, while doQQLogin opens the same screen with "2".
        intent.putExtra("type", "4");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     *修改头像
     * 提供拍照或者相册选择照片
     */
    private void selectUserHeadIcon(){
        // The flag is raised before any choice is made, so even a dismissed dialog suppresses the
        // next profile refetch.
        isUploadIcon = true;
        String[] items = new String[] { "相机", "相册" };
        new android.app.AlertDialog.Builder(this).setTitle("选择头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // On Android 6.0 and later each choice passes through a runtime
                            // permission check first; on older versions it goes straight to the
                            // capture or the pick.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断手机系统版本大于或等于6.0
                                initCameraPermission();
                            } else {
                                takeCamera();//相机
                            }
                        } else if (which == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断手机系统版本大于或等于6.0
                                initStoragePermission();
                            } else {
                                selectPhoto();//相册
                            }
                        }
                    }
                }).create().show();
    }

    //6.0初始化相机权限
    String[] camera_permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every check, and only its size is used to decide whether to ask.
     */
    List<String> mCameraPermissionList = new ArrayList<>();
    private final int mCameraRequestCode = 100;

    /**
     * If any permission is missing, the whole array is requested, not only the missing ones, and
     * the answer arrives in onRequestPermissionsResult under code 100. The camera opens directly
     * only when both are already granted.
     */
    private void initCameraPermission(){
        mCameraPermissionList.clear();//清空没有通过的权限
        for (int i = 0; i < camera_permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, camera_permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mCameraPermissionList.add(camera_permissions[i]);//添加未通过的权限
            }
        }
        if (mCameraPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, camera_permissions, mCameraRequestCode);
        } else {
            takeCamera();//相机
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCameraRequestCode == requestCode) {
            boolean hasPermissionDismiss = grantResults.length == 0;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                ToastUtils.showText(this,"请打开相机权限");
            } else {
                takeCamera();//相机
            }
        } else if (mStorageRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                ToastUtils.showText(this,"请打开存储权限");
            } else {
                selectPhoto();//相册
            }
        }
    }

    /**
     * Request codes for the avatar chain. Camera capture and gallery pick both lead to a crop
     * launched with MEDIA_CROP_REQUEST_CODE. The gallery launch itself happens inside PictureUtil,
     * and onActivityResult matches only the returned code.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 49;
    private final int MEDIA_IMAGE_REQUEST_CODE = 48;
    private final int MEDIA_CROP_REQUEST_CODE = 47;

    /**
     * 开启相机
     */
    private void takeCamera() {
        // Creates an empty MediaStore image row first and passes its Uri as EXTRA_OUTPUT, so the
        // camera writes the full-size photo there instead of returning a small thumbnail in the
        // result intent. The Uri stays in imageFilePath for the crop step.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
        values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        //将Uri设置为关联数据库的Uri
        imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);//保存位置与Uri关联
        startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);//跳转到系统相机
    }

    //6.0初始化存储权限
    String[] storage_permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> mStoragePermissionList = new ArrayList<>();
    private final int mStorageRequestCode = 101;

    /**
     * Works like initCameraPermission: it requests the whole array if anything is missing, and
     * otherwise goes straight to the gallery.
     */
    private void initStoragePermission(){
        mStoragePermissionList.clear();//清空没有通过的权限
        for (int i = 0; i < storage_permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, storage_permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mStoragePermissionList.add(storage_permissions[i]);//添加未通过的权限
            }
        }
        if (mStoragePermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, storage_permissions, mStorageRequestCode);
        } else {
            selectPhoto();//相册
        }
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // PictureUtil starts the pick, and the request code it comes back with decides which
        // branch of onActivityResult handles the result.
        PictureUtil.doPickPhotoFromGallery(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("nickname",text_user_name.getText().toString());
            setResult(2001,intent);
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = null;
            // When there is no result intent, the Uri comes from PictureUtil instead of from the
            // intent data.
            if (data == null) {
                uri = PictureUtil.getImageUri();
            } else {
                uri = data.getData();
            }
            // Last crop step: for both the camera and the gallery paths, the cropped image sits at
            // imageFilePath.
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                Bitmap bytmap = decodeUriAsBitmap(imageFilePath);
                if(bytmap!=null) {
                    img_user_icon.setImageBitmap(bytmap);
                }else {
                    // If the crop output cannot be decoded, the default store icon is shown and
                    // compressed in its place.
                    bytmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.my_store_default_icon);
                }
                img_user_icon.setImageBitmap(bytmap);
                Bitmap2Bytes(bytmap);
                String[] proj = {MediaStore.Images.Media.DATA};
                // Turns the MediaStore row back into a file path, because uploadImgAndDisplay
                // takes a path and checks that the file exists.
                Cursor actualimagecursor = managedQuery(imageFilePath, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor.getString(actual_image_column_index);
                uploadImgAndDisplay(img_path);
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    // The crop reads the picked photo and writes into a new MediaStore entry, so
                    // the photo itself stays as it was. The MEDIA_CROP_REQUEST_CODE branch then
                    // decodes and uploads from imageFilePath.
                    imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    //裁剪图片
                    cropImageUri(data.getData(), imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
                }

            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                //裁剪图片
                cropImageUri(imageFilePath, imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
            } else if (requestCode == 0x000000a9) {
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", true);
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 130);
                intent.putExtra("outputY", 130);
                intent.putExtra("return-data", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,PictureUtil.getImageCaiUri());
                startActivityForResult(intent, 0x000000aa);
            } else if (requestCode == 0x000000aa) {
                // Reads the bitmap from the "data" extra, shrinks it with PictureUtil.comp, saves
                // it as a PNG with a generated name under PictureUtil.PHOTO_DIR, shows it, and
                // uploads that saved file.
                Bitmap bitmap = PictureUtil.comp((Bitmap) data.getExtras().get("data"));
                String rname = PictureUtil.getCharacterAndNumber();
                File file = new File(PictureUtil.PHOTO_DIR, rname + ".png");
                PictureUtil.saveMyBitmap(bitmap, file);
                img_user_icon.setImageBitmap(bitmap);
                Bitmap2Bytes(bitmap);
                uploadImgAndDisplay(file.getPath());
            }
        } else if (requestCode == MODIFY_NAME) {
            // Only the label changes here; userInfoBean keeps the old nickname until the next
            // profile fetch.
            if (data != null){
                String username = data.getStringExtra("username");
                text_user_name.setText(username);
            }
        }else if (requestCode == MODIFY_LOCATION) {
            if (data != null){
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                // userInfoBean is null until it comes from the launching intent or from a
                // completed profile fetch.
                if (userInfoBean != null) {
                    // Keeps the cached bean in step, so a later skipToLocation starts from the
                    // newly chosen region.
                    userInfoBean.setProvince(province);
                    userInfoBean.setCity(city);
                }
                text_user_position.setText(province+"-"+city);
            }
        }
    }

    /**
     * Second step of an avatar change. The uploaded attachment id is stored as the "avatar"
     * profile field. Network errors show a failure toast, and only ret == 0 shows a success toast.
     */
    public void updateAvatarInfo(String id)  {
        // Sent as a form POST of access_token, field and value, with field set to "avatar" and
        // value set to the attachment id.
        Map<String,String> params = new HashMap<String, String>();
        params.put("access_token",SPHelper.getAccess_token());
        params.put("field","avatar");
        params.put("value",id);

        String myurl = ApiDefine.KRAPI_UPDATE_USER_PROFILE;

        OkHttpUtils
                .post()//
                .params(params)
                .url(myurl)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(PersonalInfoActivity.this,"图片上传失败，请检查您的网络").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("updateAvatarInfo"," updateAvatarInfo: "+response);
                        // Gson returns null for an empty body, so the bean is checked for null
                        // before ret is read.
                        BaseRetBean baseRetBean = new GsonBuilder()
                                .create().fromJson(response, BaseRetBean.class);
                        if (baseRetBean != null && baseRetBean.getRet() == 0){
                            ToastUtils.makeText(PersonalInfoActivity.this,"图片上传成功").show();
                        }
                    }
                });
    }

    /**
     * First step of the avatar upload. It posts the file as the multipart field "filedata"
     * together with the access token, and when ret is 0 it passes the returned attachment id to
     * updateAvatarInfo. If the path does not name an existing file, nothing is sent and a toast
     * asks for the path to be changed.
     */
    public void uploadImgAndDisplay(String path) {
        final File file = new File(path);
        Map<String,String> params = new HashMap<String, String>();

        if (file != null && file.exists())  {
            ToastUtils.makeText(this,"正在上传图片中请稍后...",Toast.LENGTH_SHORT).show();

            params.put("access_token",SPHelper.getAccess_token());
            String myurl = ApiDefine.KRAPI_ATTACHMENT_UPLOAD;
            OkHttpUtils
                    .post()//
                    .params(params)
                    .addFile("filedata", file.getName(), file)
                    .url(myurl)//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e,int id) {
                            LogUtils.d("uploadimg",e.getMessage());
                            ToastUtils.makeText(PersonalInfoActivity.this,"图片上传失败，请检查您的网络").show();
                        }

                        @Override
                        public void onResponse(String response,int id) {
                            LogUtils.e("uploadimg",response);
                            UpImgBean bean = new GsonBuilder().create().fromJson(response, UpImgBean.class);
                            // When ret is 0, getData() is expected to be present, because its id
                            // is read without a check.
                            if (bean != null && bean.getRet() == 0){
                                updateAvatarInfo(bean.getData().getId());
                            }
                        }
                    });
        }else {
            Toast.makeText(this,"文件不存在"+"，请修改文件路径",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends raw image bytes through the storage SDK's UploadManager with the given upload token
     * and a null key. The completion handler only prints the key, the response info and the JSON.
     */
    private void startUploadIcon(final String upToken, byte[] imageBytes) {
        UploadManager uploadManager = new UploadManager();

        uploadManager.put(imageBytes, null, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        System.out.println("response = " + response
                                + "info = " + info);
                    }
                }, null);
    }

    /**
     * Encodes the bitmap as PNG into memory. PNG is lossless, so the quality value 100 does not
     * change the output. The bitmap must be non-null.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Any failure, such as a missing entry or an out-of-memory error caught as Throwable, gives
     * null, and the crop branch then falls back to the default icon. The stream is closed on every
     * path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    /***
     * 调用系统裁剪
     * @param uri
     * @param output 裁剪结果的保存位置
     * @param outputX 输出宽度
     * @param outputY 输出高度
     * @param requestCode 请求值
     */
    private void cropImageUri(Uri uri, Uri output, int outputX,int outputY,int requestCode) {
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
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the binding sheet; a second tap while it is showing does nothing. The sheet's buttons
     * lead to cancelLogin, onQQClickLogin and onWeiXinClickLogin, which are public and take a
     * View, as a layout onClick attribute needs.
     */
    private void showSharePop(View v){
        if (popupWindow != null && popupWindow.isShowing()){
            return;
        }
        FrameLayout popview = (FrameLayout)getLayoutInflater().inflate(R.layout.view_person_other_binding_pop,null);
        popupWindow = new PopupWindow(popview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set because older Android versions need one before a focusable
        // popup can be dismissed by an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] loc = new int[2];
        //获取控件的Xy位置
        v.getLocationOnScreen(loc);
        // The y offset is the anchor's screen top negated, so an anchor whose top is at 200 pixels
        // gives -200.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT,0,-loc[1]);

        //设置popup界面
        LinearLayout layout_qq_login = (LinearLayout)popview.findViewById(R.id.layout_qq_login);
        LinearLayout layout_weixin_login = (LinearLayout)popview.findViewById(R.id.layout_weixin_login);
        LinearLayout layout_cancel_login = (LinearLayout)popview.findViewById(R.id.layout_cancel_login);

        // Rows are sized 640x96 and icons 52x52 in UIResize's units, all with zero margins.
        UIResize.setLinearResizeUINew3(layout_qq_login,640,96,0,0,0,0);
        UIResize.setLinearResizeUINew3(layout_weixin_login,640,96,0,0,0,0);
        UIResize.setLinearResizeUINew3(layout_cancel_login,640,96,0,0,0,0);

        ImageView imageView = (ImageView) popview.findViewById(R.id.img_qq_login);
        ImageView imageView1 = (ImageView) popview.findViewById(R.id.img_weixin_login);
        UIResize.setLinearResizeUINew3(imageView,52,52,0,0,0,0);
        UIResize.setLinearResizeUINew3(imageView1,52,52,0,0,0,0);
    }


    /**
     * Uses popupWindow directly, so it only works after showSharePop has created the popup.
     */
    public void cancelLogin(View view){
        IncidentRecordUtils.recordIncidentNew(this,"2","21.7.1.1");
        popupWindow.dismiss();
        rl_person_bg.setVisibility(View.GONE);
    }

    /**
     * When QQ is not yet bound and the SDK has no valid session, this starts a QQ login;
     * loginListener then leads to getQQUserInfo and a bind request. With a session that is still
     * valid, it only logs out. An account that is already bound shows a toast instead.
     */
    public void onQQClickLogin(View view){
        popupWindow.dismiss();
        IncidentRecordUtils.recordIncidentNew(this,"2","21.7.1.2");
        boolean isQqBinded = SPHelper.getIsQqBinded();
        if (!isQqBinded){
            if (!mTencent.isSessionValid()){
                //免登录不成功
                mTencent.login(this,"all", loginListener);
            }else {
                mTencent.logout(this);
            }
        }else {
            ToastUtils.makeText(this,"已绑定QQ账户").show();
        }

    }

    /**
     * The static IS_WX_SHARE flag is cleared before WxUtils starts the auth in BIND mode. The
     * bound flag is not set here; bindingOpt reads it again on the next resume.
     */
    public void onWeiXinClickLogin(View view){
        popupWindow.dismiss();
        IncidentRecordUtils.recordIncidentNew(this,"2","21.7.1.3");
        boolean isWxBinded = SPHelper.getIsWxBinded();
        ConfigManager.IS_WX_SHARE = false;
        if (!isWxBinded){
            WxUtils wx = new WxUtils(this);
            wx.doOauthVerify(WxUtils.BIND);
        }else {
            ToastUtils.makeText(this,"已绑定微信账户").show();
        }
    }

    @Override
    public void modifyNameResult(OtherLoginBean bean) {

    }

    /**
     * sexName is the label from sexs, and the event code is chosen by comparing it with sexs[0].
     */
    @Override
    public void modifySexResult(OtherLoginBean bean, String sexName){
        // The bean must be non-null. On success the label is updated locally without a refetch,
        // and the event code depends on which label was chosen. Any other ret shows the message
        // that ErrorCode maps from it.
        if (bean.getRet() == 0){
            text_user_sex.setText(sexName);
            if(sexs[0].equalsIgnoreCase(sexName)) {
                IncidentRecordUtils.recordIncidentNew(this,"2","21.3.1.1");
            }else {
                IncidentRecordUtils.recordIncidentNew(this,"2","21.3.1.2");
            }
            ToastUtils.makeText(this,"修改成功").show();
        }else {
            ToastUtils.makeText(this,ErrorCode.msg(bean.getRet())).show();
        }
    }

    @Override
    public void getProfileInfo(UserInfoBean userInfoBean) {
        //获取个人信息结果
        if (userInfoBean!=null){
            if (userInfoBean.getRet() == 0){
                UserInfoBaseBean userInfo = userInfoBean.getData();
                if (userInfo != null){
                    setPersonalInfo(userInfo);
                }
            }else {
                ToastUtils.makeText(this,ErrorCode.msg(userInfoBean.getRet())).show();
            }
        }
    }

    @Override
    public void bindThirdAccount(OtherLoginBean bean){
        // On success, QQ is marked as bound in preferences and the binding label is refreshed at
        // once, without waiting for the next resume.
        if (bean.getRet()==0){
            SPHelper.setIsQqBinded(true);
            bindingOpt();
            ToastUtils.makeText(this,"QQ绑定成功").show();
        }else {
            ToastUtils.makeText(this,ErrorCode.msg(bean.getRet())).show();
        }

    }

    @Override
    public void onError(String msg,String method) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view that init attached to the presenter.
        if (personalInfoActivityP!=null){
            personalInfoActivityP.detachView();
        }
    }


    /************************************QQ登录相关******************************/
    public Tencent mTencent;
    /**
     * Fetches the QQ profile with the token from the last login and sends its JSON text to the
     * server as a "qq" bind. Errors and cancel are ignored.
     */
    private void getQQUserInfo(){
        QQToken mQQToken = mTencent.getQQToken();
        UserInfo mInfo = new UserInfo(this, mQQToken);

        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(final Object value) {
                System.out.println("userinfo_valuse= "+value);
                // The SDK result is cast to JSONObject, and its full text becomes the bind
                // payload.
                JSONObject obj = (JSONObject)value;
                bind("qq",obj.toString());
            }
            @Override
            public void onError(UiError uiError) {

            }
            @Override
            public void onCancel() {

            }
        });
    }

    private void bind(String logintype,String data) {
        personalInfoActivityP.bindThirdAccount(logintype,data);
    }

    /**
     * Posts login_type, data and openid to the third-party login API. ret 0 stores the returned
     * access token; 40001 and 41003 both open the phone screen with the login_code and type "2";
     * any other ret shows the mapped message. Volley errors are ignored.
     */
    private void doQQLogin(String logintype,String data,String openid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", logintype);
        params.put("data", data);
        params.put("openid", openid);

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_OTHER_LOGIN, OtherLoginBean.class,
                params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof OtherLoginBean) {
                    OtherLoginBean qqLoginBean = (OtherLoginBean) obj;
                    int ret = qqLoginBean.getRet();
                    switch (ret){
                        case 0:
                            ToastUtils.makeText(PersonalInfoActivity.this,"QQ授权登录成功").show();
                            String access_token = qqLoginBean.getData().getAccess_token();
                            SPHelper.setAccess_token(access_token);
                            break;
                        case 40001:
                        case 41003:
                            ToastUtils.makeText(PersonalInfoActivity.this,"QQ授权登录未验证手机号").show();
                            Intent intent = new Intent(PersonalInfoActivity.this, PersonalModifyPhoneNumActivity.class);
                            intent.putExtra("login_code", qqLoginBean.getData().getLogin_code());
                            intent.putExtra("type", "2");
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        default:
                            ToastUtils.makeText(PersonalInfoActivity.this, ErrorCode.msg(qqLoginBean.getRet())).show();
                            break;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * After a successful QQ login, stores the openid and moves on to getQQUserInfo. A response
     * without an openid throws JSONException, which is printed and stops the chain.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                openid = values.getString("openid");
                getQQUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Written by loginListener from the QQ login response.
     */
    private String  openid;

    /**
     * Gives QQ callbacks a shared first check: a null response or an object with no keys shows a
     * failure toast, and any other response goes to doComplete, which loginListener overrides.
     * Errors and cancel are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.makeText(PersonalInfoActivity.this,"登录失败").show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.makeText(PersonalInfoActivity.this,"登录失败").show();
                return;
            }
            doComplete((JSONObject)response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Shows the given popup at the bottom of the scroll_person view, then sets its animation,
     * focus and outside-touch behaviour. The final update call applies those settings to the
     * window that is already showing.
     */
    public void show(View view,PopupWindow popupWindow, Context context) {

        popupWindow.showAtLocation(findViewById(R.id.scroll_person),
                Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
}
