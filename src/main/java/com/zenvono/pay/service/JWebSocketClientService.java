/*
 * Keeps a customer-service WebSocket connection alive and turns incoming socket messages into
 * local broadcasts. Starting the service resets the reconnect budget, schedules a heartbeat every
 * minute and connects on a background thread. Binding through LocalBinder either reconnects or
 * asks again for the message list and status. Every outgoing request is a JSON object with a type
 * string under t and a payload under v, built from a token, ucid and appId that loadConfig caches
 * from shared preferences and the app manifest. Mode flags are read from shared preferences
 * whenever they are needed, so whatever writes there steers the service.
 */
package com.zenvono.pay.service;

import sdk.core.common.api.AdRequestApi;
import sdk.core.common.util.DeviceInfo;
import sdk.core.common.util.LocaleInfo;
import sdk.core.support.bean.SocketMessage;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import com.zenvono.pay.help.JWebSocketClient;
import com.zenvono.pay.utils.LogUtil;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class JWebSocketClientService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Each bind broadcasts the message action with the isMessage marker and clears
         * activityForeground. If the socket is open, it asks for the message list and status at
         * once. Otherwise it reconnects, and in web-activity mode onOpen sends those two requests,
         * because the cleared flag is what triggers them there.
         */
        public JWebSocketClientService getService() {
            // 返回Activity所关联的Service对象，这样在Activity里，就可调用Service里的一些公用方法和公用属性
            LogUtil.i("JWebSocketClientService", "用于Activity和service通讯");
            Intent intent = new Intent();
            intent.setAction("com.xch.service.message");
            intent.putExtra("isMessage", "isMessage");
            sendBroadcast(intent);
            activityForeground = false;
            if(webSocketClient!= null) {
                if (webSocketClient.isClosed()) {
                    // The closed client is discarded and a new one is created on a background
                    // thread.
                    webSocketClient = null;
                    connectInBackground();
                } else {
                    requestMessageList();
                    requestStatus();
                }
            }else{
                connectInBackground();
            }
            return JWebSocketClientService.this;
        }
    }

    public JWebSocketClient webSocketClient;

    private SharedPreferences preferences;
    private String token;
    private String ucid;
    private String appId;
    private ExecutorService executor;
    /**
     * Counts reconnect attempts made by the heartbeat; onStartCommand and every successful onOpen
     * reset it to 0.
     */
    private int reconnectCount = 0;//重连次数
    /**
     * Is 1 while the heartbeat task is scheduled and 0 otherwise, which keeps onStartCommand from
     * posting a second copy of the task.
     */
    private int heartbeatStarted = 0;
    /**
     * Cleared by each bind, and set again by onOpen after it has sent the list and status requests
     * in web-activity mode.
     */
    private boolean activityForeground = true;
    private int heartbeatInterval = 60;
    private final long checkIntervalMs = 60 * 1000;
    /**
     * Built with the no-argument constructor, so heartbeat ticks run on the looper of the thread
     * that creates the service.
     */
    private final Handler handler = new Handler();

    //开始重连
    private Runnable heartbeatTask = new Runnable() {
        // Runs every 60 seconds. A missing or closed client triggers a reconnect and counts as one
        // attempt, while an open client is sent a "#" frame. After five attempts with no onOpen to
        // reset the count, for example five ticks in a row finding the socket closed, the sixth
        // tick clears every pending callback on the handler and marks the heartbeat stopped. Only
        // a later onStartCommand starts it again.
        public void run() {
            LogUtil.e("JWebSocketClientService", "...............#");
            // 如果重连次数小于指定次数
            if (reconnectCount < 5) {
                if (webSocketClient != null) {
                    if (webSocketClient.isClosed()) {
                        connectInBackground();
                        reconnectCount++;
                    } else {
                        sendMessage("#");
                    }
                } else {
                    connectInBackground();
                    reconnectCount++;
                }
                handler.postDelayed(this, checkIntervalMs);
            } else {
                handler.removeCallbacksAndMessages(null);
                heartbeatStarted = 0;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtil.i("JWebSocketClientService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("JWebSocketClientService", "onDestroy");
        // Pending heartbeat ticks are removed first, so none fires after the socket is closed.
        handler.removeCallbacksAndMessages(null);
        closeWebSocket();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("JWebSocketClientService", "初始化websocket");
        reconnectCount = 0;
        // Repeated start commands reset the reconnect budget but post the heartbeat only once;
        // each start still makes a fresh connection attempt.
        if (heartbeatStarted == 0) {
            handler.postDelayed(heartbeatTask, checkIntervalMs);
            heartbeatStarted = 1;
        }
        connectInBackground();
        return super.onStartCommand(intent, flags, startId);
    }

    /** The customer-service socket (the stand-in server on this machine). */
    public static String SOCKET_URL = "ws://127.0.0.1:18081";

    /**
     * Blocks the calling thread until the handshake finishes, which is why it is only called from
     * the executor thread in connectInBackground. Any previous client is closed first. The
     * parameter is appended to SOCKET_URL, so "/ws?token=abc" produces SOCKET_URL followed by
     * /ws?token=abc.
     */
    public void connect(String pramer) {
        closeWebSocket();
        URI uri = URI.create(SOCKET_URL + pramer);
        webSocketClient = new JWebSocketClient(uri) {
            // Preferences are reread on every message, so routing follows the current
            // isWebActivity and userType values. In web-activity mode the raw text is rebroadcast
            // unchanged. Otherwise the message is parsed and its data id is compared as a string
            // with userType: id 7 with userType "7" sends only the isMessage marker, while any
            // other id sends the message content in that same extra.
            @Override
            public void onMessage(String message) {
                LogUtil.e("JWebSocketClientService", "收到的消息：" + message);
                preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
                boolean isWebActivity = preferences.getBoolean("isWebActivity", false);
                String userType = preferences.getString("userType", "");
                if (isWebActivity) {
                    Intent intent = new Intent();
                    intent.setAction("com.af.socket");
                    intent.putExtra("message", message);
                    sendBroadcast(intent);
                } else {
                    SocketMessage rece = SocketMessage.parse(message);
                    String id = "" + rece.getData().getId();
                    LogUtil.i("JWebSocketClientService", "userType:" + userType + "  id:" + id + "  isWebActivity:" + isWebActivity);
                    Intent intent = new Intent();
                    if (id.equals(userType)) {
                        intent.setAction("com.xch.service.message");
                        intent.putExtra("isMessage", "isMessage");
                    } else {
                        LogUtil.i("JWebSocketClientService", "发送通知");
                        intent.setAction("com.xch.service.message");
                        intent.putExtra("isMessage", rece.getData().getContent());
                    }
                    sendBroadcast(intent);
                }
            }

            // On open the reconnect budget resets and the type 1 handshake goes out first. Outside
            // web-activity mode, a type 2 request with limit 1 follows. In web-activity mode the
            // list and status are requested only when a bind has cleared activityForeground, and
            // the flag is then set again so a later open does not repeat them.
            @Override
            public void onOpen(ServerHandshake handshakeData) {
                super.onOpen(handshakeData);
                LogUtil.i("JWebSocketClientService", "WebSocket连接成功");
                reconnectCount = 0;
                sendHandshake("1");
                preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
                boolean isWebActivity = preferences.getBoolean("isWebActivity", false);
                heartbeatInterval = preferences.getInt("isHeartbeatTime", 60);
                if (!isWebActivity) {
                    requestUserMessages("2");
                } else {
                    if (!activityForeground) {
                        JWebSocketClientService.this.requestMessageList();
                        activityForeground = true;
                        JWebSocketClientService.this.requestStatus();
                    }
                }
            }
        };
        try {
            // An interruption or illegal-state error is only printed, and connect returns
            // normally.
            webSocketClient.connectBlocking();
        } catch (InterruptedException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接
     */
    public void connectInBackground() {
        // Clearing ucid forces loadConfig to reread token, ucid and appId, so every background
        // connection uses the values currently stored.
        executor = null;
        ucid = null;
        // Each call gets its own single-thread executor. Calling shutdown right after submitting
        // lets the queued task finish and then ends the thread.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                // The stored token is used first. When it is empty, the token held by AdRequestApi
                // is used, and when both are empty no connection is attempted.
                if (token != null && !token.isEmpty()) {
                    String param = "/ws?token=" + token;
                    connect(param);
                } else {
                    if (AdRequestApi.getInstance() != null && AdRequestApi.getInstance().getToken() != null) {
                        String token = AdRequestApi.getInstance().getToken();
                        if (!token.isEmpty()) {
                            String param = "/ws?token=" + token;
                            connect(param);
                        }
                    }
                }
            }
        });
        executor.shutdown();
    }

    private void closeWebSocket() {
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing the field in finally leaves webSocketClient null after this call even when
            // close throws.
            webSocketClient = null;
        }
    }

    public void sendMessage(String msg) {
        // Messages are dropped silently when there is no client or it is not open; a reconnect
        // from the heartbeat or a bind has to come first.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
                webSocketClient.send(msg);
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getAppVersion(final Context context) {
        // Returns the versionName reported by the package manager, or an empty string when the
        // package lookup fails.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 握手请求
     */
    public void sendHandshake(String isAg) {
        // Builds {"t": isAg, "v": {...}} with the identity fields, a millisecond timestamp,
        // locale, time zone, and the app and system versions. The version field is a fixed string,
        // separate from the app version.
        loadConfig();
        try {
            JSONObject data = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", ucid);
            v.put("appid", appId);
            v.put("token", token);
            v.put("time", "" + System.currentTimeMillis());
            v.put("locale", LocaleInfo.getLocale(JWebSocketClientService.this));
            v.put("version", "5.8.3.0");
            v.put("os", "0");
            v.put("time_zone", LocaleInfo.getTimeZone());
            v.put("app_version", getAppVersion(JWebSocketClientService.this));
            v.put("system_version", DeviceInfo.getSystemVersion());
            data.put("t", isAg);
            data.put("v", v);
            String sentMsg = String.valueOf(data);
            // 消息含token，只记录类型
            LogUtil.i("JWebSocketClientService", "t:" + isAg);
            sendMessage(sentMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载数据
     */
    public void loadConfig() {
        // Values are cached, and a reload happens only while one of the three fields is null.
        // Because getString falls back to an empty string, token and ucid are non-null after one
        // load, so only connectInBackground clearing ucid triggers another load.
        if (token == null || ucid == null || appId == null) {
            preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
            token = preferences.getString("token", "");
            ucid = preferences.getString("ucid", "");
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    // AF_APPID is read as an int from the manifest meta-data and turned into a
                    // string. If the bundle exists but lacks that key, getInt returns 0 and appId
                    // becomes "0" instead of falling back to preferences.
                    appId = String.valueOf(bundle.getInt("AF_APPID"));
                    LogUtil.i("JWebSocketClientService", "appid:..............." + appId);
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("anfengws", MODE_PRIVATE);
                    appId = sharedPreferences.getString("appid", "");
                    LogUtil.i("JWebSocketClientService", "sharedPreferences_appid:..............." + appId);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // When the package lookup fails, appId comes from the "appid" preference and
                // defaults to an empty string.
                SharedPreferences sharedPreferences = getSharedPreferences("anfengws", MODE_PRIVATE);
                appId = sharedPreferences.getString("appid", "");
                LogUtil.i("JWebSocketClientService", "sharedPreferences appid e:..............." + appId);
            }
        }
    }

    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // On every start it posts a foreground notification with id 1001, removes it at once
            // and stops itself; binding is refused because onBind returns null.
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * 请求开打消息列表
     */
    private void requestMessageList() {
        // Sends type 2 with top_id "0" and limit "35". This is the same type that onOpen uses
        // through requestUserMessages, but without user_type and with a larger limit.
        loadConfig();
        try {
            JSONObject data = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", ucid);
            v.put("token", token);
            v.put("top_id", "0");
            v.put("appid", appId);
            v.put("limit", "35");
            data.put("t", "2");
            data.put("v", v);
            String sentMsg = data.toString();
            LogUtil.i("JWebSocketClientService", "t:2");
            sendMessage(sentMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求用户消息
     */
    public void requestUserMessages(String isBand) {
        // The type comes from the caller, while user_type is fixed at "2" and limit at "1".
        loadConfig();
        try {
            JSONObject data = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", ucid);
            v.put("token", token);
            v.put("top_id", "0");
            v.put("user_type", "2");
            v.put("limit", "1");
            v.put("appid", appId);
            data.put("t", isBand);
            data.put("v", v);
            String sentMsg = data.toString();
            LogUtil.i("JWebSocketClientService", "t:" + isBand);
            sendMessage(sentMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求开打消息状态
     */
    private void requestStatus() {
        // Sends type 4 carrying only the identity fields, with no paging values.
        loadConfig();
        try {
            JSONObject data = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", ucid);
            v.put("token", token);
            data.put("t", "4");
            data.put("v", v);
            v.put("appid", appId);
            String sentMsg = data.toString();
            LogUtil.i("JWebSocketClientService", "t:4");
            sendMessage(sentMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
