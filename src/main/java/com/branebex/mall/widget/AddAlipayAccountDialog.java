/*
 * Collects an account number and an account holder name in a dialog and hands both to a registered
 * listener. onCreate inflates the layout, scales the panel and buttons through UIResize and
 * AdapterUtils, and wires both buttons to onClick. OK checks the two fields in order, and only
 * when both are filled does it call OnBindingAlipayListener. The dialog stays open after that
 * call, so the caller decides when to dismiss it. Cancel just closes it.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branebex.mall.R;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;

/**
 * 添加支付宝账号弹窗
 */

public class AddAlipayAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the toasts and string lookups in onClick.
     */
    private Context                  mContext;

    private LinearLayout             dialog_bg;
    private Button                   btn_cancel,
                                     btn_ok;
    private EditText                 edit_alipay_account,
                                     edit_alipay_account_name;
    private OnBindingAlipayListener  onBindingAlipayListener;

    public AddAlipayAccountDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddAlipayAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_alipay_account);

        dialog_bg = (LinearLayout) findViewById(R.id.dialog_bg);
        UIResize.setLinearResizeUINew3(dialog_bg, 500, 350);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Only the height is scaled here, so the OK button keeps its layout width while cancel is
        // resized in both directions.
        btn_ok.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);
        btn_ok.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        UIResize.setLinearResizeUINew3(btn_cancel, 120, 60);
        btn_cancel.setOnClickListener(this);

        edit_alipay_account = (EditText) findViewById(R.id.edit_alipay_account);
        edit_alipay_account_name = (EditText) findViewById(R.id.edit_alipay_account_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:   // 绑定
                String accountNumber = edit_alipay_account.getText().toString();
                String accountName = edit_alipay_account_name.getText().toString();
                // The account number is checked before the name, so each tap shows at most one
                // toast. TextUtils.isEmpty treats only null or zero-length text as empty, so
                // whitespace-only input passes.
                if (TextUtils.isEmpty(accountNumber))
                    ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.str_alipay_account_input)).show();
                else if (TextUtils.isEmpty(accountName))
                    ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.str_alipay_account_name_input)).show();
                else {
                    // Requires setOnBindingAlipayListener to have been called before this point.
                    onBindingAlipayListener.onBinding(accountNumber, accountName);
                }
                break;
            case R.id.btn_cancel:   // 取消
                cancel();
                break;
        }
    }

    /**
     * Receives the untrimmed text of both fields.
     */
    public interface OnBindingAlipayListener {
        void onBinding(String accountNumber, String accountName);
    }

    public void setOnBindingAlipayListener(OnBindingAlipayListener onBindingAlipayListener) {
        this.onBindingAlipayListener = onBindingAlipayListener;
    }
}
