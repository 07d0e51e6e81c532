/*
 * View contract with one callback that receives a PersonalCenterBean for the menu, plus inherited
 * onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.PersonalCenterBean;

public interface PersonCenterNewFragmentV extends MvpView {
    void getPesonalMenu(PersonalCenterBean personalBean);
}
