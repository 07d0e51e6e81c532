/*
 * View contract for search. Implementers receive goods results, store results, hot search terms
 * and keyword suggestions; the suggestions come paired with the keyword they were made for. Each
 * kind arrives as its own bean type, and errors go to the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;

public interface SearchActivityV extends MvpView {
    void getGoodsDataResult(GridStoreCategrayBean cateBean);

    void getStoresDataResult(SearchStoreNewBean searchStoreNewBean);

    void getSearchHot(SearchHotBean hotBean);

    void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord);
}
