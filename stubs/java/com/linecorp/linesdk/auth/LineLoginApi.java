/*
 * Stand-in for LINE Login (com.linecorp.linesdk.auth), a sign-in service this project can't have:
 * the plain sign-in of standin.PlatformSignIn, as this platform's account.
 */
package com.linecorp.linesdk.auth;

import standin.PlatformSignIn;

public class LineLoginApi extends PlatformSignIn {
    private static final LineLoginApi instance = new LineLoginApi();

    private LineLoginApi() {
        super("line");
    }

    public static LineLoginApi getInstance() {
        return instance;
    }
}
