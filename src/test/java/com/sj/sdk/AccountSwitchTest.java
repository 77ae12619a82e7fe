/*
 * Uses ChannelApp for a guest sign-in, then checks what happens after the account is left, either
 * through the user center's Switch account button or through the page's logout. The next login
 * must go through LoginActivity, where picking the stored account answers 8 with the same token
 * data. The login right after that must sign in again without the screen and answer 6; the final
 * switchAccount goes through the screen as well. The field user keeps the guest's data, so every
 * later answer is compared with it.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;

/**
 * The user center, logout and switchAccount: after a switch or logout the next sign-in goes
 * through the login screen and reports 8; after that one a login signs in again without it (6).
 */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class AccountSwitchTest {
    private ChannelApp app;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        app = new ChannelApp();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aSwitchOrLogoutSendsTheNextSignInThroughTheScreenAsCode8() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);
        user = app.guestSignIn();

        app.call("showAccountCenter");
        app.next("activity started: UserCenterActivity");
        app.next("screen: < | Account | " + user.getString("username") + " | Switch account");
        app.host.click("Switch account");
        // Switch account first logs out with 10 before the login screen comes up.
        app.page("CMJSNativeFunc_LogoutCallBack", 10);
        pickTheStoredAccount("login", "CMJSNativeFunc_LoginCallBack");

        app.call("login");
        assertEquals(user, app.page("CMJSNativeFunc_LoginCallBack", 6).getJSONObject("result"));
        // rest lets the app run 300 ms and collects the unread entries; none of them may be the
        // LoginActivity start.
        assertFalse(app.rest(300).contains("activity started: LoginActivity"));

        app.call("logout");
        app.page("CMJSNativeFunc_LogoutCallBack", 10);
        pickTheStoredAccount("login", "CMJSNativeFunc_LoginCallBack");

        pickTheStoredAccount("switchAccount", "CMJSNativeFunc_SwitchAccountCallBack");
    }

    /** The page's call opens the login screen; picking the account answers fn with 8 and the account. */
    private void pickTheStoredAccount(String call, String fn) {
        app.call(call);
        app.next("activity started: LoginActivity");
        // The stored account appears on the screen under its username, so clicking that label
        // picks it.
        app.host.click(user.getString("username"));
        assertEquals(user, app.page(fn, 8).getJSONObject("result"));
    }
}
