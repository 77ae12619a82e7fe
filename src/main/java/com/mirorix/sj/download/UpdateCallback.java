package com.mirorix.sj.download;

/**
 * Told whether the update check found a newer version (true) or not (false).
 */
public interface UpdateCallback {
    void onUpdateCallback(boolean isUpdate);
}
