package com.zenvono.commonapi.net;

/**
 * Answer of an API call: beginOnNetWork on the calling thread when the request starts, then
 * succeedOnResult or failedOnError on the main thread.
 */
public interface RequestCallback<T> {

    void beginOnNetWork();

    void succeedOnResult(T result);

    void failedOnError(int errorCode, String errorMsg);
}
