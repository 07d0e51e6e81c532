/*
 * Confirmation screen after a withdrawal request; its finish button closes it with the same slide
 * to the right used when going back elsewhere.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.view.View;

/**
 * 提现成功: shown once a withdrawal has been asked for. "完成" closes it.
 */
public class FetchSuccessActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_success);
        setTitle("提现");
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // This is called after finish() so that it replaces the default exit animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
