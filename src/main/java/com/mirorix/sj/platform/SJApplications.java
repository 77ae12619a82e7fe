/*
 * Bridges the overseas ZenvoNo SDK into SJSDK from the Application class. onCreate registers
 * activity hooks with SJSDK and calls ZenvoNoSDK.init; the overseas sdkInit runs later, from an
 * activity onCreate or a permission result once the consent flag is stored, guarded by isinit. The
 * listener in initZenvonoHaiWai turns each SDK event into an SJSDK callback with a numeric code,
 * and a login success goes through logincheck, which reports the login and then queries account
 * binding. Login state is shared through the islogin and isChangerUser flags of
 * MyZenvoNoHaiWaiSdk.
 */
package com.mirorix.sj.platform;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.download.SpUtils;
import com.mirorix.sj.log.Log;
import com.sj.sdk.BindInviteBean;
import com.sj.sdk.MyZenvoNoHaiWaiSdk;

import java.util.List;

import org.json.JSONObject;

/**
 * This Application does the same SJSDK forwarding as SJApplication. It also registers activity
 * hooks and drives the overseas ZenvoNo SDK, reporting its events to SJSDK as numeric codes.
 */
public class SJApplications extends Application {
    private final String TAG = "SJSDK";
    /**
     * Last open id and token from onLoginSuccess; they are passed straight to logincheck and
     * otherwise only kept.
     */
    private String openId;
    private String token;
    /**
     * True while the app is reported as foreground, so onStart sends code 33 only for the first
     * start after a code 34, not for every activity start.
     */
    private boolean isActive;
    /**
     * Set just before the overseas sdkInit is started, by the activity onCreate hook or by
     * mHandler; this class never resets it, so sdkInit runs once per process.
     */
    public boolean isinit;
    /**
     * Last parsed bind-invite response and the per-platform bind states kept from it; logincheck
     * reads the three platform fields to choose between codes 21 and 22.
     */
    private BindInviteBean bib;
    private BindInviteBean.Facebook facebook;
    private BindInviteBean.Line line;
    private BindInviteBean.Google google;

    @Override
    public void onCreate() {
        super.onCreate();
        SJSDK.getInstance().onAppCreate(this);
        Log.d(TAG, "SJApplication.onCreate");
        // These hooks, handed to SJSDK, start overseas initialisation, report foreground and
        // background changes and clear the login flag when the activity is destroyed or back is
        // pressed.
        SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                /**
                 * 已同意隐私协议且尚未初始化时，初始化安锋海外SDK。
                 */
                Log.d(TAG, "SJSDK.onCreate--" + SpUtils.getInstance(SJSDK.getInstance().getContext()).getBoolean("isPromiss", false));
                // The overseas SDK is initialised only after the consent flag "isPromiss" is
                // stored as true, and once: this branch and the handler both set isinit.
                if (SpUtils.getInstance(SJSDK.getInstance().getContext()).getBoolean("isPromiss", false)) {
                    if (!isinit) {
                        Log.e(TAG,"SJSDK.onCreate--第一次初始化");
                        isinit = true;
                        initZenvonoHaiWai();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!isActive) {
                    isActive = true;
                    android.util.Log.i(TAG, "onStart 切换到前台 ");
                    SJSDK.getInstance().onResult(33, "切换到前台");
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                // Code 34 is sent only when this app's process is no longer in the foreground.
                // Stopping one activity while another of this app is on top reports nothing.
                if (!isForeground(SJSDK.getInstance().getContext())) {
                    isActive = false;
                    android.util.Log.i(TAG, "onStop 切换到后台 ");
                    SJSDK.getInstance().onResult(34, "切换到后台");
                }
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                Log.e(TAG, requestCode + "---" + permissions.toString() + "------" + grantResults.length);
                // Every permission result, granted or not, queues a message to mHandler, which
                // runs initialisation if consent is stored and it has not run yet.
                Message msg = new Message();
                // mHandler does not read msg.what; any message triggers the consent check.
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                Log.d(TAG, "onDestroy");
                // The activity's end clears islogin, the same flag that every login result, logout
                // and account change in initZenvonoHaiWai also clears.
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
            }

            //返回键退出游戏
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                Log.d(TAG, "onBackPressed");
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
                // Back press hands the exit to the overseas SDK, using the SJSDK activity as its
                // context.
                MyZenvoNoHaiWaiSdk.getInstance().exit(SJSDK.getInstance().getContext());
            }
        });

        //第一步：在application中初始化
        ZenvoNoSDK.init(this);
        Log.d(TAG, "ZenvoNoSDK.init");
    }

    /**
     * 判断当前应用是否在前台
     *
     * @param context
     * @return true 为在前台，否则为在后台
     */
    public static boolean isForeground(Context context) {
        // Since Android 5.0 the task list holds only the caller's own tasks, so the importance of
        // this app's process decides; a process that is not listed (or no list) counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Starts the overseas SDK and maps its callbacks to SJSDK codes: init 1 or 2, login 3, 4 or 5,
     * switch account 8 or 9, logout 10, payment 12, 13, 14 or 16, binding 21 to 24 and the token
     * from onRealNameRegister as 32. Both callers set isinit first.
     */
    private void initZenvonoHaiWai() {
        ZenvoNoSDK.sdkInit(SJSDK.getInstance().getContext(), new ZenvoNoSDKListener() {
            @Override
            public void onInitSuccess() {
                //初始化成功
                Log.d(TAG, "onInitSuccess");
                SJSDK.getInstance().onInitResult(1, "INIT_SUCCESS");
            }

            @Override
            public void onInitFailure(String msg) {
                //初始化失败
                Log.d(TAG, "onInitFailure--" + msg);
                SJSDK.getInstance().onInitResult(2, "init fail");
            }

            @Override
            public void onRealNameRegister(String token) {
                Log.e(TAG, "firebaseToken----" + token);
                // Concatenating with an empty string turns a null token into the text null.
                SJSDK.getInstance().onResult(32, "" + token);
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout");
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
                // Logout reports code 10, finishes the SJSDK activity and then kills the process,
                // so nothing after killProcess runs.
                SJSDK.getInstance().onLogout(10);
                SJSDK.getInstance().getContext().finish();
                //杀进程退出
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onLoginSuccess(String newOpenId, String newToken) {
                Log.d(TAG, "onLoginSuccess");
                openId = newOpenId;
                token = newToken;
                logincheck(openId, token);
            }

            @Override
            public void onLoginFailure(String s) {
                Log.d(TAG, "onLoginFailure");
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
                // isChangerUser, set by onChangeUser, routes the failure to the switch-account
                // callback with code 9 instead of the login callback with code 4; it stays set
                // until a later login succeeds in logincheck.
                if (MyZenvoNoHaiWaiSdk.getInstance().isChangerUser) {
                    SJSDK.getInstance().onSwitchAccount(9, "切换账号登录失败");
                } else {
                    SJSDK.getInstance().onLoginResult(4, "登录失败");
                }
            }

            @Override
            public void onLoginCancel() {
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
                SJSDK.getInstance().onLoginResult(5, "登录取消");
            }

            @Override
            public void onChangeUser() {
                // Marks the next login result as an account switch and reports logout code 10,
                // without finishing the activity or killing the process as onLogout does.
                MyZenvoNoHaiWaiSdk.getInstance().isChangerUser = true;
                LogUtil.i(TAG, "onChangeUser：");
                MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
                SJSDK.getInstance().onLogout(10);
            }

            @Override
            public void onBindAccountSuccess(String response) {
                // The raw response text is shown to the player before code 23 is sent.
                Toast.makeText(SJSDK.getInstance().getContext(), response + "账号绑定成功", Toast.LENGTH_SHORT).show();
                LogUtil.i(TAG, "绑定response：" + response);
                SJSDK.getInstance().onResult(23, "账号绑定成功");
            }

            @Override
            public void onPayFailure(String orderId, String reason) {
                Log.d(TAG, "onPayFailure" + reason + "----" + orderId);
                // Code 13 is also what SJPay sends for its own order errors; the order id and
                // reason are only logged.
                SJSDK.getInstance().onPayResult(13, "pay failed!");
            }

            @Override
            public void onPaySuccess(String orderId, String sdkOrderId) {
                Log.d(TAG, "onPaySuccess");
                SJSDK.getInstance().onPayResult(12, "pay success");
            }

            @Override
            public void onPayUnderway(String s) {
                SJSDK.getInstance().onPayResult(16, "paying!");
            }

            @Override
            public void onPayCancel() {
                SJSDK.getInstance().onPayResult(14, "pay cancel!");
            }
        });
    }

    /**
     * Created while the Application is constructed on the main thread, so the no-argument Handler
     * uses the main looper and handleMessage runs in turn with the activity hooks that also check
     * isinit.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Consent is read when the message is handled, so a permission result that arrives
            // before consent is stored does nothing, and a later activity onCreate or permission
            // result must start initialisation.
            if (SpUtils.getInstance(SJSDK.getInstance().getContext()).getBoolean("isPromiss", false) && !isinit) {
                Log.e(TAG, "第一次初始化");
                // isinit is set before initZenvonoHaiWai, so the activity onCreate hook does not
                // initialise again.
                SpUtils.getInstance(SJSDK.getInstance().getContext()).putBoolean("isPromiss", true);
                isinit = true;
                initZenvonoHaiWai();
            }
        }
    };

    /**
     * Reports the login, then asks the overseas SDK for the account's bind state. Example: openId
     * u1 and token t1 after onChangeUser give onSwitchAccount(8, {"open_id":"u1","token":"t1"})
     * and clear isChangerUser; without onChangeUser they give onLoginResult(3) with the same JSON.
     */
    private void logincheck(String openId, String token) {
        String loginResult = encodeLoginResult(openId, token);
        if (MyZenvoNoHaiWaiSdk.getInstance().isChangerUser) {
            SJSDK.getInstance().onSwitchAccount(8, loginResult);
            MyZenvoNoHaiWaiSdk.getInstance().isChangerUser = false;
        } else {
            SJSDK.getInstance().onLoginResult(3, loginResult);
        }
        MyZenvoNoHaiWaiSdk.getInstance().islogin = false;
        // The bind query runs for both normal and switched logins and ends in code 21, 22 or 24,
        // or in no callback when the result object is null.
        ZenvoNoSDK.showBindInviteRequest(SJSDK.getInstance().getContext(), new RequestCallback() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(Object o) {
                if (o == null) {
                    return;
                }
                String result = o.toString();
                bib = JSON.parseObject(result, BindInviteBean.class);
                // facebook, line and google are only overwritten when present, so a platform missing from
                // this response keeps its value from an earlier one.
                if (bib.getFacebook() != null) {
                    facebook = bib.getFacebook();
                }
                if (bib.getLine() != null) {
                    line = bib.getLine();
                }
                if (bib.getGoogle() != null) {
                    google = bib.getGoogle();
                }
                // One bound platform is enough for code 21; for example facebook unbound, line
                // absent and google bound still gives 21.
                if ((facebook != null && facebook.isIs_bind()) || (line != null && line.isIs_bind())
                        || (google != null && google.isIs_bind())) {
                    SJSDK.getInstance().onResult(21, "已经绑定");
                } else {
                    SJSDK.getInstance().onResult(22, "未绑定");
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                LogUtil.i(TAG, "绑定failedOnError：" + errCode + "---errMsg---" + errMsg);
                SJSDK.getInstance().onResult(24, "绑定查询失败");
            }
        });
    }

    /**
     * Same order as SJApplication: multidex before other class loading, logging before SJSDK
     * receives the base context.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        Log.init(base);
        SJSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SJSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SJSDK.getInstance().onTerminate();
        Log.destory();
    }

    /**
     * Builds the login payload sent with codes 3 and 8; org.json drops a key whose value is null,
     * so a null token yields only open_id.
     */
    private String encodeLoginResult(String openId, String token) {
        JSONObject javaObj = new JSONObject();
        try {
            javaObj.put("open_id", openId);
            javaObj.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return javaObj.toString();
    }


}
