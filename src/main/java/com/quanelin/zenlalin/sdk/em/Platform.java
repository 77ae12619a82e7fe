/*
 * Game platforms: Android, iOS, iOS YY and H5; fieldName returns the constant name, such as
 * "IOS_YY".
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 游戏平台
 */
public enum Platform implements IFieldName {

    /**
     * 安卓
     */
    ADR,

    /**
     * iOS平台
     */
    IOS,

    /**
     * iOS YY
     */
    IOS_YY,

    /**
     * h5
     */
    H5,;

    @Override
    public String fieldName() {
        return name();
    }
}
