/*
 * Shows the detail of one shop-owner privilege: the icon and text come from the privilege bean
 * passed in the intent, and the titles and summaries are fetched from the server. onCreate reads
 * the two serialized extras and binds the views. If the privilege bean is present, it sends the
 * detail request using a level id from the level bean, or from SPHelper when no level bean was
 * passed. The response listener then fills in or hides the two title/summary pairs.
 */
package com.branebex.mall.keeper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.bean.KeeperLevelBean;
import com.branebex.mall.keeper.bean.KeeperRightBean;
import com.branebex.mall.keeper.bean.KeeperRightDetailBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;

import java.util.List;

/**
 * 星钻特权详情
 */
public class KeeperDiamondFunctionDetailActivity extends BaseAppCompatActivity{

    private KeeperLevelBean.LevelBaseBean levelBaseBean;
    private KeeperRightBean.RightBaseBean rightBaseBean;
    private ImageView image_right_icon;
    private TextView image_right_text,text_right_title1,text_right_content1,text_right_title2,text_right_content2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_diamond_function_detail);
        setTitle("星钻特权介绍");
        // The extra keys "levelBean" and "rightBaseBean" must match the keys the calling screen
        // puts, or the casts yield null and the fallbacks below apply.
        levelBaseBean = (KeeperLevelBean.LevelBaseBean) getIntent().getSerializableExtra("levelBean");
        rightBaseBean = (KeeperRightBean.RightBaseBean) getIntent().getSerializableExtra("rightBaseBean");

        image_right_icon = (ImageView) findViewById(R.id.image_right_icon);
        image_right_text = (TextView) findViewById(R.id.image_right_text);

        text_right_title1 = (TextView) findViewById(R.id.text_right_title1);
        text_right_content1 = (TextView) findViewById(R.id.text_right_content1);

        text_right_title2 = (TextView) findViewById(R.id.text_right_title2);
        text_right_content2 = (TextView) findViewById(R.id.text_right_content2);

        // Without a privilege bean, nothing is loaded and the views keep their layout defaults.
        // The request also reads rightBaseBean's id, so it is only sent from inside this check.
        if(rightBaseBean != null) {
            Glide.with(this).load(rightBaseBean.getIcon()).into(image_right_icon);
            image_right_text.setText(rightBaseBean.getText());
            // A passed level bean takes priority; otherwise the level id stored in SPHelper is
            // used.
            if(levelBaseBean != null) {
                getKeeperRightDetail(levelBaseBean.getId());
            } else {
                getKeeperRightDetail(SPHelper.getKeeperDiamondId());
            }

        }
    }

    /***
     * 店主特权详情
     */
    private void getKeeperRightDetail(String id) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The level id is appended directly after KEEPER_RIGHTS_DETAIL, followed by rightId and
        // access_token as query parameters.
        helper.sendGETRequest(ApiDefine.KEEPER_RIGHTS_DETAIL +id+"&rightId="+rightBaseBean.getId()+"&access_token=" + SPHelper.getAccess_token(), KeeperRightDetailBean.class,false,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(response != null) {
                    KeeperRightDetailBean keeperRightDetailBean = (KeeperRightDetailBean) response;
                    // Only ret 0 fills the views. Any other code hides all four text views, so the
                    // screen shows just the icon and text.
                    if(keeperRightDetailBean.getRet() == 0) {
                        List<KeeperRightDetailBean.RightBaseBean> items = keeperRightDetailBean.getData().getShopkeeper_right().getContent();
                        // A null or empty list leaves the views untouched. One item fills the
                        // first pair and hides the second. Two or more fill both pairs from items
                        // 0 and 1, so with 3 items the third is not shown.
                        if(items != null && items.size() >0) {
                            if(items.size() == 1) {
                                text_right_title1.setText(items.get(0).getTitle());
                                text_right_content1.setText(items.get(0).getSummary());
                                text_right_title2.setVisibility(View.GONE);
                                text_right_content2.setVisibility(View.GONE);
                            } else {
                                text_right_title1.setText(items.get(0).getTitle());
                                text_right_content1.setText(items.get(0).getSummary());

                                text_right_title2.setText(items.get(1).getTitle());
                                text_right_content2.setText(items.get(1).getSummary());
                            }
                        }
                    } else {
                        text_right_title1.setVisibility(View.GONE);
                        text_right_content1.setVisibility(View.GONE);
                        text_right_title2.setVisibility(View.GONE);
                        text_right_content2.setVisibility(View.GONE);
                    }

                }
            }
            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
