/*
 * Connects an H5 game page running in a web view to a native game SDK. The page calls the public
 * methods with a bridge model that carries a callback id and a web agent. Most methods store that
 * model and hand the request to the SDK on its main thread. The SDK's listener results are wrapped
 * as code-plus-result models and sent back as JavaScript calls by javaCallJSMethod, which remaps
 * many result codes to fixed JS callback names. One shared instance holds the latest bridge model
 * per feature, the pay parameters, the init result and the device info, so initSDK must run first,
 * and initResult and login coordinate through two flags.
 */
package com.mirorix.h5pluseproject.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirorix.h5pluseproject.CMNativeInterface;
import com.mirorix.h5pluseproject.KTCSMobileUtil;
import com.mirorix.h5pluseproject.model.SJDeviceInfo;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.model.SJResultModel;
import com.mirorix.ktanalytics.KTAnalysis;
import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.verify.UToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton facade between the JS bridge and the SDK; every SDK listener callback is registered in
 * initSDK and replies through javaCallJSMethod.
 */
public class SJSDKPlugin {
    /**
     * Created lazily by getInstance and never replaced, so all bridge models and flags below live
     * for the whole process.
     */
    private static SJSDKPlugin mInstance;
    //h5通过java层传递过来的应答对象
    private SJH5BridgeModel mLoginH5BridgeModel;
    /**
     * Set only by logout; onLogout prefers it over the login bridge, so a logout started by the
     * page answers on the page's own callback.
     */
    private SJH5BridgeModel mLogoutH5BridgeModel;
    private SJH5BridgeModel mSwitchAccountH5BridgeModel;
    private SJH5BridgeModel mShowAccountCenterH5BridgeModel;
    private SJH5BridgeModel mPayH5BridgeModel;
    /**
     * Set by initResult; stays null if the page has not asked for the init result yet, in which
     * case onInitResult's reply is dropped and initResult delivers the stored result later.
     */
    private SJH5BridgeModel mInitH5BridgeModel;
    /**
     * Latest parsed pay request, with its price already divided by 100 in pay; onPayResult reads
     * it both to build the JS reply and to report analytics.
     */
    private SJPayParams mSjPayParams;
    private final String URL_KEY = "game_url";
    private final String TAG = getClass().getSimpleName();
    CustomDialog customDialog;
    private Activity mActivity;

    //用户初始化结果对象Model
    private SJResultModel mInitResultModel;
    /**
     * True only while the page has asked for the init result before the SDK finished init; login
     * and switchLogin use it to defer the SDK login call.
     */
    private boolean isJSCallInit = false;
    /**
     * Set by login or switchLogin while init is pending; onInitResult clears it and then replays
     * login.
     */
    private boolean isLoginAfterInit = false;

    /**
     * Built in onInitResult; until then deviceInfo2JS sends a null result.
     */
    private SJDeviceInfo mSjDeviceInfo;
    private CMNativeInterface cm;
    /**
     * Static and copied into the device info only when it is not null at the time initDeviceInfo
     * runs.
     */
    public static String webNetIP;//ip

    /**
     * Synchronized so concurrent first calls cannot create two instances and split the stored
     * state between them.
     */
    public static synchronized SJSDKPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new SJSDKPlugin();
        }
        return mInstance;
    }

    private SJSDKPlugin() {
    }

    /**
     * Must run before any bridge call, because it stores the activity and the interface whose web
     * agent builds the fallback login bridge, and it registers the only listener that replies to
     * JS.
     */
    public void initSDK(Activity activity, CMNativeInterface cm) {
        this.mActivity = activity;
        this.cm = cm;
        KTCSMobileUtil.initWebIP();
        SJSDK.getInstance().init(activity, 128890, "YOUR_APP_KEY", "YOUR_RSA_PRIVATE_KEY", new ISJSDKListener() {
                    @Override
                    public void onResult(int intCode, String result) {
                        // Code 32 caches its result string as push_token, which onAuthResult later
                        // attaches to the auth token; the result is still forwarded to JS like any
                        // other code.
                        if (intCode== 32){
                            push_token = result;
                        }
                        SJResultModel resultModel = buildResultModel(intCode, result);
                        // Generic results can arrive before the page has called login, so a
                        // fallback bridge is built with only the web agent set; the JS target then
                        // depends on the code remapping in javaCallJSMethod.
                        if (mLoginH5BridgeModel == null) {
                            SJH5BridgeModel sjH5BridgeModel = new SJH5BridgeModel();
                            sjH5BridgeModel.setAgentWeb(SJSDKPlugin.this.cm.getAgent());
                            mLoginH5BridgeModel = sjH5BridgeModel;
                        }
                        //将获取到的结果回传到Js中
                        javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                    }

                    /**
                     * 初始化回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onInitResult(int intCode, String result) {
                        Log.d(TAG, "js on initResult resultModel:" + result);
                        // 设备信息注册
                        initDeviceInfo(mActivity);
                        //设置初始化结果Model
                        mInitResultModel = buildResultModel(intCode, result);
                        Log.d(TAG, "js on initResult resultModel:" + mInitResultModel.toString());
                        // Clearing the flag first makes any later login or switchLogin call go
                        // straight to the SDK instead of being deferred again.
                        isJSCallInit = false;
                        //将获取到的结果回传到Js中
                        javaCallJSMethod(SJSDKPlugin.this.mInitH5BridgeModel, SJSDKPlugin.this.mInitResultModel, true);
                        Log.d(TAG, "js on initResult isLoginAfterInit:" + isLoginAfterInit);

                        // A deferred request is replayed as a plain login on the stored login
                        // bridge, even when it was switchLogin that set the flag.
                        if (isLoginAfterInit) {
                            isLoginAfterInit = false;
                            SJSDKPlugin.this.login(SJSDKPlugin.this.mLoginH5BridgeModel);
                        }
                    }

                    /**
                     * 登录回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onLoginResult(int intCode, String result) {
                        Log.d(TAG, "js on onLoginResult:" + intCode + "--DATA---" + result);
                        // Only codes 5 and 4 are forwarded; any other login code is logged and
                        // dropped.
                        if (intCode == 5 || intCode == 4) {
                            SJResultModel resultModel = buildResultModel(intCode, result);
                            //将获取到的结果回传到Js中
                            javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                        }
                    }

                    /**
                     * 切换账号回调
                     * @param intCode
                     */
                    @Override
                    public void onSwitchAccount(int intCode) {
                        // This overload has no result payload, so the fixed text "switch account"
                        // is sent as the result.
                        SJResultModel resultModel = buildResultModel(intCode, "switch account");
                        //将获取到的结果回传到Js中
                        javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                    }

                    /**
                     * 切换账号回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onSwitchAccount(int intCode, String result) {

                        // Only codes 5 and 9 reach JS from this overload; other codes are dropped.
                        if (intCode == 5 || intCode == 9) {
                            SJResultModel resultModel = buildResultModel(intCode, result);
                            //将获取到的结果回传到Js中
                            javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                        }
                    }

                    /**
                     * 登出回调
                     * @param intCode
                     */
                    @Override
                    public void onLogout(int intCode) {
                        SJResultModel resultModel = buildResultModel(intCode, "logout");

                        // A logout the SDK starts on its own has no logout bridge, so it falls
                        // back to the login bridge; codes 10 and 11 are redirected to the logout
                        // JS callback either way.
                        if (mLogoutH5BridgeModel != null) {
                            //将获取到的结果回传到Js中
                            javaCallJSMethod(mLogoutH5BridgeModel, resultModel, true);
                        } else {
                            //将获取到的结果回传到Js中
                            javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                        }
                    }

                    /**
                     * 分享回调
                     * @param intCode
                     */
                    @Override
                    public void onShare(int intCode) {
                        // The result is an empty string; code 18 is rewritten to code 0 and sent
                        // to the share JS callback by javaCallJSMethod.
                        SJResultModel resultModel = buildResultModel(intCode, "");
                        //将获取到的结果回传到Js中
                        javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                    }

                    /**
                     * 授权结果回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onAuthResult(int intCode, UToken result) {
                        Log.d(TAG, "on Auth Result resultModel:" + "push_token" + result.toString() + push_token);
                        // Adds the push token cached from code 32; it stays an empty string if
                        // that code never arrived before authorization.
                        result.setPush_token(push_token);
                        SJResultModel resultModel = buildResultModel(intCode, result);
                        Log.d(TAG, "on Auth Result resultModel:" + resultModel.toString());
                        //将获取到的结果回传到Js中
                        javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                    }

                    /**
                     * 支付回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onPayResult(int intCode, String result) {

                        // A reply is sent only after pay has stored both a bridge and the params;
                        // the payload is rebuilt from the stored params, so currencyAmount is the
                        // price already divided by 100, not the SDK's result string.
                        if (mPayH5BridgeModel != null && mSjPayParams != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderId", mSjPayParams.getOrderID());
                            jsonObject.put("currencyAmount", mSjPayParams.getPrice());
                            jsonObject.put("productId", mSjPayParams.getProductId());
                            jsonObject.put("productName", mSjPayParams.getProductName());
                            jsonObject.put("productDesc", mSjPayParams.getProductDesc());
                            jsonObject.put("productNum", mSjPayParams.getBuyNum());
                            SJResultModel resultModel = buildResultModel(intCode, jsonObject);
                            Log.d(TAG, "on Pay Result resultModel:" + resultModel.toString());
                            //将获取到的结果回传到Js中
                            javaCallJSMethod(mPayH5BridgeModel, resultModel, false);
                        }
                        // Code 12 alone also reports the payment to analytics, with price and coin
                        // count turned into strings.
                        if (12 == intCode && null != mSjPayParams) {
                            SJAnalytics.getInstance().setPayment(mActivity, mSjPayParams.getOrderID(), "game", mSjPayParams.getCurrencyType(), String.valueOf(mSjPayParams.getPrice()), mSjPayParams.getProductId(), mSjPayParams.getProductName(), mSjPayParams.getProductDesc(), String.valueOf(mSjPayParams.getCoinNum()));
                        }
                    }

                    /**
                     * 实名认证回调
                     * @param intCode
                     * @param result
                     */
                    @Override
                    public void onCertificationInfo(int intCode, String result) {

                    }

                }
        );
        // Analytics starts right after the SDK init call is issued, not after onInitResult, so it
        // does not wait for the init result.
        initAnalyticsSDK();
    }

    /**
     * Example: if the page calls this before the SDK reports init, mInitResultModel is null, the
     * flag is set and onInitResult replies later on the stored bridge; if init already finished,
     * the stored result is sent at once.
     */
    public void initResult(SJH5BridgeModel sjH5BridgeModel) {
        this.mInitH5BridgeModel = sjH5BridgeModel;
        Log.e(TAG, "mInitH5BridgeModel 的值是" + mInitH5BridgeModel);
        Log.e(TAG, "mInitResultModel 的值是" + mInitResultModel);
        if (mInitResultModel == null) {
            isJSCallInit = true;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以if");
        } else {
            isJSCallInit = false;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以else");
            //将获取到的结果回传到Js中
            javaCallJSMethod(sjH5BridgeModel, mInitResultModel, true);
        }
    }

    /**
     * The bridge is stored before the check, so a deferred login still answers on the bridge the
     * page passed in.
     */
    public void login(SJH5BridgeModel sjH5BridgeModel) {
        Log.i(TAG, "js2android login :1");
        this.mLoginH5BridgeModel = sjH5BridgeModel;
        //sdk没初始化成功，则等初始化完成之后，再去登录
        if (isJSCallInit) {
            Log.i(TAG, "js2android login :2");

            isLoginAfterInit = true;
        } else {
            Log.i(TAG, "js2android login :3");
            // The SDK call is posted to the SDK's main thread because bridge calls may arrive on
            // another thread; the result comes back only through onLoginResult, onAuthResult or
            // onResult.
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js2android login :4");
                    SJUser.getInstance().login();
                }
            });


        }
    }

    // 延迟关闭正在显示的对话框
    private void dailogfinish() {
        if (null != customDialog && customDialog.isShowing()) {
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    customDialog.dismiss();
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 1300);
        }

    }

    /**
     * Uses the same deferral as login and the same login bridge, so switch-account results land on
     * the login callback.
     */
    public void switchLogin(SJH5BridgeModel sjH5BridgeModel) {
        Log.i(TAG, "js2android login :1");
        this.mLoginH5BridgeModel = sjH5BridgeModel;
        //sdk没初始化成功，则等初始化完成之后，再去登录
        if (isJSCallInit) {
            Log.i(TAG, "js2android switchLogin :2");
            isLoginAfterInit = true;
        } else {
            Log.i(TAG, "js2android switchLogin :3");
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js2android login :4");
                    SJUser.getInstance().switchLogin();
                }
            });
        }
    }

    /**
     * 游戏登出
     */
    public void logout(SJH5BridgeModel sjH5BridgeModel) {
        // Unlike login, logout is not deferred while init is pending.
        this.mLogoutH5BridgeModel = sjH5BridgeModel;
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().logout();
            }
        });
    }

    /**
     * 显示账户中心
     */
    public void showAccountCenter(SJH5BridgeModel sjH5BridgeModel) {
        this.mShowAccountCenterH5BridgeModel = sjH5BridgeModel;
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().showAccountCenter();
            }
        });
    }

    /**
     * 提交数据
     */
    public void submitExtendData(SJH5BridgeModel sjH5BridgeModel, String result) {
        Log.d(TAG, "submitExtendData:" + result);

        // The page sends a JSON string that fastjson maps onto the extra-data bean; the bridge
        // model is not used and nothing is sent back here.
        SJUserExtraData sjUserExtraData = JSON.parseObject(result, SJUserExtraData.class);
        SJUser.getInstance().submitExtraData(sjUserExtraData);
    }

    /**
     * 获取订单信息
     */
    public void getBilling(SJH5BridgeModel sjH5BridgeModel, String result) {
        Log.d(TAG, "getBilling:" + result);
        // The order string is passed to the SDK as is; codes 38 and 39 arriving on a bridge are
        // mapped to the billing JS callback with code 0.
        SJUser.getInstance().getBilling(result);
    }

    /**
     * 游戏支付
     */
    public void pay(SJH5BridgeModel sjH5BridgeModel, String result) {
        this.mPayH5BridgeModel = sjH5BridgeModel;
        // The stored params and the local variable are the same object, so the price change below
        // also changes mSjPayParams.
        SJPayParams sjPayParams = JSON.parseObject(result, SJPayParams.class);
        mSjPayParams = sjPayParams;
        // The incoming price is divided by 100, so 600 becomes 6.0; this float is what the SDK,
        // the order analytics and the JS reply all see.
        float price = sjPayParams.getPrice() / 100.0f;
        sjPayParams.setPrice(price);
        Log.d(TAG, mSjPayParams.toString());
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJPay.getInstance().pay(mSjPayParams);
            }
        });

        // The order is reported to analytics right after the pay call is posted, without waiting
        // for a pay result.
        SJAnalytics.getInstance().setOrder(mActivity, mSjPayParams.getOrderID(),
                mSjPayParams.getCurrencyType(), String.valueOf(mSjPayParams.getPrice()));

    }

    /**
     * 分享
     */
    public void share(SJH5BridgeModel sjH5BridgeModel, String result) {
        // Share results come back through onShare, which replies on the login bridge. The bridge
        // is stored there only when login has none yet, so later login results still reach the
        // login callback. Code 18 is redirected to the share JS callback.
        if (mLoginH5BridgeModel == null) {
            this.mLoginH5BridgeModel = sjH5BridgeModel;
        }
        // Only the URL is set on the share parameters; the rest keep the bean's defaults.
        final SJShareParams params = new SJShareParams();
        params.setUrl(result);
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJShare.getInstance().share(params);
            }
        });
    }

    public void checkInviteListWithRoleId(SJH5BridgeModel sjH5BridgeModel, final String roleId) {
        // Invite list results arrive on the login bridge as codes 35 or 36 and are remapped to the
        // invite list JS callback. As with share, the bridge is stored only when login has none.
        if (mLoginH5BridgeModel == null) {
            this.mLoginH5BridgeModel = sjH5BridgeModel;
        }
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().checkInviteListWithRoleId(roleId);
            }
        });
    }

    public void deviceInfo2JS(SJH5BridgeModel sjH5BridgeModel) {
        // Always answers with code 0 on the caller's bridge; the result is null until onInitResult
        // has built the device info.
        SJResultModel resultModel;

        resultModel = new SJResultModel();
        resultModel.setCode(0);
        resultModel.setResult(mSjDeviceInfo);

        javaCallJSMethod(sjH5BridgeModel, resultModel, false);

    }

    /**
     * This and the following account calls run on the caller's thread rather than via
     * runOnMainThread, ignore the bridge model, and reply only through listener callbacks.
     */
    public void exit(SJH5BridgeModel sjH5BridgeModel) {

        SJUser.getInstance().exit();
    }

    public void bindAccount(SJH5BridgeModel sjH5BridgeModel) {

        SJUser.getInstance().bindAccount();
    }

    public void unBindAccount(SJH5BridgeModel sjH5BridgeModel) {

        SJUser.getInstance().unBindAccount();
    }

    public void showCustomerCenter(SJH5BridgeModel sjH5BridgeModel) {

        SJUser.getInstance().showCustomerCenter();
    }

    public void linkJump(SJH5BridgeModel sjH5BridgeModel, String s) {
        SJUser.getInstance().linkJump(s);
    }

    public void showRewardedVideo(SJH5BridgeModel sjH5BridgeModel, String s) {

        SJUser.getInstance().showRewardedVideo(s);
    }

    /**
     * These pass-throughs must be called from the host Activity's matching lifecycle methods so
     * the SDK sees every lifecycle event.
     */
    public void onCreate(Bundle savedInstanceState) {
        SJSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        SJSDK.getInstance().onStart();
    }


    public void onPause() {
        SJSDK.getInstance().onPause();
    }

    public void onResume() {
        SJSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        SJSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        SJSDK.getInstance().onStop();
    }

    public void onDestroy() {
        SJSDK.getInstance().onDestroy();
    }


    public void onRestart() {
        SJSDK.getInstance().onRestart();
    }


    public void onConfigurationChanged(Configuration newConfig) {
        SJSDK.getInstance().onConfigurationChanged(newConfig);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void onSaveInstanceState(Bundle outState) {
        SJSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Every JS reply has this shape: an integer code plus an arbitrary result object that fastjson
     * serializes.
     */
    private SJResultModel buildResultModel(int code, Object data) {
        SJResultModel resultModel = new SJResultModel();
        resultModel.setCode(code);
        resultModel.setResult(data);
        return resultModel;
    }


    public void refresh(SJH5BridgeModel sjH5BridgeModel) {
        String gameUrl = SDKTools.getMetaData(mActivity, URL_KEY);
        if (gameUrl != null && !TextUtils.isEmpty(gameUrl)) {
        }

    }


    /**
     * Static, so the token cached in onResult survives while the process lives; it starts as an
     * empty string.
     */
    public static String push_token = "";

    public void addLocalNotification(SJH5BridgeModel sjH5BridgeModel, String s) {

    }

    public void cancelNotificationById(SJH5BridgeModel sjH5BridgeModel, String _id) {

    }

    public void cancelAllLocalNotification(SJH5BridgeModel sjH5BridgeModel) {

    }

    /**
     * Sends one result to the page; the JS function name comes from the bridge's callback id
     * unless the result code selects a fixed callback below.
     */
    private void javaCallJSMethod(SJH5BridgeModel sjH5BridgeModel, SJResultModel resultModel, boolean isCallBack) {

        // A missing bridge means the page never registered a callback for this flow, so the result
        // is only logged and dropped.
        if (null == sjH5BridgeModel) {
            Log.d(TAG, "javaCallJSMethod sjH5BridgeModel is null");
            if (null != resultModel) {
                Log.d(TAG, "javaCallJSMethod resultModel is " + JSON.toJSONString(resultModel));
            }
            return;
        }
        Log.d(TAG, "sjh5BridgeModel---getAgentWeb--  " + sjH5BridgeModel.getAgentWeb());
        String result = "";

        // The payload is serialized before the switch; cases that change the code must serialize
        // again, otherwise the page would still get the old code.
        String callbackId = sjH5BridgeModel.getCallbackId();
        result = JSON.toJSONString(resultModel);
        // 按结果码选择回调的JS方法及上报内容
        switch (resultModel.getCode()) {
            case 10:
            case 11:
                callbackId = "CMJSNativeFunc_LogoutCallBack";
                break;
            // Example: a share reply with code 18 is re-serialized with code 0 and sent to the
            // share callback, so the page sees success as code 0.
            case 18:
                resultModel.setCode(0);
                result = JSON.toJSONString(resultModel);
                callbackId = "CMJSNativeFunc_ShareCallBack";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                callbackId = "CMJSNativeFunc_BindAccountCallBack";
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                callbackId = "CMJSNativeFunc_RewardVideoCallBack";
                break;
            case 30:
            case 31:
                callbackId = "CMJSNativeFunc_CustomerMessageCallBack";
                break;
            // Codes 33 and 34 carry an empty payload, so the page receives only the call itself.
            case 33:
                callbackId = "CMJSNativeFunc_DidBecomeCallBack";
                result = "";
                break;
            case 34:
                callbackId = "CMJSNativeFunc_EnterBackgroundCallBack";
                result = "";
                break;
            // Invite list replies are normalized: code 35 becomes 0 and code 36 becomes -1, both
            // on the invite list callback.
            case 35:
                resultModel.setCode(0);
                result = JSON.toJSONString(resultModel);
                callbackId = "CMJSNativeFunc_InviteListCallBack";
                break;
            case 36:
                resultModel.setCode(-1);
                result = JSON.toJSONString(resultModel);
                callbackId = "CMJSNativeFunc_InviteListCallBack";
                break;
            // The code is changed but the payload is set to empty, so the page receives no code
            // for the back key event.
            case 37:
                resultModel.setCode(0);
                callbackId = "CMJSNativeFunc_backKeyCallBack";
                result = "";
                break;
            case 38:
            case 39:
                resultModel.setCode(0);
                result = JSON.toJSONString(resultModel);
                callbackId = "CMJSNativeFunc_BillingCallBack";
                break;
            default:
                break;
        }
        Log.d(TAG, "javaCallJSMethod result is上报开始 " + result + "-----callbackId---" + callbackId);
        // The call goes through the bridge's web agent, so the reply reaches whichever web view
        // that bridge was created for.
        sjH5BridgeModel.getAgentWeb().getJsAccessEntrace().quickCallJs(callbackId, result + "");
        Log.d(TAG, "javaCallJSMethod result is上报结束 " + sjH5BridgeModel.getAgentWeb() + "--result--" + result + "-----callbackId---" + callbackId);
    }

    /**
     * The analytics app id comes from manifest meta-data and the channel from the SDK; any
     * exception during analytics init is caught and logged, so initSDK still returns normally.
     */
    private void initAnalyticsSDK() {
        String logicChannel = SJSDK.getInstance().getLogicChannel();
        Log.e(TAG, "logicChannel=" + logicChannel);
        String appid = SDKTools.getMetaData(mActivity, "KTAnalysis_Appid");
        Log.d("H5SDK", " KTAnalysis_Appid  : " + appid);
        try {
            KTAnalysis.getInstance().init(mActivity, appid, logicChannel);
        } catch (Exception e) {
            Log.d("H5SDK", " 打点数据异常  : " + appid);
        }
    }

    private void sendbuy() {
        String appid = "YOUR_APP_ID";
        String cpOrderId = "test";
        String huaweiOrderId = "202101261430553386f61c9941.10628012";
        String price = "600";
        Map<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("orderId", cpOrderId);
        map.put("channelOrder", huaweiOrderId);
        map.put("amount", price);
        map.put("statue", "60051");
        map.put("sign", "hpcJ4Nz9a91P6eip3qgNsTixjUtOLgSsyNUHXsvhvVk2eqV3g34Ax5LdIYuq7ebjCan3wm5dAtJeLZAR70701EV7+TevutFDzNwrM+7bo+CxWVCDUC2I97r65xFz4o+gD00EZzfQ6Ri4R9opzSrZbpbXZfG3TFXQyCeufBoYuWg=");
        Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + SJSDK.getInstance().getSJServerURL());
        KTCSNetWorkManager.getnet().sendRequests("/pay/phuaweiv2021/paycallback", map, new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel ktBaseResponseModel) {
                Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + ktBaseResponseModel.getState());
                Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + ktBaseResponseModel.getData());
            }
            @Override
            public void onNetResponseErr(String error) {
                Log.d("SJSDK", "通知发货-- failed. the error is " + error);
            }
        });
    }

    /**
     * 设备信息注册
     */
    private void initDeviceInfo(Activity activity) {
        // A new object replaces any earlier one on each init result, so deviceInfo2JS always sees
        // the latest values.
        mSjDeviceInfo = new SJDeviceInfo();
        mSjDeviceInfo.setNetType(KTCSMobileUtil.getCurrentNetType(activity) + "");
        mSjDeviceInfo.setDeviceType(KTCSMobileUtil.getDeviceType());
        mSjDeviceInfo.setOsVersion(KTCSMobileUtil.getAndroidSDKVersion());

        mSjDeviceInfo.setOsType(KTCSMobileUtil.getOSType());

        mSjDeviceInfo.setCarrier(KTCSMobileUtil.getProvidersName(activity) + "");

        mSjDeviceInfo.setDeviceRam(KTCSMobileUtil.getTotalRam(activity));

        mSjDeviceInfo.setChannel(SJSDK.getInstance().getLogicChannel());
        mSjDeviceInfo.setImei(MiroRixDeviceUtil.getDeviceID(activity));
        mSjDeviceInfo.setReal_imei(MiroRixDeviceUtil.getIMEI(activity));

        mSjDeviceInfo.setAndroidId(SDKTools.getAndroidId(activity));
        mSjDeviceInfo.setAppVersionCode(KTCSMobileUtil.getAppVersionCode(activity));
        // The IP is left unset when webNetIP has not been filled before the init result arrives.
        if (webNetIP != null)
            mSjDeviceInfo.setIp(webNetIP);
    }

}
