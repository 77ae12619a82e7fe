/*
 * Three error categories, from crashes to warnings; fieldName returns the constant name, such as
 * "ERROR_EVENT", as the field value.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 错误类型
 */
public enum ErrorType implements IFieldName {

    /**
     * 导致游戏停止响应或立即退出的错误
     */
    CRITICAL_EVENT,

    /**
     * 不会导致停止或立即退出的功能性错误
     */
    ERROR_EVENT,

    /**
     * 未完全按照预期执行但不影响代码执行的警告
     */
    WARNING_EVENT,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
