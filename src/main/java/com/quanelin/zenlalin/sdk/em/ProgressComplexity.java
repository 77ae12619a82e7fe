/*
 * Difficulty grade of a task or facility, EASY, GENERAL or DIFFICULT; fieldName returns that
 * constant name.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

/**
 * 任务、设施复杂程度分类
 */
public enum ProgressComplexity implements IFieldName {

    /**
     * 简单
     */
    EASY,

    /**
     * 普通
     */
    GENERAL,

    /**
     * 困难
     */
    DIFFICULT,
    ;

    @Override
    public String fieldName() {
        return name();
    }
}
