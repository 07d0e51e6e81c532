/*
 * Receives Weibo share callbacks. Success, cancellation and failure are all accepted and ignored.
 */
package com.branebex.mall;

import android.app.Activity;

import com.sina.weibo.sdk.share.WbShareCallback;

public class WBShareActivity extends Activity implements WbShareCallback{

    @Override
    public void onWbShareSuccess() {

    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
