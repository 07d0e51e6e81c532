/*
 * Shows the platinum shop-owner rights as a three-column grid, where tapping an item opens its
 * detail screen, along with a button to open the platinum level. onCreate binds the views and
 * creates the adapter over itemList. It then requests the rights for the level from the intent, or
 * for the id stored in SPHelper; a successful reply replaces the list contents. The keeper status
 * from SPHelper controls the screen: "2" swaps the promotional text and arrow for the success
 * text, and openGoldKeeper uses the status to decide between a toast and opening
 * OpenGoldGiftActivity.
 */
package com.branebex.mall.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperGoldFunctionItemAdapter;
import com.branebex.mall.keeper.bean.KeeperLevelBean;
import com.branebex.mall.keeper.bean.KeeperRightBean;
import com.branebex.mall.keeper.view.FullyGridLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 铂金特权
 */
public class KeeperGoldFunctionActivity extends BaseAppCompatActivity {
    private RecyclerView recycle_gold_functions;
    private KeeperGoldFunctionItemAdapter adapter;
    private KeeperLevelBean.LevelBaseBean levelBaseBean;
    /**
     * The adapter and the click listener both index into this same list. It is refilled in place,
     * so positions reported by the adapter match its entries.
     */
    private List<KeeperRightBean.RightBaseBean> itemList = new ArrayList<>();
    private TextView text_gold_desc,text_gold_success;
    private ImageView text_gold_arraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_gold_function);
        setTitle("铂金店主权益");
        levelBaseBean = (KeeperLevelBean.LevelBaseBean) getIntent().getSerializableExtra("levelBean");
        TextView text_left_arraw = (TextView) findViewById(R.id.text_left_arraw);
        text_left_arraw.setText("<<<");
        TextView text_right_arraw = (TextView) findViewById(R.id.text_right_arraw);
        text_right_arraw.setText(">>>");

        recycle_gold_functions = (RecyclerView) findViewById(R.id.recycle_gold_functions);
        // The adapter must exist before the rights request can succeed, because the success
        // handler notifies it.
        setRecyclerView(recycle_gold_functions,itemList);

        text_gold_desc = (TextView) findViewById(R.id.text_gold_desc);
        text_gold_arraw = (ImageView) findViewById(R.id.text_gold_arraw);
        text_gold_success = (TextView) findViewById(R.id.text_gold_success);

        // A level bean from the intent takes priority; otherwise the stored platinum level id is
        // used.
        if(levelBaseBean != null) {
            getKeeperRight(levelBaseBean.getId());
        } else {
            getKeeperRight(SPHelper.getKeeperGoldId());
        }

        // The status is compared as a string. With "2", the description and arrow are hidden and
        // the success text is shown.
        if(SPHelper.getKeeperStatus().equals("2")) { //已经是铂金店主
            text_gold_desc.setVisibility(View.GONE);
            text_gold_arraw.setVisibility(View.GONE);
            text_gold_success.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerView(RecyclerView recyclerView, final List<KeeperRightBean.RightBaseBean> itemList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new KeeperGoldFunctionItemAdapter(this, itemList);
        adapter.setOnItemClickListener(new KeeperGoldFunctionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(KeeperGoldFunctionActivity.this,KeeperGoldFunctionDetailActivity.class);
                intent.putExtra("levelBean",levelBaseBean);
                // The detail screen receives the level bean, which may be null, and the tapped
                // right cast to Serializable, under the keys "levelBean" and "rightBaseBean".
                intent.putExtra("rightBaseBean",(Serializable) itemList.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /***
     * 立即开通
     */
    public void openGoldKeeper(View view) {
        // Status "0" shows the activation toast and status "2" starts nothing. Any other status
        // opens OpenGoldGiftActivity with the level bean.
        if(SPHelper.getKeeperStatus().equals("0")) { //未激活
            ToastUtils.showText(KeeperGoldFunctionActivity.this, "您的账户还未激活，请先激活账户");
        } else if(SPHelper.getKeeperStatus().equals("2")) {

        } else {
            Intent intent = new Intent(KeeperGoldFunctionActivity.this,OpenGoldGiftActivity.class);
            intent.putExtra("levelBean",levelBaseBean);
            startActivity(intent);
        }

    }

    /***
     * 店主权益
     */
    private void getKeeperRight(String levelId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The level id is appended directly after KEEPER_RIGHTS, followed by access_token.
        helper.sendGETRequest(ApiDefine.KEEPER_RIGHTS + levelId+"&access_token=" + SPHelper.getAccess_token(), KeeperRightBean.class,true,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(response != null) {
                    KeeperRightBean keeperRightBean = (KeeperRightBean) response;
                    // With ret 0, the list is cleared before adding, so repeated loads do not
                    // duplicate rights. Any other ret leaves the grid unchanged and shows no
                    // message, whereas a network error shows a toast.
                    if(keeperRightBean.getRet() == 0) {
                        itemList.clear();
                        itemList.addAll(keeperRightBean.getData().getItems().getRights());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(VolleyError volleyError) {
                ToastUtils.showText(KeeperGoldFunctionActivity.this, "获取店主权益失败，请稍后重试");

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
