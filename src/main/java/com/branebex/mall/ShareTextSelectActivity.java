/*
 * Shows the share texts handed in by the caller and returns the tapped one as this screen's
 * result. The adapter is built on the same list the activity fills, so a tapped position indexes
 * straight into textList.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.branebex.mall.adapter.ShareTextAdapter;
import com.branebex.mall.bean.ShareTextInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文案: lists the share texts of the "text_list" extra. A tap hands the chosen text back to
 * the caller as "text_info" (its HTML content) and "copy_id" (its id), and closes.
 */
public class ShareTextSelectActivity extends BaseAppCompatActivity {

    private List<ShareTextInfoBean> textList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_text_select);
        setTitle("选择文案");
        ArrayList<ShareTextInfoBean> list = (ArrayList<ShareTextInfoBean>) getIntent().getSerializableExtra("text_list");
        // A missing extra leaves the list empty, so the screen opens with no rows instead of
        // failing.
        if (list != null) {
            textList.addAll(list);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_text_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ShareTextAdapter adapter = new ShareTextAdapter(this, textList);
        adapter.setOnTextSelectListener(new ShareTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position comes from the adapter built on this same list, so it picks the
                // bean that was tapped.
                ShareTextInfoBean bean = textList.get(position);
                Intent data = new Intent();
                data.putExtra("text_info", bean.getContent());
                data.putExtra("copy_id", bean.getId());
                // The result and its extras are set before finish so the caller's onActivityResult
                // receives them; leaving without a tap sets no result here.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
