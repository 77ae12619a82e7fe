/*
 * Turns a raw text reply into a status and a data string before a subclass sees it. Subclasses
 * supply succeedOnResponse and the remaining RequestCallback methods, and a parse failure reaches
 * their failedOnError.
 */
package com.zenvono.pay.net;

import android.content.Context;

import com.zenvono.commonapi.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the API's {"status": n, "data": ...} answers: succeedOnResponse gets the status
 * and data as text (an object's JSON, or the message). A body that is not such JSON is an error.
 */
public abstract class UserResponse implements RequestCallback<String> {

    protected Context context;

    public UserResponse(Context context) {
        this.context = context;
    }

    public abstract void succeedOnResponse(int status, String data);

    @Override
    public void succeedOnResult(String response) {
        int status;
        String data;
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when status is missing or not numeric, so such a body is treated as a
            // parse error and reported with code 0.
            status = json.getInt("status");
            // optString gives "" when data is absent.
            data = json.optString("data");
        } catch (JSONException e) {
            failedOnError(0, "json解析错误");
            return;
        }
        succeedOnResponse(status, data);
    }
}
