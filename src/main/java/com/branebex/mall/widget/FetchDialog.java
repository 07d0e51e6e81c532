/*
 * Shows a withdrawal confirmation dialog. It displays the amount, method and method details from a
 * FetchInfoBean, and collects a grid-entered password. Tapping OK passes the bean and password to
 * an OnFetchListener.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.FetchInfoBean;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 提现dialog
 */

public class FetchDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout dialog_bg;
    private Button btn_ok,btn_cancel;
    private GridPasswordView gpv_fetch_pwd;
    private TextView text_fetch_account,text_fetch_way,text_fetch_way_info;
    private FetchInfoBean fetchInfoBean;
    private OnFetchListener onFetchListener;
    public FetchDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor is the one that supplies fetchInfoBean, and onCreate reads it
     * unconditionally. The one-argument constructor leaves it null.
     */
    public FetchDialog(Context context, int themeResId, FetchInfoBean fetchInfoBean) {
        super(context, themeResId);
        mContext = context;
        this.fetchInfoBean = fetchInfoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fetch);
        dialog_bg = (LinearLayout) findViewById(R.id.dialog_bg);
        // The background and buttons are sized from fixed design values through UIResize and
        // SPHelper's width scale rate, so the layout follows screen width.
        UIResize.setLinearResizeUINew3(dialog_bg, 500, 450);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);
        btn_ok.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        UIResize.setLinearResizeUINew3(btn_cancel, 120, 60);
        btn_cancel.setOnClickListener(this);

        gpv_fetch_pwd = (GridPasswordView) findViewById(R.id.gpv_fetch_pwd);
        gpv_fetch_pwd.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);

        text_fetch_way = (TextView) findViewById(R.id.text_fetch_way);
        text_fetch_way_info = (TextView) findViewById(R.id.text_fetch_way_info);
        text_fetch_account = (TextView) findViewById(R.id.text_fetch_account);
        // The amount is shown prefixed with the yuan sign, exactly as the bean returns it, with no
        // formatting.
        text_fetch_account.setText("¥" + fetchInfoBean.getFetch_account());
        text_fetch_way.setText(fetchInfoBean.getFetch_way());
        text_fetch_way_info.setText(fetchInfoBean.getFetch_info());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_ok:
                String pwd = gpv_fetch_pwd.getPassWord();
                // An empty password only raises a toast. The return keeps the dialog open and the
                // listener is not called.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.makeText(mContext, "请输入提现密码").show();
                    return;
                } else {
                    // setOnFetchListener must have been called before OK is tapped. The dialog is
                    // not dismissed here and stays open after the callback returns.
                    onFetchListener.onFetch(fetchInfoBean, pwd);
                }
                break;
        }
    }

    public void setOnFetchListener(OnFetchListener onFetchListener) {
        this.onFetchListener = onFetchListener;
    }

    public interface OnFetchListener{
        void onFetch(FetchInfoBean accountBean,String pwd);
    }
}
