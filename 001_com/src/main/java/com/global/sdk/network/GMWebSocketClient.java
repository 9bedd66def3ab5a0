package com.global.sdk.network;

import com.gm88.gmutils.SDKLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The live chat's WebSocket client; the chat screens override the callbacks and call these to log.
 */
public class GMWebSocketClient extends WebSocketClient {
    private static final String TAG = "GMWebSocketClient";

    public GMWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        SDKLog.d(TAG, "onOpen " + getURI());
    }

    @Override
    public void onMessage(String message) {
        SDKLog.d(TAG, "onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        SDKLog.d(TAG, "onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        SDKLog.e(TAG, "onError " + ex);
    }
}
