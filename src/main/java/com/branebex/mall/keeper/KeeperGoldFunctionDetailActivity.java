/*
 * Shows the detail of one keeper privilege. onCreate reads a privilege bean and an optional level
 * bean from the launching Intent and fills the icon and label from the privilege. It then calls
 * getKeeperRightDetail with the passed level's id, or with the id SPHelper returns when no level
 * was passed. The request's success callback fills up to two title and summary pairs from the
 * response's content list. The privilege bean must be set before the request is built, because its
 * id goes into the query string.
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
 * 功能: 铂金特权详情
 */
public class KeeperGoldFunctionDetailActivity extends BaseAppCompatActivity {

    /**
     * Both beans arrive as Serializable extras and are null when the caller left them out. Nothing
     * is loaded unless rightBaseBean is non-null; levelBaseBean only chooses which level id is
     * sent.
     */
    private KeeperLevelBean.LevelBaseBean levelBaseBean;//当前等级的基础信息
    private KeeperRightBean.RightBaseBean rightBaseBean;//当前特权的基础信息

    private ImageView image_right_icon;//特权icon
    private TextView image_right_text;//特权文字1
    private TextView text_right_title1;//特权内容1的标题
    private TextView text_right_content1;//特权内容1的内容
    private TextView text_right_title2;//特权内容2的标题
    private TextView text_right_content2;//特权内容2的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_gold_function_detail);
        setTitle("铂金特权介绍");
        levelBaseBean = (KeeperLevelBean.LevelBaseBean) getIntent().getSerializableExtra("levelBean");
        rightBaseBean = (KeeperRightBean.RightBaseBean) getIntent().getSerializableExtra("rightBaseBean");
        //实例化控件
        image_right_icon = (ImageView) findViewById(R.id.image_right_icon);
        image_right_text = (TextView) findViewById(R.id.image_right_text);
        text_right_title1 = (TextView) findViewById(R.id.text_right_title1);
        text_right_content1 = (TextView) findViewById(R.id.text_right_content1);
        text_right_title2 = (TextView) findViewById(R.id.text_right_title2);
        text_right_content2 = (TextView) findViewById(R.id.text_right_content2);
        //设置数据
        if (rightBaseBean != null)
        {
            // The icon and label come straight from the passed bean, so they appear before any
            // network detail arrives.
            Glide.with(this).load(rightBaseBean.getIcon()).into(image_right_icon);
            image_right_text.setText(rightBaseBean.getText());
            if (levelBaseBean != null)//有传入等级时使用该等级id
                getKeeperRightDetail(levelBaseBean.getId());
            else//否则使用铂金等级id
                getKeeperRightDetail(SPHelper.getKeeperGoldId());
        }
    }

    /**
     * 获取当前等级下该特权的详情
     */
    private void getKeeperRightDetail(String levelId) {
        // The query is the KEEPER_RIGHTS_DETAIL prefix followed directly by the level id, then
        // rightId and access_token. For example, level "3" and right "7" give prefix +
        // "3&rightId=7&access_token=" + token.
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        //发送Get请求
        gsonRequestHelper.sendGETRequest(ApiDefine.KEEPER_RIGHTS_DETAIL +
                        levelId + "&rightId=" + rightBaseBean.getId() + "&access_token=" + SPHelper.getAccess_token()
                , KeeperRightDetailBean.class, false, null);
        //设置响应回调
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    KeeperRightDetailBean keeperRightDetailBean = (KeeperRightDetailBean) response;
                    {
                        // A ret of 0 means the detail is usable. Any other code hides all four
                        // text views, so only the icon and label stay visible.
                        if (keeperRightDetailBean.getRet() == 0) {
                            List<KeeperRightDetailBean.RightBaseBean> itemsList = keeperRightDetailBean.getData().getShopkeeper_right().getContent();
                            // A null or empty content list leaves the four text views with
                            // whatever the layout inflated.
                            if (itemsList != null && itemsList.size() > 0) {
                                // With exactly one entry, the first pair is filled and the second
                                // pair is hidden. With two or more entries, entries 0 and 1 fill
                                // both pairs and any later entries are not displayed; three
                                // entries show only the first two.
                                if (itemsList.size() == 1) {
                                    text_right_title1.setText(itemsList.get(0).getTitle());
                                    text_right_content1.setText(itemsList.get(0).getSummary());
                                    text_right_title2.setVisibility(View.GONE);
                                    text_right_content2.setVisibility(View.GONE);
                                } else {
                                    text_right_title1.setText(itemsList.get(0).getTitle());
                                    text_right_content1.setText(itemsList.get(0).getSummary());
                                    text_right_title2.setText(itemsList.get(1).getTitle());
                                    text_right_content2.setText(itemsList.get(1).getSummary());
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
            }

            // Nothing is done on failure, so the screen keeps the icon and label already set and
            // the layout's default texts.
            @Override
            public void onError(VolleyError error) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
