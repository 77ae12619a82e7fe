/*
 * Default channel SDK: a singleton that, once init registers an activity callback and reports
 * success, lets the game log in through a username and password dialog, pay through a confirm
 * dialog, log out and submit extra data. Login and payment are checked off the main thread by
 * SJVerify, and their outcomes go to SJSDK as numeric result codes. A shared Testbean records
 * which lifecycle events and SDK calls have happened and gates the flow: login needs the inited
 * flag and pay needs the logged-in flag, so calls must follow the order init, login, pay.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.ResourceHelper;
import com.mirorix.sj.verify.SJVerify;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDefaultSDK {
    /**
     * Lazily created under the class lock by getInstance.
     */
    private static SimpleDefaultSDK instance;
    /**
     * Activity from init; every dialog here is built on it, so init must run before login or pay.
     */
    private Activity context = null;
    /**
     * Records which lifecycle callbacks and SDK calls have occurred; login and pay read its flags.
     */
    private Testbean bean = new Testbean();
    /**
     * Holds the raw response of the latest login verification, written from the background thread.
     */
    private String loginresult = "";
    private String payStr;

    private String subStr;


    private SimpleDefaultSDK() {
    }

    public Testbean getBean() {
        return bean;
    }

    public void setBean(Testbean bean) {
        this.bean = bean;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public String getSubStr() {
        return subStr;
    }

    public void setSubStr(String subStr) {
        this.subStr = subStr;
    }

    public synchronized static SimpleDefaultSDK getInstance() {
        if (instance == null) {
            instance = new SimpleDefaultSDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        bean.setOnCreate(true);
        // Each lifecycle event the SDK forwards either sets the matching Testbean flag or only
        // logs.
        SJSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void attachBaseContext(Context context) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.e("sjsdk", "onCreate");
            }

            @Override
            public void onStart() {
                bean.setOnStart(true);
                Log.e("sjsdk", "onStart");
            }

            @Override
            public void onPause() {
                bean.setOnPause(true);
                Log.e("sjsdk", "onPause");
            }

            @Override
            public void onResume() {
                bean.setOnResume(true);
                Log.e("sjsdk", "onResume");
            }

            @Override
            public void onNewIntent(Intent intent) {
                bean.setOnNewIntent(true);
            }

            @Override
            public void onStop() {
                bean.setOnStop(true);
            }

            @Override
            public void onDestroy() {
                bean.setOnDestroy(true);
            }

            @Override
            public void onRestart() {
                bean.setOnRestart(true);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                bean.setInited(true);
            }

            @Override
            public void onBackPressed() {
                bean.setOnBackPressed(true);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                bean.setOnConfigurationChanged(true);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                bean.setOnRequestPermissionResult(true);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                bean.setOnSaveInstanceState(true);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.e("sjsdk", "onWindowFocusChanged");
            }

        });
        tip("初始化成功！");
        // Reports result code 1 before the inited flag is set, so login only becomes available
        // after this callback returns.
        SJSDK.getInstance().onInitResult(1, "init success");
        bean.setInited(true);
    }

    public void login() {
        // Without init, no dialog opens and no login result is reported.
        if (bean.isInited()) {
            // The logged-in flag is set as soon as the dialog opens, before any verification, and
            // pay checks only this flag.
            bean.setLogined(true);
            View view = View.inflate(context, ResourceHelper.getLayoutId(context,"sj_dialog_login"), null);
            // Both fields are looked up by resource name in the inflated dialog layout and read
            // only when the confirm button is pressed.
            final EditText username = (EditText) view.findViewById(ResourceHelper.getId(context,"sj_username"));
            final EditText password = (EditText) view.findViewById(ResourceHelper.getId(context,"sj_password"));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setTitle(ResourceHelper.getStringId(context,"sj_loginAlert_title"));
            builder.setPositiveButton(ResourceHelper.getStringId(context,"sj_loginAlert_num1"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Log.i("SJSDK", "username=" + username.getText().toString());
                    // Hands the entered text to the background check; the dialog closes without
                    // waiting for its result.
                    loginging(username.getText().toString(), password.getText().toString());
                }
            });

            builder.setNegativeButton(ResourceHelper.getStringId(context,"sj_loginAlert_num2"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel reports code 5 instead of going to verification.
                    SJSDK.getInstance().onLoginResult(5, "取消登陆回调");
                }
            });

            builder.show();
        } else {
            tip("初始化未成功，请检查是否初始化接口是否接入");
        }
    }

    /**
     * Verification runs on AsyncTask's background executor. Results: state 1 reports code 3 with
     * the "data" object as a string. Any other state, a null response or malformed JSON reports
     * code 4.
     */
    private void loginging(final String username, final String password) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // SJVerify is called on the worker thread, so the login result callbacks below
                // also run off the UI thread.
                loginresult = SJVerify.authSimpleLogin(username, password);
                if (loginresult != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(loginresult);

                        // getInt throws JSONException when state is missing or not a number, which
                        // lands in the catch and reports code 4.
                        int state = object.getInt("state");
                        if (state != 1) {
                            Log.d("SJSDK", "auth failed. the state is " + state);
                            SJSDK.getInstance().onLoginResult(4, "login fail ,state =" + state);
                        } else {
                            Log.i("SJSDK", "JSONObject==========================================2");
                            JSONObject jsonData = object.getJSONObject("data");
                            Log.i("SJSDK", "jsonData====1==========" + jsonData);
                            SJSDK.getInstance().onLoginResult(3, jsonData.toString());
                            // Creating the float view adds a window, so it is posted to the UI
                            // thread of the SDK's activity, passing the application as the
                            // context.
                            SJSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyWindowManager.getInstance().createNormalView(SJSDK.getInstance().getApplication());
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        SJSDK.getInstance().onLoginResult(4, "login fail ");
                    }
                } else {
                    SJSDK.getInstance().onLoginResult(4, "login fail ");
                }
            }
        });
    }

    /**
     * Results: msg_code 200 reports 12 through both onResult and onPayResult. Other codes report
     * 13, and a null response or a JSONException reports 15.
     */
    private void paying(final String orderid, final String money) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread like loginging; the price arrives already turned into
                // a string.
                String payresult = SJVerify.authSimplePay(orderid, money);
                if (payresult != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(payresult);
                        int msg_code = object.getInt("msg_code");
                        // optString yields an empty string when msg_content is absent, so only a
                        // missing or non-numeric msg_code falls into the catch.
                        String msg_content = object.optString("msg_content");
                        if (msg_code == 200) {
                            // Success goes to both the general result callback and the pay
                            // callback; failures go only to the pay callback.
                            SJSDK.getInstance().onResult(12, "模拟支付成功");
                            SJSDK.getInstance().onPayResult(12, "Pay Success! msg_content=" + msg_content);
                        } else {
                            SJSDK.getInstance().onPayResult(13, "Pay Fail! " + msg_content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SJSDK.getInstance().onPayResult(15, "Pay Unknow Error! ");
                    }
                } else {
                    SJSDK.getInstance().onPayResult(15, "Pay Unknow Error! ");
                }
            }
        });
    }

    /**
     * Reports code 10, removes the float view created after login and marks the bean logged out;
     * the logged-in flag is left as it was.
     */
    public void logout() {
        SJSDK.getInstance().onLogout(10);
        MyWindowManager.getInstance().removeNormalView(context);
        bean.setLogouted(true);
    }

    public void pay(final SJPayParams param) {
        // Only the logged-in flag is checked; the dialog shows the params' toString text, which is
        // also kept as payStr.
        if (bean.isLogined()) {
            bean.setPayed(true);
            setPayStr(param.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(payStr);
            builder.setTitle(ResourceHelper.getStringId(context,"sj_payAlert_title"));
            builder.setPositiveButton(ResourceHelper.getStringId(context,"sj_payAlert_success"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm passes the order ID and the price in its default Java text form.
                    paying(param.getOrderID(), "" + param.getPrice());
                }
            });

            builder.setNegativeButton(ResourceHelper.getStringId(context,"sj_payAlert_cancal"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel reports code 14 without contacting SJVerify.
                    SJSDK.getInstance().onPayResult(14, "Pay cancal!");
                }
            });

            builder.show();
        } else {
            tip("支付前请先登录");
        }
    }

    /**
     * Runs logout before login, so code 10 is reported and the float view removed before the login
     * dialog appears; that dialog still needs the inited flag.
     */
    public void switchLogin() {
        bean.setIsswitchLogined(true);
        logout();
        login();
    }

    /**
     * Keeps the data's toString text as subStr and marks submission in the bean; nothing is sent
     * anywhere.
     */
    public void submitExtraData(SJUserExtraData extraData) {
        setSubStr(extraData.toString());
        tip("提交数据内容：" + getSubStr());
        bean.setIssubed(true);
    }

    private void tip(String str) {
    }

    /**
     * Builds a login JSON from a user ID: for userid "42" it yields userID "42", sdkUserID
     * "sj_42", token "42" and the given extension.
     */
    private String encodeLoginResult(String userid, String extension) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userid);
            json.put("sdkUserID", "sj_" + userid);
            json.put("token", userid);
            json.put("extension", extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
