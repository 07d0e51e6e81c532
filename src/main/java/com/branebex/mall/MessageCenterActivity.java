package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.fragment.MessageFragment;

/**
 * 消息中心: one MessageFragment per message type (all, activity, notice, bonus) under a row of
 * tabs, sharing message_frame. As in CollectionActivity a page is added on its first visit and then
 * only hidden and shown, so each keeps its list. A page is told it is visible once, right after it
 * is created, which makes it load its first page.
 */
public class MessageCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private static final String[] TYPES = {MessageFragment.TYPE_ALL, MessageFragment.TYPE_ACTIVITY,
            MessageFragment.TYPE_NOTICE, MessageFragment.TYPE_BONUS};
    private final int[] tabIds = {R.id.tab_all, R.id.tab_activity, R.id.tab_notice, R.id.tab_bonus};
    private TextView[] tabs = new TextView[tabIds.length];
    private MessageFragment[] fragments = new MessageFragment[tabIds.length];
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle("消息中心");
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.background_red : R.color.gray_other4));
        }
        MessageFragment fragment = fragments[index];
        if (fragment != null && fragment == mContent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mContent != null) {
            transaction.hide(mContent);
        }
        if (fragment == null) {
            fragment = MessageFragment.newInstance(TYPES[index]);
            fragments[index] = fragment;
            transaction.add(R.id.message_frame, fragment);
            transaction.commitNow();
            // Created now, so its presenter exists when it loads.
            fragment.setUserVisibleHint(true);
        } else {
            transaction.show(fragment);
            transaction.commit();
        }
        mContent = fragment;
    }
}
