package com.branebex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A round menu button in the bottom-right corner whose items fan out on a quarter circle above
 * and left of it. Tapping the button asks OnArcMenuLinstener.arcMenuClick(isOpen) with the
 * current state; only when that answers true does the menu open or close. Tapping an item runs
 * its own listener and closes the menu. A disabled menu ignores taps.
 */
public class ArcMenu extends ViewGroup {

    public interface OnArcMenuLinstener {
        /** Return true to let the menu toggle. */
        boolean arcMenuClick(boolean isOpen);
    }

    private final ImageView controlButton;
    private final int itemSize;
    private final int radius;
    private boolean open;
    private OnArcMenuLinstener onArcMenuLinstener;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemSize = (int) (44 * density);
        radius = (int) (100 * density);
        controlButton = new ImageView(context);
        controlButton.setImageResource(android.R.drawable.ic_menu_share);
        controlButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        controlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }
                if (onArcMenuLinstener == null || onArcMenuLinstener.arcMenuClick(open)) {
                    setOpen(!open);
                }
            }
        });
        addView(controlButton);
    }

    public void setOnArcMenuLinstener(OnArcMenuLinstener onArcMenuLinstener) {
        this.onArcMenuLinstener = onArcMenuLinstener;
    }

    /** Adds an item; a tap on it runs the listener and closes the menu. */
    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(open ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(false);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(item);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setOpen(false);
        }
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != controlButton) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
        controlButton.animate().rotation(open ? 45 : 0).setDuration(200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int size = radius + itemSize + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = r - l - getPaddingRight() - itemSize / 2;
        int cy = b - t - getPaddingBottom() - itemSize / 2;
        int half = itemSize / 2;
        controlButton.layout(cx - half, cy - half, cx + half, cy + half);
        int items = getChildCount() - 1;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == controlButton) {
                continue;
            }
            // Spread from straight up (90 degrees) to straight left (180 degrees).
            double angle = Math.toRadians(items == 1 ? 135 : 90 + 90.0 * index / (items - 1));
            int x = cx + (int) (radius * Math.cos(angle));
            int y = cy - (int) (radius * Math.sin(angle));
            child.layout(x - half, y - half, x + half, y + half);
            index++;
        }
    }
}
