/*
 * Drives, through ChannelApp, the page calls that need no sign-in, after init answers 1. Each call
 * is followed in order by the dialog, intent or page answer it must produce. quitApplication must
 * log out with 10 before the app ends.
 */
package com.sj.sdk;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;

/**
 * The page's calls that need no account: share, linkJump, showRewardedVideo, the moves to the
 * background and back, and quitApplication.
 */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppEventsTest {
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
    public void eachCallAnswersThePageAndQuitEndsTheApp() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);

        // mark opens a new read window without a page call, because the background moves come from
        // the host rather than the page.
        app.mark();
        app.host.background(true);
        // Both lifecycle callbacks are called with an empty argument, which page returns as null.
        assertNull(app.page("CMJSNativeFunc_EnterBackgroundCallBack"));
        app.host.background(false);
        assertNull(app.page("CMJSNativeFunc_DidBecomeCallBack"));

        app.call("share", "https://example.com/invite?c=7");
        app.page("CMJSNativeFunc_ShareCallBack", 0);
        app.next("dialog: Share on Facebook | https://example.com/invite?c=7");
        app.host.click("Post");

        app.call("linkJump", "https://example.com/news");
        app.next("intent: android.intent.action.VIEW https://example.com/news");
        // linkJump with Native_GPInAppEvaluation must open a rating dialog instead of a VIEW
        // intent.
        app.call("linkJump", "Native_GPInAppEvaluation");
        app.next("dialog: Google Play | Rate this app");
        app.host.click("Not now");

        app.call("showRewardedVideo", "r1");
        // The rewarded video answers twice; page takes the earliest unread match, so 26 must come
        // before 28.
        app.page("CMJSNativeFunc_RewardVideoCallBack", 26);
        app.page("CMJSNativeFunc_RewardVideoCallBack", 28);

        app.call("quitApplication");
        app.page("CMJSNativeFunc_LogoutCallBack", 10);
        app.next("app ended");
    }
}
