package com.branebex.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of most screens. After each setContentView it looks in the new content for a toolbar
 * (R.id.base_toolbar of layout toolbar_common), its title (R.id.toolbar_title) and the line under it (R.id.toolbar_line);
 * each is null when the layout has none. A found toolbar becomes the support action bar and its
 * navigation icon closes the screen. When the layout has a toolbarTitle, setTitle writes there, as
 * does a title set on the action bar during onCreate, and the action bar's own title is hidden.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected View toolbarLine;
    /** URL of the page that opened this screen ("page_url" extra), kept for the incident records. */
    public String page_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page_url = getIntent().getStringExtra("page_url");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarLine = findViewById(R.id.toolbar_line);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (toolbarTitle != null) {
            toolbarTitle.setText(getTitle());
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** A title set on the action bar during onCreate reached the toolbar's own title: it moves to toolbarTitle. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (toolbarTitle != null) {
            toolbarTitle.setText(toolbar.getTitle());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }
}
