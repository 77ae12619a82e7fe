/*
 * Two constants, M and W; fieldName returns the constant name unchanged, a single letter.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 性别
 */
public enum Sex implements IFieldName {
    /**
     * 男
     */
    M,

    /**
     * 女
     */
    W,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
