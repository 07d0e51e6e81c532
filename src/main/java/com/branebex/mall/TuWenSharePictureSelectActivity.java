/*
 * Lets the user choose share pictures from a list passed in the launching Intent and shown in a
 * four-column grid, counting an optional QR code as one of at most nine images. onCreate reads the
 * extras, copies the list, counts the initial selection and then builds the adapter. Taps on grid
 * items come back through the adapter listener to pictureSelectOpt, which toggles a picture and
 * recounts. The switch handler adjusts the same counters, selectedNum, isHasNinePictures and
 * isTwoDimensionalCodeShown, and the save button returns the chosen URLs with result code 101.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branebex.mall.adapter.ShareSelectPitcureAdapter;
import com.branebex.mall.bean.SharePictureInfoBean;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.wheel.SwitchButton;
import com.branebex.mall.widget.ShowShareImageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuWenSharePictureSelectActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView text_picture_num;
    private Button btn_save;
    private SwitchButton switch_add_two_dimensional_code;
    private RecyclerView share_pictures_recyclerview;
    private ShareSelectPitcureAdapter adapter;
    private List<SharePictureInfoBean> pictureList = new ArrayList<>();

    /**
     * Only used when saving, to build a type "2" entry carrying this link.
     */
    private String goodsUrl;  //二维码连接

    /**
     * Whether the QR code counts toward the total; onCreate overwrites it from the Intent,
     * defaulting to true when the extra is absent.
     */
    private boolean isTwoDimensionalCodeShown = false;

    private boolean isHasNinePictures = false;  //是否已经选满了9张图片
    /**
     * Includes the QR code when it is shown, so with the QR code on and 8 pictures ticked this is
     * 9 and the selection is full.
     */
    private int selectedNum = 1; //已经选择的图片数量（1就是二维码）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuwen_view_share_picture);
        text_picture_num = (TextView) findViewById(R.id.text_picture_num);


        TextView tv_check_hint = (TextView) findViewById(R.id.tv_check_hint);
        tv_check_hint.setVisibility(View.GONE);


        switch_add_two_dimensional_code = (SwitchButton) findViewById(R.id.switch_add_two_dimensional_code);


        // The switch starts unchecked and hidden; its checked state is synced to the Intent flag
        // later, once the incoming list has been counted.
        switch_add_two_dimensional_code.setChecked(false);
        switch_add_two_dimensional_code.setVisibility(View.GONE);
        switch_add_two_dimensional_code.setTintColor(getResources().getColor(R.color.background_red));
        switch_add_two_dimensional_code.setOnCheckedChangeListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);

        UIResize.setLinearResizeUINew3(btn_save, 200, 70);

        btn_save.setOnClickListener(this);

        goodsUrl = getIntent().getStringExtra("goods_url");
        isTwoDimensionalCodeShown = getIntent().getBooleanExtra("isTwoDimensionalCodeShown",true);

        // A missing extra leaves pictureList empty, so the count is never computed here and the
        // label keeps its layout text until the first tap.
        List<SharePictureInfoBean> pictureList2 = (ArrayList<SharePictureInfoBean>) getIntent().getSerializableExtra("picture_list");
        if (pictureList2 != null) {
            pictureList.addAll(pictureList2);
            // Runs before the adapter exists; it only needs text_picture_num and the switch, which
            // are already found above.
            showSelectedPictureNumsFirst();
        }

        share_pictures_recyclerview = (RecyclerView) findViewById(R.id.share_pictures_recyclerview);
        setPictureRecyclerView(share_pictures_recyclerview, pictureList);
    }


    //添加图片数据
    private void addPictureData() {
        for (int i = 0; i < 11; i++) {
            SharePictureInfoBean bean = new SharePictureInfoBean();
            bean.setType("1");
            bean.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
            bean.setIsSelected(false);
            pictureList.add(bean);
        }
    }

    /**
     * The adapter is given the same list object as the field, so selection flags changed here show
     * up in the grid after a notify.
     */
    private void setPictureRecyclerView(RecyclerView recyclerView, final List<SharePictureInfoBean> pictureList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShareSelectPitcureAdapter(TuWenSharePictureSelectActivity.this, pictureList);

        adapter.setOnPictureSelectedListener(new ShareSelectPitcureAdapter.OnPictureSelectedListener() {
            @Override
            public void onSelect(int position) {
                pictureSelectOpt(position);
            }

            @Override
            public void onZoomIn(int position) {
                // The position comes from the adapter and indexes the shared list to open the
                // full-size preview dialog.
                String url = pictureList.get(position).getUrl();
                ShowShareImageDialog shareImageDialog = new ShowShareImageDialog(TuWenSharePictureSelectActivity.this, R.style.CustomDialog, url);
                shareImageDialog.setCanceledOnTouchOutside(true);
                shareImageDialog.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //图片的选中与取消选中
    private void pictureSelectOpt(int position) {
        SharePictureInfoBean bean = pictureList.get(position);
        boolean isSelected = bean.isSelected();
        //如果用户去点击的是未选中的，需要判断是否是已经选择了9张图片
        if (!isSelected) {
            // Deselecting is always allowed; selecting is refused once nine are counted, e.g. QR
            // code on plus 8 pictures gives 9 and a further tap only shows the toast.
            if (!isHasNinePictures) { //没有选满9张
                bean.setIsSelected(!isSelected);
                pictureList.set(position, bean);
                // Redraws the whole grid so the item's checked state matches the flag just
                // flipped.
                adapter.notifyDataSetChanged();
                showSelectedPictureNums();
            } else {
                ToastUtils.makeText(TuWenSharePictureSelectActivity.this, getResources().getString(R.string.share_has_eight_picurue)).show();
            }
        } else {
            bean.setIsSelected(!isSelected);
            pictureList.set(position, bean);
            adapter.notifyDataSetChanged();
            showSelectedPictureNums();
        }
    }

    //刷新选中图片的数量
    private void showSelectedPictureNums() {
        // Recounts from scratch rather than adjusting by one, so the total stays consistent with
        // every flag in the list.
        int selectedNumTemp = 0;
        for (SharePictureInfoBean bean : pictureList) {
            if (bean.isSelected()) {
                selectedNumTemp++;
            }
        }

        if (isTwoDimensionalCodeShown) {
            selectedNum = selectedNumTemp + 1;
        } else {
            selectedNum = selectedNumTemp;
        }

        // Nine is the cap; at 9 or more the selection is marked full.
        if (selectedNum < 9) {
            isHasNinePictures = false;
            switch_add_two_dimensional_code.setEnabled(true);
        } else {
            isHasNinePictures = true;
            // With the QR code off and nine pictures chosen, the switch is disabled so the QR code
            // cannot push the total to ten; with it on, the switch stays enabled so it can still
            // be removed.
            if (!isTwoDimensionalCodeShown) {
                switch_add_two_dimensional_code.setEnabled(false);
                ToastUtils.makeText(TuWenSharePictureSelectActivity.this, getResources().getString(R.string.share_has_nine_picurue)).show();
            }
        }

        text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
    }


    //初次进入，刷新选中图片的数量
    private void showSelectedPictureNumsFirst() {
        int selectedNumTemp = 0;
        for (SharePictureInfoBean bean : pictureList) {
            if (bean.isSelected()) {
                selectedNumTemp++;
            }
        }

        if (isTwoDimensionalCodeShown) {
            selectedNum = selectedNumTemp + 1;
        } else {
            selectedNum = selectedNumTemp;
        }

        if (selectedNum < 9) {
            isHasNinePictures = false;
            switch_add_two_dimensional_code.setEnabled(true);
        } else {
            isHasNinePictures = true;
            if (!isTwoDimensionalCodeShown) {
                switch_add_two_dimensional_code.setEnabled(false);
            }
        }

        text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));

        // The listener was attached in onCreate, so any callback from setChecked here sees the
        // flag already matching the checked state and leaves selectedNum unchanged.
        if (isTwoDimensionalCodeShown) {
            switch_add_two_dimensional_code.setChecked(true);
        } else {
            switch_add_two_dimensional_code.setChecked(false);
        }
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
        // Back closes without calling setResult, so no selection is returned; repeated key events
        // from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //不保存更改
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // The event is still passed to the base class after finishing.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                savePictures();
                break;

            default:
                break;
        }

    }

    private void savePictures() {
        List<SharePictureInfoBean> pictures = new ArrayList<>();  //二维码
        List<String> pictureList2 = new ArrayList<>();
        // Only the URLs of ticked pictures are returned; the QR code is not in this list and is
        // reported separately through the flag below.
        for (SharePictureInfoBean bean : pictureList) {
            if (bean.isSelected()) {
                pictureList2.add(bean.getUrl());
            }
        }
        if (isTwoDimensionalCodeShown) { //已经显示了二维码
            SharePictureInfoBean bean = new SharePictureInfoBean();
            bean.setType("2");
            bean.setUrl(goodsUrl);
            pictures.add(bean);
        }

        Intent intent = new Intent();
        intent.putExtra("pictureList", (Serializable) pictureList2);
        intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
        // The caller recognises this result by code 101 and reads the "pictureList" and
        // "isTwoDimensionalCodeShown" extras.
        setResult(101, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {  //现在选中了；判断是否默认就是选中的，如果是，更改图片数量
            // Turning the switch on adds the QR code only if it is not already counted and the
            // selection is not full, e.g. 8 pictures become 9 and the selection becomes full.
            if (!isTwoDimensionalCodeShown) { //二维码初始未显示
                if (!isHasNinePictures) { //如果9张不满，允许选择
                    isTwoDimensionalCodeShown = true;
                    selectedNum++;
                    text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));

                    if (selectedNum == 9) {
                        isHasNinePictures = true;
                    }
                }

            }
        } else {
            // Turning the switch off removes the QR code from the count, e.g. 9 drops to 8, which
            // always leaves room, so the full flag is cleared.
            if (isTwoDimensionalCodeShown) { //想取消
                isTwoDimensionalCodeShown = false;
                selectedNum--;
                text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
                if (isHasNinePictures) {
                    isHasNinePictures = false;
                }
            }
        }
    }
}
