/*
 * Lists every user action a plug-in may take, from login and account handling through gift codes,
 * links, rewarded videos and invites.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJUserExtraData;

/**
 * The user plug-in (type 1). SJUser calls each method; isSupportMethod tells which ones the
 * plug-in really handles.
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String extra);

    void switchLogin();

    /**
     * The only action that returns a value, so the plug-in can report whether it showed an account
     * center.
     */
    boolean showAccountCenter();

    void logout();

    void submitExtraData(SJUserExtraData extraData);

    void getBilling(String result);

    void exit();

    void postGiftCode(String code);

    void bindAccount();

    void unBindAccount();

    void showCustomerCenter();

    void linkJump(String link);

    void showRewardedVideo(String adUnitId);

    void checkInviteListWithRoleId(String roleId);
}
