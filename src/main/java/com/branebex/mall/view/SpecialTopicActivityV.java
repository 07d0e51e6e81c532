/*
 * View contract for a special topic: detail data arrives with a load phase string and a refresh
 * flag; share coin data arrives separately.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.GetZhuanjiDetilBean;
import com.branebex.mall.bean.ShareCoinBean;

public interface SpecialTopicActivityV extends MvpView {
    void getZhuanjiDetilBean(GetZhuanjiDetilBean spDetilBean, String loadPhase, boolean isRefresh);

    void getShareCoinBean(ShareCoinBean spShareBean);
}
