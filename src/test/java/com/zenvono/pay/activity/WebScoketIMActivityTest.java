/*
 * Runs WebScoketIMActivity with a live JWebSocketClientService and the StubServer's service socket
 * on the port after the HTTP one. The activity binds to the service, which holds the socket. The
 * activity shows the history and the replies in its list, and keeps the history when it is closed
 * and reopened. A receiver records each broadcast's isMessage extra, so the test can tell what the
 * service announces while the chat is open and after it is closed. The server's replies are keyed
 * by the token stored in preferences.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.service.JWebSocketClientService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import host.AppRunner;
import stubserver.StubServer;

/** The service chat over the stand-in customer-service socket. */
@RunWith(AppRunner.class)
public class WebScoketIMActivityTest {
    private static final String TOKEN = "chat-token";
    private StubServer server;
    private ServiceController<JWebSocketClientService> service;
    private Application app;
    /** The isMessage extras of the com.xch.service.message broadcasts, as a receiver gets them on the main looper. */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port = Integer.getInteger("stub.port", 18080);
        // long enough to leave and reopen the chat before the reply comes
        System.setProperty("stub.service.replyDelayMs", "2000");
        server = StubServer.start(port);
        JWebSocketClientService.SOCKET_URL = "ws://127.0.0.1:" + (port + 1);
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("isMessage"));
            }
        }, new IntentFilter("com.xch.service.message"), Context.RECEIVER_NOT_EXPORTED);
        ZenvoNoPaySDK.setContext(app);
        // The token and ucid are committed before the service is created, so the token the replies
        // are keyed by is in place when it connects.
        app.getSharedPreferences("anfengws", 0).edit().putString("token", TOKEN).putString("ucid", "u-chat").commit();
        service = Robolectric.buildService(JWebSocketClientService.class).create();
        // Robolectric does not start a service on bindService. This maps the service's component
        // to the binder of the already created service, so the activity's bind reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JWebSocketClientService.class), service.get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    @Test
    public void chatShowsTheHistoryAndTheReplyToWhatTheUserSends() throws Exception {
        // The reply is queued before the chat opens, so it arrives as history once the socket
        // connects.
        server.getServiceSocket().reply(TOKEN, "Welcome, how can we help?");

        ActivityController<WebScoketIMActivity> chat = open();
        RecyclerView list = chat.get().findViewById(R.id.rv_service_msg);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Welcome, how can we help?", row(list, 0));
        assertTrue(broadcasts.contains("isMessage"));
        // Sending needs an open socket, so the test waits for the service's client to be open
        // before typing.
        waitFor(() -> service.get().webSocketClient != null && service.get().webSocketClient.isOpen());

        EditText input = chat.get().findViewById(R.id.et_service_msg);
        input.setText("My order is missing");
        // The sent line is cleared from the input and added to the list at once, before any reply
        // arrives.
        chat.get().findViewById(R.id.btn_service_send).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("My order is missing", row(list, 1));

        // leave before the reply and come back: the history and the waiting status come again
        chat.pause().stop().destroy();
        // getBoolean defaults to true here, so the check passes only if destroying the chat wrote
        // false for isWebActivity.
        assertFalse(app.getSharedPreferences("anfengws", 0).getBoolean("isWebActivity", true));
        chat = open();
        RecyclerView again = chat.get().findViewById(R.id.rv_service_msg);
        TextView status = chat.get().findViewById(R.id.tv_service_status);
        // The reopened chat shows both earlier lines and the waiting status, because the reply is
        // held back for 2000 ms.
        waitFor(() -> again.getAdapter().getItemCount() == 2 && status.getVisibility() == View.VISIBLE);
        assertEquals("Welcome, how can we help?", row(again, 0));
        assertEquals("My order is missing", row(again, 1));

        waitFor(() -> again.getAdapter().getItemCount() == 3);
        // When the reply comes, it contains the user's text, and the status is hidden again.
        assertTrue(row(again, 2), row(again, 2).contains("My order is missing"));
        assertEquals(View.GONE, status.getVisibility());

        // once the chat is closed, the service announces what the service says
        chat.pause().stop().destroy();
        broadcasts.clear();
        server.getServiceSocket().reply(TOKEN, "Is there anything else?");
        // With the chat destroyed, the reply text itself is broadcast as the isMessage extra.
        waitFor(() -> broadcasts.contains("Is there anything else?"));
    }

    private ActivityController<WebScoketIMActivity> open() {
        Intent intent = new Intent(app, WebScoketIMActivity.class);
        return Robolectric.buildActivity(WebScoketIMActivity.class, intent).setup();
    }

    /**
     * Lays the list out at 1080 by 4000 so the row at position is bound, then reads its tv_content
     * text.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_content)).getText().toString();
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
