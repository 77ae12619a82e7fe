/*
 * Stand-in for Facebook's login (com.facebook.login), a sign-in service this project can't have:
 * the plain sign-in of standin.PlatformSignIn, as this platform's account.
 */
package com.facebook.login;

import standin.PlatformSignIn;

public class LoginManager extends PlatformSignIn {
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
        super("fb");
    }

    public static LoginManager getInstance() {
        return instance;
    }
}
