/*
 * Keeps the application context in a static field and the signed-in user in a singleton created on
 * first use. getResString, and everything built on it, needs setContext to have run first; until
 * then context is null and the lookup throws.
 */
package com.zenvono.pay;

import sdk.core.common.model.UserInfo;
import sdk.core.common.util.DeviceInfo;

import android.content.Context;

import com.zenvono.commonapi.utils.HttpUtil;

/**
 * The overseas SDK's shared state: the application context, the signed-in user and the app's
 * strings by name.
 */
public class ZenvoNoPaySDK {

    private static ZenvoNoPaySDK instance;
    private static Context context;

    private UserInfo userInfo;

    public static ZenvoNoPaySDK getInstance() {
        if (instance == null) {
            instance = new ZenvoNoPaySDK();
        }
        return instance;
    }

    /**
     * Called once when the SDK starts (ZenvoNoSDK.init). Keeps the application and reads the
     * device id and the AF_APPID meta-data.
     */
    public static void setContext(Context ctx) {
        // Only the application context is kept, so the static field never holds on to an activity.
        context = ctx.getApplicationContext();
        DeviceInfo.init(context);
        HttpUtil.loadAppId(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The signed-in user, or null before a sign-in and after a log-out.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The product id of the monthly-card subscription, from the app's strings.
     */
    public String getSubscriptionProductId() {
        return getResString("af_subscription_product_id");
    }

    /**
     * The app's string of that name, or "" when there is none.
     */
    public static String getResString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string of that name exists. That case maps to "", so a
        // missing af_subscription_product_id comes back empty instead of throwing.
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    public static String getString(String name) {
        return getResString(name);
    }
}
