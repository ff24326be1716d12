/*
 * Adapts a ResponseBody stream to string callbacks. Each body is read fully as text and passed to
 * _onNext, and every failure goes to _onError with a null error model.
 */
package cn.dalvotix.libbase.network;

import io.reactivex.subscribers.ResourceSubscriber;

import okhttp3.ResponseBody;

/**
 * HttpSubscriber
 */

public abstract class HttpSubscriber<T> extends ResourceSubscriber<ResponseBody> {

    @Override
    public void onNext(ResponseBody response) {
        // Exceptions thrown inside _onNext are caught here as well and reported through _onError.
        try {
            String httpResult = response.string();
            _onNext(httpResult);
        } catch (Exception e) {
            _onError(e, null);
        }
    }

    @Override
    public void onError(Throwable e) {
        _onError(e, null);
    }

    @Override
    public void onComplete() {
        _onComplete();
    }

    public abstract void _onNext(String response);

    public abstract void _onError(Throwable e, BaseDataModel errorModel);

    public abstract void _onComplete();
}
