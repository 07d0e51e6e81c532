/*
 * Shows the rights of the diamond store-owner level in a 3-column grid and lets the user open one
 * right or buy the level. The level id comes from the "levelBean" intent extra, or from SPHelper's
 * stored diamond id when that extra is missing. A GET to KEEPER_RIGHTS fills itemList, the list
 * the adapter holds. Keeper status "3", "4" or "5" swaps the step text and arrow for a success
 * text and makes the buy button do nothing. Status "0" asks the user to activate the account
 * first.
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
import com.branebex.mall.keeper.adapter.KeeperDiamondFunctionItemAdapter;
import com.branebex.mall.keeper.bean.KeeperLevelBean;
import com.branebex.mall.keeper.bean.KeeperRightBean;
import com.branebex.mall.keeper.view.FullyGridLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeeperDiamondFunctionActivity extends BaseAppCompatActivity {

    private RecyclerView recycle_diamond_functions;
    private KeeperDiamondFunctionItemAdapter adapter;
    /**
     * Shared with the adapter. Responses refill this same instance in place, so the adapter sees
     * new items after notifyDataSetChanged.
     */
    private List<KeeperRightBean.RightBaseBean> itemList = new ArrayList<>();

    private TextView text_diamond_desc;
    private ImageView text_diamond_arraw;
    private TextView text_diamond_success;

    private KeeperLevelBean.LevelBaseBean levelBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_diamond_function);
        setTitle("星钻店主权益");

        // May be null when the screen is opened without the extra, for example from
        // KeeperBeActivity. It is passed on unchanged to the detail and gift screens.
        levelBaseBean = (KeeperLevelBean.LevelBaseBean) getIntent().getSerializableExtra("levelBean");

        TextView text_left_arraw = (TextView) this.findViewById(R.id.text_left_arraw);
        text_left_arraw.setText("<<<");
        TextView text_right_arraw = (TextView) this.findViewById(R.id.text_right_arraw);
        text_right_arraw.setText(">>>");

        recycle_diamond_functions = (RecyclerView) this.findViewById(R.id.recycle_diamond_functions);
        // Must run before getKeeperRight, because the response callback calls
        // adapter.notifyDataSetChanged and adapter is only created here.
        setRecyclerView(recycle_diamond_functions, itemList);

        text_diamond_desc = (TextView) this.findViewById(R.id.text_diamond_desc);
        text_diamond_arraw = (ImageView) this.findViewById(R.id.text_diamond_arraw);
        text_diamond_success = (TextView) this.findViewById(R.id.text_diamond_success);

        // When no levelBean was passed, the stored diamond level id is used instead.
        if(levelBaseBean != null){
            getKeeperRight(levelBaseBean.getId());
        }else{
            getKeeperRight(SPHelper.getKeeperDiamondId());
        }

        //设置 步骤和购买按钮的显示 或者 成功通过区域的显示
        if(SPHelper.getKeeperStatus().equals("3") || SPHelper.getKeeperStatus().equals("4")
                || SPHelper.getKeeperStatus().equals("5")){
            // Reached for statuses 3, 4 and 5, the same set that makes openDiamondKeeper return
            // early. The steps and arrow are hidden and only the success text is shown.
            text_diamond_desc.setVisibility(View.GONE);
            text_diamond_arraw.setVisibility(View.GONE);
            text_diamond_success.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 配置recycleView
     */
    private void setRecyclerView(RecyclerView recyclerView,final List<KeeperRightBean.RightBaseBean> itemList) {
        recyclerView.setHasFixedSize(true);
        // Three columns. For example, 7 rights fill rows of 3, 3 and 1.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new KeeperDiamondFunctionItemAdapter(KeeperDiamondFunctionActivity.this,itemList);
        adapter.setOnItemClickListener(new KeeperDiamondFunctionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(KeeperDiamondFunctionActivity.this, KeeperDiamondFunctionDetailActivity.class);
                // levelBean may be null here and is passed on as is.
                intent.putExtra("levelBean", levelBaseBean);
                // The cast requires RightBaseBean to implement Serializable. The item is read from
                // the shared list at the tapped position.
                intent.putExtra("rightBaseBean", (Serializable) itemList.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取某等级对应的店主权益
     */
    private void getKeeperRight(String levelId){
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperDiamondFunctionActivity.this);
        // The level id is appended straight after KEEPER_RIGHTS with no separator, then
        // "&access_token=" and the token, so the constant must already end where the id belongs.
        requestHelper.sendGETRequest(ApiDefine.KEEPER_RIGHTS+levelId+"&access_token="+SPHelper.getAccess_token(), KeeperRightBean.class, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    KeeperRightBean rightBeans = (KeeperRightBean) obj;
                    // A nonzero ret leaves the current list unchanged and shows no message. Only a
                    // network error shows the retry toast.
                    if(rightBeans.getRet() == 0){
                        // Clears before adding, so a repeated load replaces the grid instead of
                        // appending duplicates.
                        itemList.clear();
                        itemList.addAll(rightBeans.getData().getItems().getRights());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(VolleyError error) {
                ToastUtils.showText(KeeperDiamondFunctionActivity.this, "获取店主权益失败，请稍后重试");
            }
        });
    }

    public void openDiamondKeeper(View view){
        // Checks run in order. Status "0" shows the activation toast, statuses 3, 4 and 5 return
        // silently, and any other status opens the diamond gift page.
        if(SPHelper.getKeeperStatus().equals("0")){
            ToastUtils.showText(KeeperDiamondFunctionActivity.this,"您的账户还未激活，请先激活账户");
            return;
        }
        if(SPHelper.getKeeperStatus().equals("3") || SPHelper.getKeeperStatus().equals("4")
                || SPHelper.getKeeperStatus().equals("5")){
            return;
        }
        Intent intent = new Intent(KeeperDiamondFunctionActivity.this,OpenDiamondGiftActivity.class);
        // Passes the same level object this screen used, which may be null when the stored id was
        // used as the fallback.
        intent.putExtra("levelBean",levelBaseBean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
