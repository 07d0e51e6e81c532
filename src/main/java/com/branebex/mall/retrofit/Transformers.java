package com.branebex.mall.retrofit;

import android.widget.Toast;

import com.branebex.mall.MallApp;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns what can go wrong in an API call into one ApiException with a code and a message the
 * user can read.
 */
public class Transformers {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_NETWORK = 1002;

    /**
     * A reply that arrived but carries a ret other than 0.
     */
    public static class ServerException extends RuntimeException {
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class ApiException extends Exception {
        public final int code;

        public ApiException(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
        }

        /**
         * Shows the message as a toast; call it on the main thread.
         */
        public void showError() {
            Toast.makeText(MallApp.getInstance(), getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public String toString() {
            return "ApiException{code=" + code + ", message=" + getMessage() + "}";
        }
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).code, e.getMessage());
        } else if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code(), "网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof JsonParseException) {
            return new ApiException(e, ERROR_PARSE, "解析错误");
        } else if (e instanceof IOException) {
            return new ApiException(e, ERROR_NETWORK, "网络连接失败，请检查您的网络");
        }
        return new ApiException(e, ERROR_UNKNOWN, "未知错误");
    }
}
