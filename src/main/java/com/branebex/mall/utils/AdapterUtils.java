/*
 * Scales a screen width or height by an image ratio; each helper returns its two arguments
 * multiplied together.
 */
package com.branebex.mall.utils;

public class AdapterUtils {

    /**
     * 计算图片宽度
     * @param tempMde ：图片比例
     * @param paddingWidth：设置的图片所占屏幕的宽度
     */
    public static double getImageWidth(double tempMde, int paddingWidth) {
        return paddingWidth * tempMde;
    }

    public static double getImageHeight(double tempMde, int paddingHeight) {
        return tempMde * paddingHeight;
    }
}
