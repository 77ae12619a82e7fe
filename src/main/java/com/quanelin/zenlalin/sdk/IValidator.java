/*
 * One method only, so a lambda can serve; true means the value passes.
 */
package com.quanelin.zenlalin.sdk;

/**
 * Checks whether a field's value fits the type its name declares.
 */
public interface IValidator {
    boolean iValidator(String filedName, Object filedValue);
}
