/*
 * Keeps one process-wide token in an eagerly built singleton. It stays null until setToken is
 * called and is never written to storage here.
 */
package sdk.core.common.api;

/**
 * Holds the token of the signed-in account, set at sign-in; the customer-service socket falls back
 * to it when none is stored.
 */
public class AdRequestApi {
    private static final AdRequestApi instance = new AdRequestApi();
    private String token;

    public static AdRequestApi getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
