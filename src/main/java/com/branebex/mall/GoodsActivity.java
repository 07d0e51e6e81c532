/*
 * Shows one product's detail screen. It reads a goods id from the launching intent, hosts two
 * fragments inside a drag layout, loads the product from the server, and drives two bottom-sheet
 * dialogs for picking a variant (SKU): one for add-to-cart or checkout, one for group buying. Most
 * requests use this activity as their GsonRequestHelper listener, so onSuccess branches on the
 * response bean's type. ShopBean fills both dialogs, CartGoodsBean sets the toolbar badge,
 * CartBean and CheckOutBean report cart and order results, and ShareCoinBean shows a reward
 * dialog. Each dialog keeps its own selection map, button list and attribute table, rebuilt
 * whenever a ShopBean arrives. calculateHeight fades the toolbar from transparent to white as the
 * page scrolls or is dragged.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.bean.CartBean;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.bean.ShopBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.fragment.GoodsFirstFragment;
import com.branebex.mall.fragment.GoodsSecondFragment;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.CustomButton;
import com.branebex.mall.widget.DragLayout;
import com.branebex.mall.widget.FlowTagLayout;
import com.branebex.mall.widget.MyDialogTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own network requests, for the first fragment's scroll callbacks and
 * for clicks on the group-buy confirm button.
 */
public class GoodsActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, GoodsFirstFragment.OnFragmentScrollListener, UmShareUtils.OnShareListener, View.OnClickListener {

    private Button minusView, plusView;
    private LinearLayout attributeView;
    private TextView skuGoodsNumberView, stockView;
    private View popView;
    private View titleline;
    private ScrollView skuScrollView;
    /**
     * Every value button in the regular SKU dialog, across all attribute groups, kept so
     * selectAttribute can enable, disable and re-mark them together.
     */
    private List<CustomButton> attributeButtons = new ArrayList<>();
    private Dialog popupWindow;
    /**
     * skuGoodsNumber is the quantity shown in the dialog, kept at least 1 by changeGoodsNuber.
     * skuStock is the stock of the chosen SKU, or of the whole product when no full SKU is chosen.
     */
    private int skuGoodsNumber = 1, skuStock;
    private int popWindowState; // 0加入购物车 1 立即购买


    private GoodsSecondFragment goodsSecondFragment;
    private boolean isLogin = false;
    /**
     * Price shown when the regular dialog opens. It starts as the product price and is replaced by
     * a SKU price once a full selection matches a SKU.
     */
    private String mPrice = "";
    private FrameLayout frameLayout;
    /**
     * Last vertical scroll offset reported by the first fragment; calculateHeight compares it with
     * a layout top to set the toolbar alpha.
     */
    private int scrollHeight;
    private DragLayout dragLayout;
    private String goodsId;
    private GoodsFirstFragment goodsFirstFragment;
    private ShopBean shopBean;
    private Button okView;
    private ImageView goodsImage;
    private TextView priceView;
    private TextView price;
    private TextView needShareCoins;
    private TextView shareCoinsNotEnough;
    private LinearLayout shareCoinsGoodsPrice;
    /**
     * Attribute key to the chosen value, at most one value per key, because choosing a second
     * value in a group overwrites the first.
     */
    private Map<String, String> selectedAttributes = new HashMap<>();
    /**
     * Attribute key to its distinct values across all SKUs, built by initAttribute. Its size is
     * the number of groups that must be chosen before a SKU can be resolved.
     */
    private Map<String, ArrayList<String>> skuAttribute = new HashMap<>();

    /**
     * Group-buy twins of selectedAttributes, attributeButtons and skuAttribute, filled from the
     * group-buy SKU list instead of the product SKU list.
     */
    private Map<String, String> groupBuySelectedAttributes = new HashMap<>();
    private List<CustomButton> groupBuyAttributeButtons = new ArrayList<>();
    private Map<String, ArrayList<String>> groupBuySkuAttribute = new HashMap<>();
    private Dialog skuDialog;
    private Button groupBuyOkView;
    private TextView groupBuyPriceView;
    private TextView marketPriceView;
    private ImageView groupBuyGoodsImage;
    private ImageView cartView;
    private TextView groupBuyGoodsNameView;
    private LinearLayout groupBuySkuView;
    private View pointView;
    private LinearLayout buyNumberView;
    /**
     * Id of the last group-buy SKU matched by a full selection; it stays empty when the group-buy
     * offer has no SKUs, so no sku_id is sent.
     */
    private String groupBuySkuId = "";
    /**
     * Group-buy offer id copied from the ShopBean and sent with the group-buy checkout request.
     */
    private String groupBuyGoodsId ="";


    private UmShareUtils umShareUtils;
    private ImageView homeView;
    private Button addCartView;
    private Button buyView;
    private TextView bagdeView;
    private TextView shelfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods);
        shelfView=(TextView) findViewById(R.id.shelfView);
        addCartView = (Button) findViewById(R.id.addCartView);
        buyView = (Button) findViewById(R.id.buyView);
        pointView = findViewById(R.id.pointView);
        titleline = findViewById(R.id.title_line);

        // With no extras, goodsId stays null and the goods request URL is built with that null
        // appended.
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getExtras().getString("goods_id");
        }

        // Both fragments and the group-buy dialog are built before the request is sent, because
        // onSuccess writes into them when the ShopBean arrives.
        initView(goodsId);
        initGroupBuySkuDialog();
        getGoodsInfo();
        // Saved so onResume can tell whether the login state changed while another screen was in
        // front, and reload the product if it did.
        isLogin = JumpLoginUtils.isLogin();


        // Regular SKU sheet; onSuccess and the attribute click handlers write into these widgets,
        // so they must all be looked up here.
        popView = getLayoutInflater().inflate(R.layout.goods_sku, null);
        attributeView = (LinearLayout) popView.findViewById(R.id.attributeView);
        minusView = (Button) popView.findViewById(R.id.minusView);
        plusView = (Button) popView.findViewById(R.id.plusView);
        skuGoodsNumberView = (TextView) popView.findViewById(R.id.skuGoodsNumberView);
        stockView = (TextView) popView.findViewById(R.id.stockView);
        priceView = (TextView) popView.findViewById(R.id.priceView);
        shareCoinsGoodsPrice = (LinearLayout) popView.findViewById(R.id.shareCoinsGoodsPrice);
        price = (TextView) popView.findViewById(R.id.price);
        needShareCoins = (TextView) popView.findViewById(R.id.needShareCoins);
        shareCoinsNotEnough = (TextView) popView.findViewById(R.id.shareCoinsNotEnough);
        goodsImage = (ImageView) popView.findViewById(R.id.goodsImage);
        okView = (Button) popView.findViewById(R.id.okView);

        skuScrollView = (ScrollView) popView.findViewById(R.id.skuScrollView);
        buyNumberView = (LinearLayout) popView.findViewById(R.id.buyNumberView);
        // The dialog is created once and reused; addCartClick and buyClick only set popWindowState
        // and show it again.
        popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        popupWindow.setContentView(popView);
        popupWindow.setCancelable(true);
        popupWindow.setCanceledOnTouchOutside(true);
        // Removing the decor padding, pinning the window to the bottom and setting MATCH_PARENT
        // width make the dialog a full-width bottom sheet.
        Window window = popupWindow.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
        // Starts fully transparent with the gray back icon, matching what calculateHeight produces
        // for an offset of 0.
        toolbar.setBackgroundResource(R.color.transparent);

        toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
        setTitle("");
    }

    /**
     * Called once the first fragment reports it is attached, so the fragment can load the
     * comments.
     */
    private void getGoodsComment(String goodsId) {
        if (goodsFirstFragment != null) {
            goodsFirstFragment.getGoodsComment(goodsId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so the badge reflects items added from other screens.
        getGoodsCount();
        // A share just made through WeChat is followed up by refreshCoin. The flag is then cleared
        // so the follow-up runs once per share.
        if (ShareControlActivity.shareUtils != null && ShareControlActivity.isWeixinShare()) {
            refreshCoin();
            ShareControlActivity.setWeixinShare(false);
        }
        // If login state changed elsewhere, the product is reloaded, since coin balance and
        // message count in the ShopBean depend on the user.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
            getGoodsInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_store, menu);
        setUpCartMenuItem(menu);
        setHomeMenuItem(menu);
        return true;
    }

    /**
     * Swaps the cart menu item for a custom view holding the cart icon and badge. The badge field
     * stays null until this runs, which is why setBadgeViewCount checks it.
     */
    private void setUpCartMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuCart);
        item.setActionView(R.layout.cart_badge);
        View view = MenuItemCompat.getActionView(item);
        cartView = (ImageView) view.findViewById(R.id.cartView);
        bagdeView = (TextView) view.findViewById(R.id.badgeView);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the login helper returns true the click stops here. Request code 1000 is
                // handled in onActivityResult, which reloads the product after a successful login.
                if (JumpLoginUtils.jumpLoginForResult(GoodsActivity.this, 1000)) {
                    return;
                }
                IncidentRecordUtils.recordIncidentNew(GoodsActivity.this, "2", "57.1.1");
                Intent intent = new Intent(GoodsActivity.this, UrlWebViewActivity.class);
                intent.putExtra("web_url", ApiDefine.KRAPI_CART + "?spm=57.1.1");
                intent.putExtra("title", getText(R.string.main_cart));
                startActivity(intent);
            }
        });

    }

    /**
     * Custom home action view; calculateHeight switches homeView's icon between gray and black.
     */
    private void setHomeMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuHome);
        item.setActionView(R.layout.store_home_menu);
        View view = MenuItemCompat.getActionView(item);
        homeView = (ImageView) view.findViewById(R.id.homeView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(GoodsActivity.this, "2", "56.1.2");
                Intent intent = new Intent(GoodsActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds both fragments in one transaction and wires the drag layout so page changes and touches
     * update the toolbar alpha.
     */
    private void initView(final String goodsId) {
        goodsFirstFragment = GoodsFirstFragment.newInstance(goodsId);
        goodsSecondFragment = GoodsSecondFragment.newInstance(goodsId);
        goodsFirstFragment.setOnFragmentScrollListener(this);
        // Comments are requested only after the fragment is attached, so getGoodsComment reaches a
        // fragment ready to show them.
        goodsFirstFragment.setOnAttachListener(new GoodsFirstFragment.OnAttachListener() {
            @Override
            public void onAttach() {
                getGoodsComment(goodsId);
            }
        });
        frameLayout = (FrameLayout) findViewById(R.id.firstFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.firstFragment, goodsFirstFragment)
                .add(R.id.secondFragment, goodsSecondFragment)
                .commit();
        // Moving to the second page passes the first frame's full height so the toolbar turns
        // opaque; returning passes 0, which leaves only the scroll offset.
        DragLayout.ShowNextPageNotifier nextPageListener = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                calculateHeight(frameLayout.getHeight());
            }

            @Override
            public void onDragFirst() {
                calculateHeight(0);
            }
        };
        dragLayout = (DragLayout) findViewById(R.id.dragLayout);
        dragLayout.setNextPageListener(nextPageListener);
        // Returns false so the touch is not consumed and the drag layout still handles the
        // gesture; the toolbar is just recalculated on each event.
        dragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                calculateHeight(frameLayout.getTop());
                return false;
            }
        });
    }

    /**
     * Shows the cart count on the badge. For example 7 shows "7", 120 shows "...", and 0 or less
     * hides the badge.
     */
    private void setBadgeViewCount(int badgeCount) {
        // The cart count response can arrive before the options menu has created the badge view;
        // that count is then dropped.
        if (bagdeView == null) {
            return;
        }
        if (badgeCount > 0) {
            bagdeView.setVisibility(View.VISIBLE);
            if (badgeCount > 99) {
                bagdeView.setText("...");
            } else {
                bagdeView.setText(String.valueOf(badgeCount));
            }
        } else {
            bagdeView.setVisibility(View.GONE);
        }
    }

    /**
     * The reply is a CartGoodsBean, handled in onSuccess by setBadgeViewCount.
     */
    private void getGoodsCount() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_CART_GOODS_TOTAL, CartGoodsBean.class, map, false, null);
        requestHelper.setOnResponseListener(this);
    }

    /**
     * The goods id is appended to the endpoint path; the ShopBean reply drives almost all screen
     * state in onSuccess.
     */
    private void getGoodsInfo() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS + goodsId, ShopBean.class, map, true, null);
        requestHelper.setOnResponseListener(this);
    }

    /**
     * Opens the regular sheet in add-to-cart mode. Nothing opens until the ShopBean has loaded.
     */
    public void addCartClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.4");
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        buyNumberView.setVisibility(View.VISIBLE);
        if (shopBean != null) {
            // A product with no SKUs has no attribute rows, so the scroll area is shrunk to 100dp.
            if (shopBean.getData().getSku().size() <= 0) {
                skuScrollView.getLayoutParams().height = dp2px(100);
            }
            popWindowState = 0;
            // Shows mPrice, so a SKU price chosen earlier in the sheet stays visible when it is
            // reopened.
            priceView.setText(getString(R.string.str_price, mPrice));
            popupWindow.show();
        }
    }

    /**
     * Same flow as addCartClick but sets mode 1, so skuClick sends a checkout request instead of
     * adding to the cart.
     */
    public void buyClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.5");
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        buyNumberView.setVisibility(View.VISIBLE);
        if (shopBean != null) {
            if (shopBean.getData().getSku().size() <= 0) {
                skuScrollView.getLayoutParams().height = dp2px(100);
            }
            popWindowState = 1;
            priceView.setText(getString(R.string.str_price, mPrice));
            popupWindow.show();
        }
    }

    /**
     * Only checks login and shows the group-buy sheet, whose contents were filled when the
     * ShopBean arrived.
     */
    public void groupBuyClick(View view, String goodsId) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        showGroupBuySkuDialog();
    }

    /**
     * Collects each attribute key's distinct values in first-seen order. SKUs {color:red,size:S}
     * and {color:red,size:M} give {color:[red], size:[S,M]}. The map is cleared first, so a null
     * list leaves it empty. Group order follows HashMap iteration.
     */
    private void initAttribute(Map<String, ArrayList<String>> attributes, List<ShopBean.DataEntity.SkuEntity> skuEntityList) {
        attributes.clear();
        if (skuEntityList == null) {
            return;
        }
        for (int i = 0; i < skuEntityList.size(); i++) {
            for (int j = 0; j < skuEntityList.get(i).getAttributes().size(); j++) {
                if (attributes.containsKey(skuEntityList.get(i).getAttributes().get(j).getKey())) {
                    if (!attributes.get(skuEntityList.get(i).getAttributes().get(j).getKey()).contains(skuEntityList.get(i).getAttributes().get(j).getValue())) {
                        attributes.get(skuEntityList.get(i).getAttributes().get(j).getKey()).add(skuEntityList.get(i).getAttributes().get(j).getValue());
                    }
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(skuEntityList.get(i).getAttributes().get(j).getValue());
                    attributes.put(skuEntityList.get(i).getAttributes().get(j).getKey(), list);
                }
            }
        }
    }

    /**
     * For each attribute group it adds a label, a flow of value buttons and a divider. Each button
     * is tagged with its group key, and ids count up across all groups. Old buttons and views are
     * cleared first, so repeated ShopBean replies do not duplicate rows.
     */
    private void addChildTo() {
        attributeButtons.clear();
        attributeView.removeAllViews();
        int i = 0;
        for (Map.Entry<String, ArrayList<String>> entry : skuAttribute.entrySet()) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(14);
            textView.setSingleLine();
            textView.setTextIsSelectable(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp2px(14), dp2px(15), 0, dp2px(10));
            textView.setLayoutParams(params);
            attributeView.addView(textView);

            FlowTagLayout flowTagLayout = new FlowTagLayout(this);
            for (int j = 0; j < entry.getValue().size(); j++) {
                CustomButton button = new CustomButton(this);
                button.setTextSize(12);
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(dp2px(14), 0, 0, dp2px(10));
                button.setLayoutParams(params1);
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                button.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                button.setBackgroundResource(R.drawable.selector_shop_attribute);
                button.setTag(entry.getKey());
                button.setId(i++);
                button.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a selected button clears that group. Clicking another value
                        // replaces the group's entry, and selectAttribute then re-marks only
                        // buttons whose value matches the map.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            selectedAttributes.remove(v.getTag().toString());
                        } else {
                            v.setSelected(true);
                            selectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
                        }
                        selectAttribute(selectedAttributes, attributeButtons, shopBean.getData().getSku(), v);
                        // Only when every group has a value can a SKU be resolved; otherwise the
                        // else branch restores product-level price and stock.
                        if (selectedAttributes.size() >= skuAttribute.size()) {
                            int skuId = getSkuId(selectedAttributes, skuAttribute.size(), shopBean.getData().getSku());
                            // A full selection may match no SKU (getSkuId returns -1); then price,
                            // stock and the confirm state are left as they were, apart from the
                            // coin rule below.
                            if (skuId >= 0) {
                                ShopBean.DataEntity.SkuEntity skuEntity = shopBean.getData().getSku().get(skuId);
                                skuStock = skuEntity.getStock();
                                mPrice = skuEntity.getPrice();
                                priceView.setText(getString(R.string.str_price, skuEntity.getPrice()));
                                stockView.setText(getString(R.string.str_sku_stock));
                                price.setText(skuEntity.getPrice());
                                needShareCoins.setText("" + skuEntity.getGoods_unicoin());

                                // With a coin balance of 30 and a SKU needing 50, the message gets
                                // 30 and 20 (the shortfall) and confirm is disabled.
                                if (shopBean.getData().getUser_unicoin() < skuEntity.getGoods_unicoin()) {
                                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(), (skuEntity.getGoods_unicoin() - shopBean.getData().getUser_unicoin())));
                                    okView.setEnabled(false);
                                } else {
                                    shareCoinsNotEnough.setVisibility(View.GONE);
                                    okView.setEnabled(true);
                                }

                                // Keeps the quantity within the new SKU's stock. With stock 0 it
                                // becomes 0, and changeGoodsNuber then raises it to 1.
                                if (skuGoodsNumber > skuStock) {
                                    skuGoodsNumber = skuStock;
                                }
                                changeGoodsNuber();
                            }
                            // For products with no coin price, a full selection enables confirm
                            // even when no SKU matched.
                            if (shopBean.getData().getGoods_unicoin() == 0)
                                okView.setEnabled(true);
                        } else {
                            // With a partial selection the sheet shows product-level stock and
                            // price again, and confirm is off until every group is chosen.
                            skuStock = shopBean.getData().getStock();
                            mPrice = shopBean.getData().getPrice();
                            priceView.setText(getString(R.string.str_price, shopBean.getData().getPrice()));
                            stockView.setText(getString(R.string.str_sku_stock));
                            price.setText(shopBean.getData().getPrice());
                            needShareCoins.setText("" + shopBean.getData().getGoods_unicoin());
                            shareCoinsNotEnough.setVisibility(View.GONE);
                            if (skuGoodsNumber > skuStock) {
                                skuGoodsNumber = skuStock;
                            }
                            changeGoodsNuber();
                            okView.setEnabled(false);
                        }
                    }
                });
                button.setText(entry.getValue().get(j));
                attributeButtons.add(button);
                flowTagLayout.addView(button);
            }
            attributeView.addView(flowTagLayout);

            View view = new View(this);
            view.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));
            params2.setMargins(0, dp2px(5), 0, 0);
            view.setLayoutParams(params2);
            attributeView.addView(view);
        }

    }

    /**
     * Fills each SKU's attributesMap (key to value) so selectAttribute can look values up by key;
     * if a key repeats, the last value wins.
     */
    private void initSkuAttributes(List<ShopBean.DataEntity.SkuEntity> skuEntities) {
        if (skuEntities == null) {
            return;
        }
        for (int i = 0; i < skuEntities.size(); i++) {
            for (int j = 0; j < skuEntities.get(i).getAttributes().size(); j++) {
                skuEntities.get(i).attributesMap.put(skuEntities.get(i).getAttributes().get(j).getKey(), skuEntities.get(i).getAttributes().get(j).getValue());
            }
        }
    }

    /**
     * Sets every button's enabled state to the flag and clears all selection marks;
     * selectAttribute then re-marks the chosen ones.
     */
    private void initButtons(List<CustomButton> buttons, boolean enale) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setEnabled(enale);
            buttons.get(i).setSelected(false);
        }
    }


    /**
     * Returns the index of the first SKU whose every attribute value equals, ignoring case, the
     * selected value for that key, or -1. isFind means a mismatch was found. A key with no
     * selection compares against null and counts as a mismatch, and a SKU with no attributes
     * matches at once.
     */
    private int getSkuId(Map<String, String> selectedAttributes, int skuAttributeSize, List<ShopBean.DataEntity.SkuEntity> skuEntityList) {
        if (selectedAttributes.size() >= skuAttributeSize) {
            for (int i = 0; i < skuEntityList.size(); i++) {
                boolean isFind = false;
                for (int j = 0; j < skuEntityList.get(i).getAttributes().size(); j++) {
                    if (!skuEntityList.get(i).getAttributes().get(j).getValue().equalsIgnoreCase(selectedAttributes.get(skuEntityList.get(i).getAttributes().get(j).getKey()))) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Empty selection enables every button. Otherwise it disables all and keeps the clicked one
     * enabled. A button in another group is enabled if some in-stock SKU has both its value and
     * the selected value. Buttons in a selected group stay enabled only when one group is
     * selected, and the chosen one is marked again. With color=red selected, size S is enabled
     * only if a red S SKU has stock above 0.
     */
    private void selectAttribute(Map<String, String> selectedAttributes, List<CustomButton> attributeButtons, List<ShopBean.DataEntity.SkuEntity> skuEntityList, View view) {
        if (selectedAttributes.size() <= 0) {
            initButtons(attributeButtons, true);
            return;
        }
        initButtons(attributeButtons, false);
        view.setEnabled(true);
        for (Map.Entry<String, String> entry : selectedAttributes.entrySet()) {
            for (int i = 0; i < attributeButtons.size(); i++) {
                if (!attributeButtons.get(i).getTag().toString().equalsIgnoreCase(entry.getKey())) {
                    for (int j = 0; j < skuEntityList.size(); j++) {
                        if (attributeButtons.get(i).getText().toString().equalsIgnoreCase(skuEntityList.get(j).attributesMap.get(attributeButtons.get(i).getTag().toString())) && entry.getValue().equalsIgnoreCase(skuEntityList.get(j).attributesMap.get(entry.getKey())) && skuEntityList.get(j).getStock() > 0) {
                            attributeButtons.get(i).setEnabled(true);
                        }
                    }
                } else {
                    if (selectedAttributes.size() == 1) {
                        attributeButtons.get(i).setEnabled(true);
                    }

                    if (attributeButtons.get(i).getText().toString().equalsIgnoreCase(entry.getValue())) {
                        attributeButtons.get(i).setSelected(true);
                    }
                }
            }
        }
    }


    /**
     * Truncates toward zero: at density 3, 0.5dp gives 1px; at density 1 it gives 0px.
     */
    public int dp2px(float dpValue) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }

    @Override
    public void fragmentScroll(View scrollView) {
        // Stores the fragment's scroll offset, then recomputes alpha from the current top of the
        // first frame.
        scrollHeight = scrollView.getScrollY();
        calculateHeight(frameLayout.getTop());
    }

    /**
     * alpha = min(|scrollHeight - top| / 100dp, 1) * 255. At density 2, 100dp is 200px, so an
     * offset of 100px gives 0.5 and alpha 127, which keeps the gray icons; alpha above 150 needs
     * about 59% of 100dp.
     */
    private void calculateHeight(int top) {
        float minHeight = dp2px(100);
        float offsetY = Math.abs(scrollHeight - top);
        float height = Math.min(offsetY / minHeight, 1);
        int alpha = (int) (height * 255);
        toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        if (alpha > 150) {
            homeView.setImageResource(R.drawable.store_home_black);
            cartView.setImageResource(R.drawable.store_cart_black);
            toolbar.setNavigationIcon(R.drawable.toolbar_back);
            titleline.setVisibility(View.VISIBLE);
        } else {
            homeView.setImageResource(R.drawable.store_home_gray);
            cartView.setImageResource(R.drawable.store_cart_gray);
            toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
            titleline.setVisibility(View.GONE);
        }
    }

    public void skuClick(View view) {
        // With no attribute groups, size 0 >= 0 passes, so products without SKUs go straight to
        // the request with an empty SKU id.
        if (selectedAttributes.size() >= skuAttribute.size()) {
            int skuId = getSkuId(selectedAttributes, skuAttribute.size(), shopBean.getData().getSku());
            // When the product has SKUs but the selection matches none, the method returns early
            // and the sheet stays open.
            if (skuId < 0 && shopBean.getData().getSku().size() > 0) {
                return;
            }
            // The chosen SKU's id, or empty when the product has no SKUs; addCart and checkout
            // then leave out the SKU field.
            String shopSkuId = (shopBean.getData().getSku().size() > 0 && skuId >= 0) ? shopBean.getData().getSku().get(skuId).getId() : "";
            IncidentRecordUtils.recordIncidentNew(this, "2", "113.3.1");
            switch (popWindowState) {
                case 0:
                    addCart(goodsId, shopSkuId, String.valueOf(skuGoodsNumber));
                    break;
                case 1:
                    checkout(goodsId, shopSkuId, String.valueOf(skuGoodsNumber));
                    break;
                case 2:
                    groupBuy(goodsId, groupBuySkuId, shopBean.getData().getGroupbuy().getGroupbuy_goods_id());
                    break;
            }
        }
        // Reached after a request is sent or when the selection is incomplete, so an incomplete
        // selection just closes the sheet.
        popupWindow.dismiss();
    }

    /**
     * The CartBean reply is handled in onSuccess, which refreshes the badge on success and shows
     * the server message either way.
     */
    private void addCart(String goodsId, String skuId, String goodsNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", goodsId);
        if (!TextUtils.isEmpty(skuId)) {
            map.put("sku_id", skuId);
        }
        map.put("count", goodsNumber);
        map.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper requestHelper = new GsonRequestHelper(GoodsActivity.this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GO0DS_CART, CartBean.class, map, true, null);
        requestHelper.setOnResponseListener(this);
    }

    public void minusClick(View view) {
        // May drop to 0; changeGoodsNuber raises it back to 1 and disables the minus button.
        skuGoodsNumber--;
        changeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(this, "2", "113.2.1");
    }


    public void plusClick(View view) {
        skuGoodsNumber++;
        // Capped at the current stock with a toast; with stock 3, a fourth press leaves 3.
        if (skuGoodsNumber > skuStock) {
            skuGoodsNumber = skuStock;
            Toast.makeText(this, "已超出库存数量", Toast.LENGTH_SHORT).show();
        }
        changeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(this, "2", "113.2.2");
    }

    /**
     * Keeps the quantity at least 1, enables minus only above 1, and writes the number to the
     * sheet.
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

    public void shareClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        // Does nothing until the ShopBean and its share data are loaded.
        if (shopBean != null && shopBean.getData().getShare_data() != null) {
            ShareControlActivity.setHaiBaoShareContent("product", shopBean.getData().getId());
            ShareControlActivity.share("goods", page_url, this, shopBean.getData().getShare_data().getUrl(), shopBean.getData().getShare_data().friend_url, shopBean.getData().getShare_data().getTitle(), shopBean.getData().getShare_data().getContent(), shopBean.getData().getShare_data().getImage(), true, shopBean.getData().getImage(), shopBean.getData().getId(), true, goodsId, shopBean.getData().getShare_data().getTitle(), shopBean.getData().getShare_data().getType());
        }
    }

    public void storeClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.2");
        // Goes to the store page URL from the ShopBean; ignored before it loads.
        if (shopBean != null)
            UrlJumpUtils.urlJump(page_url, this, shopBean.getData().getStore().getUrl());
    }

    /**
     * Closes the regular sheet without sending anything.
     */
    public void popClick(View view) {
        popupWindow.dismiss();
    }

    public void serviceClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        // The unread dot is hidden even when no chat opens, since chat needs a non-empty org id.
        pointView.setVisibility(View.GONE);
        if (shopBean != null && !TextUtils.isEmpty(shopBean.getData().getOrgId())) {
            Intent intent = new Intent(this, CustomerChatActivity.class);
            intent.putExtra("orgId", shopBean.getData().getOrgId());
            intent.putExtra("storeName", shopBean.getData().getStore().getName());
            // The chat_params value is pulled from the query of the chat URL in the ShopBean.
            intent.putExtra("chat_params", Utils.getURLRequest(shopBean.getData().chat_url, "chat_params"));
            IncidentRecordUtils.LoadingIncident(this, getIntent().getStringExtra("page_url"), shopBean.getData().chat_url);
            startActivity(intent);
        }
    }

    /**
     * Runs from onResume after a WeChat share. It first records the share for this product, then
     * asks for the coin reward, whose ShareCoinBean reply shows a dialog in onSuccess.
     */
    private void refreshCoin() {
        updateShareUser();
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("share_type", "goods");
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, map, true, null);

        requestHelper.setOnResponseListener(this);
    }

    /**
     * Uses its own listener, so its reply never reaches the activity's onSuccess; on ret 0 it asks
     * the first fragment to reload its share-user data.
     */
    private void updateShareUser() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("goods_id", goodsId);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, map, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    ShareUserCreateBean shareUserCreateBean = (ShareUserCreateBean) obj;
                    if (shareUserCreateBean.getRet() == 0 && goodsFirstFragment != null) {
                        goodsFirstFragment.getShareUser();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }

        });
    }

    /**
     * Items are sent as indexed form fields for one line item. The CheckOutBean reply opens the
     * order page in onSuccess or toasts the server message.
     */
    private void checkout(String goodsId, String skuId, String goodsNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("items[0][product_id]", goodsId);
        if (!TextUtils.isEmpty(skuId)) {
            map.put("items[0][sku_id]", skuId);
        }
        map.put("items[0][count]", goodsNumber);
        GsonRequestHelper requestHelper = new GsonRequestHelper(GoodsActivity.this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_CHECKOUT, CheckOutBean.class, map, true, null);
        requestHelper.setOnResponseListener(this);
    }


    /**
     * Same endpoint and reply as checkout, but count is fixed at 1 and the request is marked as
     * group buy with the offer id.
     */
    private void groupBuy(String goodsId, String skuId, String grouporId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("items[0][product_id]", goodsId);
        map.put("items[0][count]", "1");
        if (!TextUtils.isEmpty(skuId)) {
            map.put("items[0][sku_id]", skuId);
        }
        map.put("type", "groupbuy");
        map.put("groupbuy_goods_id", grouporId);
        GsonRequestHelper requestHelper = new GsonRequestHelper(GoodsActivity.this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_CHECKOUT, CheckOutBean.class, map, true, null);
        requestHelper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            if (obj instanceof ShopBean) {
                // Kept even when ret is not 0; the click handlers then use this bean although the
                // screen was not refilled from it.
                shopBean = (ShopBean) obj;

                if (shopBean.getRet() == 0) {
                    goodsFirstFragment.init(shopBean);
                    // Status "1" enables cart and buy and hides the shelf notice; any other status
                    // disables both and shows it.
                    if ("1".equalsIgnoreCase(shopBean.getData().getStatus())){
                        shelfView.setVisibility(View.GONE);
                        addCartView.setEnabled(true);
                        buyView.setEnabled(true);
                    }else{
                        shelfView.setVisibility(View.VISIBLE);
                        addCartView.setEnabled(false);
                        buyView.setEnabled(false);
                    }

                    if (shopBean.getData().getHasmsg()>0){
                        pointView.setVisibility(View.VISIBLE);
                    }else{
                        pointView.setVisibility(View.GONE);
                    }
                    // Resets stock and price to product level on every load, since the attribute
                    // rows are rebuilt below with nothing selected.
                    skuStock = shopBean.getData().getStock();
                    // No SKUs means nothing to choose, so confirm is enabled at once; otherwise it
                    // waits for a full selection.
                    if (shopBean.getData().getSku().size() <= 0)
                        okView.setEnabled(true);
                    mPrice = shopBean.getData().getPrice();
                    // Coin-priced products show price plus coins instead of the plain price. A
                    // short balance disables cart and buy even when the status check above enabled
                    // them.
                    if (shopBean.getData().getGoods_unicoin() > 0) {
                        priceView.setVisibility(View.GONE);
                        shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
                        price.setText(shopBean.getData().getPrice());
                        needShareCoins.setText("" + shopBean.getData().getGoods_unicoin());
                        if (shopBean.getData().getUser_unicoin() < shopBean.getData().getGoods_unicoin()) {
                            shareCoinsNotEnough.setVisibility(View.VISIBLE);
                            shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(), (shopBean.getData().getGoods_unicoin() - shopBean.getData().getUser_unicoin())));
                            addCartView.setEnabled(false);
                            buyView.setEnabled(false);
                        } else {
                            shareCoinsNotEnough.setVisibility(View.GONE);
                        }
                    } else {
                        priceView.setText(getString(R.string.str_price, shopBean.getData().getPrice()));
                    }
                    stockView.setText(getString(R.string.str_sku_stock));
                    Glide.with(this).load(shopBean.getData().getImage()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(goodsImage);
                    // The order matters: addChildTo reads skuAttribute, so initAttribute comes
                    // first, and click handling reads attributesMap, filled by initSkuAttributes.
                    initAttribute(skuAttribute, shopBean.getData().getSku());
                    initSkuAttributes(shopBean.getData().getSku());
                    addChildTo();
                    if (shopBean.getData().getGroupbuy() != null) {
                        // A group-buy offer without SKUs enables confirm in the regular sheet as
                        // well.
                        if (shopBean.getData().getGroupbuy().sku == null || shopBean.getData().getGroupbuy().sku.size() <= 0) {
                            okView.setEnabled(true);
                        }
                        Glide.with(this).load(shopBean.getData().getImage())
                                .placeholder(R.drawable.default_logo).error(R.drawable.default_logo)
                                .into(groupBuyGoodsImage);
                        groupBuyGoodsNameView.setText(shopBean.getData().getName());
                        groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, shopBean.getData().getGroupbuy().getNow_price())));
                        groupBuyGoodsId = shopBean.getData().getGroupbuy().getGroupbuy_goods_id();
                        marketPriceView.setText(getString(R.string.str_group_buy_market_price, shopBean.getData().getPrice()));

                        // Same order as the regular sheet: group table, per-SKU maps, then the
                        // buttons.
                        initAttribute(groupBuySkuAttribute, shopBean.getData().getGroupbuy().sku);
                        initSkuAttributes(shopBean.getData().getGroupbuy().sku);
                        initGroupBuySkuView(groupBuySkuView, shopBean.getData().getGroupbuy().sku);
                        if (shopBean.getData().getGroupbuy().sku == null || shopBean.getData().getGroupbuy().sku.size() <= 0) {
                            groupBuyOkView.setEnabled(true);
                        }
                    }
                }
            } else if (obj instanceof CartGoodsBean) {
                CartGoodsBean cartGoodsBean = (CartGoodsBean) obj;
                if (cartGoodsBean.getRet() == 0) {
                    setBadgeViewCount(cartGoodsBean.getData().getCount());
                }
            } else if (obj instanceof CartBean) {
                CartBean cartBean = (CartBean) obj;
                if (cartBean.getRet() == 0) {
                    getGoodsCount();
                }
                Toast.makeText(GoodsActivity.this, cartBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else if (obj instanceof ShareCoinBean) {
                ShareCoinBean shareCoin = (ShareCoinBean) obj;
                if (shareCoin.getRet() == 0) {
                    MyDialogTextView textView = new MyDialogTextView(this, R.drawable.img_share_success, getResources().getString(R.string.share_earning_success), shareCoin.getData().getMsg());
                    textView.show();
                }
            } else if (obj instanceof CheckOutBean) {
                CheckOutBean checkOutBean = (CheckOutBean) obj;
                if (checkOutBean.getRet() == 0) {
                    Intent intent = new Intent(this, UrlWebViewActivity.class);
                    intent.putExtra("url", checkOutBean.getData().getUrl());
                    intent.putExtra("title", "确认下单");
                    startActivity(intent);
                } else {
                    Toast.makeText(GoodsActivity.this, checkOutBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Network errors on these requests are ignored; the screen keeps its last state.
     */
    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the share listener and Glide's memory cache as the screen goes away.
        ShareControlActivity.removeLisetener();
        Glide.get(this).clearMemory();
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code of every login redirect in this class; only a login result
        // reloads the product.
        if (requestCode == 1000) {
            if (resultCode == Constant.RESULT_CODE_LOGIN) {
                LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
                isLogin = JumpLoginUtils.isLogin();
                getGoodsInfo();
            }
        } else if (requestCode == Constant.REQUEST_CODE_COLLECT_LOGIN) {
            // This request code reloads the product whatever the result code.
            getGoodsInfo();
        }
    }

    //==========================================拼团================================
    private void initGroupBuySkuDialog() {
        // Built once, from onCreate before the goods request, so onSuccess can fill its name,
        // price, image and attribute rows.
        if (skuDialog == null) {
            skuDialog = new Dialog(GoodsActivity.this, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(GoodsActivity.this).inflate(R.layout.group_buy_sku, null);
            skuDialog.setContentView(view);
            skuDialog.setCancelable(true);
            skuDialog.setCanceledOnTouchOutside(true);
            Window window = skuDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.setAttributes(layoutParams);

            groupBuySkuView = (LinearLayout) view.findViewById(R.id.attributeView);
            groupBuyOkView = (Button) view.findViewById(R.id.groupBuyOkView);
            // The confirm button goes to onClick, which sends the group-buy request.
            groupBuyOkView.setOnClickListener(this);
            groupBuyGoodsNameView = (TextView) view.findViewById(R.id.groupBuyGoodsNameView);
            groupBuyPriceView = (TextView) view.findViewById(R.id.groupBuyPriceView);
            marketPriceView = (TextView) view.findViewById(R.id.marketPriceView);
            // Strike-through for the market price shown beside the group price.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            groupBuyGoodsImage = (ImageView) view.findViewById(R.id.groupBuyGoodsImage);
        }
    }

    private void showGroupBuySkuDialog() {
        skuDialog.show();
    }

    /**
     * Rebuilds the group-buy rows from groupBuySkuAttribute, which must be filled first. It clears
     * the previous selection and buttons, and click handlers resolve SKUs against the list passed
     * in.
     */
    private void initGroupBuySkuView(ViewGroup groupBuySkuView, final List<ShopBean.DataEntity.SkuEntity> skuEntityList) {
        groupBuySelectedAttributes.clear();
        groupBuyAttributeButtons.clear();
        groupBuySkuView.removeAllViews();
        int i = 0;
        for (Map.Entry<String, ArrayList<String>> entry : groupBuySkuAttribute.entrySet()) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(13);
            textView.setSingleLine();
            textView.setTextIsSelectable(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dp2px(15), 0, dp2px(10));
            textView.setLayoutParams(params);
            groupBuySkuView.addView(textView);

            FlowTagLayout flowTagLayout = new FlowTagLayout(this);
            for (int j = 0; j < entry.getValue().size(); j++) {
                CustomButton button = new CustomButton(this);
                button.setTextSize(12);
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(28));
                params1.setMargins(0, 0, dp2px(10), dp2px(10));
                button.setLayoutParams(params1);
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                button.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                button.setBackgroundResource(R.drawable.selector_shop_attribute);
                button.setTag(entry.getKey());
                button.setId(i++);
                button.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            groupBuySelectedAttributes.remove(v.getTag().toString());
                        } else {
                            v.setSelected(true);
                            groupBuySelectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
                        }
                        selectAttribute(groupBuySelectedAttributes, groupBuyAttributeButtons, skuEntityList, v);
                        // Confirm is enabled on any full selection. When no SKU matches,
                        // groupBuySkuId keeps whatever it held before.
                        if (groupBuySelectedAttributes.size() >= groupBuySkuAttribute.size()) {
                            int skuId = getSkuId(groupBuySelectedAttributes, groupBuySkuAttribute.size(), skuEntityList);
                            if (skuId >= 0) {
                                ShopBean.DataEntity.SkuEntity skuEntity = skuEntityList.get(skuId);
                                groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, skuEntity.now_price)));
                                marketPriceView.setText(getString(R.string.str_group_buy_market_price, skuEntity.getPrice()));
                                groupBuySkuId = skuEntity.getId();
                            }
                            groupBuyOkView.setEnabled(true);

                        } else {
                            // A partial selection shows the offer's base group price and the
                            // product price as market price again.
                            groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price, shopBean.getData().getGroupbuy().getNow_price())));
                            marketPriceView.setText(getString(R.string.str_group_buy_market_price, shopBean.getData().getPrice()));
                            groupBuyOkView.setEnabled(false);
                        }
                    }
                });
                button.setText(entry.getValue().get(j));
                groupBuyAttributeButtons.add(button);
                flowTagLayout.addView(button);
            }
            groupBuySkuView.addView(flowTagLayout);

            View view = new View(this);
            view.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));
            params2.setMargins(0, dp2px(15), 0, 0);
            view.setLayoutParams(params2);
            groupBuySkuView.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the group-buy confirm button has this activity as its click listener.
        switch (v.getId()) {
            case R.id.groupBuyOkView:
                groupBuy(goodsId, groupBuySkuId, groupBuyGoodsId);
                break;
        }
    }

    /**
     * Nothing is needed when a share starts; follow-up happens in onResume.
     */
    @Override
    public void onStartShare() {

    }
}
