/*
 * Offers a choice of payout account types and starts the binding flow for the one picked. Each tap
 * is handled, and then the dialog cancels itself. The ibtn_alipay_binding choice opens
 * AddAlipayAccountDialog and forwards its number and name to OnBindAlipayListener. The
 * ibtn_wxpay_binding choice starts OAuth through WxUtils, with this dialog as login listener, and
 * forwards success to OnBindWeiXinListener. Logging through IncidentRecordUtils happens for every
 * button except the bank card one.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.branebex.mall.R;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.WxUtils;

public class AddFetchWayDialog extends Dialog implements View.OnClickListener, WxUtils.OnWxLoginListener {

    /**
     * Used to build the nested account dialog and WxUtils, which keep running after this dialog is
     * cancelled.
     */
    private Context                context;

    private OnBindWeiXinListener   onBindWeiXinListener;
    private OnBindAlipayListener   onBindAlipayListener;

    private String                 bindInfo;

    public interface OnBindWeiXinListener {
        void onBindWeiXin();
    }
    public interface OnBindAlipayListener {
        void onBindAlipay(final String alipayAccount, final String alipayUserName);
    }

    public AddFetchWayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_fetch_way);


        ImageButton ibtn_alipay_binding = (ImageButton) findViewById(R.id.ibtn_alipay_binding),
                    ibtn_wxpay_binding = (ImageButton) findViewById(R.id.ibtn_wxpay_binding),
                    ibtn_bankpay_binding = (ImageButton) findViewById(R.id.ibtn_bankpay_binding),
                    ibtn_close_pay = (ImageButton) findViewById(R.id.ibtn_close_pay);

        ibtn_alipay_binding.setOnClickListener(this);
        ibtn_wxpay_binding.setOnClickListener(this);
        ibtn_bankpay_binding.setOnClickListener(this);
        ibtn_close_pay.setOnClickListener(this);

        UIResize.setLinearResizeUINew3(ibtn_alipay_binding, 118, 118);
        UIResize.setLinearResizeUINew3(ibtn_wxpay_binding, 118, 118);
        UIResize.setLinearResizeUINew3(ibtn_bankpay_binding, 115, 118);
        UIResize.setLinearResizeUINew3(ibtn_close_pay, 29, 29);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_alipay_binding:
                IncidentRecordUtils.recordIncidentNew(context, "2", "28.1.2");
                bindInfo = "支付宝";
                bindAlipay();
                break;
            case R.id.ibtn_wxpay_binding:
                IncidentRecordUtils.recordIncidentNew(context, "2", "28.1.3");
                bindInfo = "微信";
                bindWxpay();
                break;
            case R.id.ibtn_bankpay_binding:
                bindInfo = "银行卡";
                break;
            case R.id.ibtn_close_pay:
                IncidentRecordUtils.recordIncidentNew(getContext(), "14", "28.1.1.4");
                break;
        }
        // Runs for all four buttons, so this dialog closes even while a nested dialog or the OAuth
        // flow is still pending. The bank card button only sets bindInfo and closes.
        cancel();
    }

    // 绑定支付宝
    private void bindAlipay() {
        // Built on the stored context rather than on this dialog, so it outlives the cancel that
        // follows in onClick.
        final AddAlipayAccountDialog dialog = new AddAlipayAccountDialog(context, R.style.CustomDialog);
        dialog.show();
        // Setting the listener after show() is enough, because it is read only when that dialog's
        // OK button is tapped.
        dialog.setOnBindingAlipayListener(new AddAlipayAccountDialog.OnBindingAlipayListener() {
            @Override
            public void onBinding(String accountNumber, String accountName) {
                // The nested dialog does not close itself on success, so it is dismissed here
                // before forwarding.
                dialog.dismiss();
                // 回调给主页面绑定支付宝
                onBindAlipayListener.onBindAlipay(accountNumber, accountName);
            }
        });
    }

    // 绑定微信
    private void bindWxpay() {
        // A new WxUtils is created for each tap; its result comes back through onLoginSuccess or
        // onLoginFailure.
        WxUtils wxUtils = new WxUtils(context);
        wxUtils.setOnWxLoginListener(this);
        // 微信授权
        wxUtils.doOauthVerify(WxUtils.BIND_PURSE);
    }

    @Override
    public void onLoginSuccess(OtherLoginBean bean) {
        onBindWeiXinListener.onBindWeiXin();
    }

    /**
     * A failed authorization is ignored and no listener is notified.
     */
    @Override
    public void onLoginFailure(OtherLoginBean bean) {

    }

    public void setOnBindWeiXinListener(OnBindWeiXinListener onBindWeiXinListener) {
        this.onBindWeiXinListener = onBindWeiXinListener;
    }
    public void setOnBindAlipayListener(OnBindAlipayListener onBindAlipayListener) {
        this.onBindAlipayListener = onBindAlipayListener;
    }
}
