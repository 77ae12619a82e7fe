/*
 * Adapts the game framework's SJSDK calls to the ZenvoNoSDK channel SDK through one shared
 * instance whose flags tie the calls together. initSDK must run first: it registers a broadcast
 * receiver on the application context and reads the payment notify URL from meta-data for later
 * pay calls. Login, logout and exit keep islogin and isChangerUser in step, so each login attempt
 * runs once and later logins use the account-switching entry. Ad, billing, invite, share and
 * message results go back to the game as numbered SJSDK.onResult codes.
 */
package com.sj.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.example.anfenghaiwai.R;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.PluginFactory;
import com.mirorix.sj.utils.ResourceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MyZenvoNoHaiWaiSdk {

	/**
	 * Created by the first getInstance call and then returned by every later call.
	 */
	private static MyZenvoNoHaiWaiSdk instance;

	private final String TAG="SJSDK";
	/**
	 * 是否登录中
	 */
	public boolean islogin;
	
	/**
	 * 是否已切换账号
	 */
	public boolean isChangerUser;

	/**
	 * 切换登录
	 */
	public static boolean isSwitchLogin;

	/**
	 * Holds the AF_NOTIFY_URL meta-data value, or null when that key is absent, and is passed
	 * unchanged to every pay call.
	 */
	private boolean isLoginAfterInit = false;
  
	private String notifyUrl = null;
	/**
	 * 是否有被回复信息状态
	 */
	private  boolean hasMassage;
	/**
	 * True while a rewarded video is requested or shown, so a second showRewardedVideo call in
	 * that time returns at once.
	 */
	private boolean isLoad;
	/**
	 * Records whether the current video granted its reward; it is reset when each show starts and
	 * read when the ad closes.
	 */
	private boolean  rewarded;

	/**
	 * 数据广播接收者
	 */
	public MyReceiver myReceiver;
	private String userName = null;
	/**
	 * Replaced on every getBilling call; the billing failure callback logs this field, not a copy.
	 */
	private List<String> list = new ArrayList<String>();


	private MyZenvoNoHaiWaiSdk() {}

	public static MyZenvoNoHaiWaiSdk getInstance() {
		if (instance == null) {
			instance = new MyZenvoNoHaiWaiSdk();
		}
		return instance;
	}
	
	/**
	 * parseSDKParams reads only the application meta-data; the sdkParams argument itself is not
	 * read.
	 */
	public void initSDK(Activity activity, SJSDKParams sdkParams){
		initSDK(activity);
		parseSDKParams(sdkParams);
	}
	/**
	 * 注册广播
	 */

	private void initSDK(Activity activity) {
		//注册广播
		doRegisterReceiver();
		Log.e("SJSDK","zenvono-sdk-version:"+ZenvoNoSDK.getSdkVersion());
		// Tying unregistration to the activity's onDestroy and clearing the field lets a later
		// doRegisterReceiver call register a fresh receiver.
		SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			public void onDestroy() {
				super.onDestroy();
				Log.e("SJSDK", "onDestroy:" + SJSDK.getInstance().getApplication());
				if (myReceiver != null) {
					Log.e("SJSDK", "onDestroy:" + SJSDK.getInstance().getApplication());
					SJSDK.getInstance().getApplication().unregisterReceiver(myReceiver);
					myReceiver = null;
				}
			}

		});

	}

	private void parseSDKParams(SJSDKParams sdkParams){
		Bundle metaBundle = PluginFactory.getInstance().getMetaData(SJSDK.getInstance().getContext());
		if (metaBundle != null && metaBundle.containsKey("AF_NOTIFY_URL")){
			notifyUrl = metaBundle.getString("AF_NOTIFY_URL");
			Log.e("SJSDK", "notifyUrl-pay"+notifyUrl);
		}
	}

	public void login(Activity activity){
		// A login already in progress is only logged, so repeated taps open no second login screen
		// until islogin is cleared, for example by Logout or exit.
		if(islogin){
			Log.e("SJSDK", "islogin---"+islogin);
		}else{
			islogin = true;

         // After a logout or switch has set isChangerUser, login opens the account-selection page
         // instead of the normal login flow.
         if(getInstance().isChangerUser)
         {
             Log.e("SJSDK", "isChangerUser---"+isChangerUser);
             ZenvoNoSDK.goClickLogin(activity);
         }
		else{
			Log.e("SJSDK", "islogin---"+isChangerUser);
			 ZenvoNoSDK.Login(activity);
		 }

		}
	}

	/**
	 * 游戏中的切换账号
	 * @param activity
	 */

	public void switchLogin (Activity activity){
		if(islogin){
			Log.e("SJSDK", "switchLogin---"+islogin);
		}else {
			islogin = true;
			// Setting isChangerUser here makes later plain login calls use the same
			// account-selection entry.
			getInstance().isChangerUser = true;
			ZenvoNoSDK.goClickLogin(activity);
		}
	}

	/**
	 * 切换账号注销
	 */
   public  void Logout(Activity activity)
   {
	   // Clearing islogin and marking the account as changed means the next login call opens the
	   // account-selection page.
	   getInstance().isChangerUser=true;
	   LogUtil.i("SJSDK", "onChangeUser："); // 切换账号回调
	   getInstance().islogin=false;
	   SJSDK.getInstance().onLogout(10);

  }
	/**
	 * Exit并退出游戏时候打开。
	 */
   public void exit(Activity activity){
	 			com.mirorix.sj.log.Log.d(TAG, "onLogout");
				// The logout and destroy callbacks run before the process is killed, because
				// nothing runs after killProcess.
				getInstance().islogin=false;
			   SJSDK.getInstance().onLogout(10);
	  		    SJSDK.getInstance().onDestroy();
	            android.os.Process.killProcess(android.os.Process.myPid());
  }
	/**
	 * 退出游戏的弹窗回调
	 */
	private void closeGameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SJSDK.getInstance().getContext(), R.style.dialogsdk);
		builder.setTitle(ResourceHelper.getStringId(SJSDK.getInstance().getContext(), "sj_alertTitle"));
		builder. setMessage(ResourceHelper.getStringId(SJSDK.getInstance().getContext(), "sj_alertContext"));
		// With cancel disabled, only the two buttons can close the dialog; confirm does what exit
		// does and cancel only dismisses it.
		builder. setCancelable(false);
		builder.setPositiveButton(ResourceHelper.getStringId(SJSDK.getInstance().getContext(), "sj_enter"), new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				com.mirorix.sj.log.Log.d(TAG, "onLogout");
				getInstance().islogin=false;
				SJSDK.getInstance().onLogout(10);
				SJSDK.getInstance().onDestroy();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(ResourceHelper.getStringId(SJSDK.getInstance().getContext(), "sj_cancle"), new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		builder.create().show();
	}
	/**
	 * 上报角色信息
	 * @param activity
	 * @param userExtraData
	 */
	public void submitGameData(Activity activity, SJUserExtraData userExtraData) {
		// Stays 0 when the role level is empty; a non-numeric level throws NumberFormatException
		// here, outside the try blocks, before anything is reported.
		int level=0;
		Log.e("SJSDK", "submitGameData--getDataType-"+userExtraData.getDataType());
		if (!TextUtils.isEmpty(userExtraData.getRoleLevel())) {
			level= Integer.parseInt(userExtraData.getRoleLevel());
		}
			// Types 2 and 3 send the full role data, type 4 sends a level-up, type 88 sends a
			// custom event, and any other type is only logged.
			if (userExtraData.getDataType() == 2||userExtraData.getDataType() == 3) {
				Log.e("SJSDK", "submitGameData调用开始--getDataType-" + userExtraData.getDataType());
				try {
					// The empty-string concatenation turns every value into a string, so a null
					// field is sent as the text "null".
					ZenvoNoSDK.setRoleData(activity, "" + userExtraData.getRoleID(), "" + userExtraData.getRoleName(),level, "" + userExtraData.getZoneID(), "" + userExtraData.getZoneName());
				}catch (Exception e){
					e.printStackTrace();
					Log.e("SJSDK", "submitGameData调用结束上报异常--getDataType-" + userExtraData.getDataType());

				}
				Log.e("SJSDK", "submitGameData调用结束--getDataType-" + userExtraData.getDataType());
			} else if (userExtraData.getDataType() == 4) {
				Log.e("SJSDK", "submitGameData调用开始----TYPE_LEVEL_UP" + userExtraData.getDataType());
				try {
				    // 角色等级上报
					ZenvoNoSDK.roleUpgrade(activity, level, userExtraData.getRoleName() + "");
				}catch (Exception e){
					e.printStackTrace();
					Log.e("SJSDK", "submitGameData调用结束上报异常--getDataType-" + userExtraData.getDataType());
				}
				Log.e("SJSDK", "submitGameData-调用结束---TYPE_LEVEL_UP" + userExtraData.getDataType());

			}else if(userExtraData.getDataType() == 88){
            //cp埋点数据
			Log.e("SJSDK", "submitGameData---TYPE_ADJUST_EVENT"+userExtraData.getDataType());
			Log.e("SJSDK", "submitGameData----TYPE_ADJUST_EVENT"+userExtraData.getAdjustEvent());
			Log.e("SJSDK", "submitGameData----TYPE_ADJUST_EVENT"+userExtraData.getAdjustEventName());
			Log.e("SJSDK", "submitGameData----TYPE_ADJUST_EVENT"+userExtraData.getAdjustEventDesc());

		    // Only the event value is forwarded; the name and description are just logged.
		    ZenvoNoSDK.CPEvent(userExtraData.getAdjustEvent(), null, true);

		}

	}



	/**
	 * 安风支付
	 */
	// 服务器ID,服务器名称,游戏角色ID,游戏角色名,游戏角色等级

	public void pay(Activity activity, SJPayParams payParams){
		Log.e("SJSDK", "haiwaisdk-pay");
		// Formats the price with two decimals and a point whatever the device's language, e.g. 6
		// gives "6.00" and 0.5 gives "0.50".
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrderId(payParams.getOrderID());
		// For example, a price of 6 is sent as "6.00".
		orderInfo.setPayAmount(df.format(payParams.getPrice())); // 充值金额 单位元
		// The product description is passed as the product id.
		orderInfo.setProductId(payParams.getProductDesc()); // 商品id
		Log.e("SJSDK", "haiwaisdk-pay" + orderInfo.toString());
		// The role and server values become strings the same way, so a null becomes "null";
		// notifyUrl may still be null if the meta-data lacked the key.
		ZenvoNoSDK.pay(activity, orderInfo, payParams.getServerId() + "", payParams.getServerName() + "", payParams.getRoleId() + "",payParams.getRoleName() + "", payParams.getRoleLevel() + "",notifyUrl);


	}


	// 如果渠道提供，需要添加切换账号方法，没有请忽略  支持切换回到登录页面
	public void changeAccount(Activity activity){
		// Sets the static switch flag before the user center opens; this class does not read the
		// flag itself.
		isSwitchLogin=true;
		Log.e("SJSDK", "changeAccount");
		ZenvoNoSDK.showUserCenter(activity);

	}


	/**
	 * 绑定账号界面。
	 */

	public void bindAccount(Activity activity) {
		ZenvoNoSDK.showBindAccount(activity);
	}
	/**
	 * 客服中心 hasMassage 当接收广播后有返回消息页面状态
	 */
	public void showCustomerCenter(Activity activity) {
		// True after a broadcast reported a reply, so the user goes straight to the service page
		// rather than the general center.
		if(hasMassage){
			ZenvoNoSDK.showCustomerService(activity);
		}else{
			ZenvoNoSDK.showCustomerCenter(activity);
		}

	}

	/**
	 * 激励视频 rewarded 广告状态
	 */
	public  void showRewardedVideo(Activity activity,String rewardId){
		Log.d(TAG, "showRewardedVideo，rewardId....." + rewardId);
		if (isLoad) {
			return;
		}
		isLoad=true;
		rewarded =false;
	    // Callback flow: opened reports 26; rewarded sets rewarded; closed then reports 28 if the
	    // reward came and 27 if not; a show failure reports 29. Closed and failed both clear
	    // isLoad so the next call can show again.
	    ZenvoNoSDK.showRewardedVideo(activity, new NRewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdOpened() {
			Log.d(TAG, "onRewardedVideoAdOpened" );
		    SJSDK.getInstance().onResult(26, rewardId+"");
			isLoad=true;
		}
		@Override
		public void onRewardedVideoAdClosed() {
               Log.d(TAG,"onRewardedVideoAdClosed");
			isLoad=false;

			if (rewarded){
				SJSDK.getInstance().onResult(28, rewardId+"");

			}else {
				SJSDK.getInstance().onResult(27, rewardId+"");

			}
		}

		@Override
		public void onRewardedVideoAdRewarded() {
			Log.d(TAG,"获取激励视频奖励，关闭视频广告.....");
			rewarded=true;
			isLoad=false;
		}

		@Override
		public void onRewardedVideoAdShowFailed(int errorCode) {
			Log.d(TAG, "errorCode....视频展示失败."+errorCode);
			SJSDK.getInstance().onResult(29, rewardId+"");
			isLoad=false;
		}
		});
	}
	  /**
	   * 外链跳转
	   */
	public  void linkJump(Activity activity,String linkUrl){
		Log.d(TAG, "linkJump....linkUrl." + linkUrl);
		// This exact token opens the in-app rating prompt; any other value is opened as a URI with
		// ACTION_VIEW, and a null becomes the text "null".
		if ("Native_GPInAppEvaluation".equals(linkUrl)){
			Log.d(TAG, "linkJump....showGPInAppEvaluation." + linkUrl);
			ZenvoNoSDK.showGPInAppEvaluation(activity);
		}else {
			Uri mUri = Uri.parse("" + linkUrl);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			activity.startActivity(mIntent);
		}

	}

	/**
	 * 获取邀请列表信息
	 */
	public void checkInviteListWithRoleId(Activity activity,String roleId) {
           Log.d(TAG, "checkInviteListWithRoleId----role_id" + roleId);
		// The game gets 35 with the list's toString text on success, or 36 with the error message
		// on failure.
		ZenvoNoSDK.showShareInviteRequest(activity,roleId, new RequestCallback<List<ShareInviteBean>>() {
			@Override
			public void beginOnNetWork() {

			}

			@Override
			public void failedOnError(int errorcode, String message) {
				Log.d(TAG, "ShareInviteRequestfailedOnError" + message);
				SJSDK.getInstance().onResult(36, message+"");
			}

			@Override
			public void succeedOnResult(List<ShareInviteBean> geInviteBeans) {
				Log.d(TAG, "ShareInviteRequestsucceedOnResult" + geInviteBeans.toString());
				SJSDK.getInstance().onResult(35,geInviteBeans+"");
			}
		});
	}

	/**
	 *facebook分享
	 */
	public void share(Activity activity,SJShareParams params){
		// A missing params object or URL ends the call with no share and no onShare callback.
		if (params==null || params.getUrl()==null){
			return;
		}
		Uri mUri = Uri.parse("" + params.getUrl());
		// Uses the framework context, not the activity passed in, and onShare(18) is reported as
		// soon as the share is started, not when it finishes.
		ZenvoNoSDK.showFacebookShare(SJSDK.getInstance().getContext(),mUri,"share");
		SJSDK.getInstance().onShare(18);

	}

	/**
	 *         获取可以购买的商品信息
	 */


	public void getBilling(Activity activity,String s){
		// Each call starts a new list, so ids from an earlier call are never sent again.
		list=null;
		list=new ArrayList<String>();
		JSONArray jsonArray = null;
		try {
			// Expects a JSON array of product id strings, for example ["a","b"] gives a list of a
			// and b; text that is not valid JSON leaves the list empty.
			jsonArray=new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					String productIds = jsonArray.getString(i);
					System.out.println(productIds);
					list.add(productIds);
					Log.e("aaaa", productIds);
				} catch (JSONException e) {
					// An element that cannot be read as a string is skipped and the loop goes on.
					e.printStackTrace();
				}
			}
		}

		Log.e("aaaa", list.toString());
		// Only empty input skips the request; non-empty but unparsable input still queries with an
		// empty id list.
		if (!TextUtils.isEmpty(s))
		ZenvoNoSDK.GamePayBilling(activity,"inapp",list, new RequestCallback() {
			@Override
			public void beginOnNetWork() {

			}

			@Override
			public void failedOnError(int errorcode, String message) {
				Log.d(TAG, "GamePayBillingfailedOnError-s-" + message + "--" + list);
				// On failure the game always gets code 39 with an empty JSON array, whatever ids
				// were asked for.
				SJSDK.getInstance().onResult(39, "[]" + "");
			}

			@Override
			public void succeedOnResult(Object o) {
				Log.d(TAG, "GamePayBillingfailedsucceedOnResult-bean---" + o);
				// On success the result object's toString text is passed under code 38.
				SJSDK.getInstance().onResult(38, o.toString());
			}
		});
	}
	  /**
	   * Registers at most once while myReceiver is set, so repeated init calls add no duplicate
	   * receivers.
	   */
	  void doRegisterReceiver() {
		  if (myReceiver == null){
			   myReceiver = new MyReceiver();
			  Log.e("SJSDK", "myReceiver--doRegisterReceiver"+SJSDK.getInstance().getApplication());
			  Log.e("SJSDK", "myReceiver--doRegisterReceiver:"+SJSDK.getInstance().getContext());
			  // Listens only for broadcasts with this action.
			  IntentFilter filter = new IntentFilter("com.xch.service.message");
			  SJSDK.getInstance().getApplication().registerReceiver(myReceiver, filter);
			}
	}


	/**
	 * FAQ客服回调消息广播接收者
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null extra changes nothing. The value "isMessage" means no pending reply and
			// reports 31. Any other value means a reply is waiting and reports 30.
			String isMassage =intent.getStringExtra("isMessage");
			Log.d(TAG, "isMessage"  + isMassage);
			if (isMassage !=null){
				if(isMassage.equals("isMessage")){
					Log.d(TAG, "isMessage.正常的FAQ功能" + isMassage);
					hasMassage =false;
					SJSDK.getInstance().onResult(31, "暂无消息"+"");
				}else{
					Log.d(TAG, "isMessage直接跳转至点击跳转GM页面." + isMassage);
					hasMassage =true;
					SJSDK.getInstance().onResult(30, "有消息了"+"");
				}
			}

		}
	}
}
