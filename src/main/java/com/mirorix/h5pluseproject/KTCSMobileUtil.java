/*
 * Gathers simple device facts, each read straight from an Android system service or from Build,
 * and starts one background request for the device's outside address. The network type, model, OS
 * version, carrier, total memory and version code are read on each call and nothing is cached.
 * Only initWebIP writes shared state: the static webNetIP fields of both plug-in classes, set from
 * a new thread some time after the method has returned.
 */
package com.mirorix.h5pluseproject;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin0;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts for the page's device info, and the device's outside address as the platform
 * server sees it.
 */
public class KTCSMobileUtil {
    /**
     * Codes returned by getCurrentNetType. NET_NONE (0) covers both a missing service and a
     * network that exists but is not connected.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    /**
     * Asks the platform server for the caller's address (plain text, the first of a
     * comma-separated list) off the main thread and keeps it as the plug-ins' webNetIP.
     */
    public static void initWebIP() {
        final String url = SJSDK.getInstance().getSJServerURL() + "/v1_0/sujie/getrealip";
        final Map<String, String> params = new HashMap<>();
        // Concatenating with the empty string turns the app ID into its text form for the form
        // map.
        params.put("appid", SJSDK.getInstance().getAppID() + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = SJHttpUtils.httpPost(url, params);
                // A null or empty answer leaves both webNetIP fields as they were. Until this
                // thread finishes, readers see the earlier value.
                if (!TextUtils.isEmpty(ip)) {
                    // An answer "A, B" keeps "A". An answer with no comma is kept whole after
                    // trimming.
                    ip = ip.split(",")[0].trim();
                    // Each plug-in class keeps its own copy, so both are written with the same
                    // value.
                    SJSDKPlugin.webNetIP = ip;
                    SJSDKPlugin0.webNetIP = ip;
                }
            }
        }).start();
    }

    /**
     * NET_NONE, NET_WIFI, NET_MOBILE or NET_OTHER.
     */
    public static int getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is treated like having no active network, so the result is NET_NONE
        // rather than an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Only WIFI and MOBILE get their own codes. Ethernet, VPN and every other type fall
        // through to NET_OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getAndroidSDKVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSType() {
        return "Android";
    }

    /**
     * The SIM operator's name ("" without a SIM).
     */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null name both become the empty string, so callers never get
        // null.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Total memory in MB, e.g. "3840MB".
     */
    public static String getTotalRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Integer division by 1048576 drops the remainder, so the figure is rounded down. For
        // example, 4026531839 bytes gives 3839.
        return memoryInfo.totalMem / (1024 * 1024) + "MB";
    }

    public static String getAppVersionCode(Context context) {
        try {
            // The int versionCode is turned into text. An unknown package name gives the empty
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
