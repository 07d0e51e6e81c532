/*
 * Shows a titled message dialog with two buttons. One opens UrlWebViewActivity on
 * ApiDefine.KRAPI_VMALL and closes the dialog; the other only closes it. onCreate inflates
 * my_dialog_text, scales the panel, buttons and icon through UIResize, and fills the two text
 * views from the title and content fields.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.utils.UIResize;

public class CustomtipsDialog extends Dialog{

    Button btn_cancel,btn_skip_to_purse;
    /**
     * Read once in onCreate, so they must be set before the dialog is first shown. Only the
     * four-argument constructor sets them.
     */
    String content,title;
    /**
     * Leaves title and content null, so both text views show empty.
     */
    public CustomtipsDialog(Context context) {
        super(context);
    }
    public CustomtipsDialog(Context context, int theme,String title,String content) {
        super(context, theme);
        this.title=title;
        this.content=content;
    }
    protected CustomtipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_text);

        RelativeLayout dialog_share_bg = (RelativeLayout) findViewById(R.id.rl_dialog_share);
        UIResize.setRelativeResizeUINew3(dialog_share_bg,500,360);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        UIResize.setLinearResizeUINew3(btn_cancel,186,48);
        btn_skip_to_purse = (Button)findViewById(R.id.btn_skip_to_purse);
        UIResize.setLinearResizeUINew3(btn_skip_to_purse,186,48);

        ImageView share_success = (ImageView) findViewById(R.id.img_share_success);
        // The icon drawable is set as the background, not the image source, so it stretches to the
        // 96x96 size set next.
        share_success.setBackgroundResource(R.drawable.img_share_success);
        UIResize.setRelativeResizeUINew3(share_success,96,96);

        TextView earn_text = (TextView) findViewById(R.id.text_share_earning_content);

        earn_text.setText(content);

        TextView title_text = (TextView) findViewById(R.id.text_share_success);
        title_text.setText(title);
        btn_skip_to_purse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is passed as the "url" extra, and the activity starts before
                // cancel() closes this dialog.
                Intent intent = new Intent(getContext(),UrlWebViewActivity.class);
                intent.putExtra("url", ApiDefine.KRAPI_VMALL);
                getContext().startActivity(intent);
                cancel();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }


}
