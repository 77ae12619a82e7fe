/*
 * Bridge object whose @JavascriptInterface methods can be called by the page in the AgentWeb
 * WebView. Almost every method logs the call and wraps the current agent field and a callback name
 * in a new SJH5BridgeModel. It then hands that model, with any string argument passed through
 * unchanged, to the matching SJSDKPlugin singleton method. submitExtraData and getBilling first
 * move this work onto the main thread through SJSDK.runOnMainThread. anyCall and showGameServices
 * call page JavaScript themselves through quickCallJs, and reStartGame only logs. The agent field
 * is read at the time of each call, so it must be set before the page calls in.
 */
package com.mirorix.h5pluseproject;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.platform.SJSDK;

/**
 * The constants below are names of page-side JavaScript functions; showGameServices passes one of
 * them to quickCallJs as the function to call.
 */
public class CMNativeInterface {
    /*初始化*/
    public static final String CMJSNativeFunc_InitCallBack = "CMJSNativeFunc_InitCallBack";
    /*登录回调*/
    public static final String CMJSNativeFunc_LoginCallBack = "CMJSNativeFunc_LoginCallBack";
    /*切换账号回调 */
    public static final String CMJSNativeFunc_SwitchAccountCallBack = "CMJSNativeFunc_SwitchAccountCallBack";
    /*显示账号中心回调*/
    public static final String CMJSNativeFunc_ShowAccountCenterCallBack = "CMJSNativeFunc_ShowAccountCenterCallBack";
    /*注销的回调*/
    public static final String CMJSNativeFunc_LogoutCallBack = "CMJSNativeFunc_LogoutCallBack";
    /*支付回调*/
    public static final String CMJSNativeFunc_PayCallBack = "CMJSNativeFunc_PayCallBack";
    /*游戏分享回调*/
    public static final String CMJSNativeFunc_ShareCallBack = "CMJSNativeFunc_ShareCallBack";
    /*游戏上传数据回调*/
    public static final String CMJSNativeFunc_SubmitCallBack = "CMJSNativeFunc_SubmitCallBack";
    /*游戏支付列表回调*/
    public static final String CMJSNativeFunc_BillingCallBack = "CMJSNativeFunc_BillingCallBack";
    /*游戏去后台回调*/
    public static final String CMJSNativeFunc_EnterBackgroundCallBack = "CMJSNativeFunc_EnterBackgroundCallBack";
    /*游戏返回前台回调*/
    public static final String CMJSNativeFunc_DidBecomeCallBack = "CMJSNativeFunc_DidBecomeCallBack";
    /*回退监听回调*/
    public static final String CMJSNativeFunc_backKeyCallBack = "CMJSNativeFunc_backKeyCallBack";
    /*绑定账号回调*/
    public static final String CMJSNativeFunc_BindAccountCallBack = "CMJSNativeFunc_BindAccountCallBack";
    /*解绑账号回调*/
    public static final String CMJSNativeFunc_UnBindAccountCallBack = "CMJSNativeFunc_UnBindAccountCallBack";
    /*客服消息回调*/
    public static final String CMJSNativeFunc_CUSTOMER_MESSAGE = "CMJSNativeFunc_CustomerMessageCallBack";
    /*激励视频回调*/
    public static final String CMJSNativeFunc_RewardVideoCallBack="CMJSNativeFunc_RewardVideoCallBack";
    /*游戏服务回调*/
    public static final String CMJSNativeFunc_GameServicesCallBack = "CMJSNativeFunc_GameServicesCallBack";
    /*检查游戏邀请码回调*/
    public static final String CMJSNativeFunc_InviteListCallBack = "CMJSNativeFunc_InviteListCallBack";
    /*获取设备信息回调方法*/
    public static final String CMJSNativeFunc_GetDeviceInfoCallBack = "CMJSNativeFunc_GetDeviceInfoCallBack";


    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "CoderM";
    /**
     * Read by each bridge method when it is called, and placed in every bridge model built here.
     */
    private AgentWeb agent;
    private Context context;


    public AgentWeb getAgent() {
        return agent;
    }

    /**
     * Replacing the agent affects only calls made afterwards, because each model is built from the
     * field at call time.
     */
    public void setAgent(AgentWeb agent) {
        this.agent = agent;
    }



    public CMNativeInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    /**
     * Echo hook: jsonArgs is only logged, and the page function named by funcName is called with
     * an empty argument string.
     */
    @JavascriptInterface
    public void anyCall(String jsonArgs, String funcName) {
        Log.e(TAG,"CMNativeInterface CallFunction "+"anyCall. args==>  "+ "jsonArgs="+jsonArgs);
        // The page chooses funcName, so any global JavaScript function it names is called back.
        agent.getJsAccessEntrace().quickCallJs(funcName,"");
    }

    /**
     * ＠brief:初始化方法
     * @param appId ＠param:申请当前游戏活动的appId
     * @param appKey:联运平台分配的游戏AppKey
     * @param privateKey:联运平台分配的游戏privateKey
     */
    @JavascriptInterface
    public void init(String appId,String appKey,String privateKey) {
        Log.e(TAG,"CMNativeInterface CallFunction "+"init.  args==>  "+"appid="+appId);
        Log.d(TAG,appId);
        // Only the callback name reaches the plugin; appId is logged, and appKey and privateKey
        // are not passed on. Prefixing with "" leaves the constant unchanged.
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,"" + CMJSNativeFunc_InitCallBack);
        SJSDKPlugin.getInstance().initResult(sjh5BridgeModel);
    }

    /**
     * ＠brief 登录方法
     */
    @JavascriptInterface
    public void login() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "login.");

        // agent must be non-null here, because calling toString on a null agent throws
        // NullPointerException.
        Log.d(TAG,agent.toString());
        Log.i(TAG,"js2android login :" +"0"+ "==callbackId=="+CMJSNativeFunc_LoginCallBack+"===iWebview=="+ agent);
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_LoginCallBack );
        Log.i(TAG,"js2android login :" +"0"+ "===sjh5BridgeModel==="+sjh5BridgeModel.toString());
        // The login result comes back later through the plugin, not as a return value to
        // JavaScript.
        SJSDKPlugin.getInstance().login(sjh5BridgeModel);
    }


    /**
     * ＠brief 切换账号方法
     */
    @JavascriptInterface
    public void switchAccount() {

        Log.e(TAG,"CMNativeInterface CallFunction " + "switchAccount.");
        Log.i(TAG,"js2android switchLogin :" +"0");
        Log.i(TAG,"js2android switchLogin :" +"0");
        Log.i(TAG, "js2android switchLogin :" + "0" + "==callbackId==" + CMJSNativeFunc_SwitchAccountCallBack + "===iWebview==" + agent);
        // "" + constant gives the same string as the constant alone.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(agent, "" + CMJSNativeFunc_SwitchAccountCallBack);
        SJSDKPlugin.getInstance().switchLogin(sjh5BridgeModel);
    }


    /**
     * ＠brief 展示账号中心方法
     */
    @JavascriptInterface
    public void showAccountCenter() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "showAccountCenter.");
       Log.i(TAG,"js2android showAccountCenter :" +"0");
            /* 回调方法参数*/
            SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,""+CMJSNativeFunc_ShowAccountCenterCallBack );
            // The model is built and handed off on the calling thread; only submitExtraData and
            // getBilling switch threads.
            SJSDKPlugin.getInstance().showAccountCenter(sjh5BridgeModel);
    }


    /**
     * ＠brief 注销方法
     */
    @JavascriptInterface
    public void logout() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "logout.");
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,""+CMJSNativeFunc_LogoutCallBack );
        SJSDKPlugin.getInstance().logout(sjh5BridgeModel);
    }



    /**
     * ＠OpenApi
     * ＠brief 支付
     * @param args:支付参数
     */
    @JavascriptInterface
    public void pay(String args) {
        Log.e(TAG,"CMNativeInterface CallFunction " + "pay. "+" args==>  " +args);
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_PayCallBack);
        // args is passed through as received, so its JSON format is whatever the plugin's pay
        // method expects.
        SJSDKPlugin.getInstance().pay(sjh5BridgeModel,args);
    }

    /**
     * ＠OpenApi
     * ＠brief 游戏分享
     * @param args:分享参数
     */
    @JavascriptInterface
    public void share(String args) {
        Log.e(TAG,"CMNativeInterface CallFunction " + "share. "+" args==>  " +args);
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_ShareCallBack);
        SJSDKPlugin.getInstance().share(sjh5BridgeModel,args);
    }

    /**
     * ＠OpenApi
     * ＠brief 检查用户是否填写游戏邀请码
     * @param role_id:游戏角色id
     */
    @JavascriptInterface
    public void checkInviteListWithRole_id(String role_id) {
        Log.e(TAG,"CMNativeInterface CallFunction " + "share. "+" args==>  " +role_id);
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_InviteListCallBack);
        // role_id is passed to the plugin as received, with no checking here.
        SJSDKPlugin.getInstance().checkInviteListWithRoleId(sjh5BridgeModel,role_id);
    }


    /**
     * ＠OpenApi
     * ＠brief 上传游戏角色数据（在主线程执行）
     * @param roleData:JSON字符串，格式见sdk开发文档
     */
    @JavascriptInterface
    public void submitExtraData(final String roleData) {
       // JavascriptInterface methods run on a WebView background thread, so the plugin call is
       // posted to the main thread. The method returns before the Runnable runs, and any result
       // has to come through the callback.
       SJSDK.getInstance().runOnMainThread(new Runnable() {
           @Override
           public void run() {
               Log.e(TAG,"CMNativeInterface CallFunction " + "submitExtraData. "+" args==>  " +roleData);
               // The model is built inside run, so it uses the agent as it stands when the main
               // thread runs the task.
               SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_SubmitCallBack);
               SJSDKPlugin.getInstance().submitExtendData(sjh5BridgeModel,roleData);
           }
       });
    }

    /**
     * ＠OpenApi
     * ＠brief:获取游戏的支付列表（在主线程执行）
     */
    @JavascriptInterface
    public void getBilling(final String jsonArray) {
       // Same main-thread hand-off as submitExtraData; jsonArray has to be final so the anonymous
       // Runnable can capture it.
       SJSDK.getInstance().runOnMainThread(new Runnable() {
           @Override
           public void run() {
               Log.e(TAG,"CMNativeInterface CallFunction " + "getBilling. "+" args==>  " +jsonArray);
               SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_BillingCallBack);
               SJSDKPlugin.getInstance().getBilling(sjh5BridgeModel,jsonArray);
           }
       });
    }

    /**
     * OpenApi
     * ＠brief 让页面重新启动（目前只打印日志）
     */
    @JavascriptInterface
    public void reStartGame() {
        // Nothing beyond this log happens, and no callback is sent to the page.
        Log.e(TAG,"CMNativeInterface CallFunction " + "reStartGame.");
    }

    /**
     * OpenApi
     * ＠brief 绑定账号
     */
    @JavascriptInterface
    public void bindAccount() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "bindAccount.");
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,""+CMJSNativeFunc_BindAccountCallBack );
        SJSDKPlugin.getInstance().bindAccount(sjh5BridgeModel);
    }

    /**
     * OpenApi
     * ＠brief 取消绑定
     */
    @JavascriptInterface
    public void unBindAccount() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "unBindAccount.");
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,""+CMJSNativeFunc_UnBindAccountCallBack );
        SJSDKPlugin.getInstance().unBindAccount(sjh5BridgeModel);
    }



    /**
     * OpenApi
     * ＠brief 离开游戏
     */
    @JavascriptInterface
    public void quitApplication() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "quitApplication");
        // The callback name is the literal "quitApplication" rather than one of the constants
        // above.
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,"quitApplication" );
        SJSDKPlugin.getInstance().exit(sjh5BridgeModel);
    }


    /**
     * OpenApi
     * ＠brief 显示客服中心
     */
    @JavascriptInterface
    public void showCustomerCenter() {
        // Neither this method nor linkJump gives a callback constant; the model carries an empty
        // name.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(agent, "");
        SJSDKPlugin.getInstance().showCustomerCenter(sjh5BridgeModel);
    }

    /**
     * OpenApi
     * ＠brief 业务流程外链
     */
    @JavascriptInterface
    public void linkJump(String args) {
        Log.e(TAG, "CMNativeInterface CallFunction " + "linkJump. " + " args==>  " + args);
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(agent, "");
        SJSDKPlugin.getInstance().linkJump(sjh5BridgeModel, args);
    }
    /**
     * OpenApi
     * ＠brief 激励视频广告
     */
    @JavascriptInterface
    public void showRewardedVideo(String regularId) {
        Log.e(TAG,"CMNativeInterface CallFunction " + "showRewardVideo. "+" args==>  " +regularId);
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_RewardVideoCallBack);
        // The same message is logged before and after the plugin call, so the two lines bracket
        // whatever the plugin does on this thread.
        SJSDKPlugin.getInstance().showRewardedVideo(sjh5BridgeModel,regularId);
        Log.e(TAG,"CMNativeInterface CallFunction " + "showRewardVideo. "+" args==>  " +regularId);
    }

    /**
     * OpenApi
     * ＠brief 显示游戏服务
     */
    @JavascriptInterface
    public void showGameServices() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "showGameService.");
        // Replies at once without the plugin, passing a fixed JSON string with code 0 and an empty
        // data object to the game-services callback.
        agent.getJsAccessEntrace().quickCallJs(CMJSNativeFunc_GameServicesCallBack,"{\"code\":0,\"data\":{}}");
    }

    /**
     * OpenApi
     * ＠brief 获取设备信息
     */
    @JavascriptInterface
    public void getDeviceInfo() {
        Log.e(TAG,"CMNativeInterface CallFunction " + "getDeviceInfo.");
        SJH5BridgeModel sjh5BridgeModel= buildH5BridgeModel(agent,CMJSNativeFunc_GetDeviceInfoCallBack);
        SJSDKPlugin.getInstance().deviceInfo2JS(sjh5BridgeModel);
    }


    /**
     * A new model is created for each call, so calls made close together never share a callback
     * name. Every caller passes the agent field.
     */
    private SJH5BridgeModel buildH5BridgeModel(AgentWeb agentWeb, String callbackId) {
        SJH5BridgeModel sjh5BridgeModel = new SJH5BridgeModel();
        sjh5BridgeModel.setAgentWeb(agentWeb);
        sjh5BridgeModel.setCallbackId(callbackId);
        return sjh5BridgeModel;
    }

}
