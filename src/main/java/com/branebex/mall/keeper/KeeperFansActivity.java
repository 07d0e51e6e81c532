/*
 * Shows the user's invite code and two paged lists of fans: shop-owner fans (type=1) and common
 * fans (type=0). Each list has its own list, adapter, swipe layout, offset, end flag and sequence
 * counter. Pull-to-refresh calls the reset method, which bumps the sequence, clears the list and
 * fetches from offset 0; load-more fetches the next page until the end flag is set. Each response
 * compares the sequence it captured with the current one, so pages from before a reset are
 * dropped. Accepted pages are appended and then update the count heading, the money total and the
 * empty-state view. The tab click handlers switch which list is visible and only fetch when that
 * list is empty.
 */
package com.branebex.mall.keeper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperCommonFansItemAdapter;
import com.branebex.mall.keeper.adapter.KeeperFansItemAdapter;
import com.branebex.mall.keeper.bean.KeeperFansBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.keeper.view.SwipeRefreshLoadLayout;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class KeeperFansActivity extends BaseAppCompatActivity {
    private RecyclerView keeper_recycler,common_recycler;

    private SwipeRefreshLoadLayout keeperSwipe,commonSwipe;
    private KeeperFansItemAdapter keeperAdapter;
    private KeeperCommonFansItemAdapter commonAdapter;
    /**
     * These list objects are handed to the adapters and are only cleared and appended in place,
     * never reassigned, so the adapters see every change after notifyDataSetChanged.
     */
    private List<KeeperFansBean.KeeperFansBaseBean> keeperList = new ArrayList<>();
    private List<KeeperFansBean.KeeperFansBaseBean> commonList = new ArrayList<>();
    private LinearLayout layout_keeper_list,layout_common_list;
    private TextView text_keeper_code,text_keeper_fans_total,text_common_fans_total,text_common_fans_num,text_keeper_fans_num;
    private String keeperCode;

    /**
     * Read from the intent with default 1. It only decides which tab is shown first; both lists
     * are fetched either way.
     */
    private int flag = 1;//1店主，0普通

    /**
     * Page size, and also the test for more data: a page of exactly this many items is taken to
     * mean another page may follow.
     */
    private int keeperLimit = 15;
    private int keeperOffset = 0;
    /**
     * Incremented on each reset. Every request copies it when sent and drops its callbacks if it
     * has changed since.
     */
    private int keeperSeq = 0;
    /**
     * Set once a page shorter than the limit arrives. It blocks load-more until the next reset
     * clears it.
     */
    private boolean isKeeperHasLoad = false;

    private int commonLimit = 15;
    private int commonOffset = 0;
    private int commonSeq = 0;
    private boolean isCommmonHasLoad = false;

    private LinearLayout layout_no_keeper_fans,layout_no_common_fans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_fans);
        setTitle("粉丝管理");
        keeperCode = getIntent().getStringExtra("keeper_code");
        flag = getIntent().getIntExtra("flag",1);

        keeper_recycler = (RecyclerView) findViewById(R.id.keeper_recycler);
        // The recycler setup must run before any reset, because reset calls notifyDataSetChanged
        // on the adapter that this method creates.
        setKeeperRecyclerView(keeper_recycler,keeperList);
        common_recycler = (RecyclerView) findViewById(R.id.common_recycler);
        setCommonRecyclerView(common_recycler,commonList);

        layout_no_keeper_fans = (LinearLayout) findViewById(R.id.layout_no_keeper_fans);
        layout_no_common_fans = (LinearLayout) findViewById(R.id.layout_no_common_fans);

        text_keeper_fans_num = (TextView) findViewById(R.id.text_keeper_fans_num);
        text_common_fans_num = (TextView) findViewById(R.id.text_common_fans_num);

        layout_keeper_list = (LinearLayout) findViewById(R.id.layout_keeper_list);
        layout_common_list = (LinearLayout) findViewById(R.id.layout_common_list);

        text_keeper_code = (TextView) findViewById(R.id.text_keeper_code);
        // The same code is placed on the clipboard by copyCode.
        text_keeper_code.setText(keeperCode);

        text_keeper_fans_total = (TextView) findViewById(R.id.text_keeper_fans_total);
        text_common_fans_total = (TextView) findViewById(R.id.text_common_fans_total);

        keeperSwipe = (SwipeRefreshLoadLayout) findViewById(R.id.keeperSwipe);
        commonSwipe = (SwipeRefreshLoadLayout) findViewById(R.id.commonSwipe);

        keeperSwipe.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetKeeperFans();
            }
        });

        keeperSwipe.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // After the last page, load-more requests are ignored until a refresh resets the
                // end flag.
                if(!isKeeperHasLoad) {
                    getKeeperFans();
                }
            }
        });

        commonSwipe.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               resetCommonFans();
            }
        });

        commonSwipe.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if(!isCommmonHasLoad) {
                    getCommonFans();
                }
            }
        });

        // With flag 0, the common tab is made visible and highlighted (orange versus grey). Both
        // branches reset both lists, so both count headings and totals get filled; only the
        // request order differs.
        if(flag == 0) {
            layout_keeper_list.setVisibility(View.GONE);
            layout_common_list.setVisibility(View.VISIBLE);
            text_common_fans_num.setTextColor(0xffff4d00);
            text_keeper_fans_num.setTextColor(0xff999999);
            if(commonList.size() == 0) {
                resetCommonFans();
                resetKeeperFans();
            }
        }else {
            resetKeeperFans();
            resetCommonFans();
        }
    }

    /**
     * The offset and end flag are reset before the fetch so the first page starts at offset 0. The
     * list is cleared and the adapter notified, and a page still on its way is then ignored.
     */
    private void resetKeeperFans() {
        keeperSeq++;
        keeperOffset = 0;
        isKeeperHasLoad = false;
        keeperList.clear();
        keeperAdapter.notifyDataSetChanged();
        getKeeperFans();
    }

    /**
     * Same steps as resetKeeperFans, applied to the common list, its offset, its end flag and
     * commonSeq.
     */
    private void resetCommonFans() {
        commonSeq++;
        commonOffset = 0;
        isCommmonHasLoad = false;
        commonList.clear();
        commonAdapter.notifyDataSetChanged();
        getCommonFans();
    }

    /***
     * 复制邀请码
     */
    public void copyCode(View view) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", keeperCode);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The invite code is copied as plain text under the label "text" before the confirmation
        // toast is shown.
        ToastUtils.showText(this,"邀请码已复制到剪切板");
    }

    /***
     * 点击店主粉丝
     */
    public void keeperFansClick(View view) {
        // Switching tabs keeps the already loaded pages and offset; a fetch starts only when this
        // list is still empty.
        layout_keeper_list.setVisibility(View.VISIBLE);
        layout_common_list.setVisibility(View.GONE);
        text_keeper_fans_num.setTextColor(0xffff4d00);
        text_common_fans_num.setTextColor(0xff999999);
        if(keeperList.size() == 0) {
            resetKeeperFans();
        }
    }

    /***
     * 点击普通粉丝
     */
    public void commonFansClick(View view) {
        layout_keeper_list.setVisibility(View.GONE);
        layout_common_list.setVisibility(View.VISIBLE);
        text_common_fans_num.setTextColor(0xffff4d00);
        text_keeper_fans_num.setTextColor(0xff999999);
        if(commonList.size() == 0) {
            resetCommonFans();
        }
    }

    /**
     * Besides configuring the view, this assigns the commonAdapter field that reset and the
     * response handler rely on.
     */
    private void setCommonRecyclerView(RecyclerView recyclerView, List<KeeperFansBean.KeeperFansBaseBean> list) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        commonAdapter = new KeeperCommonFansItemAdapter(this, list);
        recyclerView.setAdapter(commonAdapter);
    }

    private void setKeeperRecyclerView(RecyclerView recyclerView, List<KeeperFansBean.KeeperFansBaseBean> list) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        keeperAdapter = new KeeperFansItemAdapter(this, list);
        recyclerView.setAdapter(keeperAdapter);

    }

    /***
     * 普通粉丝
     */
    private void getCommonFans() {
        // The sequence is captured at send time; onSuccess and onError both compare it with
        // commonSeq.
        final int seq = commonSeq;
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // type=0 selects common fans. The access token is appended directly after KEEPER_FANS,
        // then offset and limit come from the current paging state.
        helper.sendGETRequest(ApiDefine.KEEPER_FANS + SPHelper.getAccess_token() + "&type=0&offset="+commonOffset+"&limit="+commonLimit, KeeperFansBean.class,true,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(null != response && seq == commonSeq) {
                    KeeperFansBean keeperFansBean = (KeeperFansBean) response;
                    List<KeeperFansBean.KeeperFansBaseBean> dataList = keeperFansBean.getData().getItems();
                    // A full page advances the offset, e.g. 0 to 15 to 30. A shorter page, such as
                    // 7 items, sets the end flag and leaves the offset unchanged. If the last page
                    // holds exactly 15 items, one more request returns 0 items and sets the flag
                    // then.
                    if(dataList.size() == commonLimit) {
                        commonList.addAll(dataList);
                        commonAdapter.notifyDataSetChanged();
                        commonOffset += commonLimit;
                    } else {
                        commonList.addAll(dataList);
                        commonAdapter.notifyDataSetChanged();
                        isCommmonHasLoad = true;
                    }
                    //刷新数据完成，关闭SwipeRefresh
                    commonSwipe.setRefreshing(false);
                    commonSwipe.setLoadMore(false);

                    // The heading shows the server's total count, not the number of items loaded
                    // so far.
                    text_common_fans_num.setText("普通粉丝("+keeperFansBean.getData().getTotal()+")");
                    // The sum covers the whole accumulated commonList, including earlier pages.
                    text_common_fans_total.setText("¥"+getTotalMoney(commonList));

                    // The empty-state layout is shown for an empty list and hidden otherwise.
                    if(commonList.size() == 0) {
                        layout_no_common_fans.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_common_fans.setVisibility(View.GONE);
                    }
                }
            }
            // An error leaves the offset and end flag as they were and stops the swipe
            // indicators.
            @Override
            public void onError(VolleyError volleyError) {
                if(seq != commonSeq) {
                    return;
                }
                commonSwipe.setRefreshing(false);
                commonSwipe.setLoadMore(false);
                ToastUtils.showText(KeeperFansActivity.this,"加载失败，请重试");
            }
        });
    }

    /***
     * 店主粉丝
     */
    private void getKeeperFans() {
        // Captures keeperSeq so that responses arriving after a reset of the shop-owner list are
        // dropped.
        final int seq = keeperSeq;
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // type=1 selects shop-owner fans; otherwise the request is built the same way as for
        // common fans.
        helper.sendGETRequest(ApiDefine.KEEPER_FANS + SPHelper.getAccess_token() + "&type=1&offset="+keeperOffset+"&limit="+keeperLimit, KeeperFansBean.class,true,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(null != response && seq == keeperSeq) {
                    KeeperFansBean keeperFansBean = (KeeperFansBean) response;
                    List<KeeperFansBean.KeeperFansBaseBean> dataList = keeperFansBean.getData().getItems();
                    // Same paging rule as for common fans: a page of exactly keeperLimit items
                    // advances keeperOffset, and a shorter page ends paging.
                    if(dataList.size() == keeperLimit) {
                        keeperList.addAll(dataList);
                        keeperAdapter.notifyDataSetChanged();
                        keeperOffset += keeperLimit;
                    } else {
                        keeperList.addAll(dataList);
                        keeperAdapter.notifyDataSetChanged();
                        isKeeperHasLoad = true;
                    }
                    //刷新数据完成，关闭SwipeRefresh
                    keeperSwipe.setRefreshing(false);
                    keeperSwipe.setLoadMore(false);
                    text_keeper_fans_num.setText("店主粉丝("+keeperFansBean.getData().getTotal()+")");
                    // Summed over every loaded page in keeperList, so the figure grows as more
                    // pages are loaded.
                    text_keeper_fans_total.setText("¥"+getTotalMoney(keeperList));
                    if(keeperList.size() == 0) {
                        layout_no_keeper_fans.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_keeper_fans.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onError(VolleyError volleyError) {
                // An error from a request that a reset has superseded is ignored, so it cannot
                // stop the indicators or show a toast for a newer request.
                if(seq != keeperSeq) {
                    return;
                }
                keeperSwipe.setRefreshing(false);
                keeperSwipe.setLoadMore(false);
                ToastUtils.showText(KeeperFansActivity.this,"加载失败，请重试");
            }
        });
    }

    /***
     * 计算总金额
     */
    private float getTotalMoney(List<KeeperFansBean.KeeperFansBaseBean> list) {
        // Parses each fan's total_money string as a float and adds it, skipping null or empty
        // strings. For example, "12.5", "" and "3" give 15.5. Float.parseFloat throws on a
        // non-numeric string, and repeated float addition can carry small rounding differences
        // into the displayed sum.
        float money = 0F;
        for(int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getShopkeeper_money().getTotal_money())) {
                money += Float.parseFloat(list.get(i).getShopkeeper_money().getTotal_money());
            }
        }
        return money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
