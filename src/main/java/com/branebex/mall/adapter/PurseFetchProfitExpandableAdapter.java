/*
 * Lists withdrawal records as the groups of an ExpandableListView, one group per
 * PurseWithdrawBaseBean, with no children. getGroupView inflates view_purse_profit_item_fetch only
 * when it has no view to reuse and keeps the child views in a HolderView tag. It then fills in the
 * status, amount, date, payout method and account from the bean at that position. The context is
 * held weakly and read with get() each time a view is built.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.PurseWithdrawBaseBean;
import com.branebex.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class PurseFetchProfitExpandableAdapter extends BaseExpandableListAdapter {
    private WeakReference<Context> context;
    private List<PurseWithdrawBaseBean> data;

    public PurseFetchProfitExpandableAdapter(Context context, List<PurseWithdrawBaseBean> data) {
        this.context = new WeakReference<Context>(context);
        this.data = data;
    }

    /**
     * Groups have no children because getChildrenCount returns 0, so the child methods only return
     * placeholders: null, 0 or an empty TextView.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context.get());
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A new view is inflated, and its children are looked up and resized, only when there is
        // no view to reuse. A reused view brings its HolderView back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.view_purse_profit_item_fetch,
                    null);
            holderView = new HolderView();
            holderView.frame_purse = (RelativeLayout) convertView.findViewById(R.id.frame_purse);
            holderView.text_fetch_date = (TextView) convertView.findViewById(R.id.text_fetch_date);
            holderView.text_fetch_status = (TextView) convertView.findViewById(R.id.text_fetch_status);
            holderView.text_fetch_price = (TextView) convertView.findViewById(R.id.text_fetch_price);
            // The resize runs once per inflated view, so reused views keep the size set here.
            UIResize.setFrameResizeUINew3(holderView.frame_purse, 640, 260, 0, 0, 0, 0);
            holderView.img_withdraw_method_logo = (ImageView) convertView.findViewById(R.id.img_withdraw_method_logo);
            holderView.text_withdraw_method = (TextView) convertView.findViewById(R.id.text_withdraw_method);
            holderView.text_withdraw_method_desc = (TextView) convertView.findViewById(R.id.text_withdraw_method_desc);
            UIResize.setRelativeResizeUINew3(holderView.img_withdraw_method_logo, 65, 65);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        PurseWithdrawBaseBean bean = data.get(groupPosition);

        bean.getStatus();
        holderView.text_fetch_status.setText(bean.getStatus_desc());
        // The status text colour is one fixed ARGB value for every status.
        holderView.text_fetch_status.setTextColor(0xFFFB624A);
        // The amount is shown after a yuan sign, and the number itself is not formatted.
        holderView.text_fetch_price.setText("¥" + bean.getMoney());
        holderView.text_fetch_date.setText(dealDateData(bean.getData_date()));
        // Method type "1" picks the img_wxpay logo and its label. Any other value, including an
        // unknown type, falls back to the img_alipay logo and label. A null method type throws
        // here.
        if (bean.getMethod_type().equals("1")) {
            holderView.img_withdraw_method_logo.setBackgroundResource(R.drawable.img_wxpay);
            holderView.text_withdraw_method.setText("微信");
        } else {
            holderView.img_withdraw_method_logo.setBackgroundResource(R.drawable.img_alipay);
            holderView.text_withdraw_method.setText("支付宝");
        }

        holderView.text_withdraw_method_desc.setText(bean.getAccount());

        return convertView;
    }

    /**
     * Keeps the text before the first space, so "D T" becomes "D". A value with no space comes
     * back whole, and a value that starts with a space gives an empty string.
     */
    private String dealDateData(String dataDate) {
        return dataDate.split(" ")[0];

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class HolderView {
        public RelativeLayout frame_purse;
        public TextView text_fetch_date;
        public TextView text_fetch_status;
        public TextView text_fetch_price;
        public ImageView img_withdraw_method_logo;
        public TextView text_withdraw_method;
        private TextView text_withdraw_method_desc;

    }
}
