/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), a sign-in service this
 * project can't have: the plain sign-in of standin.PlatformSignIn, as this platform's account.
 */
package com.google.android.gms.auth.api.signin;

import standin.PlatformSignIn;

public class GoogleSignIn extends PlatformSignIn {
    private static final GoogleSignIn instance = new GoogleSignIn();

    private GoogleSignIn() {
        super("gg");
    }

    public static GoogleSignIn getInstance() {
        return instance;
    }
}
