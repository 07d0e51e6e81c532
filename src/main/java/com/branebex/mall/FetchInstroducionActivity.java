/*
 * Shows the common-questions page: it titles the action bar, resizes two icons through UIResize
 * and opens FetchInstroducionDetailActivity for each topic. Each topic handler passes a title and
 * a content string from resources as the "title" and "content" extras.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branebex.mall.utils.UIResize;

/**
 * 常见问题介绍页面
 */
public class FetchInstroducionActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fetch_introduction);
        init();
    }

    private void init(){
        getSupportActionBar().setTitle(this.getResources().getString(R.string.str_normal_question));
        UIResize.setLinearResizeUINew3((ImageView) this.findViewById(R.id.img_right_icon), 28, 28);
        UIResize.setLinearResizeUINew3((ImageView) this.findViewById(R.id.img_question_icon), 26, 26);
    }

    /** 返回 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press runs finish with the slide-right animation; super still
        // handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 进入详细介绍页面 */
    public void skipToProfitUsing(View view){
        // Public with a View parameter, the signature Android needs for handlers named in a layout
        // onClick attribute.
        Intent i = new Intent(FetchInstroducionActivity.this,FetchInstroducionDetailActivity.class);
        i.putExtra("title",this.getResources().getString(R.string.str_use_profit));
        i.putExtra("content",this.getResources().getString(R.string.str_use_profit_detail));
        startActivity(i);
        // Forward navigation slides left, the mirror of the slide-right used when leaving.
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /** 进入详细介绍页面 */
    public void skipToAddMySharePerson(View view){
        Intent i = new Intent(FetchInstroducionActivity.this,FetchInstroducionDetailActivity.class);
        i.putExtra("title",this.getResources().getString(R.string.str_add_share_person));
        i.putExtra("content",this.getResources().getString(R.string.str_add_share_person_detail));
        startActivity(i);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
}
