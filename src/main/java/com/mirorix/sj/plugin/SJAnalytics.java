/*
 * A shared singleton turns lifecycle and order calls into analytics events. Each public method
 * builds a field map and hands it to send, which adds the common fields and posts from a new
 * background thread. Nothing is sent until init stores the application context, so events reported
 * earlier are dropped, not queued; init itself sends the first "init" event. The Context argument
 * of the other methods plays no part in sending, and the server's answer is ignored.
 */
package com.mirorix.sj.plugin;

import android.content.Context;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own event statistics: each event is posted as a form to SJSDK.getAnalyticsURL(),
 * once init has run and only when SJSDK.isUseSJAnalytics().
 */
public class SJAnalytics {
    private static SJAnalytics instance;
    private Context context;

    private SJAnalytics() {
    }

    public static synchronized SJAnalytics getInstance() {
        if (instance == null) {
            instance = new SJAnalytics();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context lives as long as the process, so keeping it here does not hold
        // on to the activity that called init.
        this.context = context.getApplicationContext();
        send("init", new HashMap<String, String>());
    }

    public void onResume(Context context) {
        send("resume", new HashMap<String, String>());
    }

    public void onPause(Context context) {
        send("pause", new HashMap<String, String>());
    }

    /**
     * An order placed by the game (before it is paid).
     */
    public void setOrder(Context context, String orderId, String currencyType, String amount) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orderId", orderId);
        fields.put("currencyType", currencyType);
        fields.put("amount", amount);
        send("order", fields);
    }

    /**
     * A paid order.
     */
    public void setPayment(Context context, String orderId, String payChannel, String currencyType, String amount,
                           String productId, String productName, String productDesc, String coinNum) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orderId", orderId);
        fields.put("payChannel", payChannel);
        fields.put("currencyType", currencyType);
        fields.put("amount", amount);
        fields.put("productId", productId);
        fields.put("productName", productName);
        fields.put("productDesc", productDesc);
        fields.put("coinNum", coinNum);
        send("payment", fields);
    }

    private void send(String event, final Map<String, String> fields) {
        // Both checks run on every event, so switching analytics off in SJSDK takes effect from
        // the next call.
        if (context == null || !SJSDK.getInstance().isUseSJAnalytics()) {
            return;
        }
        // A null URL drops the event silently, the same as analytics being off.
        final String url = SJSDK.getInstance().getAnalyticsURL();
        if (url == null) {
            return;
        }
        // The common fields go in after the caller's, so they overwrite any caller field with the
        // same name; the caller's map is changed in place.
        fields.put("event", event);
        fields.put("appid", SJSDK.getInstance().getAppID() + "");
        fields.put("channel", SJSDK.getInstance().getLogicChannel());
        fields.put("device", MiroRixDeviceUtil.getDeviceID(context));
        fields.put("uid", SJSDK.getInstance().getSjUserID());
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        fields.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // httpPost blocks on the network, so each event gets a fresh thread; a failed post only
        // shows up in SJHttpUtils' log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SJHttpUtils.httpPost(url, fields);
            }
        }).start();
    }
}
