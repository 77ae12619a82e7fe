/*
 * User-account adapter for the SJ platform that passes login, logout, exit, account, video, link,
 * invite and billing actions to the MyZenvoNoHaiWaiSdk singleton, each time with the Activity
 * captured at construction. The constructor starts that SDK with the platform's SDK parameters, so
 * construction has to happen before any of these calls. isSupportMethod answers from a fixed list
 * of method names.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.SJUserAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Util;

public class ZenvoNoHaiWaiUser extends SJUserAdapter{
	private Activity context;
	/**
	 * isSupportMethod compares method names against this list with exact equals; getBilling is not
	 * among them.
	 */
	private String[] supportedMethods = {"login","logout","exit","switchLogin","showAccountCenter","submitExtraData","bindAccount","showRewardedVideo","showCustomerCenter","linkJump","checkInviteListWithRoleId",};
	
	public ZenvoNoHaiWaiUser(Activity context){
		this.context = context;
		// Starts the SDK here, so it is ready before login or any other call made on this
		// instance.
		MyZenvoNoHaiWaiSdk.getInstance().initSDK(this.context,SJSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void logout() {
		com.mirorix.sj.log.Log.d("SJSDK", "ZenvoNoHaiWaiUser--logout");
		MyZenvoNoHaiWaiSdk.getInstance().Logout(context);
	}
	
	@Override
	public void login() {
		com.mirorix.sj.log.Log.d("SJSDK", "ZenvoNoHaiWaiUser--login");
		MyZenvoNoHaiWaiSdk.getInstance().login(context);
	}
	
	@Override
	public void exit() {
		com.mirorix.sj.log.Log.d("SJSDK", "ZenvoNoHaiWaiUser--logout");
		MyZenvoNoHaiWaiSdk.getInstance().exit(context);
	}
	
	@Override
	public void switchLogin() {
		com.mirorix.sj.log.Log.d("SJSDK", "ZenvoNoHaiWaiUser--switchLogin");
		MyZenvoNoHaiWaiSdk.getInstance().switchLogin(context);
	}

	@Override
	public boolean showAccountCenter() {
		com.mirorix.sj.log.Log.d("SJSDK", "ZenvoNoHaiWaiUser--showAccountCenter");
		MyZenvoNoHaiWaiSdk.getInstance().changeAccount(context);
		// Opens the SDK's account-change flow, then returns whatever the base adapter returns.
		return super.showAccountCenter();
	}

	@Override
	public void submitExtraData(SJUserExtraData userExtraData)  {
		android.util.Log.i("SJSDK","submitExtraData=======0");

		MyZenvoNoHaiWaiSdk.getInstance().submitGameData(context,userExtraData);
	}

	@Override
	public void bindAccount() {
		MyZenvoNoHaiWaiSdk.getInstance().bindAccount(context);
	}

	@Override
	public void showCustomerCenter() {
		// Runs the base adapter's behaviour first, then opens the SDK's customer-center screen.
		super.showCustomerCenter();
		MyZenvoNoHaiWaiSdk.getInstance().showCustomerCenter(context);
	}

	@Override
	public void showRewardedVideo(String rewardId) {
		// Unlike the other calls, this one goes through the platform's runOnMainThread instead of
		// calling the SDK directly.
		SJSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MyZenvoNoHaiWaiSdk.getInstance().showRewardedVideo(context,rewardId);
			}
		});
	}

	@Override
	public void linkJump(String url) {
		MyZenvoNoHaiWaiSdk.getInstance().linkJump(context,url);
	}

	@Override
	public void checkInviteListWithRoleId(String roleid) {
		MyZenvoNoHaiWaiSdk.getInstance().checkInviteListWithRoleId(context,roleid);
	}

	@Override
	public void getBilling(String billingStoreId) {
		MyZenvoNoHaiWaiSdk.getInstance().getBilling(context,billingStoreId);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Util.contain(supportedMethods,methodName);
	}
}
