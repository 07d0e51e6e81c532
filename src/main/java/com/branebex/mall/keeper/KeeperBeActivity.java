/*
 * A "become a store owner" screen with four tappable texts that open the gold and diamond welfare
 * pages and the gold and diamond gift pages. onClick dispatches by view id to four small methods,
 * and each one starts its target with no extras. The back view and the hardware back key both go
 * through back, which sets result 101 before finishing. The intent's "flag" and "sort" extras are
 * read, and a flag of 0 shows the sort value as a centered toast.
 */
package com.branebex.mall.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.utils.ToastUtils;

public class KeeperBeActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private TextView text_gold_welfare;
    private TextView text_gold_open_gift;
    private TextView text_diamond_welfare;
    private TextView text_diamond_open_gift;
    /**
     * Defaults to 1 when the intent has no "flag" extra, so the toast below is skipped.
     */
    private int flag = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_be_again);
        setTitle("成为店主");

        flag = getIntent().getIntExtra("flag",1);
        // Defaults to 0. For example, flag 0 with sort 2 shows a centered toast reading "2"; the
        // string concatenation turns the int into text.
        final int level = getIntent().getIntExtra("sort",0);
        if(flag == 0){
            ToastUtils.showCenterText(KeeperBeActivity.this,""+level);
        }

        text_gold_welfare = (TextView) this.findViewById(R.id.text_gold_welfare);
        text_gold_welfare.setOnClickListener(this);
        text_gold_open_gift = (TextView) this.findViewById(R.id.text_gold_open_gift);
        text_gold_open_gift.setOnClickListener(this);
        text_diamond_welfare = (TextView) this.findViewById(R.id.text_diamond_welfare);
        text_diamond_welfare.setOnClickListener(this);
        text_diamond_open_gift = (TextView) this.findViewById(R.id.text_diamond_open_gift);
        text_diamond_open_gift.setOnClickListener(this);
    }

    /**
     * 返回
     * @param view
     */
    public void back(View view){
        // Result code 101 is set whether the user taps the back view or presses the back key.
        setResult(101);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here. Repeats from holding the key
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {// 按下的如果是BACK，同时没有重复
            // null is fine here because back ignores its View argument.
            KeeperBeActivity.this.back(null);// 监听到返回按钮点击事件
            return true;// 已处理
        }
        return super.onKeyDown(keyCode, event);// 未处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_gold_welfare:
                skipToOpenGold();
                break;
            case R.id.text_gold_open_gift:
                skipToOpenGoldGift();
                break;
            case R.id.text_diamond_welfare:
                skipToOpenDiamond();
                break;
            case R.id.text_diamond_open_gift:
                skipToOpenDiamondGift();
                break;
        }
    }

    /**
     * 跳转到开通黄金店主礼包页面
     */
    private void skipToOpenGoldGift(){
        startActivity(new Intent(KeeperBeActivity.this,OpenGoldGiftActivity.class));
    }

    /**
     * 跳转到开通钻石店主礼包页面
     */
    private void skipToOpenDiamondGift(){
        startActivity(new Intent(KeeperBeActivity.this,OpenDiamondGiftActivity.class));
    }

    /**
     * 跳转到开通黄金店主福利页面
     */
    private void skipToOpenGold(){
        // No levelBean extra is passed, so KeeperDiamondFunctionActivity's counterpart falls back
        // to the stored level id when opened the same way.
        startActivity(new Intent(KeeperBeActivity.this,KeeperGoldFunctionActivity.class));
    }

    /**
     * 跳转到开通钻石店主福利页面
     */
    private void skipToOpenDiamond(){
        // Starts KeeperDiamondFunctionActivity without "levelBean". That screen then loads rights
        // for SPHelper.getKeeperDiamondId() and passes a null levelBean on to its detail and gift
        // screens.
        startActivity(new Intent(KeeperBeActivity.this,KeeperDiamondFunctionActivity.class));
    }
}
