/*
 * Shows the enterprise disclosure list and opens a full-screen image viewer when one of its photos
 * is tapped. onCreate configures the RecyclerView with an adapter that shares itemList, then
 * getEnterpriseInfo sends one GET request. A successful response replaces the contents of itemList
 * and notifies the adapter. A photo click reaches showPhotoView through the adapter's listener,
 * and showPhotoView passes every item's image URL together with the tapped position.
 */
package com.branebex.mall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShowGoodsImageActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.adapter.EnterpriseInfoAdapter;
import com.branebex.mall.home.bean.EnterpriseInfoBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 企业信息Activity
 */

public class EnterpriseInfoActivity extends BaseAppCompatActivity {

    private RecyclerView recycler_view;

    /**
     * Shared by reference with EnterpriseInfoAdapter. It is changed in place and never reassigned,
     * so the adapter always sees the current items.
     */
    private List<EnterpriseInfoBean.Databean> itemList = new ArrayList<>();

    private EnterpriseInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_enterprise_info);
        setTitle("企业公示");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        setRecyclerView(recycler_view, itemList);

        getEnterpriseInfo();
    }

    /**
     * Collects image_url from each item in list order, so position indexes into the same sequence.
     * Example: with three items and the second photo tapped, the viewer gets "id" = 1 and a
     * three-URL "images" list.
     */
    private void showPhotoView(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            list.add(itemList.get(i).image_url);
        }

        Intent intent = new Intent(this, ShowGoodsImageActivity.class);
        intent.putExtra("id", position);
        intent.putStringArrayListExtra("images", list);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setRecyclerView(RecyclerView recyclerView, List<EnterpriseInfoBean.Databean> itemList) {
        recyclerView.setHasFixedSize(true);
        // FullyLinearLayoutManager with nested scrolling disabled lets the list scroll together
        // with its enclosing layout instead of on its own.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter must exist before getEnterpriseInfo runs, because the success callback calls
        // adapter.notifyDataSetChanged.
        adapter = new EnterpriseInfoAdapter(this, itemList);
        adapter.setOnPhotoClickListener(new EnterpriseInfoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                showPhotoView(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getEnterpriseInfo() {
        GsonRequestHelper mGsonRequestHelper = new GsonRequestHelper(this);
        mGsonRequestHelper.sendGETRequest(ApiDefine.ENTERPRISE_INFO, EnterpriseInfoBean.class, true, null);

        mGsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // A null response is ignored and the list keeps what it had.
                if (response == null) {
                    return;
                }

                EnterpriseInfoBean result = (EnterpriseInfoBean) response;
                if (result.ret == 0) {
                    List<EnterpriseInfoBean.Databean> datas = result.data;
                    // Clears before adding, so a repeated successful load replaces the rows rather
                    // than duplicating them. A ret other than 0 leaves the list unchanged.
                    itemList.clear();
                    itemList.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
