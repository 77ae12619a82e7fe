/*
 * Gives every IUser method a no-op body, and both isSupportMethod and showAccountCenter answer
 * false. A subclass that overrides an action but leaves isSupportMethod alone still reports no
 * support, so the two must change together.
 */
package com.mirorix.sj.callinterfaceimpl;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;

/**
 * IUser that supports nothing and does nothing; a user plug-in overrides what it handles and
 * names it in isSupportMethod.
 */
public class SJUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name, including null.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String extra) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        // false reports that no account center was shown.
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(SJUserExtraData extraData) {
    }

    @Override
    public void getBilling(String result) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void bindAccount() {
    }

    @Override
    public void unBindAccount() {
    }

    @Override
    public void showCustomerCenter() {
    }

    @Override
    public void linkJump(String link) {
    }

    @Override
    public void showRewardedVideo(String adUnitId) {
    }

    @Override
    public void checkInviteListWithRoleId(String roleId) {
    }
}
