package com.branebex.mall.net;

import com.branebex.mall.MallApp;
import com.branebex.mall.bean.FootAndIconBean;

/**
 * State shared by the screens for the life of the process.
 */
public class ConfigManager {

    /** Where the app asks whether a newer version exists. */
    public static final String APP_UPGRADE_URL = MallApp.API_URL_BASE + "/v1/app/upgrade";

    /** When true, MainActivity's next resume switches to the shopkeeper tab and clears it. */
    public static boolean ISKEEPER = false;

    /** Tells the WeChat callback whether the current round trip to WeChat is a share. */
    public static boolean IS_WX_SHARE = false;

    /** Coins earned by sharing that the personal centre has not shown yet. */
    public static int ADD_PERSONAL_COIN_NUM = 0;

    /** The background colours and images of the home header, from the app configuration. */
    public static FootAndIconBean.BackgroundBean backgroundBean;
}
