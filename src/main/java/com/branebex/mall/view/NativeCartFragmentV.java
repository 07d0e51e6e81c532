/*
 * View contract for the cart. Implementers receive the full cart list, the empty-cart bean
 * together with a way string, the checkout bean, and the delete result as a BaseRetBean. Errors go
 * to the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.CartCheckoutBean;
import com.branebex.mall.bean.CartListBean;
import com.branebex.mall.bean.EmptyCartBean;

public interface NativeCartFragmentV extends MvpView {
    void getAllCartsGoods(CartListBean cartListBean);

    void getEmptyCart(EmptyCartBean emptyCartBean, String way);

    void checkout(CartCheckoutBean cartCheckoutBean);

    void deleteCartsGoods(BaseRetBean latestBean);

}
