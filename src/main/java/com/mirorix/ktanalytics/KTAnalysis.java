/*
 * Sends one start report to the platform server on a new thread. The report is built from the
 * analytics app ID, the channel, a device ID and a timestamp in seconds. Callers get the single
 * instance through getInstance. The instance holds no state, so init may run more than once, and
 * each call posts again.
 */
package com.mirorix.ktanalytics;

import android.content.Context;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Start statistics: init reports the app's start (its analytics appid and channel) to the
 * platform server.
 */
public class KTAnalysis {
    public static final String START_PATH = "/v1_0/analysis/start";
    private static KTAnalysis instance;

    private KTAnalysis() {
    }

    /**
     * synchronized makes two threads that ask at the same time share one instance.
     */
    public static synchronized KTAnalysis getInstance() {
        if (instance == null) {
            instance = new KTAnalysis();
        }
        return instance;
    }

    public void init(Context context, String appid, String channel) {
        final String url = SJSDK.getInstance().getSJServerURL() + START_PATH;
        final Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("channel", channel);
        params.put("device", MiroRixDeviceUtil.getDeviceID(context));
        // Dividing milliseconds by 1000 gives whole seconds. For example, 1700000000123 becomes
        // "1700000000".
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The answer is discarded. A failed post is neither retried nor reported.
                SJHttpUtils.httpPost(url, params);
            }
        }).start();
    }
}
