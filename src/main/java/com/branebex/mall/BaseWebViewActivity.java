/*
 * Shows web pages inside an abstract activity base. It swaps the window content for an empty
 * vertical layout, and when a subclass sets its layout it wires the toolbar, the close button and
 * the WebView, then sets up the settings, a JS bridge, the chrome client and the page client.
 * Bridge callbacks store the latest WebInfoBean and show the share and custom menu items, which
 * the share actions then read. Finished page URLs go into a small history that refreshWebView
 * reloads from after a login change, a returning login or share screen, or a coin reward.
 * Subclasses supply invite() and onPagerFinishedOpt().
 */
package com.branebex.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.RenderBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.event.AddressBuyEvent;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.ImageUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.webview.BaseJavascriptInterface;
import com.branebex.mall.webview.BaseWebChromeClient;
import com.branebex.mall.webview.BaseWebViewClient;
import com.branebex.mall.widget.MyDialogTextView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseWebViewActivity extends BaseAppCompatActivity implements UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener {

	protected WebView baseWebView;
	public LinearLayout contentLayout;
	protected WebSettings webSettings;
	private BaseJavascriptInterface javascriptInterface;
	private BaseWebChromeClient baseWebChromeClient;
	private BaseWebViewClient baseWebViewClient;
	private ProgressBar progressBar;
	/**
	 * Login state captured in onCreate; onResume compares it with the current state to decide
	 * whether to reload.
	 */
	private boolean isLogin = false;
	private String refererUrl;
	protected UmShareUtils umShareUtils;
	/**
	 * While true, back shows the WebView again instead of navigating; webReturn clears it.
	 */
	private boolean isOrderWebShow = false; // 订单生成web显示
	public WebInfoBean webInfoBean;
	protected MenuItem shareItem;
	protected MenuItem customItem;
	/**
	 * Copied from needTestCount in setWebViewClient; while true, onParse leaves the share item
	 * hidden.
	 */
	protected boolean isShareEarning = false;
	/**
	 * URL of the most recently finished page, read by onPagerFinishedOpt subclasses and handed to
	 * the share screen.
	 */
	public String lastLoadUrl;
	private String title;
	private String shopUrl;
	private ImageView close_webview;
	/**
	 * Stack of distinct finished URLs; refreshWebView reloads the top entry and pops it.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	String goodsId;
	/**
	 * True when the last parsed page type is "store", ignoring case; this picks ShareActivity over
	 * the generic share in shareItemClick.
	 */
	private boolean isHomeStore = true;
	/**
	 * Set in onLoading when the WebView has no hit-test result; while true, finished URLs are not
	 * recorded in the history.
	 */
	private boolean isHitNull = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties android.R.id.content and installs contentLayout as its only child before any
		// subclass layout is set.
		initContentView();
		// Paired with unregister in onDestroy; reload() receives AddressBuyEvent posts.
		EventBus.getDefault().register(this);
		isLogin = JumpLoginUtils.isLogin();
		// Sent later as the "referer-url" header and passed to the page client.
		refererUrl = getIntent().getStringExtra("refererUrl");
		title = getIntent().getStringExtra("title");
	}

	/**
	 * 初始化contentview
	 */
	private void initContentView() {
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.removeAllViews();
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(contentLayout);
	}

	/**
	 * Both overloads run initViews after inflation, so findViewById can reach the layout's views.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initViews();
	}

	private void initViews() {
		if(toolbar!=null){
			// Toolbar navigation goes through leftClick, so it behaves exactly like the back key.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick(v);
				}
			});
		}
		close_webview = (ImageView) findViewById(R.id.close_webview);
		if(close_webview!=null){
			close_webview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		baseWebView = (WebView) findViewById(R.id.base_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		// shopUrl must be read before initSetting, because setJavascriptInterface passes it to the
		// bridge constructor.
		if (getIntent().getExtras() != null) {
			shopUrl = getIntent().getExtras().getString("shopUrl");
		}
		if (baseWebView != null) {
			webSettings = baseWebView.getSettings();
			initSetting();
		}
		// baseWebViewClient is created inside initSetting, so the layout is expected to contain
		// R.id.base_webview for this call to have a client.
		baseWebViewClient.setCloseCallBack(new BaseWebViewClient.CloseCallBack() {
			@Override
			public void close() {
				// On the client's close signal, the navigation icon is removed and the close
				// button is hidden.
				toolbar.setNavigationIcon(null);
				if(close_webview!=null){
					close_webview.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 加载Url
	 */
	@SuppressWarnings("deprecation")
	public void loadUrl(String url, byte[] postData) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("referer-url", refererUrl);
		// "referer-url" is always sent; the access token header is added only when the URL's host
		// belongs to the API host.
		if (isOwnHost(url)) {
			extraHeaders.put("access-token", SPHelper.getAccess_token());
		}
		baseWebView.loadUrl(url, extraHeaders);
	}

	/**
	 * Returns false for a null URL or a missing host. Otherwise it matches the host of
	 * ApiDefine.KRAPI_FAVOURITE exactly (ignoring case) or as a subdomain. With own host
	 * "api.host": "M.api.host" matches through the ".api.host" suffix, but "xapi.host" does not,
	 * because the leading dot is required.
	 */
	public static boolean isOwnHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		String ownHost = Uri.parse(ApiDefine.KRAPI_FAVOURITE).getHost();
		if (host == null || ownHost == null) {
			return false;
		}
		return host.equalsIgnoreCase(ownHost) || host.toLowerCase().endsWith("." + ownHost.toLowerCase());
	}

	/**
	 * 加载url
	 * @param url
	 */
	public void loadUrl(String url) {
		baseWebView.loadUrl(url);
	}

	/**
	 * 初始化WebView中的设置基本是将所有支持的都打开 javascriptInterface：注册的js接口
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initSetting() {
		webSettings.setJavaScriptEnabled(true);
		// 访问Assets和资源文件
		webSettings.setAllowFileAccess(true);
		// 缩放
		webSettings.setSupportZoom(false);
		// 启用缓存
		webSettings.setAppCacheEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 使用WebView推荐的窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// Appends " 121App/<versionCode>" to the default agent; the combined string is also handed
		// to BaseWebViewClient below.
		String userAgent = " 121App/" + ContentUtil.getVersionCode();
		webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgent);
		LogUtils.e("TAG", " userAgent = " + webSettings.getUserAgentString());

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSaveFormData(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSavePassword(false);
		// 隐藏webview缩放按钮
		webSettings.setBuiltInZoomControls(false);
		CookieManager.getInstance().setAcceptCookie(true);
		// js输出消息To Android
		setJavascriptInterface();
		baseWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setWebChromeClient();
		// Passing false starts with isShareEarning off; a subclass may call setWebViewClient again
		// with true.
		setWebViewClient(false, refererUrl, webSettings.getUserAgentString());
		// Makes sure the image directory from ImageUtil exists before pages use it.
		fixDirPath();
		baseWebView.requestFocus();
	}

	protected void setWebChromeClient() {
		baseWebChromeClient = new BaseWebChromeClient(this, progressBar);
		baseWebView.setWebChromeClient(baseWebChromeClient);
	}

	/**
	 * 创建options menu
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_web, menu);
		// Both items start hidden and are shown later by bridge callbacks; those callbacks
		// null-check them because they may fire before the menu exists.
		shareItem = menu.findItem(R.id.action_share);
		shareItem.setVisible(false);
		customItem = menu.findItem(R.id.action_custom);
		customItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * menu点击事件
	 *
	 * @param item
	 * @return
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Share taps go through rightClick, so the login check runs first; the super result is
		// returned either way.
		if (id == R.id.action_share) {
			rightClick(null);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 注册的js与native通信的接口
	 */
	protected void setJavascriptInterface() {
		javascriptInterface = new BaseJavascriptInterface(this,shopUrl);
		javascriptInterface.setOnActShareClickListener(new BaseJavascriptInterface.OnActShareClickListener() {
			@Override
			public void onActShareClick() {
				// Activity-share clicks from the page go to the subclass's invite().
				invite();
			}
		});
		javascriptInterface.setOnParseShareDataListener(new BaseJavascriptInterface.OnParseShareDataListener() {

			@Override
			public void onParse(WebInfoBean webInfoBean) {
				BaseWebViewActivity.this.webInfoBean = webInfoBean;
				// Only the page type "store" (any case) selects the shop share screen.
				if("store".equalsIgnoreCase(BaseWebViewActivity.this.webInfoBean.getType())) {
					isHomeStore = true;
				}else{
					isHomeStore = false;
				}
				if (!isShareEarning) {
					// Bridge callbacks arrive off the UI thread, so menu changes are posted to it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (shareItem != null) {
								shareItem.setVisible(true);
							}
						}
					});
				}
			}

			@Override
			public void onShare(WebInfoBean webInfoBean) {
				BaseWebViewActivity.this.webInfoBean = webInfoBean;
				share(webInfoBean);
			}

			@Override
			public void onWeixinOrder() {
				getWeixinOder();
			}

			@Override
            public void onPareDataType(Object object) {
                if (object instanceof RenderBean) {
                    final RenderBean renderBean = (RenderBean) object;
                    if (renderBean == null) return;
                    // If the custom button needs login and a login screen was started, it stays
                    // hidden; result 1100 is handled in onActivityResult, which reloads the page.
                    if (renderBean.isLoginStatus() && JumpLoginUtils.jumpLoginForResult(BaseWebViewActivity.this, 1100)) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The custom item takes the render text and opens txtUrl in a new
                            // UrlWebViewActivity with the render title.
                            customItem.setVisible(true);
                            customItem.setTitle(renderBean.getTxt());
                            customItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    Intent urlIntent = new Intent(BaseWebViewActivity.this, UrlWebViewActivity.class);
                                    urlIntent.putExtra("url", renderBean.getTxtUrl());
                                    urlIntent.putExtra("title", renderBean.getTitle());
                                    startActivity(urlIntent);
                                    return true;
                                }
                            });
                        }
                    });
                }
            }
        });
		javascriptInterface.setOnPaySuccessListener(new BaseJavascriptInterface.OnPaySuccessListener() {
			@Override
			public void onPaySuccess(String url) {
				// Opens the result page in a new UrlWebViewActivity titled "支付成功" and closes this
				// one.
				Intent urlIntent = new Intent(BaseWebViewActivity.this, UrlWebViewActivity.class);
				urlIntent.putExtra("url", url);
				urlIntent.putExtra("title","支付成功");
				startActivity(urlIntent);
				finish();
			}

			@Override
			public void onPayFail(String url) {
				// An empty failure URL falls back to KRAPI_FAVOURITE with the spm query, routed
				// through UrlJumpUtils before finishing.
				if(TextUtils.isEmpty(url)){
					url = ApiDefine.KRAPI_FAVOURITE+"?spm=9.5.1";
				}
				UrlJumpUtils.urlJump(BaseWebViewActivity.this,url);
				finish();
			}
		});
		// Page scripts reach the bridge under the global name "kr121".
		baseWebView.addJavascriptInterface(javascriptInterface, "kr121");
	}

	/**
	 * 这里需要在子类中重写,因为在子类重写需要调用invite()方法
	 */
	public abstract void invite();

	public void setWebViewClient(boolean needTestCount, String refererUrl, String userAgent) {
		this.isShareEarning = needTestCount;
		// A new client replaces any earlier one, and needTestCount is passed to it as well.
		baseWebViewClient = new BaseWebViewClient(this, needTestCount, userAgent);
		baseWebViewClient.setOnPagerLoadingListener(new BaseWebViewClient.OnPagerLoadingListener() {
			@Override
			public void onStarted(WebView webView, String url, Bitmap favicon) {
				if (progressBar != null) {
					// The bar is hidden and reset to 0 at page start.
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
			}

			@Override
			public void onLoading(View view) {
				// 清除异步有序请求
				javascriptInterface.getPromotionHandler().removeCallbacksAndMessages(null);
				if (shareItem != null) {
					shareItem.setVisible(false);
				}
				if (customItem != null) {
					customItem.setVisible(false);
				}
				// A null hit-test result sets isHitNull, so onFinished skips recording this page.
				if (((WebView)view).getHitTestResult()==null){
					isHitNull = true;
				}else {
					isHitNull = false;
				}
			}

		});
		baseWebViewClient.setOnPageFinishedListener(new BaseWebViewClient.OnPageFinishedListener() {
            @Override
            public void onFinished(String url) {
                // lastLoadUrl is set before onPagerFinishedOpt so the subclass sees the finished
                // URL.
                lastLoadUrl = url;
                onPagerFinishedOpt();
				if (!isHitNull){
					// refresh the activity after login；
					if (loadHistoryUrls.size()==0){
						loadHistoryUrls.add(url);
					}else {
						String historyUrl = loadHistoryUrls.get(loadHistoryUrls.size()-1);
						// Remove duplicate urls
						if (!historyUrl.contains(url) && !url.contains(historyUrl)){
							String[] splitUrl1 = historyUrl.split("\\?");
							String[] splitUrl2 = url.split("\\?");
							if (!splitUrl1[0].contains(splitUrl2[0]) && !splitUrl2[0].contains(splitUrl1[0])){
								loadHistoryUrls.add(url);
							}
						}
					}
				}
            }
        });
		baseWebView.setWebViewClient(baseWebViewClient);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once when the login state changed while away, for example after logging in from
		// another screen.
		if (isLogin != JumpLoginUtils.isLogin()) {
			isLogin = JumpLoginUtils.isLogin();
			refreshWebView();
		}
		// A page titled "确认下单" is refreshed on every resume, not only after a login change.
		if (!TextUtils.isEmpty(title)&& title.equals("确认下单")){
			refreshWebView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 处理onActivityResult()方法
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1100 is the request code used by every jumpLoginForResult call here.
		if (requestCode == 1100 && resultCode == Constant.RESULT_CODE_LOGIN) {
			isLogin = JumpLoginUtils.isLogin();
			refreshWebView();
		} else if (requestCode == Constant.REQUST_CODE_SHARE_INFO && resultCode == Constant.RESULT_CODE_SHARE_INFO) {
			refreshWebView();
		}else if (requestCode == Constant.REQUST_CODE_SHARE_INFO && resultCode == Constant.RESULT_CODE_SHARE_FINISH){
			finish();
		}
		// The chrome client receives every result; the bridge only receives results with
		// RESULT_OK.
		baseWebChromeClient.doResult(requestCode, resultCode, data); // 处理H5返回的事件
		if (resultCode == Activity.RESULT_OK) {
			if(javascriptInterface !=null){
				javascriptInterface.onActivityResult(requestCode,resultCode,data);
			}
		}
	}

	/**
	 * 刷新当前界面的所有数据
	 */
	public void refreshWebView() {
		// Does nothing on an empty history. The top entry is loaded and then popped; when that
		// page finishes, onFinished appends it again, so repeated refreshes don't grow the stack.
		if (loadHistoryUrls.size()>0){
			byte postData[] = null;
			try {
				// The token pair is URL-encoded; if encoding fails, postData stays null and
				// loading still goes ahead.
				postData = URLEncoder.encode("access_token=" + SPHelper.getAccess_token(), "UTF-8").getBytes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadUrl(loadHistoryUrls.get(loadHistoryUrls.size()-1), postData);
			loadHistoryUrls.remove(loadHistoryUrls.size()-1);
		}
	}

	@Override
	public void onStartShare() {

	}

	/**
	 * 分享操作
	 *
	 * @param view
	 */
	protected void rightClick(View view) {
		// 账号是否登录
		if (JumpLoginUtils.jumpLoginForResult(this, 1100)) {
			return;
		}
		// Records the share click before any share UI opens.
		IncidentRecordUtils.recordIncident(this,13,15, "");
		shareItemClick(view);
	}

	protected void shareItemClick(View view){
		// The store branch reads webInfoBean directly, so it relies on onParse having run; share()
		// below ignores a null bean.
		if (isHomeStore){
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra("shopId",webInfoBean.getId());
			intent.putExtra("shopUrl",webInfoBean.getUrl());
			intent.putExtra("friendUrl",webInfoBean.friend_url);
			intent.putExtra("shopLogo",webInfoBean.getImage());
			intent.putExtra("shopName",webInfoBean.getTitle());
			startActivity(intent);
		}else {
			share(webInfoBean);
		}
	}

	protected void share(WebInfoBean webInfoBean){
		if(webInfoBean!=null){
			ShareCommonActivity.share(BaseWebViewActivity.this,webInfoBean,lastLoadUrl);
		}
	}


	private void webReturn() {
		// 如果购物分享框显示,则隐藏
		if (umShareUtils != null && umShareUtils.isShareBoardShow()) {
			umShareUtils.destroyShare();
		} else {
			// The share item is hidden on every back step, because the next page re-reports its
			// share data.
			if (shareItem!=null){ // 返回的时候隐藏分享按钮
				shareItem.setVisible(false);
			}
			if (isOrderWebShow) {
				isOrderWebShow = !isOrderWebShow;
				baseWebView.setVisibility(View.VISIBLE);
				// 如果还可以继续返回h5界面,则执行h5的其它点击事件
			} else if (baseWebView.canGoBack()) {
				baseWebView.goBack();
			} else { // 否则关闭当前界面
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
	}

	public void leftClick(View view) {
		webReturn();
	}

	@Override
	public void onBackPressed() {
		webReturn();
	}

	/**
	 * 微信下单请求
	 */
	protected void getWeixinOder() {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		LogUtils.e("TAG", "webview destroy");
		ShareControlActivity.removeLisetener();
		// The WebView is detached from its parent before destroy.
		destroyWebView(baseWebView);
		// Clears promotion messages still queued after the page is torn down.
		javascriptInterface.getPromotionHandler().removeCallbacksAndMessages(null);
	}

	private void destroyWebView(WebView webView) {
		if (webView != null) {
			// Loading is stopped first so no callbacks run during teardown.
			webView.stopLoading();
			ViewGroup parent = (ViewGroup) webView.getParent();
			webView.removeAllViews();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.destroy();
		}
	}

	/**
	 * 页面加载完成后执行的操作
	 */
	public abstract void onPagerFinishedOpt();

	@Override
	public void onError(VolleyError error) {

	}



	private void fixDirPath() {
		String path = ImageUtil.getDirPath();
		File dir = new File(path);
		// mkdirs also creates missing parent directories; its result is not checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}



	/**
	 * 更新分享数次记录
	 */
	private void updateShareUser() {
		// Sends the token and goodsId to the share-count endpoint; no response listener is set on
		// this helper.
		GsonRequestHelper mGsonRequestHelper = new GsonRequestHelper(this);
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("access_token", SPHelper.getAccess_token());
		mapParams.put("goods_id", goodsId);
		mGsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, mapParams,
				false, null);
	}

	/**
	 * 更新赚币数据
	 */
	private void refreshCoin(String type) {
		GsonRequestHelper mGsonRequestHelper = new GsonRequestHelper(this);
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("access_token", SPHelper.getAccess_token());
		mapParams.put("share_type", type);
		// The response goes to onSuccess through the listener set on the next line.
		mGsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, mapParams, true, null);
		mGsonRequestHelper.setOnResponseListener(this);
	}

	@Override
	public void onSuccess(Object objResponse) {
		if (objResponse instanceof ShareCoinBean) {
			ShareCoinBean responseBean = (ShareCoinBean) objResponse;
			// A ret of 0 shows the reward dialog with the server message and then reloads the
			// current page from history.
			if (responseBean.getRet() == 0) {
				MyDialogTextView dialog = new MyDialogTextView(this, R.drawable.img_share_success, getResources().getString(R.string.share_earning_success), responseBean.getData().getMsg());
				dialog.show();
				refreshWebView();
			}
		}
	}

	@Subscribe
	public void reload(AddressBuyEvent addressBuyEvent){
		// Reloads only when the event reports that an address was selected, and only once the
		// WebView exists.
		if (addressBuyEvent.isSelectAddress){
			if (baseWebView!=null){
				baseWebView.reload();
			}
		}
	}

}
