package com.branebex.mall.wheel;

/**
 * Text-based adapter. Each item is a String, and getMaximumLength reports the longest one.
 */
public interface WheelAdapter {
	
    /**
     * 返回数据集大小
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 返回每一项的文本
     * @param index the item index
     * @return the item string
     */
    String getItem(int index);
    
    /**
     * 返回添加子项的最大长度
     * @return the maximum item length
     */
    int getMaximumLength();
}
