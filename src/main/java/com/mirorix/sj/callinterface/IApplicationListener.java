/*
 * Each of the four methods matches one Application callback: create, attach base context,
 * configuration change and terminate.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the meta-data; SJSDK forwards the Application's callbacks to it.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
