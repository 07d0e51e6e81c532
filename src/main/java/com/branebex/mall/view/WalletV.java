package com.branebex.mall.view;

import com.branebex.mall.bean.WalletBean;

public interface WalletV extends MvpView {

    void loadWalletData(int walletType);

    void loadSuccess(WalletBean walletBean);
}
