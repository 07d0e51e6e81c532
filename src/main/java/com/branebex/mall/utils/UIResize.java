/*
 * Scales view sizes and margins from design values to the current screen by multiplying them with
 * SPHelper.getScaleRate() or SPHelper.getScaleRate_W(), then writes the results into the view's
 * layout params. Each setter that edits params directly fetches the view's existing params and
 * casts them to the LinearLayout, RelativeLayout or FrameLayout type its name gives. It overwrites
 * width and height, margins, or both, and hands the same object back through setLayoutParams.
 * Sizes go through AdapterUtils.getImageWidth or getImageHeight with a rate, while most margins
 * are multiplied directly and truncated to int. The seven-argument variants chain a size setter
 * and a margin setter on one view, and resetViewHeight instead fits a view's height to the screen
 * width while keeping an image's aspect ratio.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Description: ui元素尺寸适配方法
 */
public class UIResize {
    /**
     * Log tag, read only by the LogUtils.d call in resetViewHeight.
     */
    private static String TAG = "UIResize";

    /**
     * Multiplies by getScaleRate and truncates toward zero through the int cast, so with a rate of
     * 1.5 a design value of 25 gives 37, not 38.
     */
    public static int reSizeValue(int value) {
        int val = (int) (value * SPHelper.getScaleRate());
        return val;
    }

    /**
     * Makes a square: the width is the value scaled through AdapterUtils.getImageWidth with
     * getScaleRate, and the height copies that width so both sides match. The view's params must
     * already be LinearLayout.LayoutParams, otherwise the cast throws ClassCastException; the same
     * holds for every typed cast in this class.
     */
    public static void setLinearResizeUINew(View convertView, int value) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), value);
        lp.height = lp.width;

        // Handing the mutated params back through setLayoutParams is what makes the view lay out
        // again with the new size; changing fields on lp alone does not request a layout.
        convertView.setLayoutParams(lp);
    }

    /**
     * Same square sizing as setLinearResizeUINew, but for a view whose parent supplies
     * RelativeLayout.LayoutParams.
     */
    public static void setRelativeResizeUINew(View convertView, int value) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), value);
        lp.height = lp.width;

        convertView.setLayoutParams(lp);
    }

    /**
     * All four margins, top and bottom included, use getScaleRate_W, so vertical spacing follows
     * the same rate as horizontal; with that rate at 2, a top of 10 becomes a topMargin of 20.
     * Width and height are left untouched.
     */
    public static void setRelativeUIMargin(View convertView, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate_W());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate_W());

        convertView.setLayoutParams(lp);
    }

    /**
     * Splits the rates: left and right margins use getScaleRate_W, top and bottom use
     * getScaleRate. The seven-argument setRelativeResizeUI4 relies on this split.
     */
    public static void setRelativeUIMargin2(View convertView, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * Scales every margin by getScaleRate, whereas setLinearUIMargin2 uses getScaleRate_W for all
     * four.
     */
    public static void setLinearUIMargin(View convertView, int top, int bottom, int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    public static void setLinearUIMargin2(View convertView, int top, int bottom, int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate_W());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate_W());

        convertView.setLayoutParams(lp);
    }

    /**
     * Frame counterpart of setLinearUIMargin: all margins use getScaleRate and the size is not
     * changed.
     */
    public static void setFrameUIMargin(View convertView, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * @Description: setLinearResizeUI
     * @param: convertView
     * @param: designWidth
     * @param: designHeight
     * @return: void
     */
    public static void setLinearResizeUI(View convertView, int designWidth, int designHeight) {
        // Width uses getScaleRate_W and height uses getScaleRate, so the two sides are scaled by
        // separate rates.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * @Description: setLinearResizeUINew2 宽高一致缩放
     * @param: convertView
     * @param: designWidth
     * @param: designHeight
     * @return: void
     */
    public static void setLinearResizeUINew2(View convertView, int designWidth, int designHeight) {
        // Both sides go through getScaleRate_W, unlike setLinearResizeUI, which scales the height
        // with getScaleRate.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Square whose side is value scaled with getScaleRate_W; horizontal margins use getScaleRate_W
     * and vertical margins use getScaleRate.
     */
    public static void setFrameResizeUINew2(View convertView, int value, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), value);
        lp.height = lp.width;
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * The height is passed through getImageWidth rather than getImageHeight, with the same
     * getScaleRate_W as the width, so both sides come from one function and one rate.
     */
    public static void setFrameResizeUINew3(View convertView, int width, int height, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width);
        lp.height = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), height);
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }


    /**
     * Relative counterpart of setLinearResizeUI: the width uses getScaleRate_W and the height uses
     * getScaleRate. The seven-argument setRelativeResizeUI and setRelativeResizeUI4 both call this
     * two-size form first.
     */
    public static void setRelativeResizeUI(View convertView, int designWidth, int designHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Both sides use getScaleRate here, where setRelativeResizeUINew3 uses getScaleRate_W for
     * both.
     */
    public static void setRelativeResizeUINew2(View convertView, int designWidth, int designHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), designHeight);

        convertView.setLayoutParams(lp);
    }

    public static void setRelativeResizeUINew3(View convertView, int designWidth, int designHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Size and all four margins share getScaleRate_W; the obttom argument becomes bottomMargin.
     */
    public static void setRelativeResizeUINew3(View convertView, int designWidth, int designHeight, int top, int obttom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate_W());
        lp.bottomMargin = (int) (obttom * SPHelper.getScaleRate_W());

        convertView.setLayoutParams(lp);
    }

    /**
     * Same shape as the seven-argument setRelativeResizeUINew3, but every size and margin uses
     * getScaleRate.
     */
    public static void setRelativeResizeUINew4(View convertView, int designWidth, int designHeight, int top, int obttom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), designHeight);
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (obttom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * Takes no size from the caller: the box is fixed at design 144 wide with getScaleRate_W and
     * 164 high with getScaleRate. Only leftMargin uses getScaleRate_W, while right, top and bottom
     * use getScaleRate. The argument order here is left, obttom, top, right, unlike the top,
     * bottom, left, right order of the other margin setters, and the seven-argument overload of
     * this name does unrelated work.
     */
    public static void setRelativeResizeUI4(View convertView, int left, int obttom, int top, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 144);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 164);
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (obttom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);

        // After the params are applied, prints the computed size, the raw left and top arguments
        // and their scaled margins to standard output.
        System.out.println("lp.width >>" + lp.width);
        System.out.println("lp.height >>" + lp.height);
        System.out.println("left>>" + left);
        System.out.println("top>>>" + top);
        System.out.println("lp.leftMargin >>" + lp.leftMargin);
        System.out.println("lp.topMargin >>" + lp.topMargin);
    }

    /**
     * Four int arguments select this overload over the two-size one. It builds a fixed square of
     * design side 72 through getImageHeight with getScaleRate and scales every margin by
     * getScaleRate.
     */
    public static void setRelativeResizeUI(View convertView, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72);
        lp.height = lp.width;
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * Same as the four-margin setRelativeResizeUI, but the square side is 78 instead of 72.
     */
    public static void setRelativeResizeUI2(View convertView, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 78);
        lp.height = lp.width;
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    // leftMargin is applied as given, without scaling
    public static void setLinearResizeUI(View convertView, int top, int bottom, int leftMargin, int right) {
        // Fixed square of design side 72 via getImageHeight and getScaleRate; the right, top and
        // bottom margins use getScaleRate.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72);
        lp.height = lp.width;
        lp.leftMargin = leftMargin;
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    // leftMargin is applied as given, without scaling
    public static void setLinearResizeUI2(View convertView, int top, int bottom, int leftMargin, int right) {
        // Differs from the four-margin setLinearResizeUI only in the square side, 78 instead of
        // 72.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 78);
        lp.height = lp.width;
        lp.leftMargin = leftMargin;
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }


    /**
     * Frame version of the 72 square, with every margin, left included, scaled by getScaleRate.
     */
    public static void setFrameResizeUI(View convertView, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72);
        lp.height = lp.width;
        lp.leftMargin = (int) (left * SPHelper.getScaleRate());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * Width uses getScaleRate_W and height uses getScaleRate; the seven-argument setFrameResizeUI
     * calls this first and then setFrameUIMargin.
     */
    public static void setFrameResizeUI(View convertView, int designWidth, int designHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Both sides use getScaleRate_W, matching setLinearResizeUINew2.
     */
    public static void setLinearResizeUINew3(View convertView, int designWidth, int designHeight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Frame form of the same equal-rate sizing: both sides use getScaleRate_W.
     */
    public static void setFrameResizeUINew3(View convertView, int designWidth, int designHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);

        convertView.setLayoutParams(lp);
    }

    /**
     * Linear form of the seven-argument setRelativeResizeUINew3: the size and all four margins use
     * getScaleRate_W.
     */
    public static void setLinearResizeUINew3(View convertView, int designWidth, int designHeight, int top, int obttom, int left, int right) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), designWidth);
        lp.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), designHeight);

        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate_W());
        lp.bottomMargin = (int) (obttom * SPHelper.getScaleRate_W());

        convertView.setLayoutParams(lp);
    }

    /**
     * Fixed square of design side 15 via getImageHeight and getScaleRate; horizontal margins use
     * getScaleRate_W and vertical ones use getScaleRate.
     */
    public static void setRelativeResizeUI3(View convertView, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        lp.width = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 15);
        lp.height = lp.width;
        lp.leftMargin = (int) (left * SPHelper.getScaleRate_W());
        lp.rightMargin = (int) (right * SPHelper.getScaleRate_W());
        lp.topMargin = (int) (top * SPHelper.getScaleRate());
        lp.bottomMargin = (int) (bottom * SPHelper.getScaleRate());

        convertView.setLayoutParams(lp);
    }

    /**
     * @Description: setRelativeResizeUI
     * @param: convertView
     * @param: designWidth
     * @param: designHeight
     * @return: void
     */
    public static void setRelativeResizeUI(View convertView, int designWidth, int designHeight, int top, int bottom, int left, int right) {
        // The size call and the margin call each fetch the params again and write disjoint fields,
        // so either order gives the same final width, height and margins. Every margin here uses
        // getScaleRate_W.
        setRelativeResizeUI(convertView, designWidth, designHeight);
        setRelativeUIMargin(convertView, top, bottom, left, right);
    }

    public static void setRelativeResizeUI4(View convertView, int designWidth, int designHeight, int top, int bottom, int left, int right) {
        setRelativeResizeUI(convertView, designWidth, designHeight);
        // Same sizing as the seven-argument setRelativeResizeUI; only the margins differ, with top
        // and bottom scaled by getScaleRate instead of getScaleRate_W.
        setRelativeUIMargin2(convertView, top, bottom, left, right);
    }

    public static void setFrameResizeUI(View convertView, int designWidth, int designHeight, int top, int bottom, int left, int right) {
        // Sizes with separate width and height rates, then scales all four margins by
        // getScaleRate.
        setFrameResizeUI(convertView, designWidth, designHeight);
        setFrameUIMargin(convertView, top, bottom, left, right);
    }

    public static void setLinearResizeUI(View convertView, int designWidth, int designHeight, int top, int bottom, int left, int right) {
        // Resolves to the three-argument setLinearResizeUI, not the four-margin overload, so the
        // width uses getScaleRate_W and the height getScaleRate before the margins are set with
        // getScaleRate.
        setLinearResizeUI(convertView, designWidth, designHeight);
        setLinearUIMargin(convertView, top, bottom, left, right);
    }


    /**
     * Sets only the view's height so that the image, stretched to the screen width minus the
     * horizontal margin, keeps its aspect ratio. The uDMargin argument is never read. It uses only
     * the base ViewGroup.LayoutParams, so no parent-specific cast is made.
     */
    public static void resetViewHeight(Context context, View view, int imageWidth, int imageHeight, int lRMargin, int uDMargin) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int left_right_margin = lRMargin;//内部使用的dp
        // Only the left/right margin, in dp, is converted and subtracted; the up/down margin does
        // not affect the width. For example, if that gives 60
        // px on a 1080 px screen, targetWidth is 1020.
        int targetWidth = screenWidth - DensityUtil.dip2px(context, left_right_margin);
        int imgOriginalWidth = imageWidth;
        int imgOriginalHeight = imageHeight;
        // Multiplying before dividing keeps the ratio from being lost to integer division: a 750
        // by 500 image with targetWidth 1020 gives 500 * 1020 / 750 = 680. An imageWidth of 0
        // throws ArithmeticException.
        int imageHeight1 = imgOriginalHeight * targetWidth / imgOriginalWidth;
        LogUtils.d(TAG, "imageHeight:" + imageHeight1);

        ViewGroup.LayoutParams imageLayoutParams = view.getLayoutParams();
        // Only the height is replaced; the existing width setting stays as it is.
        imageLayoutParams.height = imageHeight1;
        view.setLayoutParams(imageLayoutParams);

    }
}
