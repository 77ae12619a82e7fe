/*
 * Passes pay straight to SimpleDefaultSDK's shared instance. It reports "pay" as the only
 * supported method name, compared case-sensitively.
 */
package com.mirorix.sj.pluginimpl;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;

/**
 * The pay plug-in used when none is configured: SimpleDefaultSDK's simulated pay dialog.
 */
public class SimpleDefaultPay implements IPay {

    @Override
    public void pay(SJPayParams params) {
        SimpleDefaultSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }
}
