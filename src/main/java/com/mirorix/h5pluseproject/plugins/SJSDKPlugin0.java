/*
 * Connects an H5 game page to a native game SDK through one lazily created singleton. JavaScript
 * calls the public methods with an SJH5BridgeModel, which is stored in a field; the native SDK
 * later reports results through the ISJSDKListener registered in initSDK. Each result is wrapped
 * in an SJResultModel, serialized with fastjson and passed to the page's JavaScript function
 * "execCallback". initSDK must run first, because it sets the Activity used for analytics, device
 * info and meta-data lookups. A pair of flags lets JavaScript register for the init result, or ask
 * for login, before native initialization has finished; the Activity lifecycle methods just
 * forward to SJSDK.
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
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.verify.UToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SJSDKPlugin0 {
    /**
     * Created on the first getInstance call and then reused, so every bridge call and SDK callback
     * shares the fields below.
     */
    private static SJSDKPlugin0 mInstance;
    private final String URL_KEY = "game_url";
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set only by initSDK; stays null until then, so analytics calls, device-info collection and
     * meta-data lookups depend on initSDK having run.
     */
    private Activity mActivity;
    /**
     * Built in onInitResult, so deviceInfo2JS sends a null result if it is called before native
     * initialization reports back.
     */
    private SJDeviceInfo mSjDeviceInfo;
    /**
     * A null value means the native init result has not arrived yet; initResult uses this to
     * decide between replaying the cached result and waiting for it.
     */
    private SJResultModel mInitResultModel;
    private SJH5BridgeModel mInitH5BridgeModel;
    private SJH5BridgeModel mPayH5BridgeModel;
    /**
     * Target for the generic result, login, switch-account, logout and auth callbacks; each login
     * or switchLogin call replaces it, so only the latest caller is notified.
     */
    private SJH5BridgeModel mLoginH5BridgeModel;
    private SJH5BridgeModel mLogoutH5BridgeModel;
    private SJH5BridgeModel mSwitchAccountH5BridgeModel;
    private SJH5BridgeModel mShowAccountCenterH5BridgeModel;
    /**
     * Holds the parameters of the latest pay call with the price already divided by 100;
     * onPayResult reads it to build the JavaScript result and the payment analytics.
     */
    private SJPayParams mSjPayParams;
    /**
     * Set to true only by initResult while mInitResultModel is still null, and cleared when
     * onInitResult arrives.
     */
    private boolean isJSCallInit = false;  // js 是否在原生 SDK 初始化完成之前调用
    private boolean isLoginAfterInit = false;  // 初始化完成后是否需要发起登录
    CustomDialog customDialog;
    /**
     * Static, so it is shared across the process; it is copied into the device info only when it
     * is non-null.
     */
    public static String webNetIP;

    private SJSDKPlugin0() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SJSDKPlugin0 getInstance() {
        if (mInstance == null) {
            mInstance = new SJSDKPlugin0();
        }
        return mInstance;
    }

    public void initSDK(final Activity activity) {
        mActivity = activity;
        KTCSMobileUtil.initWebIP();

        /**
         * 【必须】 1.SDK初始化接口
         */
        SJSDK.getInstance().init(activity, 0, "YOUR_APP_KEY", "YOUR_RSA_PRIVATE_KEY", new ISJSDKListener() {

            // Generic SDK results are routed to the login bridge model, just like the account
            // callbacks.
            @Override
            public void onResult(int code, String result) {
                SJResultModel resultModel = buildResultModel(code, result);
                javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
            }

            /**
             * 【必须】 1.初始化结果回调
             */
            @Override
            public void onInitResult(int code, String result) {
                // Device info is collected first, so deviceInfo2JS has data once init completes.
                // The result is cached for a later initResult call, and the flag is cleared so new
                // login calls go straight to the SDK. If JavaScript has not registered yet, the
                // push below is dropped, because javaCallJSMethod ignores a null bridge model.
                Log.d(TAG, "js on initResult resultModel:" + result);

                // 设备信息初始化
                initDeviceInfo(mActivity);
                // 初始化结果返回
                mInitResultModel = buildResultModel(code, result);
                Log.d(TAG, "js on initResult resultModel:" + mInitResultModel.toString());
                isJSCallInit = false;

                javaCallJSMethod(mInitH5BridgeModel, mInitResultModel, true);

                Log.d(TAG, "js on initResult isLoginAfterInit:" + isLoginAfterInit);
                // 初始化前已请求登录，此时补发登录
                if (isLoginAfterInit) {
                    // The flag is cleared before login is called; because isJSCallInit is now
                    // false, login dispatches to SJUser at once instead of deferring again.
                    isLoginAfterInit = false;
                    login(mLoginH5BridgeModel);
                }

            }


            /**
             * 【必须】 2.用户登录状态回调，仅 code 为 4 或 5 时回调 js
             *
             */
            @Override
            public void onLoginResult(int code, String result) {

                // Only codes 4 and 5 are forwarded; any other login status code is dropped without
                // reaching JavaScript.
                if (code == 5 || code == 4) {
                    SJResultModel resultModel = buildResultModel(code, result);
                    javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                }

            }

            /**
             * 【必须】 2.切换用户回调
             *
             */
            @Override
            public void onSwitchAccount(int code) {
                // 切换账号
                SJResultModel resultModel = buildResultModel(code, "switch account");

                // 回调js
                javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
            }

            /**
             * 【必须】 2.切换用户回调，仅 code 为 5 或 9 时回调 js
             *
             */
            @Override
            public void onSwitchAccount(int code, String result) {
                // 切换账号
                if (code == 5 || code == 9) {
                    // Only codes 5 and 9 reach JavaScript; any other switch-account code is
                    // ignored.
                    SJResultModel resultModel = buildResultModel(code, result);
                    javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                }

            }

            /**
             * 【必须】 2.账号注销回调
             *
             */
            @Override
            public void onLogout(int code) {
                // 账号注销
                SJResultModel resultModel = buildResultModel(code, "logout");

                // 回调js
                javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
            }

            /**
             * 【必须】 2.账号授权回调
             *
             */
            @Override
            public void onAuthResult(int code, UToken result) {
                // The UToken object itself is the result payload, so its fields are whatever
                // fastjson serializes from it.
                SJResultModel resultModel = buildResultModel(code, result);
                Log.d(TAG, "on Auth Result resultModel:" + resultModel.toString());

                // 回调js
                javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
            }

            /**
             * 【必须】 2.支付回调，code 为 12 时上报支付统计
             *
             */
            @Override
            public void onPayResult(int code, String result) {
                // JavaScript is notified only when both a pay bridge model and parsed params
                // exist; the analytics branch below is checked separately, regardless of this
                // condition.
                if (mPayH5BridgeModel != null && mSjPayParams != null) {
                    // The result echoes the order fields from the stored params; currencyAmount is
                    // the already converted price, e.g. 6.0 for an input of 600.
                    JSONObject jo = new JSONObject();
                    jo.put("orderId", mSjPayParams.getOrderID());
                    jo.put("currencyAmount", mSjPayParams.getPrice());
                    jo.put("productId", mSjPayParams.getProductId());
                    jo.put("productName", mSjPayParams.getProductName());
                    jo.put("productDesc", mSjPayParams.getProductDesc());
                    jo.put("productNum", mSjPayParams.getBuyNum());

                    SJResultModel resultModel = buildResultModel(code, jo);
                    Log.d(TAG, "on Pay Result resultModel:" + resultModel.toString());

                    javaCallJSMethod(mPayH5BridgeModel, resultModel, false);
                }

                // Only code 12 triggers the payment analytics report, and only when pay params
                // have been stored.
                if (12 == code) {
                    if (mSjPayParams != null) {

                        /**
                         * 【必须】
                         * 2.上报支付统计信息
                         */
                        SJAnalytics.getInstance().setPayment(
                                mActivity,
                                mSjPayParams.getOrderID(),                                //【必须】 订单号
                                "game",                                //【必须】 支付渠道名称
                                mSjPayParams.getCurrencyType(),        //【必须】 货币单位代码，例如：人民币 CNY，美元 USD
                                String.valueOf(mSjPayParams.getPrice()),               //【必须】 交易数额
                                mSjPayParams.getProductId(),                  //【可选】 商品类别ID
                                mSjPayParams.getProductName(),                //【可选】 商品名称
                                mSjPayParams.getProductDesc(),  //【可选】 商品介绍
                                String.valueOf(mSjPayParams.getCoinNum())
                        );
                    }


                }
            }

            @Override
            public void onCertificationInfo(int i, String s) {

            }

            @Override
            public void onShare(int i) {

            }
        });
        /**
         * 【必须】 3.统计功能初始化
         */
        initAnalyticsSDK();
    }

    // 保存 H5调用 jsBridgeInit 的 js回调方法参数，用于 onInitResult 中，主动往 js 回调初始化结果
    public void initResult(final SJH5BridgeModel h5BridgeModel) {
        // If the init result is already cached it is replayed at once. Otherwise isJSCallInit is
        // set, so a login arriving before onInitResult is deferred instead of sent to an
        // uninitialized SDK.
        mInitH5BridgeModel = h5BridgeModel;
        Log.e(TAG, "mInitH5BridgeModel 的值是" + mInitH5BridgeModel);
        Log.e(TAG, "mInitResultModel 的值是" + mInitResultModel);
        if (mInitResultModel == null) {
            isJSCallInit = true;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以if");
        } else {
            isJSCallInit = false;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以else");
            javaCallJSMethod(h5BridgeModel, mInitResultModel, true);
        }
    }

    /**
     * 【必须】 2.登录账号
     */

    public void login(final SJH5BridgeModel h5BridgeModel) {
        // Deferral happens only when JavaScript registered for init before the init result
        // arrived. If initResult was never called, isJSCallInit stays false and login is
        // dispatched straight to the main thread.
        Log.i(TAG, "js2android login :1");
        mLoginH5BridgeModel = h5BridgeModel;
        if(isJSCallInit){
            Log.i(TAG, "js2android login :2");
            // onInitResult checks this flag and calls login with the stored bridge model once init
            // completes.
            isLoginAfterInit = true;
        }else{
            Log.i(TAG, "js2android login :3");
            // SJUser.login runs on the SDK's main thread; the login result comes back
            // asynchronously through onLoginResult and the other account callbacks.
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js2android login :4");
                    SJUser.getInstance().login();
                }
            });
        }
    }

    private void dailogfinish() {
        if (customDialog != null && customDialog.isShowing()) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    customDialog.dismiss();
                    timer.cancel();
                }
            }, 1300);
        }
    }

    /**
     * 【必须】 2.切换账号登录
     */

    public void switchLogin(final SJH5BridgeModel h5BridgeModel) {
        Log.i(TAG, "js2android login :1");
        // Same deferral rule as login: the bridge model is stored first, so the account callbacks
        // can reach it whether the call is deferred or sent now.
        mLoginH5BridgeModel = h5BridgeModel;
        if(isJSCallInit){
            Log.i(TAG, "js2android switchLogin :2");
            isLoginAfterInit = true;
        }else{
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
     * 【必须】 2.注销用户
     */
    public void logout(final SJH5BridgeModel h5BridgeModel) {
        mLogoutH5BridgeModel = h5BridgeModel;
        // The logout itself runs on the main thread; its outcome arrives through onLogout, which
        // reports to the login bridge model.
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().logout();
            }
        });
    }

    /**
     * 【必须】 2.进入个人中心
     */
    public void showAccountCenter(final SJH5BridgeModel h5BridgeModel) {
        mShowAccountCenterH5BridgeModel = h5BridgeModel;

        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().showAccountCenter();
            }
        });
    }

    public void submitExtendData(final SJH5BridgeModel h5BridgeModel, String params) {
        Log.d(TAG, "submitExtendData:" + params);
        // params is a JSON string mapped onto SJUserExtraData by fastjson; nothing is reported
        // back to JavaScript.
        SJUserExtraData sjUserExtraData = JSON.parseObject(params, SJUserExtraData.class);
        SJUser.getInstance().submitExtraData(sjUserExtraData);
    }

    /**
     * 【必须】 2.支付功能
     */
    public void pay(SJH5BridgeModel h5BridgeModel, String params) {
        mPayH5BridgeModel = h5BridgeModel;
        // The parsed params replace any earlier order, so a later onPayResult always describes the
        // most recent pay call.
        mSjPayParams = JSON.parseObject(params, SJPayParams.class);
        // 分单位处理
        float price = mSjPayParams.getPrice() / 100f;
        mSjPayParams.setPrice(price);
        Log.d(TAG, mSjPayParams.toString());

        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJPay.getInstance().pay(mSjPayParams);
            }
        });
        // The order is reported right after the pay call is posted, so it may be recorded before
        // the payment screen runs; the amount is the converted price as a string, e.g. "6.0".
        SJAnalytics.getInstance().setOrder(
                mActivity,
                mSjPayParams.getOrderID(),                                //【必须】 订单号
                mSjPayParams.getCurrencyType(),        //【必须】 货币单位代码，例如：人民币 CNY，美元 USD
                String.valueOf(mSjPayParams.getPrice())              //【必须】 交易数额
        );
    }

    /**
     * 【必须】 1.获取设备信息
     */
    public void deviceInfo2JS(final SJH5BridgeModel h5BridgeModel) {
        // Always reports code 0, with the device info cached by the last onInitResult as the
        // payload.
        SJResultModel resultModel = new SJResultModel();
        resultModel.setCode(0);
        resultModel.setResult(mSjDeviceInfo);
        javaCallJSMethod(h5BridgeModel, resultModel, false);
    }

    /**
     * 【必须】 2.退出游戏
     */
    public void exit(final SJH5BridgeModel h5BridgeModel) {
        // Calls SJUser directly on the caller's thread; the bridge model is not used and no result
        // is sent back to JavaScript.
        SJUser.getInstance().exit();
    }

    /**
     * 绑定账号
     */
    public void bindAccount(final SJH5BridgeModel h5BridgeModel) {
        SJUser.getInstance().bindAccount();
    }

    /**
     * 【可选】 2.解除账号绑定
     */
    public void unBindAccount(final SJH5BridgeModel h5BridgeModel) {
        SJUser.getInstance().unBindAccount();
    }

    /**
     * 【可选】 2.客服界面
     */
    public void showCustomerCenter(final SJH5BridgeModel h5BridgeModel) {
        SJUser.getInstance().showCustomerCenter();
    }

    /**
     * 【可选】 2.链接跳转
     */
    public void linkJump(final SJH5BridgeModel h5BridgeModel, String params) {
        SJUser.getInstance().linkJump(params);
    }

    /**
     * 【可选】 2.通用视频接口
     */
    public void showRewardedVideo(final SJH5BridgeModel h5BridgeModel, String params) {
        SJUser.getInstance().showRewardedVideo(params);
    }

    /**
     * 【可选】 2.邀请接口
     */
    public void checkInviteListWithRoleId(final SJH5BridgeModel h5BridgeModel, String params) {
        SJUser.getInstance().checkInviteListWithRoleId(params);
    }

    /**
     * Add Local Notification.
     */
    public void addLocalNotification(final SJH5BridgeModel h5BridgeModel, String params) {
    }

    /**
     * cancel all local notifications.
     */
    public void cancelAllLocalNotification(final SJH5BridgeModel h5BridgeModel) {
    }

    /**
     * cancel local notification by id.
     */
    public void cancelNotificationById(final SJH5BridgeModel h5BridgeModel, String params) {
    }

    /**
     * 【必须】 1.生命周期 - Activity.onCreate(Bundle savedInstanceState)
     */
    public void onCreate(Bundle savedInstanceState) {
        // The host Activity must call each of these forwarding methods from its matching lifecycle
        // method, so that SJSDK sees the same lifecycle.
        SJSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 【必须】 2.生命周期 - Activity.onStart()
     */
    public void onStart() {
        SJSDK.getInstance().onStart();
    }

    /**
     * 【必须】 3.生命周期 - Activity.onPause()
     */
    public void onPause() {
        SJSDK.getInstance().onPause();
    }

    /**
     * 【必须】 4.生命周期 - Activity.onResume()
     */
    public void onResume() {
        SJSDK.getInstance().onResume();
    }

    /**
     * 【必须】 5.生命周期 - Activity.onNewIntent()
     */
    public void onNewIntent(Intent args) {
        SJSDK.getInstance().onNewIntent(args);
    }

    /**
     * 【必须】 6.生命周期 - Activity.onStop()
     */
    public void onStop() {
        SJSDK.getInstance().onStop();
    }

    /**
     * 【必须】 7.生命周期 - Activity.onDestroy()
     */
    public void onDestroy() {
        SJSDK.getInstance().onDestroy();
    }

    /**
     * 【无需强制处理】 8.生命周期 - Activity.onRestart()
     */
    public void onRestart() {
        SJSDK.getInstance().onRestart();
    }

    /**
     * 【无需强制处理】 9.生命周期 - Activity.onConfigurationChanged(android.content.res.Configuration)
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SJSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 【无需强制处理】 10.生命周期 - Activity.onActivityResult(int, int, Intent)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 【无需强制处理】 11.生命周期 -Activity.onSaveInstanceState(Bundle)
     */
    public void onSaveInstanceState(Bundle outState) {
        SJSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 【可选】 1.刷新游戏
     */
    public void refresh(final SJH5BridgeModel h5BridgeModel) {
        // 刷新游戏
        String refreshUrl = SDKTools.getMetaData(mActivity, URL_KEY);
        if (refreshUrl != null) {
            if (!TextUtils.isEmpty(refreshUrl)) {
            }
        }
    }

    /**
     * Pairs a status code with an arbitrary payload (string, JSONObject, UToken) so every callback
     * sends JavaScript the same shape.
     */
    private SJResultModel buildResultModel(int resultCode, Object result) {
        SJResultModel resultModel = new SJResultModel();
        resultModel.setCode(resultCode);
        resultModel.setResult(result);
        return resultModel;
    }

    /**
     * 回调js的方法
     */
    private void javaCallJSMethod(SJH5BridgeModel h5BridgeModel, SJResultModel resultModel, boolean removeCallback) {
        // A null bridge model means JavaScript has not registered for this event yet, so the
        // result is dropped; for init, initResult replays the cached result later.
        if (h5BridgeModel == null) {
            Log.d(TAG, "javaCallJSMethod sjH5BridgeModel is null");
            return;
        }

        // fastjson serializes the whole model, so the JavaScript side receives both the code and
        // the result payload as one JSON string.
        String result = JSON.toJSONString(resultModel);
        Log.d(TAG, "javaCallJSMethod result is " + result);
        // execCallback is invoked on the page with the JSON text as its single argument; the page
        // is reached through the bridge model's web view wrapper.
        h5BridgeModel.getAgentWeb().getJsAccessEntrace().quickCallJs("execCallback", "" + result);
    }

    private void initAnalyticsSDK() {
        // The channel comes from the already initialized SJSDK, which is why this runs after
        // SJSDK.init in initSDK.
        String logicChannel = SJSDK.getInstance().getLogicChannel();
        Log.e(TAG, "logicChannel=" + logicChannel);
        String ktAnalyticsAppid = SDKTools.getMetaData(mActivity, "KTAnalysis_Appid");
        Log.d("H5SDK"," KTAnalysis_Appid  : "+ ktAnalyticsAppid);
        // An init exception is caught and only logged, so analytics failures do not stop SDK
        // initialization.
        try {
            KTAnalysis.getInstance().init(mActivity, ktAnalyticsAppid, logicChannel);
        } catch (Exception e) {
            Log.d("H5SDK"," 打点数据异常  : "+ ktAnalyticsAppid);
        }
    }
    private void sendbuy() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid","YOUR_APP_ID");
        params.put("orderId","test");
        params.put("channelOrder","202101261430553386f61c9941.10628012");
        params.put("amount","600");
        params.put("statue","60051");
        params.put("sign","hpcJ4Nz9a91P6eip3qgNsTixjUtOLgSsyNUHXsvhvVk2eqV3g34Ax5LdIYuq7ebjCan3wm5dAtJeLZAR70701EV7+TevutFDzNwrM+7bo+CxWVCDUC2I97r65xFz4o+gD00EZzfQ6Ri4R9opzSrZbpbXZfG3TFXQyCeufBoYuWg=");

        Log.d("huaweisdk","通知发货--成功mbaseResponseModel-----"+SJSDK.getInstance().getSJServerURL());
        KTCSNetWorkManager.getnet().sendRequests("/pay/phuaweiv2021/paycallback", params
                , new KTCSNetResponse() {
                    @Override
                    public void onNetResponse(KTBaseResponseModel mbaseResponseModel) {
                        Log.d("huaweisdk","通知发货--成功mbaseResponseModel-----"+mbaseResponseModel.getState());
                        Log.d("huaweisdk","通知发货--成功mbaseResponseModel-----"+mbaseResponseModel.getData());

                    }

                    @Override
                    public void onNetResponseErr(String s) {
                        Log.d("SJSDK","通知发货-- failed. the error is "
                                + s);
                    }
                });

    }

    /*设置设备信息*/
    private void initDeviceInfo(Activity activity) {
        // A new object is created on every init result, replacing any earlier device info.
        mSjDeviceInfo = new SJDeviceInfo();

        /**
         * 【必须】 1-1.设置网络类型
         */
        mSjDeviceInfo.setNetType("" + KTCSMobileUtil.getCurrentNetType(activity));

        /**
         * 【必须】 1-2.设置设备型号
         */
        mSjDeviceInfo.setDeviceType(KTCSMobileUtil.getDeviceType());

        /**
         * 【必须】 1-3.设备系统版本
         */
        mSjDeviceInfo.setOsVersion(KTCSMobileUtil.getAndroidSDKVersion());

        /**
         * 【必须】 1-4.设备系统 ： Android
         */
        mSjDeviceInfo.setOsType(KTCSMobileUtil.getOSType());

        /**
         * 【必须】 1-5.网络供应商
         */
        mSjDeviceInfo.setCarrier("" + KTCSMobileUtil.getProvidersName(activity));

        /**
         * 【必须】 1-6.手机运存
         */
        mSjDeviceInfo.setDeviceRam(KTCSMobileUtil.getTotalRam(activity));

        /**
         * 【必须】 1-7.包渠道
         */
        mSjDeviceInfo.setChannel(SJSDK.getInstance().getLogicChannel());

        /**
         * 【必须】 1-8.imei
         */

        mSjDeviceInfo.setImei(MiroRixDeviceUtil.getDeviceID(activity));
        // Filled from a different utility call than the device ID above, so the two fields may
        // hold different identifiers.
        mSjDeviceInfo.setReal_imei(MiroRixDeviceUtil.getIMEI(activity));

        mSjDeviceInfo.setAndroidId(SDKTools.getAndroidId(activity));


        /**
         * 【必须】 1-8.手机客户端版本
         */
        mSjDeviceInfo.setAppVersionCode(KTCSMobileUtil.getAppVersionCode(activity));
        // 外网ip
        if (SJSDKPlugin0.webNetIP != null) {
            mSjDeviceInfo.setIp(SJSDKPlugin0.webNetIP);
        }

    }

}
