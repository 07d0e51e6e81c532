// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any
// registry here): the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
