/*
 * Marks a login or logout event; fieldName returns the constant name, LOGIN or LOGOUT.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 登录/退出
 */
public enum LoginType implements IFieldName {

    /**
     * 登录
     */
    LOGIN,

    /**
     * 退出
     */
    LOGOUT,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
