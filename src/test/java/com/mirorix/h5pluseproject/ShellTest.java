/*
 * Launches the whole app through Host against a local HTTP server, then checks the order of
 * activities, the page loaded into the WebView, the JavaScript bridge and the answers the shell
 * sends back to the page. host.call sends a page call to the native side, and host.next reads the
 * JSON passed to the named callback from the recorded lines, so each call is followed by a read of
 * its answer.
 */
package com.mirorix.h5pluseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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

/** The H5 shell over the SDK's default plug-ins: start-up and the page's plain calls. */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class ShellTest {
    /**
     * Started and stopped around each test, unlike the class-wide server in AdsManagerTest.
     */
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
    public void startsTheGamePageAndAnswersItsCalls() {
        Host host = new Host(null).launch();

        int splash = host.lines.indexOf("activity started: SplashActivity2");
        // Passing host.lines as the message prints the whole log when SplashActivity2 is missing
        // or MainActivity2 did not start after it.
        assertTrue(host.lines.toString(), splash >= 0 && host.lines.indexOf("activity started: MainActivity2") > splash);
        WebView web = host.webView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/plus5test.html"));
        // The page reaches native code through a CMNativeInterface object registered under that
        // same name.
        assertTrue(shadowOf(web).getJavascriptInterface("CMNativeInterface") instanceof CMNativeInterface);

        host.call("init");
        assertEquals(1, host.next(0, "CMJSNativeFunc_InitCallBack").getIntValue("code"));

        host.call("getDeviceInfo");
        JSONObject info = host.next(0, "CMJSNativeFunc_GetDeviceInfoCallBack").getJSONObject("result");
        assertEquals("sujie_h5", info.getString("channel")); // channel_flag of gameinit (stubs/data/app.properties)
        assertEquals("127.0.0.1", info.getString("ip")); // the address the server saw
        assertEquals("125", info.getString("appVersionCode"));

        host.call("showGameServices");
        assertEquals(0, host.next(0, "CMJSNativeFunc_GameServicesCallBack").getIntValue("code"));

        // Even an unknown call gets an answer: the callback named in the third argument is called
        // with an empty string.
        host.call("anyCall", "{}", "myFn");
        assertEquals("page <- myFn('')", host.lines.get(host.at(0, "myFn(")));

        host.back();
        assertEquals("page <- CMJSNativeFunc_backKeyCallBack('')", host.lines.get(host.at(0, "CMJSNativeFunc_backKeyCallBack(")));
        // The back key is passed to the page, and MainActivity2 stays on top instead of closing.
        assertTrue(host.top() instanceof MainActivity2);
    }
}
