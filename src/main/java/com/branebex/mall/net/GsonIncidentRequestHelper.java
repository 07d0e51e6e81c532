package com.branebex.mall.net;

import android.content.Context;

import java.util.Map;

/**
 * For requests the user does not wait for (event records, the push device token): no loading
 * dialog, and the reply goes to the listener given with the request, or nowhere when it is null.
 */
public class GsonIncidentRequestHelper extends GsonRequestHelper {

    private final Context context;

    public GsonIncidentRequestHelper(Context context) {
        super(context);
        this.context = context;
    }

    public void sendPOSTRequest(String url, Class<?> clazz, Map<String, ?> params, OnResponseListener listener) {
        GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(context);
        helper.setOnResponseListener(listener);
        helper.sendPOSTRequest(url, clazz, params, false, null);
    }
}
