package com.branebex.mall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * The platform's media controller (play/pause, seek bar, times) with a full-screen button in its
 * top-right corner. The button only tells the listener; the screen decides what full screen is.
 */
public class MediaController extends android.widget.MediaController {

    public interface onClickIsFullScreenListener {
        void setOnClickIsFullScreen();
    }

    private onClickIsFullScreenListener clickIsFullScreenListener;
    private ImageButton fullScreenButton;

    public MediaController(Context context) {
        super(context);
    }

    public void setClickIsFullScreenListener(onClickIsFullScreenListener listener) {
        this.clickIsFullScreenListener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // setAnchorView rebuilds the controls, so the button is added after it.
        if (fullScreenButton == null) {
            fullScreenButton = new ImageButton(getContext());
            fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
            fullScreenButton.setBackgroundColor(0);
            fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickIsFullScreenListener != null) {
                        clickIsFullScreenListener.setOnClickIsFullScreen();
                    }
                }
            });
        }
        if (fullScreenButton.getParent() == null) {
            addView(fullScreenButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }
}
