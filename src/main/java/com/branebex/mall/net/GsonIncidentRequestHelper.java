package com.branebex.mall.net;

import android.content.Context;

import java.util.Map;

/**
 * For requests the user does not wait for (event records, the push device token): no loading
 * dialog, and the reply goes to the listener given with the request, or nowhere when it is null.
 */
public class GsonIncidentRequestHelper extends GsonRequestHelper {

    public GsonIncidentRequestHelper(Context context) {
        super(context);
    }

    public void sendPOSTRequest(String url, Class<?> clazz, Map<String, ?> params, OnResponseListener listener) {
        setOnResponseListener(listener);
        sendPOSTRequest(url, clazz, params, false, null);
    }
}
