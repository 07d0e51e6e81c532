/*
 * Shows the detail of one bonus item, opened with an intent carrying id, status and kind. kind
 * picks the detail endpoint, and the presenter loads it and calls back getHongBaoTetails. That
 * callback stores the BonusInfo and fills either the ll_fangli or the ll_quan panel with a title,
 * an animated price, an action button and HTML content in a WebView. The action buttons open a
 * give-to-friend or a donate dialog, both ending in donation to the presenter, and donateFriends
 * closes the dialogs on success. The presenter is attached in initData and detached in onDestroy.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.bean.BonusDetilBean;
import com.branebex.mall.bean.BonusInfo;
import com.branebex.mall.bean.DonationBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.presenter.HongBaoDetailActivityP;
import com.branebex.mall.utils.AnimatorUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.HongBaoDetailsActivityV;
import com.branebex.mall.webview.BaseWebViewClient;
import com.branebex.mall.widget.DonateDialog;
import com.branebex.mall.widget.GiveFriendDialog;

public class HongBaoDetilActivity extends BaseAppCompatActivity implements View.OnClickListener, GiveFriendDialog.OnGiveFriendListener, DonateDialog.OnDonateListener, HongBaoDetailsActivityV {
    int status;
    /**
     * Panels for the two bonus types; both start hidden, and at most one is made visible, chosen
     * by bonus_type.
     */
    View ll_fangli, ll_quan, btn_close;
    View btn_goto_profit;
    View btn_profit;
    String id, kind;
    ImageView iv_open;
    GiveFriendDialog dialog;
    DonateDialog donateDialog;
    TextView tv_from;
    private HongBaoDetailActivityP hongBaoDetailActivityP;
    /**
     * XIAN_JIN_QUAN has no initialiser, so it is 0: a bonus_type of 1 selects the ll_fangli panel,
     * 0 selects ll_quan, and any other value shows neither.
     */
    static int FANG_LI = 1, XIAN_JIN_QUAN;
    /**
     * Set only when a detail response with ret 0 arrives; the click handlers that read it assume
     * the details have already loaded.
     */
    BonusInfo bonusInfo;
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_detil);
        tv_from = (TextView) findViewById(R.id.tv_from);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_fangli = findViewById(R.id.ll_fangli);
        ll_quan = findViewById(R.id.ll_quan);
        // Both panels stay hidden until the details response decides which one to show.
        ll_fangli.setVisibility(View.GONE);
        ll_quan.setVisibility(View.GONE);

        btn_goto_profit = findViewById(R.id.btn_goto_profit);
        btn_goto_profit.setOnClickListener(this);
        btn_profit = findViewById(R.id.btn_profit);
        btn_profit.setOnClickListener(this);

        iv_open = (ImageView) findViewById(R.id.iv_open);
        initData();
    }

    public void initData() {
        id = getIntent().getStringExtra("id");
        // status defaults to 0 when the extra is missing.
        status = getIntent().getIntExtra("status", 0);
        kind = getIntent().getStringExtra("kind");
        hongBaoDetailActivityP = new HongBaoDetailActivityP(this);
        // The view is attached before the first request, so the presenter has this activity to
        // report results to.
        hongBaoDetailActivityP.attachView(this);
        getHongBaoDetil();
    }

    /**
     * Maps kind to an endpoint for profit, balance or coupon. Any other kind, including null,
     * leaves url null, and it is still passed to the presenter along with id.
     */
    private void getHongBaoDetil() {
        String url = null;
        if ("profit".equals(kind)) {
            url = ApiDefine.GET_TRACES_DETAIL;
        } else if ("balance".equals(kind)) {
            url = ApiDefine.GET_LOG_DETAIL;
        } else if ("coupon".equals(kind)) {
            url = ApiDefine.GET_COUPON_DETAIL;
        }
        hongBaoDetailActivityP.getHongBaoDetails(url, id, true);
    }

    private void showFangLiDetil() {
        ll_fangli.setVisibility(View.VISIBLE);
        iv_open.setImageResource(R.drawable.icon_yuan);
        TextView tv_title = (TextView) ll_fangli.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) ll_fangli.findViewById(R.id.tv_price);
        TextView btn_donate = (TextView) ll_fangli.findViewById(R.id.donate_btn);
        TextView tv_1 = (TextView) ll_fangli.findViewById(R.id.tv_1);
        btn_donate.setOnClickListener(this);

        // An empty or null from value clears the label, so it never shows stale text.
        if (!TextUtils.isEmpty(bonusInfo.from)) {
            tv_from.setText(bonusInfo.from);
        } else {
            tv_from.setText("");
        }

        // can_donate picks the button state: 1 shows it enabled in red, 0 shows it disabled in the
        // hint colour, and 2 hides it and uses the shorter text. Any other value leaves the button
        // and text as the layout defines them.
        if (bonusInfo.can_donate == 1) {
            btn_donate.setVisibility(View.VISIBLE);
            btn_donate.setEnabled(true);
            btn_donate.setClickable(true);
            btn_donate.setTextColor(getResources().getColor(R.color.normal_red));
            tv_1.setText("已存入您的收益,可用于消费或");
        } else if (bonusInfo.can_donate == 0) {
            btn_donate.setVisibility(View.VISIBLE);
            btn_donate.setEnabled(false);
            btn_donate.setClickable(false);
            btn_donate.setTextColor(getResources().getColor(R.color.hongbao_hint_color));
            tv_1.setText("已存入您的收益,可用于消费或");
        } else if (bonusInfo.can_donate == 2) {
            btn_donate.setVisibility(View.GONE);
            tv_1.setText("已存入您的收益,可用于消费");
        }

        tv_title.setText(bonusInfo.bonus_msg);
        tv_price.setText(bonusInfo.bonus_price);
        // Runs the price animation for 500 ms.
        AnimatorUtils.jumpAnimation(tv_price, 500);
        profit_WebView = (WebView) findViewById(R.id.profit_WebView);
        profit_WebSettings = profit_WebView.getSettings();
        profit_WebView.getSettings().setJavaScriptEnabled(true);
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient(this, true, profit_WebSettings.getUserAgentString());
        profit_WebView.setWebViewClient(baseWebViewClient);
        // The content is inline HTML rendered with a null base URL; JavaScript and the client are
        // configured before loading.
        profit_WebView.loadDataWithBaseURL(null, bonusInfo.content, "text/html", "utf-8", null);
    }

    private void showQuanDetil() {
        ll_quan.setVisibility(View.VISIBLE);
        iv_open.setImageResource(R.drawable.icon_quan);
        TextView tv_title = (TextView) ll_quan.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) ll_quan.findViewById(R.id.tv_price);
        TextView btn_give = (TextView) ll_quan.findViewById(R.id.give_btn);
        btn_give.setOnClickListener(this);
        TextView tv_1 = (TextView) ll_quan.findViewById(R.id.tv_1);
        if (!TextUtils.isEmpty(bonusInfo.from)) {
            tv_from.setText(bonusInfo.from);
        } else {
            tv_from.setText("");
        }
        // Applies the same three-way can_donate rule as showFangLiDetil to the give button.
        if (bonusInfo.can_donate == 1) {
            btn_give.setEnabled(true);
            btn_give.setClickable(true);
            btn_give.setVisibility(View.VISIBLE);
            btn_give.setTextColor(getResources().getColor(R.color.normal_red));
            tv_1.setText("已存入您的卡券，可用于消费或");
        } else if (bonusInfo.can_donate == 0) {
            btn_give.setEnabled(false);
            btn_give.setEnabled(false);
            btn_give.setVisibility(View.VISIBLE);
            btn_give.setTextColor(getResources().getColor(R.color.hongbao_hint_color));
            tv_1.setText("已存入您的卡券，可用于消费或");
        } else if (bonusInfo.can_donate == 2) {
            btn_give.setVisibility(View.GONE);
            tv_1.setText("已存入您的卡券，可用于消费");
        }

        tv_title.setText(bonusInfo.bonus_msg);
        tv_price.setText(bonusInfo.bonus_price);
        AnimatorUtils.jumpAnimation(tv_price, 500);

        quan_WebView = (WebView) findViewById(R.id.quan_WebView);
        quan_WebSettings = quan_WebView.getSettings();
        quan_WebView.loadDataWithBaseURL(null, bonusInfo.content, "text/html", "utf-8", null);
        quan_WebView.getSettings().setJavaScriptEnabled(true);
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient(this, true, quan_WebSettings.getUserAgentString());
        quan_WebView.setWebViewClient(baseWebViewClient);
    }

    @Override
    public void onClick(View v) {
        // give_btn exists only in ll_quan and donate_btn only in ll_fangli, so each of the first
        // two cases belongs to one bonus type; the tracking codes are recorded before their
        // actions.
        switch (v.getId()) {
            case R.id.give_btn:
                IncidentRecordUtils.recordIncidentNew(HongBaoDetilActivity.this, "2", "205.1.1");
                dialog = new GiveFriendDialog(this, R.style.CustomDialog);
                dialog.setOnGiveFriendListener(this);
                dialog.show();
                break;
            case R.id.donate_btn:
                donateDialog = new DonateDialog(this, R.style.CustomDialog);
                donateDialog.setOnDonateListener(this);
                donateDialog.show();
                break;
            case R.id.btn_goto_profit:
                IncidentRecordUtils.recordIncidentNew(HongBaoDetilActivity.this, "2", "205.1.2");
                jumpToCouponList();
                break;
            case R.id.btn_profit:
                jumpToProfit();
                break;
        }
    }

    private void jumpToCouponList() {
        // Opens the web view only when the bonus carries a non-empty url; otherwise the click does
        // nothing.
        if (!TextUtils.isEmpty(bonusInfo.url)) {
            Intent intent = new Intent(this, UrlWebViewActivity.class);
            intent.putExtra("url", bonusInfo.url);
            startActivity(intent);
        }
    }

    private void jumpToProfit() {
        Intent i = new Intent(this, NewProfitActivity.class);
        startActivity(i);
    }

    /**
     * Both dialogs end in donation: giving passes the entered mobile number, and donating passes
     * null.
     */
    @Override
    public void giveFriend(String mobileNumber) {
        donation(mobileNumber);
    }

    @Override
    public void onDonate() {
        donation(null);
    }

    public void donation(String mobileNumber) {
        // Sends the bonus id from the intent and the target number to the presenter, which reports
        // the result through donateFriends.
        hongBaoDetailActivityP.donateFriends(id, mobileNumber, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is only created in initData.
        if (hongBaoDetailActivityP != null) {
            hongBaoDetailActivityP.detachView();
        }
    }

    private WebView profit_WebView;
    private WebSettings profit_WebSettings;
    private WebView quan_WebView;
    private WebSettings quan_WebSettings;
    private String refererUrl;

    @Override
    public void donateFriends(DonationBean donationBean) {
        // Dialogs are dismissed only when ret is 0, and either one may be null if it was never
        // opened. The server message is shown in both cases.
        if (donationBean.ret == 0) {
            if (donateDialog != null) {
                donateDialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ToastUtils.showText(this, donationBean.data.getMsg());
    }

    @Override
    public void getHongBaoTetails(BonusDetilBean bonusDetilBean) {
        // Any exception while reading the response or filling the views is caught and printed, and
        // the screen is left as it was.
        try {
            // A non-zero ret leaves bonusInfo unset and both panels hidden.
            if (bonusDetilBean.ret == 0) {
                bonusInfo = bonusDetilBean.data.bonus_detil;
                if (bonusDetilBean.data.bonus_detil.bonus_type == FANG_LI) {
                    showFangLiDetil();
                } else if (bonusDetilBean.data.bonus_detil.bonus_type == XIAN_JIN_QUAN) {
                    showQuanDetil();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors reported by the presenter are ignored, so a failed load leaves both panels hidden.
     */
    @Override
    public void onError(String api, String errMessage) {

    }
}
