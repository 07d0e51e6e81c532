/*
 * View contract for password recovery: implementers receive the result of sending a login code and
 * the result of changing the password by phone, both wrapped in BaseLatestBean.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.RegisterBean;

public interface ForgetPasswordV extends MvpView {
    void sendLoginCode(BaseLatestBean<BaseDataBean> baseDataBeanBaseLatestBean);

    void modifyPwdByPhone(BaseLatestBean<RegisterBean.RegisterDataBean> baseLatestBean);
}
