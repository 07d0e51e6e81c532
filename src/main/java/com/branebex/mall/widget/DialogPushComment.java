/*
 * Two-purpose prompt dialog whose wording and action depend on dialogKind: "open_push" invites the
 * user to enable notifications, and "market_comment" asks for a store review. onCreate binds the
 * views with ButterKnife and fills in the text for the chosen kind. The cancel button closes the
 * dialog. The ok button opens the app-details settings screen or the store page for PACKAGENAME,
 * then reports the choice through the OnDialogOk callback.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branebex.mall.R;

import java.lang.ref.WeakReference;

public class DialogPushComment extends Dialog {

    @BindView(R.id.push_img)
    ImageView push_img;
    @BindView(R.id.push_text_big)
    TextView push_text_big;
    @BindView(R.id.push_text_small)
    TextView push_text_small;
    @BindView(R.id.push_cancel)
    TextView push_cancle;
    @BindView(R.id.push_ok)
    TextView push_ok;

    private static final String PACKAGENAME="com.kunrou.mall";

    /**
     * Held weakly so the dialog does not keep the context alive; okClick reads it with get().
     */
    private WeakReference<Context> context;
    /**
     * Any value other than "open_push" or "market_comment" leaves the layout's default text, and
     * the ok button does nothing.
     */
    private String dialogKind;
    public OnDialogOk onDialogOk;

    public DialogPushComment(Context context, int themeResId, String dialogKind) {
        super(context, themeResId);
        this.context = new WeakReference<>(context);
        this.dialogKind = dialogKind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_market_comment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding must follow setContentView, because the views are looked up in the dialog's
        // content.
        ButterKnife.bind(this);
        if (dialogKind.equals("open_push")) {
            initPushView();
        } else if (dialogKind.equals("market_comment")) {
            initMarketCommentView();
        }
    }

    private void initPushView() {
        push_img.setImageResource(R.drawable.push_plane);
        push_text_big.setText(R.string.str_push_know);
        push_text_small.setText(R.string.str_push_to_open);
        push_cancle.setText(R.string.str_no_need);
        push_ok.setText(R.string.str_to_open_push);
    }

    private void initMarketCommentView() {
        push_img.setImageResource(R.drawable.push_star);
        push_text_big.setText(R.string.str_earn_money);
        push_text_small.setText(R.string.str_give_comment);
        push_cancle.setText(R.string.str_fefuse);
        push_ok.setText(R.string.str_to_comment);
    }

    @OnClick(R.id.push_cancel)
    public void cancleClick() {
        cancel();
    }

    @OnClick(R.id.push_ok)
    public void okClick() {
        // The ok button does not close the dialog itself; it starts the target screen and leaves
        // the next step to the OnDialogOk callback, which must be set through setOnDialogOk first.
        if(!TextUtils.isEmpty(dialogKind)) {
           if(dialogKind.equals("open_push")) {
               //本地应用信息界面
               Uri uri= Uri.parse("package:"+PACKAGENAME);
               Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
               context.get().startActivity(intent);
               onDialogOk.toOpenPush();
           } else if(dialogKind.equals("market_comment")) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse("market://details?id="+PACKAGENAME));
               try {
                   context.get().startActivity(intent);
               } catch (ActivityNotFoundException e) {
                   e.printStackTrace();
               }
               onDialogOk.toMarketComment();
           }
        }
    }

    /**
     * Lets the host learn which action the user accepted, one method per dialogKind.
     */
    public interface OnDialogOk {
        void toOpenPush();
        void toMarketComment();
    }

    public void setOnDialogOk(OnDialogOk onDialogOk) {
        this.onDialogOk = onDialogOk;
    }
}
