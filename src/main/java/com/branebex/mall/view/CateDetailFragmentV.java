/*
 * View contract for category detail: implementers receive category data and category info beans,
 * each paired with an int type supplied by the caller.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.CategoryInfoNewBean;
import com.branebex.mall.bean.CategoryNewBean;

public interface CateDetailFragmentV extends MvpView {
    void getCateData(CategoryNewBean bean, int type);
    void getCateInfoNewData(CategoryInfoNewBean bean, int type);
}
