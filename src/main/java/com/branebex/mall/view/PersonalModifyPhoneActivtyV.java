/*
 * View contract for changing the phone: the user profile arrives as UserInfoBean, while
 * verify-code, bind and change results all share OtherLoginBean.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UserInfoBean;

public interface PersonalModifyPhoneActivtyV extends MvpView {
    void getUserProfile(UserInfoBean userInfoBean);

    void sendVerifyCode(OtherLoginBean otherLoginBean);

    void bindPhoneNumber(OtherLoginBean otherLoginBean);

    void changePhoneNumber(OtherLoginBean otherLoginBean);
}
