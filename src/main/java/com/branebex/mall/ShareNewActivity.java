/*
 * Builds a sharing screen for one goods item. On start it posts goods_id and the access token to
 * load copy texts, images and a goods URL, then fills a three-column picture grid and a text
 * preview. The user can edit the text, toggle appending the URL, and pick other texts or pictures
 * through two result activities (request codes 100 and 101). Shared fields tie these steps
 * together: pictureList, allPictureList, content, newContent, isEditSame and
 * isTwoDimensionalCodeShown; when that flag is set, the last entry of pictureList is taken as the
 * QR entry whose URL is encoded. share() saves images and the rendered QR panel in advance, copies
 * text to the clipboard and opens a dialog whose button reports the share, counts asynchronous
 * image loads in downloadImages and changeDownloadState, and finally sends the saved files in one
 * SEND_MULTIPLE intent to a fixed component of another app.
 */
package com.branebex.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.adapter.SharePitcureAdapter;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.ShareInfoBaseBean;
import com.branebex.mall.bean.ShareInfoBean;
import com.branebex.mall.bean.SharePictureInfoBean;
import com.branebex.mall.bean.ShareTextInfoBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.ImageSaveUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.wheel.SwitchButton;
import com.branebex.mall.widget.ShareWxDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareNewActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private SharePitcureAdapter adapter;
    /**
     * Optional id from the launching intent; when non-empty it is added to goodsUrl as a share_id
     * query parameter.
     */
    String share_id;
    private TextView text_ok;
    private TextView edit_share_text;
    private EditText edit_share_text_new;
    private RecyclerView share_picture_recyclerview;
    private ArrayList<SharePictureInfoBean> pictureList = new ArrayList<SharePictureInfoBean>();
    private SwitchButton switch_add_url;
    /**
     * Goods URL from the server, possibly with share_id added; it is appended to the preview text
     * while the switch is on and is the URL stored in the QR entry.
     */
    private String goodsUrl = "";
    private TextView text_select_share_picture;
    private TextView text_select_share_text;
    private RelativeLayout rl_two_dimensional;
    private RelativeLayout rl_edit_text;
    private ImageView img_business;
    private ImageView img_shop_logo;
    /**
     * Defaults apply only when the launching intent carries no extras; goodsId is also the
     * goods_id sent to the server and the file name of the saved QR snapshot.
     */
    private String goodsId = "83";
    private String goods_icon = "http://img3.3lian.com/2013/c2/64/d/65.jpg";
    /**
     * True while the full-screen editor replaces the scroll view; the back key and toolbar
     * navigation close the editor first instead of finishing.
     */
    private boolean isEditTextViewShown = false;
    /**
     * Id of the currently chosen copy, sent by updateShareText.
     */
    private String copy_id = "";
    /**
     * HTML source of the chosen copy; it is rendered with Html.fromHtml for display and copied to
     * the clipboard unrendered in share().
     */
    private String content = "";
    private String newContent = "";//编辑过的修改内容
    /**
     * True while the confirmed editor text equals the rendered content; it decides whether the
     * editor opens on content or on newContent, and whether updateShareText sends the edited text.
     */
    private boolean isEditSame = true;
    private ScrollView sc_share;
    private boolean isTwoDimensionalCodeShown = true; // 默认二维码是显示的
    /**
     * Scratch list of selected image URLs, rebuilt by allPictureListOpt on each picker result.
     */
    private List<String> selectPictureUrlList = new ArrayList<>();
    private ArrayList<ShareTextInfoBean> textList = new ArrayList<>();
    private ArrayList<SharePictureInfoBean> allPictureList = new ArrayList<>(); // 所有从服务器获取的图片
    /**
     * Number of settled image loads in the current downloadImages run; reset there and advanced
     * only under the lock in changeDownloadState.
     */
    private int imageCount = 0;
    /**
     * Files gathered for the share intent; cleared at the start of each downloadImages run.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    private String shareContext;

    /**
     * Activity class name inside the target package, used as the explicit component of the share
     * intent.
     */
    private final static String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"; //分享至微信朋友圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_new);

        // share_id is read separately, so it is kept even when the goods extras are absent.
        share_id = getIntent().getStringExtra("share_id");
        // When any extras exist, both fields take the extras' values, null for a missing key,
        // replacing the defaults.
        if (getIntent().getExtras() != null) {
            goods_icon = getIntent().getExtras().getString("goodsIcon");
            goodsId = getIntent().getExtras().getString("goodsId");
        }

        initViews();
    }

    private void initViews() {
        rl_two_dimensional = (RelativeLayout) findViewById(R.id.rl_two_dimensional);
        // Sizes the panel that holds the QR code; createViewBitmap later snapshots this panel, so
        // its laid-out size becomes the saved image size.
        UIResize.setRelativeResizeUINew3(rl_two_dimensional, 300, 300);

        img_business = (ImageView) findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img_business, 300, 300);

        img_shop_logo = (ImageView) findViewById(R.id.img_shop_logo);
        UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);
        // Loads the goods icon into the small logo inside the QR panel, showing the bundled logo
        // while loading and on error.
        Glide.with(this)
                .load(goods_icon)
                .placeholder(R.drawable.img_share_logo)
                .error(R.drawable.img_share_logo)
                .centerCrop()
                .into(img_shop_logo);

        // Mirrors onKeyDown: closes the editor if it is open, otherwise finishes with the
        // slide-out animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditTextViewShown) {
                    Utils.hideSoftKeyBoard(ShareNewActivity.this, edit_share_text_new);
                    sc_share.setVisibility(View.VISIBLE);
                    rl_edit_text.setVisibility(View.GONE);
                    isEditTextViewShown = false;
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }
            }
        });

        rl_edit_text = (RelativeLayout) findViewById(R.id.rl_edit_text);
        // Editor height is derived from 300 design units and the screen width scale rate.
        rl_edit_text.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 300);

        text_ok = (TextView) findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);


        edit_share_text_new = (EditText) findViewById(R.id.edit_share_text_new);

        sc_share = (ScrollView) findViewById(R.id.sc_share);
        switch_add_url = (SwitchButton) findViewById(R.id.switch_add_url);
        switch_add_url.setTintColor(getResources().getColor(R.color.background_red));
        // Starts checked, matching onSuccess, which appends goodsUrl to the first copy text
        // regardless of the switch.
        switch_add_url.setChecked(true);
        // On appends goodsUrl to the shown text; off removes every occurrence of it. Both keep
        // the shown plain text as it is.
        switch_add_url.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String shareText = edit_share_text.getText().toString();
                if (b) {
                    String content = shareText + goodsUrl;
                    edit_share_text.setText(content);
                } else {
                    String newshareText = shareText.replace(goodsUrl, "");
                    edit_share_text.setText(newshareText);
                }
            }
        });

        text_select_share_picture = (TextView) findViewById(R.id.text_select_share_picture);
        text_select_share_text = (TextView) findViewById(R.id.text_select_share_text);
        text_select_share_text.setOnClickListener(this);
        text_select_share_picture.setOnClickListener(this);

        edit_share_text = (TextView) findViewById(R.id.edit_share_text);
        edit_share_text.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 140);

        edit_share_text.setOnClickListener(this);

        share_picture_recyclerview = (RecyclerView) findViewById(R.id.share_picture_recyclerview);
        // The adapter must exist before getShareTextAndPicture is sent, because its success
        // callback calls adapter.notifyDataSetChanged.
        setPictureRecyclerView(share_picture_recyclerview, pictureList);


        // Asynchronous; the preview and the grid stay empty until the response arrives, which is
        // why share() refuses an empty pictureList while the QR flag is set.
        getShareTextAndPicture(goodsId);
    }


    /**
     * Fills pictureList with eight type "1" entries and one type "2" entry, then sizes the grid:
     * nine items give getSpan(9) = 3 rows, each itemHeight plus 8 pixels tall.
     */
    private void addPictureData() {
        for (int i = 0; i < 8; i++) {
            SharePictureInfoBean item = new SharePictureInfoBean();
            item.setType("1");
            item.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
            pictureList.add(item);
        }

        SharePictureInfoBean item = new SharePictureInfoBean();
        item.setType("2");
        item.setUrl("www.baidu.com");
        pictureList.add(item);

        int itemHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 135);
        int hang = getSpan(pictureList.size());
        share_picture_recyclerview.getLayoutParams().height = hang * (itemHeight + 8);
    }

    /**
     * Creates the three-column grid and an adapter built from the given list and the goods icon.
     */
    private void setPictureRecyclerView(RecyclerView view, List<SharePictureInfoBean> list) {
        view.setHasFixedSize(true);
        //增加3列布局
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        view.setLayoutManager(layoutManager);
        view.setItemAnimator(new DefaultItemAnimator());
        adapter = new SharePitcureAdapter(this, list, goods_icon);
        view.setAdapter(adapter);
    }

    /**
     * Rounds allCount / 3 up to a row count: 9 gives 3; 10 gives 3 with remainder 1, so 4; 0 gives
     * 0.
     */
    private int getSpan(int allCount) {
        int remainder = allCount % 3;
        int span = allCount / 3;
        return (remainder == 0) ? span : ++span;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key acts; the event is passed to super unless it closed
        // the editor.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isEditTextViewShown) {
                isEditTextViewShown = false;
                sc_share.setVisibility(View.VISIBLE);
                rl_edit_text.setVisibility(View.GONE);
                Utils.hideSoftKeyBoard(ShareNewActivity.this, edit_share_text_new);
                return true;
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the editor over the scroll view, focuses it and raises the soft keyboard.
            case R.id.edit_share_text:
                isEditTextViewShown = true;
                sc_share.setVisibility(View.GONE);
                rl_edit_text.setVisibility(View.VISIBLE);
                edit_share_text_new.setFocusableInTouchMode(true);
                edit_share_text_new.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_share_text_new, InputMethodManager.SHOW_IMPLICIT);
                // An unchanged copy opens as rendered HTML with the cursor placed at its end.
                if (isEditSame) {
                    edit_share_text_new.setText(Html.fromHtml(content));
                    edit_share_text_new.setSelection(Html.fromHtml(content).length());
                } else {// 重复编辑之后都展示上一次编辑过的内容
                    edit_share_text_new.setText(newContent);
                    edit_share_text_new.setSelection(newContent.length());
                }
                break;
            case R.id.text_ok:
                // Closes the editor and writes the typed plain text, not the HTML content, into
                // the preview.
                isEditTextViewShown = false;
                sc_share.setVisibility(View.VISIBLE);
                rl_edit_text.setVisibility(View.GONE);
                Utils.hideSoftKeyBoard(ShareNewActivity.this, edit_share_text_new);
                String newEditContent = edit_share_text_new.getText().toString();
                // Text typed back to exactly the rendered content counts as unedited; newContent
                // then keeps the last differing edit.
                if (newEditContent.equals(Html.fromHtml(content).toString())) {
                    isEditSame = true;
                } else {
                    isEditSame = false;
                    newContent = newEditContent;
                }
                if (switch_add_url.isChecked()) {
                    // Concatenating with goodsUrl gives a plain String.
                    edit_share_text.setText(newEditContent + goodsUrl);
                } else {
                    edit_share_text.setText(newEditContent);
                }
                break;
            case R.id.text_select_share_text:
                skipToAnotherShareText();
                break;
            case R.id.text_select_share_picture:
                skipToAnotherSharePicture();
                break;
        }
    }


    // 选择文案
    public void skipToAnotherShareText() {
        // Passes the full copy list; the chosen text returns through onActivityResult with request
        // code 100.
        Intent intent = new Intent(this, ShareTextSelectActivity.class);
        intent.putExtra("text_list", textList);
        startActivityForResult(intent, 100);
    }

    // 选择图片
    public void skipToAnotherSharePicture() {
        // Passes every server image with its isSelected flag, the goods URL and the current QR
        // flag; the selection returns with request code 101.
        Intent intent = new Intent(this, SharePictureSelectActivity.class);
        intent.putExtra("picture_list", allPictureList);
        intent.putExtra("goods_url", goodsUrl);
        intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves the current text and pictures unchanged.
        if (requestCode == 100) {
            if (data != null) {
                String textCont = data.getStringExtra("text_info");
                // A newly picked copy discards any earlier edit: isEditSame returns to true and
                // newContent to empty, so share() will not call updateShareText for it.
                content = textCont;
                isEditSame = true;
                newContent = "";
                copy_id = data.getStringExtra("copy_id");
                if (switch_add_url.isChecked()) {
                    // Html.fromHtml returns a Spanned, but concatenating it with goodsUrl yields a
                    // plain String, so styling is kept only in the branch without the URL.
                    edit_share_text.setText(Html.fromHtml(content) + goodsUrl);
                } else {
                    edit_share_text.setText(Html.fromHtml(content));
                }
            }
        } else if (requestCode == 101) {
            if (data != null) {
                // A missing flag defaults to true, keeping the convention that the last entry is
                // the QR entry.
                isTwoDimensionalCodeShown = data.getBooleanExtra("isTwoDimensionalCodeShown", true);
                ArrayList<SharePictureInfoBean> selectArrayPictureBean = (ArrayList<SharePictureInfoBean>) data.getSerializableExtra("pictureList");
                pictureList.clear();
                // The picker's list replaces pictureList entirely; with the QR flag set, share and
                // downloadImages treat its last entry as the QR entry.
                pictureList.addAll(selectArrayPictureBean);
                adapter.notifyDataSetChanged();//刷新图片
                // Copies the new selection back into allPictureList so the picker opens with it
                // next time.
                allPictureListOpt(selectArrayPictureBean);
            }
        }
    }

    /*基于{选择图片}页面传过来的包含默认选择信息的图片，给allPictureList 全量图片数据设置是否进行选中的状态值*/
    private void allPictureListOpt(ArrayList<SharePictureInfoBean> pictureList) {
        // Example: returned entries A, B and QR with the flag set give selected URLs A and B, so
        // only beans in allPictureList with URL A or B end up selected, and every other bean stays
        // false from the reset; matching is by URL string, so duplicate URLs are all marked.
        selectPictureUrlList.clear();
        for (SharePictureInfoBean item : allPictureList) {//默认都设为没有选中状态
            item.setIsSelected(false);
        }
        if (isTwoDimensionalCodeShown) {
            // size() - 1 skips the last entry; an empty list gives -1 and the loop does not run.
            for (int i = 0; i < pictureList.size() - 1; i++) {//这个里面最后一张图片默认是二维码，故除去
                String bigUrl = pictureList.get(i).getUrl();
                selectPictureUrlList.add(bigUrl);
            }
        } else {
            for (int i = 0; i < pictureList.size(); i++) {
                String bigUrl = pictureList.get(i).getUrl();
                selectPictureUrlList.add(bigUrl);
            }
        }

        // Each bean is compared against the selected URLs until the first match, where break stops
        // the inner scan.
        for (SharePictureInfoBean 大图数据 : allPictureList) {
            String url = 大图数据.getUrl();
            for (String 大图选中状态url : selectPictureUrlList) {
                if (url.equals(大图选中状态url)) {
                    大图数据.setIsSelected(true);
                    break;
                }
            }
        }
    }


    /**
     * Runs once per screen, from initViews; onError does nothing, so a failed request leaves the
     * screen in its empty state.
     */
    private void getShareTextAndPicture(final String goodsId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("access_token", SPHelper.getAccess_token());

        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_TEXT_PICTURE, ShareInfoBaseBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object response) {
                ShareInfoBaseBean result = (ShareInfoBaseBean) response;
                if (result == null) {
                    return;
                }
                String ret = result.getRet();
                // Only ret "0" is handled; any other code leaves the screen as it was.
                if (ret.equals("0")) {
                    ShareInfoBean data = result.getData();

                    // Example: a goods URL item?id=5 with share_id 7 becomes item?id=5&share_id=7,
                    // while item/5 becomes item/5?share_id=7.
                    if (!TextUtils.isEmpty(share_id)) {
                        if (data.getGoodsUrl().contains("?")) {
                            goodsUrl = data.getGoodsUrl() + "&share_id=" + share_id;
                        } else {
                            goodsUrl = data.getGoodsUrl() + "?share_id=" + share_id;
                        }
                    } else {
                        goodsUrl = data.getGoodsUrl();
                    }

                    // Copies are appended to textList for the text picker.
                    textList.addAll(data.getCopies());
                    // Must run after goodsUrl is final, because imagesOpt stores it as the URL of
                    // the QR entry.
                    imagesOpt(data.getImages(), goodsUrl);

                    adapter.notifyDataSetChanged();//刷新图片

                    // The first copy becomes the default: its id is kept even when its content is
                    // empty, but the preview and content change only for non-empty text, shown
                    // rendered with goodsUrl appended.
                    if (textList.size() > 0) {
                        copy_id = textList.get(0).getId();
                        if (!TextUtils.isEmpty(textList.get(0).getContent())) {
                            edit_share_text.setText(Html.fromHtml(textList.get(0).getContent()) + goodsUrl);
                            content = textList.get(0).getContent();
                        }
                    }
                }
            }
        });
    }

    /**
     * Example: 12 returned URLs all go into allPictureList; the first 8 are marked selected and
     * shown, the other 4 stay unselected for the picker, and the QR entry makes 9 grid items, so
     * getSpan gives 3 rows; the shown beans are the same objects as in allPictureList, so their
     * isSelected flags are shared.
     */
    private void imagesOpt(List<String> imageList, String goodsUrl) {
        // Without an image list the grid holds only the QR entry, giving one row.
        if (imageList == null) {
            SharePictureInfoBean item = new SharePictureInfoBean();
            item.setType("2");
            item.setUrl(goodsUrl);
            pictureList.add(item);

            int itemHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);
            int hang = getSpan(pictureList.size());
            share_picture_recyclerview.getLayoutParams().height = hang * (itemHeight + 8);
            return;
        }

        int imageListSize = imageList.size();
        for (int i = 0; i < imageListSize; i++) {
            SharePictureInfoBean item = new SharePictureInfoBean();
            item.setIsSelected(false);
            item.setUrl(imageList.get(i));
            item.setType("1");
            allPictureList.add(item);//准备所有的大图信息
        }
        if (imageListSize <= 8) { // 如果接口返回的大图数量 <= 8，则直接将所有大图显示，默认选中
            // addAll adds the same bean references, so marking allPictureList afterwards also
            // marks the shown beans.
            pictureList.addAll(allPictureList);
            for (int i = 0; i < allPictureList.size(); i++) {
                allPictureList.get(i).setIsSelected(true);
            }
        } else { // 如果接口返回的大图数量 > 8，则只显示前8个大图，并默认选中
            for (int i = 0; i < 8; i++) {
                SharePictureInfoBean bigPic = allPictureList.get(i);
                bigPic.setIsSelected(true);
                pictureList.add(bigPic);
            }
        }
        // The QR entry is added last; share, downloadImages, changeDownloadState and
        // allPictureListOpt rely on that position when the QR flag is set.
        SharePictureInfoBean item = new SharePictureInfoBean();
        item.setType("2");
        item.setUrl(goodsUrl);
        pictureList.add(item);

        // Row height uses 200 design units here, against 135 in addPictureData, plus 8 pixels per
        // row.
        int itemHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);
        int hang = getSpan(pictureList.size());
        share_picture_recyclerview.getLayoutParams().height = hang * (itemHeight + 8);
    }

    public void share(View view) {
        // With the QR flag set, an empty pictureList means the server response has not arrived
        // yet, so sharing waits.
        if (isTwoDimensionalCodeShown && pictureList.isEmpty()) {
            ToastUtils.makeText(this, "正在加载数据，请稍候！").show();
            return;
        }

        // updateShareText is sent only after an edit was confirmed at least once; if the text was
        // later edited back to the original, newContent is non-empty but isEditSame is true, so
        // the request carries no content or user_id.
        if (!TextUtils.isEmpty(newContent)) {
            updateShareText(goodsId, copy_id, newContent);
        }

        // These loads save each picture to the gallery in advance; they run asynchronously, so
        // downloadImages loads them again or finds the saved files before sharing.
        if (isTwoDimensionalCodeShown) {
            for (int i = 0; i < pictureList.size() - 1; i++) {
                String imageUrl = pictureList.get(i).getUrl();
                downloadImg(imageUrl);
            }

            // Encodes the last entry's URL as a 300 by 300 QR bitmap, puts it into the panel, and
            // snapshots the whole panel, logo included, saving it under the goodsId name.
            Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(pictureList.get(pictureList.size() - 1).getUrl(), 300, 300);
            img_business.setImageBitmap(bitmap);
            Bitmap twoDimensionalCodeBitmap = createViewBitmap(rl_two_dimensional);
            ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, twoDimensionalCodeBitmap, goodsId);
        } else {
            for (int i = 0; i < pictureList.size(); i++) {
                String imageUrl = pictureList.get(i).getUrl();
                downloadImg(imageUrl);
            }
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the content string of the selected copy, not the edited text and not the preview
        // with goodsUrl.
        ClipData clipData = ClipData.newPlainText("content", content);
        cmb.setPrimaryClip(clipData);

        final ShareWxDialog dialog = new ShareWxDialog(ShareNewActivity.this, R.style.CustomDialog);
        dialog.setOnShareClickListener(new ShareWxDialog.OnShareClickListener() {
            @Override
            public void onShareClick() {
                // Reports the share to the server, then gathers images and sends the intent once
                // all loads have settled.
                updateShareUser();
                downloadImages(WX_SHARE_TO_TIME_LINE_UI);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, shifted by its scroll offset
     * so the visible part lands at the origin; the view must already be laid out, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap createViewBitmap(View v) {
        if (v == null)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Both the response and the error are ignored; the call only informs the server of the copy
     * used.
     */
    private void updateShareText(String goodsId, String copyId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("copy_id", copyId);
        if (!isEditSame) {
            params.put("content", content);
            params.put("user_id", SPHelper.getUid());
        }

        params.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_SHARE_TEXT, BaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Loads by URL with disk caching and RGB_565, two bytes per pixel instead of four, and on
     * success saves the bitmap to the gallery under the name from ImageSaveUtil.getFileName;
     * failure and cancellation do nothing.
     */
    private void downloadImg(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().loadImage(url, null, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                String fileName = ImageSaveUtil.getFileName(s);
                ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, bitmap, fileName);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * Resets the counter and the file list before starting loads, so each tap starts a fresh
     * count; with the QR flag set, only entries before the last are loaded, and if the QR entry is
     * the only one, the share goes out at once with just the QR snapshot.
     */
    private void downloadImages(final String shareType) {
        ToastUtils.makeText(this, "正在加载数据，请稍候！").show();

        imageCount = 0;
        imageFiles.clear();
        if (isTwoDimensionalCodeShown) {
            if (pictureList.size() > 1) {
                for (int i = 0; i < pictureList.size() - 1; i++) {
                    String url = pictureList.get(i).getUrl();
                    getShareImage(url, shareType);
                }
            } else {
                shareClick(shareType);
            }
        } else {
            // Without the QR flag every entry is a picture, and each one is loaded.
            for (SharePictureInfoBean item : pictureList) {
                getShareImage(item.getUrl(), shareType);
            }
        }
    }

    /**
     * Each call leads to one changeDownloadState call: immediately when the file already exists,
     * otherwise from the loader's failure, completion or cancellation callback; the started
     * callback does not count, and the method returns null on every path.
     */
    private File getShareImage(final String url, final String shareType) {
        final String fileName = ImageSaveUtil.getFileName(url);
        if (ImageSaveUtil.isFileExists(fileName)) {
            changeDownloadState(shareType);
        } else {
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, bitmap, fileName);
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    changeDownloadState(shareType);
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }
            });
        }
        return null;
    }

    /**
     * Counts settled loads under the activity lock; once the count reaches the expected number
     * (pictureList size minus the QR entry, or the full size), it collects the pictures present on
     * disk and shares them. Example: 9 entries with the QR flag expect 8 settles, and if 2 of them
     * failed, the 6 saved files are sent plus the QR snapshot; if none exist, a retry toast
     * appears instead.
     */
    private void changeDownloadState(String shareType) {
        synchronized (this) {
            imageCount++;
            if (isTwoDimensionalCodeShown) {
                if (imageCount >= pictureList.size() - 1) {
                    for (int i = 0; i < pictureList.size() - 1; i++) {
                        String imageUrl = pictureList.get(i).getUrl();
                        String fileName = ImageSaveUtil.getFileName(imageUrl);
                        if (ImageSaveUtil.isFileExists(fileName)) {
                            // Files are located as external storage /DCIM/Camera/ plus name plus
                            // .jpg, using the same name as the isFileExists check.
                            String filePathName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg";
                            File file = new File(filePathName);
                            imageFiles.add(file);
                        }
                    }
                    System.out.println("file size:" + imageFiles.size());
                    if (imageFiles.size() > 0) {
                        shareClick(imageFiles, shareType);
                    } else {
                        ToastUtils.makeText(ShareNewActivity.this, "图片加载失败，请重试。").show();
                    }
                }
            } else {
                if (imageCount >= pictureList.size()) { // 所有图片都已处理完毕
                    for (int i = 0; i < pictureList.size(); i++) {
                        String imageUrl = pictureList.get(i).getUrl();
                        String fileName = ImageSaveUtil.getFileName(imageUrl);
                        if (ImageSaveUtil.isFileExists(fileName)) {
                            String filePathName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg";
                            File file = new File(filePathName);
                            imageFiles.add(file);
                        }
                    }
                    System.out.println("file size:" + imageFiles.size());
                    if (imageFiles.size() > 0) {
                        shareClick(imageFiles, shareType);
                    } else {
                        ToastUtils.makeText(ShareNewActivity.this, "图片加载失败，请重试。").show();
                    }
                }
            }

        }
    }

    //判断包名是否存在
    private boolean isPkgInstalled(String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // maps to false.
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


    public void shareClick(ArrayList<File> imageFiles, String shareType) {
        ToastUtils.makeText(ShareNewActivity.this, "进入微信").show();
        if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(ShareNewActivity.this, "您还未安装微信").show();
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", shareType);
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");

        //分享的内容
        shareContext = edit_share_text.getText().toString();
        intent.putExtra("Kdescription", shareContext);

        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        for (File file : imageFiles) {
            Uri imageUri = Uri.fromFile(file);
            imageUris.add(imageUri);
        }

        // The QR panel is snapshotted again and saved under goodsId, then added as the last URI
        // when that file exists.
        if (isTwoDimensionalCodeShown) {
            Bitmap twoDimensionalCodeBitmap = createViewBitmap(rl_two_dimensional);
            ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, twoDimensionalCodeBitmap, goodsId);
            if (ImageSaveUtil.isFileExists(goodsId)) {
                String filePathName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + goodsId + ".jpg";
                File file = new File(filePathName);
                Uri imageUri = Uri.fromFile(file);
                imageUris.add(imageUri);
            }
        }


        //发送多张图片   "android.intent.extra.STREAM"是固定类型，不能更改
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }

    /**
     * Variant used when there are no picture files to load; it sends only the QR snapshot when the
     * QR flag is set, and otherwise an empty stream list.
     */
    public void shareClick(String shareType) {
        ToastUtils.makeText(ShareNewActivity.this, "进入微信").show();
        if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(ShareNewActivity.this, "您还未安装微信").show();
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", shareType);
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");

        //分享的内容
        shareContext = edit_share_text.getText().toString();
        intent.putExtra("Kdescription", shareContext);

        ArrayList<Uri> imageUris = new ArrayList<Uri>();


        if (isTwoDimensionalCodeShown) {
            Bitmap twoDimensionalCodeBitmap = createViewBitmap(rl_two_dimensional);
            ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, twoDimensionalCodeBitmap, goodsId);
            if (ImageSaveUtil.isFileExists(goodsId)) {
                String filePathName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + goodsId + ".jpg";
                File file = new File(filePathName);
                Uri imageUri = Uri.fromFile(file);
                imageUris.add(imageUri);
            }
        }


        //发送多张图片   "android.intent.extra.STREAM"是固定类型，不能更改
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }


    // 分享用户创建
    private void updateShareUser() {
        // Reports a share for this goods item; no response listener is attached, so the reply is
        // not read.
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("goods_id", goodsId);

        helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, params, false, null);
    }
}
