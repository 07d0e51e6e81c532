/*
 * Text ticker that cycles the titles of DiscoverDataBean.Scroller items. Each showNext builds a
 * fresh TextView for the next index and wraps to the other end of the list. A tapped title is
 * logged and opened through UrlJumpUtils, or through UrlWebViewActivity when that fails.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class MyTitleViewFlipper extends ViewFlipper {
    /**
     * The index of the scroller shown last, which showNext uses as the starting point for the next
     * one.
     */
    private int mCurrPos = 0;

    public MyTitleViewFlipper(Context context) {
        super(context);
    }

    public MyTitleViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        // The next child is added before the flip so that super.showNext has a new view to move
        // to.
        setView(mCurrPos, mCurrPos + 1);
        super.showNext();
    }

    private List<DiscoverDataBean.Scroller> scrollers;

    public List<DiscoverDataBean.Scroller> getScrollers() {
        return scrollers;
    }

    /**
     * The list must be set and non-empty before showNext or setView runs, because setView indexes
     * into it.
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
            // Wraps forward. With 3 items and mCurrPos 2, showNext asks for index 3, which is past
            // 2, so it becomes 0.
            if (pos > scrollers.size()-1) {//往上翻
                pos = 0;//重置轮播列表的位置
            }
        } else if (formPos > pos) {//往下翻
            if (pos < 0) {
                // Wraps backward. With 3 items, a request for -1 becomes 2.
                pos = scrollers.size()-1;//重置cursor的位置
            }
        }
        // A final copy of the adjusted index, because pos is reassigned above and the click
        // listener needs a fixed value.
        final int index = pos;
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(this.getContext().getResources().getColor(R.color.black_other));
        textView.setText(scrollers.get(pos).getTitle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Items with an empty URL do nothing when tapped and are not logged.
                if(!TextUtils.isEmpty(scrollers.get(index).getUrl())) {
                    IncidentRecordUtils.recordIncidentNew(getContext(), "2", scrollers.get(index).getCoordinate());
                    if (!new UrlJumpUtils().jump(getContext(), scrollers.get(index).getUrl())) {
                        Intent intent = new Intent(getContext(), UrlWebViewActivity.class);
                        intent.putExtra("title", scrollers.get(index).getTitle());
                        // If UrlJumpUtils cannot handle the URL, the web page opens with spm
                        // appended. "a?b=1" becomes "a?b=1&spm=" plus the coordinate, and "a"
                        // becomes "a?spm=" plus the coordinate.
                        intent.putExtra("url", scrollers.get(index).getUrl()+(scrollers.get(index).getUrl().contains("?") ? "&" : "?")+"spm="+scrollers.get(index).getCoordinate());
                        getContext().startActivity(intent);
                    }
                }

            }
        });
        // Keeps at most two children, the one showing and the one being added. With two present,
        // the older child at index 0 is removed before the new one is appended.
        if (this.getChildCount() > 1) {//将 存在的TextView  移除
            this.removeViewAt(0);
        }
        this.addView(textView, this.getChildCount());
        mCurrPos = pos;
    }

}
