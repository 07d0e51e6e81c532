// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager (not served by any registry here).
// The push cloud can't be reached from this machine, so no client id is ever assigned and no
// feedback is sent; the manager records what the app registers, so that a host can hand a message
// to the app's own intent service (see GTIntentService for the intent it reads).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userPushService) {
        pushService = userPushService;
    }

    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        intentService = service;
    }

    /** The intent service the app registered, or null. */
    public synchronized Class<? extends GTIntentService> getPushIntentService() {
        return intentService;
    }

    /** The id the push cloud assigns to this device: none here, so null. */
    public String getClientid(Context context) {
        return null;
    }

    /** Reports a message action back to the push cloud: it can't be reached, so nothing is sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
