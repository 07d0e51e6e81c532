/*
 * View contract for the collection screen. Implementers receive the collected goods list and the
 * collected store list. They also receive the results of cancelling a goods or a store collection,
 * each as its own bean type. Failures go to the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.StoreCollectCancleBean;

public interface CollectActivityV extends MvpView {
    void getCollectionList(CollectGoodsBean collectGoodsBean);

    void getCollectionStore(CollectStoreBean collectStoreBean);
    void cancleStoreCollect(StoreCollectCancleBean storeCancleBean);

    void cancleGoodsCollect(GoodsCollectCancleBean goodCancleBean);
}
