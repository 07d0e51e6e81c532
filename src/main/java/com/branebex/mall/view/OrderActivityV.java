/*
 * View contract for orders: implementers receive the order list, a buy-again result tagged with
 * its item id, and a pay-order bean paired with a payment-method string.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BuyAgainBean;
import com.branebex.mall.bean.OrderBean;
import com.branebex.mall.bean.PayOrderBean;

public interface OrderActivityV extends MvpView {
    void getOrderList(OrderBean orderBean);

    void buyOrderAgain(BuyAgainBean buyAgainBean, String itemId);

    void payOrder(PayOrderBean payInfoBean, String alipay);

}
