/*
 * A single shared instance reads properties files from the app's assets and the manifest
 * meta-data, and makes plug-in objects by reflection. loadPluginInfo must run before initPlugin:
 * until then the plug-in table is empty and every type answers null. Each getSDKParams call reads
 * developer_config again and wraps it in a new SJSDKParams. Read failures never reach the caller;
 * they are logged and turn into empty properties or an empty Bundle.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads what ships with the app: the plug-in list (assets/plugin_config.properties, plug-in type
 * = class name), the SDK parameters (assets/developer_config.properties) and the manifest's
 * meta-data; and builds the plug-in named for a type.
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";
    private static PluginFactory instance;
    /**
     * loadPluginInfo replaces this table whole, so a second call drops the first table instead of
     * merging with it.
     */
    private Properties plugins = new Properties();

    private PluginFactory() {
    }

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        plugins = loadAsset(context, PLUGIN_CONFIG);
    }

    public SJSDKParams getSDKParams(Context context) {
        return new SJSDKParams(loadAsset(context, DEVELOPER_CONFIG));
    }

    /**
     * The application's meta-data; empty when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * The plug-in named for type (1 user, 2 pay, 4 share), made with the SDK's activity; null
     * when none is named or it cannot be made.
     */
    public Object initPlugin(int type) {
        // Keys are the type as decimal text: type 2 looks up the key "2".
        String className = plugins.getProperty(String.valueOf(type));
        // A blank value such as "  " counts as no plug-in, the same as a missing key.
        if (className == null || TextUtils.isEmpty(className.trim())) {
            Log.d("SJSDK", "no plugin of type " + type);
            return null;
        }
        try {
            // The class needs a public constructor taking exactly an Activity, and SJSDK's context
            // is passed to it. Surrounding spaces in the name are trimmed first. Any reflection
            // failure falls into the catch below and answers null.
            return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(SJSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SJSDK", "plugin " + className + " can't be made: " + e);
            return null;
        }
    }

    /**
     * An asset's properties; empty when the asset is missing.
     */
    private Properties loadAsset(Context context, String name) {
        Properties properties = new Properties();
        try {
            // The inner finally closes the stream even when load fails; the outer catch covers
            // errors from both open and load.
            InputStream in = context.getAssets().open(name);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("SJSDK", name + " not read: " + e);
        }
        return properties;
    }
}
