package com.mirorix.h5pluseproject;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;

/**
 * Each JavaScript entry point wraps the callback id from args[0] with an AgentWeb into a fresh
 * SJH5BridgeModel and hands it to the SJSDKPlugin singleton. These methods run on the WebView's
 * bridge thread, not the main thread.
 */
public class SJSDKH5Bridge {
    private Context context;
    private AgentWeb agent;
    private final String TAG = getClass().getSimpleName();

    public SJSDKH5Bridge(AgentWeb web, Context context) {
        this.agent = web;
        this.context = context;
    }

    @JavascriptInterface
    public void init(final String[] args) {
        // A null args array fails here with a NullPointerException. An array's toString shows its
        // identity, not its elements.
        Log.d(TAG, args.toString());
        Log.d(TAG, agent.toString());
        Log.d(TAG, args[0]);
        // Concatenating with an empty string turns a null first element into the text "null"
        // rather than passing null on.
        String callbackId = args[0] + "";
        // init uses the agent field, while every other entry point uses the AgentWeb passed in by
        // the caller.
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(agent, callbackId);
        SJSDKPlugin.getInstance().initResult(h5Bridge);
    }

    /**
     * @methodName login
     * @methodDesc 登录函数
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void login(AgentWeb iWebview, final String[] args) {
        Log.d(TAG, args.toString());

        // Logs the agent field, while the model below is built from the iWebview argument.
        Log.d(TAG, agent.toString());
        Log.i(TAG, "js2android login :0");
        String callbackId = args[0];
        Log.i(TAG, "js2android login :0==callbackId==" + callbackId + "===iWebview==" + iWebview);
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().login(h5Bridge);
    }

    /**
     * @methodName switchLogin
     * @methodDesc 切换函数
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void switchLogin(AgentWeb iWebview, final String[] args) {
        Log.i(TAG, "js2android switchLogin :0" );
        String callbackId = args[0];
        Log.i(TAG, "js2android switchLogin :0" );
        Log.i(TAG, "js2android switchLogin :0==callbackId==" + callbackId + "===iWebview==" + iWebview);
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().switchLogin(h5Bridge);
    }


    /**
     * @methodName showAccountCenter
     * @methodDesc 打开账户中心
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void showAccountCenter(AgentWeb iWebview, final String[] args) {
        Log.i(TAG, "js2android showAccountCenter :0");
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().showAccountCenter(h5Bridge);
    }


    /**
     * @methodName logout
     * @methodDesc 登出
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void logout(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().logout(h5Bridge);
    }

    /**
     * @methodName submitExtraData
     * @methodDesc 提交角色信息
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void submitExtraData(AgentWeb iWebview, final String[] args) {
        String callbackId = args[0];
        // Needs at least two elements; a shorter array throws ArrayIndexOutOfBoundsException
        // before anything reaches the plugin. The same holds for pay, addLocalNotification,
        // cancelNotificationById, linkJump and showRewardedVideo.
        String content = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().submitExtendData(h5Bridge, content);
    }



    /**
     * @methodName pay
     * @methodDesc 支付函数
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void pay(AgentWeb iWebview, final String[] args) {

        String callbackId = args[0];
        String content = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().pay(h5Bridge, content);
    }

    /**
     * @methodName deviceInfo2JS
     * @methodDesc 获取设备信息
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void deviceInfo2JS(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().deviceInfo2JS(h5Bridge);
    }

    /**
     * @methodName exit
     * @methodDesc 退出函数
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void exit(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().exit(h5Bridge);
    }


    /**
     * @methodName CloseGame
     * @methodDesc CloseGame
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void CloseGame(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        // Takes the same path as exit.
        SJSDKPlugin.getInstance().exit(h5Bridge);
    }


    /**
     * @methodName RestartGame
     * @methodDesc RestartGame
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void RestartGame(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        // Restart is carried out by the plugin's refresh.
        SJSDKPlugin.getInstance().refresh(h5Bridge);
    }

    /**
     * @methodName addLocalNotification
     * @methodDesc 添加本地推送
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void addLocalNotification(AgentWeb iWebview, final String[] args) {
        String callbackId = args[0];
        String param = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().addLocalNotification(h5Bridge,param);
    }


    /**
     * @methodName cancelAllLocalNotification
     * @methodDesc 取消所有本地推送
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void cancelAllLocalNotification(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().cancelAllLocalNotification(h5Bridge);
    }


    /**
     * @methodName cancelNotificationById
     * @methodDesc 取消单个本地推送
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void cancelNotificationById(AgentWeb iWebview, final String[] args) {

        String callbackId = args[0];
        String id = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().cancelNotificationById(h5Bridge, id);
    }


    /**
     * @methodName bindAccount
     * @methodDesc 绑定账号接口
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void bindAccount(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().bindAccount(h5Bridge);
    }

    /**
     * @methodName unBindAccount
     * @methodDesc 解除绑定账号接口
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void unBindAccount(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().unBindAccount(h5Bridge);
    }


    /**
     * @methodName showCustomerCenter
     * @methodDesc 打开客服中心
     * @param iWebview webview
     * @param args 参数
     */
    @JavascriptInterface
    public void showCustomerCenter(AgentWeb iWebview, final String[] args) {
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, args[0]);
        SJSDKPlugin.getInstance().showCustomerCenter(h5Bridge);
    }



    /**
     * @methodName linkJump
     * @methodDesc 链接跳转，根据传入的链接拉起相应程序
     * @param iWebview iWebview
     * @param args
     */
    @JavascriptInterface
    public void linkJump(AgentWeb iWebview, final String[] args) {
        Log.d(TAG, args.toString());
        String callbackId = args[0];
        String url = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().linkJump(h5Bridge, url);
    }



    /**
     * @methodName showRewardedVideo
     * @methodDesc 依据传入的adType id group 展示广告视频
     * @param iWebview iWebview
     * @param args
     */
    @JavascriptInterface
    public void showRewardedVideo(AgentWeb iWebview, final String[] args) {
        Log.d(TAG, args.toString());
        String callbackId = args[0];
        String json = args[1];
        SJH5BridgeModel h5Bridge = buildH5BridgeModel(iWebview, callbackId);
        SJSDKPlugin.getInstance().showRewardedVideo(h5Bridge, json);
    }


    /**
     * Builds a new model for every call, so no callback id is carried over between calls. The
     * agent parameter shadows the field; a page script passes no view, so null falls back to the
     * field.
     */
    private SJH5BridgeModel buildH5BridgeModel(AgentWeb agent, String callbackId) {
        SJH5BridgeModel h5Bridge = new SJH5BridgeModel();
        h5Bridge.setAgentWeb(agent != null ? agent : this.agent);
        h5Bridge.setCallbackId(callbackId);
        return h5Bridge;
    }

}
