/*
 * Holds seven text facts about the app and the device, all set from outside with no checks.
 * toString prints them on one line for logs.
 */
package com.mirorix.sj.bean;

/**
 * The app's and device's basic data, gathered by SJSDK.initializeBaseInfo.
 */
public class SJBaseInfo {
    private String appVersionName;
    /**
     * Kept as text, so a numeric version code must be turned into a string before it is set, as
     * KTCSMobileUtil.getAppVersionCode already does.
     */
    private String appVersionCode;
    /**
     * appDeviceID and real_device are two separate fields. Nothing here ties them to each other or
     * decides which id each one holds.
     */
    private String appDeviceID;
    private String real_device;
    private String appDeviceType;
    /**
     * Only the text is kept; its form is decided by whoever sets it.
     */
    private String appCert;
    private String appPackageName;

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppDeviceID() {
        return appDeviceID;
    }

    public void setAppDeviceID(String appDeviceID) {
        this.appDeviceID = appDeviceID;
    }

    public String getReal_device() {
        return real_device;
    }

    public void setReal_device(String real_device) {
        this.real_device = real_device;
    }

    public String getAppDeviceType() {
        return appDeviceType;
    }

    public void setAppDeviceType(String appDeviceType) {
        this.appDeviceType = appDeviceType;
    }

    public String getAppCert() {
        return appCert;
    }

    public void setAppCert(String appCert) {
        this.appCert = appCert;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public String toString() {
        // Every field is printed, null ones as "null", so a logged line shows which facts were
        // never gathered.
        return "SJBaseInfo{appVersionName=" + appVersionName
                + ", appVersionCode=" + appVersionCode
                + ", appDeviceID=" + appDeviceID
                + ", real_device=" + real_device
                + ", appDeviceType=" + appDeviceType
                + ", appCert=" + appCert
                + ", appPackageName=" + appPackageName + "}";
    }
}
