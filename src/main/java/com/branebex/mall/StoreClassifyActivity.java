/*
 * Shows one store category: reads a title and category id from the launching intent, asks the
 * server for that category's data, and lists the returned cate and site entries in a vertical
 * RecyclerView. The two lists are created once and handed to GridStoreTwoAdapter, and each
 * successful response clears and refills them in place before notifying the adapter. A failed
 * request, or a response whose ret is not 0, hides the list and shows a lazily looked-up error
 * view. Clicking that view repeats the same request with the stored id.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.GridStoreTwoAdapter;
import com.branebex.mall.bean.GridStoreClassifyBean;
import com.branebex.mall.bean.GridStoreClassifyCateBean;
import com.branebex.mall.bean.GridStoreClassifySiteBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//分类

public class StoreClassifyActivity extends BaseAppCompatActivity {


    /**
     * These lists are passed to the adapter in init and are never reassigned here, only cleared
     * and refilled by the success callback.
     */
    private List<GridStoreClassifyCateBean> cateList = new ArrayList<>();
    private List<GridStoreClassifySiteBean> siteList = new ArrayList<>();

    private GridStoreTwoAdapter gridStoreTwoAdapter;
    private RecyclerView storeRecyclerView;
    private View networkErrorView;
    /**
     * Category id from the intent. It stays null when the intent has no extras, and it is reused
     * by the error view's retry click.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_store_classify);
        init();

        IncidentRecordUtils.recordIncidentNew(this, "1", "54");
    }


    private void init() {

        // Title and id are read only when extras exist; otherwise no title is set and id remains
        // null.
        if (getIntent().getExtras() != null) {
            String title = getIntent().getStringExtra("title");
            id = getIntent().getStringExtra("id");
            setTitle(title);
        }

        storeRecyclerView = (RecyclerView) findViewById(R.id.store_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        storeRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before getProductList runs, because the success callback calls
        // notifyDataSetChanged on it.
        gridStoreTwoAdapter = new GridStoreTwoAdapter(cateList, siteList);
        storeRecyclerView.setAdapter(gridStoreTwoAdapter);

        //获取商品
        getProductList(id);

    }

    /**
     * 获取商品列表
     */
    private void getProductList(String id){
        // Restores the visible list before every request, so a retry from the error view starts
        // from the normal state.
        hidenErrorView();

        //获取商品分类数据
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        // With no intent extras this sends a null cateid.
        map.put("cateid", id);
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_PRODUCT_LIST, GridStoreClassifyBean.class, map, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                showErrorView();
            }

            @Override
            public void onSuccess(Object object) {
                GridStoreClassifyBean gridStoreClassifyBean = ((GridStoreClassifyBean) object);
                // ret 0 marks success. On any other value the previous list contents are left
                // untouched but hidden behind the error view.
                if (gridStoreClassifyBean.getRet() == 0){
                    cateList.clear();
                    siteList.clear();
                    // Relies on getData, getCate and getSite all being non-null whenever ret is 0.
                    cateList.addAll(gridStoreClassifyBean.getData().getCate());
                    siteList.addAll(gridStoreClassifyBean.getData().getSite());

                    gridStoreTwoAdapter.notifyDataSetChanged();
                }else{
                    showErrorView();
                }
            }
        });
    }


    /**
     * 请求失败展示错误页面
     */
    private void showErrorView(){
        // The error view is looked up and given its retry listener only on the first failure.
        // Later failures reuse it, so the listener is attached once.
        if(null == networkErrorView){
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getProductList(id);
                }
            });
        }

        networkErrorView.setVisibility(View.VISIBLE);
        storeRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误页面
     */
    private void hidenErrorView(){
        // networkErrorView stays null until the first failure, so before then there is nothing to
        // hide.
        if(null != networkErrorView){
            networkErrorView.setVisibility(View.GONE);
        }

        if(null != storeRecyclerView){
            storeRecyclerView.setVisibility(View.VISIBLE);
        }
    }

}
