/*
 * A pay plug-in receives the filled SJPayParams and reports, by method name, which calls it
 * supports.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJPayParams;

/**
 * The pay plug-in (type 2).
 */
public interface IPay {
    void pay(SJPayParams params);

    boolean isSupportMethod(String methodName);
}
