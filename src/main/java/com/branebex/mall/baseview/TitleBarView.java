/*
 * Title bar used across screens. Each constructor inflates the titlebar layout into this
 * RelativeLayout. onFinishInflate then finds the two buttons, the title text and the bar
 * container, passes them to UIResize and sends both buttons' clicks to onClick, which forwards
 * them to the listener if one is set. The bindTitle overloads set the title and choose which
 * buttons show and whether they carry text or a background image. They all use the looked-up
 * views, so onFinishInflate must have run first.
 */
package com.branebex.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.utils.UIResize;

/**
 * 公共的TitleBarView
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    //左边的按钮
    private Button btn_title_left;
    //右边的按钮
    private Button btn_title_right;
    private TextView text_title;
    private RelativeLayout rl_title;

    /**
     * May stay null; clicks are then ignored.
     */
    private OnClickTitleListener onClickTitleListener;

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initilize(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initilize(context);
    }

    public TitleBarView(Context context) {
        super(context);
        initilize(context);
        // Without XML inflation the framework does not call onFinishInflate, so it is called here;
        // otherwise the view fields stay null and every bind call would throw.
        onFinishInflate();
    }

    private void initilize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children to this view, which is what lets
        // findViewById find them afterwards.
        inflater.inflate(R.layout.titlebar, this);
    }

    public Button getBtn_title_right() {
        return btn_title_right;
    }

    /**
     * Replaces only the stored reference: the new button is not given this view as click listener.
     */
    public void setBtn_title_right(Button btn_title_right) {
        this.btn_title_right = btn_title_right;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btn_title_left = (Button) findViewById(R.id.btn_title_left);
        // Each view goes to UIResize with a fixed pair of numbers; the left button gets 59, 47
        // here but 60, 50 in bindTitleContent with two backgrounds.
        UIResize.setRelativeResizeUINew3(btn_title_left, 59, 47);
        btn_title_right = (Button) findViewById(R.id.btn_title_right);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_title_left.setOnClickListener(this);
        btn_title_right.setOnClickListener(this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        UIResize.setRelativeResizeUINew3(rl_title, 640, 88);
    }

    public void setOnClickTitleListener(OnClickTitleListener onClickTitleListener) {
        this.onClickTitleListener = onClickTitleListener;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_title_left:
                if (onClickTitleListener != null) {
                    onClickTitleListener.onLeftButtonClick();
                }
                break;
            case R.id.btn_title_right:
                if (onClickTitleListener != null) {
                    onClickTitleListener.onRightButtonClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Text is cleared so only the background images show; bindTitleContent with two backgrounds
     * does not clear text.
     */
    public void bindTitleResContent(String title, int bgLeftButton, int bgRightButton) {
        text_title.setText(title);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(bgLeftButton);
        btn_title_right.setBackgroundResource(bgRightButton);
        btn_title_left.setText("");
        btn_title_right.setText("");
    }

    /**
     * All three arguments are string resource ids; an invalid id makes getString throw.
     */
    public void bindTitleStrContent(int title, int leftButton, int rightButton) {
        text_title.setText(getResources().getString(title));
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setText(getResources().getString(leftButton));
        btn_title_right.setText(getResources().getString(rightButton));
    }

    public void bindTitleStrContent(int title, int rightButton) {
        text_title.setText(getResources().getString(title));
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(getResources().getString(rightButton));
    }

    public void bindTitleStrContent(int title) {
        text_title.setText(getResources().getString(title));
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.GONE);
    }

    public void bindTitleStrContent(String title) {
        text_title.setText(title);
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.GONE);
    }

    /**
     * Only visibility and title change; the left button keeps whatever text or background an
     * earlier call set.
     */
    public void bindTitleStrContent(String title, boolean isShowLeft) {


        text_title.setText(title);
        if(isShowLeft){
            btn_title_left.setVisibility(View.VISIBLE);
        }else{
            btn_title_left.setVisibility(View.GONE);

        }
        btn_title_right.setVisibility(View.GONE);
    }


    public void bindTitleStrContent(String title, boolean isShowLeft, String right) {


        text_title.setText(title);
        if(isShowLeft){
            btn_title_left.setVisibility(View.VISIBLE);
        }else{
            btn_title_left.setVisibility(View.GONE);

        }
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(right);
    }
    public void bindTitleContent(String title, String leftButton, String rightButton) {
        text_title.setText(title);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setText(leftButton);
        btn_title_right.setText(rightButton);
    }
    /**
     * The right button is resized again after its background changes, with the same pair used at
     * inflation.
     */
    public void bindTitleContent(String title, boolean  isShowLeft, int bgRightButton) {
        text_title.setText(title);
        if(isShowLeft){
            btn_title_left.setVisibility(View.VISIBLE);
        }else{
            btn_title_left.setVisibility(View.GONE);

        }
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setBackgroundResource(bgRightButton);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
    }
    public void bindTitleContent(String title, int bgLeftButton, int bgRightButton) {
        text_title.setText(title);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(bgLeftButton);
        btn_title_right.setBackgroundResource(bgRightButton);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
        UIResize.setRelativeResizeUINew3(btn_title_left, 60, 50);
    }

    /**
     * Implemented by the host screen and registered with setOnClickTitleListener.
     */
    public interface OnClickTitleListener {
        /**
         * left button click
         */
        void onLeftButtonClick();

        /**
         * right button click
         */
        void onRightButtonClick();
    }
}
