/*
 * Supplies wheel item text from a list kept by reference, so later changes to that list show
 * through; the count is the list size and each index maps to its element's text.
 */
package com.branebex.mall.wheel;

import android.content.Context;

import com.branebex.mall.bean.AreaBaseBean;

import java.util.List;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private List<T> itemList;


	/**
	 * Constructor
	 * @param context the current context
	 * @param itemList 数据集
	 */
	public ListWheelAdapter(Context context, List<T>itemList) {
		super(context);

		this.itemList = itemList;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes and elements of other types give an empty string; with 3 items,
		// index 3 returns "".
		if (index >= 0 && index < itemList.size()) {
		    T item = itemList.get(index);
		    if (item instanceof AreaBaseBean) {
		    	return ((AreaBaseBean) item).getName();
		    } else if (item instanceof String) {
		    	return (CharSequence)item;
		    }
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return itemList.size();
	}
}
