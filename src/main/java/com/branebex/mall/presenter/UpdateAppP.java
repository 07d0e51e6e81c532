/*
 * Downloads a file from a given URL through Retrofit, saves it as app.apk and reports progress and
 * errors to the view. Every view update, including failures, is posted through a Handler created
 * where upDateApp is called. That means upDateApp must run on a thread that has a Looper, and the
 * view is always called on that thread.
 */
package com.branebex.mall.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.branebex.mall.MallApp;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.view.UpdateAppV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppP extends BasePresenter<UpdateAppV> {



    public UpdateAppP(Context context) {
        super(context);
    }

    public void upDateApp(String url) {

        final Handler handler = new Handler();
        Call<ResponseBody> responseBodyCall = RetrofitInit.getApi().updateApp(url);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // 获取下载目录
                    File sdDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS) + "/kr121app");
                    // An existing folder is reused. If the public Downloads subfolder is missing
                    // and cannot be created, the app's external cache directory is used instead.
                    if (!sdDir.exists()) {
                        //不存在新建一个，失败则改用缓存目录
                        if (!sdDir.mkdirs()) {
                            sdDir = new File(MallApp.getInstance().getExternalCacheDir() + "/kr121app");
                        }
                    }
                    // try-with-resources closes both the file and the body stream even if reading
                    // fails. Any exception, including one from a null body, falls to the outer
                    // catch and is posted to the view.
                    try (FileOutputStream fos = new FileOutputStream(new File(sdDir, "app.apk"));
                         InputStream is = response.body().byteStream()) {
                    // The progress fraction is curLength divided by this length. For example,
                    // after reading 10240 bytes of a 102400-byte body, the view receives 10240,
                    // 0.1 and 102400.
                    final long fileLength = response.body().contentLength();
                    byte[] buffer = new byte[10 * 1024];
                    int len = 0;
                    long curLength = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        curLength += len;
                        // A final copy is needed because the posted Runnable must capture the
                        // count at this step, while curLength keeps growing with later reads.
                        final long finalCurLength = curLength;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getMvpView().onResponse(finalCurLength, (float)finalCurLength / (float)fileLength,fileLength);
                            }
                        });
                    }
                    }

                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getMvpView().onError(e.toString(), "catchException");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getMvpView().onError(t.toString(), null);
                    }
                });
            }
        });
    }
}
