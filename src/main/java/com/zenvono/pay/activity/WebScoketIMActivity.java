/*
 * The chat screen lists messages in a RecyclerView and keeps a status line telling whether a reply
 * is awaited. onCreate marks the chat open in preferences, registers a receiver for socket frames
 * and binds JWebSocketClientService; onDestroy undoes all three. Incoming frames of type 2 or 3
 * and the user's own sends go through addMessage, which appends, scrolls and, for service
 * messages, hides the status and records the message id. Type 4 frames only toggle the status.
 */
package com.zenvono.pay.activity;

import sdk.core.support.bean.ServiceMessage;
import sdk.core.support.bean.SocketMessage;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.adapter.ServiceMsgAdapter;
import com.zenvono.pay.service.JWebSocketClientService;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The customer-service chat. While it is open, "isWebActivity" in the "anfengws" preferences is
 * true, so JWebSocketClientService hands every frame it receives here (broadcast "com.af.socket");
 * binding the service asks for the message list and the status. The id of the newest service
 * message shown is kept as "userType", which the service compares with the newest one when the
 * chat is closed to tell whether a reply waits. What the user types goes out as
 * {"t":"3","v":{"content":...}}.
 */
public class WebScoketIMActivity extends BaseActivity {
    private RecyclerView msgList;
    private EditText msgInput;
    private Button sendButton;
    private TextView statusView;
    private ServiceMsgAdapter msgAdapter;
    /**
     * Handed to the adapter in onCreateView before any message arrives; it starts empty each time
     * the screen is created.
     */
    private final List<ServiceMessage> messages = new ArrayList<>();
    /**
     * Null until the bind completes and again after a disconnect; onMyClick checks it before
     * sending.
     */
    private JWebSocketClientService socketService;
    private SharedPreferences preferences;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            socketService = ((JWebSocketClientService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };

    private final BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Frames that fail to parse or carry no data are dropped without effect.
            SocketMessage frame = SocketMessage.parse(intent.getStringExtra("message"));
            if (frame == null || frame.getData() == null) {
                return;
            }
            if ("2".equals(frame.getT()) || "3".equals(frame.getT())) {
                addMessage(frame.getData());
            } else if ("4".equals(frame.getT())) {
                // A type 4 frame carries only a status: 1 shows the waiting line, and any other
                // value hides it.
                statusView.setVisibility(frame.getData().getStatus() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public String getAnfanTitle() {
        // Resolved by name; the base class reads this inside super.onCreate, before the
        // preferences and receiver here are set up.
        return getString("af_customer_service");
    }

    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_service_chat");
        msgList = (RecyclerView) findViewByName(root, "rv_service_msg");
        msgInput = (EditText) findViewByName(root, "et_service_msg");
        sendButton = (Button) findViewByName(root, "btn_service_send");
        statusView = (TextView) findViewByName(root, "tv_service_status");
        msgAdapter = new ServiceMsgAdapter(this);
        msgAdapter.setData(messages);
        msgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        msgList.setAdapter(msgAdapter);
        sendButton.setOnClickListener(this);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call builds the views through onCreateView, so the receiver registered after
        // it can already use msgAdapter and statusView.
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
        preferences.edit().putBoolean("isWebActivity", true).apply();
        IntentFilter filter = new IntentFilter("com.af.socket");
        // On Android 13 and later the flag marks the receiver as not exported, so only broadcasts
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(socketReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(socketReceiver, filter);
        }
        bindService(new Intent(this, JWebSocketClientService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so the service stops forwarding frames here once the chat is gone.
        preferences.edit().putBoolean("isWebActivity", false).apply();
        unregisterReceiver(socketReceiver);
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void onMyClick(View v) {
        if (v == sendButton) {
            String text = msgInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Sending needs a bound service with an open socket; otherwise the user sees a toast
            // and the typed text stays in the box.
            if (socketService == null || socketService.webSocketClient == null || !socketService.webSocketClient.isOpen()) {
                showShortToast(getString("af_service_not_connected"));
                return;
            }
            try {
                JSONObject value = new JSONObject();
                value.put("content", text);
                JSONObject data = new JSONObject();
                data.put("t", "3");
                data.put("v", value);
                // The input is cleared and the message shown only when the JSON was built and
                // handed to sendMessage; a JSON failure returns before that.
                socketService.sendMessage(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            msgInput.setText("");
            // Type 1 marks the user's own message, stamped with the device clock as yyyy-MM-dd
            // HH:mm:ss.
            addMessage(new ServiceMessage(1, text, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
            // The status line stays visible until a type 2 message passes through addMessage.
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private void addMessage(ServiceMessage msg) {
        // Appends at the end, then scrolls to the new last row; with three rows the message goes
        // in at index 3 and the list scrolls to 3.
        msgAdapter.addData(msgAdapter.getItemCount(), msg);
        msgList.scrollToPosition(msgAdapter.getItemCount() - 1);
        // Type 2 is a service message: it ends the wait, and its id, stored as a string, becomes
        // the newest one seen.
        if (msg.getType() == 2) {
            statusView.setVisibility(View.GONE);
            preferences.edit().putString("userType", "" + msg.getId()).apply();
        }
    }
}
