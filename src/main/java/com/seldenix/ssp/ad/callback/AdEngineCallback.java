/*
 * AdEngineRequest posts one of these per execute call, on the main thread.
 */
package com.seldenix.ssp.ad.callback;

/**
 * 广告请求结果，在主线程回调
 */
public interface AdEngineCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
