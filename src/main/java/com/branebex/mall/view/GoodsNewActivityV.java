/*
 * View contract for the goods detail screen. Implementers receive the goods bean, hot shared
 * goods, the count of goods to buy and the add-to-cart result. They also receive the buy-now
 * checkout bean, and three share results: the share id, the share coin bean and the share-data
 * post result. Each result arrives as its own bean type, and errors go to the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.CartBean;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GoodsNewBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareCopyBean;
import com.branebex.mall.bean.ShareUserCreateBean;

public interface GoodsNewActivityV extends MvpView {
    void getGoodsNewsBean(GoodsNewBean newBean);

    void getHotSharesGoods(ShareCopyBean shareBean);

    void getGoodsTobuyCount(CartGoodsBean cartBean);

    void addToCartResult(CartBean cartBean);

    void buyGoodsNow(CheckOutBean checkOutBean);

    void getShareId(GetShareIdBean getShareIdBean);

    void getShareCion(ShareCoinBean shareCoinBean);

    void postShareDataResult(ShareUserCreateBean shareUserCreateBean);
}
