/*
 * View contract for adding an address: implementers receive the add result bean and the address
 * info bean, and failures come through the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.AddressAddBean;
import com.branebex.mall.bean.AddressInfoBean;

public interface AddressAddActivityV extends MvpView {

    void addAddress(AddressAddBean addBean);

    void getAddressInfo(AddressInfoBean infoBean);
}
