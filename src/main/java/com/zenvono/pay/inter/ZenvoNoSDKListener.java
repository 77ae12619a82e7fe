/*
 * The callbacks the game implements to hear back from the SDK. Every method is abstract, so the
 * game must supply each one even when it ignores that event.
 */
package com.zenvono.pay.inter;

/**
 * What the overseas SDK reports to the game (ZenvoNoSDK.sdkInit keeps it): init, the push token,
 * sign-in, account change and log-out, account binding, and each purchase's end.
 */
public interface ZenvoNoSDKListener {

    void onInitSuccess();

    void onInitFailure(String msg);

    /**
     * The device's push token.
     */
    void onRealNameRegister(String token);

    void onLogout();

    /**
     * A sign-in: the account's open id and its token.
     */
    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String reason);

    void onLoginCancel();

    /**
     * The user asked to switch account (user center).
     */
    void onChangeUser();

    void onBindAccountSuccess(String response);

    /**
     * The game's order id and the reason.
     */
    void onPayFailure(String orderId, String reason);

    /**
     * The game's order id and the SDK's order id.
     */
    void onPaySuccess(String orderId, String sdkOrderId);

    /**
     * Carries only the game's order id.
     */
    void onPayUnderway(String orderId);

    /**
     * Carries no order id, so the game has to know for itself which purchase it concerns.
     */
    void onPayCancel();
}
