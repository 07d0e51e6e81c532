/*
 * View contract for the poster sharing screen. Implementers receive user info, poster detail,
 * group-buy poster data, share coins and the share id. Each arrives as a distinct bean type
 * through its own callback, and errors go to the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GroupbuyHaibaoBean;
import com.branebex.mall.bean.HaiBaoDetilBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.UserInfoBean;

public interface ShareHaiBaoActivityV extends MvpView {
    void getUserInfoData(UserInfoBean userInfoBean);

    void getHaiBaoDetilData(HaiBaoDetilBean haiBaoDetilBean);

    void getGroupbuyHaibaoData(GroupbuyHaibaoBean groupbuyHaibaoBean);

    void getShareCoins(ShareCoinBean shareCoinBean);

    void getShareId(GetShareIdBean getShareIdBean);
}
