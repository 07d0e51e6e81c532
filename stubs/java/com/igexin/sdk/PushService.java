// Stand-in for the GeTui push SDK's com.igexin.sdk.PushService (not served by any registry here):
// the service that keeps the connection to the push cloud. That cloud can't be reached from this
// machine, so the service holds no connection and offers no binding.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
