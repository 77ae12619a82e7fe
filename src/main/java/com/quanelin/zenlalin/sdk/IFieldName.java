/*
 * One method only, so a lambda can supply the key.
 */
package com.quanelin.zenlalin.sdk;

/**
 * A value that is written into reported data under a fixed field name.
 */
public interface IFieldName {
    String fieldName();
}
