// Stand-in for the Qiniu storage SDK's com.qiniu.android.http.ResponseInfo (not served by any
// registry here): the HTTP outcome of an upload. statusCode is the server's answer, or -1 when
// the server could not be reached.
package com.qiniu.android.http;

public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
