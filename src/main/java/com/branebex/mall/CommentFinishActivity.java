/*
 * Shows a comment-finished page whose single button records an event and opens UrlWebViewActivity
 * at ApiDefine.KRAPI_VMALL, passed as the "url" extra.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.utils.IncidentRecordUtils;

/**
 * 评论完成页，可跳转积分商城
 */
public class CommentFinishActivity extends BaseAppCompatActivity implements View.OnClickListener {

    TextView btn_jump;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_finish);
        btn_jump = (TextView) findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jump:
                skipToScoreStore();
                break;
            default:
                break;
        }
    }

    //跳转积分商城
    public void skipToScoreStore(){
        IncidentRecordUtils.recordIncidentNew(this, "2", "9.2.2");
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.KRAPI_VMALL);
        startActivity(intent);
        // Must follow startActivity so the slide-left animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
