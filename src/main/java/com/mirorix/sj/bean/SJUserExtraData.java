/*
 * Carries one role report from the page to the user plug-in's submitExtraData. It holds an int
 * dataType that says which kind of report this is, the role, server and zone fields, and three
 * adjustEvent fields. Fields are filled by name from JSON, so absent keys leave text fields null
 * and dataType 0.
 */
package com.mirorix.sj.bean;

/**
 * The role data the page submits (parsed from its JSON by field name). dataType says what
 * happened: 2 and 3 report the role, 4 a level up, 88 a tracked event.
 */
public class SJUserExtraData {
    /**
     * 0 means the JSON gave no dataType, and 0 is not one of the kinds listed above.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is text here but an int in SJPayParams, so code that compares the two must convert
     * one of them.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String zoneID;
    private String zoneName;
    /**
     * toString prints none of the three adjustEvent fields, so they do not appear in a logged
     * report.
     */
    private String adjustEvent;
    private String adjustEventName;
    private String adjustEventDesc;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getAdjustEvent() {
        return adjustEvent;
    }

    public void setAdjustEvent(String adjustEvent) {
        this.adjustEvent = adjustEvent;
    }

    public String getAdjustEventName() {
        return adjustEventName;
    }

    public void setAdjustEventName(String adjustEventName) {
        this.adjustEventName = adjustEventName;
    }

    public String getAdjustEventDesc() {
        return adjustEventDesc;
    }

    public void setAdjustEventDesc(String adjustEventDesc) {
        this.adjustEventDesc = adjustEventDesc;
    }

    @Override
    public String toString() {
        // One field per line for logs, with unset fields printed as "null".
        return "dataType=" + dataType
                + "\nroleID=" + roleID
                + "\nroleName=" + roleName
                + "\nroleLevel=" + roleLevel
                + "\nserverID=" + serverID
                + "\nserverName=" + serverName
                + "\nzoneID=" + zoneID
                + "\nzoneName=" + zoneName;
    }
}
