/*
 * Checks the bind state that sign-ins report through CMJSNativeFunc_BindAccountCallBack. A fresh
 * guest gets 22, binding on BindAccountActivity gets 23, and the next login reports 21. Once the
 * stub server's bind info path is removed, login still answers 6 but the bind state becomes 24.
 */
package com.sj.sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;
import stubserver.AccountApi;

/** The page's bindAccount, and the bind state each sign-in reports: 22 unbound, 21 bound, 24 unknown. */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class BindAccountTest {
    private ChannelApp app;

    @Before
    public void setUp() throws Exception {
        app = new ChannelApp();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void bindingOnTheScreenGives23AndTheNextSignIns21Or24() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);
        app.guestSignIn();
        app.page("CMJSNativeFunc_BindAccountCallBack", 22);

        app.call("bindAccount");
        app.next("activity started: BindAccountActivity");
        app.host.click("Facebook");
        app.page("CMJSNativeFunc_BindAccountCallBack", 23);

        app.call("login");
        app.page("CMJSNativeFunc_LoginCallBack", 6);
        app.page("CMJSNativeFunc_BindAccountCallBack", 21);

        // Removing this context leaves the bind info path without a handler on the server, and the
        // following login must then report 24.
        app.server.getHttpServer().removeContext(AccountApi.BIND_INFO_PATH);
        app.call("login");
        app.page("CMJSNativeFunc_LoginCallBack", 6);
        app.page("CMJSNativeFunc_BindAccountCallBack", 24);
    }
}
