/*
 * Sends attribution and analytics events to the Adjust SDK, taking each event token from the app's
 * manifest meta-data. The single instance is built when the class loads, and its constructor
 * copies the tokens into the static ParamEvent fields. init must then succeed before any event
 * goes out live. Until then, some tracking methods park their event as a map in a shared static
 * queue that init replays, and the others drop their event. Every outgoing event starts from
 * adJustEventsBase, which stamps the device id; each method then adds its own callback parameters
 * and calls Adjust.trackEvent.
 */
package com.zenvono.stats;

import sdk.core.common.util.DeviceInfo;
import sdk.core.common.model.UserInfo;
import sdk.core.platform.util.EventMappings;
import sdk.core.pay.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade whose tracking methods all branch on isInitOk. The tokens in ParamEvent and the
 * pending queue are static; the init flag, the preferences handle and openId live on the one
 * instance.
 */
public class AdjustStats {
    /**
     * Preferences file named anfengws, opened in init. In this class it is only read there, for
     * the value stored under openId; nothing here writes to it.
     */
    private SharedPreferences anfengws;

    /**
     * Built during class initialisation, before the static queue declared further down is
     * assigned. The constructor must therefore not touch that queue, and ZenvoNoPaySDK.getContext()
     * must already be ready the first time this class is used.
     */
    private static final AdjustStats ourInstance = new AdjustStats();
    /**
     * False until init has passed the app-token check and called Adjust.onCreate. Nothing in this
     * class resets it, so once it is true every later tracking call goes out live instead of being
     * queued or dropped.
     */
    private boolean isInitOk;
    /**
     * Read once in init from the anfengws preferences, defaulting to an empty string.
     * onJustEventsBase uses it for replayed events and CpEvent's mapped path uses it. It stays
     * null if init returns early at the token check.
     */
    private String openId;
    private static String TAG = "AdjustStats";

    /**
     * Returns the instance built eagerly during class initialisation. No locking is needed here,
     * because the JVM runs the constructor exactly once before any caller can see the instance.
     */
    public static AdjustStats getInstance() {
        return ourInstance;
    }

    /**
     * Fills each ParamEvent token from a manifest meta-data key spelled like the field. When a key
     * is absent the field gets an empty string, not null.
     */
    private AdjustStats() {

        // If getApplicationInfo throws, or the application declares no meta-data so that bundle is
        // null, the first getString fails before any field is set. The catch below then leaves
        // every token null, and init treats a null app token like an empty one.
        try {

            PackageManager pm = ZenvoNoPaySDK.getContext().getPackageManager();
            // GET_META_DATA is needed because without that flag ApplicationInfo.metaData is not
            // populated and bundle would be null.
            ApplicationInfo info = pm.getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;

            // init refuses to start without the app token. For every other token, the string read
            // here is handed to Adjust as is, empty or not, when its event fires.
            ParamEvent.ADJUST_APPTOKEN =
                    bundle.getString("ADJUST_APPTOKEN", "");

            ParamEvent.ADJUST_LOGINTOKEN =
                    bundle.getString("ADJUST_LOGINTOKEN", "");

            ParamEvent.ADJUST_REGISTERTOKEN =
                    bundle.getString("ADJUST_REGISTERTOKEN", "");

            ParamEvent.ADJUST_PAYTOKEN =
                    bundle.getString("ADJUST_PAYTOKEN", "");

            ParamEvent.ADJUST_REMOVALOGINTOKEN =
                    bundle.getString("ADJUST_REMOVALOGINTOKEN", "");

            ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN =
                    bundle.getString("ADJUST_FACEBOOKREGISTERTOKEN", "");

            ParamEvent.ADJUST_ONEKEYREGISTERTOKEN =
                    bundle.getString("ADJUST_ONEKEYREGISTERTOKEN", "");


            ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN =
                    bundle.getString("ADJUST_ACCOUNTREGISTERTOKEN", "");

            ParamEvent.ADJUST_FIRSTPAYTOKEN =
                    bundle.getString("ADJUST_FIRSTPAYTOKEN", "");

            ParamEvent.ADJUST_STAYFIVEMINUTETOKEN =
                    bundle.getString("ADJUST_STAYFIVEMINUTETOKEN", "");

            ParamEvent.ADJUST_STAYONEMINUTETOKEN =
                    bundle.getString("ADJUST_STAYONEMINUTETOKEN", "");

            ParamEvent.ADJUST_STAYTENMINUTETOKEN =
                    bundle.getString("ADJUST_STAYTENMINUTETOKEN", "");

            ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN =
                    bundle.getString("ADJUST_STAYTHIRTYMINUTETOKEN", "");

            ParamEvent.ADJUST_GOOGLEREGISTERTOKEN =
                    bundle.getString("ADJUST_GOOGLEREGISTERTOKEN", "");
            ParamEvent.ADJUST_FB_BD =
                    bundle.getString("ADJUST_FB_BD", "");
            ParamEvent.ADJUST_GP_BD =
                    bundle.getString("ADJUST_GP_BD", "");

            // No method in this class picks the ADJUST_TT_* tokens by itself; callers can pass one
            // to stayTotalMinute or rvclick, which take the token as an argument.
            ParamEvent.ADJUST_TT_01_MIN =
                    bundle.getString("ADJUST_TT_01_MIN", "");
            ParamEvent.ADJUST_TT_02_MIN =
                    bundle.getString("ADJUST_TT_02_MIN", "");
            ParamEvent.ADJUST_TT_03_MIN =
                    bundle.getString("ADJUST_TT_03_MIN", "");
            ParamEvent.ADJUST_TT_05_MIN =
                    bundle.getString("ADJUST_TT_05_MIN", "");
            ParamEvent.ADJUST_TT_10_MIN =
                    bundle.getString("ADJUST_TT_10_MIN", "");
            ParamEvent.ADJUST_TT_15_MIN =
                    bundle.getString("ADJUST_TT_15_MIN", "");
            ParamEvent.ADJUST_TT_20_MIN =
                    bundle.getString("ADJUST_TT_20_MIN", "");
            ParamEvent.ADJUST_TT_30_MIN =
                    bundle.getString("ADJUST_TT_30_MIN", "");
            ParamEvent.ADJUST_TT_60_MIN =
                    bundle.getString("ADJUST_TT_60_MIN", "");

            ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT =
                    bundle.getString("ADJUST_ADMOBREWARDREQUESTCOUNT", "");

            ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT =
                    bundle.getString("ADJUST_FACEBOOKREWARDREQUESTCOUNT", "");

            ParamEvent.ADJUST_ADMOBREQUESTERRORCODE =
                    bundle.getString("ADJUST_ADMOBREQUESTERRORCODE", "");

            ParamEvent.ADJUST_RVCLICKTOTAL =
                    bundle.getString("ADJUST_RVCLICKTOTAL", "");

            ParamEvent.ADJUST_RVIMPRESSIONSTOTAL =
                    bundle.getString("ADJUST_RVIMPRESSIONSTOTAL", "");

            ParamEvent.ADJUST_INTERSPARETOTAL =
                    bundle.getString("ADJUST_INTERSPARETOTAL", "");

            ParamEvent.ADJUST_ADFAILURE =
                    bundle.getString("ADJUST_ADFAILURE", "");

            ParamEvent.ADJUST_INTEROPEN =
                    bundle.getString("ADJUST_INTEROPEN", "");

            ParamEvent.ADJUST_INTERTOTAL =
                    bundle.getString("ADJUST_INTERTOTAL", "");

            ParamEvent.ADJUST_FBREQUESTERRORCODE =
                    bundle.getString("ADJUST_FBREQUESTERRORCODE", "");

            ParamEvent.ADJUST_FBRVIMPRESSIONS =
                    bundle.getString("ADJUST_FBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_ADMOBRVIMPRESSIONS =
                    bundle.getString("ADJUST_ADMOBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_ISREWARDREQUESTCOUNT =
                    bundle.getString("ADJUST_ISREWARDREQUESTCOUNT", "");

            ParamEvent.ADJUST_ISMOBRVIMPRESSIONS =
                    bundle.getString("ADJUST_ISMOBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_ISREQUESTERRORCODE =
                    bundle.getString("ADJUST_ISREQUESTERRORCODE", "");

            ParamEvent.ADJUST_FBINTERERRORCODE =
                    bundle.getString("ADJUST_FBINTERERRORCODE", "");

            ParamEvent.ADJUST_ADMOBINTERERRORCODE =
                    bundle.getString("ADJUST_ADMOBINTERERRORCODE", "");

            ParamEvent.ADJUST_FBINTERREQUESTS =
                    bundle.getString("ADJUST_FBINTERREQUESTS", "");

            ParamEvent.ADJUST_ADMOBINTERREQUESTS =
                    bundle.getString("ADJUST_ADMOBINTERREQUESTS", "");

            ParamEvent.ADJUST_FBINTERIMPRESSIONS =
                    bundle.getString("ADJUST_FBINTERIMPRESSIONS", "");

            ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS =
                    bundle.getString("ADJUST_ADMOBINTERIMPRESSIONS", "");

            ParamEvent.ADJUST_ISINTERIMPRESSIONS =
                    bundle.getString("ADJUST_ISINTERIMPRESSIONS", "");

            // None of the ADJUST_RVCLICK* tokens is read by a method here; rvclick receives its
            // token from the caller instead.
            ParamEvent.ADJUST_RVCLICK1 =
                    bundle.getString("ADJUST_RVCLICK1", "");

            ParamEvent.ADJUST_RVCLICK3 =
                    bundle.getString("ADJUST_RVCLICK3", "");

            ParamEvent.ADJUST_RVCLICK5 =
                    bundle.getString("ADJUST_RVCLICK5", "");

            ParamEvent.ADJUST_RVCLICK7 =
                    bundle.getString("ADJUST_RVCLICK7", "");

            ParamEvent.ADJUST_RVCLICK10 =
                    bundle.getString("ADJUST_RVCLICK10", "");

            ParamEvent.ADJUST_RVCLICK15 =
                    bundle.getString("ADJUST_RVCLICK15", "");


            ParamEvent.ADJUST_SCDEKN51 =
                    bundle.getString("ADJUST_SCDEKN51", "");

            ParamEvent.ADJUST_SCDEKN52 =
                    bundle.getString("ADJUST_SCDEKN52", "");

            // Shared token for every CpEvent name that contains click_0_ or open_0_; the actual
            // name travels in the et parameter.
            ParamEvent.ADJUST_CP_CUSTOM =
                    bundle.getString("ADJUST_CP_CUSTOM", "");


        } catch (Exception e) {
            // Failures are only printed, so the singleton still exists with whatever tokens were
            // set. isInitOk is untouched here and stays false until init succeeds.
            e.printStackTrace();
        }


    }

    // Events recorded before Adjust is initialised; sent from init()
    private static List<Map<String, String>> list = new ArrayList<>();



    /**
     * Starts Adjust and flushes the pending queue. It needs a context that can open preferences.
     * With an empty or null app token it shows a toast and returns before setting isInitOk, so
     * later tracking calls keep queueing or dropping events.
     */
    public void init(Context context) {

        if (TextUtils.isEmpty(ParamEvent.ADJUST_APPTOKEN)) {
            ToastUtil.show(context, "Adjust init fail!!!");
            return;
        }


        // The environment is fixed to production; nothing here switches to sandbox.
        // setSendInBackground lets the SDK keep sending while the app is in the background.
        AdjustConfig config = new AdjustConfig(context, ParamEvent.ADJUST_APPTOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.INFO);
        config.setSendInBackground(true);
        Adjust.onCreate(config);

        // The flag is raised before openId is read and the queue is replayed. The replay below
        // does not depend on it, because it calls Adjust.trackEvent directly rather than through
        // the tracking methods.
        isInitOk = true;

        anfengws = context.getSharedPreferences("anfengws", Context.MODE_PRIVATE);

        // openId must be loaded before the replay loop, because onJustEventsBase attaches it to
        // each replayed event. It is an empty string when nothing was saved under openId.
        openId = anfengws.getString("openId", "");

        LogUtil.i("listEvent", list.toString());

        // Replays the queued maps in insertion order. Example: {event=T, username=u,
        // app_instance_id=a} yields an event with token T carrying d_id, openid from preferences,
        // appid, username=u and app_instance_id=a.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            if (map.size() != 0 && map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {

                    String key = entry.getKey();
                    // The outer loop only finds the event entry; the inner loop then walks the
                    // same map again for parameters. Map keys are unique, so each map is tracked
                    // once, and a map without an event key sends nothing.
                    if (key.equals("event")) {
                        AdjustEvent adjustEvent = onJustEventsBase(entry.getValue());
                        for (Map.Entry<String, String> param : map.entrySet()) {
                            String paramKey = param.getKey();
                            String paramValue = param.getValue();
                            // The event entry is skipped so that the token is not also sent as a
                            // callback parameter.
                            if (!paramKey.equals("event")) {

                                LogUtil.i(".......", "......key" + paramKey
                                        + ".........value1" + paramValue);
                                adjustEvent.addCallbackParameter(paramKey, paramValue);
                            }
                        }
                        // Tracked only after every other entry has been attached, because the
                        // parameters must be on the event before it is handed to Adjust.
                        Adjust.trackEvent(adjustEvent);
                    }

                }
            }
        }
    }

    /**
     * Base of every event built in this class: a new AdjustEvent for the given token with d_id
     * taken from DeviceInfo.deviceId. Callers add everything else and do the tracking themselves.
     */
    public AdjustEvent adJustEventsBase(String token) {

        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.addCallbackParameter(Key.D_ID, DeviceInfo.deviceId);
        return adjustEvent;

    }

    /**
     * Adds the stored openId and the app id on top of the base event. In this class init's replay
     * is its only caller, because queued maps never carry an openid of their own.
     */
    public AdjustEvent onJustEventsBase(String token) {

        LogUtil.i("...............", token);

        AdjustEvent adjustEvent = adJustEventsBase(token);
        adjustEvent.addCallbackParameter(Key.OPEN_ID, openId);
        adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

        return adjustEvent;
    }

    /**
     * Forwards activity resumes to Adjust's session tracking. It is skipped before init because
     * Adjust.onCreate has not run yet.
     */
    public void onResume(Activity activity) {

        if (isInitOk) {
            Adjust.onResume();
        }

    }

    /**
     * Pause counterpart of onResume, under the same init gate.
     */
    public void onPause(Activity activity) {

        if (isInitOk) {
            Adjust.onPause();
        }

    }


    /**
     * The live path adds openid, app_instance_id and username only when each is non-empty. The
     * queued path stores username and app_instance_id as given, even if null or empty, and does
     * not keep openid; at replay the openId saved in preferences fills that role.
     */
    public void LoginStats(String username, String openid, String appInstanceId) {

        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LOGINTOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_LOGINTOKEN);

            if (!TextUtils.isEmpty(openid))
                event.addCallbackParameter(Key.OPEN_ID, openid);

            if (!TextUtils.isEmpty(appInstanceId))
                event.addCallbackParameter(Key.APP_INSTANCE_ID, appInstanceId);

            if (!TextUtils.isEmpty(username))
                event.addCallbackParameter(Key.USERNAME_ID, username);

            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "ADJUST_LOGINTOKEN...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_LOGINTOKEN);
            map.put(Key.USERNAME_ID, username);
            map.put(Key.APP_INSTANCE_ID, appInstanceId);
            list.add(map);
        }
    }

    /**
     * Mirrors LoginStats with the register token, including the same difference between the live
     * and the queued parameter sets.
     */
    public void RegisterStats(String username, String openid, String appInstanceId) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_REGISTERTOKEN");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_REGISTERTOKEN);
            if (!TextUtils.isEmpty(openid))
                event.addCallbackParameter(Key.OPEN_ID, openid);
            if (!TextUtils.isEmpty(appInstanceId))
                event.addCallbackParameter(Key.APP_INSTANCE_ID, appInstanceId);
            if (!TextUtils.isEmpty(username))
                event.addCallbackParameter(Key.USERNAME_ID, username);

            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "ADJUST_REGISTERTOKEN...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_REGISTERTOKEN);
            map.put(Key.USERNAME_ID, username);
            map.put(Key.APP_INSTANCE_ID, appInstanceId);
            list.add(map);
        }
    }

    /**
     * Sends only after init and only for a non-empty amount. Otherwise nothing is sent, and
     * nothing is queued either.
     */
    public void payStats(OrderInfo orderInfo, UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_PAYTOKEN");

            if (!TextUtils.isEmpty(orderInfo.getPayAmount())) {
                AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_PAYTOKEN);
                event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                event.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
                // USD is fixed for both the currency parameter and the revenue, whatever the order
                // contains.
                event.addCallbackParameter(Key.CURRENCY, "USD");
                event.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());
                // Revenue is parsed from the same string that was sent as price, e.g. "4.99" gives
                // 4.99 USD. A string Double.valueOf cannot parse throws NumberFormatException out
                // of this method before trackEvent, so that event is not sent.
                event.setRevenue(Double.valueOf(orderInfo.getPayAmount()), "USD");
                Adjust.trackEvent(event);
            }
        }

    }


    /**
     * userInfo must be non-null on both paths. The queued map keeps only the user name; openid and
     * appid are added back by onJustEventsBase at replay.
     */
    public void removalogin(UserInfo userInfo) {

        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_REMOVALOGINTOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_REMOVALOGINTOKEN);

            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());


            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "ADJUST_REMOVALOGINTOKEN...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_REMOVALOGINTOKEN);
            map.put(Key.USERNAME_ID, userInfo.getUserName());
            list.add(map);
        }

    }


    /**
     * Sends only userid beside d_id, with no appid or openid. Before init the event is dropped,
     * not queued.
     */
    public void facebookRegis(String userid) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FACEBOOKREGISTERTOKEN");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN);

            event.addCallbackParameter(Key.USER_ID, userid);

            Adjust.trackEvent(event);
        }
    }


    /**
     * The openId parameter shadows the field. The live path sends the caller's value, while a
     * queued event gets the preferences value at replay, since the map stores only the user id.
     */
    public void onekeyRegis(String userid, String openId) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ONEKEYREGISTERTOKEN");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ONEKEYREGISTERTOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, openId);
            event.addCallbackParameter(Key.USERNAME_ID, userid);

            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "ADJUST_ONEKEYREGISTERTOKEN...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_ONEKEYREGISTERTOKEN);
            map.put(Key.USERNAME_ID, userid);
            list.add(map);
        }
    }


    /**
     * Carries the same parameters as payStats but sets no revenue and has no empty-amount guard.
     * userInfo and orderInfo must be non-null, and before init the event is dropped.
     */
    public void firstPay(OrderInfo orderInfo, UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FIRSTPAYTOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FIRSTPAYTOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
            event.addCallbackParameter(Key.CURRENCY, "USD");
            event.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());

            Adjust.trackEvent(event);
        }
    }

    /**
     * Needs a non-null userInfo for openid and username. Before init the event is dropped.
     */
    public void accountRegister(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ACCOUNTREGISTERTOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }

    }


    /**
     * Fixed-token form of stayTotalMinute for ADJUST_STAYFIVEMINUTETOKEN, with the same three
     * parameters and a non-null userInfo required.
     */
    public void stayFiveMinute(UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYFIVEMINUTETOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_STAYFIVEMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }

    }


    /**
     * Same as stayFiveMinute but with ADJUST_STAYONEMINUTETOKEN.
     */
    public void stayOneMinute(UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYONEMINUTETOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_STAYONEMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }
    }


    /**
     * Same as stayFiveMinute but with ADJUST_STAYTHIRTYMINUTETOKEN.
     */
    public void stayThirtyMinute(UserInfo userInfo) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYTHIRTYMINUTETOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }
    }


    /**
     * Same as stayFiveMinute but with ADJUST_STAYTENMINUTETOKEN.
     */
    public void stayTenMinute(UserInfo userInfo) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYTENMINUTETOKEN");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_STAYTENMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }
    }


    /**
     * Generic stay-time event: the caller supplies the token, and appid, openid and username match
     * the fixed-token methods above. userInfo must be non-null, and an empty token is passed on
     * unchanged.
     */
    public void stayTotalMinute(UserInfo userInfo, String token) {

        if (isInitOk) {
            LogUtil.e(TAG, "adjutEvent");

            AdjustEvent event = adJustEventsBase(token);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            Adjust.trackEvent(event);
        }
    }

    /**
     * Same shape as facebookRegis, using ADJUST_GOOGLEREGISTERTOKEN; it too is dropped before
     * init.
     */
    public void googleRegis(String userid) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_GOOGLEREGISTERTOKEN");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_GOOGLEREGISTERTOKEN);

            event.addCallbackParameter(Key.USER_ID, userid);

            Adjust.trackEvent(event);
        }
    }


    /**
     * Binding event with only userid beside d_id; dropped before init.
     */
    public void fbBind(String userid) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FB_BD");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FB_BD);
            event.addCallbackParameter(Key.USER_ID, userid);

            Adjust.trackEvent(event);
        }
    }


    /**
     * Same shape as fbBind, using ADJUST_GP_BD.
     */
    public void gpBind(String userid) {


        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_GP_BD");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_GP_BD);
            event.addCallbackParameter(Key.USER_ID, userid);

            Adjust.trackEvent(event);
        }
    }


    /**
     * Accepts a null userInfo by leaving out openid. The queued map holds only the token, so a
     * replayed event gets openid from preferences and appid through onJustEventsBase.
     */
    public void admobRequestCount(UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "admob激励广告请求数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "admob激励广告请求数...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            list.add(map);

        }
    }

    /**
     * Same behaviour as admobRequestCount, using ADJUST_FACEBOOKREWARDREQUESTCOUNT.
     */
    public void facebookRequestCount(UserInfo userInfo) {

        if (isInitOk) {
            LogUtil.e(TAG, "Facebook激励广告请求数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "Facebook激励广告请求数....false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            list.add(map);
        }
    }


    /**
     * The code string travels under admob_error on both paths, so it survives queueing and
     * reappears as a parameter at replay.
     */
    public void admobRequestErrorCode(UserInfo userInfo, String code) {
        if (isInitOk) {
            LogUtil.e(TAG, "admob拉取激励视频异常");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.ADMOB_ERROR_CODE, code);


            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "admob拉取激励视频异常....false" + code);
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            map.put(Key.ADMOB_ERROR_CODE, code);
            list.add(map);
        }
    }

    /**
     * Same pattern as admobRequestErrorCode, with the code under facebook_error.
     */
    public void fb_error(UserInfo userInfo, String code) {
        if (isInitOk) {
            LogUtil.e(TAG, "facebook拉取激励视频异常");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FBREQUESTERRORCODE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.FB_ERROR_CODE, code);


            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "facebook拉取激励视频异常...false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_FBREQUESTERRORCODE);
            map.put(Key.FB_ERROR_CODE, code);
            list.add(map);
        }
    }

    /**
     * The int code becomes text by string concatenation, e.g. 508 becomes "508", on both the live
     * and the queued path.
     */
    public void is_rv_error(UserInfo userInfo, int code) {
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频拉取异常");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ISREQUESTERRORCODE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.IRONSOURCE_ERROR, code + "");


            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "is激励视频请求数........false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_ISREQUESTERRORCODE);
            map.put(Key.IRONSOURCE_ERROR, code + "");
            list.add(map);
        }
    }

    /**
     * Uses the same admob_error key as admobRequestErrorCode; only the token tells the two apart.
     * Dropped before init.
     */
    public void adm_iner_error(UserInfo userInfo, String code) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERERRORCODE");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERERRORCODE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.ADMOB_ERROR_CODE, code);


            Adjust.trackEvent(event);
        }
    }

    /**
     * Uses the same facebook_error key as fb_error, with its own token. Dropped before init.
     */
    public void fb_iner_error(UserInfo userInfo, String code) {
        if (isInitOk) {
            LogUtil.e(TAG, "facebook拉取插页异常");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FBINTERERRORCODE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.FB_ERROR_CODE, code);


            Adjust.trackEvent(event);
        }
    }

    /**
     * Counter-style event with appid and, when userInfo is non-null, openid. Dropped before init.
     */
    public void adm_iner_rquset(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERREQUESTS");

            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERREQUESTS);

            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }


            Adjust.trackEvent(event);
        }
    }

    /**
     * Same counter shape as adm_iner_rquset, using ADJUST_FBINTERREQUESTS.
     */
    public void fb_iner_rquset(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERREQUESTS");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FBINTERREQUESTS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Impression counter with appid and optional openid; dropped before init.
     */
    public void adm_iner_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERIMPRESSIONS");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same as adm_iner_impress, using ADJUST_FBINTERIMPRESSIONS.
     */
    public void fb_iner_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERIMPRESSIONS");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FBINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Same as adm_iner_impress, using ADJUST_ISINTERIMPRESSIONS.
     */
    public void is_iner_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ISINTERIMPRESSIONS");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ISINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Rewarded impression counter with appid and optional openid; dropped before init.
     */
    public void adm_rv_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "admob激励视频展示数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADMOBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same as adm_rv_impress, using ADJUST_FBRVIMPRESSIONS.
     */
    public void fb_rv_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "facebook激励视频展示数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_FBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Unlike the impression counters, this request counter is queued before init, with only its
     * token in the map.
     */
    public void is_rv_rquset(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频请求数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ISREWARDREQUESTCOUNT);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        } else {
            LogUtil.e(TAG, "is激励视频请求数........false");
            Map<String, String> map = new HashMap<>();
            map.put("event", ParamEvent.ADJUST_ISREWARDREQUESTCOUNT);
            list.add(map);
        }
    }

    /**
     * Same as adm_rv_impress, using ADJUST_ISMOBRVIMPRESSIONS.
     */
    public void is_rv_impress(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频展示数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ISMOBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * The token comes from the caller. With a userInfo the event also gets username, which the
     * other counters leave out. Dropped before init.
     */
    public void rvclick(UserInfo userInfo, String e) {


        if (isInitOk) {
            LogUtil.e(TAG, "rvclick:" + e);
            AdjustEvent event = adJustEventsBase(e);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());

            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Total-impressions counter with appid and optional openid; dropped before init.
     */
    public void rewardShowTotal(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "激励视频总展示数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_RVIMPRESSIONSTOTAL);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Total-clicks counter with the same optional-openid rule; dropped before init.
     */
    public void rewardCickTotal(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "激励视频按钮总点击次数");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_RVCLICKTOTAL);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Counter with appid and optional openid, using ADJUST_INTERTOTAL.
     */
    public void intertotal(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERTOTAL");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_INTERTOTAL);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Counter with appid and optional openid, using ADJUST_INTERSPARETOTAL.
     */
    public void intersparetotal(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERSPARETOTAL");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_INTERSPARETOTAL);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Failure counter with appid and optional openid; dropped before init.
     */
    public void adfailure(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADFAILURE");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_ADFAILURE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }


    /**
     * Same shape as adfailure, using ADJUST_NORMALINTERFAILURE.
     */
    public void normalInterFailure(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_NORMALINTERFAILURE");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_NORMALINTERFAILURE);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Counter with appid and optional openid, using ADJUST_INTEROPEN.
     */
    public void interopen(UserInfo userInfo) {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTEROPEN");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_INTEROPEN);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }


    /**
     * Carries only d_id, with no user or app parameters. Dropped before init.
     */
    public void clickPay() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN51");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_SCDEKN51);

            Adjust.trackEvent(event);
        }
    }


    /**
     * Reads the current user from ZenvoNoPaySDK rather than taking it as a parameter, and leaves
     * out openid and username when there is none. The zone and role fields use literal key names
     * that are not in Key.
     */
    public void initLevelUp(String serverId, String serverName, String roleId, long level, String roleName) {
        if (isInitOk) {
            LogUtil.e(TAG, "rvclick:ADJUST_SCDEKN52");
            AdjustEvent event = adJustEventsBase(ParamEvent.ADJUST_SCDEKN52);
            event.addCallbackParameter(Key.APP_ID, HttpUtil.appId);

            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUserName());
            }


            event.addCallbackParameter("zoneid", serverId);
            event.addCallbackParameter("zonename", serverName);
            event.addCallbackParameter("roleid", roleId);
            // level is sent as decimal text, e.g. 42 becomes "42".
            event.addCallbackParameter("level", String.valueOf(level));
            event.addCallbackParameter("rolename", roleName);

            Adjust.trackEvent(event);
        }
    }


    /**
     * Callback parameter names shared by the live and queued paths. A queued map's keys become
     * parameter names word for word at replay, so changing a value here changes both paths.
     */
    public static class Key {
        public final static String D_ID = "d_id";
        public final static String OPEN_ID = "openid";
        public final static String APP_INSTANCE_ID = "app_instance_id";
        public final static String USERNAME_ID = "username";
        public final static String APP_ID = "appid";
        public final static String PRICE = "price";
        public final static String CURRENCY = "currency";
        public final static String ORDER_ID = "orderid";
        public final static String USER_ID = "userid";
        public final static String ADMOB_ERROR_CODE = "admob_error";

        public final static String FB_ERROR_CODE = "facebook_error";

        public final static String IRONSOURCE_ERROR = "ironsource_error";

        /**
         * Keeps Key a pure holder of constants.
         */
        private Key() {
        }
    }


    /**
     * Routes a free-form event name either to the shared custom token or to a token looked up
     * through EventMappings. Before init it queues the same choice for replay.
     */
    public void CpEvent(String e) {

        if (isInitOk) {

            // A null e, a failed package lookup or a missing meta-data bundle throws inside this
            // try and is only printed; nothing is sent.
            try {

                // Every name containing click_0_ or open_0_ shares ADJUST_CP_CUSTOM and is told
                // apart by et. For example, "open_0_shop" is sent with the custom token and
                // et=open_0_shop.
                if (e.contains("click_0_") || e.contains("open_0_")) {

                    AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_CP_CUSTOM);
                    adjustEvent.addCallbackParameter("et", e);
                    LogUtil.e(TAG, "adjustEvent:" + e);
                    Adjust.trackEvent(adjustEvent);
                } else {
                    // Otherwise the first EventMappings entry whose event name equals e decides
                    // the manifest key. The token is read from meta-data on each call rather than
                    // from ParamEvent.
                    for (EventMappings eventMappings : EventMappings.mappings) {
                        if (e.equals(eventMappings.getEventName())) {
                            PackageManager pm = ZenvoNoPaySDK.getContext().getPackageManager();
                            ApplicationInfo info = pm.getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA);
                            Bundle bundle = info.metaData;
                            String token = bundle.getString(eventMappings.getMetaKey(), "");
                            if (!TextUtils.isEmpty(token)) {
                                LogUtil.e(TAG, e);


                                AdjustEvent event = adJustEventsBase(token);


                                // openid is added only when non-empty here, whereas a replayed
                                // event always gets it through onJustEventsBase.
                                if (openId != null && !openId.equals("")) {

                                    LogUtil.i(TAG, "cp..." + e + "...openid...:" + openId);
                                    event.addCallbackParameter("openid", openId);
                                }
                                Adjust.trackEvent(event);
                            }
                            // The break runs even when the token is empty, so a later mapping with
                            // the same event name is never consulted.
                            break;
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {

            // Same exceptions as the live branch: anything thrown here is printed and nothing is
            // queued.
            try {

                // Same split as the live branch, but the chosen token goes into a map for init to
                // replay. et is stored as a map entry and becomes a callback parameter at that
                // point.
                if (e.contains("click_0_") || e.contains("open_0_")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("event", ParamEvent.ADJUST_CP_CUSTOM);
                    map.put("et", e);
                    list.add(map);
                } else {
                    for (EventMappings eventMappings : EventMappings.mappings) {
                        if (e.equals(eventMappings.getEventName())) {
                            PackageManager pm = ZenvoNoPaySDK.getContext().getPackageManager();
                            ApplicationInfo info = pm.getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA);
                            Bundle bundle = info.metaData;
                            String value = bundle.getString(eventMappings.getMetaKey(), "");
                            // An empty token queues nothing, and the break below still ends the
                            // search.
                            if (!TextUtils.isEmpty(value)) {
                                LogUtil.e(TAG, e);
                                Map<String, String> map = new HashMap<>();
                                map.put("event", value);
                                list.add(map);
                            }
                            break;
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Static holders for event tokens. The constructor assigns each field it covers from a
     * manifest key spelled like that field; a field stays null until then, or when the meta-data
     * cannot be read.
     */
    public static class ParamEvent {

        /**
         * Adjust 参数定义列表
         */

        public static String ADJUST_APPTOKEN;               //应用事件token
        public static String ADJUST_LOGINTOKEN;             //登录事件token
        public static String ADJUST_REGISTERTOKEN;          //注册事件token
        public static String ADJUST_PAYTOKEN;               //支付事件token
        public static String ADJUST_REMOVALOGINTOKEN;
        public static String ADJUST_FACEBOOKREGISTERTOKEN;  //facebook注册事件token
        public static String ADJUST_ONEKEYREGISTERTOKEN;    //一键注册事件token
        public static String ADJUST_ACCOUNTREGISTERTOKEN;    //账号注册事件token
        public static String ADJUST_FIRSTPAYTOKEN;    //首次支付token
        public static String ADJUST_STAYFIVEMINUTETOKEN;
        public static String ADJUST_STAYONEMINUTETOKEN;
        public static String ADJUST_STAYTENMINUTETOKEN;
        public static String ADJUST_STAYTHIRTYMINUTETOKEN;
        public static String ADJUST_GOOGLEREGISTERTOKEN;
        public static String ADJUST_FB_BD;
        public static String ADJUST_GP_BD;
        public static String ADJUST_TT_01_MIN;
        public static String ADJUST_TT_02_MIN;
        public static String ADJUST_TT_03_MIN;
        public static String ADJUST_TT_05_MIN;
        public static String ADJUST_TT_10_MIN;
        public static String ADJUST_TT_15_MIN;
        public static String ADJUST_TT_20_MIN;
        public static String ADJUST_TT_30_MIN;
        public static String ADJUST_TT_60_MIN;
        public static String ADJUST_ADMOBREWARDREQUESTCOUNT;
        public static String ADJUST_FACEBOOKREWARDREQUESTCOUNT;
        public static String ADJUST_ADMOBREQUESTERRORCODE;
        public static String ADJUST_RVCLICKTOTAL;
        public static String ADJUST_RVIMPRESSIONSTOTAL;
        public static String ADJUST_INTERSPARETOTAL;
        public static String ADJUST_ADFAILURE;
        public static String ADJUST_INTEROPEN;
        public static String ADJUST_INTERTOTAL;
        public static String ADJUST_FBREQUESTERRORCODE;
        public static String ADJUST_FBRVIMPRESSIONS;
        public static String ADJUST_ADMOBRVIMPRESSIONS;
        public static String ADJUST_ISREWARDREQUESTCOUNT;
        public static String ADJUST_ISMOBRVIMPRESSIONS;
        public static String ADJUST_ISREQUESTERRORCODE;
        public static String ADJUST_FBINTERERRORCODE;
        public static String ADJUST_ADMOBINTERERRORCODE;
        public static String ADJUST_FBINTERREQUESTS;
        public static String ADJUST_ADMOBINTERREQUESTS;
        public static String ADJUST_FBINTERIMPRESSIONS;
        public static String ADJUST_ADMOBINTERIMPRESSIONS;
        public static String ADJUST_ISINTERIMPRESSIONS;
        public static String ADJUST_RVCLICK1;
        public static String ADJUST_RVCLICK3;
        public static String ADJUST_RVCLICK5;
        public static String ADJUST_RVCLICK7;
        public static String ADJUST_RVCLICK10;
        public static String ADJUST_RVCLICK15;
        public static String ADJUST_NORMALINTERFAILURE;
        public static String ADJUST_SCDEKN51;
        public static String ADJUST_SCDEKN52;
        public static String ADJUST_CP_CUSTOM;


    }


}
