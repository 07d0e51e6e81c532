// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry here).
// Payment goes through the Alipay app or its servers, neither of which can be reached from this
// machine, so every payment answers unpaid: the result's resultStatus is 6001 (not paid), never
// 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Runs the payment of orderInfo and returns Alipay's result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available on this device, nothing was paid};result={}";
    }
}
