/*
 * Share adapter that hands each share request, together with the stored Activity, to the
 * MyZenvoNoHaiWaiSdk singleton, and reports every method name as supported.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.callinterface.IShare;

public class ZenvoNoHaiWaiShare implements IShare{
	private Activity context;

	public ZenvoNoHaiWaiShare(Activity context){
		this.context = context;
	}
	
	@Override
	public void share(SJShareParams params) {
		MyZenvoNoHaiWaiSdk.getInstance().share(context, params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {

		return true;
	}

}
