/*
 * Signs in as bob through the default plug-in against a StubServer started for each test, then
 * goes through the account calls in order. switchAccount logs out (10) and reopens the sign-in
 * dialog, whose Cancel answers the switch with 5; logout answers 10; ten other calls must write no
 * host entries at all. quitApplication then asks in a dialog: Cancel keeps MainActivity2 on top,
 * and OK finishes it and kills the process, which Robolectric's ShadowProcess reports. Each step
 * records host.lines.size() first, so its checks only see what that step caused.
 */
package com.mirorix.sj.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.mirorix.h5pluseproject.MainActivity2;

import host.AppRunner;
import host.Host;
import host.RecordingWebView;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * The page's account calls through SJUser and the default user plug-in: switch account, logout,
 * the calls that plug-in doesn't support, and quitting.
 */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class SJUserDefaultTest {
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
    public void switchAccountLogoutUnsupportedCallsAndQuit() {
        Host host = new Host(null).launch();
        host.call("init");
        host.call("login");
        host.type("sj_username", "bob");
        host.type("sj_password", "secret");
        host.click("Sign in");
        assertEquals(6, host.next(0, "CMJSNativeFunc_LoginCallBack").getIntValue("code"));

        // switch: logged out (the floating icon goes) and asked to sign in again
        int from = host.lines.size();
        host.call("switchAccount");
        assertEquals(10, host.next(from, "CMJSNativeFunc_LogoutCallBack").getIntValue("code"));
        // The whole dialog text is compared, so any change to its labels or their order fails
        // here.
        assertEquals("dialog: Sign in | [User name] | [Password] | Cancel | Sign in", host.lines.get(host.at(from, "dialog: ")));
        // click returns false because the floating icon is gone after the logout that the switch
        // caused.
        assertFalse(host.click("sj_float"));
        host.click("Cancel");
        assertEquals(5, host.next(from, "CMJSNativeFunc_SwitchAccountCallBack").getIntValue("code"));

        from = host.lines.size();
        host.call("logout");
        assertEquals(10, host.next(from, "CMJSNativeFunc_LogoutCallBack").getIntValue("code"));

        // calls the default user plug-in doesn't support (and submitExtraData, which it only keeps) answer nothing
        from = host.lines.size();
        host.call("submitExtraData", "{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Hero\",\"serverID\":\"s1\"}");
        host.call("share", "{\"title\":\"t\"}");
        host.call("showAccountCenter");
        host.call("bindAccount");
        host.call("unBindAccount");
        host.call("showCustomerCenter");
        host.call("linkJump", "http://127.0.0.1/somewhere");
        host.call("showRewardedVideo", "ad1");
        host.call("getBilling", "[\"p1\"]");
        host.call("checkInviteListWithRole_id", "r1");
        // After 300 ms of settling, the entries since from must form an empty list, whose toString
        // is "[]".
        host.settle(300);
        assertEquals("[]", host.lines.subList(from, host.lines.size()).toString());

        // quit: Cancel keeps the game, OK ends it
        host.call("quitApplication");
        // from still marks the start of the unsupported calls; since they wrote nothing, the first
        // dialog at or after it is the exit dialog.
        assertEquals("dialog: Exit | Do you want to leave the game? | Cancel | OK", host.lines.get(host.at(from, "dialog: ")));
        host.click("Cancel");
        assertTrue(host.top() instanceof MainActivity2);
        // Cancel must neither replace the top activity nor kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        from = host.lines.size();
        host.call("quitApplication");
        host.click("OK");
        // OK must finish MainActivity2 and then kill this process.
        host.at(from, "activity finished: MainActivity2");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
