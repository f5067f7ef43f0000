/*
 * Base RxJava observer for server replies wrapped in BaseResp. onNext sends code 0 to the
 * subclass's onHandleSuccess with the payload and shows any other code as a long toast; stream
 * errors are only logged, so subclasses hear about neither failure.
 */
package com.telmevel.tools.handler;

import android.content.Context;

import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基础的Observer 负责对返回的错误码做相应的处理
 */

public abstract class BaseObserver<T> implements Observer<BaseResp<T>> {

    private final Integer SUCCESS = 0;

    private Context mContext;

    protected BaseObserver(Context context) {
        this.mContext = context;
    }

    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
    }

    @Override
    public void onNext(BaseResp<T> tBaseResp) {
        LogUtil.d("Response:" + tBaseResp);

        // The constant goes first so a null code takes the error branch instead of throwing.
        if (SUCCESS.equals(tBaseResp.getCode())) {
            onHandleSuccess(tBaseResp.getData());
        } else {
            onHandleError(tBaseResp.getCode(), tBaseResp.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only logs, so the caller gets no callback and the user sees no message when the request
        // itself fails.
        LogUtil.d("onError:" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    private void onHandleError(Integer code, String message) {
        ToastUtil.showLong(mContext, "Code:" + code + "message:" + message);

    }

    protected abstract void onHandleSuccess(T t);



}
