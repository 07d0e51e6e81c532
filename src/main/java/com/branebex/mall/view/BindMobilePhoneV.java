/*
 * View contract for phone binding: implementers receive the dynamic-login result as a RegisterBean
 * and the login-code sending result wrapped in BaseLatestBean.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.RegisterBean;

public interface BindMobilePhoneV extends MvpView {
    void doDynamicLogin(RegisterBean registerBean);

    void sendLoginCode(BaseLatestBean<BaseDataBean> registerBean);
}
