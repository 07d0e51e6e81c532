/*
 * Shows order profit rows in a ListView, one view_purse_profit_item row per OrderInfoBean, with
 * the goods name, amount and goods price. The constructor also splits the list into day sections.
 * getSectionIndices finds where each new calendar day starts, and getSectionDates formats the day
 * of each start, so the indices must be computed first. Both section arrays are built once, from
 * the list as it stands at construction.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.OrderInfoBean;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PursePlanProfitAdapter extends BaseAdapter {
	private List<OrderInfoBean> data;
	private WeakReference<Context> context;
	private LayoutInflater mInflater;

	public PursePlanProfitAdapter(Context context, List<OrderInfoBean> data) {
		this.context = new WeakReference<Context>(context);
		this.data = data;
		mInflater = LayoutInflater.from(context);
		mSectionIndices = getSectionIndices();
		mSectionDates = getSectionDates();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int[] mSectionIndices;
	private String[] mSectionDates;

	/**
	 * Walks the list once and records index 0 plus every index whose day differs from the current
	 * section's day. Days are compared as yyyy-MM-dd strings in the default time zone, with dt_add
	 * read as seconds and scaled to milliseconds. Days D1, D1, D2, D2, D3 give [0, 2, 4], and an
	 * empty list gives an empty array. Only neighbouring rows are merged, so a day that comes back
	 * later starts a new section.
	 */
	private int[] getSectionIndices() {

		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		int size = data.size();
		if (size == 0) {
			return new int[0];
		}
		long dt_add = data.get(0).getDt_add();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String firstDate = sdf.format(new Date(dt_add * 1000));
		sectionIndices.add(0);

		for (int i = 1; i < data.size(); i++) {
			// dt_add is in seconds
			String dateCompare = sdf.format(new Date(data.get(i).getDt_add() * 1000));
			if (!dateCompare.equals(firstDate)) {
				dt_add = data.get(i).getDt_add();
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				firstDate = dateCompare;
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];

		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Reads mSectionIndices, so it must run after getSectionIndices. Each entry is the yyyy-MM-dd
	 * day of the row that opens its section; for indices [0, 2, 4] these are the days of rows 0, 2
	 * and 4.
	 */
	private String[] getSectionDates() {
		ToastUtils.makeText(context.get(), mSectionIndices.length + "").show();
		String[] dateTime = new String[mSectionIndices.length];
		for (int j = 0; j < mSectionIndices.length; j++) {
			long dt_add = data.get(mSectionIndices[j]).getDt_add();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateTime[j] = sdf.format(new Date(dt_add * 1000));
		}
		return dateTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Inflation, view lookup and the resize happen only for a new row; reused rows take the
		// HolderView stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_purse_profit_item,
					null);
			holderView = new HolderView();
			holderView.frame_purse = (LinearLayout) convertView
					.findViewById(R.id.frame_purse);
			holderView.text_goods_name = (TextView) convertView
					.findViewById(R.id.text_goods_name);
			holderView.text_profit_info = (TextView) convertView
					.findViewById(R.id.text_profit_info);
			holderView.text_goods_price = (TextView) convertView
					.findViewById(R.id.text_goods_price);
			UIResize.setFrameResizeUINew3(holderView.frame_purse, 640, 140, 0,
					0, 0, 0);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		OrderInfoBean planProfitBean = data.get(position);
		holderView.text_goods_name.setText(planProfitBean.getGoods_name());
		holderView.text_profit_info.setText("¥" + planProfitBean.getAmount());
		// Visibility is set on every bind, not once per inflated row.
		holderView.text_goods_price.setVisibility(View.VISIBLE);
		holderView.text_goods_price.setText("¥"
				+ planProfitBean.getGoods_price());

		return convertView;
	}

	class HolderView {
		public LinearLayout frame_purse;
		public TextView text_goods_name;
		public TextView text_profit_info;
		public TextView text_goods_price;
	}
}
