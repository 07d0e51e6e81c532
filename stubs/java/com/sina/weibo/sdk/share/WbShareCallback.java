// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.share.WbShareCallback (not served by any
// registry here): the outcome of a Weibo share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
