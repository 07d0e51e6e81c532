/*
 * Text ticker like the title flipper, but for non-clickable, selectable red titles. Each showNext
 * creates a TextView for the next scroller with wraparound and keeps at most two children.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branebex.mall.R;
import com.branebex.mall.bean.DiscoverDataBean;

import java.util.List;

public class MyViewFlipper extends ViewFlipper {

    private int mCurrPos = 0;

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        // The next view is prepared from mCurrPos before the flipper animates to it.
        setView(mCurrPos, mCurrPos + 1);
        super.showNext();
    }

    private List<DiscoverDataBean.Scroller> scrollers;

    public List<DiscoverDataBean.Scroller> getScrollers() {
        return scrollers;
    }

    /**
     * The list must be non-empty before showNext runs, since setView reads from it.
     */
    public void setScrollers(List<DiscoverDataBean.Scroller> scrollers) {
        this.scrollers = scrollers;
    }

    /**
     * 设置轮播文字
     * @param formPos 上一个位置
     * @param pos 当前位置
     */
    public void setView(int formPos, int pos) {

        if (formPos < pos) {//往上翻
            // Wraps forward. With 5 items, a request for index 5 becomes 0.
            if (pos > (scrollers.size()-1)) {//往上翻
                pos = 0;//重置cursor的位置
            }
        } else if (formPos > pos) {//往下翻
            if (pos < 0) {
                // Wraps backward. A request for -1 becomes the last index, 4 when there are 5
                // items.
                pos = scrollers.size()-1;//重置cursor的位置
            }

        }
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(this.getContext().getResources().getColor(R.color.background_red));
        textView.setText(scrollers.get(pos).getTitle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextIsSelectable(true);
        // The oldest child is dropped first, so the flipper never holds more than two text views.
        if (this.getChildCount() > 1) {//将 存在的TextView  移除
            this.removeViewAt(0);
        }
        this.addView(textView, this.getChildCount());
        mCurrPos = pos;

    }

}
