/*
 * Every supported call goes unchanged to the shared SimpleDefaultSDK, which the constructor
 * initialises with SJSDK's context. That context must therefore be set before this plug-in is
 * made. isSupportMethod checks names against the four methods overridden here.
 */
package com.mirorix.sj.pluginimpl;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.SJUserAdapter;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Util;

/**
 * The user plug-in used when none is configured: it drives SimpleDefaultSDK's simulated login.
 * Calls it does not support do nothing.
 */
public class SimpleDefaultUser extends SJUserAdapter {
    /**
     * This list must match the overridden methods: a name added here without an override would
     * claim support for a call that does nothing.
     */
    private String[] supportedMethods = {"login", "logout", "switchLogin", "submitExtraData"};

    /**
     * Initialising SimpleDefaultSDK here reports the init result (code 1) to the game.
     */
    public SimpleDefaultUser() {
        SimpleDefaultSDK.getInstance().init(SJSDK.getInstance().getContext());
    }

    @Override
    public void login() {
        SimpleDefaultSDK.getInstance().login();
    }

    @Override
    public void logout() {
        SimpleDefaultSDK.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        SimpleDefaultSDK.getInstance().switchLogin();
    }

    @Override
    public void submitExtraData(SJUserExtraData extraData) {
        SimpleDefaultSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Util.contain(supportedMethods, methodName);
    }
}
