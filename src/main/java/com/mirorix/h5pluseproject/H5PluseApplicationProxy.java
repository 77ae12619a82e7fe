/*
 * Application lifecycle hook. It keeps the base context passed on attach and uses it in
 * onProxyCreate to set up the shared WebView cache interceptor, so attach must happen before
 * create.
 */
package com.mirorix.h5pluseproject;

import android.content.Context;
import android.content.res.Configuration;

import com.mirorix.sj.callinterface.IApplicationListener;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5PluseApplicationProxy implements IApplicationListener {
    private Context mContext;

    @Override
    public void onProxyCreate() {
        // mContext is still null here if onProxyAttachBaseContext has not run first.
        WebViewCacheInterceptorInst.getInstance().init(
                new WebViewCacheInterceptor.Builder(mContext)
        );
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        mContext = base;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
