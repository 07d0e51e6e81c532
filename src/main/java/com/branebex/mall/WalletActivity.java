/*
 * Shows the wallet balance and a paged list of spending details, and fetches more as the user
 * scrolls near the end of the list. initView binds the views, creates and attaches the WalletP
 * presenter, wires the two buttons to URL jumps, and requests the first page. A request ends in
 * loadSuccess, which appends the rows and updates the balance, or in onError. The isLoading flag
 * prevents overlapping requests. The isAllLoad flag stops paging once the list holds as many rows
 * as the server's count. The presenter is detached in onDestroy.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.adapter.WalletAdapter;
import com.branebex.mall.bean.WalletBean;
import com.branebex.mall.bean.WalletDetailBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.presenter.WalletP;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.WalletV;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseAppCompatActivity implements WalletV {

    @BindView(R.id.tv_money)
    TextView moneyView;//钱包余额

    @BindView(R.id.rv_wallet)
    RecyclerView recyclerView;//消费明细

    @BindView(R.id.btn_chongzhi)
    Button chongzhiView;

    @BindView(R.id.btn_quan)
    Button quanView;

    private WalletP walletP;//消费明细数据

    private WalletAdapter walletAdapter;

    /**
     * The adapter keeps this same list. Pages are only appended to it with addAll, and
     * notifyDataSetChanged makes the new rows appear. Its size doubles as the offset for the next
     * page.
     */
    private List<WalletDetailBean> walletDetailBeanList = new ArrayList<> ();

    /**
     * True from the moment a page is requested until loadSuccess or onError runs.
     */
    private boolean isLoading = false;

    /**
     * Once set, nothing in this class clears it, so paging stays off for the life of the activity.
     */
    private boolean isAllLoad = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_wallet);
        initView ();
    }

    private void initView () {
        // Must run before any listener or adapter setup below, because chongzhiView, quanView and
        // recyclerView are null until bound.
        ButterKnife.bind (this);
        walletP = new WalletP (this);
        // The presenter is created and attached before loadWalletData(0) runs, which calls
        // walletP.
        walletP.attachView (this);
        setTitle ("");
        chongzhiView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                UrlJumpUtils.urlJump (WalletActivity.this, ApiDefine.PRECHANGE_WITH_MONEY);
            }
        });
        quanView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                UrlJumpUtils.urlJump (WalletActivity.this, ApiDefine.PRECHANGE_WITH_CODE);
            }
        });
        // The toolbar fields are checked for null before use, so a layout without them still
        // works.
        if (toolbar != null) {
            toolbar.setBackgroundResource (R.color.background_red);
            toolbar.setNavigationIcon (R.drawable.toolbar_back_gray);
        }
        if (toolbarTitle != null)
            toolbarTitle.setTextColor (getResources ().getColor (R.color.white));
        if (toolbarLine != null)
            toolbarLine.setBackgroundResource (R.color.background_red);

        walletAdapter = new WalletAdapter (WalletActivity.this,walletDetailBeanList);
        recyclerView.setLayoutManager (new LinearLayoutManager (this));
        recyclerView.addItemDecoration (new HorizontalDividerItemDecoration.Builder (this)
                .color (getResources ().getColor (R.color.shop_cancel_bg))
                .sizeResId (R.dimen.comment_goods_diver_hight)
                .build ());
        recyclerView.setAdapter (walletAdapter);
        // The first page starts at offset 0. Later pages use the current list size as the offset.
        loadWalletData (0);
        scrollListener ();
    }

    private void scrollListener () {
        recyclerView.addOnScrollListener (new RecyclerView.OnScrollListener () {
            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged (recyclerView, newState);
            }

            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled (recyclerView, dx, dy);
                if (!isLoading && !isAllLoad) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager ();
                    int lastPosition = layoutManager.findLastVisibleItemPosition ();
                    // Example: with 20 rows the threshold is 17, so once row 17 is visible the
                    // next page is requested at offset 20. Repeated scroll events while that
                    // request runs are dropped by the isLoading check.
                    if (lastPosition >= recyclerView.getAdapter ().getItemCount () -3) {//最后一个可见的item距离末尾不足3项时加载下一页
                        loadWalletData(walletDetailBeanList.size());
                    }
                }
            }
        });
    }

    @Override
    public void onError (String title, String content) {
        // Clearing isLoading lets the next scroll event retry the same offset. isAllLoad is left
        // unchanged.
        isLoading = false;
        if (!TextUtils.isEmpty (title)) ToastUtils.makeText(this,title,Toast.LENGTH_SHORT).show ();
    }

    @Override
    public void loadWalletData (int offset) {
        // A call made while a request is already running is ignored, not queued.
        if (!isLoading) {
            isLoading = true;
            walletP.loadWalletData (offset);
        }
    }

    @Override
    public void loadSuccess (WalletBean walletBean) {
        // isLoading is cleared before the null check, so a null response does not block later
        // loads.
        isLoading = false;
        if (walletBean == null) return;
        moneyView.setText (getString (R.string.str_wallet_money,walletBean.amount));
        if (walletBean.details!=null && walletBean.details.size ()>0){
            walletDetailBeanList.addAll (walletBean.details);
            walletAdapter.notifyDataSetChanged ();
        }
        int itemCount = walletDetailBeanList.size ();
        // Example: count 45 with pages of 20 gives sizes 20, 40 and 45, and paging stops at 45. If
        // count is 0, the first response sets isAllLoad even when the list is empty.
        if(itemCount >= walletBean.count){
            isAllLoad = true;
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        if (walletP != null) {
            walletP.detachView ();
        }
    }
}
