/*
 * Shows a full-screen pager of image URLs from the "images" extra, starting at the index in the
 * "id" extra. A label shows the page number as position plus one out of the total, rendered from
 * HTML.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.branebex.mall.adapter.GoodsImageAdapter;

import java.util.ArrayList;

public class ShowGoodsImageActivity extends BaseAppCompatActivity {

    private TextView pageInfoView;

    private ArrayList<String> images;
    private int postion;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_image);

        // getExtras is used without a null check, so both extras must be present when the activity
        // is launched.
        images = getIntent().getExtras().getStringArrayList("images");
        postion = getIntent().getExtras().getInt("id");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GoodsImageAdapter(getSupportFragmentManager(), images));
        viewPager.setCurrentItem(postion);

        pageInfoView = (TextView) findViewById(R.id.pageInfoView);
        // With postion 0 and five images, str_page_info is formatted with 1 and 5.
        pageInfoView.setText(Html.fromHtml(getString(R.string.str_page_info, (postion + 1), images.size())));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The label is updated on each scroll callback with the position reported while
                // dragging, so it can change before a page settles.
                pageInfoView.setText(Html.fromHtml(getString(R.string.str_page_info, (position + 1), images.size())));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
