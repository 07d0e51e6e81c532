/*
 * Lets the user choose which pictures from the "picture_list" extra to share, and whether to add a
 * two-dimensional code image built from "goods_url". The selected count includes the code when it
 * is shown and is capped at nine. showSelectedPictureNums and onCheckedChanged keep selectedNum
 * and isHasNinePictures in step, and pictureSelectOpt refuses new picks once the cap is reached.
 * Saving returns the chosen pictures, with the code item last, under result code 101.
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

import java.util.ArrayList;
import java.util.List;

public class SharePictureSelectActivity extends BaseAppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private RecyclerView share_pictures_recyclerview;

    private Button btn_save;
    private List<SharePictureInfoBean> pictureList = new ArrayList<>();
    private ShareSelectPitcureAdapter adapter;
    private String goodsUrl;
    private TextView text_picture_num;
    private SwitchButton switch_add_two_dimensional_code;
    /**
     * Whether the code image is included. It starts from the intent extra, with true as the
     * default, and adds one to selectedNum while set.
     */
    private boolean isTwoDimensionalCodeShown = true;
    /**
     * True once selectedNum reaches nine. It blocks further picture picks, and when the code is
     * off it also keeps the code from being added.
     */
    private boolean isHasNinePictures = false;
    /**
     * Number of selected pictures, plus one while the code is shown.
     */
    private int selectedNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_picture);
        text_picture_num = (TextView) findViewById(R.id.text_picture_num);
        switch_add_two_dimensional_code = (SwitchButton) findViewById(R.id.switch_add_two_dimensional_code);
        // Set before the listener is registered below, so this call cannot reach onCheckedChanged.
        switch_add_two_dimensional_code.setChecked(true);
        switch_add_two_dimensional_code.setTintColor(getResources().getColor(R.color.background_red));
        switch_add_two_dimensional_code.setOnCheckedChangeListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        UIResize.setLinearResizeUINew3(btn_save,140,50);
        btn_save.setOnClickListener(this);
        goodsUrl = getIntent().getStringExtra("goods_url");
        isTwoDimensionalCodeShown = getIntent().getBooleanExtra("isTwoDimensionalCodeShown",true);
        ArrayList<SharePictureInfoBean> mList = (ArrayList<SharePictureInfoBean>) getIntent().getSerializableExtra("picture_list");
        if(mList != null) {
            pictureList.addAll(mList);
            // Runs before the grid is built; it needs only the text view and the switch found
            // above.
            showSelectedPictureNumsFirst();
        }
        share_pictures_recyclerview = (RecyclerView) findViewById(R.id.share_pictures_recyclerview);
        setPictureRecyclerView(share_pictures_recyclerview, pictureList);
    }


    private void addPictureData(){
        int i = 0;
        while(i < 11){
            SharePictureInfoBean sharePictureInfoBean = new SharePictureInfoBean();
            sharePictureInfoBean.setType("1");
            sharePictureInfoBean.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
            sharePictureInfoBean.setIsSelected(false);
            pictureList.add(sharePictureInfoBean);
            i++;
        }
    }

    /**
     * Builds a four-column grid. Tapping a cell toggles its selection, and the zoom action shows
     * that picture's URL in a dialog that closes on a touch outside it.
     */
    private void setPictureRecyclerView(RecyclerView share_pictures_recyclerview,final List<SharePictureInfoBean> pictureList){
        share_pictures_recyclerview.setHasFixedSize(true);
        share_pictures_recyclerview.setLayoutManager(new GridLayoutManager(SharePictureSelectActivity.this, 4));
        share_pictures_recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShareSelectPitcureAdapter(this,pictureList);
        adapter.setOnPictureSelectedListener(new ShareSelectPitcureAdapter.OnPictureSelectedListener() {
            @Override
            public void onSelect(final int position) {
                pictureSelectOpt(position);
            }

            @Override
            public void onZoomIn(int position) {
                String url = pictureList.get(position).getUrl();
                ShowShareImageDialog shareImageDialog = new ShowShareImageDialog(SharePictureSelectActivity.this, R.style.CustomDialog,url);
                shareImageDialog.setCanceledOnTouchOutside(true);
                shareImageDialog.show();
            }
        });
        share_pictures_recyclerview.setAdapter(adapter);
    }




    /**
     * Deselecting is always allowed. Selecting is refused with a toast while the nine cap is
     * reached. Each change redraws the whole grid and recounts.
     */
    private void pictureSelectOpt(int position) {
        SharePictureInfoBean sharePictureInfoBean = pictureList.get(position);
        boolean isSelected = sharePictureInfoBean.isSelected();
        // 当前选中状态为false，要点击选中图片
        if (!isSelected) {
            if (!isHasNinePictures) {
                sharePictureInfoBean.setIsSelected(!isSelected);
                pictureList.set(position, sharePictureInfoBean);
                adapter.notifyDataSetChanged();
                showSelectedPictureNums();
            }else {
                ToastUtils.makeText(this,getResources().getString(R.string.share_has_eight_picurue)).show();
            }
        } else {
            sharePictureInfoBean.setIsSelected(!isSelected);
            pictureList.set(position, sharePictureInfoBean);
            adapter.notifyDataSetChanged();
            showSelectedPictureNums();
        }
    }


    /**
     * Recounts from the list. With 8 pictures selected and the code shown, selectedNum is 9, so
     * isHasNinePictures turns true and no more picks are allowed. With the code off, 9 picks also
     * reach the cap and the switch is disabled, so the code cannot push the total to 10.
     */
    private void showSelectedPictureNums() {
        int num = 0;
        for (SharePictureInfoBean sharePictureInfoBean : pictureList) {
            if (sharePictureInfoBean.isSelected()) {
                num++;
            }
        }
        if (isTwoDimensionalCodeShown) {
            selectedNum = num + 1;
        } else {
            selectedNum = num;
        }
        if (selectedNum < 9) {
            isHasNinePictures = false;
            switch_add_two_dimensional_code.setEnabled(true);
        } else {
            isHasNinePictures = true;
            if (!isTwoDimensionalCodeShown) {
                switch_add_two_dimensional_code.setEnabled(false);
                ToastUtils.makeText(this,getResources().getString(R.string.share_has_nine_picurue)).show();
            }
        }
        text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
    }

    /**
     * Same count as showSelectedPictureNums without the toast, then the switch is set to match the
     * extra. If setChecked notifies the listener registered in onCreate, onCheckedChanged changes
     * nothing, because isTwoDimensionalCodeShown already matches the new state.
     */
    private void showSelectedPictureNumsFirst() {
        int num = 0;
        for (SharePictureInfoBean sharePictureInfoBean : pictureList) {
            if (sharePictureInfoBean.isSelected()) {
                num++;
            }
        }
        if (isTwoDimensionalCodeShown) {
            selectedNum = num + 1;
        } else {
            selectedNum = num;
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
        if(isTwoDimensionalCodeShown){
            switch_add_two_dimensional_code.setChecked(true);
        }else{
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
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        // The first back press closes the screen with a slide-out animation, and the event is
        // still passed to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0){
            this.finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:
                savePictures();
                break;
        }
    }

    /**
     * Returns the selected pictures in list order. When the code is on, a type "2" item holding
     * goodsUrl is appended last. The result carries the list and the code flag under result code
     * 101.
     */
    private void savePictures(){
        final ArrayList<SharePictureInfoBean> mList = new ArrayList<>();
        // 添加已选择的商品图片
        for (SharePictureInfoBean sharePictureInfoBean : pictureList) {
            if (sharePictureInfoBean.isSelected()) {
                mList.add(sharePictureInfoBean);
            }
        }
        if(isTwoDimensionalCodeShown){
            SharePictureInfoBean sharePictureInfoBean = new SharePictureInfoBean();
            sharePictureInfoBean.setType("2");
            sharePictureInfoBean.setUrl(goodsUrl);
            mList.add(sharePictureInfoBean);
        }
        Intent intent = new Intent() ;
        intent.putExtra("pictureList",mList);
        intent.putExtra("isTwoDimensionalCodeShown",isTwoDimensionalCodeShown);
        setResult(101,intent);
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            if(!isTwoDimensionalCodeShown){
                if(!isHasNinePictures) {
                    isTwoDimensionalCodeShown = true;
                    selectedNum++;
                    text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
                    if(selectedNum == 9){
                        isHasNinePictures = true;
                    }
                }
            }
        }else{
            if(isTwoDimensionalCodeShown){
                isTwoDimensionalCodeShown = false;
                selectedNum--;
                text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
                if(isHasNinePictures){
                    isHasNinePictures = false;
                }
            }
        }

    }
}
