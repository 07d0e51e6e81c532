/*
 * Shows a registration dialog with the keeper's avatar, nickname and invite code, all read from
 * the KeeperInfoBean passed to the constructor. The views are filled once in onCreate, and Glide
 * loads the avatar from its URL. The "input again" button only closes the dialog. Confirm closes
 * it and then calls the OnConfirmClickListener, which the caller sets with
 * setOnConfirmClickListener before the user can tap confirm.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperInfoBean;

/**
 * Shows the keeper's information (avatar, nickname, invite code) during registration
 */

public class RegisterInviteInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private KeeperInfoBean keeperInfoBean;
    private ImageView userAvatarView;
    private TextView text_keeper_name;
    private TextView text_invite_code;
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * The bean is stored here and read only in onCreate through getData().getUser(), so its data
     * and user objects must be non-null by the time the dialog is first shown.
     */
    public RegisterInviteInfoDialog(Context context, KeeperInfoBean keeperInfoBean, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.keeperInfoBean = keeperInfoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_invite_info_dialog);

        userAvatarView = (ImageView) findViewById(R.id.userAvatarView);
        text_keeper_name = (TextView) findViewById(R.id.text_keeper_name);
        text_invite_code = (TextView) findViewById(R.id.text_invite_code);

        TextView text_input_again = (TextView) findViewById(R.id.text_input_again);
        TextView text_confirm = (TextView) findViewById(R.id.text_confirm);

        text_input_again.setOnClickListener(this);
        text_confirm.setOnClickListener(this);

        // Glide loads the avatar into the view once it is fetched, while the nickname and code
        // below are set at once.
        Glide.with(context).load(keeperInfoBean.getData().getUser().getAvatar_url())
                .into(userAvatarView);
        text_keeper_name.setText(keeperInfoBean.getData().getUser().getNickname());
        text_invite_code.setText(keeperInfoBean.getData().getUser().getCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_input_again:
                dismiss();
                break;

            // Confirm closes the dialog first and then notifies the caller, so the callback runs
            // after dismiss has been requested.
            case R.id.text_confirm:
                dismiss();
                onConfirmClickListener.onConfirmClick();
                break;
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener{
        void onConfirmClick();
    }
}
