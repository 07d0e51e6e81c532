/*
 * Full-window onboarding overlay that places a highlight image and an explanation image just above
 * and below a vertical position supplied by the caller as educationHeight. After binding, a
 * one-shot global layout listener reads the measured heights and stacks the three images
 * vertically. Tapping the confirm button stores in SPHelper that the guide was closed, dismisses
 * the dialog and notifies OnkownClickCallBack.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.R;
import com.branebex.mall.utils.SPHelper;

import java.lang.ref.WeakReference;

public class DialogTourGuide extends Dialog {

    @BindView(R.id.guide_know_btn)
    ImageView guide_know_btn;
    @BindView(R.id.guide_get_profit)
    ImageView guide_get_profit;
    @BindView(R.id.guide_get_profit_view)
    ImageView guide_get_profit_view;

    private WeakReference<Context> context;

    public OnkownClickCallBack onkownClickCallBack;

    private int educationHeight; //赚取收益高度

    public DialogTourGuide(Context context, int themeResId, int educationHeight) {
        super(context, themeResId);
        this.educationHeight = educationHeight;
        this.context = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tour_guide);
        // The window fills the screen with its decor padding removed, so the Y values set later
        // are measured from the window's top edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Must run before getGuideHeight, which reads the bound image fields.
        ButterKnife.bind(this);
        getGuideHeight(guide_get_profit_view);
    }

    @OnClick(R.id.guide_know_btn)
    public void knowClick() {
        // The callback is invoked after dismiss, and must already have been set through
        // setOnkownClickCallBack.
        SPHelper.setIsCloseEducationGuide(true);
        this.dismiss();
        onkownClickCallBack.closeEduGuide();
    }

    public void getGuideHeight(final View guideView) {
        // Positions the guide images once layout has measured them
        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call positions the images once, after they
                // have been measured; measured heights are zero before layout.
                guideView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: educationHeight 500, highlight height 100 and explanation height 300
                // put the highlight at Y 400, the explanation at Y 500 and the button at Y 820.
                guide_get_profit.setY(educationHeight - guide_get_profit.getMeasuredHeight());
                guide_get_profit_view.setY(guide_get_profit.getY() + guide_get_profit.getMeasuredHeight());
                guide_know_btn.setY(guide_get_profit_view.getY() + guide_get_profit_view.getMeasuredHeight() + 20);
            }
        });
    }

    public interface OnkownClickCallBack {
        void closeEduGuide();
    }

    public void setOnkownClickCallBack(OnkownClickCallBack onkownClickCallBack) {
        this.onkownClickCallBack = onkownClickCallBack;
    }
}
