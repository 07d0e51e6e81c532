// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any registry
// here): an answer from the WeChat app, with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
