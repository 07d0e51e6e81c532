/*
 * Withdrawal screen. It shows the available balance, lists the saved withdrawal methods, checks an
 * entered amount and submits a withdrawal request with the selected method. It also adds an Alipay
 * method through AddFetchWayDialog. Balance and withdrawal responses come to the activity's own
 * onSuccess, which tells them apart by bean type. The method-list and add-method requests use
 * their own anonymous listeners. The balance is fetched in onStart. The method list is fetched
 * during init and again after a successful bind.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.HorizontalSlideAdapter;
import com.branebex.mall.bean.FetchInfoBean;
import com.branebex.mall.bean.PurseBean;
import com.branebex.mall.bean.WithdrawMethodBean;
import com.branebex.mall.bean.WithdrawMethodListBean;
import com.branebex.mall.bean.WithdrawlsBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.AddFetchWayDialog;
import com.branebex.mall.widget.FetchDialog;
import com.branebex.mall.widget.HorizontalSlideDeleteListView;
import com.branebex.mall.widget.WithdrawSuccessDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawlsActivity extends BaseAppCompatActivity implements
		GsonRequestHelper.OnResponseListener, AddFetchWayDialog.OnBindWeiXinListener,
		AddFetchWayDialog.OnBindAlipayListener {

	private TextView text_can_fetch_account;
	private EditText et_fetch_account;
	private HorizontalSlideDeleteListView list_fetch_way;

	private HorizontalSlideAdapter adapter;

	/**
	 * HorizontalSlideAdapter keeps this list. It is refilled in place with clear and addAll, never
	 * reassigned, so the adapter keeps seeing the current methods.
	 */
	private List<WithdrawMethodListBean> withdrawMethodList = new ArrayList<>();

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawls);

		init();

		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "1", "28");
	}

	@Override
	protected void onStart (){
		super.onStart();
		// The balance is requested in onStart rather than onCreate, so it is fetched again each
		// time the screen becomes visible, for example after returning from FetchSuccessActivity.
		getPurseTotalInfo();
	}

	@Override
	protected void onResume (){
		super.onResume();

	}

	@Override
	protected void onPause (){
		super.onPause();
	}

	/**************************************************************************
	 * 函数名：init
	 * 参  数：无
	 * 返回值：无
	 * 功  能：初始化函数
	 *************************************************************************/
	private void init (){
		getSupportActionBar().setTitle(R.string.str_can_fetch_profit);

		Button btn_apply_fetch = (Button) findViewById(R.id.btn_apply_fetch);
		UIResize.setRelativeResizeUINew3(btn_apply_fetch, 600, 80);

		et_fetch_account = (EditText) findViewById(R.id.et_fetch_account);

		ImageButton ibtn_fetch_way_add = (ImageButton) findViewById(R.id.ibtn_fetch_way_add);
		UIResize.setRelativeResizeUINew3(ibtn_fetch_way_add, 40, 40);

		text_can_fetch_account = (TextView) findViewById(R.id.text_can_fetch_account);

		list_fetch_way = (HorizontalSlideDeleteListView) findViewById(R.id.list_fetch_way);

		adapter = new HorizontalSlideAdapter(WithdrawlsActivity.this, withdrawMethodList);
		list_fetch_way.setAdapter(adapter);

		// The method list is requested once here. After that it is refreshed only after a
		// successful bind.
		getWithdrawMethodList();
	}

	/**************************************************************************
	 * 函数名：withdrawlsClick
	 * 参  数：view
	 * 返回值：无
	 * 功  能：点击提现
	 *************************************************************************/
	public void withdrawlsClick (View view){
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2", "28.2.1");

		// The input is trimmed, so " 12 " is read as "12".
		String moneyStr = et_fetch_account.getText().toString().trim();

		if (TextUtils.isEmpty(moneyStr)){
			ToastUtils.makeText(this, "请输入提现金额").show();
			return;
		}
		// The amount is parsed twice. The float is used only for the minimum check, and the
		// BigDecimal gives the exact text that is sent, so the sent value carries no float
		// rounding.
		float money = 0;
		BigDecimal amount = null;
		if (moneyStr != null){
			try {
				money = Float.parseFloat(moneyStr);
				amount = new BigDecimal(moneyStr).stripTrailingZeros();
			} catch (NumberFormatException e) {
				ToastUtils.makeText(this, "请输入正确的提现金额").show();
				return;
			}
		}
		// Amounts below 1, such as "0.5", are rejected. The amount is sent in plain decimal
		// notation with at least one decimal place, so an input of "5" goes out as "5.0".
		if (money < 1){
			ToastUtils.makeText(this, "请输入正确的提现金额").show();
			return;
		}
		Log.i("TAG", "money = " +money);

		// Only the first selected method is used. If none is selected, nothing is sent.
		WithdrawMethodListBean item = getSelectedFetchWay();
		if (item != null){
			// Example: "100" strips to 1E+2 with scale -2, and setScale(1) gives "100.0". "12.30"
			// strips to 12.3 with scale 1 and is sent as "12.3".
			withdrawls(amount.scale() < 1 ? amount.setScale(1).toPlainString() : amount.toPlainString(), item.getId());
		} else {
			ToastUtils.makeText(this, "请选择一种提现方式").show();
		}

	}

	/**
	 * Returns the first item whose isSelected flag is set, or null when no item is selected or the
	 * list is empty.
	 */
	private WithdrawMethodListBean getSelectedFetchWay(){
		for (WithdrawMethodListBean item : withdrawMethodList){
			if (item.isSelected()){
				return item;
			}
		}
		return null;
	}

	/**************************************************************************
	 * 函数名：showFetchDialog
	 * 参  数：info
	 * 返回值：无
	 * 功  能：显示提现确认对话框
	 *************************************************************************/
	private void showFetchDialog (FetchInfoBean info){
		// The dialog is shown first and its listener attached afterward. onFetch closes the
		// dialog, then opens FetchSuccessActivity with a left slide.
		final FetchDialog dialog = new FetchDialog(WithdrawlsActivity.this, R.style.CustomDialog, info);
		dialog.show();

		dialog.setOnFetchListener(new FetchDialog.OnFetchListener(){
			@Override
			public void onFetch (FetchInfoBean info, String withdrawPassword){
				dialog.cancel();

				//提现成功
				Intent intent = new Intent(WithdrawlsActivity.this, FetchSuccessActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**************************************************************************
	 * 函数名：checkNumber
	 * 参  数：number
	 * 返回值：0 是数字，-1 不是数字
	 * 功  能：检查是否是数字
	 *************************************************************************/
	private int checkNumber (String number){
		// The pattern allows zero or more digits, so an empty string returns 0 and "12.5" returns
		// -1.
		if (number.matches("[\\d]*")){
			return 0;
		} else {
			return -1;
		}
	}

	/**************************************************************************
	 * 函数名：getWithdrawMethodList
	 * 参  数：空
	 * 返回值：空
	 * 功  能：获取提现方式列表
	 *************************************************************************/
	private void getWithdrawMethodList (){
		Map<String, String> map = new HashMap<>();
		map.put("access_token", SPHelper.getAccess_token());

		// This request has its own listener, so its response never reaches the activity's
		// onSuccess.
		final GsonRequestHelper request = new GsonRequestHelper(this);
		request.sendPOSTRequest(ApiDefine.KRAPI_GET_WITHDRAW_WAY_LIST, WithdrawMethodBean.class, map, true, null);
		request.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				WithdrawMethodBean methodBean = (WithdrawMethodBean) obj;
				// Here ret is compared as the string "0". If ret is not "0" or the request fails,
				// the list keeps its previous contents.
				if (methodBean != null && methodBean.getRet().equals("0")){
					List<WithdrawMethodListBean> list = methodBean.getData().getMethods();
					withdrawMethodList.clear();
					withdrawMethodList.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(VolleyError error) { }
		});
	}

	/**************************************************************************
	 * 函数名：withdrawls
	 * 参  数：money, id
	 * 返回值：空
	 * 功  能：提交提现申请
	 *************************************************************************/
	private void withdrawls (String money, String id){


		// The amount arrives as a plain decimal string, and method_id is the selected method's id.
		Map<String, String> map = new HashMap<>();
		map.put("access_token", SPHelper.getAccess_token());
		map.put("amount", money);
		map.put("method_id", id);

		final GsonRequestHelper request = new GsonRequestHelper(this);
		request.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_APPLY, WithdrawlsBean.class, map, true, null);
		// The activity is the listener, so the reply is handled by the WithdrawlsBean branch of
		// onSuccess.
		request.setOnResponseListener(this);

		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2", "28.2.1");
	}

	/**************************************************************************
	 * 函数名：leftClick
	 * 参  数：view
	 * 返回值：无
	 * 功  能：点击事件
	 *************************************************************************/
	public void leftClick(View view){
		finish();
		// The animation override comes right after finish so that the closing screen slides out to
		// the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**************************************************************************
	 * 函数名：addFetchWay
	 * 参  数：view
	 * 返回值：无
	 * 功  能：点击添加提现类型事件
	 *************************************************************************/
	public void addFetchWay(View view){
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2", "28.1.1");
		final AddFetchWayDialog dialog = new AddFetchWayDialog(WithdrawlsActivity.this, R.style.CustomDialog);
		dialog.setOnBindWeiXinListener(WithdrawlsActivity.this);
		dialog.setOnBindAlipayListener(WithdrawlsActivity.this);
		dialog.show();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		// The dialog window is stretched to the full display width and height after show, so that
		// its window attributes exist.
		p.width = d.getWidth();    //宽度设置全屏
		p.height = d.getHeight();    //高度设置全屏
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.getWindow().setWindowAnimations(R.style.customDialogStyle);
	}

	/**************************************************************************
	 * 函数名：onKeyDown
	 * 参  数：keyCode, event
	 * 返回值：无
	 * 功  能：返回按钮事件
	 *************************************************************************/
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// Checking repeatCount 0 means a held back key finishes the screen only once.
		// super.onKeyDown still runs afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**************************************************************************
	 * 函数名：getPurseTotalInfo
	 * 参  数：无
	 * 返回值：无
	 * 功  能：获取可提现金额
	 *************************************************************************/
	private void getPurseTotalInfo (){

		Map<String, String> map = new HashMap<>();
		map.put("access_token", SPHelper.getAccess_token());

		final GsonRequestHelper request = new GsonRequestHelper(this);
		request.sendPOSTRequest(ApiDefine.KRAPI_PURSE_TOTAL, PurseBean.class, map, false, null);
		request.setOnResponseListener(this);
	}

	@Override
	public void onSuccess(Object obj) {
		// One listener serves both the balance and the withdrawal requests, so the response is
		// routed by its bean type.
		if (obj != null){
			if (obj instanceof PurseBean){
				PurseBean purseBean = (PurseBean)obj;
				if (purseBean != null){
					// For these beans ret is an int, and any nonzero value is shown as a toast
					// through ErrorCode.
					if (purseBean.getRet() == 0){
						text_can_fetch_account.setText(purseBean.getData().getMoney().getAvailable());
					} else {
						ToastUtils.makeText(WithdrawlsActivity.this, ErrorCode.msg(purseBean.getRet())).show();
					}
				}
			} else if (obj instanceof WithdrawlsBean){
				WithdrawlsBean withdrawlsBean = (WithdrawlsBean)obj;
				if (withdrawlsBean != null){
					if (withdrawlsBean.getRet() == 0){
						IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "3", "29");

						showWithdrawSuccessDialog();
					} else {
						// On failure, the message shown is the one the server put in data.
						ToastUtils.makeText(WithdrawlsActivity.this, withdrawlsBean.getData().getMsg()).show();
					}
				}
			}
			
		}
	}

	@Override
	public void onError(VolleyError error) { }

	public void showWithdrawSuccessDialog(){
		WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(WithdrawlsActivity.this, R.style.CustomDialog);
		dialog.show();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// When a started activity returns result code 100, this screen passes the same code on to
		// its caller and closes.
		if (resultCode == 100){
			setResult(100);
			finish();
		}
	}

	private String getLastFourNum (String mobileNum){
		// Returns the last four characters, so "123456" gives "3456". A string shorter than four
		// characters throws StringIndexOutOfBoundsException.
		return mobileNum.substring(mobileNum.length() - 4, mobileNum.length());
	}

	private String getJsonData(String account, String name) {
		// Returns the empty string if building the JSON throws.
		String jsonData = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("account", account);
			jsonData = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * Sends the method type and its JSON params. After a successful reply it shows a toast and
	 * reloads the method list.
	 */
	private void addWithdrawMethod(String type, String data){
		Map<String, String> map = new HashMap<>();
		map.put("access_token", SPHelper.getAccess_token());
		map.put("type", type);
		map.put("params", data);

		final GsonRequestHelper request = new GsonRequestHelper(this);
		request.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_ADD, WithdrawMethodBean.class, map, true, null);
		request.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				WithdrawMethodBean methodBean = (WithdrawMethodBean) obj;
				if (methodBean != null && methodBean.getRet().equals("0")){
					ToastUtils.makeText(WithdrawlsActivity.this, "绑定成功!").show();
					getWithdrawMethodList();
				}
			}

			@Override
			public void onError(VolleyError error) { }
		});
	}

	@Override
	public void onBindWeiXin() {
		// No request is made here. The method list is only reloaded so it shows the new entry.
		ToastUtils.makeText(this, "绑定成功!").show();
		getWithdrawMethodList();
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2", "28.1.1.2");
	}

	@Override
	public void onBindAlipay(String account, String name) {
		LogUtils.e("TAG", "jsonData:" + getJsonData(account, name));
		// The JSON is built a second time for the request, with type "2".
		addWithdrawMethod("2", getJsonData(account, name));
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2", "28.1.1.3");
	}
}
