/*
 * Holds one token verification result as plain fields, each with a getter and a setter and no
 * other logic. Nothing is checked on set, so a field never filled keeps its Java default (false, 0
 * or null), and callers must test suc before reading the rest.
 */
package com.mirorix.sj.verify;

/**
 * The user behind a login token, as the platform server's token verification answers it. suc is
 * false when the token was refused or could not be verified. The page gets it as JSON (fastjson
 * reads the getters).
 */
public class UToken {
    /**
     * Defaults to false, so a UToken that is created but never filled reads as refused.
     */
    private boolean suc;
    /**
     * An int, unlike the string ids beside it; if the answer never sets it, it stays 0.
     */
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    /**
     * The underscore is part of the accessor names getPush_token and setPush_token, so renaming
     * only the field leaves the JSON name read from the getters unchanged.
     */
    private String push_token;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    @Override
    public String toString() {
        // Null string fields print as the word null, and an unset suc or userID prints as false or
        // 0.
        return "UToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
                + ", sdkUsername=" + sdkUsername + ", token=" + token + ", extension=" + extension
                + ", push_token=" + push_token + "}";
    }
}
