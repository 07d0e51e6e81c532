/*
 * View contract that receives a BonusDetilBean for details and a DonationBean for donating to
 * friends.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BonusDetilBean;
import com.branebex.mall.bean.DonationBean;

public interface HongBaoDetailsActivityV extends MvpView {
    void getHongBaoTetails(BonusDetilBean bonusDetilBean);

    void donateFriends(DonationBean donationBean);
}
