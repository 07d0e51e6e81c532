/*
 * View contract for personal info: the profile arrives as UserInfoBean; name, sex and
 * third-account binding results all arrive as OtherLoginBean, sex also with its string.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UserInfoBean;

public interface PersonalInfoActivityV extends MvpView {

    void getProfileInfo(UserInfoBean userInfoBean);

    void modifyNameResult(OtherLoginBean otherLoginBean);

    void modifySexResult(OtherLoginBean otherLoginBean, String sex);

    void bindThirdAccount(OtherLoginBean otherLoginBean);
}
