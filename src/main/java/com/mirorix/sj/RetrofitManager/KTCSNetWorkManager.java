/*
 * Runs each request on its own new thread. The thread posts the form and decodes the JSON answer
 * into a KTBaseResponseModel. It then hands either the model or an error text to the callback
 * through a Handler on the main looper. The single instance from getnet holds that Handler, so
 * every answer is queued on the main thread in the order it is posted.
 */
package com.mirorix.sj.RetrofitManager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Posts a form to the platform server (SJSDK's server URL plus a path) off the main thread and
 * answers on the main thread.
 */
public class KTCSNetWorkManager {
    private static final String TAG = "KTCSNetWorkManager";
    private static KTCSNetWorkManager instance;
    /**
     * Bound to the main looper when it is built, so it posts to the main thread no matter which
     * thread first calls getnet.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private KTCSNetWorkManager() {
    }

    public static synchronized KTCSNetWorkManager getnet() {
        if (instance == null) {
            instance = new KTCSNetWorkManager();
        }
        return instance;
    }

    public void sendRequests(final String path, final Map<String, String> params, final KTCSNetResponse callback) {
        final String url = SJSDK.getInstance().getSJServerURL() + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = SJHttpUtils.httpPost(url, params);
                Log.d(TAG, url + " -> " + response);
                // A null answer means the post gave nothing back, so the callback gets an error
                // instead of a model.
                if (response == null) {
                    answerErr(callback, "no answer from " + url);
                    return;
                }
                final KTBaseResponseModel model = new KTBaseResponseModel();
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 for a missing or non-numeric state, so such an answer still
                    // reaches onNetResponse, with state 0, instead of failing.
                    model.setState(json.optInt("state"));
                    Object data = json.opt("data");
                    // opt returns null for a missing key and JSONObject.NULL for JSON null, and
                    // both become "". An object or array becomes its JSON text. For example,
                    // {"state":1,"data":{"a":2}} gives data {"a":2}.
                    model.setData(data == null || data == JSONObject.NULL ? "" : data.toString());
                } catch (Exception e) {
                    answerErr(callback, "bad answer from " + url + ": " + e);
                    return;
                }
                // The model is complete before it is posted, so the callback sees a finished
                // object on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetResponse(model);
                    }
                });
            }
        }).start();
    }

    private void answerErr(final KTCSNetResponse callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetResponseErr(error);
            }
        });
    }
}
