/*
 * View contract with one callback that receives a DiscoverBean, plus the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.DiscoverBean;

public interface DiscoverFragmentV extends MvpView {
    void getDiscoverBean(DiscoverBean discoverBean);
}
