/*
 * Builds a goods-detail RecyclerView from three sources: the server's block list, the share-copy
 * list and a share-copy total. Rows are laid out in this order: all blocks, an optional tab row,
 * the share copies, an optional "more" row and a final pull row. getItemCount also sets the
 * hasShare and hasMore flags that getItemViewType reads. Click handlers in bound rows call back
 * into the adapter to toggle collection or to pick a delivery area. Those calls send network
 * requests whose success handlers update goodsNewDataBean or a block item and refresh the row.
 * Status changes from the name and time-limit rows are forwarded to an optional
 * ParticularStatusCallback.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.bean.AreaBaseBean;
import com.google.gson.Gson;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.EmptyViewHolder;
import com.branebex.mall.adapter.holder.GoodsAddressHolder;
import com.branebex.mall.adapter.holder.GoodsBannerHolder;
import com.branebex.mall.adapter.holder.GoodsCouponHolder;
import com.branebex.mall.adapter.holder.GoodsGroupBuyHolder;
import com.branebex.mall.adapter.holder.GoodsKeeperHolder;
import com.branebex.mall.adapter.holder.GoodsMoreShareHolder;
import com.branebex.mall.adapter.holder.GoodsNameHolder;
import com.branebex.mall.adapter.holder.GoodsPullHolder;
import com.branebex.mall.adapter.holder.GoodsShareCopyHolder;
import com.branebex.mall.adapter.holder.GoodsStoreHolder;
import com.branebex.mall.adapter.holder.GoodsTabHolder;
import com.branebex.mall.adapter.holder.LineHolder;
import com.branebex.mall.bean.GoodsAdressBean;
import com.branebex.mall.bean.GoodsBlockBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.GoodsCollectSuccessBean;
import com.branebex.mall.bean.GoodsNewDataBean;
import com.branebex.mall.bean.ShareCopyInfoBean;
import com.branebex.mall.bean.UserAddressBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.event.GoodsCollectEvent;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.GoodsModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.sqlite.DbManager;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.ParticularPriceTimerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsInfoAdapter extends RecyclerView.Adapter {

  /**
   * Held through a WeakReference, so the adapter does not keep the context alive by itself; each
   * use reads it again through get().
   */
  private WeakReference<Context> context;
  private List<GoodsBlockBean> goodsBlockBeanList;
  /**
   * Assigned by the owner: banner and name holders receive it in their constructors, and the bind,
   * collect and timer code read it directly, so it has to be set before those rows are created.
   */
  public GoodsNewDataBean goodsNewDataBean;
  /**
   * Created on the first addCollect call and reused after that.
   */
  Gson gson = null;
  private List<ShareCopyInfoBean> shareCopyInfoBeanList;
  private List<AreaBaseBean> dataList;
  /**
   * Total number of share copies available; when the loaded list is shorter than this, an extra
   * "more" row is added.
   */
  public int shareCopyCount;
  /**
   * Created on the first cancel request and reused after that.
   */
  GoodsModel goodsModel;
  /**
   * Recomputed on every getItemCount call; getItemViewType reads it.
   */
  public boolean hasShare;
  private boolean hasMore;

  /**
   * The lists are stored by reference and read again on every count and bind, so the caller must
   * send a notify call after changing them.
   */
  public GoodsInfoAdapter(Context context, List<GoodsBlockBean> datas,
      List<ShareCopyInfoBean> shareDatas, int shareCopyCount) {
    this.context = new WeakReference<Context>(context);
    this.goodsBlockBeanList = datas;
    this.shareCopyInfoBeanList = shareDatas;
    this.shareCopyCount = shareCopyCount;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    switch (viewType) {
      case Constant.GOODS_TYPE_HTML:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_html_holder, parent, false);
        return new TestHolder(view);
      case Constant.GOODS_TYPE_BANNER:
        view = LayoutInflater.from(context.get())
            .inflate(R.layout.convenient_banner, parent, false);
        return new GoodsBannerHolder(view, goodsNewDataBean);
      case Constant.GOODS_TYPE_NAME:
        view = LayoutInflater.from(context.get())
            .inflate(R.layout.goods_name_holder, parent, false);
        return new GoodsNameHolder(view, context, goodsNewDataBean,
            new GoodsNameHolder.ParticularPriceRefresh() {
              @Override
              public void particularActivityGoing(int activityStatus) {
                // Rebinds every row, then passes the status to the owner's callback if one is set.
                notifyDataSetChanged();
                if (particularStatusCallback != null) {
                  particularStatusCallback.onPaticularStatusChange(activityStatus);
                }
              }
            });
      case Constant.GOODS_TYPE_LINE:
        view = LayoutInflater.from(context.get()).inflate(R.layout.line_holder, parent, false);
        return new LineHolder(view);
      case Constant.GOODS_TYPE_STORE:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_store_holder, parent,
            false);

        return new GoodsStoreHolder(view);
      case Constant.GOODS_TYPE_GROUP_BUY:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_group_buy_holder, parent,
            false);
        return new GoodsGroupBuyHolder(view);
      case Constant.GOODS_TYPE_COUNPON:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_coupon_holder, parent,
            false);
        return new GoodsCouponHolder(view);
      case Constant.GOODS_TYPE_SHARE_COPY_TAB:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_tab_holder, parent, false);
        return new GoodsTabHolder(view);
      case Constant.GOODS_TYPE_SHARE_COPY:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_share_copy_holder, parent,
            false);
        return new GoodsShareCopyHolder(view, context.get());
      case Constant.GOODS_TYPE_JD:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_address_holder, parent,
            false);
        return new GoodsAddressHolder(view);

      case Constant.GOODS_TYPE_MORE_SHARE:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_more_share_holder, parent,
            false);
        return new GoodsMoreShareHolder(view);
      case Constant.GOODS_TYPE_Pull:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_pull_holder, parent,
            false);
        return new GoodsPullHolder(view);

      case Constant.GOOD_TYPE_TIMELIMIT:
        // The time-limit row has no layout file: a full-width LinearLayout is created in code, and
        // GoodsTimeLimitHolder fills it on bind.
        LinearLayout linearLayout = new LinearLayout(context.get());
        linearLayout.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GoodsTimeLimitHolder(linearLayout);
      case Constant.GOOD_KEEPER_MODEL:
        view = LayoutInflater.from(context.get()).inflate(R.layout.goods_keeper_holder, parent,
            false);
        return new GoodsKeeperHolder(view);
    }
    view = LayoutInflater.from(context.get()).inflate(R.layout.unknow_holder, parent, false);
    EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
    return emptyViewHolder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof TestHolder) {
      // Only the block's first item is read.
      String html = goodsBlockBeanList.get(position).items.get(0).html_info.toString();
      // An empty HTML string hides the WebView instead of loading a blank page.
      if (TextUtils.isEmpty(html)) {
        TestHolder testHolder = (TestHolder) holder;
        testHolder.webView.setVisibility(View.GONE);
      } else {
        TestHolder testHolder = (TestHolder) holder;
        testHolder.webView.setVisibility(View.VISIBLE);
        // Relative links and resources in the HTML resolve against MallApp.WEB_URL_BASE.
        testHolder.webView.loadDataWithBaseURL(MallApp.WEB_URL_BASE, html, "text/html", "utf-8",
            null);
        // Layout is requested on both the WebView and the row so the row can resize to the new
        // content.
        testHolder.webView.requestLayout();
        holder.itemView.requestLayout();
      }
    } else if (holder instanceof GoodsBannerHolder) {

      ((GoodsBannerHolder) holder).setData(goodsNewDataBean.banners);

    } else if (holder instanceof GoodsShareCopyHolder) {


      ((GoodsShareCopyHolder) holder).initData(
          shareCopyInfoBeanList.get(position - goodsBlockBeanList.size() - 1),
          position - goodsBlockBeanList.size() - 1);

    } else if (holder instanceof LineHolder) {
      ((LineHolder) holder).initData(goodsBlockBeanList.get(position).items.get(0));
    } else if (holder instanceof GoodsTimeLimitHolder) {

      ((GoodsTimeLimitHolder) holder).setData(goodsNewDataBean);
    } else if (holder instanceof GoodsNameHolder) {
      ((GoodsNameHolder) holder).initData(goodsNewDataBean);
      ((GoodsNameHolder) holder).collectionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // If the login helper returns true, the click ends here without touching the collection
          // state.
          if (JumpLoginUtils.jumpLoginForResult(context.get(), 1000)) {
            return;
          }
          // Toggles on the current is_collect flag: collected goods get a cancel request and
          // others get an add request. Each branch logs its own event code first.
          if (goodsNewDataBean.is_collect) {
            IncidentRecordUtils.recordIncidentNew(context.get(),
                "2", "57.3.7");
            // The position captured at bind time is the row that gets refreshed after the
            // response.
            cancleCollect(position);
          } else {
            IncidentRecordUtils.recordIncidentNew(context.get(),
                "2", "57.3.6");

            addCollect(position);

          }
        }
      });
    } else if (holder instanceof GoodsStoreHolder) {
      ((GoodsStoreHolder) holder).initData(goodsBlockBeanList.get(position), context.get());
    } else if (holder instanceof GoodsAddressHolder) {
      ((GoodsAddressHolder) holder).initData(goodsBlockBeanList.get(position).items.get(0));
      ((GoodsAddressHolder) holder).toAddressView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The address is read at click time, so the address written by a previous stock check
          // becomes the picker's starting selection.
          UserAddressBean userAddres =
              goodsBlockBeanList.get(position).items.get(0).user_address;
          changeAddress(userAddres.province, userAddres.city, userAddres.district, position);
        }
      });
    } else if (holder instanceof GoodsCouponHolder) {
      ((GoodsCouponHolder) holder).couponLayout.setTag(goodsBlockBeanList.get(position).items);
    } else if (holder instanceof GoodsKeeperHolder) {
      ((GoodsKeeperHolder) holder).initData(goodsBlockBeanList.get(position), context.get());
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position < goodsBlockBeanList.size()) {
      // Block type strings map to view types; an unrecognised string leaves the switch and returns
      // GOODS_TYPE_UNKNOW.
      switch (goodsBlockBeanList.get(position).type) {
        case "html":
          return Constant.GOODS_TYPE_HTML;
        case "banner":
          return Constant.GOODS_TYPE_BANNER;
        case "coupon":
          return Constant.GOODS_TYPE_COUNPON;
        case "name":
          return Constant.GOODS_TYPE_NAME;
        case "goods_detail":
          return Constant.GOODS_TYPE_DETAIL;
        case "groupbuy":
          return Constant.GOODS_TYPE_GROUP_BUY;
        case "line":
          return Constant.GOODS_TYPE_LINE;
        case "store":
          return Constant.GOODS_TYPE_STORE;
        case "shareCopyTab":
          return Constant.GOODS_TYPE_SHARE_COPY_TAB;
        case "shareCopy":
          return Constant.GOODS_TYPE_SHARE_COPY;
        case "jd":
          return Constant.GOODS_TYPE_JD;
        case "moreShareCopy":
          return Constant.GOODS_TYPE_MORE_SHARE;
        case "pull":
          return Constant.GOODS_TYPE_Pull;
        case "goods_timelimit":
          return Constant.GOOD_TYPE_TIMELIMIT;
        case "shopkeeper":
          return Constant.GOOD_KEEPER_MODEL;
      }
    } else {

      // hasShare is read before this method calls getItemCount itself, so it holds the value from
      // the most recent getItemCount call.
      if (hasShare && position == goodsBlockBeanList.size()) {
        return Constant.GOODS_TYPE_SHARE_COPY_TAB;
      } else {
        // The "more" row sits just before the pull row. With no share copies and a shareCopyCount
        // of 4, 5 blocks give a "more" row at 5 and a pull row at 6.
        if (hasMore && position == (getItemCount() - 2)) {
          return Constant.GOODS_TYPE_MORE_SHARE;
        } else if (position == getItemCount() - 1) {
          return Constant.GOODS_TYPE_Pull;

        } else {
          // Any other position past the blocks is a share copy.
          return Constant.GOODS_TYPE_SHARE_COPY;
        }

      }

    }
    return Constant.GOODS_TYPE_UNKNOW;
  }

  @Override
  public int getItemCount() {
    int size = goodsBlockBeanList.size() + shareCopyInfoBeanList.size();
    if (shareCopyInfoBeanList.size() > 0) {
      size++;
      hasShare = true;
    } else {
      hasShare = false;
    }
    // When the loaded count equals or exceeds shareCopyCount, everything is loaded and the "more"
    // row is dropped.
    if (shareCopyInfoBeanList.size() < shareCopyCount) {
      size++;
      hasMore = true;
    } else {
      hasMore = false;
    }
    // The pull row is always counted, so the count is at least one even when both lists are empty.
    size++;
    return size;
  }

  private String getUserAgent() {

    // The result is the system http.agent value with the app version code appended.
    String userAgent = System.getProperty("http.agent");
    String add = " 121App/" + ContentUtil.getVersionCode();
    return userAgent + add;
  }

  /**
   * Holds the WebView for html blocks; JavaScript is turned off.
   */
  public class TestHolder extends RecyclerView.ViewHolder {

    WebView webView;

    public TestHolder(View v) {
      super(v);
      webView = (WebView) v.findViewById(R.id.webView);
      webView.getSettings().setJavaScriptEnabled(false);
      webView.setWebViewClient(new WebViewClient() {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

          //说明：点击h5中的链接会进入该方法.
          UrlJumpUtils.urlJump(context.get(), url);
          // Returning true keeps the WebView from loading the link itself, because UrlJumpUtils
          // has already handled it.
          return true;
        }

        // This override and the remaining ones only call super.
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
        }

        @Override public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          //说明：该方法运行在UI线程中
        }

        @Override public void onLoadResource(WebView view, String url) {
          super.onLoadResource(view, url);
        }
      });
      webView.setWebChromeClient(new WebChromeClient() {
        @Override public void onProgressChanged(WebView view, int newProgress) {
          super.onProgressChanged(view, newProgress);
          //说明：运行在UI线程中,
        }

        @Override public void onReceivedTitle(WebView view, String title) {
          super.onReceivedTitle(view, title);
        }

        @Override public void onReceivedIcon(WebView view, Bitmap icon) {
          super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
          super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
          super.onShowCustomView(view, callback);
        }
      });
    }
  }

  /**
   * Sends the cancel request through GoodsModel. Only a parsed response with ret 0 clears
   * is_collect, posts the event and refreshes the row; any other response changes nothing and
   * shows no message.
   */
  private void cancleCollect(final int position) {
    if (goodsModel == null) {
      goodsModel = new GoodsModel(context.get());
    }
    goodsModel.goodsCancleCollect(goodsNewDataBean.id, new MessageResponeListener() {
      @Override
      public void onError(Call call, Exception e) {
        // A failed request only shows a toast; is_collect keeps its current value.
        ToastUtils.makeText(context.get(),
            context.get().getString(R.string.cancel_collect_failed),
            Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onMessageRespone(String result, String message, Object object) {
        GoodsCollectCancleBean cancleCollectBean =
            new Gson().fromJson(result, GoodsCollectCancleBean.class);
        if (cancleCollectBean != null && cancleCollectBean.getRet() == 0) {
          ToastUtils.makeText(context.get(),
              context.get().getString(R.string.cancel_collect),
              Toast.LENGTH_SHORT).show();
          goodsNewDataBean.is_collect = false;
          EventBus.getDefault().post(new GoodsCollectEvent(goodsNewDataBean.id, false));
          notifyItemChanged(position);
        }
      }
    });
  }


  /**
   * Adds the collect. onSuccess marks the goods collected without reading the response object,
   * posts a GoodsCollectEvent and refreshes the row. onError shows a toast.
   */
  private void addCollect(final int position) {

    if (gson == null) {
      gson = new Gson();
    }
    GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context.get());
    Map<String, String> map = new HashMap<>();
    List<Integer> goodList = new ArrayList<>();
    // goods_ids is sent as a JSON array holding the one id, so an id of "42" becomes [42].
    // Integer.parseInt throws NumberFormatException if the id is not a decimal integer.
    goodList.add(Integer.parseInt(goodsNewDataBean.id));
    map.put("goods_ids", gson.toJson(goodList));
    map.put("access_token", SPHelper.getAccess_token());

    gsonRequestHelper.sendPOSTRequest(ApiDefine.GOODS_COLLECT, GoodsCollectSuccessBean.class, map,
        true, null);
    gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
      @Override
      public void onSuccess(Object obj) {
        goodsNewDataBean.is_collect = true;
        ToastUtils.makeText(context.get(), context.get().getString(R.string.add_collect),
            Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new GoodsCollectEvent(goodsNewDataBean.id, true));
        notifyItemChanged(position);
      }

      @Override
      public void onError(VolleyError error) {
        ToastUtils.makeText(context.get(), "收藏失败", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Asks the server for this goods' stock in the chosen area, with the area codes concatenated
   * into the URL's query string. The three name arguments are not sent; they are written into the
   * returned address so the row can show readable names. Only a GoodsAdressBean with ret 0 changes
   * any state; errors are ignored and the row keeps its old stock.
   */
  public void checkJdGoodsStock(final String province, final String city, final String district,
      final String province_name, final String city_name, final String district_name,
      final int position) {

    Map map = new HashMap();
    map.put("province", province);
    map.put("city", city);
    map.put("district", district);
    GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context.get());
    gsonRequestHelper.sendGETRequest(ApiDefine.KRAPI_JD_GOODS_CHECK_STOCK + goodsNewDataBean.id
        + "?province=" + province + "&city=" + city + "&district=" + district, GoodsAdressBean.class,
        true, null);
    gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
      @Override
      public void onSuccess(Object obj) {
        if (obj != null && obj instanceof GoodsAdressBean) {
          GoodsAdressBean goodsAddressBean = (GoodsAdressBean) obj;
          if (goodsAddressBean.ret == 0) {
            goodsAddressBean.user_address.province_name = province_name;
            goodsAddressBean.user_address.city_name = city_name;
            goodsAddressBean.user_address.district_name = district_name;
            // The stock, stock text and address replace the fields of the block's first item at
            // the position captured when the picker was opened.
            goodsBlockBeanList.get(position).items.get(0).goods_stock =
                goodsAddressBean.goods_stock;
            goodsBlockBeanList.get(position).items.get(0).goods_stock_str =
                goodsAddressBean.goods_stock_str;
            goodsBlockBeanList.get(position).items.get(0).user_address =
                goodsAddressBean.user_address;

            notifyItemChanged(position);
          }
        }
      }

      @Override
      public void onError(VolleyError error) {
      }
    });
  }

  private void getAreanInfo() {
    // Calls the database loader, so the area list is rebuilt on every address change.
    getAreaInfoFromDb();
  }

  private void getAreaInfoFromDb() {
    // Each call starts from a new empty list.
    dataList = new ArrayList<>();
    // Reads the id, name and parent_id columns of the rows returned for area_table and turns each
    // row into one AreaBaseBean.
    Cursor cursor = DbManager.openDatabase().query("area_table",
        new String[] { "id", "name", "parent_id" }, "", new String[] {}, null, null, null);
    try {
      if (cursor != null && cursor.moveToFirst()) {
        do {
          dataList.add(new AreaBaseBean(cursor));
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {

    } finally {
      cursor.close();
    }
  }

  private void changeAddress(String province, String city, String dis, final int position) {
    getAreanInfo();
    OptionsPickerView optionsPickerView = new OptionsPickerView(context.get());
    // The picker starts preselected at the current province, city and district codes.
    optionsPickerView.setPicker(dataList, province, city, dis, true);
    optionsPickerView.setTitle("选择城市");
    // None of the three levels wraps around at its ends.
    optionsPickerView.setCyclic(false, false, false);
    optionsPickerView.setOnoptionsSelectListener(
        new OptionsPickerView.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(String province, String city, String dis, String provinceText,
              String cityText, String distextrict){
            // The chosen codes and display texts go to checkJdGoodsStock for the same row.
            checkJdGoodsStock(province, city, dis, provinceText, cityText, distextrict,
                position);
          }
        });
    optionsPickerView.show();
  }

  /**
   * Holds a LinearLayout that gets a fresh ParticularPriceTimerView whenever it is bound to a
   * different GoodsNewDataBean instance.
   */
  public class GoodsTimeLimitHolder extends RecyclerView.ViewHolder {

    private GoodsNewDataBean curGgoodsNewDataBean;

    public GoodsTimeLimitHolder(View itemView) {
      super(itemView);
    }

    public void setData(GoodsNewDataBean goodsNewDataBean){
      // This is a reference comparison: binding the same object again keeps the running timer
      // view, while a new object rebuilds it even if its data is equal.
      if (curGgoodsNewDataBean == goodsNewDataBean){
        return;
      }

      ViewGroup linearLayout = (ViewGroup) itemView;
      // Clearing first means the container only ever holds one timer view.
      linearLayout.removeAllViews();

      ParticularPriceTimerView particularPriceTimerView =
          new ParticularPriceTimerView(context.get(), false);

      particularPriceTimerView.setParticularPriceRefresh(
          new ParticularPriceTimerView.ParticularPriceRefresh() {
            @Override
            public void particularActivityGoing(int activityStatus) {
              // Status changes go straight to the owner's callback; unlike the name row, this path
              // does not call notifyDataSetChanged.
              if (particularStatusCallback != null) {
                particularStatusCallback.onPaticularStatusChange(activityStatus);
              }
            }
          });
      // The original and promotion prices and the start, expiry and current times all come from
      // goods_timelimit.
      particularPriceTimerView.setParticularData(
          new ParticularPriceTimerView.ParticularEntity(
              goodsNewDataBean.goods_timelimit.origin_price,
              goodsNewDataBean.goods_timelimit.promotion_price,
              goodsNewDataBean.goods_timelimit.started_at,
              goodsNewDataBean.goods_timelimit.expired_at,
              goodsNewDataBean.goods_timelimit.current_time));
      linearLayout.addView(particularPriceTimerView);

      curGgoodsNewDataBean = goodsNewDataBean;
    }
  }

  /**
   * Optional listener for activity status changes; both forwarding paths check it for null first.
   */
  ParticularStatusCallback particularStatusCallback;

  public ParticularStatusCallback getParticularStatusCallback() {
    return particularStatusCallback;
  }

  public void setParticularStatusCallback(
      ParticularStatusCallback particularStatusCallback) {
    this.particularStatusCallback = particularStatusCallback;
  }

  /**
   * Receives the activity status reported by the name row or by the time-limit row.
   */
  public interface ParticularStatusCallback {
    public void onPaticularStatusChange(int status);
  }
}
