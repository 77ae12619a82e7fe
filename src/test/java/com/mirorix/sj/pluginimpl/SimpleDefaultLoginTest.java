/*
 * Runs three logins through the default sign-in dialog against a StubServer started for each test.
 * Cancel answers code 5; Sign in with empty fields is refused with 4 and leaves no floating icon;
 * bob's sign-in answers 6 with the token data. Only after that success does sj_float exist, and
 * clicking it opens UserCenterView showing the signed-in userID.
 */
package com.mirorix.sj.pluginimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import host.AppRunner;
import host.Host;
import host.RecordingWebView;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The page's login through the default user plug-in (SimpleDefaultSDK) and the stand-in server. */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class SimpleDefaultLoginTest {
    private static final String LOGIN = "CMJSNativeFunc_LoginCallBack";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port", 18080));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginCancelledRefusedThenSignedInWithFloatingIcon() {
        Host host = new Host(null).launch();
        host.call("init");

        int from = host.lines.size();
        host.call("login");
        // The dialog must offer both fields and both buttons before Cancel is clicked.
        host.at(from, "dialog: Sign in | [User name] | [Password] | Cancel | Sign in");
        host.click("Cancel");
        assertEquals(5, host.next(from, LOGIN).getIntValue("code"));

        from = host.lines.size();
        host.call("login");
        host.click("Sign in"); // no user name or password: the server refuses
        assertEquals(4, host.next(from, LOGIN).getIntValue("code"));
        assertFalse(host.click("sj_float"));

        from = host.lines.size();
        host.call("login");
        host.type("sj_username", "bob");
        host.type("sj_password", "secret");
        host.click("Sign in");
        JSONObject answer = host.next(from, LOGIN);
        assertEquals(6, answer.getIntValue("code"));
        JSONObject token = answer.getJSONObject("result");
        assertEquals("bob", token.getString("username"));
        assertTrue(token.getBooleanValue("suc"));
        assertFalse(token.getString("token").isEmpty());
        int userID = token.getIntValue("userID");
        // sdkUserID must be userID with an sj_ prefix, e.g. userID 42 gives sj_42.
        assertEquals("sj_" + userID, token.getString("sdkUserID"));

        from = host.lines.size();
        // click reports whether the view was there, so this also checks that the icon appears
        // after a successful sign-in.
        assertTrue("floating icon shown", host.click("sj_float"));
        host.at(from, "activity started: UserCenterView");
        host.at(from, "Signed in as " + userID + " | Back to game");
    }
}
