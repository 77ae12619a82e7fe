/*
 * Wraps the loaded Properties and reads values as trimmed text or as whole numbers. A missing key
 * never causes an exception.
 */
package com.mirorix.sj.bean;

import java.util.Properties;

/**
 * The SDK parameters shipped in assets/developer_config.properties (SJ_APPID, SJ_APPKEY,
 * SJ_PRIVATEKEY, SJ_Channel, SJSERVER_URL, ...).
 */
public class SJSDKParams {
    /**
     * The object passed in is kept as it is, so later changes to it show through here.
     */
    private final Properties params;

    public SJSDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /**
     * The value with surrounding blanks cut off, or null when the key is absent.
     */
    public String getString(String key) {
        String value = params.getProperty(key);
        return value == null ? null : value.trim();
    }

    /**
     * The value as a number, or 0 when it is absent or not a whole number.
     */
    public int getInt(String key) {
        try {
            // A null from getString makes parseInt throw NumberFormatException, so an absent key
            // lands in the same catch. " 15 " parses as 15 after trimming, and "1.5" gives 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
