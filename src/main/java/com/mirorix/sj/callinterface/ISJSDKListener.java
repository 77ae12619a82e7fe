/*
 * One method per kind of result, each taking an int code and most also a text result.
 * onSwitchAccount comes in two forms, one with that text and one without.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.verify.UToken;

/**
 * The game's listener for every SDK result; each call carries a result code.
 */
public interface ISJSDKListener {
    void onResult(int code, String result);

    void onInitResult(int code, String result);

    void onLoginResult(int code, String result);

    void onSwitchAccount(int code);

    void onSwitchAccount(int code, String result);

    void onLogout(int code);

    void onShare(int code);

    /**
     * The only method that carries a UToken object rather than text.
     */
    void onAuthResult(int code, UToken result);

    void onPayResult(int code, String result);

    void onCertificationInfo(int code, String result);
}
