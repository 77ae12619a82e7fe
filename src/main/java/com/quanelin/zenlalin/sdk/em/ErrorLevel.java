/*
 * Five error severities declared from INFO up to CRITICAL; fieldName returns the constant name
 * itself, such as "WARNING".
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 错误级别
 */
public enum ErrorLevel implements IFieldName {

    /**
     * 普通信息记录
     */
    INFO,

    /**
     * DEBUG错误
     */
    DEBUG,

    /**
     * WARNING错误
     */
    WARNING,

    /**
     * ERROR错误
     */
    ERROR,

    /**
     * CRITICAL错误
     */
    CRITICAL,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
