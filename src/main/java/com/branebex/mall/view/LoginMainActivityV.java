/*
 * View contract for the login screen: implementers receive an OAuth verify result with the login
 * way string, an untyped Object for Sina user info, and a HomeDialogBean deciding post-login
 * jumps.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;

public interface LoginMainActivityV extends MvpView {
    void doOauthVerify(RegisterBean registerBean, String way);

    void getSinaUserinfo(Object object);

    void isJumpAfterLogin(HomeDialogBean homeDialogBean);

}
