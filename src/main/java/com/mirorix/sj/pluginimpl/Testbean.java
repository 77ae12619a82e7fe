/*
 * A mutable holder of eighteen boolean flags, each with a plain getter and setter that have no
 * checks or side effects. All of them start false, because Java gives boolean fields that default.
 * Nothing here resets them, so a flag keeps its value until a setter changes it. Twelve flags
 * carry Activity callback names and six record SDK actions.
 */
package com.mirorix.sj.pluginimpl;

/**
 * The flags SimpleDefaultSDK sets as its lifecycle callbacks and actions happen.
 */
public class Testbean {
    /**
     * The flags from here through onSaveInstanceState each share their name with an Activity
     * callback.
     */
    private boolean onCreate;
    private boolean onStart;
    private boolean onPause;
    private boolean onResume;
    private boolean onNewIntent;
    private boolean onStop;
    private boolean onDestroy;
    private boolean onRestart;
    private boolean onBackPressed;
    private boolean onConfigurationChanged;
    private boolean onRequestPermissionResult;
    private boolean onSaveInstanceState;
    /**
     * The flags from here down record SDK actions rather than lifecycle callbacks: inited,
     * logined, logouted, payed, isswitchLogined and issubed.
     */
    private boolean inited;
    private boolean logined;
    private boolean logouted;
    private boolean payed;
    /**
     * The getter keeps the is prefix of the field name, so it reads isIsswitchLogined and the
     * setter setIsswitchLogined.
     */
    private boolean isswitchLogined;
    /**
     * As with the field above, the accessors are isIssubed and setIssubed.
     */
    private boolean issubed;

    /**
     * Getters use the is prefix and setters use set, following the JavaBean pattern, so tools that
     * work on bean properties can see all eighteen flags.
     */
    public boolean isOnCreate() {
        return onCreate;
    }

    public void setOnCreate(boolean onCreate) {
        this.onCreate = onCreate;
    }

    public boolean isOnStart() {
        return onStart;
    }

    public void setOnStart(boolean onStart) {
        this.onStart = onStart;
    }

    public boolean isOnPause() {
        return onPause;
    }

    public void setOnPause(boolean onPause) {
        this.onPause = onPause;
    }

    public boolean isOnResume() {
        return onResume;
    }

    public void setOnResume(boolean onResume) {
        this.onResume = onResume;
    }

    public boolean isOnNewIntent() {
        return onNewIntent;
    }

    public void setOnNewIntent(boolean onNewIntent) {
        this.onNewIntent = onNewIntent;
    }

    public boolean isOnStop() {
        return onStop;
    }

    public void setOnStop(boolean onStop) {
        this.onStop = onStop;
    }

    public boolean isOnDestroy() {
        return onDestroy;
    }

    public void setOnDestroy(boolean onDestroy) {
        this.onDestroy = onDestroy;
    }

    public boolean isOnRestart() {
        return onRestart;
    }

    public void setOnRestart(boolean onRestart) {
        this.onRestart = onRestart;
    }

    public boolean isOnBackPressed() {
        return onBackPressed;
    }

    public void setOnBackPressed(boolean onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public boolean isOnConfigurationChanged() {
        return onConfigurationChanged;
    }

    public void setOnConfigurationChanged(boolean onConfigurationChanged) {
        this.onConfigurationChanged = onConfigurationChanged;
    }

    public boolean isOnRequestPermissionResult() {
        return onRequestPermissionResult;
    }

    public void setOnRequestPermissionResult(boolean onRequestPermissionResult) {
        this.onRequestPermissionResult = onRequestPermissionResult;
    }

    public boolean isOnSaveInstanceState() {
        return onSaveInstanceState;
    }

    public void setOnSaveInstanceState(boolean onSaveInstanceState) {
        this.onSaveInstanceState = onSaveInstanceState;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public boolean isLogouted() {
        return logouted;
    }

    public void setLogouted(boolean logouted) {
        this.logouted = logouted;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public boolean isIsswitchLogined() {
        return isswitchLogined;
    }

    public void setIsswitchLogined(boolean isswitchLogined) {
        this.isswitchLogined = isswitchLogined;
    }

    public boolean isIssubed() {
        return issubed;
    }

    public void setIssubed(boolean issubed) {
        this.issubed = issubed;
    }
}
