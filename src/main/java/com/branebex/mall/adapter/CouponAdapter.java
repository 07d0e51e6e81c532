/*
 * Lists coupons with their amount, spending condition and validity period. Each coupon has a claim
 * button that records an event and posts a claim request for that coupon's id. A successful
 * response's message is shown as a toast.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.bean.CouponReceiveBean;
import com.branebex.mall.bean.GoodsBlockDataBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter {

  /**
   * The list is kept by reference and read at both bind time and click time.
   */
  private List<GoodsBlockDataBean> coupopEntities;
  private Context context;

  public CouponAdapter(Context context, List<GoodsBlockDataBean> coupopEntities) {
    this.coupopEntities = coupopEntities;
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item, parent, false);
    return new CouponHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof CouponHolder) {
      CouponHolder couponHolder = (CouponHolder) holder;
      // The amount is shown with two decimals and the yuan unit added; for money "20" the label
      // reads "20.00元".
      String money = coupopEntities.get(position).money + ".00元";

      SpannableString spannableString = new SpannableString(money);
      // Enlarges only the amount digits. For "20.00元" the span covers indexes 0 to 2, so "20" is
      // drawn 1.5 times larger and ".00元" stays at normal size.
      spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, coupopEntities.get(position).money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      couponHolder.moneyView.setText(spannableString);

      couponHolder.limitView.setText(coupopEntities.get(position).money_full_name);
      // Fills the coupon time string resource with the start and expiry values exactly as they
      // arrive in the bean.
      couponHolder.timeView.setText(couponHolder
          .timeView
          .getContext()
          .getString(R.string.str_coupon_time, coupopEntities.get(position).started_at, coupopEntities.get(position).expired_at));
      // A new listener is set on each bind so a recycled button claims the coupon at its current
      // position.
      couponHolder.getView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          IncidentRecordUtils.recordIncidentNew(context, "2", "207.1.1");
          // The button's own context is used for the request and the toast, while the event log
          // uses the adapter's context.
          receiveCard(v.getContext(), coupopEntities.get(position).id);
        }
      });
    }
  }

  @Override public int getItemCount() {
    return coupopEntities.size();
  }

  public static class CouponHolder extends RecyclerView.ViewHolder {
    TextView moneyView;
    TextView limitView;
    TextView timeView;
    Button getView;

    public CouponHolder(View itemView) {
      super(itemView);
      moneyView = (TextView) itemView.findViewById(R.id.moneyView);
      limitView = (TextView) itemView.findViewById(R.id.limitView);
      timeView = (TextView) itemView.findViewById(R.id.timeView);
      getView = (Button) itemView.findViewById(R.id.getView);
    }
  }


  /**
   * @param id 领取的优惠券id
   */

  private void receiveCard(final Context context, String id) {
    // Posts the coupon id together with the stored access token. The response listener is
    // registered on the same helper right after the send call.
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("id", id);
    paramsMap.put("access_token", SPHelper.getAccess_token());
    GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context);
    gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_COUPON_RECEIVE, CouponReceiveBean.class, paramsMap, false, null);
    gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
      @Override public void onSuccess(Object response) {
        // Only a CouponReceiveBean response shows a toast, and its text is the message inside the
        // response data.
        if (response instanceof CouponReceiveBean) {
          CouponReceiveBean couponReceiveBean = (CouponReceiveBean) response;
          if (couponReceiveBean != null) {
            Toast.makeText(context, couponReceiveBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override public void onError(VolleyError error) {

      }
    });
  }
}
