/*
 * Three static calls to the platform server. The two simple ones build a form holding the app ID
 * and post it synchronously through SJHttpUtils, so they must run off the main thread and leave
 * parsing to the caller. authToken goes through KTCSNetWorkManager instead and answers only
 * through SJSDK.onAuthResult, passing code back unchanged so the caller can match the result to
 * its request. Both of its response callbacks end in that call.
 */
package com.mirorix.sj.verify;

import android.util.Log;

import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform server's sign-in, simulated pay and token verification.
 */
public class SJVerify {
    private static final String TAG = "SJVerify";

    /**
     * Signs in with the simple account (SimpleDefaultSDK). Blocks; answers the server's JSON
     * ({"state":1,"data":{...}}) as text, or null without an answer.
     */
    public static String authSimpleLogin(String username, String password) {
        Map<String, String> params = new HashMap<>();
        // getAppID() + "" turns the ID into text for the form.
        params.put("appid", SJSDK.getInstance().getAppID() + "");
        params.put("username", username);
        params.put("password", password);
        return SJHttpUtils.httpPost(SJSDK.getInstance().getSimpleLoginURL(), params);
    }

    /**
     * Asks the billing stand-in whether the order is paid. Blocks; answers its JSON
     * ({"msg_code":200,...} when paid) as text, or null without an answer.
     */
    public static String authSimplePay(String orderId, String money) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", SJSDK.getInstance().getAppID() + "");
        params.put("orderId", orderId);
        params.put("money", money);
        return SJHttpUtils.httpPost(SJSDK.getInstance().getSimplePayURL(), params);
    }

    /**
     * Verifies the token of a login result (JSON text with token, userID, sdkUserID) at the server
     * and ends in SJSDK.onAuthResult(code, UToken) on the main thread; a refused token, an
     * unreadable login result or no answer give a UToken with suc false.
     */
    public static void authToken(final int code, String loginResult) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", SJSDK.getInstance().getAppID() + "");
        params.put("pchannel", SJSDK.getInstance().getPChannel());
        try {
            // A loginResult that is not JSON still goes ahead: token, userID and sdkUserID are
            // then left out, and only extension carries it.
            JSONObject login = new JSONObject(loginResult);
            // optString answers "" for a missing key, so a field absent from the login JSON is
            // sent empty instead of being dropped.
            params.put("token", login.optString("token"));
            params.put("userID", login.optString("userID"));
            params.put("sdkUserID", login.optString("sdkUserID"));
        } catch (Exception e) {
            Log.d(TAG, "login result is no JSON: " + loginResult);
        }
        params.put("extension", loginResult);
        KTCSNetWorkManager.getnet().sendRequests("/v1_0/user/verify", params, new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel model) {
                UToken token = new UToken();
                // Only state 1 counts as accepted; any other value is logged and reported with suc
                // false.
                if (model.getState() == 1) {
                    try {
                        JSONObject data = new JSONObject(model.getData());
                        // optInt answers 0 when userID is missing or not a number, for example
                        // "abc".
                        token.setUserID(data.optInt("userID"));
                        token.setSdkUserID(data.optString("sdkUserID"));
                        token.setUsername(data.optString("username"));
                        token.setSdkUsername(data.optString("sdkUsername"));
                        token.setToken(data.optString("token"));
                        token.setExtension(data.optString("extension"));
                        // suc is set only after every field has been read, so a data value that is
                        // not JSON leaves the token unsuccessful.
                        token.setSuc(true);
                    } catch (Exception e) {
                        Log.d(TAG, "bad verify answer: " + model);
                    }
                } else {
                    Log.d(TAG, "token refused: " + model);
                }
                SJSDK.getInstance().onAuthResult(code, token);
            }

            @Override
            public void onNetResponseErr(String error) {
                Log.d(TAG, "token verification failed: " + error);
                // A network error reports a fresh UToken with nothing filled in.
                SJSDK.getInstance().onAuthResult(code, new UToken());
            }
        });
    }
}
