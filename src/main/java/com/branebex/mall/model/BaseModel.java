/*
 * Shared request layer for the app's models: each method sends one HTTP call through OkHttpUtils
 * with a User-Agent carrying the app version and, except for DELETE, a device_id header. It then
 * hands the response text or the failure to a MessageResponeListener. An optional loading dialog,
 * created once per model instance and kept in one field, is shown before the call and dismissed in
 * the callback. Subclasses only build a parameter map and choose a verb and URL. Error callbacks
 * also dismiss the dialog and show a network-failure toast.
 */
package com.branebex.mall.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.bean.BaseResponse;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class BaseModel {
    /**
     * Created lazily by initDialog and reused for every request of this instance; overlapping
     * requests share it, so whichever finishes first dismisses it for all.
     */
    private Dialog dialog;
    public Context mContext;
    public Gson gson = new Gson();

    public BaseModel(Context context) {
        this.mContext = context;
    }

    /**
     * Shorthand that sends the GET without the loading dialog.
     */
    protected void getExecute(String url, Map<String, String> params, MessageResponeListener listener) {
        getExecute(url, params, listener, false);
    }

    /**
     * Appends the app version to the system HTTP agent: an agent of X and a version code of 5 give
     * X 121App/5.
     */
    private String getUserAgent() {
        String agent = System.getProperty("http.agent");
        String versionCode = " 121App/" + ContentUtil.getVersionCode();
        return agent + versionCode;
    }

    /**
     * Builds a wrap-content dialog from loading_view in the loading_dialog style.
     */
    private Dialog createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Because the dialog is not cancelable, the back key would do nothing by default; the key
        // listener below closes it instead.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the first back press closes the dialog and consumes the key; held-key
                // repeats and all other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    cancelDialog();
                    return true;
                }

                return false;
            }
        });
        ProgressBar spaceshipImage = (ProgressBar) v.findViewById(R.id.progress_bg);
        return loadingDialog;

    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void cancelDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * With isShow false nothing is created or shown, which is why the callbacks check isShow
     * before touching the dialog.
     */
    private void initDialog(boolean isShow) {
        if (isShow) {
            if (dialog == null)
                dialog = createLoadingDialog(mContext);
            showDialog();
        }
    }

    private void showDialog() {
        // Any exception from show is only printed, so a dialog that cannot be shown does not stop
        // the request from being sent.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isShow is final so the callbacks can read it to decide whether the dialog exists and must be
     * dismissed.
     */
    protected void getExecute(String url, Map<String, String> params, MessageResponeListener listener, final boolean isShow) {
        initDialog(isShow);

        // For GET the params map becomes the query string of url.
        OkHttpUtils
                .get()
                .params(params)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // handleError already dismisses the dialog and shows the network-failure
                        // toast before the listener hears of the error.
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (isShow)
                            dialog.dismiss();
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isShow)
                            dialog.dismiss();
                        LogUtils.e(url, response);
                        // An exception thrown by the listener is routed to this callback's onError
                        // with a null Call, so the listener then receives onError(null, ex) and
                        // the user sees the failure toast.
                        try {
                            if (listener != null)
                                listener.onMessageRespone(response, url, null);
                        } catch (Exception ex) {
                            onError(null, ex, id);
                        }
                    }
                });
    }

    /**
     * Shorthand that posts without the loading dialog.
     */
    protected void postExecute(String url, Map<String, String> params, MessageResponeListener listener) {
        postExecute(url, params, listener, false);
    }

    /**
     * Fire-and-forget POST: no dialog and no listener, and both outcomes are only logged.
     */
    protected void incident(String url, Map<String, String> params) {

        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("onError:", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                    }
                });
    }

    protected void postExecute(String url, Map<String, String> params, MessageResponeListener listener, final boolean isShow) {
        initDialog(isShow);

        // Same flow as getExecute, but params are sent as a POST form instead of in the URL.
        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (isShow)
                            dialog.dismiss();
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isShow)
                            dialog.dismiss();
                        LogUtils.e(url, response);
                        try {
                            if (listener != null)
                                listener.onMessageRespone(response, url, null);
                        } catch (Exception ex) {
                            onError(null, ex, id);
                        }
                    }
                });
    }

    //添加请求参数
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        // A null map leaves the builder empty, so the request goes out with an empty form body.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }

    //put请求
    protected void putExecute(final String url, Map<String, String> params, MessageResponeListener listener, final boolean isShow) {

        initDialog(isShow);
        // The PUT request takes a ready body, so params are first copied into a URL-encoded form.
        FormBody.Builder builder = new FormBody.Builder();
        addParams(builder, params);
        OkHttpUtils
                .put()
                .requestBody(builder.build())
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (isShow)
                            dialog.dismiss();
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isShow)
                            dialog.dismiss();
                        LogUtils.e(url, response);
                        try {
                            if (listener != null)
                                listener.onMessageRespone(response, url, null);
                        } catch (Exception ex) {
                            onError(null, ex, id);
                        }
                    }
                });

    }

    //上传多图
    public void uploadImgs(final String url, Map<String, String> params, Map<String, File> list, String key, final MessageResponeListener listener) {
        // Uploads always show the dialog, whatever the caller wants.
        initDialog(true);
        OkHttpUtils
                .post()
                .params(params)
                .files(key, list)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Upload errors skip handleError and show an upload-specific toast
                        // instead; the listener must be non-null here, since it is called
                        // unchecked.
                        cancelDialog();
                        LogUtils.e("uploadimg", e.getMessage());
                        ToastUtils.showText(mContext, "图片上传失败，请检查您的网络");
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                        cancelDialog();
                        listener.onMessageRespone(response, url, null);
                    }
                });
    }

    //上传单图
    public void uploadImg(final String url, Map<String, String> params, File file, String key, final MessageResponeListener listener) {
        initDialog(true);
        // file must be non-null; its own name is sent as the upload file name under the form field
        // key.
        OkHttpUtils
                .post()
                .params(params)
                .addFile(key, file.getName(), file)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", Utils.getMobileIMEI(MallApp.getInstance()) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelDialog();
                        LogUtils.e("uploadimg", e.getMessage());
                        ToastUtils.showText(mContext, "图片上传失败，请检查您的网络");
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                        cancelDialog();
                        listener.onMessageRespone(response, url, null);
                    }
                });
    }

    /**
     * Used by deleteExecute to carry parameters in the URL.
     */
    protected String appendParams(String uri, Map<String, String> map) {

        // Returns uri untouched when there is nothing to add, so a null or empty map costs no
        // parsing.
        if (uri == null || map == null || map.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (String key : map.keySet()) {
            builder.appendQueryParameter(key, map.get(key));
        }
        return builder.build().toString();
    }

    /**
     * DELETE sends no device_id header, unlike the other requests here.
     */
    protected void deleteExecute(final String url, Map<String, String> params, MessageResponeListener listener, final boolean isShow) {

        initDialog(isShow);

        String requestUrl = url;
        // Parameters travel in the query string; the body sent below is a fixed string and carries
        // none of them.
        if (params != null) {
            requestUrl = appendParams(url, params);
        }
        // The callback needs an effectively final copy, because requestUrl may be reassigned
        // above.
        final String finalRequestUrl = requestUrl;
        OkHttpUtils
                .delete()
                .requestBody("S")
                .addHeader("User-Agent", getUserAgent())
                .url(requestUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (isShow)
                            dialog.dismiss();
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isShow)
                            dialog.dismiss();
                        // The listener gets the full URL including the query string, not the bare
                        // url argument.
                        LogUtils.e(finalRequestUrl, response);
                        try {
                            if (listener != null)
                                listener.onMessageRespone(response, finalRequestUrl, null);
                        } catch (Exception ex) {
                            onError(null, ex, id);
                        }
                    }
                });
    }


    /**
     * Dismisses the shared dialog; response must be non-null, since its ret field is read.
     */
    public void handleRet(BaseResponse response) {
        cancelDialog();
        int ret = response.ret;
    }

    /**
     * Called first in the error callbacks of getExecute, postExecute, putExecute and
     * deleteExecute, so those failures always show the network-failure toast, even when a listener
     * also handles them.
     */
    public void handleError() {
        cancelDialog();
        ToastUtils.showText(mContext, mContext.getString(R.string.str_network_fail));
    }
}
