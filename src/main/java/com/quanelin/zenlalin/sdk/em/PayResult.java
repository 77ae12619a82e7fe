/*
 * Payment outcome as VALID or INVALID; fieldName returns the constant name unchanged.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

public enum PayResult implements IFieldName {


    /**
     * 成功
     */
    VALID,

    /**
     * 失败
     */
    INVALID;

    @Override
    public String fieldName() {
        return name();
    }
}
