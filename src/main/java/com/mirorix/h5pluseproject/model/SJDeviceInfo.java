/*
 * Holds the device facts as plain text fields that a caller fills through the setters. Nothing is
 * computed or checked here, so every field stays null until it is set.
 */
package com.mirorix.h5pluseproject.model;

/**
 * The device data the page gets from getDeviceInfo, as JSON through its getters.
 */
public class SJDeviceInfo {
    /**
     * netType is text, while KTCSMobileUtil.getCurrentNetType returns an int code, so whoever
     * fills it must convert the code.
     */
    private String netType;
    private String deviceType;
    private String osVersion;
    private String osType;
    private String carrier;
    /**
     * Kept as text, matching the unit-suffixed string that KTCSMobileUtil.getTotalRam builds.
     */
    private String deviceRam;
    private String channel;
    /**
     * imei and real_imei are separate fields with no link between them here. Which value each one
     * holds is decided by the caller that fills them.
     */
    private String imei;
    private String real_imei;
    private String androidId;
    private String appVersionCode;
    private String ip;

    /**
     * The page reads the data through these getters, so each getter name sets a JSON key. Renaming
     * any getter changes what the page receives, and that includes the underscore in getReal_imei.
     */
    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceRam() {
        return deviceRam;
    }

    public void setDeviceRam(String deviceRam) {
        this.deviceRam = deviceRam;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getReal_imei() {
        return real_imei;
    }

    public void setReal_imei(String real_imei) {
        this.real_imei = real_imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
