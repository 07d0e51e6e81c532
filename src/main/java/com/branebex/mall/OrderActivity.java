/*
 * Shows the user's orders as a paged list and lets them pay an unpaid order with Alipay or WeChat
 * Pay. onCreate reads optional status and title extras, attaches the presenter and requests the
 * first page of 10. The presenter answers through getOrderList(OrderBean), which appends the
 * orders, flattens them into store, product and bottom rows for the adapter, and rebuilds the
 * payment choices in a bottom dialog. A pay tap from the adapter opens that dialog, and the chosen
 * method goes to the presenter. Its payOrder callback starts Alipay on a worker thread or sends a
 * WeChat request, and both outcomes pass through mHandler to onPaySuccessListener.
 */
package com.branebex.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.adapter.OrderAdapter;
import com.branebex.mall.bean.BuyAgainBean;
import com.branebex.mall.bean.OrderBean;
import com.branebex.mall.bean.OrderDataBean;
import com.branebex.mall.bean.OrderEntity;
import com.branebex.mall.bean.OrderItemBean;
import com.branebex.mall.bean.PayDataBean;
import com.branebex.mall.bean.PayMentEntity;
import com.branebex.mall.bean.PayOrderBean;
import com.branebex.mall.event.CommentEvent;
import com.branebex.mall.presenter.OrderActivityP;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.view.OrderActivityV;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderActivity extends BaseAppCompatActivity implements
		UmShareUtils.OnShareListener, View.OnClickListener, OrderAdapter.PayCallBack, OrderActivityV {
	/**
	 * Set from the payment response by alipay or wxPay, and handed to onPaySuccess when mHandler
	 * reports success.
	 */
	private String paySuccessUrl;
	private RecyclerView orderRecyclerView;
	/**
	 * Order chosen through the adapter's back callback, read when to_pay is tapped.
	 */
	public int pay_oder_id;
	private LinearLayout pay_kind_view, layout_no_order;
	private OrderAdapter orderAdapter;
	private TextView to_pay, cancle_pay, pay_kind_name;
	private ImageView pay_img, pay_select_icon;
	private UmShareUtils shareUtils;
	/**
	 * Orders from every page loaded so far; getComment searches it and an empty list shows the
	 * no-order view.
	 */
	private List<OrderEntity> orders = new ArrayList<>();
	/**
	 * Replaced on each page load; index i must match child i of pay_kind_view, which onClick
	 * relies on.
	 */
	private List<PayMentEntity> payments = new ArrayList<>();
	private OrderActivityP orderActivityP;
	/**
	 * Paging state: isLoaded blocks scroll loading until the first response arrives, isLoading
	 * marks a request in flight, offest counts orders received and isLastLoad stops paging after a
	 * short page.
	 */
	private boolean isLoaded = false;
	private boolean isLoading = false;
	private int offest = 0;
	private boolean isLastLoad = false;
	private String status, title;
	private Dialog popupWindow;
	private View popView, popItemView;
	private static final int ORDER_ITEM_STORE = 0;
	private static final int ORDER_ITEM_PRODUCT = 1;
	private static final int ORDER_ITEM_BOTTOM = 2;
	/**
	 * Kept across calls to getOrderItemData, so each call returns every row built so far, not just
	 * the new page.
	 */
	private List<OrderItemBean> orderItems = new ArrayList<OrderItemBean>();
	private List<PayMentEntity> orderPayments = new ArrayList<>();// 支付方式

	private Gson gson = new GsonBuilder().create();
	/** 微信支付 **/
	private MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
	private IntentFilter filter = new IntentFilter();
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_WXPAY_SUCCESS_FLAG = 2;// 微信支付成功回调
	private static final int SDK_WXPAY_FAIL_FLAG = 3;// 微信支付失败回调
	private static final int SDK_WXPAY_CANCEL_FLAG = 4;// 微信支付取消回调

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result alipayResult = new Result((String) msg.obj);
				String resultStatus = alipayResult.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					onPaySuccessListener.onPaySuccess(paySuccessUrl);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(OrderActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(OrderActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					onPaySuccessListener.onPayFail();
				}
				break;
			}
			// The three WeChat cases are posted by MyBroadcastReceiver; failure and cancel both
			// end in onPayFail.
			case SDK_WXPAY_SUCCESS_FLAG: {
				ToastUtils.makeText(OrderActivity.this, "支付成功").show();
				onPaySuccessListener.onPaySuccess(paySuccessUrl);
				break;
			}
			case SDK_WXPAY_FAIL_FLAG: {
				ToastUtils.makeText(OrderActivity.this, "支付失败").show();
				onPaySuccessListener.onPayFail();
				break;
			}
			case SDK_WXPAY_CANCEL_FLAG: {
				ToastUtils.makeText(OrderActivity.this, "支付取消").show();
				onPaySuccessListener.onPayFail();
				break;
			}
			default:
				break;
			}
		};
	};
	private OnPaySuccessListener onPaySuccessListener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		EventBus.getDefault().register(this);
		shareUtils = new UmShareUtils(this);
		// Both extras must be present; otherwise the default title is used and status stays null,
		// so the list is requested with a null status.
		if (getIntent().getStringExtra("status") == null
				|| getIntent().getStringExtra("title") == null) {
			setTitle("我的订单");
		} else {
			status = getIntent().getStringExtra("status");
			title = getIntent().getStringExtra("title");
			setTitle(title);
		}

		layout_no_order = (LinearLayout) findViewById(R.id.layout_no_order);
		orderActivityP = new OrderActivityP(this);
		orderActivityP.attachView(this);
		orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
		orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();
				// A page loads only on a downward scroll, after the first page, with the last item
				// visible, no request in flight and more pages left. With 25 rows it fires once
				// the last visible position reaches 24.
				if (dy > 0) {
					if (isLoaded && lastVisibleItem >= totalItemCount - 1) {
						// getOrderList sets isLoading inside this block, so later scroll events
						// skip the request until a response or onError clears it.
						synchronized (OrderActivity.this) {
							if (!isLoading) {
								if (!isLastLoad) {
									getOrderList(status, offest, false);
								}
							}
						}
					}
				}
			}
		});
		shareUtils.setOnShareListener(this);
		// The response handler fills pay_kind_view, which setPop creates, so the dialog must exist
		// before the first page is delivered.
		getOrderList(status, offest, true);
		setPop();
	}

	/**
	 * Builds the payment dialog once, as a full-width sheet pinned to the bottom with the decor
	 * padding removed.
	 */
	public void setPop() {
		popView = LayoutInflater.from(this).inflate(R.layout.pay_pop, null);
		pay_kind_view = (LinearLayout) popView.findViewById(R.id.pay_kind_view);
		cancle_pay = (TextView) popView.findViewById(R.id.cancle_pay);
		to_pay = (TextView) popView.findViewById(R.id.to_pay);
		// 给控件绑定相应的点击事件
		cancle_pay.setOnClickListener(this);
		to_pay.setOnClickListener(this);

		// 创建pop
		popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
		popupWindow.setContentView(popView);
		popupWindow.setCancelable(true);
		popupWindow.setCanceledOnTouchOutside(true);

		Window window = popupWindow.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
	}

	@Override
	public void back(int pay_oder_id) {
		this.pay_oder_id = pay_oder_id;
		popupWindow.show();
	}

	public void showNoOrder() {
		layout_no_order.setVisibility(View.VISIBLE);
		orderRecyclerView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_pay:
			popupWindow.dismiss();
			break;
		case R.id.to_pay:
			// Pays with every selected child; row clicks keep at most one selected, and with none
			// selected nothing happens and the dialog stays open.
			for (int i = 0; i < payments.size(); i++) {
				if (pay_kind_view.getChildAt(i).isSelected()) {
					pay(payments.get(i).code, pay_oder_id);
				}
			}
			break;
		}
	}

	private void pay(String payment_code, final int order_id) {
		orderActivityP.payOrder(order_id + "", payment_code, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (orderActivityP != null) {
			orderActivityP.detachView();
		}
	}

	/**
	 * 获取订单列表
	 * 
	 * @param status
	 * @param offest
	 * @param showLoadingDialog
	 */
	private void getOrderList(final String status, int offest,
			boolean showLoadingDialog) {
		// Cleared again by the response handler or onError. The page size "10" must match the size
		// check there that sets isLastLoad.
		isLoading = true;
		orderActivityP.getOrderList("" + offest, "10", status, showLoadingDialog);
	}

	/**
	 * 订单评论成功
	 * 
	 * @param event
	 */
	@Subscribe
	public void getComment(CommentEvent event) {
		// Only comment events are handled; the first order whose id, as a string, equals
		// event.orderId gets status "5" and the list is redrawn.
		if (event.isComment) {
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i) != null
						&& String.valueOf(orders.get(i).id)
								.equals(event.orderId)) {
					orders.get(i).status = "5";
					orderAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @param jsonData
	 */
	public void alipay(String jsonData) {

		// pay_params holds JSON. PayTask.pay blocks, so it runs on a new thread and its result
		// comes back through mHandler as SDK_PAY_FLAG.
		PayDataBean payDataBean = gson.fromJson(jsonData, PayDataBean.class);
		final String payInfo = payDataBean.getPayInfo();
		paySuccessUrl = payDataBean.getPay_success_url();

		LogUtils.e("TAG",
				" alipay -- " + jsonData + " payInfo = " + payInfo);
		Log.e("sixipay:", payInfo);
		Runnable payRunnable = doAlipay(payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private Runnable doAlipay(final String orderInfo) {
		return new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderActivity.this);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * 微信支付
	 * 
	 * @param jsonData
	 */
	public void wxPay(String jsonData) {
		LogUtils.e("jsonData", jsonData);
		// The PayReq fields are copied from the server response, and the result arrives later as a
		// local broadcast rather than a return value.
		PayDataBean payDataBean = gson.fromJson(jsonData, PayDataBean.class);
		IWXAPI api;
		String appId = "YOUR_WECHAT_APP_ID";
		paySuccessUrl = payDataBean.getPay_success_url();
		api = WXAPIFactory.createWXAPI(this, appId);
		PayReq req = new PayReq();
		req.appId = payDataBean.getAppid();
		req.partnerId = payDataBean.getPartnerid();
		req.prepayId = payDataBean.getPrepayid();
		req.nonceStr = payDataBean.getNoncestr();
		req.timeStamp = payDataBean.getTimestamp();
		req.packageValue = payDataBean.getPackageValue();
		req.sign = payDataBean.getSign();
		req.extData = "app data";
		api.sendReq(req);

		// The receiver is registered for each payment because it unregisters itself after the
		// first broadcast it receives.
		filter.addAction("WXPayCallBack");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				myBroadcastReceiver, filter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to -2 and so counts as cancelled; 0 means success, -3
			// failure, and other values post nothing.
			int status = intent.getIntExtra("status", -2);
			switch (status) {
			case 0:// SDK_WXPAY_SUCCESS_FLAG
				mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
				break;
			case -2:// SDK_WXPAY_CANCEL_FLAG
				mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
				break;
			case -3:// SDK_WXPAY_FAIL_FLAG
				mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
				break;
			default:
				break;
			}
			// Runs for every status, so one broadcast ends listening for this payment.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					myBroadcastReceiver);
		}
	}

	@Override
	public void getOrderList(OrderBean orderList) {
		isLoaded = true;
		isLoading = false;
		if (orderList.ret == 0) {
			if (orderList.orders.size() < 10) {
				isLastLoad = true;
			}

			offest += orderList.orders.size();
			// Run before orders.addAll; it returns all rows accumulated so far, and the adapter
			// receives that full list.
			OrderDataBean items = getOrderItemData(orderList.orders);
			orders.addAll(orderList.orders);
			payments.clear();
			payments.addAll(orderList.payments);

			// Payment rows are rebuilt on every page, which clears any selection the user made.
			pay_kind_view.removeAllViews();
			for (int i = 0; i < payments.size(); i++) {
				popItemView = LayoutInflater.from(this).inflate(
						R.layout.paylist_item, null);
				// The tag holds the row index. A click selects that child and deselects the
				// others, and clicking a row that is already selected does nothing.
				popItemView.setTag(i);
				pay_img = (ImageView) popItemView.findViewById(R.id.pay_img);
				pay_kind_name = (TextView) popItemView
						.findViewById(R.id.pay_kind_name);
				pay_select_icon = (ImageView) popItemView
						.findViewById(R.id.pay_select_icon);
				Glide.with(this).load(payments.get(i).logo).into(pay_img);
				pay_kind_name.setText(payments.get(i).name);
				popItemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!v.isSelected()) {
							int id = (Integer) v.getTag();// 当前点击项position
							for (int i = 0; i < pay_kind_view.getChildCount(); i++) {
								if (i == id) {
									pay_kind_view.getChildAt(i).setSelected(
											true);
								} else {
									pay_kind_view.getChildAt(i).setSelected(
											false);
								}
							}
						}
					}
				});
				pay_kind_view.addView(popItemView);
			}
			if (items != null) {
				// The first page creates the adapter with the total and the pay callback; later
				// pages pass the whole row list to updateData.
				if (orderAdapter == null) {
					orderAdapter = new OrderAdapter(this, orderList.total,
							orderList.payments, items.items, isLastLoad);
					orderAdapter.setPayCallBack(this);
					orderRecyclerView.setAdapter(orderAdapter);
				} else {
					orderAdapter.updateData(orderList.payments, items.items,
							isLastLoad);
				}
			}
			if (orderAdapter != null) {
				orderAdapter.notifyDataSetChanged();
			}
			if (orders.size() == 0) {
				showNoOrder();
			}
		}
	}

	/**
	 * 转成item集合
	 * 
	 * @return
	 */
	private OrderDataBean getOrderItemData(List<OrderEntity> list) {
		OrderDataBean orderData = new OrderDataBean();
		orderData.items = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// 添加店铺数据
				OrderItemBean orderItemBeanStore = new OrderItemBean();
				orderItemBeanStore.store = list.get(i).store;
				orderItemBeanStore.itemType = ORDER_ITEM_STORE;
				if (orderItemBeanStore.store != null) {
					orderItemBeanStore.store.status_name = list.get(i).status_name;
					orderItemBeanStore.store.order_id = list.get(i).id;
				}
				orderItems.add(orderItemBeanStore);

				// 商品数据
				for (int j = 0; j < list.get(i).products.size(); j++) {
					OrderItemBean orderItemBean = new OrderItemBean();
					orderItemBean.product = list.get(i).products.get(j);
					orderItemBean.itemType = ORDER_ITEM_PRODUCT;
					if (orderItemBean.product != null) {
						orderItemBean.product.order_id = list.get(i).id;
						orderItemBean.product.order_url = list.get(i).order_url;
					}
					if (j == list.get(i).products.size() - 1) {
						orderItemBean.product.isLast = true;
					}
					orderItems.add(orderItemBean);
				}

				// 添加订单数据
				OrderItemBean orderItemBeanBottom = new OrderItemBean();
				orderItemBeanBottom.order = list.get(i);
				orderItemBeanBottom.itemType = ORDER_ITEM_BOTTOM;
				orderItems.add(orderItemBeanBottom);
			}
		}
		orderData.items.addAll(orderItems);
		return orderData;
	}

	@Override
	public void buyOrderAgain(BuyAgainBean buy_oder_bean, String buyOrderType) {

	}

	@Override
	public void payOrder(PayOrderBean pay_oder_bean, String paymentCode) {
		if (pay_oder_bean != null && pay_oder_bean.ret == 0) {
			if ("alipay".equals(paymentCode)) {
				alipay(pay_oder_bean.pay_params);
			} else if ("wxpay".equals(paymentCode)) {
				wxPay(pay_oder_bean.pay_params);
			}
		}
	}

	@Override
	public void onError(String retCode, String msg) {
		isLoading = false;
	}

	public void setOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
		this.onPaySuccessListener = onPaySuccessListener;
	}

	@Override
	public void onStartShare() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives payment outcomes from mHandler: onPaySuccess gets paySuccessUrl, and onPayFail
	 * covers failure and cancel, but not the Alipay 8000 state.
	 */
	public interface OnPaySuccessListener {
		void onPaySuccess(String url);
		
		void onPayFail();
	}
}
