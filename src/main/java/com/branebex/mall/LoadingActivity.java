/*
 * Splash screen that prepares the app and chooses the next screen. onCreate goes fullscreen,
 * starts the push services, keeps any notification bundle, saves screen scale factors and sends
 * the auth and icon-config requests. A launch URI is routed to MainActivity by its "type" query
 * after 500 ms. Without a URI, the storage permission check and init lead to startActivity,
 * possibly through the upgrade listener's cancel(). startActivity waits 2 s, then opens
 * GuideActivity on first run or MainActivity otherwise.
 */
package com.branebex.mall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.branebex.mall.bean.AuthBean;
import com.branebex.mall.bean.FootAndIconBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.service.JiKeIntentService;
import com.branebex.mall.service.JiKePushService;
import com.branebex.mall.utils.AppUpgradeUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadingActivity extends AppCompatActivity implements
		AppUpgradeUtil.OnDownloadListener, GsonRequestHelper.OnResponseListener {
	private ImageView img_loading;
	private Bundle notificationBundle;
	/**
	 * Only onCreate reads and clears this flag, so deep-link routing runs at most once per
	 * activity instance.
	 */
	private boolean isFirst = true;
	String[] permissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	List<String> mPermissionList = new ArrayList<>();

	AlertDialog mPermissionDialog;
	String mPackName = "com.branebex.mall";
	private final int mRequestCode = 100;//权限请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		IncidentRecordUtils.recordIncidentNew(this, "20","991");
		img_loading = (ImageView) findViewById(R.id.img_loading);

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		PushManager.getInstance().initialize(this.getApplicationContext(), JiKePushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), JiKeIntentService.class);

		//获得从启动页通知点击跳转来的参数
		getNotificationData();
		SPHelper.setMid("");
		getScreenMatrix();
		// getAuth and getShowIcon send asynchronous requests, and navigation never waits for their
		// results. getShowIcon reads the stored access token straight away, so it sends the token
		// that was saved before this auth response arrives.
		getAuth();
		//初始化app底背景和图标
		getShowIcon();
		//获取Uri判断跳转到哪个页面
		Uri uri = this.getIntent().getData();
		// A deep link skips both the permission check and init's upgrade check. Without one, API
		// 23 and later check the storage permission first, and older versions go straight to init.
		if (uri != null) {
			if (isFirst) {
				isFirst = false;
				schemeKeeper(uri);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				initPermission();
			} else {
				init();
			}
		}
	}

	private void schemeKeeper (final Uri uri) {
		if (uri != null) {
			final String type = uri.getQueryParameter("type");
			final String acid = uri.getQueryParameter("acid");
			// Empty type, "invite" or any unlisted type opens MainActivity in keeper mode.
			// "buying", "exchange", "mingxi" and "vipinfo" pass type and acid on to MainActivity.
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("invite")) {
					skipToKeeper();
				} else if (type.equals("buying") || type.equals("exchange")
						|| type.equals("mingxi") || type.equals("vipinfo")) {
					// This uses the same 500 ms delay as skipToKeeper, so every deep-link route
					// keeps the splash on screen for the same time.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("acid", acid);
							startActivity(intent);
							finish();
						}
					}, 500);
				} else {
					skipToKeeper();
				}
			} else {
				skipToKeeper();
			}
		}
	}

	/**
	 * ConfigManager.ISKEEPER is set to true before MainActivity starts, and the keeper extra is
	 * passed as well.
	 */
	private void skipToKeeper() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				ConfigManager.ISKEEPER = true;
				Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
				intent.putExtra("keeper", true);
				startActivity(intent);
				finish();
			}
		}, 500);
	}

	private void getNotificationData() {
		// This is null when the launch did not come from a notification. startActivity passes it
		// to MainActivity unchanged.
		notificationBundle = this.getIntent().getBundleExtra("skipInfo");
	}

	private void initPermission() {

		mPermissionList.clear();//清空没有通过的权限

		//逐个判断你要的权限是否已经通过
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);//添加还未授予的权限
			}
		}
		//申请权限
		if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
			ActivityCompat.requestPermissions(LoadingActivity.this, permissions, mRequestCode);
		} else {
			//说明权限都已经通过，可以做你想做的事情去
			init();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied result goes straight to startActivity, which skips init's one-time upgrade
		// check; only full consent runs init. An interrupted request has an empty grantResults
		// with no denial, so it also runs init.
		if (mRequestCode == requestCode) {
			boolean hasPermissionDismiss = false;//有权限没有通过
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					hasPermissionDismiss = true;
				}
			}
			//如果有权限没有被允许
			if (hasPermissionDismiss) {
				startActivity();
			} else {
				//权限已被全部允许
				init();
			}
		}
	}

	private void showPermissionDialog () {
		if (mPermissionDialog == null) {
			mPermissionDialog = new AlertDialog.Builder(this)
					.setMessage("已禁用权限，请手动授予")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelPermissionDialog();

							Uri packageURI = Uri.parse("package:" + mPackName);
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelPermissionDialog();
							init();
						}
					})
					.create();
		}
		mPermissionDialog.show();
	}

	//关闭对话框
	private void cancelPermissionDialog() {
		mPermissionDialog.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		// setup is shared across the process. The first launch runs the upgrade check and clears
		// the flag, so later launches in the same process go straight to startActivity. On the
		// upgrade path, navigation waits for a listener callback such as cancel().
		if (MallApp.getInstance().setup) {
			AppUpgradeUtil.getInstance(this).checkUpgrade(true);
			AppUpgradeUtil.getInstance(this).setDownloadListener(this);
			MallApp.getInstance().setup = false;
		} else {
			startActivity();
		}

	}

	/**
	 * This is where every path without a deep link ends. The 2000 ms delay keeps the splash
	 * visible before leaving.
	 */
	private void startActivity() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// The first-open flag is cleared before the guide starts, not after the guide
				// finishes.
				if (SPHelper.isFirstOpenApp()) {
					SPHelper.setFirstOpenApp(false);
					Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				} else {
					Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
					intent.putExtra("skipInfo", notificationBundle);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	/**
	 * Public statics that hold what getScreenMatrix computed. Both scale rates are also saved
	 * through SPHelper.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static double scaleRate;
	public static double scaleRate_W;

	private void getScreenMatrix() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Scale factors relative to a 640 x 1136 reference. A 1080 x 1920 screen gives scaleRate_W
		// = 1080/640 = 1.6875 and scaleRate = 1920/1136 ≈ 1.690.
		scaleRate_W = (screenWidth * 1.) / 640.0;
		scaleRate = (screenHeight * 1.) / 1136.0;
		SPHelper.setScaleRate((float) scaleRate);
		SPHelper.setScaleRate_W((float) scaleRate_W);
	}

	/**
	 * Errors from the auth request are ignored, and stored credentials stay as they were.
	 */
	@Override
	public void onError(VolleyError error) {
	}

	/**
	 * Upgrade listener callback. When the upgrade is cancelled, launching continues as if no
	 * upgrade had been offered.
	 */
	@Override
	public void cancel() {
		startActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the splash drawable from its view when the activity is destroyed.
		img_loading.setImageDrawable(null);
		img_loading.setImageResource(0);
	}

	/**
	 * 获得app启动必要信息
	 */
	private void getAuth() {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("device_id", Utils.getMobileIMEI(MallApp.getInstance()));
		GsonRequestHelper requestHelper = new GsonRequestHelper(this);
		requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GET_AUTH, AuthBean.class,
				params, false,null);
		requestHelper.setOnResponseListener(this);
	}

	@Override
	public void onSuccess(Object response) {
		// Only a successful AuthBean updates storage. The icon request has its own listener, so
		// its responses never reach this method.
		if (response instanceof AuthBean) {
			AuthBean bean = (AuthBean) response;
			if (bean.ret == 0) {
				SPHelper.setAccess_token(bean.data.access_token);
				SPHelper.setUid(bean.data.user_id);
				SPHelper.setUserTag(bean.data.user_tag);
				SPHelper.setIntValue("auth_type", bean.data.auth_type);
			}
		}
	}

	/**
	 * 获取app背景和图标
	 */
	public void getShowIcon() {
		GsonRequestHelper mRequestHelper = new GsonRequestHelper(this);
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		mRequestHelper.sendPOSTRequest(ApiDefine.BOTTOM_CONFIG, FootAndIconBean.class,
				params, false, null);
		mRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			public void onSuccess(Object reponse) {
				if (reponse != null) {
					if (reponse instanceof FootAndIconBean) {
						FootAndIconBean bean = (FootAndIconBean) reponse;
						if (bean.ret == 0) {
							// With ret 0, the background goes into the static
							// ConfigManager.backgroundBean, and the icon or footer is saved
							// through saveImgAndIcon.
							ConfigManager.backgroundBean = bean.data.background;
							saveImgAndIcon(bean);
						}
					}
				}
			}

			public void onError(VolleyError error) {
				// On failure, a fixed fallback image address is saved under the same "zhuan" key
				// that saveImgAndIcon writes.
				SPHelper.setStringValue("zhuan", "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
			}
		});
	}

	private void saveImgAndIcon(FootAndIconBean bean) {
		// Only one value is saved. When ico is present, the footer is not stored even if text is
		// set.
		if (bean.data != null && bean.data.ico!= null) {
			SPHelper.setStringValue("zhuan", bean.data.ico.zhuan);
		} else if (bean.data != null && bean.data.text != null) {
			SPHelper.setStringValue("footer", bean.data.text.footer);
		}
	}

	@Override
	public void onBackPressed() {
		// System.exit ends the whole process, so any handler posts still pending from the splash
		// never run.
		finish();
		System.exit(0);
	}
}
