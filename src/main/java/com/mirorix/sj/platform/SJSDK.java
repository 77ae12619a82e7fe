/*
 * Acts as a single process-wide hub between a game, its Application and Activity, and the SDK's
 * plugins, and holds the shared state they read. onAppAttachBaseContext must run first: it loads
 * the plugin params and meta-data, then builds the Application listeners that the other
 * Application-level methods forward to. init then stores the game's credentials, waits for two
 * permission groups, and in initAfterPermission collects device info, starts asynchronous IP and
 * channel lookups, starts the user, pay and share plugins, and checks for updates. Plugin results
 * come back through the on*Result methods, which notify every registered game listener and update
 * the login and token fields. Activity lifecycle calls are relayed to registered activity
 * callbacks.
 */
package com.mirorix.sj.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJBaseInfo;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.callinterface.IApplicationListener;
import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.callinterface.IScreenshotListener;
import com.mirorix.sj.download.ApkUpdateUtils;
import com.mirorix.sj.download.SpUtils;
import com.mirorix.sj.download.UpdateCallback;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.plugin.PluginFactory;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.CheckPermissionUtil;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.verify.SJVerify;
import com.mirorix.sj.verify.UToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK入口类,完成sdk的初始化
 *
 */
public class SJSDK {

    /**
     * Meta-data key read by intCPS_channel; a non-empty value stored under it takes priority over
     * every other channel in getLogicChannel.
     */
    private static final String LOGIC_CHANNEL_CPS = "sj_cps_channel"; //cps
    /**
     * Meta-data key holding a comma-separated list of IApplicationListener class names; each
     * non-empty entry is built in onAppAttachBaseContext and added before the game entry.
     */
    private static final String APP_PROXY_NAME = "SJ_APPLICATION_PROXY_NAME"; //配置文件中manifest添加自己的Application
    /**
     * Meta-data key for one extra IApplicationListener class, added after all proxy entries, so it
     * receives each Application lifecycle call last.
     */
    private static final String APP_GAME_NAME = "SJ_Game_Application";
    /**
     * Prefix joined to meta-data class names that start with a dot, so ".Foo" resolves to
     * "com.sj.sdk.Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.sj.sdk";
    /**
     * Created by the first getInstance call and kept for the life of the process; all state below
     * lives on this one object.
     */
    private static SJSDK instance;
    /**
     * Params loaded from the plugin configuration in onAppAttachBaseContext; while it is null,
     * every getter below falls back to values passed to init or to built-in defaults.
     */
    private SJSDKParams developInfo;

    /**
     * private constructor functions
     */
    private SJSDK() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static SJSDK getInstance() {
        if (instance == null)
            instance = new SJSDK();
        return instance;
    }

    private String TAG = SJSDK.class.getSimpleName();
    //扩展参数
    private String sj_extension = "";
    //SDK用户ID
    private String sdkUserID = null;
    //SJ用户ID
    private String sjUserID = null;
    //记录Token的一些数据
    private UToken tokenData = null;
    //游戏服务器接口验证所需要的Token
    private String sdkToken = null;
    //渠道号
    private String channel_flag = null;
    //CPS渠道号
    private String cps_channel = null;
    //游戏上报截获的真实ip
    private String netIP = "";
    private String pchannel = null;
    //子渠道
    private String sj_channel = null;
    /**
     * Activity passed to init; initializeBaseInfo uses it for the package manager, and
     * runOnMainThread uses it as a fallback.
     */
    private Activity context;
    //记录游戏传递进来的appid、appkey和私钥
    private int mGamePassedAppid = 0;
    private String mGamePassedAppkey = null;
    private String mGamePassedPrivateKey = null;
    //meta-data params
    private Bundle metaData;
    private Application application;
    /**
     * Game listeners that receive every result forwarded by the on*Result methods; setSDKListener
     * keeps the entries unique and non-null.
     */
    private List<ISJSDKListener> listeners = new ArrayList<>();
    /**
     * Callbacks registered by plugins through setActivityCallback; each Activity lifecycle
     * forwarder below walks this list in registration order.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);
    /**
     * Filled only by onAppAttachBaseContext, which clears it first, so a repeated attach does not
     * add listeners twice.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);
    //基本参数
    private SJBaseInfo sjBaseInfo = null;


    /**
     * Bound to the main looper when the instance is built, so runOnMainThread works from any
     * thread, including the AsyncTask worker and network callbacks.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    //is use testenv
    private boolean isTestUrl = false;

    private int channel = 0;

    /**
     * Forwards onProxyCreate to the listeners gathered in onAppAttachBaseContext. The application
     * field is assigned only there, so if that call has not run, the log line throws, the catch
     * swallows the exception, and no listener is notified.
     */
    public void onAppCreate(Application app) {
        try {
            Log.d("SJSDK", "application create.");
            Log.e("SJSDK", "the application is " + this.application.toString());
            for (IApplicationListener application : applicationListeners) {
                application.onProxyCreate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
        Log.d("SJSDK", "the application is " + this.application.toString());
        // MultiDex is installed before any plugin or listener class is loaded, so classes in
        // secondary dex files can be found by Class.forName further down.
        MultiDex.install(app);
        applicationListeners.clear();
        // Plugin info is loaded first because developInfo and metaData both come from it, and
        // later getters (app id, keys, channels, URLs) read them. metaData is used below without a
        // null check.
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        metaData = PluginFactory.getInstance().getMetaData(base);
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String str = metaData.getString(APP_PROXY_NAME);
            // Example: the value "a.B,,.C" yields "a.B", an empty entry that is skipped, and ".C",
            // which becomes "com.sj.sdk.C".
            String[] proxyNames = str.split(",");
            for (String newApp : proxyNames) {
                if (!TextUtils.isEmpty(newApp)) {
                    Log.d("SJSDK", "add a new application listener:" + newApp);
                    IApplicationListener listener = newApplicationInstance(app, newApp);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        if (metaData.containsKey(APP_GAME_NAME)) {
            String str = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(app, str);
            if (listener != null) {
                Log.e("SJSDK", "add a game application listener:" + str);
                applicationListeners.add(listener);
            }
        }
        // Each listener gets the base context in list order, proxies first and the game listener
        // last; classes that failed to load were already left out.
        for (IApplicationListener application : applicationListeners) {
            application.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IApplicationListener application : applicationListeners) {
            application.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Log.destory runs after the listeners, so their terminate handlers can still write log lines.
     */
    public void onTerminate() {
        for (IApplicationListener application : applicationListeners) {
            application.onProxyTerminate();
        }
        Log.destory();
    }

    /**
     * Builds a listener by reflection through the class's no-argument constructor. It returns null
     * for an empty name or when the class cannot be found, instantiated or accessed, and the
     * callers then skip that entry.
     */
    private IApplicationListener newApplicationInstance(Application app, String proxyName) {
        //get application instance
        if (proxyName == null || SDKTools.isNullOrEmpty(proxyName)) {
            return null;
        }
        if (proxyName.startsWith(".")) {
            proxyName = DEFAULT_PKG_NAME + proxyName;
        }
        IApplicationListener application = null;
        try {
            application = (IApplicationListener) Class.forName(proxyName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        return application;
    }

    /**
     * Entry point for the game. A null listener returns before anything is stored. The id and keys
     * passed here are fallbacks: getAppID, getAppKey and getPrivateKey use them only when the
     * plugin params lack those keys.
     */
    public void init(final Activity context, int mGamePassedAppid, String mGamePassedAppkey, String mGamePassedPrivateKey, ISJSDKListener listener) {
        if (null == listener) {
            Log.d("SJSDK", "SJInitListener must be not null.");
            return;
        }
        this.context = context;
        this.mGamePassedAppid = mGamePassedAppid;
        this.mGamePassedAppkey = mGamePassedAppkey;
        this.mGamePassedPrivateKey = mGamePassedPrivateKey;
        setSDKListener(listener);
        // Permission groups are requested one after another: group 101 first, then group 100 only
        // after the first succeeds. initAfterPermission runs only when both succeed, so no setup
        // below starts while a request is pending.
        CheckPermissionUtil.checkPermission(context, 101, new IPermissionCallBack() {
            @Override
            public void success() {
                Log.d("sjsdk", "get third permissions success");
                CheckPermissionUtil.checkPermission(context, 100, new IPermissionCallBack() {
                    @Override
                    public void success() {
                        Log.d("sjsdk", "get local permissions success");
                        // A flag in shared preferences records that permissions were granted, and
                        // analytics is started before the rest of the SDK setup.
                        SpUtils.getInstance(getInstance().getContext()).putBoolean("isPromiss", true);
                        SJAnalytics.getInstance().init(context);
                        Log.d("sjsdk", " SJAnalytics.getInstance().init");
                        initAfterPermission();
                    }
                });
            }
        });
    }

    /**
     * Order matters here. Base info needs the context from init. The IP lookup and the channel
     * request are asynchronous and fill netIP and channel_flag later. The cps channel is read from
     * meta-data before anything asks for the logic channel.
     */
    private void initAfterPermission() {
        initializeBaseInfo();
        initWebIP();
        //拿到cps_channel 方便后面初始化使用
        intCPS_channel();
        initChannel_flag();
        //获取游戏的appid
        int appid = getAppID();
        // Plugins start here without waiting for the update check; the callback passed below may
        // call initPlugs again with the check's result.
        initPlugs(false);
        Log.e("SJSDK", "appupdate  appid==" + appid);
        ApkUpdateUtils.getInstance().init(context, String.valueOf(appid), getPChannel(), new UpdateCallback() {
            @Override
            public void onUpdateCallback(boolean isUpdate) {
                Log.e("SJSDK", "onUpdateCallback ---isUpdate ---" + isUpdate);
                initPlugs(isUpdate);
            }
        });
        // Both update URLs come from the plugin params, because getSDKParams returns developInfo;
        // this relies on onAppAttachBaseContext having loaded them.
        ApkUpdateUtils.getInstance().updateStatistics(getInstance().getSDKParams().getString("sj_sdk_update_log_url"));

        ApkUpdateUtils.getInstance().checkUpdate(getInstance().getSDKParams().getString("sj_sdk_update_url"));
    }

    /**
     * A missing key leaves cps_channel null, and getLogicChannel then falls back to
     * getCurrChannel.
     */
    private void intCPS_channel() {
        cps_channel = metaData.getString(LOGIC_CHANNEL_CPS);
    }

    /**
     * 初始化CPS渠道，用于不同cps渠道统计上报属于各自渠道
     */
    public void initChannel_flag() {
        //请求参数
        Map<String, String> map = new HashMap<>();

        //时间戳
        String timestamp = System.currentTimeMillis() / 1000 + "";

        // The signature is the MD5 of app id, app key and the timestamp in seconds, joined with no
        // separator. For app id 10, key "k" and timestamp 1000, the hashed text is "10k1000".
        String s = getInstance().getAppID() + getInstance().getAppKey() + timestamp;
        String sign = EncryptUtils.md5(s.getBytes(StandardCharsets.UTF_8));

        map.put("appid", getInstance().getAppID() + "");
        map.put("pchannel",getInstance().getPChannel());
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        android.util.Log.e("SJSDK", "nets begin");
        KTCSNetWorkManager.getnet().sendRequests("/v1_0/app/gameinit", map,new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel ktBaseResponseModel) {
                //从网络获取returnData
                String returnData = ktBaseResponseModel.getData();
                // 从网络获取状态码
                int state = ktBaseResponseModel.getState();

                // Only state 1 is accepted. Any other state, or a transport error, leaves
                // sj_channel and channel_flag unchanged, so getCurrChannel keeps returning the
                // configured pchannel.
                if (state == 1) {
                    try {
                        //请求成功转为Json对象
                        JSONObject propData = new JSONObject(returnData);
                        // optString returns an empty string for a missing key, and getCurrChannel
                        // treats that the same as having no flag.
                        sj_channel = propData.optString("sj_channel");
                        channel_flag = propData.optString("channel_flag");
                        Log.i(TAG, "channel_flag is "+channel_flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "auth failed. the state is " + state);
                }
            }

            @Override
            public void onNetResponseErr(String s) {
                Log.d(TAG, "auth failed. the error is " + s);

            }
        });
    }


    /**
     * 获取应用和设备的一些基本数据
     */
    public void initializeBaseInfo() {
        // The info object is reused across calls; only its fields are overwritten.
        if (null == sjBaseInfo) {
            sjBaseInfo = new SJBaseInfo();
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The certificate value is built in two stages. The first signing certificate is
            // hashed with MD5, then the app key is put in front of that hex digest and the result
            // is hashed again. The value therefore changes if either the key or the signing
            // certificate changes.
            String strSign = EncryptUtils.md5(pi.signatures[0].toByteArray());
            Log.i("BASEINFO", strSign);
            String md5Sign = EncryptUtils.md5((getAppKey() + strSign).getBytes(StandardCharsets.UTF_8));

            sjBaseInfo.setAppVersionName(pi.versionName);
            // The version code is stored as text, so 42 becomes "42".
            sjBaseInfo.setAppVersionCode(pi.versionCode + "");
            sjBaseInfo.setAppDeviceID(MiroRixDeviceUtil.getDeviceID(getContext()));
            sjBaseInfo.setReal_device(MiroRixDeviceUtil.getIMEI(getContext()));
            sjBaseInfo.setAppDeviceType(Build.DEVICE);
            sjBaseInfo.setAppCert(md5Sign);
            sjBaseInfo.setAppPackageName(context.getPackageName());
            Log.i("BASEINFO", sjBaseInfo.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A call sets up the plugins only when no update is reported. initAfterPermission calls this
     * once directly with false, so they start whether or not an update is offered. The update
     * callback calls it again, so SJUser, SJPay and SJShare init can run twice.
     */
    private void initPlugs(boolean isUpdate) {
        if (isUpdate) {
            Log.e("SJSDK", "onUpdateCallback ---isUpdate ---" + isUpdate);
        } else {
            // Plugin init is posted to the main thread because the update callback may arrive on
            // another thread. When isUpdate is true, only a log line is written and the plugins
            // are left as they are.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Plugins start in a fixed order: user, then pay, then share. An exception
                        // from one skips those after it and is only logged.
                        SJUser.getInstance().init();
                        Log.e("SJSDK", "onUpdateCallback ---isUpdate --SJUser-");
                        SJPay.getInstance().init();
                        Log.e("SJSDK", "onUpdateCallback ---isUpdate --SJPay-");
                        SJShare.getInstance().init();
                        Log.e("SJSDK", "onUpdateCallback ---isUpdate ---SJShare");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("SJSDK", "onUpdateCallback ---isUpdate -Exception--" + e);
                    }
                }
            });
        }
    }

    /**
     * Because mainThreadHandler is assigned when the instance is built, the runnable is posted to
     * the main queue, so it runs later even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Listeners are notified before the pay dialog is hidden. Codes 12 to 16 close the dialog; any
     * other code leaves it showing.
     */
    public void onResult(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onResult(code, result);
        }
        switch (code) {
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: {
                SJPay.getInstance().hideDialog();
            }
        }
    }

    public void onInitResult(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onInitResult(code, result);
            Log.e(TAG, "initresult=============" + result);
        }
    }

    /**
     * Listeners always see the raw login result first. Code 3 then starts server token
     * verification, whose outcome comes back through onAuthResult.
     */
    public void onLoginResult(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onLoginResult(code, result);
        }
        if (code == 3) {
            Log.e(TAG, "登录成功,验证身份");
            SJVerify.authToken(code, result);
        }
        Log.i(TAG, "code =" + code + " and loginresult received");

        //部分渠道特殊处理
        if (getCurrChannel().equals("dangle")) {
            // For this one channel name, the token is taken from the "token" field of the login
            // result's JSON and stored in sdkToken; a result that cannot be parsed is logged and
            // leaves sdkToken unchanged.
            try {
                //获取当乐渠道数据Token
                sdkToken = new JSONObject(result).optString("token");
                Log.i(TAG, "dangleToken received");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSwitchAccount(int code) {
        for (ISJSDKListener listener : listeners) {
            listener.onSwitchAccount(code);
        }
    }

    /**
     * Code 8 marks a successful account switch and starts token verification as a login does;
     * other codes only reach the listeners.
     */
    public void onSwitchAccount(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onSwitchAccount(code, result);
        }
        if (code == 8) {
            Log.e(TAG, "切换账号登录成功,验证身份");
            SJVerify.authToken(code, result);
        }
    }

    public void onLogout(int code) {
        for (ISJSDKListener listener : listeners) {
            listener.onLogout(code);
        }
    }

    public void onShare(int code) {
        for (ISJSDKListener listener : listeners) {
            listener.onShare(code);
        }
    }

    /**
     * Maps the verify request code to the code listeners see, and stores user data only on
     * success. Login request 3 becomes 6 on success or 7 on failure; switch request 8 stays 8 on
     * success or becomes 9 on failure; any other code passes through unchanged. result is
     * dereferenced for codes 3 and 8.
     */
    public void onAuthResult(int code, UToken result) {
        if (code == 3) {
            code = 7;
            if (result.isSuc()) {
                sdkUserID = result.getSdkUserID();
                // The numeric user id is stored as text, so 123 becomes "123".
                sjUserID = result.getUserID() + "";
                tokenData = result;
                code = 6;
            }
        } else if (code == 8) {
            code = 9;
            if (result.isSuc()) {
                sdkUserID = result.getSdkUserID();
                sjUserID = result.getUserID() + "";
                tokenData = result;
                code = 8;
            }
        }
        for (ISJSDKListener listener : listeners) {
            listener.onAuthResult(code, result);
        }
    }

    /**
     * The pay dialog is hidden after every pay result, whatever its code.
     */
    public void onPayResult(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onPayResult(code, result);
        }
        SJPay.getInstance().hideDialog();
    }

    public void onCertificationInfo(int code, String result) {
        for (ISJSDKListener listener : listeners) {
            listener.onCertificationInfo(code, result);
        }
    }

    /**
     * Returns the Activity given to init or setContext, or null before either is called.
     */
    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public String getSjUserID() {
        return sjUserID;
    }

    public void setSjUserID(String sjUserID) {
        this.sjUserID = sjUserID;
    }

    public String getSjExtension() {
        return sj_extension;
    }

    public void setSjExtension(String sj_extension) {
        this.sj_extension = sj_extension;
    }

    public String getNetIP() {
        return netIP;
    }

    public void setNetIP(String netIP) {
        this.netIP = netIP;
    }

    /**
     * 获取网络IP
     */
    private void initWebIP() {
        // The request runs on the AsyncTask thread pool, off the main thread where network access
        // is not allowed. Below this API level nothing is fetched and netIP stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(getSJServerURL() + "/v1_0/sujie/getrealip");
                        HttpURLConnection conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("User-Agent",
                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_3) AppleWebKit/537.36 (KHTML, like Gecko)"
                                        + "Chrome/56.0.2924.87 Safari/537.36");
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setReadTimeout(10000);
                        conn.setConnectTimeout(10000);

                        // The body is form-encoded and carries only the app id, for example
                        // "appid=10".
                        PrintWriter out = new PrintWriter(conn.getOutputStream());
                        String urlParams = null;
                        urlParams = "appid=" + getAppID();
                        out.write(urlParams);
                        out.flush();
                        out.close();

                        int code = conn.getResponseCode();
                        // Any response other than 200 leaves netIP as it was, which starts as an
                        // empty string.
                        if (HttpURLConnection.HTTP_OK == code) {
                            InputStream inputStream = conn.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                            String line = "";

                            StringBuilder strBuilder = new StringBuilder();

                            // readLine drops line breaks, so a body spread over several lines is
                            // joined into one string.
                            while ((line = reader.readLine()) != null) {
                                strBuilder.append(line);
                            }
                            reader.close();

                            Log.i(TAG, "SJSDK initWebIP2 strBuilder=" + strBuilder);
                            String realip = strBuilder + "";
                            if (realip.contains(",")) {
                                realip = realip.split(",")[0];
                            }
                            if (TextUtils.isEmpty(realip)) {
                                SJSDK.getInstance().setNetIP("0.0.0.1");
                            } else {
                                SJSDK.getInstance().setNetIP(realip);
                            }
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Resolution order: a non-empty cps channel from meta-data, then channel_flag from the server,
     * then SJ_Channel from the params, then the fixed default "sujie". Below API level 9, the cps
     * channel is ignored.
     */
    public String getLogicChannel() {
        String logicChannel = "";
        //如果cps渠道不为空则优先取cps渠道，否则取逻辑渠道
        // 当前支持2.3及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (null != cps_channel && !cps_channel.isEmpty()) {
                logicChannel = cps_channel;
                Log.i(TAG, "getLogicChannel0 is " + logicChannel);
            } else {
                logicChannel = getCurrChannel();
                Log.i(TAG, "getLogicChannel1 is " + logicChannel);
            }
        } else {
            logicChannel = getCurrChannel();
            Log.i(TAG, "getLogicChannel1 is " + logicChannel);
        }
        return logicChannel;
    }


    /**
     * Returns 0 when the params are missing or lack the key.
     */
    public int getSubChannel() {
        if (null != developInfo && developInfo.contains("SJ_Sub_Channel")) {
            return developInfo.getInt("SJ_Sub_Channel");
        }
        return 0;
    }

    /**
     * channel_flag is filled asynchronously by initChannel_flag, so calls made before that
     * response arrives return the configured pchannel.
     */
    public String getCurrChannel() {
        String logicChannel;
        if (null != channel_flag && !channel_flag.isEmpty()) {
            logicChannel = channel_flag;
            Log.i(TAG, "getLogicChannel is have channel_flag:" + logicChannel);
        } else {
            Log.i(TAG, "getLogicChannel is no channel_flag:" + channel_flag);
            logicChannel = getPChannel();
        }
        return logicChannel;
    }

    /**
     * Returns "sujie" when the params are missing or lack SJ_Channel.
     */
    public String getPChannel() {
        String sjChannel = "sujie";
        if (null != developInfo && developInfo.contains("SJ_Channel")) {
            sjChannel = developInfo.getString("SJ_Channel");
        }
        return sjChannel;
    }

    /**
     * Returns "" when the params or the key are missing, or when the stored value is null or
     * empty.
     */
    public String getVersion() {
        String strVersion = "";
        if (null != developInfo && developInfo.contains("SJ_Version")) {
            strVersion = developInfo.getString("SJ_Version");
            if (null == strVersion || strVersion.equals("")) {
                return "";
            }
        }
        return strVersion;
    }

    /**
     * Returns null until initializeBaseInfo has run.
     */
    public SJBaseInfo getSJBaseInfo() {
        return (sjBaseInfo == null) ? null : sjBaseInfo;
    }

    /**
     * 获取游戏aid
     *
     * @return
     */
    public int getAppID() {
        // A value in the params overrides the one passed to init; getAppKey and getPrivateKey
        // follow the same rule. Before init, the fallback here is 0, and for the keys it is null.
        int appid = 0;
        if (null != developInfo && developInfo.contains("SJ_APPID")) {
            appid = developInfo.getInt("SJ_APPID");
        } else {
            appid = mGamePassedAppid;
        }
        return appid;
    }

    /**
     * 获取appkey
     */
    public String getAppKey() {
        String appkey = "";
        if (null != developInfo && developInfo.contains("SJ_APPKEY")) {
            appkey = developInfo.getString("SJ_APPKEY");
        } else {
            appkey = mGamePassedAppkey;
        }
        return appkey;
    }

    public String getPrivateKey() {
        String privateKey = "";
        if (null != developInfo && developInfo.contains("SJ_PRIVATEKEY")) {
            privateKey = developInfo.getString("SJ_PRIVATEKEY");
        } else {
            privateKey = mGamePassedPrivateKey;
        }
        return privateKey;
    }

    /**
     * Precedence: an explicit SJ_SimpleLogin_URL, otherwise the server URL plus the login path.
     * With params present and a blank SJSERVER_URL, null is returned; with no params at all, the
     * built-in server URL is used.
     */
    public String getSimpleLoginURL() {
        if (null == developInfo) {
            return getSJServerURL() + "/v1_0/sujie/login";
        } else if (developInfo.contains("SJ_SimpleLogin_URL")) {
            return developInfo.getString("SJ_SimpleLogin_URL");
        }
        String serverURL = getSJServerURL();
        if (serverURL == null) {
            return null;
        }
        return serverURL + "/v1_0/sujie/login";
    }

    /**
     * Same precedence as getSimpleLoginURL, using SJ_SimplePay_URL and the pay callback path.
     */
    public String getSimplePayURL() {
        if (null == developInfo) {
            return getSJServerURL() + "/pay/psujie/paycallback";
        } else if (developInfo.contains("SJ_SimplePay_URL")) {
            return developInfo.getString("SJ_SimplePay_URL");
        }
        String serverURL = getSJServerURL();
        if (serverURL == null) {
            return null;
        }
        return serverURL + "/pay/psujie/paycallback";
    }

    /**
     * Unlike the login and pay URLs, missing params give null here rather than a default.
     */
    public String getAnalyticsURL() {
        if (null == developInfo) {
            return null;
        } else if (developInfo.contains("SJ_ANALYTICS_URL")) {
            return developInfo.getString("SJ_ANALYTICS_URL");
        }
        String serverURL = getSJServerURL();
        if (serverURL == null) {
            return null;
        }
        return serverURL + "/user";
    }

    public String getSJServerURL() {
        String sjURL = "https://api.game-sdk.example";
        if (developInfo == null || !developInfo.contains("SJSERVER_URL")) {
            return sjURL;
        }
        sjURL = developInfo.getString("SJSERVER_URL");
        if (sjURL == null) {
            return null;
        }
        if (sjURL.trim().length() == 0) {
            return null;
        }
        while (sjURL.endsWith("/")) {
            sjURL = sjURL.substring(0, sjURL.length() - 1);
        }
        if (sjURL.startsWith("https://test")) {
            setTestUrl(true);
        } else {
            setTestUrl(false);
        }
        return sjURL;
    }

    /**
     * Only a value equal to "true", ignoring case, turns analytics on; missing params or a missing
     * key mean false.
     */
    public boolean isUseSJAnalytics() {
        if (null == developInfo) {
            return false;
        } else if (developInfo.contains("SJ_ANALYTICS")) {
            return "true".equalsIgnoreCase(developInfo.getString("SJ_ANALYTICS"));
        }
        return false;
    }

    /**
     * Uses the same case-insensitive "true" check as isUseSJAnalytics.
     */
    public boolean isSDKShowSplash() {
        if (null == developInfo) {
            return false;
        } else if (developInfo.contains("SJ_SDK_SHOW_SPLASH")) {
            return "true".equalsIgnoreCase(developInfo.getString("SJ_SDK_SHOW_SPLASH"));
        }
        return false;
    }

    public String getSDKVersionCode() {
        if (null == developInfo) {
            return "";
        } else if (developInfo.contains("SJ_SDK_VERSION_CODE")) {
            return developInfo.getString("SJ_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Reads the lowercase "appid" key, which is separate from SJ_APPID used by getAppID; returns
     * an empty string when it is missing.
     */
    public String getChannelAppid() {
        if (null == developInfo) {
            return "";
        } else if (developInfo.contains("appid")) {
            return developInfo.getString("appid");
        }
        return "";
    }

    /**
     * Reads the lowercase "appkey" key, which is separate from SJ_APPKEY; returns an empty string
     * when it is missing.
     */
    public String getChannelAppkey() {
        if (null == developInfo) {
            return "";
        } else if (developInfo.contains("appkey")) {
            return developInfo.getString("appkey");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    /**
     * Set as a side effect of getSJServerURL whenever it reads a configured URL.
     */
    public boolean isTestUrl() {
        return isTestUrl;
    }

    public void setTestUrl(boolean testUrl) {
        isTestUrl = testUrl;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public SJSDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Duplicates and null are ignored, so each listener receives each event once.
     */
    public void setSDKListener(ISJSDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Duplicates and null are ignored, so a plugin that registers twice still receives each
     * lifecycle event once.
     */
    public void setActivityCallback(IActivityCallback callback) {
        Log.e("sjsdk", "setActivityCallback");
        if (!activityCallbacks.contains(callback) && callback != null) {
            Log.e("sjsdk", "!this.activityCallbacks.contains(callback) && callback != null");
            activityCallbacks.add(callback);
        }
    }

    //基类生命周期方法
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarder below passes its Activity event to every registered callback in
        // registration order; plugins see an event only if the host Activity calls the matching
        // method.
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            Log.e("sjsdk-activity-", "onCreate");
            callback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    /**
     * The analytics pause is reported even when no callbacks are registered, using the Activity
     * given to init.
     */
    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
        SJAnalytics.getInstance().onPause(getContext());
    }

    /**
     * The analytics resume is reported even when no callbacks are registered, mirroring onPause.
     */
    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
        SJAnalytics.getInstance().onResume(getContext());
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onSaveInstanceState(outState);
        }
    }

    public void attachBaseContext(Context context) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.attachBaseContext(context);
        }
    }

    /**
     * 第三方sdk不知道是否存在封装自己的application，因此动态权限，第三方无法实现，
     * 交给中间件（Activity）接收，分发给第三方使用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every callback receives every request code, so each plugin has to match requestCode
        // against its own requests.
        android.util.Log.e("动态权限中间件", "中间件收到权限调用");
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            android.util.Log.e("动态权限中间件", "中间件向下分发权限");
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks == null) {
            return;
        }
        for (IActivityCallback callback : activityCallbacks) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Only stored and returned here; setting a new listener replaces the previous one.
     */
    private IScreenshotListener mSlistener;

    public IScreenshotListener getmSlistener() {
        return mSlistener;
    }

    public void setmSlistener(IScreenshotListener mSlistener) {
        this.mSlistener = mSlistener;
        Log.i(TAG, "设置截图监听");
    }
}
