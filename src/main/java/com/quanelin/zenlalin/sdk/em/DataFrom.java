package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 数据来源
 */
public enum DataFrom implements IFieldName {

    /**
     * 安卓 sdk 日志
     */
    ADR_SDK_LOG,

    /**
     * iOS sdk 日志
     */
    IOS_SDK_LOG,

    /**
     * iOS YY sdk 日志
     */
    IOS_YY_SDK_LOG,

    /**
     * php sdk 日志
     */
    PHP_SDK_LOG,

    /**
     * JS h5 sdk 日志
     */
    JS_SDK_LOG,

    /**
     * 游戏服务端上报日志
     */
    SERVER_LOG,

    /**
     * 游戏入口客户端日志
     */
    CLIENT_LOG,

    /**
     * 无
     */
    NONE,
    ;

    /**
     * The emitted value is the constant name. Renaming a constant changes the recorded data
     * source, so keep these names fixed.
     */
    @Override
    public String fieldName() {
        return name();
    }
}
