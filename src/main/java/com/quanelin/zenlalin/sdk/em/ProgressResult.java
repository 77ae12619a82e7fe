/*
 * Stage of a progress event: started, completed or failed; fieldName returns START, COMPLETE or
 * FAILURE.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 结果
 */
public enum ProgressResult implements IFieldName {

    /**
     * 开始
     */
    START,

    /**
     * 完成
     */
    COMPLETE,

    /**
     * 失败
     */
    FAILURE;

    @Override
    public String fieldName() {
        return name();
    }
}
