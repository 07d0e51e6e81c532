/*
 * View contract for a store page. Implementers receive the goods categories, the cart count and
 * the store goods, which come with a load phase string. They also receive the store info and the
 * collection status change. Each result has its own bean type, and errors go to the inherited
 * onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CollectionBean;
import com.branebex.mall.bean.StoreCateGoodsBean;
import com.branebex.mall.bean.StoreGoodsCateBean;
import com.branebex.mall.bean.StoreInfoBean;

public interface StoreActivityV extends MvpView {

    void getStoreGoodsCateBean(StoreGoodsCateBean bean);

    void getCartsCount(CartGoodsBean cartGoodsBean);

    void getStoreGoods(StoreCateGoodsBean bean, String loadPhase);

    void getStoreInfo(StoreInfoBean infoBean);

    void changeCollectionStaus(CollectionBean collectionBean);

}
