/*
 * Shows the user's favourites page in the web view inherited from BaseWebViewActivity and loads it
 * once when the activity is created. bind() posts a binding request of type "weixin" with the
 * stored access token and the caller's data. When the server answers ret 0, it loads the page
 * again through init(); any other code shows a toast.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class FavouritesWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the my_order layout; init() then loads the favourites URL with a fixed spm query.
        setContentView(R.layout.my_order);
        init();
    }

    private void init() {
        /* 加载收藏页面 */
        String url = ApiDefine.KRAPI_FAVOURITE + "?spm=9.5.1";
        loadUrl(url,null);
    }
    private void bind(String data) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token",SPHelper.getAccess_token());
        map.put("type", "weixin");
        map.put("data", data);
        GsonRequestHelper loginUser = new GsonRequestHelper(this);
        loginUser.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, map, true, null);
        loginUser.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof OtherLoginBean) {
                    OtherLoginBean otherLoginBean = (OtherLoginBean) o;
                    // ret 0 is the only code that reloads the page.
                    if (otherLoginBean.getRet() == 0) {
                        init();
                    } else {
                        Toast.makeText(FavouritesWebViewActivity.this,
                                "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Request errors are ignored, so the page stays as it was with no message.
            @Override
            public void onError(VolleyError exception) {
            }
        });
    }
    @Override
    protected void getWeixinOder() {
        super.getWeixinOder();
        // Runs the base handling first, then doOauthVerify().
        doOauthVerify();
    }

    private void doOauthVerify() {
    }

    @Override
    public void invite() {

    }

    @Override
    public void onPagerFinishedOpt() {

    }


}
