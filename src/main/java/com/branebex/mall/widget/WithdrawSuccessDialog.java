/*
 * A dialog shown after a successful withdrawal. onCreate inflates its layout, wires the
 * acknowledge button and sizes the background, button and title image through UIResize. setContent
 * fills in the message. Tapping acknowledge closes the dialog and finishes the host activity with
 * result code 100.
 */
package com.branebex.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.utils.UIResize;

public class WithdrawSuccessDialog extends Dialog implements View.OnClickListener
{
    private Context context;
    private TextView text_content;

    public WithdrawSuccessDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_withdraw_success);
        text_content = (TextView)this.findViewById(R.id.text_content);
        RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        TextView text_has_known = (TextView) findViewById(R.id.text_has_known);
        // The background, button and title image are given sizes of 500x320, 500x60 and 92x92 in
        // UIResize's units.
        UIResize.setLinearResizeUINew3(dialog_bg,500,320);
        text_has_known.setOnClickListener(this);
        UIResize.setRelativeResizeUINew3(text_has_known,500,60);
        ImageView img_title = (ImageView) findViewById(R.id.img_title);
        UIResize.setRelativeResizeUINew3(img_title,92,92);
    }



    /**
     * text_content exists only after onCreate, so this must be called once the dialog has been
     * shown.
     */
    public void setContent(String content){

        text_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_has_known:
                // The casts require an Activity context. Result code 100 goes to whichever
                // activity started the host, and then the host finishes.
                this.cancel();
                ((Activity) context).setResult(100);
                ((Activity) context).finish();
                break;
        }
    }
}
