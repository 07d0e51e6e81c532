package com.branebex.mall.presenter;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.retrofit.Transformers;

import rx.functions.Func1;

/**
 * Passes a reply with ret 0 on; any other ret becomes a Transformers.ServerException carrying the
 * server's message, so that only successes reach onNext.
 */
public class MapServerResponseFunc<T extends BaseLatestBean> implements Func1<T, T> {

    @Override
    public T call(T response) {
        if (response.getRet() != 0) {
            Object data = response.getData();
            String msg = data instanceof BaseDataBean ? ((BaseDataBean) data).getMsg() : null;
            throw new Transformers.ServerException(response.getRet(), msg != null ? msg : "请求失败(" + response.getRet() + ")");
        }
        return response;
    }
}
