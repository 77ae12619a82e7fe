/*
 * Drives JWebSocketClientService directly, started the way the SDK starts it. isWebActivity is
 * stored as false, as when the chat is closed. The tests check what the service broadcasts after
 * connecting, and that a second start replaces the socket rather than adding one. They also check
 * that destroy stops the heartbeat, and that a new start begins the heartbeat again after failed
 * reconnects. The heartbeat is driven by moving the main looper's clock, so the tests mix idleFor
 * with real sleeps and polling.
 */
package com.zenvono.pay.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenvono.pay.help.JWebSocketClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import host.AppRunner;
import stubserver.StubServer;

/** What the service tells the SDK while the chat is closed (com.xch.service.message). */
@RunWith(AppRunner.class)
public class JWebSocketClientServiceTest {
    private static final String TOKEN = "closed-chat-token";
    private StubServer server;
    private Application app;
    /** The isMessage extras of the com.xch.service.message broadcasts, as a receiver gets them on the main looper. */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port = Integer.getInteger("stub.port", 18080);
        server = StubServer.start(port);
        // The socket port is one above the HTTP port.
        JWebSocketClientService.SOCKET_URL = "ws://127.0.0.1:" + (port + 1);
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("isMessage"));
            }
        }, new IntentFilter("com.xch.service.message"), Context.RECEIVER_NOT_EXPORTED);
        app.getSharedPreferences("anfengws", 0).edit().putString("token", TOKEN).putString("ucid", "u-closed")
                .putBoolean("isWebActivity", false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onConnectingTheLastServiceReplyIsAnnouncedUnlessTheUserSawIt() throws Exception {
        // The reply is queued before the service starts, so it is waiting when the socket
        // connects.
        server.getServiceSocket().reply(TOKEN, "Your refund is on its way");

        ServiceController<JWebSocketClientService> first = start();
        waitFor(() -> broadcasts.contains("Your refund is on its way"));
        first.destroy();

        // the chat showed it: its id is the stored userType
        String seenId = server.getServiceSocket().messagesOf(TOKEN).get(0).getString("id");
        app.getSharedPreferences("anfengws", 0).edit().putString("userType", seenId).commit();
        broadcasts.clear();
        ServiceController<JWebSocketClientService> second = start();
        waitFor(() -> broadcasts.contains("isMessage"));
        assertFalse(broadcasts.contains("Your refund is on its way"));
        second.destroy();
    }

    @Test
    public void aSecondStartKeepsOneSocketAndDestroyEndsTheHeartbeat() throws Exception {
        ServiceController<JWebSocketClientService> service = start();
        // connect() clears the field before it stores the new client: each poll reads it once
        waitFor(() -> {
            JWebSocketClient client = service.get().webSocketClient;
            return client != null && client.isOpen();
        });
        JWebSocketClient first = service.get().webSocketClient;
        // A second start command, with start id 2, makes the service connect again. A new client
        // replaces the field, and the first client ends up closed.
        service.startCommand(0, 2);
        waitFor(() -> {
            JWebSocketClient client = service.get().webSocketClient;
            return client != null && client != first && client.isOpen();
        });
        waitFor(first::isClosed);

        service.destroy();
        // The main looper's clock moves 61 seconds past destroy, so any heartbeat posted earlier
        // would run. The sleep gives a connect started by such a heartbeat time to set the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(300);
        assertNull("the heartbeat connected after destroy", service.get().webSocketClient);
    }

    @Test
    public void afterFiveFailedReconnectsTheNextStartBeginsTheHeartbeatAgain() throws Exception {
        // Port 1 refuses connections, so every connect and reconnect fails.
        JWebSocketClientService.SOCKET_URL = "ws://127.0.0.1:1"; // nothing answers there
        ServiceController<JWebSocketClientService> service = start();
        // Six rounds of 200 ms real time and 60 s looper time let the failing connects, and the
        // reconnects they schedule, run out.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        // A fresh start after the failures creates a client, which is recorded. After 61 seconds
        // of looper time the field must hold a different client, showing the heartbeat runs again.
        service.startCommand(0, 2);
        Thread.sleep(300);
        JWebSocketClient started = service.get().webSocketClient;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> service.get().webSocketClient != started);
        service.destroy();
    }

    /** As the SDK starts it: startService. */
    private ServiceController<JWebSocketClientService> start() {
        // Builds the service with an explicit intent, creates it, then calls onStartCommand with
        // flags 0 and start id 1, like a first startService call.
        return Robolectric.buildService(JWebSocketClientService.class, new Intent(app, JWebSocketClientService.class))
                .create().startCommand(0, 1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 5000 ms, running the main looper before each check and sleeping 10 ms
        // between checks.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
