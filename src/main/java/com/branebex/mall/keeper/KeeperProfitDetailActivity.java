/*
 * Shows the shopkeeper's cumulative earnings and this month's earnings, and leads to withdrawal.
 * onCreate binds the views, and the figures are fetched in onResume. They are therefore requested
 * again each time the screen returns to the front, for example after coming back from
 * KeeperWithdrawActivity.
 */
package com.branebex.mall.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.bean.KeeperProfitDetailBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;

/**
 * 功能: 店主收益
 */
public class KeeperProfitDetailActivity extends BaseAppCompatActivity {


    private TextView text_total_profit;//累计收益
    private TextView text_month_profit;//本月收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_profit_detail);
        setTitle("收益");
        text_total_profit = (TextView) findViewById(R.id.text_total_profit);
        text_month_profit = (TextView) findViewById(R.id.text_month_profit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getKeeperProfit();
    }


    /**
     * @param view 去提现
     */
    public void skipToWithdraw(View view) {
        // The withdrawal screen is opened with no extras. On return, onResume reloads the figures.
        Intent intent = new Intent(this, KeeperWithdrawActivity.class);
        startActivity(intent);

    }

    /**
     * 获取店主收益信息
     */
    private void getKeeperProfit() {
        // A new helper is created for each fetch, so every onResume sends its own request and has
        // its own listener.
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        //发送Get请求
        gsonRequestHelper.sendGETRequest(ApiDefine.KEEPER_PROFIT
                        + SPHelper.getAccess_token()
                , KeeperProfitDetailBean.class, false, null);
        //设置响应回调
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    KeeperProfitDetailBean keeperProfitDetailBean = (KeeperProfitDetailBean) response;
                    // Only ret 0 updates the texts, and other codes leave the previous values in
                    // place. Both values are shown exactly as the server's strings, without
                    // formatting.
                    if (keeperProfitDetailBean.getRet() == 0)
                    {
                        text_total_profit.setText(keeperProfitDetailBean.getData()
                                .getShopkeeper_money().getTotal_money());
                        text_month_profit.setText(keeperProfitDetailBean.getData()
                                .getShopkeeper_money().getCurrent_month());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure only a toast appears; the last shown figures, or the layout defaults,
                // stay on screen.
                Toast.makeText(KeeperProfitDetailActivity.this, "获取收益信息失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
