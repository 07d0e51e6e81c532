/*
 * Base view contract: each other interface here extends it, so every implementer must handle
 * onError with a response code and description.
 */
package com.branebex.mall.view;

public interface MvpView {
    void onError(String respCode, String desc);
}
