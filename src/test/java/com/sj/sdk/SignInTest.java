/*
 * Drives the page's init and login calls through a ChannelApp and checks which callbacks the page
 * receives and what the host records. Init is called and its callback awaited before any login
 * starts. Each test gets a fresh ChannelApp in setUp, which is stopped in tearDown.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;

/** The page's init and login on the shipped app: the login screen, a guest, the stored account. */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class SignInTest {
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
    public void aGuestSignsInOnTheScreenAndIsSignedInAgainWithoutIt() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);

        // while the screen is open a second login starts none; back cancels (5) and ends the login
        app.call("login");
        app.next("activity started: LoginActivity");
        app.call("login");
        assertFalse(app.rest(300).contains("activity started: LoginActivity"));
        app.host.back();
        app.page("CMJSNativeFunc_LoginCallBack", 5);

        // a share while the screen is open leaves the sign-in answering the login
        app.call("login");
        app.next("activity started: LoginActivity");
        app.call("share", "https://example.com/invite");
        app.page("CMJSNativeFunc_ShareCallBack", 0);
        app.host.click("Post");
        app.host.click("Play as guest");
        // The login survives the share: the share gets its own ShareCallBack, and the guest button
        // still ends the pending login with code 6.
        JSONObject user = app.page("CMJSNativeFunc_LoginCallBack", 6).getJSONObject("result");
        assertTrue(user.getBooleanValue("suc"));
        // The guest name is "guest" followed by the numeric userID, so userID 42 gives "guest42".
        assertEquals("guest" + user.getIntValue("userID"), user.getString("username"));
        assertFalse(user.getString("token").isEmpty());
        assertFalse(user.getString("push_token").isEmpty());
        app.page("CMJSNativeFunc_BindAccountCallBack", 22);

        app.call("login");
        // The stored account comes back unchanged. The whole result object, tokens included, must
        // equal the first login's.
        assertEquals(user, app.page("CMJSNativeFunc_LoginCallBack", 6).getJSONObject("result"));
        app.page("CMJSNativeFunc_BindAccountCallBack", 22);
        // The second login must not have shown the login screen at any point.
        assertFalse(app.rest(0).contains("activity started: LoginActivity"));
    }
}
