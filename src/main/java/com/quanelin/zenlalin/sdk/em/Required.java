/*
 * Flags whether something is required; fieldName returns the constant name, YES or NO.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 是否必要
 */
public enum Required implements IFieldName {

    /**
     * 是
     */
    YES,

    /**
     * 否
     */
    NO,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
