/*
 * Grid view that, while hasScrollBar is true, measures itself tall enough for all its rows instead
 * of scrolling, so it can sit inside another scrolling container.
 */
package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShareGridView extends GridView {

	public boolean hasScrollBar = true;
	public ShareGridView(Context context) {
		super(context);
	}
	public ShareGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ShareGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if (hasScrollBar) {
			
			// The size is shifted right by 2 because MeasureSpec keeps the mode in the top two
			// bits.
			super.onMeasure(widthMeasureSpec,
			MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
			MeasureSpec.AT_MOST));
		}else{
		
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}


	
}
