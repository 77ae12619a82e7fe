/*
 * Binds one socket text frame to t and a ServiceMessage through fastjson. Callers read t to tell
 * the kind of frame, and then read its data.
 */
package sdk.core.support.bean;

import com.alibaba.fastjson.JSON;

/**
 * A frame from the customer-service socket: {"t":"...","data":{...}}. t "1" answers the handshake,
 * "2" carries one message of the list asked for, "3" a new message (the service's reply), "4" the
 * status, "#" the heartbeat.
 */
public class SocketMessage {
    private String t;
    private ServiceMessage data;

    /**
     * Null when the text is not such a frame.
     */
    public static SocketMessage parse(String text) {
        try {
            // Any parse or binding exception is swallowed here, so callers must check for null
            // before reading t.
            return JSON.parseObject(text, SocketMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public ServiceMessage getData() {
        return data;
    }

    public void setData(ServiceMessage data) {
        this.data = data;
    }
}
