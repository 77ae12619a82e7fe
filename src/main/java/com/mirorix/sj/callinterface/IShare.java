/*
 * A share plug-in takes the filled SJShareParams and reports, by method name, which calls it
 * supports.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJShareParams;

/**
 * The share plug-in (type 4).
 */
public interface IShare {
    void share(SJShareParams params);

    boolean isSupportMethod(String methodName);
}
