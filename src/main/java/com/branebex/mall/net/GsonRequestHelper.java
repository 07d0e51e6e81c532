package com.branebex.mall.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.Utils;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request through the app's Volley queue and parses the JSON reply with Gson into the
 * class the caller names. The parsed object (or the VolleyError) goes to the listener that is set
 * when the reply arrives, so callers may set it right after sending. With the dialog flag the
 * loading dialog is shown until the reply or the error arrives.
 */
public class GsonRequestHelper {

    private static RequestQueue requestQueue;
    private static final Gson GSON = new Gson();

    private final Context context;
    private Dialog dialog;
    private OnResponseListener onResponseListener;

    public interface OnResponseListener {
        void onSuccess(Object object);

        void onError(VolleyError error);
    }

    public GsonRequestHelper(Context context) {
        this.context = context;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    /**
     * The loading dialog of this helper, created on first use.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = createLoadingDialog(context);
        }
        return dialog;
    }

    public void open() {
        showDialog();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The url carries any query itself.
     */
    public void sendGETRequest(String url, Class<?> clazz, boolean isShowDialog, Object tag) {
        send(Request.Method.GET, url, clazz, null, isShowDialog, tag);
    }

    /**
     * params are sent as form fields.
     */
    public void sendPOSTRequest(String url, Class<?> clazz, Map<String, ?> params, boolean isShowDialog, Object tag) {
        send(Request.Method.POST, url, clazz, params, isShowDialog, tag);
    }

    public void sendPUTRequest(String url, Class<?> clazz, Map<String, ?> params, boolean isShowDialog, Object tag) {
        send(Request.Method.PUT, url, clazz, params, isShowDialog, tag);
    }

    public void sendDELETERequest(String url, Class<?> clazz, boolean isShowDialog, Object tag) {
        send(Request.Method.DELETE, url, clazz, null, isShowDialog, tag);
    }

    private void send(int method, String url, Class<?> clazz, Map<String, ?> params, boolean isShowDialog, Object tag) {
        if (isShowDialog) {
            showDialog();
        }
        GsonRequest request = new GsonRequest(method, url, clazz, params);
        if (tag != null) {
            request.setTag(tag);
        }
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    private void showDialog() {
        // Showing fails when the context is not an activity window that is still alive; the
        // request is sent all the same.
        try {
            getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MallApp.getInstance());
        }
        return requestQueue;
    }

    /**
     * The loading dialog of the app: not closed by an outside touch; the first back press closes
     * it (the request goes on).
     */
    public static Dialog createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    loadingDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return loadingDialog;
    }

    /**
     * The headers every request of the app carries: the app's User-Agent, the device id and, once
     * signed in, the access token.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent") + " 121App/" + ContentUtil.getVersionCode());
        String deviceId = Utils.getMobileIMEI(MallApp.getInstance());
        if (deviceId != null) {
            headers.put("device_id", deviceId);
        }
        String token = SPHelper.getAccess_token();
        if (!TextUtils.isEmpty(token)) {
            headers.put("access-token", token);
        }
        return headers;
    }

    private class GsonRequest extends Request<Object> {
        private final Class<?> clazz;
        private final Map<String, String> params = new HashMap<>();

        GsonRequest(int method, String url, Class<?> clazz, Map<String, ?> params) {
            super(method, url, null);
            this.clazz = clazz;
            // A null value is left out; others are sent as their text.
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return GsonRequestHelper.getHeaders();
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                LogUtils.e(getUrl(), json);
                return Response.success((Object) GSON.fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            LogUtils.e(getUrl(), String.valueOf(error));
            close();
            if (onResponseListener != null) {
                onResponseListener.onError(error);
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            close();
            if (onResponseListener != null) {
                onResponseListener.onSuccess(response);
            }
        }
    }
}
