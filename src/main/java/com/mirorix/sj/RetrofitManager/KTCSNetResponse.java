/*
 * Exactly one of the two methods is called for each request.
 */
package com.mirorix.sj.RetrofitManager;

/**
 * Answer of KTCSNetWorkManager.sendRequests, delivered on the main thread.
 */
public interface KTCSNetResponse {

    void onNetResponse(KTBaseResponseModel ktBaseResponseModel);

    void onNetResponseErr(String error);
}
