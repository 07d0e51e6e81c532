/*
 * View contract for the wallet: loadWalletData takes an int offset, and loadSuccess receives the
 * WalletBean.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.WalletBean;

public interface WalletV extends MvpView {

    void loadWalletData(int offset);

    void loadSuccess(WalletBean walletBean);
}
