package com.branebex.mall.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter. Items are built as Views and may reuse a convertView. Observers registered
 * here are told when the data set changes.
 */
public interface WheelViewAdapter {
	
    /**
     * 返回数据集合大小
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 返回索引处的子项
     * @param index the item index
     * @param convertView the old view to check if it could be reused
     * @param parent the parent view that is used for the layout params
     * and for creating of a new view if needed
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 返回一个空的子项
     * @param convertView the old view to check if it could be reused
     * @param parent the parent view that is used for the layout params
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册数据改变通知
     * @param observer the data set observer
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 移除数据改变通知
     * @param observer the data set observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
