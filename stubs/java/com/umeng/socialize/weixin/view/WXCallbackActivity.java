// Stand-in for the umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (not
// served by any registry here): the screen the WeChat app opens to hand back a sign-in or share
// result. WeChat is not on this machine, so no result ever comes and the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
