/*
 * There is only a success method, so a denial produces no call here.
 */
package com.mirorix.sj.callinterface;

/**
 * Told once the permissions asked for are granted.
 */
public interface IPermissionCallBack {
    void success();
}
