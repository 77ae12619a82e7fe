/*
 * Each server call becomes a method that fills a string map of form fields and passes it to post.
 * post adds appid and d_id, runs the HTTP request on a shared thread pool and hands the outcome
 * back on the main thread. Calls made for the signed-in account get uid and token from userParams,
 * which reads the current user from ZenvoNoPaySDK and the token from AdRequestApi. A sign-in must
 * therefore have set both, or those fields go out empty.
 */
package com.zenvono.commonapi;

import sdk.core.common.api.AdRequestApi;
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

    /**
     * Created on first use by getInstance. The class has no per-call fields, so every caller
     * sharing one instance carries nothing over between calls.
     */
    private static ClientApi instance;
    /**
     * A cached pool gives each request an idle thread or a new one. Requests can therefore run at
     * the same time and their callbacks can arrive in any order.
     */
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
        // With nobody signed in, uid is still sent, as an empty string rather than left out.
        params.put("uid", userInfo != null ? userInfo.getUid() : "");
        post("/api/ad/config", params, callback);
    }

    /**
     * An ad event of a user: adSource "1" button tap, "2" shown, "3" rewarded; adType the network
     * tag ("a1", "f2", "i1", or "" for a tap).
     */
    public void reportClick(Context context, String uid, String adType, String adSource, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Values go out exactly as passed; a null one becomes an empty field when HttpUtil.post
        // encodes the form.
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
        // getHelpApi and getUserApi both return the same singleton as getInstance, so they differ
        // only in name.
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
        // The caller's code goes out under the key solved, with "1" or "0" passed through
        // unchanged.
        params.put("solved", code);
        post("/api/help/feedback", params, callback);
    }

    /**
     * Verifies the signed-in user's real name and ID number; status 1, or the reason as data.
     */
    public void realNameAuth(Context context, String name, String idCard, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        // Unlike the account calls further down, this sends only the uid and no token, with an
        // empty uid when nobody is signed in.
        params.put("uid", userInfo != null ? userInfo.getUid() : "");
        params.put("real_name", name);
        params.put("id_card", idCard);
        post("/api/user/realname", params, callback);
    }

    /**
     * Signs in this device's guest account (made at its first sign-in): the account's uid,
     * user_id, open_id, user_name, token and is_new.
     */
    public void guestLogin(Context context, RequestCallback<String> callback) {
        // Starts from an empty map, so the only fields sent are the appid and d_id that post adds,
        // and d_id is what names this device.
        post("/api/user/guest", new HashMap<String, String>(), callback);
    }

    /**
     * Signs a stored account in again with its token; answered like guestLogin.
     */
    public void tokenLogin(Context context, String uid, String token, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // uid and token come in as arguments rather than from userParams, because this runs before
        // any account has been set as the current user.
        params.put("token", token);
        post("/api/user/login", params, callback);
    }

    /**
     * Binds the signed-in account to a platform's account (platform facebook, google or line).
     */
    public void bindAccount(Context context, String platform, String platformUid, String platformToken, RequestCallback<String> callback) {
        // userParams returns a new mutable map, and the platform fields are added on top of the
        // uid and token already in it.
        Map<String, String> params = userParams();
        params.put("platform", platform);
        params.put("platform_uid", platformUid);
        params.put("platform_token", platformToken);
        post("/api/user/bind", params, callback);
    }

    /**
     * The signed-in account's bind state: {"facebook":{"is_bind":..},"google":{..},"line":{..}}.
     */
    public void getBindInfo(Context context, RequestCallback<String> callback) {
        post("/api/user/bind_info", userParams(), callback);
    }

    /**
     * The players whom the role invited.
     */
    public void getInviteList(Context context, String roleId, RequestCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("role_id", roleId);
        post("/api/invite/list", params, callback);
    }

    /**
     * Creates the SDK's order (order_id) for the game's order (cp_order_id).
     */
    public void createOrder(Context context, String orderId, String cpOrderId, String productId, String amount, String serverId,
                            String serverName, String roleId, String roleName, String roleLevel, String notifyUrl, RequestCallback<String> callback) {
        // orderId is the SDK's own order id and cpOrderId is the game's. amount and roleLevel go
        // out as the strings passed, with no formatting.
        Map<String, String> params = userParams();
        params.put("order_id", orderId);
        params.put("cp_order_id", cpOrderId);
        params.put("product_id", productId);
        params.put("amount", amount);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("notify_url", notifyUrl);
        post("/api/order/create", params, callback);
    }

    /**
     * Verifies the store's purchase of the order; data.first_pay says whether it is the account's
     * first payment.
     */
    public void verifyOrder(Context context, String orderId, String purchaseToken, RequestCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("order_id", orderId);
        params.put("purchase_token", purchaseToken);
        post("/api/order/verify", params, callback);
    }

    /**
     * A role report: type "role" (the role entered or made) or "level_up".
     */
    public void reportRole(Context context, String type, String serverId, String serverName, String roleId, String roleName,
                           int level, RequestCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("type", type);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        // level is the only int field; it is sent as its decimal text, so 25 becomes "25", since
        // every form value is a string.
        params.put("level", String.valueOf(level));
        post("/api/role/report", params, callback);
    }

    /**
     * The signed-in account's uid and token.
     */
    private static Map<String, String> userParams() {
        // A new map is made on every call, so callers can add to it freely. Without a signed-in
        // user uid is empty, and after a sign-out the token is null, which HttpUtil.post sends as
        // an empty value.
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        params.put("uid", userInfo != null ? userInfo.getUid() : "");
        params.put("token", AdRequestApi.getInstance().getToken());
        return params;
    }

    /**
     * Sends the request on a worker thread and answers on the main thread.
     */
    public static void post(final String path, final Map<String, String> params, final RequestCallback<String> callback) {
        // These two keys are written last, so they overwrite any key of the same name the caller
        // put. The caller's map is changed in place.
        params.put("appid", HttpUtil.appId);
        params.put("d_id", DeviceInfo.deviceId);
        // Runs on the calling thread before the request is queued, so it always comes before
        // either result method.
        callback.beginOnNetWork();
        // Bound to the main looper, so both outcomes reach the main thread whichever thread called
        // post.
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
                    // Only IOException is caught; it covers connect and read failures and the
                    // non-200 status that HttpUtil.post throws. The error code is always -1, and a
                    // null message arrives as the text "null" through String.valueOf.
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
