// Stand-in for Google AdMob (com.google.android.gms.ads): the members the ads code calls; no network.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    /**
     * The real constructor also takes a domain.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
