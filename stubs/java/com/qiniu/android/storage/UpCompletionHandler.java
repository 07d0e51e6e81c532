// Stand-in for the Qiniu storage SDK's com.qiniu.android.storage.UpCompletionHandler (not served by
// any registry here): told, on the main thread, how an upload ended.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
