/*
 * Shows one answer of the help list: the question from the "title" extra becomes the toolbar
 * title, and the answer from the "content" extra fills text_content.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 常见问题详情: one answer of FetchInstroducionActivity, its question as the "title" extra and the
 * answer as the "content" extra.
 */
public class FetchInstroducionDetailActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_instroducion_detail);
        // This runs after setContentView so that BaseAppCompatActivity has already found
        // toolbarTitle, and its onTitleChanged writes the question there.
        setTitle(getIntent().getStringExtra("title"));
        TextView text_content = (TextView) findViewById(R.id.text_content);
        text_content.setText(getIntent().getStringExtra("content"));
    }

    /** 返回 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the screen with the slide to the right; repeated events
        // of a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
