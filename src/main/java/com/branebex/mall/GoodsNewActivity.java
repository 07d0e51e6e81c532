/*
 * Shows a product detail screen made of two fragment pages inside a DragLayout, and handles cart,
 * buy-now, group-buy and share actions from it. The GoodsNewActivityP presenter loads the product.
 * Its callbacks, chiefly getGoodsNewsBean, fill shared fields such as goodsNewDataBean,
 * webInfoBean, banners, mPrice and skuStock, which the SKU dialog, the group-buy dialog and the
 * share menus read afterwards. The SKU pickers build attribute buttons from the SKU list, narrow
 * which buttons stay enabled as values are chosen, and resolve a complete choice to one SKU for
 * its price, stock and image. Confirming a dialog sends an add-to-cart, buy-now or group-buy
 * request through the presenter, and the result arrives in a matching callback. Share actions
 * fetch a share id when none is held and clear it after each share.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.adapter.CouponAdapter;
import com.branebex.mall.bean.BannerBean;
import com.branebex.mall.bean.CartBean;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GoodsBlockBean;
import com.branebex.mall.bean.GoodsBlockDataBean;
import com.branebex.mall.bean.GoodsNewBean;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareCopyBean;
import com.branebex.mall.bean.ShareCopyInfoBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.bean.SkuBean;
import com.branebex.mall.bean.SkuImage;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.event.OnGetWebImagesEvent;
import com.branebex.mall.fragment.GoodsFirstFragment;
import com.branebex.mall.fragment.GoodsNewFirstFragment;
import com.branebex.mall.fragment.GoodsSecondFragment;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.presenter.GoodsNewActivityP;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.TuwenShareUtils;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.GoodsNewActivityV;
import com.branebex.mall.widget.ArcMenu;
import com.branebex.mall.widget.CustomButton;
import com.branebex.mall.widget.DragLayout;
import com.branebex.mall.widget.FlowTagLayout;
import com.branebex.mall.widget.MyDialogTextView;
import com.branebex.mall.widget.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, as the first fragment's scroll listener and as the share
 * listener. Its own View.OnClickListener is registered only on the group-buy confirm button, which
 * onClick handles by view id.
 */
public class GoodsNewActivity extends BaseAppCompatActivity
		implements GoodsFirstFragment.OnFragmentScrollListener, UmShareUtils.OnShareListener, View.OnClickListener,
		GoodsNewActivityV {

	@BindView(R.id.shelfView)
	TextView shelfView;

	/**
	 * Holds every button that addChildTo creates for the regular SKU dialog, in creation order, so
	 * that selectAttribute can enable or disable them as one group.
	 */
	private List<CustomButton> attributeButtons = new ArrayList<>();
	/**
	 * Last scrollY reported by the first fragment. calculateHeight measures the title fade by its
	 * distance from a given y.
	 */
	public int scrollHeight;
	/**
	 * SKU images of the loaded product. goGoodsImages appends them after the banner images,
	 * skipping duplicates.
	 */
	private List<SkuImage> skuImages;

	/**
	 * Upper bound for skuGoodsNumber. A product load sets it from the product-level stock, and a
	 * fully matched SKU sets it from that SKU's stock.
	 */
	private int skuStock;
	/**
	 * Quantity in the regular SKU dialog. changeGoodsNuber raises it to 1 whenever it drops below
	 * 1.
	 */
	private int skuGoodsNumber = 1;

	/**
	 * Quantity and stock bound for the group-buy dialog, kept apart from the regular dialog's
	 * pair.
	 */
	private int groupBuyCount = 1;
	private int groupBuyStock;

	/**
	 * Login state as last seen. onResume compares it with the current state and reloads the
	 * product when the two differ.
	 */
	private boolean isLogin = false;

	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.tv_buy)
	TextView tvBuy;
	@BindView(R.id.tv_add_cart)
	TextView tvAddTocart;
	/**
	 * Title bar whose background alpha calculateHeight sets from the scroll distance.
	 */
	private RelativeLayout rl_title;
	@BindView(R.id.arc_menu)
	ArcMenu arcMenu;
	@BindView(R.id.frameView)
	View frameView;
	@BindView(R.id.tabView)
	ViewGroup tabView;
	@BindView(R.id.title_line)
	View titleline;

	/**
	 * popupWindow is the regular SKU bottom sheet, shared by add-to-cart and buy-now, and
	 * popWindowState tells the two apart. couponDialog is built on its first use only. skuDialog
	 * is the group-buy sheet.
	 */
	private Dialog popupWindow, couponDialog, skuDialog;
	private View popView;
	private LinearLayout attributeView;
	private Button okView, minusView, plusView;
	public FrameLayout frameLayout;
	private FrameLayout frameLayout2;
	private LinearLayout buyNumberView;
	private ScrollView skuScrollView;
	private EditText skuGoodsNumberView;
	private TextView stockView;
	private TextView priceView;
	private TextView needShareCoins;
	private LinearLayout shareCoinsGoodsPrice;
	private TextView shareCoinsNotEnough;
	private TextView price;
	private ImageView goodsImage;

	private String mPrice = "";
	/**
	 * Maps each attribute key to the value text the user picked in the regular dialog. Because put
	 * replaces, each key holds at most one value.
	 */
	private Map<String, String> selectedAttributes = new HashMap<>();
	/**
	 * Maps each attribute key to its distinct values. Being a LinkedHashMap, it lists keys in the
	 * order they first appear across SKUs, so the dialog groups render in that order.
	 */
	private Map<String, ArrayList<String>> skuAttribute = new LinkedHashMap<>();
	private ImageView cartView;
	private TextView bagdeView;

	private ImageView groupBuyGoodsImage;
	private TextView groupBuyGoodsNameView;
	private TextView groupBuyPriceView;
	private TextView marketPriceView;
	private TextView groupBuyCountView;
	private Button groupBuyPlusView;
	private Button groupBuyMinusView;
	private Button groupBuyOkView;
	private LinearLayout groupBuySkuView;
	private Map<String, String> groupBuySelectedAttributes = new HashMap<>();
	private List<CustomButton> groupBuyAttributeButtons = new ArrayList<>();
	/**
	 * Group-buy counterpart of skuAttribute. As a HashMap it keeps no insertion order, so group
	 * order follows key hashing.
	 */
	private Map<String, ArrayList<String>> groupBuySkuAttribute = new HashMap<>();
	private DragLayout dragLayout;
	/**
	 * Chooses the action skuClick takes: 0 adds to cart, 1 buys now, 2 starts a group buy.
	 * addCartClick sets 0 and buyClick sets 1.
	 */
	private int popWindowState;
	/**
	 * Id of the SKU last matched in the group-buy dialog. It stays empty until a complete
	 * selection matches a SKU.
	 */
	private String groupBuySkuId = "";
	private String groupBuyGoodsId = "";
	private ImageView homeView;

	/**
	 * Share metadata parsed from the share_data query parameter of the product's share_url, and
	 * set only in getGoodsNewsBean. Every share path does nothing while it is null.
	 */
	private WebInfoBean webInfoBean;
	/**
	 * Image currently shown for the selection. goGoodsImages opens the image viewer at this
	 * image's position.
	 */
	private String curSkuImageUrl;
	private List<BannerBean> banners;

	private GoodsNewDataBean goodsNewDataBean;
	/**
	 * Set by goodsInfoClick so that the next changeTabView shows the tabs even when firstFrame is
	 * false. changeTabView then clears it.
	 */
	private boolean isClickShopDetail;
	/**
	 * sharePopWindow is the per-share-copy popup, built once in onCreate. share_popupWindow is
	 * rebuilt on every showSharePop call.
	 */
	private PopupWindow sharePopWindow, share_popupWindow;
	/**
	 * Natural size of the share popup, measured once, and used in sharePopClick to place the popup
	 * left of its anchor and centred on it vertically.
	 */
	private int sharePopHeight;
	private int sharePopWidth;
	private String goodsId;
	/**
	 * An empty string means no share id is held. Each share action passes the current value along
	 * and then resets it to empty, so a later share fetches a new id.
	 */
	private String shareId = "";

	private GoodsNewFirstFragment goodsFirstFragment;
	private GoodsSecondFragment goodsSecondFragment;
	/**
	 * Adapter position that the first fragment's list scrolls to for the share-copy section.
	 * getHotSharesGoods replaces the large initial value with the fragment's block count.
	 */
	private int tabPos = 100000;
	/**
	 * True while the first page is shown. The DragLayout notifier flips it, and changeTabView
	 * reads it to choose which tab is selected.
	 */
	private boolean isFirstFrame = true;
	private int shareCopyCount;
	/**
	 * Share copies accumulated across pages. Its size is the offset that getShareCopy sends for
	 * the next page.
	 */
	private List<ShareCopyInfoBean> shareCopyInfoBeanList = new ArrayList<>();
	private ShareCopyInfoBean shareCopyInfoBean;
	/**
	 * Tag of the buy button that opened the dialog, passed on to buyGoodsNow in skuClick.
	 */
	private String buyType;
	/**
	 * Read from the launching intent and passed to every product load and to buy-now requests.
	 */
	private String particular_mark;
	private GoodsNewActivityP goodsNewActivityP;
	private UmShareUtils umShareUtils;
	/**
	 * Icons of the arc menu. In initArcMenu, position 0 opens image-text share, 1 opens poster
	 * share and 2 opens link share.
	 */
	private static final int[] ITEM_DRAWABLES = {R.drawable.tuwen, R.drawable.haibao, R.drawable.lianjie};
	/**
	 * Last value given to onParticularStatusChange. It is -1 until that method first runs.
	 */
	private int particularStatus = -1;

	/**
	 * Binds views, adds both fragments, builds the group-buy dialog and then the regular SKU
	 * dialog, the arc menu and the share popup, and finally starts the presenter load.
	 * initGroupBuySkuDialog must run before eventListner, which sets a listener on the
	 * groupBuyGoodsImage it creates. initData must run before loadData, which uses the presenter
	 * that initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_new);
		ButterKnife.bind(this);
		tabView.setVisibility(View.GONE);

		// Without extras goodsId stays null, and it is passed on unchanged to the fragments and to
		// the presenter.
		if (getIntent().getExtras() != null)
			goodsId = getIntent().getExtras().getString("goods_id");

		initView(goodsId);

		initGroupBuySkuDialog();


		// This snapshot is what onResume compares against to detect a login or logout on another
		// screen.
		isLogin = JumpLoginUtils.isLogin();
		popView = getLayoutInflater().inflate(R.layout.goods_sku, null);
		attributeView = (LinearLayout) popView.findViewById(R.id.attributeView);
		minusView = (Button) popView.findViewById(R.id.minusView);
		plusView = (Button) popView.findViewById(R.id.plusView);
		skuGoodsNumberView = (EditText) popView.findViewById(R.id.skuGoodsNumberView);
		// Commits a typed quantity when the field loses focus. Text that is empty or not a number
		// falls back to 1, a limited-price product is forced to 1 with a toast, and values above
		// skuStock are capped. Example: typing 12 with skuStock 5 gives 5. changeGoodsNuber then
		// raises any result below 1 to 1, so a stock of 0 still shows 1.
		skuGoodsNumberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (!b) {
					try {
						skuGoodsNumber = Integer.parseInt(skuGoodsNumberView.getText().toString());
					}
					catch (NumberFormatException e) {
						skuGoodsNumber = 1;
					}
					if (isParticular()) {
						skuGoodsNumber = 1;
						Toast.makeText(GoodsNewActivity.this, "限购一件商品", Toast.LENGTH_SHORT).show();
					}
					if (skuGoodsNumber > skuStock) {
						skuGoodsNumber = skuStock;
					}
					changeGoodsNuber();
				}
			}
		});
		stockView = (TextView) popView.findViewById(R.id.stockView);
		priceView = (TextView) popView.findViewById(R.id.priceView);

		shareCoinsGoodsPrice = (LinearLayout) popView.findViewById(R.id.shareCoinsGoodsPrice);
		price = (TextView) popView.findViewById(R.id.price);
		needShareCoins = (TextView) popView.findViewById(R.id.needShareCoins);
		shareCoinsNotEnough = (TextView) popView.findViewById(R.id.shareCoinsNotEnough);
		goodsImage = (ImageView) popView.findViewById(R.id.goodsImage);

		okView = (Button) popView.findViewById(R.id.okView);
		okView.requestFocus();
		skuScrollView = (ScrollView) popView.findViewById(R.id.skuScrollView);
		buyNumberView = (LinearLayout) popView.findViewById(R.id.buyNumberView);

		// The same sheet serves both add-to-cart and buy-now. It is anchored to the bottom at full
		// width through the window attributes set below.
		popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
		popupWindow.setContentView(popView);
		popupWindow.setCancelable(true);
		popupWindow.setCanceledOnTouchOutside(true);
		// Clearing focus when the keyboard closes fires the focus listener above, so a typed
		// quantity is validated without the user tapping elsewhere.
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(frameView);
		softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx) {

			}

			@Override
			public void onSoftKeyboardClosed() {
				skuGoodsNumberView.clearFocus();
			}
		});
		Window window = popupWindow.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);


		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		toolbar.setNavigationIcon(R.drawable.toolbar_back);
		setTitle("");
		// Returns false while a limited price is present, and also when jumpLogin reports that it
		// redirected to login. Otherwise it returns true. Only when the menu is not open does it
		// record the share incident and, if no share id is held yet, request one.
		arcMenu.setOnArcMenuLinstener(new ArcMenu.OnArcMenuLinstener() {
			@Override
			public boolean arcMenuClick(boolean isOpen) {
				if (isParticularGoing())
					return false;
				if (!isOpen) {
					IncidentRecordUtils.shareLoadingIncident(GoodsNewActivity.this, page_url);
					if (JumpLoginUtils.jumpLogin(GoodsNewActivity.this))
						return false;
					if (TextUtils.isEmpty(shareId))
						getShareId();
				}
				return true;
			}
		});
		initArcMenu(arcMenu, ITEM_DRAWABLES);
		// Built once and reused for every share copy. Measuring with UNSPECIFIED specs gives its
		// natural width and height before it has ever been shown.
		View contentView = LayoutInflater.from(this).inflate(R.layout.share_popwindow, null);
		sharePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sharePopWindow.setTouchable(true);
		sharePopWindow.setOutsideTouchable(true);
		sharePopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 测量View的宽高
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		contentView.measure(width, height);
		sharePopWidth = contentView.getMeasuredWidth();
		sharePopHeight = contentView.getMeasuredHeight();


		// initData creates the presenter that loadData and later calls use, so the two must stay
		// in this order.
		initData();
		loadData();
		eventListner();

	}

	private void eventListner() {
		goodsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGoodsImages(v);
			}
		});
		groupBuyGoodsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGoodsImages(v);
			}
		});
	}

	/**
	 * Builds the viewer's image list from all banner images in order, followed by SKU images not
	 * already listed (exact string match). It then opens the viewer at the first entry equal to
	 * curSkuImageUrl, compared without case, or at 0 when none is equal. Example: banners [a, b]
	 * and SKU images [b, c] with current image c give [a, b, c] and index 2.
	 */
	private void goGoodsImages(View v) {
		ArrayList<String> imageArray = new ArrayList<>();
		int id = 0;
		if (banners != null) {
			for (BannerBean bannerEntity : banners) {
				imageArray.add(bannerEntity.image);
			}
		}
		if (skuImages != null) {
			for (SkuImage skuImageEntity : skuImages) {
				if (!imageArray.contains(skuImageEntity.image))
					imageArray.add(skuImageEntity.image);
			}
		}
		for (int i = 0; i < imageArray.size(); i++) {
			if (imageArray.get(i).equalsIgnoreCase(curSkuImageUrl)) {
				id = i;
				break;
			}
		}
		Intent intent = new Intent(v.getContext(), ShowGoodsImageActivity.class);
		intent.putExtra("id", id);
		intent.putStringArrayListExtra("images", imageArray);
		v.getContext().startActivity(intent);
	}

	/**
	 * Creates the presenter and attaches this activity as its view, then reads particular_mark
	 * from the intent for later loads.
	 */
	private void initData() {
		goodsNewActivityP = new GoodsNewActivityP(this);
		goodsNewActivityP.attachView(this);
		particular_mark = getIntent().getStringExtra("particular_mark");
	}

	private void loadData() {
		goodsNewActivityP.loadGoodsNewBean(goodsId, particular_mark, true);

	}

	/**
	 * Does nothing until a product load has parsed webInfoBean. The new id arrives in the
	 * getShareId(GetShareIdBean) callback, so a share started right away may still carry an empty
	 * id.
	 */
	private void getShareId() {
		if (webInfoBean == null) {
			return;
		}
		goodsNewActivityP.getShareId(goodsId, webInfoBean.getTitle(), webInfoBean.getUrl(), String.valueOf(webInfoBean.getType()));

	}

	/**
	 * Adds one ImageView per drawable. The loop index is copied into a final local so that each
	 * click handler knows which share mode it stands for.
	 */
	private void initArcMenu(ArcMenu mMenu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			final int position = i;
			mMenu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
						case 0:
							if (webInfoBean != null) {
								IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.2");
								Intent intent = new Intent(GoodsNewActivity.this, TuWenShareActivity.class);
								intent.putExtra("share_id", shareId);
								intent.putExtra("goodsId", goodsId);
								intent.putExtra("friendUrl", webInfoBean.friend_url);
								intent.putExtra("shareWay", "imageText");
								startActivity(intent);
								shareId = "";
							}
							break;
						case 1:
							IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.1");
							if (webInfoBean != null) {

								Intent intent = new Intent(GoodsNewActivity.this, ShareHaiBaoActivity.class);
								// goodsNewDataBean is set just before webInfoBean in
								// getGoodsNewsBean, so the null check on webInfoBean also covers
								// this read.
								intent.putExtra("id", goodsNewDataBean.id);
								intent.putExtra("type", "goods");
								intent.putExtra("share_id", shareId);
								intent.putExtra("shareWay", "poster");
								startActivity(intent);
								shareId = "";
							}
							break;
						case 2:
							IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.9");
							if (webInfoBean != null) {
								Intent intent = new Intent(GoodsNewActivity.this, ShareDialogActivity.class);
								// Edits a clone so that the url and friend_url changes made for
								// link sharing are assigned on the clone and not to the
								// webInfoBean kept for later shares.
								WebInfoBean shareUrl = null;
								try {
									shareUrl = webInfoBean.clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
									return;
								}
								// Appends shareWay=link after & when the url already has a query,
								// and after ? otherwise. Example: a url ending in ?id=5 becomes
								// ?id=5&shareWay=link. friend_url gets the share id added the same
								// way.
								String url = webInfoBean.getUrl().contains("?") ? webInfoBean.getUrl() + "&shareWay=link" : webInfoBean.getUrl() + "?shareWay=link";
								if (!TextUtils.isEmpty(shareUrl.friend_url)) {
									if (shareUrl.friend_url.contains("?")) {
										shareUrl.friend_url = shareUrl.friend_url + "&shareWay=link&share_id=" + shareId;
									} else {
										shareUrl.friend_url = shareUrl.friend_url + "?shareWay=link&share_id=" + shareId;
									}
								}
								shareUrl.setUrl(url);
								ShareCommonActivity.share(GoodsNewActivity.this, shareUrl, page_url);
								shareId = "";
							}
							break;
					}
				}
			});
		}

	}

	protected void onRestart() {
		super.onRestart();
	}


	/**
	 * Refreshes the cart badge on every resume. After a share that ShareControlActivity flagged,
	 * it requests the coin reward once and clears the flag. A login state that changed while the
	 * screen was away triggers a full product reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		goodsNewActivityP.loadGoodsTobuyCounts();
		if (ShareControlActivity.shareUtils != null && ShareControlActivity.isWeixinShare()) {
			refreshCoin();
			ShareControlActivity.setWeixinShare(false);
		}
		if (isLogin != JumpLoginUtils.isLogin()) {
			isLogin = JumpLoginUtils.isLogin();
			goodsNewActivityP.loadGoodsNewBean(goodsId, particular_mark, true);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_goods, menu);
		setUpCartMenuItem(menu);
		return true;
	}

	/**
	 * Replaces the cart item with the badge layout. cartView and bagdeView stay null until this
	 * runs, which is why setBadgeViewCount and calculateHeight check them. A click redirects to
	 * login with request code 1000 when needed, and otherwise opens the cart URL.
	 */
	private void setUpCartMenuItem(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menuCart);
		menuItem.setActionView(R.layout.cart_badge);
		View actionView = MenuItemCompat.getActionView(menuItem);
		cartView = (ImageView) actionView.findViewById(R.id.cartView);
		bagdeView = (TextView) actionView.findViewById(R.id.badgeView);
		cartView.setImageResource(R.drawable.store_cart_black);
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JumpLoginUtils.jumpLoginForResult(GoodsNewActivity.this, 1000))
					return;
				UrlJumpUtils.urlJump(GoodsNewActivity.this, ApiDefine.KRAPI_CART + "?spm=57.1.1");
			}
		});
	}

	/**
	 * Adds both fragments in one transaction. The DragLayout notifier shows the tabs and selects
	 * the second tab when the user drags to the second page, and hides them again on the way back.
	 * The touch listener recomputes the title alpha from the first frame's top and returns false,
	 * so the DragLayout still receives the event.
	 */
	private void initView(String goodsId) {
		goodsFirstFragment = GoodsNewFirstFragment.newInstance();
		goodsSecondFragment = GoodsSecondFragment.newInstance(goodsId);
		frameLayout = (FrameLayout) findViewById(R.id.firstFragment);
		frameLayout2 = (FrameLayout) findViewById(R.id.secondFragment);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.firstFragment, goodsFirstFragment)
				.add(R.id.secondFragment, goodsSecondFragment)
				.commit();
		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
			@Override
			public void onDragNext() {
				// Passing the first frame's height as y makes the alpha depend on how far
				// scrollHeight is from that height.
				calculateHeight(frameLayout.getHeight());
				tabView.setVisibility(View.VISIBLE);
				isFirstFrame = false;
				tabView.getChildAt(1).setSelected(true);
				tabView.getChildAt(0).setSelected(false);
				titleline.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDragFirst() {
				calculateHeight(0);
				isFirstFrame = true;
				tabView.setVisibility(View.GONE);
				tabView.getChildAt(0).setSelected(true);
				tabView.getChildAt(1).setSelected(false);
				titleline.setVisibility(View.GONE);
			}
		};
		dragLayout = (DragLayout) findViewById(R.id.dragLayout);
		dragLayout.setNextPageListener(nextIntf);
		dragLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calculateHeight(frameLayout.getTop());
				return false;
			}
		});
	}

	/**
	 * Hides the badge for a count of 0 or below and shows "..." above 99. Example: 7 shows "7" and
	 * 100 shows "...".
	 */
	private void setBadgeViewCount(int goodsCount) {
		if (bagdeView == null) {
			return;
		}
		if (goodsCount > 0) {
			bagdeView.setVisibility(View.VISIBLE);
			if (goodsCount > 99) {
				bagdeView.setText("...");
			} else {
				bagdeView.setText(String.valueOf(goodsCount));
			}
		} else {
			bagdeView.setVisibility(View.GONE);
		}
	}


	/**
	 * A user who is not logged in is sent to the login screen without waiting for a result, so
	 * nothing reloads on return here.
	 */
	public void shareGoods(View view) {
		if (!JumpLoginUtils.isLogin()) {
			Intent intent = new Intent(this, LoginMainJikeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.footer_appear, 0);
			return;
		}
		showSharePop(frameView);

	}

	/**
	 * Returns at once while the popup is showing, and otherwise builds a fresh popup. It dims the
	 * window to alpha 0.4 and restores 1.0 on dismiss. It reads goodsNewDataBean without a null
	 * check, so the product must have loaded first.
	 */
	private void showSharePop(View v) {
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			return;
		}
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.act_goods_share_app, null);
		share_popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		share_popupWindow.setFocusable(true);

		share_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置动画效果
		share_popupWindow.setAnimationStyle(R.style.Popupwindow);

		// The y offset is minus the anchor's screen top.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		share_popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

		share_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
			}
		});

		TextView tv_share = (TextView) linearLayout.findViewById(R.id.text_share);
		TextView text_share_profit = (TextView) linearLayout.findViewById(R.id.text_share_profit);

		// With no earnings value, the label switches to plain share text and the profit view is
		// hidden.
		String shopkeeper_earnings = goodsNewDataBean.shopkeeper_earnings;
		if (!TextUtils.isEmpty(shopkeeper_earnings)) {
			text_share_profit.setText("¥" + shopkeeper_earnings);
		} else {
			tv_share.setText("分享");
			text_share_profit.setVisibility(View.GONE);
		}
		final LinearLayout layout_poster = (LinearLayout) linearLayout.findViewById(R.id.layout_poster);
		final LinearLayout layout_text = (LinearLayout) linearLayout.findViewById(R.id.layout_text);
		final LinearLayout layout_link = (LinearLayout) linearLayout.findViewById(R.id.layout_link);
		ImageView imageView = (ImageView) linearLayout.findViewById(R.id.layout_share_bg);

		// Slides the three share options in one after another, while the click handlers below are
		// attached at once.
		shareIconAnim(layout_poster, layout_text, layout_link);

		layout_poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_popupWindow.dismiss();
				IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.1");
				if (webInfoBean != null) {

					Intent intent = new Intent(GoodsNewActivity.this, ShareHaiBaoActivity.class);
					intent.putExtra("id", goodsNewDataBean.id);
					intent.putExtra("type", "goods");
					intent.putExtra("share_id", shareId);
					intent.putExtra("shareWay", "poster");
					startActivity(intent);
					shareId = "";
				}
			}
		});

		layout_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_popupWindow.dismiss();
				if (webInfoBean != null) {
					IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.2");
					Intent intent = new Intent(GoodsNewActivity.this, TuWenShareActivity.class);
					intent.putExtra("share_id", shareId);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("friendUrl", webInfoBean.friend_url);
					intent.putExtra("shareWay", "imageText");
					startActivity(intent);
					shareId = "";
				}
			}
		});

		layout_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_popupWindow.dismiss();
				IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.9");
				if (webInfoBean != null) {
					Intent intent = new Intent(GoodsNewActivity.this, ShareDialogActivity.class);
					WebInfoBean shareUrl = null;
					try {
						shareUrl = webInfoBean.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
						return;
					}
					String url = webInfoBean.getUrl().contains("?") ? webInfoBean.getUrl() + "&shareWay=link" : webInfoBean.getUrl() + "?shareWay=link";
					if (!TextUtils.isEmpty(shareUrl.friend_url)) {
						if (shareUrl.friend_url.contains("?")) {
							shareUrl.friend_url = shareUrl.friend_url + "&shareWay=link&share_id=" + shareId;
						} else {
							shareUrl.friend_url = shareUrl.friend_url + "?shareWay=link&share_id=" + shareId;
						}
					}
					shareUrl.setUrl(url);
					ShareCommonActivity.share(GoodsNewActivity.this, shareUrl, page_url);
					shareId = "";

				}
			}
		});

	}

	/**
	 * One 300 ms TranslateAnimation, starting 1.5 of the view's own height below and ending in
	 * place, is reused for the three rows. It starts on the poster row at 0 ms, the text row at
	 * 300 ms and the link row at 600 ms. Each runnable makes the previous row visible and clears
	 * its animation before starting the next one, and the last runnable settles the link row at
	 * 900 ms.
	 */
	private void shareIconAnim(final LinearLayout layout_poster, final LinearLayout layout_text, final LinearLayout layout_link) {
		final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		translateAnimation.setRepeatCount(1);
		layout_poster.startAnimation(translateAnimation);

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				layout_poster.setVisibility(View.VISIBLE);
				layout_poster.clearAnimation();
				layout_text.startAnimation(translateAnimation);
			}
		};
		handler.postDelayed(runnable, 300);

		Handler handler2 = new Handler();
		Runnable runnable2 = new Runnable() {
			@Override
			public void run() {
				layout_text.setVisibility(View.VISIBLE);
				layout_text.clearAnimation();
				layout_link.startAnimation(translateAnimation);
			}
		};
		handler2.postDelayed(runnable2, 600);

		Handler handler3 = new Handler();
		Runnable runnable3 = new Runnable() {
			@Override
			public void run() {
				layout_link.setVisibility(View.VISIBLE);
				layout_link.clearAnimation();
			}
		};
		handler3.postDelayed(runnable3, 900);

	}


	/**
	 * Requires login. Among the first fragment's blocks it keeps the last one whose type is
	 * "kefu", since later matches overwrite earlier ones. It opens the chat with the first item's
	 * org id, name and chat_params query value. Nothing happens when no such block exists.
	 */
	public void askCustomer(View view) {
		if (!JumpLoginUtils.isLogin()) {
			Intent intent = new Intent(this, LoginMainJikeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.footer_appear, 0);
			return;
		}
		List<GoodsBlockBean> list = goodsFirstFragment.getGoodsBlockBeanList();
		GoodsBlockBean goodsBlockBean = null;
		for (GoodsBlockBean goodsBlockBeans : list) {
			if (goodsBlockBeans.type.equals("kefu")) {
				goodsBlockBean = goodsBlockBeans;
			}
		}
		if (goodsBlockBean != null) {
			String query = Uri.parse(goodsBlockBean.items.get(0).service.chat_url).getQueryParameter("chat_params");
			IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.1");
			Intent intent = new Intent(this, CustomerChatActivity.class);
			intent.putExtra("orgId", goodsBlockBean.items.get(0).service.org_id);
			intent.putExtra("storeName", goodsBlockBean.items.get(0).name);
			intent.putExtra("chat_params", query);
			startActivity(intent);
		}
	}

	/**
	 * Request code 1000 makes onActivityResult reload the product after a successful login. When
	 * there are no SKUs, the scroll area shrinks to 100 dp. The sheet opens only after a product
	 * has loaded, with state 0 (add to cart).
	 */
	public void addCartClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.4");
		if (JumpLoginUtils.jumpLoginForResult(this, 1000))
			return;
		buyNumberView.setVisibility(View.VISIBLE);
		if (goodsNewDataBean != null) {
			if (goodsNewDataBean.sku.size() <= 0) {
				skuScrollView.getLayoutParams().height = dp2px(100f);
			}
			popWindowState = 0;
			priceView.setText(getString(R.string.str_price, mPrice));
			popupWindow.show();
		}
	}

	/**
	 * Same flow as addCartClick with state 1. The clicked view's tag becomes buyType, which
	 * skuClick passes to buyGoodsNow.
	 */
	public void buyClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.5");
		if (JumpLoginUtils.jumpLoginForResult(this, 1000))
			return;
		buyNumberView.setVisibility(View.VISIBLE);
		if (goodsNewDataBean != null) {
			if (goodsNewDataBean.sku.size() <= 0) {
				skuScrollView.getLayoutParams().height = dp2px(100f);
			}
			popWindowState = 1;
			priceView.setText(getString(R.string.str_price, mPrice));
			popupWindow.show();
			buyType = (String) view.getTag();
		}
	}

	public void groupBuyClick() {
		if (JumpLoginUtils.jumpLoginForResult(this, 1000))
			return;
		showGroupBuySkuDialog();
	}

	/**
	 * Rebuilds the key-to-distinct-values map from every SKU's attributes. A null list leaves the
	 * map empty. Example: SKUs [color=red, size=S] and [color=red, size=M] give {color: [red],
	 * size: [S, M]}.
	 */
	private void initAttribute(Map<String, ArrayList<String>> skuAttribute, List<SkuBean> skuEntities) {
		skuAttribute.clear();
		if (skuEntities == null)
			return;
		for (int i = 0; i < skuEntities.size(); i++) {
			for (int j = 0; j < skuEntities.get(i).attributes.size(); j++) {
				String key = skuEntities.get(i).attributes.get(j).key;
				String value = skuEntities.get(i).attributes.get(j).value;
				if (skuAttribute.containsKey(key)) {
					if (!skuAttribute.get(key).contains(value)) {
						skuAttribute.get(key).add(value);
					}
				} else {
					ArrayList<String> values = new ArrayList<>();
					values.add(value);
					skuAttribute.put(key, values);
				}
			}
		}
	}

	/**
	 * Adds, for each attribute key, a label, a FlowTagLayout with one CustomButton per value, and
	 * a divider. Each button's tag is its key and its text is its value. Ids come from one counter
	 * that runs across all groups, starting at 0.
	 */
	private void addChildTo() {
		attributeButtons.clear();
		attributeView.removeAllViews();
		int i = 0;
		for (Map.Entry<String, ArrayList<String>> entry : skuAttribute.entrySet()) {
			TextView textView = new TextView(this);
			textView.setText(String.valueOf(entry.getKey()));
			textView.setTextColor(getResources().getColor(R.color.black_other));
			textView.setTextSize(14.0f);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textLp.setMargins(dp2px(14.0f), dp2px(15.0f), 0, dp2px(10.0f));
			textView.setLayoutParams(textLp);
			attributeView.addView(textView);

			FlowTagLayout flowTagLayout = new FlowTagLayout(this);

			for (int j = 0; j < entry.getValue().size(); j++) {
				CustomButton attributeButton = new CustomButton(this);
				attributeButton.setTextSize(12.0f);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				lp.setMargins(dp2px(14.0f), 0, 0, dp2px(10.0f));
				attributeButton.setLayoutParams(lp);
				attributeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				attributeButton.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
				attributeButton.setBackgroundResource(R.drawable.selector_shop_attribute);
				attributeButton.setTag(entry.getKey());
				attributeButton.setId(i++);
				attributeButton.setPadding(dp2px(10.0f),
						dp2px(5.0f),
						dp2px(10.0f),
						dp2px(5.0f));
				// Toggles this value in selectedAttributes, then lets selectAttribute recompute
				// which buttons are enabled. Once every key has a value and getSkuId finds a SKU,
				// that SKU's stock, price, image and coin check apply. A limited price takes
				// precedence, and the first banner serves when the SKU has no image. An incomplete
				// selection falls back to product-level stock, price and image, and disables
				// confirm.
				attributeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.isSelected()) {
							v.setSelected(false);
							selectedAttributes.remove(v.getTag().toString());
						} else {
							v.setSelected(true);
							selectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
						}
						selectAttribute(selectedAttributes, attributeButtons, goodsNewDataBean.sku, v);
						if (selectedAttributes.size() >= skuAttribute.size()) {
							int id = getSkuId(selectedAttributes, skuAttribute.size(), goodsNewDataBean.sku);
							if (id >= 0) {
								SkuBean checkSku = goodsNewDataBean.sku.get(id);
								skuStock = checkSku.stock;

								if (isParticularGoing() && checkSku.particular != null && checkSku.particular.price != null)
									mPrice = checkSku.particular.price;
								else
									mPrice = checkSku.price;

								if (!TextUtils.isEmpty(checkSku.image_url)) {
									curSkuImageUrl = checkSku.image_url;
								} else if (banners != null && banners.size() > 0) {
									curSkuImageUrl = banners.get(0).image;
								}
								Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).placeholder(R.drawable.default_icon)
										.error(R.drawable.default_icon).into(goodsImage);
								priceView.setText(getString(R.string.str_price, mPrice));
								stockView.setText(getString(R.string.str_sku_stock));

								price.setText(checkSku.price);
								needShareCoins.setText(checkSku.goods_unicoin + "");
								// Example: 30 coins held and 50 required show 30 and a shortfall
								// of 20, and disable confirm.
								if (goodsNewDataBean.user_unicoin < checkSku.goods_unicoin) {
									shareCoinsNotEnough.setVisibility(View.VISIBLE);
									shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough,
											goodsNewDataBean.user_unicoin,
											checkSku.goods_unicoin - goodsNewDataBean.user_unicoin));
									okView.setEnabled(false);
								} else {
									shareCoinsNotEnough.setVisibility(View.GONE);
									okView.setEnabled(true);
								}

								// Lowers an existing quantity that exceeds the newly matched SKU's
								// stock.
								if (skuGoodsNumber > skuStock) {
									skuGoodsNumber = skuStock;
								}
								changeGoodsNuber();
							}
							// A product that needs no coins gets confirm enabled after any
							// complete selection, even when no SKU matched.
							if (goodsNewDataBean.goods_unicoin == 0)
								okView.setEnabled(true);
						} else {
							skuStock = goodsNewDataBean.stock;
							if (isParticularGoing() && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null)
								mPrice = goodsNewDataBean.particular.price;
							else
								mPrice = goodsNewDataBean.price;

							if (banners != null && banners.size() > 0) {
								curSkuImageUrl = banners.get(0).image;
								Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).placeholder(R.drawable.default_icon)
										.error(R.drawable.default_icon).into(goodsImage);
							}
							priceView.setText(getString(R.string.str_price, mPrice));
							stockView.setText(getString(R.string.str_sku_stock));
							price.setText(goodsNewDataBean.price);
							needShareCoins.setText(goodsNewDataBean.goods_unicoin + "");
							shareCoinsNotEnough.setVisibility(View.GONE);
							if (skuGoodsNumber > skuStock) {
								skuGoodsNumber = skuStock;
							}
							changeGoodsNuber();
							okView.setEnabled(false);
						}
					}
				});
				attributeButton.setText(entry.getValue().get(j));
				attributeButtons.add(attributeButton);
				flowTagLayout.addView(attributeButton);
			}
			attributeView.addView(flowTagLayout);

			View line = new View(this);
			line.setBackgroundResource(R.color.recyclerview_divider);
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));
			lineLp.setMargins(0, dp2px(5.0f), 0, 0);
			line.setLayoutParams(lineLp);
			attributeView.addView(line);

		}
	}

	/**
	 * Copies each SKU's attribute list into its attributesMap, so that selectAttribute can look up
	 * a SKU's value for a key directly. A key repeated within one SKU keeps its last value. This
	 * must run before any attribute click.
	 */
	private void initSkuAttributes(List<SkuBean> skuEntities) {
		if (skuEntities == null)
			return;
		for (int i = 0; i < skuEntities.size(); i++) {
			for (int j = 0; j < skuEntities.get(i).attributes.size(); j++) {
				skuEntities.get(i).attributesMap.put(skuEntities.get(i).attributes.get(j).key, skuEntities.get(i).attributes.get(j).value);
			}
		}

	}

	/**
	 * Sets every button's enabled flag and clears every selection. selectAttribute uses it as the
	 * reset before it re-enables.
	 */
	private void initButtons(List<CustomButton> attributeButtons, boolean enabled) {
		for (int i = 0; i < attributeButtons.size(); i++) {
			attributeButtons.get(i).setEnabled(enabled);
			attributeButtons.get(i).setSelected(false);
		}
	}

	/**
	 * Returns the index of the first SKU in which every attribute equals, ignoring case, the value
	 * selected for its key. A key without a selection fails the comparison because the selected
	 * value is null. It returns -1 when fewer keys are selected than exist, or when no SKU
	 * matches. Example: {color=red, size=M} against the SKUs in initAttribute's example gives 1.
	 */
	private int getSkuId(Map<String, String> selectedAttributes, int skuAttributeSize,
						 List<SkuBean> skuEntities) {
		if (selectedAttributes.size() >= skuAttributeSize) {
			for (int i = 0; i < skuEntities.size(); i++) {
				boolean isMatch = true;
				for (int j = 0; j < skuEntities.get(i).attributes.size(); j++) {
					String value = selectedAttributes.get(skuEntities.get(i).attributes.get(j).key);
					if (!skuEntities.get(i).attributes.get(j).value.equalsIgnoreCase(value)) {
						isMatch = false;
						break;
					} else {
						isMatch = true;
					}
				}
				if (isMatch) {
					return i;
				}
			}

		}
		return -1;
	}

	/**
	 * With nothing selected, every button is enabled. Otherwise all buttons are disabled and
	 * deselected, and the clicked view is re-enabled. Buttons of other keys are enabled when some
	 * SKU with stock above 0 has both their value and a selected value, and a match with any one
	 * selected entry is enough. Buttons of a selected key are reselected when their text equals
	 * that key's selected value, and stay enabled only when exactly one key is selected.
	 */
	private void selectAttribute(Map<String, String> selectedAttributes,
								 List<CustomButton> attributeButtons,
								 List<SkuBean> skuEntities,
								 View v) {
		if (selectedAttributes.size() <= 0) {
			initButtons(attributeButtons, true);
		} else {
			initButtons(attributeButtons, false);
			v.setEnabled(true);
			// Example: with color=red selected, the size S button is enabled only if a SKU with
			// color red, size S and stock above 0 exists.
			for (Map.Entry entry : selectedAttributes.entrySet()) {
				for (int i = 0; i < attributeButtons.size(); i++) {
					if (!attributeButtons.get(i).getTag().toString().equalsIgnoreCase(String.valueOf(entry.getKey()))) {
						String buttonKey = attributeButtons.get(i).getTag().toString();
						String buttonValue = attributeButtons.get(i).getText().toString();
						for (int j = 0; j < skuEntities.size(); j++) {
							boolean isMatchButtonValue = buttonValue.equalsIgnoreCase(skuEntities.get(j).attributesMap.get(buttonKey));
							boolean isMatchKey = String.valueOf(entry.getValue()).equalsIgnoreCase(skuEntities.get(j).attributesMap.get(String.valueOf(entry.getKey())));
							if (isMatchButtonValue && isMatchKey && skuEntities.get(j).stock > 0) {
								attributeButtons.get(i).setEnabled(true);
							}
						}
					} else {
						if (selectedAttributes.size() == 1) {
							attributeButtons.get(i).setEnabled(true);
						}
						if (attributeButtons.get(i).getText().toString().equalsIgnoreCase(String.valueOf(entry.getValue()))) {
							attributeButtons.get(i).setSelected(true);
						}
					}

				}
			}
		}

	}

	/**
	 * Casting truncates toward zero. Example: at density 2.75, 0.5 dp gives 1.375, which becomes 1
	 * px, and 100 dp becomes 275 px.
	 */
	public int dp2px(float dipValue) {
		return (int) (dipValue * getResources().getDisplayMetrics().density);
	}


	@Override
	public void fragmentScroll(View view) {
		scrollHeight = view.getScrollY();
		calculateHeight(frameLayout.getTop());
	}

	/**
	 * alpha = min(|scrollHeight - y| / px of 100 dp, 1). Example: at density 3 with scrollHeight
	 * 150 and y 0, alpha is 150 / 300 = 0.5, which is not above 0.8, so the title line is hidden.
	 * Both branches set the same icons, so only the title line's visibility depends on the
	 * threshold.
	 */
	public void calculateHeight(int y) {
		float alpha = Math.min(Math.abs((float) (scrollHeight - y)) / dp2px(100f), 1);
		Log.e("TAG", "alpha:" + alpha);
		rl_title.setBackgroundResource(R.color.white);
		rl_title.setAlpha(alpha);
		if (alpha > 0.8) {
			if (cartView != null) {
				cartView.setImageResource(R.drawable.store_cart_black);
			}
			toolbar.setNavigationIcon(R.drawable.toolbar_back);
			titleline.setVisibility(View.VISIBLE);
		} else {
			if (cartView != null) {
				cartView.setImageResource(R.drawable.store_cart_black);
			}
			toolbar.setNavigationIcon(R.drawable.toolbar_back);
			titleline.setVisibility(View.GONE);
		}

	}


	/**
	 * Acts only when every attribute key has a selection. For a product without SKUs both counts
	 * are 0, so it proceeds with an empty SKU id. A SKU product whose selection matches nothing
	 * returns early and leaves the sheet open. In every other case the sheet is dismissed,
	 * including when the selection is incomplete and no request is sent.
	 */
	public void skuClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.3");
		if (selectedAttributes.size() >= skuAttribute.size()) {
			int id = getSkuId(selectedAttributes, skuAttribute.size(), goodsNewDataBean.sku);
			// For a product with no SKUs, getSkuId returns -1 because the SKU list is empty, so
			// the size check prevents an early return.
			if (id < 0 && goodsNewDataBean.sku.size() > 0) {
				return;
			}
			String skuId = goodsNewDataBean.sku.size() > 0 && id >= 0 ? goodsNewDataBean.sku.get(id).id : "";
			IncidentRecordUtils.recordIncidentNew(this, "2", "113.3.1");
			switch (popWindowState) {
				case 0:
					goodsNewActivityP.addToCart(goodsId, skuId, String.valueOf(skuGoodsNumber));
					Log.d("GoodsNewActivity", "addToCart" + goodsId + "--" + skuId + "---" + skuGoodsNumber);
					break;
				case 1:
					goodsNewActivityP.buyGoodsNow(goodsId, skuId, String.valueOf(skuGoodsNumber), buyType, particular_mark);
					break;
				case 2:
					groupBuy(goodsId, groupBuySkuId, goodsNewDataBean.groupbuy.groupbuy_goods_id, groupBuyCount);
					break;
			}

		}
		popupWindow.dismiss();
	}

	public void minusClick(View view) {
		skuGoodsNumber--;
		changeGoodsNuber();
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.1");
	}

	/**
	 * A limited-price product or an is_buy_one value of "1" stops at 1 with a toast. Otherwise the
	 * quantity rises by 1 and is capped at skuStock with a toast. Example: skuStock 3 at quantity
	 * 3 goes to 4 and back to 3.
	 */
	public void plusClick(View view) {
		if (isParticular()) {
			if (skuGoodsNumber >= 1) {
				Toast.makeText(this, "限购一件商品", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (goodsNewDataBean.is_buy_one.equals("1")) {
			if (skuGoodsNumber == 1) {
				Toast.makeText(this, "限购一件商品", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		skuGoodsNumber++;
		if (skuGoodsNumber > skuStock) {
			skuGoodsNumber = skuStock;
			Toast.makeText(this, "已超出库存数量", Toast.LENGTH_SHORT).show();
		}
		changeGoodsNuber();
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.2");

	}

	/**
	 * Keeps the quantity at 1 or more, disables minus at 1 and mirrors the value into the field.
	 * It sets no upper bound; callers cap the quantity at skuStock first.
	 */
	private void changeGoodsNuber() {
		if (skuGoodsNumber <= 1) {
			skuGoodsNumber = 1;
			minusView.setEnabled(false);
		} else {
			minusView.setEnabled(true);
		}
		skuGoodsNumberView.setText(String.valueOf(skuGoodsNumber));
	}

	public void groupBuyMinusClick(View view) {
		groupBuyCount--;
		groupBuyChangeGoodsNuber();
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.1");


	}

	/**
	 * Raises the group-buy count and caps it at groupBuyStock with a toast.
	 * groupBuyChangeGoodsNuber then applies both bounds.
	 */
	public void groupBuyPlusClick(View view) {
		groupBuyCount++;
		if (groupBuyCount > groupBuyStock) {
			groupBuyCount = groupBuyStock;
			Toast.makeText(this, "已超出库存数量", Toast.LENGTH_SHORT).show();
		}
		groupBuyChangeGoodsNuber();
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.2");


	}

	/**
	 * The stock cap runs before the floor of 1, so a stock of 0 or below still shows 1. Example:
	 * count 5 with stock 3 gives 3.
	 */
	private void groupBuyChangeGoodsNuber() {
		if (groupBuyCount > groupBuyStock) {
			groupBuyCount = groupBuyStock;
		}
		if (groupBuyCount <= 1) {
			groupBuyCount = 1;
			groupBuyMinusView.setEnabled(false);
		} else {
			groupBuyMinusView.setEnabled(true);
		}
		groupBuyCountView.setText(String.valueOf(groupBuyCount));
	}

	public void popClick(View view) {
		popupWindow.dismiss();
	}

	/**
	 * Reports the share for this product, then asks for the coin reward that getShareCion shows in
	 * a dialog.
	 */
	private void refreshCoin() {
		updateShareUser();
		goodsNewActivityP.getShareCion("goods");
	}

	private void updateShareUser() {
		goodsNewActivityP.postShareDataResult(goodsId);
	}

	/**
	 * Sends a buy-now request whose type is fixed to "groupbuy", with the group-buy goods id as
	 * the last argument.
	 */
	private void groupBuy(String goodsId, String skuId, String groupGoodsId, int count) {
		goodsNewActivityP.buyGoodsNowGroup(goodsId, skuId, String.valueOf(count), "groupbuy", groupGoodsId);
	}


	/**
	 * Unregisters the share callback, clears Glide's memory cache, releases the share helper if
	 * one exists and detaches this view from the presenter.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//注销微信回调监听
		ShareControlActivity.removeLisetener();
		//清理内存
		Glide.get(this).clearMemory();
		if(umShareUtils !=null){
			umShareUtils.destroyShare();
		}
		if(goodsNewActivityP!=null){
			goodsNewActivityP.detachView();
		}
	}
	
	/**
	 * Request 1000, started by the login redirects in this class, reloads the product only when
	 * the result is RESULT_CODE_LOGIN. Request 1002 reloads unconditionally. Request 1111 sets
	 * ConfigManager.ISKEEPER when the user is logged in and returns to MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000:
				if (resultCode == Constant.RESULT_CODE_LOGIN) {
					isLogin = JumpLoginUtils.isLogin();
					goodsNewActivityP.loadGoodsNewBean(goodsId, particular_mark, true);
				}
				break;
			case 1002:
				goodsNewActivityP.loadGoodsNewBean(goodsId, particular_mark, true);
				break;
			case 1111:
				if (JumpLoginUtils.isLogin()) {
					ConfigManager.ISKEEPER = true;
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
		}
		if (umShareUtils != null) {

		}
	}

	/**
	 * Builds the group-buy sheet once, anchored to the bottom at full width, and keeps references
	 * to its views for getGoodsNewsBean and the attribute handlers. Only the confirm button is
	 * given this activity as its click listener.
	 */
	private void initGroupBuySkuDialog() {
		if (skuDialog == null) {
			skuDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			View view = LayoutInflater.from(this).inflate(R.layout.group_buy_sku, null);

			skuDialog.setContentView(view);
			skuDialog.setCancelable(true);
			skuDialog.setCanceledOnTouchOutside(true);

			Window window = skuDialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0;
			lp.y = 0;
			window.setAttributes(lp);

			groupBuySkuView = (LinearLayout) view.findViewById(R.id.attributeView);
			groupBuyOkView = (Button) view.findViewById(R.id.groupBuyOkView);
			groupBuyOkView.setOnClickListener(this);
			groupBuyGoodsNameView = (TextView) view.findViewById(R.id.groupBuyGoodsNameView);
			groupBuyPriceView = (TextView) view.findViewById(R.id.groupBuyPriceView);
			marketPriceView = (TextView) view.findViewById(R.id.marketPriceView);
			// Strikes through the market price text so that it reads as the pre-discount price
			// next to the group-buy price.
			marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			marketPriceView.getPaint().setAntiAlias(true);
			groupBuyGoodsImage = (ImageView) view.findViewById(R.id.groupBuyGoodsImage);
			groupBuyCountView = (TextView) view.findViewById(R.id.groupBuyCountView);

			groupBuyPlusView = (Button) view.findViewById(R.id.groupBuyPlusView);
			groupBuyMinusView = (Button) view.findViewById(R.id.groupBuyMinusView);

		}
	}

	private void showGroupBuySkuDialog() {
		if (skuDialog != null) {
			skuDialog.show();
		}
	}

	/**
	 * Group-buy counterpart of addChildTo. It starts with a cleared selection, smaller label
	 * margins and fixed 28 dp button heights. Clicks run the same selectAttribute narrowing
	 * against the group-buy SKU list, and a complete match updates the image, both prices,
	 * groupBuySkuId, the stock and the count.
	 */
	private void initGroupBuySkuView(ViewGroup attributeView, final List<SkuBean> skuEntities) {
		groupBuySelectedAttributes.clear();
		groupBuyAttributeButtons.clear();
		attributeView.removeAllViews();
		int i = 0;
		for (Map.Entry<String, ArrayList<String>> entry : groupBuySkuAttribute.entrySet()) {
			TextView textView = new TextView(this);
			textView.setText(String.valueOf(entry.getKey()));
			textView.setTextColor(getResources().getColor(R.color.black_other));
			textView.setTextSize(13.0f);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textLp.setMargins(0, dp2px(15.0f), 0, dp2px(10.0f));
			textView.setLayoutParams(textLp);
			attributeView.addView(textView);

			FlowTagLayout flowTagLayout = new FlowTagLayout(this);

			for (int j = 0; j < entry.getValue().size(); j++) {
				CustomButton attributeButton = new CustomButton(this);
				attributeButton.setTextSize(12.0f);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(28.0f));

				lp.setMargins(0, 0, dp2px(10.0f), dp2px(10.0f));
				attributeButton.setLayoutParams(lp);
				attributeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				attributeButton.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
				attributeButton.setBackgroundResource(R.drawable.selector_shop_attribute);
				attributeButton.setTag(entry.getKey());
				attributeButton.setId(i++);
				attributeButton.setPadding(dp2px(10.0f),
						dp2px(5.0f),
						dp2px(10.0f),
						dp2px(5.0f));
				attributeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets the stock to the product level first, so that a partial selection
						// does not keep the stock of an earlier matched SKU.
						groupBuyStock = goodsNewDataBean.stock;
						if (v.isSelected()) {
							v.setSelected(false);
							groupBuySelectedAttributes.remove(v.getTag().toString());
						} else {
							v.setSelected(true);
							groupBuySelectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
						}
						selectAttribute(groupBuySelectedAttributes, groupBuyAttributeButtons, skuEntities, v);
						if (groupBuySelectedAttributes.size() >= groupBuySkuAttribute.size()) {
							int id = getSkuId(groupBuySelectedAttributes, groupBuySkuAttribute.size(), skuEntities);
							if (id >= 0) {
								SkuBean checkSku = skuEntities.get(id);
								if (!TextUtils.isEmpty(checkSku.image_url)) {
									curSkuImageUrl = checkSku.image_url;
								} else if (banners != null && banners.size() > 0) {
									curSkuImageUrl = banners.get(0).image;
								}
								Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).placeholder(R.drawable.default_icon)
										.error(R.drawable.default_icon).into(groupBuyGoodsImage);
								groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, checkSku.now_price)));
								marketPriceView.setText(getString(R.string.str_group_buy_market_price,
										checkSku.price));
								groupBuySkuId = checkSku.id;
								groupBuyStock = checkSku.stock;
								groupBuyChangeGoodsNuber();
							}
							// Confirm becomes enabled after any complete selection, even one that
							// matched no SKU, in which case groupBuySkuId keeps its earlier value.
							groupBuyOkView.setEnabled(true);
						} else {
							// An incomplete selection shows the product-level group price and
							// market price and disables confirm. The image reverts only when
							// banners exist.
							if (banners != null && banners.size() > 0) {
								curSkuImageUrl = banners.get(0).image;
								Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).placeholder(R.drawable.default_icon)
										.error(R.drawable.default_icon).into(groupBuyGoodsImage);
							}
							groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, goodsNewDataBean.groupbuy.now_price)));
							marketPriceView.setText(getString(R.string.str_group_buy_market_price,
									goodsNewDataBean.price));
							groupBuyOkView.setEnabled(false);
						}
					}
				});
				attributeButton.setText(entry.getValue().get(j));
				groupBuyAttributeButtons.add(attributeButton);
				flowTagLayout.addView(attributeButton);
			}
			attributeView.addView(flowTagLayout);

			View line = new View(this);
			line.setBackgroundResource(R.color.recyclerview_divider);
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));
			lineLp.setMargins(0, dp2px(15.0f), 0, 0);
			line.setLayoutParams(lineLp);
			attributeView.addView(line);
		}
	}

	/**
	 * Dispatches by view id. The group-buy confirm sends the group-buy goods id stored at the last
	 * product load, together with the matched SKU id and count.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.groupBuyOkView:
				IncidentRecordUtils.recordIncidentNew(this, "2", "57.6.3");
				groupBuy(goodsId, groupBuySkuId, groupBuyGoodsId, groupBuyCount);
				break;
		}
	}

	//获取分享人列表
	public void getShareCopy(int count) {
		// The current list size becomes the offset and count becomes the page size. Example: after
		// 3 copies, moreShareClick requests offset "3" with 10 items. A product load clears the
		// list first and requests 3.
		goodsNewActivityP.getHotSharesGoods(goodsId, String.valueOf(shareCopyInfoBeanList.size()), String.valueOf(count), "all");
	}

	/**
	 * Shows the tabs when firstFrame is true or right after goodsInfoClick, and consumes that
	 * flag. Which tab is selected follows the field isFirstFrame, not the argument.
	 */
	public void changeTabView(boolean firstFrame, int tabPos){
		if (firstFrame || isClickShopDetail) {
			tabView.setVisibility(View.VISIBLE);
			titleline.setVisibility(View.VISIBLE);
			if (isFirstFrame) {
				tabView.getChildAt(0).setSelected(true);
				tabView.getChildAt(1).setSelected(false);
			} else {
				tabView.getChildAt(0).setSelected(false);
				tabView.getChildAt(1).setSelected(true);
			}
			isClickShopDetail = false;

		}else {
			tabView.setVisibility(View.GONE);
			titleline.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the drag layout by way of the second frame and scrolls the first fragment's list to
	 * tabPos, where the share-copy section starts.
	 */
	public void shareCopyClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.10");
		dragLayout.animTopOrBottom(frameLayout2, 101f);
		goodsFirstFragment.linearLayoutManager.scrollToPositionWithOffset(tabPos, 0);
	}

	/**
	 * Scrolls the first fragment's list to its last item and sets isClickShopDetail, so the next
	 * changeTabView shows the tabs.
	 */
	public void goodsInfoClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.9");
		dragLayout.animTopOrBottom(frameLayout, -101f);
		goodsFirstFragment.linearLayoutManager.scrollToPositionWithOffset(goodsFirstFragment.linearLayoutManager.getItemCount() - 1, 0);
		isClickShopDetail = true;

	}

	/**
	 * Requires login. The tapped share copy comes from the view's tag and is kept for
	 * hotShareClick. The popup slides in from its own width to the right over 300 ms, and a share
	 * id is requested when none is held.
	 */
	public void sharePopClick(View view) {
		IncidentRecordUtils.shareLoadingIncident(this, page_url);
		if (JumpLoginUtils.jumpLogin(this))
			return;
		shareCopyInfoBean = (ShareCopyInfoBean) view.getTag();
		// An x of minus the popup width places it left of the anchor. Since showAsDropDown
		// measures from the anchor's bottom, the y offset centres it vertically. Example: anchor
		// 40 and popup 100 give y = -70, so the popup spans -30 to 70 and its middle 20 meets the
		// anchor's middle.
		sharePopWindow.showAsDropDown(view, -sharePopWidth, (-view.getHeight() - sharePopHeight) / 2);
		TranslateAnimation translateAnimation = new TranslateAnimation(sharePopWidth, 0, 0, 0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);
		sharePopWindow.getContentView().startAnimation(translateAnimation);

		if (TextUtils.isEmpty(shareId))
			getShareId();
		// Hides every sibling except the tapped view while the popup is open, and the dismiss
		// listener shows them all again.
		final ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
			view.setVisibility(View.VISIBLE);
		}

		sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (viewGroup != null)
					for (int i = 0; i < viewGroup.getChildCount(); i++)
						viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Returns unless both a share copy is chosen and the product is loaded. The share_id parameter
	 * is added with & or ? depending on whether the url already has a query. The url is built
	 * before shareId is cleared, and the view id picks share target 0 to 4.
	 */
	public void hotShareClick(View view) {
		if (shareCopyInfoBean == null || webInfoBean == null)
			return;
		String url = webInfoBean.getUrl().contains("?") ? webInfoBean.getUrl() + "&share_id=" + shareId : webInfoBean.getUrl() + "?share_id=" + shareId;


		TuwenShareUtils tuwenShareUtils = new TuwenShareUtils(this, shareCopyInfoBean.goods_id, shareCopyInfoBean.content + url, shareCopyInfoBean.images, shareCopyInfoBean.content, shareCopyInfoBean.id, false);
		sharePopWindow.dismiss();
		shareId = "";
		switch (view.getId()) {
			case R.id.weixinView:
				IncidentRecordUtils.recordIncidentNew(this, "12", "57.3.11");
				tuwenShareUtils.share(0);
				break;
			case R.id.circleView:
				IncidentRecordUtils.recordIncidentNew(this, "12", "57.3.12");
				tuwenShareUtils.share(1);
				break;
			case R.id.qqView:
				IncidentRecordUtils.recordIncidentNew(this, "12", "57.3.13");
				tuwenShareUtils.share(2);
				break;
			case R.id.qzoneView:
				IncidentRecordUtils.recordIncidentNew(this, "12", "57.3.14");
				tuwenShareUtils.share(3);
				break;
			case R.id.sinaView:
				IncidentRecordUtils.recordIncidentNew(this, "12", "57.3.15");
				tuwenShareUtils.share(4);
				break;
		}
	}

	/**
	 * The coupon list comes from the clicked view's tag, and no dialog opens when the tag is null.
	 */
	public void couponClick(View view) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.8");
		List<GoodsBlockDataBean> data = (List<GoodsBlockDataBean>) view.getTag();
		if (data != null) {
			showCouponDialog(data);
		}

	}

	/**
	 * Builds the dialog and its adapter only on the first call, so later calls show the coupons
	 * passed that first time. The list height allows up to three 75 dp rows: 2 coupons give 150 dp
	 * and 5 give 225 dp.
	 */
	private void showCouponDialog(List<GoodsBlockDataBean> data) {
		if (couponDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.goods_coupon_dialog, null);

			couponDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			couponDialog.setCancelable(true);
			couponDialog.setCanceledOnTouchOutside(true);
			couponDialog.setContentView(view);

			Window window = couponDialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0;
			lp.y = 0;
			window.setAttributes(lp);

			Button closeButton = (Button) view.findViewById(R.id.closeButton);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "2", "207.1.2");
					couponDialog.dismiss();
				}
			});

			final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.couponRecyclerView);
			// Example: at density 2, 2 coupons give 2 × 150 = 300 px and 5 coupons give 450 px.
			int height = (data.size() < 3) ? data.size() * dp2px(75f) : dp2px(75f) * 3;
			recyclerView.getLayoutParams().height = height;
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			CouponAdapter couponAdapter = new CouponAdapter(this, data);
			recyclerView.setAdapter(couponAdapter);

		}
		couponDialog.show();
	}

	public void moreShareClick(View view) {
		getShareCopy(10);
	}

	/**
	 * Presenter errors are only logged, with the code, and the UI stays as it was.
	 */
	@Override
	public void onError(String code, String errorCome) {
		LogUtils.d("GoodsNewActivity","errorCome"+"-----"+code );
	}

	@Override
	public void onStartShare() {

	}

	@Override
	public void postShareDataResult(ShareUserCreateBean shareUserCreateBean) {

	}

	/**
	 * Main result handler, which acts only when ret is 0. It stores the product, parses the share
	 * metadata, sets the button and price rows, rebuilds both attribute pickers and reloads the
	 * first fragment and the share copies. initAttribute must precede addChildTo, which reads the
	 * map it fills, and initSkuAttributes must run before any attribute click.
	 */
	@Override
	public void getGoodsNewsBean(GoodsNewBean goodsNewBean) {
		if (goodsNewBean.ret == 0) {
			goodsNewDataBean = goodsNewBean.data;

			// webInfoBean is assigned only here, so every share path stays inactive until a
			// product load succeeds.
			Uri uri = Uri.parse(goodsNewDataBean.share_url);
			String jsonStr = null;
			if (uri != null) {
				jsonStr = uri.getQueryParameter("share_data");
				Gson gson = new GsonBuilder().create();
				webInfoBean = gson.fromJson(jsonStr, WebInfoBean.class);
			}
			// A limited price disables add-to-cart through onParticularStatusChange(2). The branch
			// below keeps it disabled, because it sets the enabled flag to the negation of
			// isParticularGoing().
			if (isParticularGoing()) {
				onParticularStatusChange(2);
			}
			if (goodsNewBean.data.is_cart.equals("0")) {
				//购物车异常状态
				tvAddTocart.setTextColor(getResources().getColor(R.color.gray4));
				tvAddTocart.setBackgroundResource(R.drawable.button_left_round_bg_gray_30dp_line);
				tvAddTocart.setEnabled(false);
			} else {
				//购物车正常状态
				tvAddTocart.setTextColor(0xFFEF072E);
				tvAddTocart.setBackgroundResource(R.drawable.button_left_round_bg_red_30dp_line);
				arcMenu.setEnabled(true);
				tvAddTocart.setEnabled(!isParticularGoing());
			}
			if (goodsNewBean.data.is_buy.equals("0")) {
				//立即购买异常状态
				tvBuy.setTextColor(getResources().getColor(R.color.white));
				tvBuy.setBackgroundResource(R.drawable.button_right_round_bg_gray_30dp);
				tvBuy.setEnabled(false);
			} else {
				//立即购买正常状态
				tvBuy.setTextColor(getResources().getColor(R.color.white));
				tvBuy.setBackgroundResource(R.drawable.button_right_round_bg_red_30dp);
				tvBuy.setEnabled(true);
			}

			// The shelf notice is hidden only when status equals "1", ignoring case, and shown for
			// any other value.
			if ("1".equalsIgnoreCase(goodsNewDataBean.status)) {
				shelfView.setVisibility(View.GONE);
			} else {
				shelfView.setVisibility(View.VISIBLE);
			}

			// Restores product-level stock. A product with no SKUs needs no selection, so confirm
			// is enabled right away.
			skuStock = goodsNewDataBean.stock;
			if (goodsNewDataBean.sku.size() <= 0)
				okView.setEnabled(true);
			/**初始化限购价格显示*/
			if (isParticularGoing() && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null)
				mPrice = goodsNewDataBean.particular.price;
			else
				mPrice = goodsNewDataBean.price;
			// Coin-priced products swap the price row for the coin row. Example: 10 coins held and
			// 25 required show a shortfall of 15.
			if (goodsNewDataBean.goods_unicoin > 0) {
				priceView.setVisibility(View.GONE);
				shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
				price.setText(goodsNewDataBean.price);
				needShareCoins.setText(goodsNewDataBean.goods_unicoin + "");
				if (goodsNewDataBean.user_unicoin < goodsNewDataBean.goods_unicoin) {
					shareCoinsNotEnough.setVisibility(View.VISIBLE);
					shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough,
							goodsNewDataBean.user_unicoin,
							goodsNewDataBean.goods_unicoin - goodsNewDataBean.user_unicoin));
				} else {
					shareCoinsNotEnough.setVisibility(View.GONE);
				}
			} else {
				priceView.setText(getString(R.string.str_price, mPrice));
			}
			stockView.setText(getString(R.string.str_sku_stock));

			// The first banner is the default image, with the product image as the fallback when
			// there are no banners. goGoodsImages and the SKU handlers compare against this value.
			banners = goodsNewDataBean.banners;
			if (banners != null && banners.size() > 0) {
				curSkuImageUrl = banners.get(0).image;
			} else {
				curSkuImageUrl = goodsNewDataBean.image;
			}
			Glide.with(this).load(curSkuImageUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(goodsImage);

			skuImages = goodsNewDataBean.sku_images;

			// Rebuilds the regular picker. addChildTo clears the old buttons, so a reload does not
			// duplicate them.
			initAttribute(skuAttribute, goodsNewDataBean.sku);
			initSkuAttributes(goodsNewDataBean.sku);
			addChildTo();

			// The group-buy sheet is filled only when the product has group-buy data. With no
			// group SKUs there is nothing to select, so confirm is enabled.
			if (goodsNewDataBean.groupbuy != null) {
				if (goodsNewDataBean.groupbuy.sku == null || goodsNewDataBean.groupbuy.sku.size() <= 0) {
					okView.setEnabled(true);
				}

				groupBuyStock = goodsNewDataBean.stock;
				Glide.with(this).load(curSkuImageUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
						.into(groupBuyGoodsImage);
				groupBuyGoodsNameView.setText(goodsNewDataBean.name);
				groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, goodsNewDataBean.groupbuy.now_price)));
				groupBuyGoodsId = goodsNewDataBean.groupbuy.groupbuy_goods_id;
				marketPriceView.setText(getString(R.string.str_group_buy_market_price, goodsNewDataBean.price));
				initAttribute(groupBuySkuAttribute, goodsNewDataBean.groupbuy.sku);
				initSkuAttributes(goodsNewDataBean.groupbuy.sku);
				initGroupBuySkuView(groupBuySkuView, goodsNewDataBean.groupbuy.sku);
				if (goodsNewDataBean.groupbuy.sku == null || goodsNewDataBean.groupbuy.sku.size() <= 0)
					groupBuyOkView.setEnabled(true);
			}
			// Clears the fragment's lists before initData, so a reload, for example after login,
			// does not append duplicates.
			goodsFirstFragment.getGoodsBlockBeanList().clear();
			goodsFirstFragment.getShareCopyInfoBeanList().clear();

			goodsFirstFragment.initData(goodsNewBean.data);

			// Restarts share-copy paging from offset 0 with a first page of 3.
			shareCopyInfoBeanList.clear();
			getShareCopy(3);

			// Posts the detail images on the default EventBus for whichever subscriber displays
			// them.
			EventBus.getDefault().post(new OnGetWebImagesEvent(goodsNewBean.data.details_img));
		}

	}

	/**
	 * The badge may not be inflated yet when this arrives, so it retries once after 500 ms. If the
	 * badge is still missing then, setBadgeViewCount simply returns.
	 */
	@Override
	public void getGoodsTobuyCount(final CartGoodsBean cartGoodsBean) {
		if (cartGoodsBean.getRet() == 0) {
			Log.d("GoodsNewActivity", "goodToBuy:--" + new Gson().toJson(cartGoodsBean));
			if (bagdeView == null) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setBadgeViewCount(cartGoodsBean.getData().getCount());
					}
				}, 500);
			} else {
				setBadgeViewCount(cartGoodsBean.getData().getCount());
			}
		}
	}

	/**
	 * A successful add refreshes the badge count. The server message is shown as a toast whether
	 * the add succeeded or not.
	 */
	@Override
	public void addToCartResult(CartBean cartBean) {
		if (cartBean.getRet() == 0) {
			goodsNewActivityP.loadGoodsTobuyCounts();
		}
		Toast.makeText(this, cartBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * On success, opens the returned checkout url in the web view screen. Otherwise it shows the
	 * server message.
	 */
	@Override
	public void buyGoodsNow(CheckOutBean checkOutBean) {
		if (checkOutBean.getRet() == 0) {
			//打开web页面跳转去结算
			Intent intent = new Intent(this, UrlWebViewActivity.class);
			intent.putExtra("url", checkOutBean.getData().getUrl());
			intent.putExtra("title", "确认下单");
			startActivity(intent);
		} else {
			Toast.makeText(this, checkOutBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Takes tabPos from the fragment's current block count and appends the page of copies to both
	 * this list and the fragment's list. notifyDataSetChanged then redraws the whole adapter.
	 */
	@Override
	public void getHotSharesGoods(ShareCopyBean shareCopyBean) {
		if (shareCopyBean.ret == 0) {
			tabPos = goodsFirstFragment.getBlockSize();
			goodsFirstFragment.setTabPos(tabPos);
			shareCopyInfoBeanList.addAll(shareCopyBean.data.copies);

			shareCopyCount = shareCopyBean.total;
			goodsFirstFragment.setShareCopyCount(shareCopyCount);

			goodsFirstFragment.getShareCopyInfoBeanList().addAll(shareCopyBean.data.copies);
			goodsFirstFragment.goodsInfoAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Stores the share id only when ret is 0. Otherwise shareId stays empty and the next share
	 * action requests it again.
	 */
	@Override
	public void getShareId(GetShareIdBean getShareIdBean) {
		if (getShareIdBean.ret == 0) {
			shareId = getShareIdBean.data.share_id;
		}
	}

	/**
	 * On success, shows the reward dialog with the server message. Failures are ignored.
	 */
	@Override
	public void getShareCion(ShareCoinBean shareCoinBean) {
		if (shareCoinBean.getRet() == 0) {
			MyDialogTextView myDialogTextView = new MyDialogTextView(this, R.drawable.img_share_success,
					getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg());
			myDialogTextView.show();
		}
	}

	/**
	 * Status 2 takes the limited price and disables add-to-cart and the arc menu. Any other value
	 * restores the normal cart button and re-enables both.
	 */
	public void onParticularStatusChange(int particularStatus) {
		this.particularStatus = particularStatus;
		if (particularStatus == 2) {
			if (isParticular()) {
				mPrice = goodsNewDataBean.particular.price + "";
			}
			tvAddTocart.setTextColor(getResources().getColor(R.color.gray4));
			tvAddTocart.setBackgroundResource(R.drawable.button_left_round_bg_gray_30dp_line);
			tvAddTocart.setEnabled(false);
			arcMenu.setEnabled(false);
		} else {
			//购物车正常状态
			tvAddTocart.setTextColor(0xFFEF072E);
			tvAddTocart.setBackgroundResource(R.drawable.button_left_round_bg_red_30dp_line);
			arcMenu.setEnabled(true);
			tvAddTocart.setEnabled(true);
		}
	}

	/**
	 * True when the loaded product has a particular entry with a non-null price. The quantity
	 * limit checks use this test.
	 */
	private boolean isParticular() {
		return goodsNewDataBean != null && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null;
	}

	/**
	 * Uses the same test as isParticular. Price selection, the arc menu and the add-to-cart state
	 * depend on it.
	 */
	private boolean isParticularGoing() {
		return goodsNewDataBean != null && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null;
	}
}
