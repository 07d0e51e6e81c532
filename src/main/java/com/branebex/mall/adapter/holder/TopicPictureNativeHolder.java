/*
 * Shows a horizontal row of topic pictures whose height follows the first item, scaled from a
 * 730-wide design to the screen width. initData refills the list the adapter shares and then
 * refreshes the adapter.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.adapter.TopicPictureNativeAdapter;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TopicPictureNativeHolder extends BaseHolder {
    RecyclerView recyclerView;
    TopicPictureNativeAdapter pictureNativeAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<TopicItem> items = new ArrayList<>();

    public TopicPictureNativeHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        pictureNativeAdapter = new TopicPictureNativeAdapter(itemView.getContext(), items);
        recyclerView.setAdapter(pictureNativeAdapter);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    public void initData(List<TopicItem> datas) {
        items.clear();
        if (datas != null){
            items.addAll(datas);
            if (datas.size() > 0) {
                // For example, a 1080 px wide screen gives 1080/730 ≈ 1.48, so a first item of
                // height 200 makes the row about 295 px tall.
                float scale = (float)DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / 730f;
                recyclerView.getLayoutParams().height = (int) (datas.get(0).height * scale);
                itemView.requestLayout();
                // A space of 1 adds 10 dp above and below; any other value removes padding left by
                // an earlier bind.
                if (datas.get(0).space == 1){
                    itemView.setPadding(0, DensityUtil.dip2px(itemView.getContext(), 10f),
                            0, DensityUtil.dip2px(itemView.getContext(), 10f));
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
            }
        }
        pictureNativeAdapter.notifyDataSetChanged();
    }
}
