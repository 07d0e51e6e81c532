/*
 * Marks the tab container and its label as selected at construction, so state-based drawables show
 * their selected look, and gives the row a white background; nothing is bound per item.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;

public class GoodsTabHolder extends BaseHolder {

    TextView shareTabView;

    LinearLayout share_tab_view;

    public GoodsTabHolder(View view){
        super(view);

        share_tab_view = (LinearLayout) view.findViewById(R.id.share_tab_view);

        shareTabView = (TextView)view.findViewById(R.id.shareTabView);
        share_tab_view.setSelected(true);
        shareTabView.setSelected(true);

        view.setBackgroundResource(R.color.white);
    }
}
