/*
 * Two-valued yes/no result; fieldName returns the constant name, TRUE or FALSE.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

public enum BooleanResult implements IFieldName {


    /**
     * 是
     */
    TRUE,

    /**
     * 否
     */
    FALSE;

    @Override
    public String fieldName() {
        return name();
    }
}
