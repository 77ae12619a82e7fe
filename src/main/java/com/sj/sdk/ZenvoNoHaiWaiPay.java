/*
 * Payment adapter that hands each pay request, together with the stored Activity, to the
 * MyZenvoNoHaiWaiSdk singleton, and reports every method name as supported.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;

public class ZenvoNoHaiWaiPay implements IPay{
	private Activity context;

	public ZenvoNoHaiWaiPay(Activity context){
		this.context = context;
	}
	
	
	@Override
	public void pay(SJPayParams params) {
		MyZenvoNoHaiWaiSdk.getInstance().pay(context, params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
