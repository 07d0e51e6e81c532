/*
 * Hosts two collection fragments, goods and stores, in R.id.collect_frame and switches between
 * them with two tabs. The goods fragment is added in onCreate. The store fragment is added on its
 * first selection and after that only hidden or shown, so neither page is rebuilt when switching.
 * mContent always points at the fragment currently visible.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.fragment.CollectGoodsFragment;
import com.branebex.mall.fragment.CollectStoreFragment;

public class CollectionActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private LinearLayout collect_goods_tab, collect_store_tab;
    private TextView collect_goods_tab_name, collect_store_tab_name;
    private ImageView collect_goods_tab_icon, collect_store_tab_icon;
    private View btn_close;

    private CollectGoodsFragment collectGoodsFragment;
    private CollectStoreFragment collectStoreFragment;
    /**
     * Reassigned for each switch, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment currently shown; show() hides it before revealing another and then points it at
     * the new one.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        collect_goods_tab = (LinearLayout) findViewById(R.id.collect_goods_tab);
        collect_store_tab = (LinearLayout) findViewById(R.id.collect_store_tab);
        collect_goods_tab_name = (TextView) findViewById(R.id.collect_goods_tab_name);
        collect_store_tab_name = (TextView) findViewById(R.id.collect_store_tab_name);
        collect_goods_tab_icon = (ImageView) findViewById(R.id.collect_goods_tab_icon);
        collect_store_tab_icon = (ImageView) findViewById(R.id.collect_store_tab_icon);
        btn_close = findViewById(R.id.btn_close);
        collect_goods_tab.setOnClickListener(this);
        collect_store_tab.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        collectGoodsFragment = new CollectGoodsFragment();
        collectStoreFragment = new CollectStoreFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.collect_frame, collectGoodsFragment).commit();
        // Only the goods tab colour is set here; the tab icons keep the visibility given in the
        // layout until the first tab tap.
        collect_goods_tab_name.setTextColor(getResources().getColor(R.color.background_red));
        mContent = collectGoodsFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.collect_goods_tab:
                show(collectGoodsFragment);
                collect_goods_tab_name.setTextColor(getResources().getColor(R.color.background_red));
                collect_store_tab_name.setTextColor(getResources().getColor(R.color.gray_other4));
                collect_goods_tab_icon.setVisibility(View.VISIBLE);
                collect_store_tab_icon.setVisibility(View.INVISIBLE);
                break;
            case R.id.collect_store_tab:
                show(collectStoreFragment);
                collect_store_tab_name.setTextColor(getResources().getColor(R.color.background_red));
                collect_goods_tab_name.setTextColor(getResources().getColor(R.color.gray_other4));
                collect_store_tab_icon.setVisibility(View.VISIBLE);
                collect_goods_tab_icon.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public void show(Fragment fragment) {
        // Selecting the tab already shown does nothing, so no empty transaction is committed.
        if (mContent != fragment) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) { // 先判断是否被add过
                fragmentTransaction.hide(mContent); // 隐藏当前的fragment，add下一个到Activity中
                fragmentTransaction.add(R.id.collect_frame, fragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.hide(mContent); // 隐藏当前的fragment，显示下一个
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
            }
            mContent = fragment;
        }
    }
}
