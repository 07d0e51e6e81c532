/*
 * Shows profit records in an ExpandableListView where each ProfitListBean is a group with exactly
 * one child. The group row, from view_purse_profit_item, sums up the record and flips an arrow
 * with the expanded state. The child row, from view_purse_profit_item_child, shows order details
 * of the same bean, which it reads through getGroup. Each row type keeps its own holder class in
 * the view tag, and inflated views are reused whenever the list hands one back.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.ProfitListBean;
import com.branebex.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class PursePlanProfitExpandableAdapter extends BaseExpandableListAdapter {
	private List<ProfitListBean> data;
	private WeakReference<Context> context;
	private LayoutInflater mInflater;

	public PursePlanProfitExpandableAdapter(Context context,
			List<ProfitListBean> data) {
		this.context = new WeakReference<Context>(context);
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * No child object is kept, because the child row reads its data from the group's bean; so
	 * getChild returns null and getChildId returns 0.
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A view that arrives here is expected to carry the HolderViewChild tag set by the inflate
		// branch below.
		HolderViewChild holderViewChild = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_purse_profit_item_child, null);
			holderViewChild = new HolderViewChild();
			holderViewChild.text_order_status = (TextView) convertView
					.findViewById(R.id.text_order_status);
			holderViewChild.text_order_num = (TextView) convertView
					.findViewById(R.id.text_order_num);
			holderViewChild.text_goods_name = (TextView) convertView
					.findViewById(R.id.text_goods_name);
			holderViewChild.text_order_time = (TextView) convertView
					.findViewById(R.id.text_order_time);
			holderViewChild.text_goods_price = (TextView) convertView
					.findViewById(R.id.text_goods_price);
			holderViewChild.text_goods_num = (TextView) convertView
					.findViewById(R.id.text_goods_num);
			holderViewChild.text_shop_name = (TextView) convertView
					.findViewById(R.id.text_shop_name);
			holderViewChild.text_user_name = (TextView) convertView
					.findViewById(R.id.text_user_name);
			convertView.setTag(holderViewChild);
		} else {
			holderViewChild = (HolderViewChild) convertView.getTag();
		}

		// childPosition is not used, because a group's single child always shows that group's
		// bean. getOrder, getSite and getUser must not return null, or the calls below throw.
		ProfitListBean profitListBean = (ProfitListBean) getGroup(groupPosition);
		holderViewChild.text_order_status.setText(profitListBean
				.getStatus_desc());
		holderViewChild.text_order_num.setText(profitListBean.getOrder_sn());
		holderViewChild.text_goods_name.setText(profitListBean.getGoods_name());
		holderViewChild.text_order_time.setText(profitListBean.getOrder()
				.getOrder_date());
		holderViewChild.text_goods_price.setText("¥"
				+ profitListBean.getGoods_price());
		holderViewChild.text_goods_num.setText(profitListBean.getGoods_num());
		holderViewChild.text_shop_name.setText(profitListBean.getSite()
				.getName());
		holderViewChild.text_user_name.setText(profitListBean.getUser()
				.getNickname());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, whatever its position.
		return 1;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Inflation, lookups and both resizes run only for a new group row; reused rows take their
		// HolderView from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_purse_profit_item,
					null);
			holderView = new HolderView();
			holderView.img_arraw_down = (ImageView) convertView
					.findViewById(R.id.img_arraw_down);
			holderView.frame_purse = (LinearLayout) convertView
					.findViewById(R.id.frame_purse);
			holderView.text_profit_status = (TextView) convertView
					.findViewById(R.id.text_profit_status);
			holderView.text_goods_name = (TextView) convertView
					.findViewById(R.id.text_goods_name);
			holderView.text_profit_info = (TextView) convertView
					.findViewById(R.id.text_profit_info);
			holderView.text_goods_price = (TextView) convertView
					.findViewById(R.id.text_goods_price);
			holderView.text_goods_org = (TextView) convertView
					.findViewById(R.id.text_goods_org);
			holderView.text_goods_num = (TextView) convertView.findViewById(R.id.text_goods_num);
			UIResize.setFrameResizeUINew3(holderView.frame_purse, 640, 130, 0,
					0, 0, 0);
			UIResize.setRelativeResizeUINew3(holderView.img_arraw_down, 34, 18);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The arrow is set on every bind from isExpanded, so a reused row never keeps another
		// group's arrow: group_up when the group is open, group_down when it is closed.
		if (isExpanded) {
			holderView.img_arraw_down.setBackgroundResource(R.drawable.group_up);
		} else {
			holderView.img_arraw_down.setBackgroundResource(R.drawable.group_down);
		}
		ProfitListBean planProfitBean = data.get(groupPosition);
		holderView.text_goods_name.setText(planProfitBean.getGoods_name());
		// Group labels are fixed prefixes followed by the bean's value.
		holderView.text_goods_num.setText("商品数量:" + planProfitBean.getGoods_num());
		holderView.text_goods_org.setText("来源:" + planProfitBean.getFrom());
		// text_goods_price and text_profit_info both show getAmount: here with a currency suffix,
		// and below after a yuan sign.
		holderView.text_goods_price.setText(planProfitBean.getAmount() + "元");
		holderView.text_profit_status.setText("状态:  "
				+ planProfitBean.getStatus_desc());
		holderView.text_profit_info.setText("¥" + planProfitBean.getAmount());
		holderView.text_goods_price.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * No child row is selectable, whatever its group or position.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Views of a group row, looked up once when the row is inflated.
	 */
	class HolderView {
		public LinearLayout frame_purse;
		public TextView text_goods_name;
		public TextView text_profit_info;
		public TextView text_profit_status;
		public TextView text_goods_price;
		public TextView text_goods_org;
		public TextView text_goods_num;
		public ImageView img_arraw_down;
	}

	/**
	 * Views of the single child row, looked up once when the row is inflated.
	 */
	class HolderViewChild {
		public TextView text_order_status;
		public TextView text_order_num;
		public TextView text_goods_name;
		public TextView text_order_time;
		public TextView text_goods_price;
		public TextView text_goods_num;
		public TextView text_shop_name;
		public TextView text_user_name;
	}
}
