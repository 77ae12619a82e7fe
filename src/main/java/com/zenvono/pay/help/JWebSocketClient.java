/*
 * A base for the customer-service socket that only logs each lifecycle event under one tag. The
 * constructor just stores the server address, so the caller still has to start the connection.
 */
package com.zenvono.pay.help;

import com.zenvono.pay.utils.LogUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The customer-service socket. JWebSocketClientService overrides onOpen and onMessage; this class
 * only logs.
 */
public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtil.i(TAG, "onOpen");
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i(TAG, "onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i(TAG, "onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        // Logs only the exception's text, without its stack trace.
        LogUtil.e(TAG, "onError " + ex);
    }
}
