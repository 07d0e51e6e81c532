/*
 * Shows the signed-in user's shopkeeper profile. On creation it binds the header views, then
 * requests the profile from the KEEPER_UPPER endpoint with the stored access token appended. When
 * the response has ret 0, it fills in the avatar, nickname, fan count, level and a masked phone
 * number. A failed request or a non-zero ret shows nothing, and the views keep their layout
 * defaults. Umeng analytics is told of each resume and pause.
 */
package com.branebex.mall.keeper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.bean.KeeperUpperBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.umeng.analytics.MobclickAgent;

public class KeeperUpperActivity extends AppCompatActivity {

    private TextView text_phone;

    private ImageView img_personal_icon;
    private TextView text_nickname;
    private TextView text_fans_number;
    private TextView text_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_keeper_upper);
        // Content is laid out under the status bar, and the stable flag keeps the insets fixed as
        // the system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initViews();
        // The views must be bound first, because the response callback writes straight into these
        // fields.
        getKeeperUpper();
    }

    private void initViews() {
        img_personal_icon = (ImageView) findViewById(R.id.img_personal_icon);
        text_nickname = (TextView) findViewById(R.id.text_nickname);
        text_fans_number = (TextView) findViewById(R.id.text_fans_number);
        text_level = (TextView) findViewById(R.id.text_level);
        text_phone = (TextView) findViewById(R.id.text_phone);
    }

    /**
     * Public with a View parameter, so a layout can bind it as a click handler; it closes the
     * screen with the right-slide animation pair.
     */
    public void back(View view) {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getKeeperUpper() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperUpperActivity.this);
        requestHelper.sendGETRequest(ApiDefine.KEEPER_UPPER + SPHelper.getAccess_token(), KeeperUpperBean.class, false
                , null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    KeeperUpperBean keeperUpperBean = (KeeperUpperBean) o;
                    if (keeperUpperBean.getRet() == 0) {
                        // The fan count is the sum of the two child counts, e.g. 3 shopkeeper
                        // children plus 12 user children shows "15".
                        int fansNumber = keeperUpperBean.getData().getUser().getChildren().getShopkeeper() + keeperUpperBean.getData().getUser().getChildren().getUser();
                        text_fans_number.setText(fansNumber + "");
                        // A user with no shopkeeper object gets the fixed default level label
                        // instead of a level name.
                        if (keeperUpperBean.getData().getUser().getShopkeeper() != null) {
                            text_level.setText(keeperUpperBean.getData().getUser().getShopkeeper().getName());
                        } else {
                            text_level.setText("普通店主");
                        }
                        String phone = keeperUpperBean.getData().getUser().getMobile();
                        if (!TextUtils.isEmpty(phone)) {
                            // Keeps the first three and last four digits of an 11-digit run and
                            // masks the middle four, e.g. 12345678901 becomes 123****8901; text
                            // with no such run is shown unchanged.
                            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            text_phone.setText(phone);
                        } else {
                            // An empty or null mobile clears the field, so no placeholder text
                            // stays visible.
                            text_phone.setText("");
                        }

                        // Glide ties the image load to this activity, so the load stops when the
                        // activity is destroyed.
                        Glide.with(KeeperUpperActivity.this).load(keeperUpperBean.getData().getUser().getAvatar_url()).into(img_personal_icon);
                        text_nickname.setText(keeperUpperBean.getData().getUser().getNickname());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause calls must pair up so Umeng can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
