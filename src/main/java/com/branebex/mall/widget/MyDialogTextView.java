/*
 * Builds a styled result dialog with an icon, a title and two buttons. One button opens the in-app
 * web page for ApiDefine.KRAPI_VMALL and the other closes the dialog. The class wraps a Dialog
 * instead of extending one, so callers control it through show, hide and dismiss.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.utils.UIResize;

public class MyDialogTextView{

	Dialog dialog;
	Context context;
	Button btn_cancel,btn_skip_to_purse;
	DialogCallback dialogCallback;

	public void setDialogCallback(DialogCallback dialogCallback) {
		this.dialogCallback = dialogCallback;
	}

	public interface DialogCallback{
		void dialogOpt();
	}


    /**
     * The whole view is built and wired here, but nothing appears until show() is called. icon
     * must be a drawable resource id, because it is applied as the image's background.
     */
    public MyDialogTextView(Context context,int icon, String title, String earningContent){

        this.context = context;
        dialog = new Dialog(this.context, R.style.myDialog);
        dialog.setContentView(R.layout.my_dialog_text);

        RelativeLayout rl_dialog_share = (RelativeLayout) dialog
                .findViewById(R.id.rl_dialog_share);
        // Sizes come from fixed design values passed to UIResize: the panel is 500 by 360, each
        // button 186 by 48, and the icon 96 by 96.
        UIResize.setRelativeResizeUINew3(rl_dialog_share, 500,360);

        btn_cancel = (Button) dialog
                .findViewById(R.id.btn_cancel);
        UIResize.setLinearResizeUINew3(btn_cancel, 186,48);

        btn_skip_to_purse = (Button) dialog.findViewById(R.id.btn_skip_to_purse);
        UIResize.setLinearResizeUINew3(btn_skip_to_purse,186,48);

        ImageView img_share_success = (ImageView) dialog.findViewById(R.id.img_share_success);
        img_share_success.setBackgroundResource(icon);
        UIResize.setRelativeResizeUINew3(img_share_success,96,96);

        TextView text_share_earning_content = (TextView) dialog.findViewById(R.id.text_share_earning_content);
        text_share_earning_content.setText(earningContent);
        //将 收益内容 隐藏
        text_share_earning_content.setVisibility(View.GONE);
        TextView text_share_success = (TextView) dialog.findViewById(R.id.text_share_success);
        text_share_success.setText(title);

		btn_skip_to_purse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Starts UrlWebViewActivity with the "url" extra from the dialog's stored context,
                // then closes the dialog.
                Intent intent = new Intent(MyDialogTextView.this.context, UrlWebViewActivity.class);
                intent.putExtra("url", ApiDefine.KRAPI_VMALL);
                MyDialogTextView.this.context.startActivity(intent);
                dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


    }




	public void show() {
		dialog.show();

	}
	/**
	 * hide() only makes the window invisible and keeps it for a later show(), while dismiss()
	 * removes it.
	 */
	public void hide() {
		dialog.hide();

	}
	public void dismiss() {
		dialog.dismiss();
	}

}
