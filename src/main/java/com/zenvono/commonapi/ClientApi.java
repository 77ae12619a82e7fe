package com.zenvono.commonapi;

import sdk.core.common.model.UserInfo;
import sdk.core.common.util.DeviceInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The overseas SDK's API: one method per call. Each call is a form POST to HttpUtil.BASE_URL that
 * always carries appid and d_id; the callback gets the raw response body.
 */
public class ClientApi {

    private static ClientApi instance;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ClientApi getInstance() {
        if (instance == null) {
            instance = new ClientApi();
        }
        return instance;
    }

    /**
     * The ad config (platform, switches, play rules, product list).
     */
    public void requestAdConfig(Context context, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        params.put("uid", userInfo != null ? userInfo.getUid() : "");
        post("/api/ad/config", params, callback);
    }

    /**
     * An ad event of a user: adSource "1" button tap, "2" shown, "3" rewarded; adType the network
     * tag ("a1", "f2", "i1", or "" for a tap).
     */
    public void reportClick(Context context, String uid, String adType, String adSource, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ad_type", adType);
        params.put("ad_source", adSource);
        post("/api/ad/click", params, callback);
    }

    /**
     * A stats report (StatisticaUtil): the event name and its value.
     */
    public void reportStats(Context context, String uid, String event, String value, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("event", event);
        params.put("value", value);
        post("/api/stats/report", params, callback);
    }

    /**
     * The help API (the FAQ tree, its answers, the solved feedback).
     */
    public static ClientApi getHelpApi() {
        return getInstance();
    }

    /**
     * The user API (real-name verification).
     */
    public static ClientApi getUserApi() {
        return getInstance();
    }

    /**
     * The first level of the help tree.
     */
    public void getProblemList(Context context, String userId, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        post("/api/help/problems", params, callback);
    }

    /**
     * The children of the problem whose id is position.
     */
    public void getQuestionDetails(Context context, String userId, String position, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("id", position);
        post("/api/help/details", params, callback);
    }

    /**
     * The answer (title and contents) of the leaf problem whose id is position.
     */
    public void getQuestionAnswer(Context context, String userId, String position, String type, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("id", position);
        params.put("type", type);
        post("/api/help/answer", params, callback);
    }

    /**
     * Whether the answer of the problem whose id is position solved it: code "1" yes, "0" no.
     */
    public void submitSolveFeedback(Context context, String userId, String position, String code, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("id", position);
        params.put("solved", code);
        post("/api/help/feedback", params, callback);
    }

    /**
     * Verifies the signed-in user's real name and ID number; status 1, or the reason as data.
     */
    public void realNameAuth(Context context, String name, String idCard, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        params.put("uid", userInfo != null ? userInfo.getUid() : "");
        params.put("real_name", name);
        params.put("id_card", idCard);
        post("/api/user/realname", params, callback);
    }

    /**
     * Sends the request on a worker thread and answers on the main thread.
     */
    public static void post(final String path, final Map<String, String> params, final RequestCallback<String> callback) {
        params.put("appid", HttpUtil.appId);
        params.put("d_id", DeviceInfo.deviceId);
        callback.beginOnNetWork();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = HttpUtil.post(path, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.succeedOnResult(body);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failedOnError(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
