/*
 * Lets a shopkeeper withdraw earnings to a saved payout account. Each resume reloads the account
 * list and the profit summary, so changes made on the add-account screen appear on return. The
 * accounts live in accountList, which the adapter shares. The first entry is marked selected after
 * each load, and a click leaves only the clicked entry selected. goToWithdraw checks the typed
 * amount against the last profit response and the selection, a dialog confirms it, and withdraw
 * posts the request and refreshes the balance on success. Long-pressing an account offers to
 * delete it, and the list is then reloaded.
 */
package com.branebex.mall.keeper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.adapter.KeeperAccountItemAdapter;
import com.branebex.mall.keeper.bean.BaseBean;
import com.branebex.mall.keeper.bean.KeeperAccountBean;
import com.branebex.mall.keeper.bean.KeeperProfitDetailBean;
import com.branebex.mall.keeper.view.FullyLinearLayoutManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeeperWithdrawActivity extends BaseAppCompatActivity {

    private TextView text_withdraw_money;
    private TextView text_no_get_money;
    private TextView text_withdraw_rule;
    private EditText edit_withdraw_money;
    private RecyclerView account_recycler;

    private KeeperAccountItemAdapter adapter;

    /**
     * Last profit response, read by goToWithdraw for the available balance; it stays null until
     * the first response arrives.
     */
    private KeeperProfitDetailBean profitDetailBean;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced, and notifyDataSetChanged makes the change visible.
     */
    private List<KeeperAccountBean.KeeperAccountBaseBean> accountList = new ArrayList<>();

    /**
     * Not cancelable, so the user cannot close it while a withdrawal is pending; only the withdraw
     * callbacks and showDialog dismiss it.
     */
    private ProgressDialog progressDialog;

    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_keeper_withdraw);
        setTitle("可提现收益");

        umShareAPI = UMShareAPI.get(KeeperWithdrawActivity.this);

        text_withdraw_money = (TextView) findViewById(R.id.text_withdraw_money);
        text_no_get_money = (TextView) findViewById(R.id.text_no_get_money);
        text_withdraw_rule = (TextView) findViewById(R.id.text_withdraw_rule);
        progressDialog = new ProgressDialog(KeeperWithdrawActivity.this);
        progressDialog.setMessage("正在提现中...");
        progressDialog.setCancelable(false);

        edit_withdraw_money = (EditText) findViewById(R.id.edit_withdraw_money);

        edit_withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each setText below runs this watcher again with the corrected text, so every rule
            // must leave text that passes on the next pass.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //限制两位小数。
                if (charSequence.toString().contains(".")) {
                    // Digits beyond two after the point are cut, e.g. "12.345": length 6 minus 1
                    // minus point index 2 gives 3, so the text becomes "12.34" with the cursor at
                    // the end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);
                        edit_withdraw_money.setText(charSequence);
                        edit_withdraw_money.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    edit_withdraw_money.setText(charSequence);
                    edit_withdraw_money.setSelection(2);
                }
                //限制整数部分，不能以0开始切第二位小数点单独输入时，删除
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a point, so "05" is reset to "0"
                    // while "0.5" is kept.
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edit_withdraw_money.setText(charSequence.subSequence(0, 1));
                        edit_withdraw_money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        account_recycler = (RecyclerView) findViewById(R.id.account_recycler);
        // The adapter is attached to the still-empty list here; getAccountList fills it on each
        // resume.
        setRecyclerView(account_recycler, accountList);
        account_recycler.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the balance summary, with the token appended directly to the KEEPER_PROFIT path. The
     * response is stored even when ret is non-zero, and goToWithdraw then refuses to proceed.
     */
    private void getKeeperProfit() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperWithdrawActivity.this);
        requestHelper.sendGETRequest(ApiDefine.KEEPER_PROFIT + SPHelper.getAccess_token(), KeeperProfitDetailBean
                .class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    KeeperProfitDetailBean keeperProfitDetailBean = (KeeperProfitDetailBean) o;
                    profitDetailBean = keeperProfitDetailBean;
                    if (keeperProfitDetailBean.getRet() == 0 && keeperProfitDetailBean != null) {
                        // The balances are shown as the strings the server sends, with no
                        // formatting.
                        text_withdraw_money.setText(keeperProfitDetailBean.getData().getShopkeeper_money()
                                .getAvaliable_balance());
                        text_no_get_money.setText(keeperProfitDetailBean.getData().getShopkeeper_money()
                                .getUnavaliable_balance());
                        text_withdraw_rule.setText(keeperProfitDetailBean.getData().getRules());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtils.showText(KeeperWithdrawActivity.this, "获取收益信息失败");
            }
        });
    }

    public void skipToWithdrawDetail(View view) {
        startActivity(new Intent(KeeperWithdrawActivity.this, KeeperWithdrawDetailActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAccountList();
        // Both requests run on every resume, including the first one after onCreate, so an account
        // added on another screen shows up on return.
        getKeeperProfit();
    }

    private void setRecyclerView(RecyclerView recyclerView, List<KeeperAccountBean.KeeperAccountBaseBean>
            accountBeanList) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(KeeperWithdrawActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new KeeperAccountItemAdapter(KeeperWithdrawActivity.this, accountBeanList);
        adapter.setOnItemClickListener(new KeeperAccountItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int currentPos) {
                onAccountSelect(currentPos);
            }
        });
        adapter.setOnItemLongClickListener(new KeeperAccountItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int currentPos) {
                //提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(KeeperWithdrawActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否删除该账户");

                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAccount(accountList.get(currentPos).getId());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps a single selection: the clicked entry is turned on and every other entry off, then all
     * rows are redrawn. A position past the end clears every selection.
     */
    private void onAccountSelect(int position) {
        for (int i = 0; i < accountList.size(); i++) {
            if (i == position) {
                accountList.get(position).setSelect(true);
            } else {
                accountList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void addWithdrawType(View view) {
        //  添加提现类型
        startActivity(new Intent(KeeperWithdrawActivity.this, KeeperAddWithdrawTypeActivity.class));
    }

    /**
     * The checks run in order: the minimum amount, then the balance, then whether any account
     * exists. Until a profit response with ret 0 has arrived, a click does nothing and shows no
     * message.
     */
    public void goToWithdraw(View view) {
        //  提现金额不能少于1元，且不能超过可提现余额
        if (profitDetailBean == null || profitDetailBean.getRet() != 0) {
            return;
        }
        // BigDecimal.compareTo compares by value, not scale, so a balance of "50.00" and an input
        // of "50" compare equal and the withdrawal is allowed.
        BigDecimal withdrawPrice = new BigDecimal(profitDetailBean.getData().getShopkeeper_money()
                .getAvaliable_balance().trim());
        if (TextUtils.isEmpty(edit_withdraw_money.getText().toString())) {
            ToastUtils.showText(KeeperWithdrawActivity.this, "请输入提现金额");
            return;
        }
        BigDecimal wantWithdrawPrice = new BigDecimal(edit_withdraw_money.getText().toString());
        // For example, "0.99" is rejected here, while "1" and "1.00" pass.
        if (wantWithdrawPrice.compareTo(BigDecimal.ONE) < 0) {
            ToastUtils.showText(KeeperWithdrawActivity.this, "提现金额最少1元");
        } else if (wantWithdrawPrice.compareTo(withdrawPrice) > 0) {
            ToastUtils.showText(KeeperWithdrawActivity.this, "提现金额不能大于当前可提现金额");
        } else if (accountList.size() == 0) {
            ToastUtils.showText(KeeperWithdrawActivity.this, "请先添加提现账户");
        } else {
            // With accounts present but none selected, this returns null and the click does
            // nothing.
            KeeperAccountBean.KeeperAccountBaseBean keeperAccountBaseBean = getWithdrawAccount();
            if (keeperAccountBaseBean != null) {
                // The amount is passed on without trailing zeros, so input "3.10" is shown and
                // sent as "3.1".
                showWithdrawDialog(keeperAccountBaseBean, wantWithdrawPrice.stripTrailingZeros().toPlainString());
            }
        }
    }

    /**
     * Account type "1" is labelled Alipay and any other type WeChat wallet. Confirming dismisses
     * the dialog and calls withdraw with the account id and the amount string.
     */
    private void showWithdrawDialog(final KeeperAccountBean.KeeperAccountBaseBean keeperAccountBaseBean,
                                    final String wantWithdrawMoney) {
        //提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(KeeperWithdrawActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确认提现" + wantWithdrawMoney + "元到" + (keeperAccountBaseBean.getType()
                .equals("1") ? "支付宝" : "微信钱包") + "?");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                withdraw(keeperAccountBaseBean.getId(), wantWithdrawMoney + "");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the first selected account, or null when none is selected.
     */
    private KeeperAccountBean.KeeperAccountBaseBean getWithdrawAccount() {
        for (KeeperAccountBean.KeeperAccountBaseBean keeperAccountBaseBean : accountList) {
            if (keeperAccountBaseBean.isSelect()) {
                return keeperAccountBaseBean;
            }
        }
        return null;
    }

    /**
     * The progress dialog is shown before the request is sent. The POST body carries the token,
     * the account id and the amount string.
     */
    private void withdraw(String accountId, String money) {
        progressDialog.show();
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperWithdrawActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("account_id", accountId);
        map.put("money", money);
        requestHelper.sendPOSTRequest(ApiDefine.KEEPER_WITHDRAW, BaseBean.class, map, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    BaseBean baseBean = (BaseBean) o;
                    showDialog(baseBean);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A network error only closes the progress dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    private void showDialog(final BaseBean baseBean) {
        // The Handler posts to the looper of the calling thread and keeps the progress dialog up
        // for 2000 ms before the result is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (baseBean.getRet() == 0) {
                    ToastUtils.showText(KeeperWithdrawActivity.this, "提现成功");
                    // On success, the balances are refetched and the input is cleared; the account
                    // list and its selection are left as they are.
                    getKeeperProfit();
                    edit_withdraw_money.setText("");
                } else {
                    ToastUtils.showText(KeeperWithdrawActivity.this, "提现失败");
                }
            }
        }, 2000);
    }

    private void getAccountList() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperWithdrawActivity.this);
        // Accounts are read from the KEEPER_ADD_ACCOUNT endpoint with the token as a query
        // parameter, the same endpoint deleteAccount calls with DELETE. A failure or non-zero ret
        // leaves the previous list untouched.
        requestHelper.sendGETRequest(ApiDefine.KEEPER_ADD_ACCOUNT + "?access_token=" + SPHelper.getAccess_token(),
                KeeperAccountBean.class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    KeeperAccountBean keeperAccountBean = (KeeperAccountBean) o;
                    if (keeperAccountBean.getRet() == 0) {
                        accountList.clear();
                        accountList.addAll(keeperAccountBean.getData().getItems());
                        if (accountList.size() > 0) {
                            // The first account is preselected so a withdrawal works without a
                            // click; any earlier selection is lost on each reload.
                            accountList.get(0).setSelect(true);
                            // The withdraw action view is shown only while at least one account
                            // exists.
                            findViewById(R.id.text_to_withdraw).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.text_to_withdraw).setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Sends the account id as a query parameter. When ret is 0, the list is reloaded, which
     * selects the first entry again; failures are silent.
     */
    private void deleteAccount(String accountId) {
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperWithdrawActivity.this);
        requestHelper.sendDELETERequest(ApiDefine.KEEPER_ADD_ACCOUNT + "?access_token=" + SPHelper.getAccess_token()
                + "&id=" + accountId, BaseBean.class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    BaseBean baseBean = (BaseBean) o;
                    if (baseBean.getRet() == 0) {
                        getAccountList();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
