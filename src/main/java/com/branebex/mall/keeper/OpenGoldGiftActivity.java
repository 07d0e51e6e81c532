/*
 * Shows the gift packages that open the gold keeper tier, using the same flow as the diamond
 * screen with a different layout, message and stored id. onCreate takes an optional level bean
 * from the intent, and initViews builds the list and adapter before it fetches the gifts. The
 * fetched items are copied into itemList, and the adapter is notified on a zero return code. A buy
 * tap passes through goBuy. That method checks the stored keeper status and, if the account is
 * active, opens the product page for the tapped gift.
 */
package com.branebex.mall.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperGiftItemAdapter;
import com.branebex.mall.keeper.bean.KeeperGiftBean;
import com.branebex.mall.keeper.bean.KeeperLevelBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通铂金店主礼包
 */
public class OpenGoldGiftActivity extends AppCompatActivity {

    /**
     * Passed to the adapter once. Later loads refill this same instance instead of replacing it,
     * so the rows stay tied to what the adapter reads.
     */
    private List<KeeperGiftBean.KeeperGiftBaseBean> itemList = new ArrayList<>();
    private RecyclerView recyclerView_gold_gift;
    private KeeperGiftItemAdapter adapter;

    /**
     * Read from the "levelBean" extra. When that extra is absent it is null, and the gifts are
     * requested for SPHelper's stored gold id.
     */
    private KeeperLevelBean.LevelBaseBean levelBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_gold_gift);

        // The content extends behind the status bar, and its insets do not jump when the bars are
        // toggled.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        levelBaseBean = (KeeperLevelBean.LevelBaseBean) getIntent().getSerializableExtra("levelBean");

        initViews();
    }

    private void initViews() {
        recyclerView_gold_gift = (RecyclerView) findViewById(R.id.recyclerView_gold_gift);

        // The list is wired before getKeeperGift runs, since the response callback depends on the
        // adapter already existing.
        setRecyclerView(recyclerView_gold_gift, itemList);

        if (levelBaseBean != null) {
            getKeeperGift(levelBaseBean.getId());
        }else {
            getKeeperGift(SPHelper.getKeeperGoldId());
        }
    }

    private void setRecyclerView(RecyclerView rv, List<KeeperGiftBean.KeeperGiftBaseBean> list) {
        rv.setHasFixedSize(true);
        // A FullyLinearLayoutManager lays out the rows in a single vertical column.
        rv.setLayoutManager(new FullyLinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setNestedScrollingEnabled(false);
        adapter = new KeeperGiftItemAdapter(this, list);

        adapter.setOnBuyClickListener(new KeeperGiftItemAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                //购买
                goBuy(position);
            }
        });
        rv.setAdapter(adapter);
    }

    private void goBuy(int position) {
        // Status "0" blocks the purchase with a toast saying the account is not activated and
        // cannot yet become a gold keeper.
        if (SPHelper.getKeeperStatus().equals("0")) {
            ToastUtils.showText(this, "您的账户还未激活，暂不能升级为铂金店主");
        } else {
            Intent intent = new Intent(this, GoodsNewActivity.class);
            // The gift id is sent as "goods_id", so GoodsNewActivity shows the gift as a normal
            // product.
            intent.putExtra("goods_id", itemList.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Builds the GET URL from KEEPER_GIFTS, the raw level id and "&access_token=" plus the stored
     * token. The result is parsed into KeeperGiftBean.
     */
    private void getKeeperGift(String level_id) {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        String url = ApiDefine.KEEPER_GIFTS + level_id + "&access_token=" + SPHelper.getAccess_token();
        requestHelper.sendGETRequest(url, KeeperGiftBean.class, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    KeeperGiftBean bean = (KeeperGiftBean) response;
                    // A non-zero ret is ignored without any message, so the list keeps its earlier
                    // rows.
                    if (bean.getRet() == 0) {
                        // Clearing before addAll keeps a repeat load from duplicating rows.
                        itemList.clear();
                        itemList.addAll(bean.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Every Volley failure gets the same generic network-error toast.
                ToastUtils.showText(OpenGoldGiftActivity.this, "网络错误，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Finishes the screen with the right-slide animation pair. Its (View) parameter fits an XML
     * onClick binding.
     */
    public void back(View v){
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This must pair with the analytics onPause call below, or session lengths come out wrong.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
