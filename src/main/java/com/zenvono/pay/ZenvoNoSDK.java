/*
 * Keeps the game's listener and the last role in static fields and runs every flow through
 * ClientApi. Each flow uses a UserResponse whose succeedOnResponse receives a status and data, and
 * ends in one listener call. sdkInit must run before anything else, because every flow reports
 * through the listener it sets. Sign-in comes either straight from Login or through LoginActivity,
 * and both end in signedIn, which sets the user and token that later account calls send. Payment
 * is a chain: create the order at the API, launch the store purchase, then verify the purchase
 * token at the API.
 */
package com.zenvono.pay;

import sdk.core.common.api.AdRequestApi;
import sdk.core.common.model.UserInfo;
import internal.sdk.core.storage.AccountStorage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.facebook.share.ShareDialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.activity.ProblemFirstActivity;
import com.zenvono.pay.activity.WebScoketIMActivity;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.stats.AdjustStats;

import ads.ironsource.AdsManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overseas SDK's facade: start, sign-in and its screens, the user center, account binding,
 * purchases, role reports, customer service, ads, review and share. What happens is reported to
 * the listener given to sdkInit.
 */
public class ZenvoNoSDK {
    private static final String TAG = "ZenvoNoSDK";
    /**
     * Only getSdkVersion returns it; no request in this class sends it.
     */
    private static final String SDK_VERSION = "1.0.0";

    /**
     * Set only by sdkInit and read by every flow, so sdkInit has to run before any of them.
     */
    static ZenvoNoSDKListener listener;

    // The role of the last setRoleData, which roleUpgrade reports again with its new level.
    private static String serverId = "";
    /**
     * These start as empty strings, so a roleUpgrade before any setRoleData sends empty server and
     * role fields.
     */
    private static String serverName = "";
    private static String roleId = "";

    /**
     * In the Application's onCreate: keeps the application, and passes each activity's resume and
     * pause on to Adjust and the ads.
     */
    public static void init(Application application) {
        // Must run first. It loads AF_APPID, which sdkInit checks later, and sets the context that
        // string lookups need.
        ZenvoNoPaySDK.setContext(application);
        // Only resume and pause are passed on; the interface requires the other callbacks, and
        // they are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AdjustStats.getInstance().onResume(activity);
                AdsManager.resumeAds(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdjustStats.getInstance().onPause(activity);
                AdsManager.pauseAds(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Starts Adjust and the ads, hands the push token to onRealNameRegister and then reports
     * onInitSuccess; without the app's id (AF_APPID) onInitFailure.
     */
    public static void sdkInit(final Activity activity, ZenvoNoSDKListener sdkListener) {
        // Each call replaces the listener, so the newest one gets every later callback, including
        // callbacks of flows started earlier.
        listener = sdkListener;
        // HttpUtil.appId is filled by init. If init never ran, or the manifest has no AF_APPID, it
        // is empty here and sdkInit reports the failure and stops.
        if (TextUtils.isEmpty(HttpUtil.appId)) {
            listener.onInitFailure("AF_APPID is missing");
            return;
        }
        AdjustStats.getInstance().init(activity);
        AdsManager.initAdsSdk(activity, activity.getApplication());
        AdsManager.fetchAdConfig();
        FirebaseMessaging.getInstance().getToken(activity, new FirebaseMessaging.OnTokenListener() {
            @Override
            public void onToken(String token) {
                // Both listener calls happen only inside this callback, so init success is
                // reported only after a push token arrives, and always after onRealNameRegister.
                listener.onRealNameRegister(token);
                listener.onInitSuccess();
            }
        });
    }

    /**
     * Signs the last account in again without a screen; with none stored, the login screen.
     */
    public static void Login(Activity activity) {
        // When an account is stored, no screen opens at all, and a refusal goes straight to
        // onLoginFailure.
        UserInfo last = AccountStorage.getInstance(activity).getLastAccount();
        if (last == null) {
            goClickLogin(activity);
        } else {
            signInAccount(activity, last);
        }
    }

    /**
     * The login screen: the stored accounts and the guest sign-in.
     */
    public static void goClickLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    static void guestSignIn(Activity activity) {
        ClientApi.getInstance().guestLogin(activity, new SignInResponse(activity));
    }

    static void signInAccount(Activity activity, UserInfo user) {
        // The token is looked up in AccountStorage by uid, not read from the UserInfo. A missing
        // token goes to the API as an empty field.
        String token = AccountStorage.getInstance(activity).getToken(user.getUid());
        ClientApi.getInstance().tokenLogin(activity, user.getUid(), token, new SignInResponse(activity));
    }

    static void loginCancel() {
        listener.onLoginCancel();
    }

    /**
     * A sign-in's answer. The login screen, when it asked, closes either way.
     */
    private static class SignInResponse extends UserResponse {
        /**
         * Kept so that the answer can close LoginActivity and so that signedIn gets the activity
         * it needs for preferences and services.
         */
        private final Activity activity;

        SignInResponse(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void beginOnNetWork() {
        }

        @Override
        public void succeedOnResponse(int status, String data) {
            // Any status other than 1 counts as a refusal, and data is passed on as the reason
            // text.
            if (status != 1) {
                loginFailed(data);
                return;
            }
            try {
                // getString throws JSONException for a missing field, so a status-1 answer without
                // uid, user_id, open_id, user_name or token ends as a login failure.
                signedIn(activity, new JSONObject(data));
            } catch (JSONException e) {
                loginFailed("json解析错误");
            }
        }

        @Override
        public void failedOnError(int errorCode, String errorMsg) {
            loginFailed(errorMsg);
        }

        private void loginFailed(String reason) {
            LogUtil.e(TAG, "sign-in refused: " + reason);
            // Only the login screen is closed. After a silent Login from the game's own activity,
            // that activity stays open.
            if (activity instanceof LoginActivity) {
                activity.finish();
            }
            listener.onLoginFailure(reason);
        }
    }

    /**
     * The signed-in account becomes the SDK's user (its token for the API and the customer
     * service), is stored as the last account, is reported to Adjust, and the customer-service
     * socket starts for it.
     */
    private static void signedIn(Activity activity, JSONObject data) throws JSONException {
        // All five fields are read before any state changes, so a missing field leaves the
        // previous user and token untouched.
        UserInfo user = new UserInfo();
        user.setUid(data.getString("uid"));
        user.setUserId(data.getString("user_id"));
        user.setOpenId(data.getString("open_id"));
        user.setUserName(data.getString("user_name"));
        String token = data.getString("token");
        // From here on, this user and token are what ClientApi.userParams sends with every account
        // call.
        ZenvoNoPaySDK.getInstance().setUserInfo(user);
        AdRequestApi.getInstance().setToken(token);
        // The same values also go into a private preferences file under the keys token, ucid and
        // openId; apply writes them in the background.
        activity.getSharedPreferences("anfengws", Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("ucid", user.getUid())
                .putString("openId", user.getOpenId())
                .apply();
        AccountStorage.getInstance(activity).saveAccount(user, token);
        // optBoolean gives false when is_new is absent, so only an explicit true counts as a
        // registration.
        if (data.optBoolean("is_new")) {
            AdjustStats.getInstance().onekeyRegis(user.getUserName(), user.getOpenId());
        }
        // Every sign-in, new account or not, is reported as a login.
        AdjustStats.getInstance().LoginStats(user.getUserName(), user.getOpenId(), "");
        // A running socket keeps the token it started with, so it starts again for this account.
        Intent socket = new Intent(activity, JWebSocketClientService.class);
        // Stopping a service that isn't running does nothing, so on the first sign-in this simply
        // starts the socket.
        activity.stopService(socket);
        activity.startService(socket);
        if (activity instanceof LoginActivity) {
            activity.finish();
        }
        // The game receives the open id, not the uid, together with the token.
        listener.onLoginSuccess(user.getOpenId(), token);
    }

    /**
     * The user's screen: switch account, real-name, log out.
     */
    public static void showUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    static void changeUser() {
        signOut();
        listener.onChangeUser();
    }

    static void logout() {
        signOut();
        listener.onLogout();
    }

    /**
     * Clears only the in-memory user and API token. Stored accounts and the preferences file stay,
     * so a later Login signs the last account in again.
     */
    private static void signOut() {
        ZenvoNoPaySDK.getInstance().setUserInfo(null);
        AdRequestApi.getInstance().setToken(null);
    }

    /**
     * The bind screen: Facebook, Google and Line.
     */
    public static void showBindAccount(Activity activity) {
        activity.startActivity(new Intent(activity, BindAccountActivity.class));
    }

    /**
     * Binds the signed-in account to the platform's account; a refusal is shown as a toast.
     */
    static void bind(final BindAccountActivity activity, final String platform, String platformUid, String platformToken) {
        // The anonymous response keeps the bind activity, so a refusal can show a toast on it and
        // a success can close it.
        ClientApi.getInstance().bindAccount(activity, platform, platformUid, platformToken, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResponse(int status, String data) {
                if (status != 1) {
                    activity.showShortToast(data);
                    return;
                }
                // Only facebook and google send an Adjust bind event. A line bind sends nothing
                // there but still closes the screen and calls the listener.
                UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
                if ("facebook".equals(platform)) {
                    AdjustStats.getInstance().fbBind(user.getUserId());
                } else if ("google".equals(platform)) {
                    AdjustStats.getInstance().gpBind(user.getUserId());
                }
                activity.finish();
                listener.onBindAccountSuccess(data);
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                // A network failure shows the message and leaves the bind screen open.
                activity.showShortToast(errorMsg);
            }
        });
    }

    /**
     * The signed-in account's bind state as BindInviteBean's JSON text.
     */
    public static void showBindInviteRequest(Context context, final RequestCallback<String> callback) {
        ClientApi.getInstance().getBindInfo(context, new UserResponse(context) {
            @Override
            public void beginOnNetWork() {
                callback.beginOnNetWork();
            }

            @Override
            public void succeedOnResponse(int status, String data) {
                // Status 1 delivers data. Any other status becomes an error whose code is the
                // status itself, so a status of 0 arrives as failedOnError(0, data).
                if (status == 1) {
                    callback.succeedOnResult(data);
                } else {
                    callback.failedOnError(status, data);
                }
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                callback.failedOnError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The players whom the role invited.
     */
    public static void showShareInviteRequest(Activity activity, String roleId, final RequestCallback<List<ShareInviteBean>> callback) {
        ClientApi.getInstance().getInviteList(activity, roleId, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                callback.beginOnNetWork();
            }

            @Override
            public void succeedOnResponse(int status, String data) {
                if (status != 1) {
                    callback.failedOnError(status, data);
                    return;
                }
                try {
                    // fastjson maps each array element to a ShareInviteBean. Any parse exception
                    // becomes error code 0, the same code a status-0 refusal would bring.
                    callback.succeedOnResult(JSON.parseArray(data, ShareInviteBean.class));
                } catch (Exception e) {
                    callback.failedOnError(0, "json解析错误");
                }
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                callback.failedOnError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Creates the SDK's order (OrderInfo's generated id) at the API and buys it in the store. The
     * user backing out ends in onPayCancel, an unpaid or refused purchase in onPayFailure, a paid
     * one is verified at the API, reported to Adjust and ends in onPaySuccess.
     */
    public static void pay(final Activity activity, final OrderInfo orderInfo, String serverId, String serverName, String roleId,
                           String roleName, String roleLevel, String notifyUrl) {
        // The pay click is reported before the order exists, so attempts that fail later are
        // counted too.
        AdjustStats.getInstance().clickPay();
        // Two ids travel together: getGenerateOrderId is the SDK's order, sent as order_id, and
        // getOrderId is the game's, sent as cp_order_id. Failure callbacks report the game's id,
        // and success reports both.
        ClientApi.getInstance().createOrder(activity, orderInfo.getGenerateOrderId(), orderInfo.getOrderId(), orderInfo.getProductId(),
                orderInfo.getPayAmount(), serverId, serverName, roleId, roleName, roleLevel, notifyUrl, new UserResponse(activity) {
                    @Override
                    public void beginOnNetWork() {
                    }

                    @Override
                    public void succeedOnResponse(int status, String data) {
                        if (status != 1) {
                            listener.onPayFailure(orderInfo.getOrderId(), data);
                            return;
                        }
                        // The store purchase starts only after the API has accepted the order, and
                        // it carries the SDK's order id.
                        BillingClient.newClient(activity).launchBillingFlow(activity, orderInfo.getProductId(), orderInfo.getPayAmount(),
                                orderInfo.getGenerateOrderId(), new BillingClient.PurchasesUpdatedListener() {
                                    @Override
                                    public void onPurchasesUpdated(int code, String purchaseToken, String message) {
                                        // OK goes on to verification, USER_CANCELED ends in
                                        // onPayCancel, and every other code is a failure with the
                                        // store's message.
                                        if (code == BillingClient.OK) {
                                            verifyPurchase(activity, orderInfo, purchaseToken);
                                        } else if (code == BillingClient.USER_CANCELED) {
                                            listener.onPayCancel();
                                        } else {
                                            listener.onPayFailure(orderInfo.getOrderId(), message);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void failedOnError(int errorCode, String errorMsg) {
                        listener.onPayFailure(orderInfo.getOrderId(), errorMsg);
                    }
                });
    }

    private static void verifyPurchase(Activity activity, final OrderInfo orderInfo, String purchaseToken) {
        // Verified against the SDK's order id, the same id that was created at the API and given
        // to the store.
        ClientApi.getInstance().verifyOrder(activity, orderInfo.getGenerateOrderId(), purchaseToken, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResponse(int status, String data) {
                if (status != 1) {
                    listener.onPayFailure(orderInfo.getOrderId(), data);
                    return;
                }
                // payStats runs for every verified purchase. firstPay is added only when data
                // holds first_pay set to true.
                UserInfo user = ZenvoNoPaySDK.getInstance().getUserInfo();
                AdjustStats.getInstance().payStats(orderInfo, user);
                try {
                    if (new JSONObject(data).optBoolean("first_pay")) {
                        AdjustStats.getInstance().firstPay(orderInfo, user);
                    }
                } catch (JSONException e) {
                    // If data is not a JSON object, the first-pay event is skipped, but
                    // onPaySuccess still fires because the status was already 1.
                    e.printStackTrace();
                }
                listener.onPaySuccess(orderInfo.getOrderId(), orderInfo.getGenerateOrderId());
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                listener.onPayFailure(orderInfo.getOrderId(), errorMsg);
            }
        });
    }

    /**
     * The store's details of those products as a JSON array, or the failure.
     */
    public static void GamePayBilling(Activity activity, String type, List<String> productIds, final RequestCallback<String> callback) {
        // Goes to the store directly, with no API call. type and productIds pass through
        // unchanged, and the details come back as one JSON text.
        BillingClient.newClient(activity).queryProductDetails(type, productIds, new BillingClient.ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(int code, String details) {
                if (code == BillingClient.OK) {
                    callback.succeedOnResult(details);
                } else {
                    // The store's code becomes the error code, paired with a fixed message.
                    callback.failedOnError(code, "no product details");
                }
            }
        });
    }

    /**
     * The role entered or made, with its level, to the API and Adjust; roleUpgrade reports this
     * role again.
     */
    public static void setRoleData(Activity activity, String roleId, String roleName, int level, String serverId, String serverName) {
        // The three statics are saved before the report is sent, so a later roleUpgrade reuses
        // this role even if this report fails.
        ZenvoNoSDK.roleId = roleId;
        ZenvoNoSDK.serverId = serverId;
        ZenvoNoSDK.serverName = serverName;
        // LogResponse only logs the answer, so the game is never told about a failed role report.
        ClientApi.getInstance().reportRole(activity, "role", serverId, serverName, roleId, roleName, level, new LogResponse(activity, "role"));
        AdjustStats.getInstance().initLevelUp(serverId, serverName, roleId, level, roleName);
    }

    /**
     * The role's new level, to the API and Adjust.
     */
    public static void roleUpgrade(Activity activity, int level, String roleName) {
        // Sends the ids saved by the last setRoleData, together with the new level and the name
        // passed here.
        ClientApi.getInstance().reportRole(activity, "level_up", serverId, serverName, roleId, roleName, level, new LogResponse(activity, "level_up"));
        AdjustStats.getInstance().initLevelUp(serverId, serverName, roleId, level, roleName);
    }

    /**
     * A report whose answer is only logged.
     */
    private static class LogResponse extends UserResponse {
        /**
         * what is the report type ("role" or "level_up") and starts every log line, so the two
         * reports can be told apart.
         */
        private final String what;

        LogResponse(Context context, String what) {
            super(context);
            this.what = what;
        }

        @Override
        public void beginOnNetWork() {
        }

        @Override
        public void succeedOnResponse(int status, String data) {
            LogUtil.i(TAG, what + " reported: " + status + " " + data);
        }

        @Override
        public void failedOnError(int errorCode, String errorMsg) {
            LogUtil.e(TAG, what + " not reported: " + errorMsg);
        }
    }

    /**
     * A game event to Adjust (AdjustStats.CpEvent); this SDK sends it nowhere else, so params and
     * toFirebase are not used.
     */
    public static void CPEvent(String eventName, Map<String, Object> params, boolean toFirebase) {
        AdjustStats.getInstance().CpEvent(eventName);
    }

    /**
     * The FAQ screens.
     */
    public static void showCustomerCenter(Activity activity) {
        activity.startActivity(new Intent(activity, ProblemFirstActivity.class));
    }

    /**
     * The service chat.
     */
    public static void showCustomerService(Activity activity) {
        activity.startActivity(new Intent(activity, WebScoketIMActivity.class));
    }

    public static void showRewardedVideo(Activity activity, NRewardedVideoAdListener adListener) {
        AdsManager.showRewardedVideo(activity, adListener);
    }

    /**
     * The store's in-app review.
     */
    public static void showGPInAppEvaluation(Activity activity) {
        // Completion is only logged; the game is not told whether a review was shown.
        ReviewManager.create(activity).launchReviewFlow(activity, new ReviewManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                LogUtil.i(TAG, "review flow done");
            }
        });
    }

    /**
     * Facebook's share of the link; context is the game's activity.
     */
    public static void showFacebookShare(Context context, Uri uri, String tag) {
        LogUtil.i(TAG, "share " + tag + ": " + uri);
        // context is cast to Activity, so passing an application context throws
        // ClassCastException.
        new ShareDialog((Activity) context).show(uri);
    }
}
