// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any registry
// here): the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Sends a request to the WeChat app; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Reads an answer of the WeChat app out of an intent; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
