/*
 * After a guest sign-in, showCustomerCenter first opens the FAQ screen. Once the stub server's
 * service socket sends a reply for the guest's token, the page is told with 30, and the next
 * showCustomerCenter opens the chat screen and answers 31.
 */
package com.sj.sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;

/** The page's showCustomerCenter: the FAQ screen, or the chat once the service's reply waits (30, 31). */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class CustomerServiceTest {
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
    public void aWaitingReplyIsAnnouncedAndOpensTheChatInsteadOfTheFaq() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);
        String token = app.guestSignIn().getString("token");

        app.call("showCustomerCenter");
        app.next("activity started: ProblemFirstActivity");
        app.host.back();

        // mark opens a new read window, because the reply comes from the server and not from a
        // page call.
        app.mark();
        app.server.getServiceSocket().reply(token, "Your refund is on its way");
        app.page("CMJSNativeFunc_CustomerMessageCallBack", 30);

        app.call("showCustomerCenter");
        app.next("activity started: WebScoketIMActivity");
        app.page("CMJSNativeFunc_CustomerMessageCallBack", 31);
    }
}
