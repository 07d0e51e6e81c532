/*
 * Base screen that sets a shared layout with a toolbar and a LinearLayout container. The toolbar's
 * back icon finishes the activity. Subclasses call super.onCreate first, which creates the
 * inflater and container. They then use addLayoutView to put their own layout in the container and
 * removeView to empty it.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description: Activity基类
 * @PackageName: com.branebex.mall
 */
public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected LayoutInflater inflater;
    protected LinearLayout containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
        inflater = LayoutInflater.from(this);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.img_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        containerView = (LinearLayout) findViewById(R.id.id_container);
    }

    protected View addLayoutView(int resourceLayoutId) {
        // With a null parent, the root's layout_ attributes are not applied; addView then gives
        // the view the container's default layout params.
        View view = inflater.inflate(resourceLayoutId, null);
        containerView.addView(view);
        return view;
    }

    protected void removeView() {
        containerView.removeAllViews();
    }
}
