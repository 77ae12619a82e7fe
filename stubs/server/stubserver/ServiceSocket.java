// Stand-in server: the customer-service WebSocket.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the customer-service socket (JWebSocketClientService) on 127.0.0.1:18081 (the
 * port after the HTTP server's; StubServer starts and stops it). A
 * connection is the user of the token in its URL (/ws?token=...). Each user has a message list:
 * type 1 the user's, type 2 the service's, with ids counting up. Frames the app sends and what
 * this answers ({"t": ..., "data": {...}}):
 * - {"t":"1","v":{...}} handshake: t "1" with data.status 1 (0 when the URL has no token).
 * - {"t":"2","v":{"limit":n[,"user_type":k]}} the list: the last n messages (of type k when given),
 *   oldest first, one t "2" frame each with data {id,type,content,time}.
 * - {"t":"3","v":{"content":...}} a user's message: stored; after the reply delay the service's
 *   reply (computed from the message) is stored and sent to the user's open connections as t "3".
 * - {"t":"4","v":{...}} the status: t "4" with data.status 1 while the user's last message waits
 *   for the reply, else 0.
 * - "#" the heartbeat: t "#" with data.time.
 * The reply delay (ms) is the system property stub.service.replyDelayMs, 3000 by default.
 */
public class ServiceSocket extends WebSocketServer {
    private final long replyDelayMs = Long.getLong("stub.service.replyDelayMs", 3000);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private ServiceSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static ServiceSocket start(int port) {
        ServiceSocket socket = new ServiceSocket(port);
        socket.start();
        return socket;
    }

    public void shutdown() {
        scheduler.shutdownNow();
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = handshake.getResourceDescriptor();
        int q = query.indexOf('?');
        String token = StubServer.parseForm(q < 0 ? "" : query.substring(q + 1)).getOrDefault("token", "");
        conn.setAttachment(token);
        System.out.println("socket: open " + handshake.getResourceDescriptor());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("socket: " + message);
        String token = conn.getAttachment();
        if ("#".equals(message)) {
            JSONObject data = new JSONObject(true);
            data.put("time", now());
            send(conn, "#", data);
            return;
        }
        JSONObject frame = JSON.parseObject(message);
        JSONObject v = frame.getJSONObject("v") != null ? frame.getJSONObject("v") : new JSONObject();
        switch (frame.getString("t")) {
            case "1":
                send(conn, "1", status(token.isEmpty() ? 0 : 1));
                break;
            case "2":
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject msg : messagesOf(token)) {
                    if (!v.containsKey("user_type") || v.getIntValue("user_type") == msg.getIntValue("type")) {
                        list.add(msg);
                    }
                }
                int limit = v.containsKey("limit") ? v.getIntValue("limit") : list.size();
                for (JSONObject msg : list.subList(Math.max(0, list.size() - limit), list.size())) {
                    send(conn, "2", msg);
                }
                break;
            case "3":
                final String content = v.getString("content");
                add(token, 1, content);
                scheduler.schedule(() -> reply(token, "We have received your message \"" + content
                        + "\" and will look into it for you."), replyDelayMs, TimeUnit.MILLISECONDS);
                break;
            case "4":
                List<JSONObject> mine = messagesOf(token);
                send(conn, "4", status(!mine.isEmpty() && mine.get(mine.size() - 1).getIntValue("type") == 1 ? 1 : 0));
                break;
            default:
                break;
        }
    }

    /**
     * The service says content to the user of token: stored, and sent as t "3" to each of the
     * user's open connections. Also a test hook (a reply that waits for the user).
     */
    public void reply(String token, String content) {
        JSONObject msg = add(token, 2, content);
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && token.equals(conn.getAttachment())) {
                send(conn, "3", msg);
            }
        }
    }

    /** The messages of the user of token, oldest first. */
    public List<JSONObject> messagesOf(String token) {
        List<JSONObject> list = messages.computeIfAbsent(token, k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private JSONObject add(String token, int type, String content) {
        JSONObject msg = new JSONObject(true);
        msg.put("id", nextId.getAndIncrement());
        msg.put("type", type);
        msg.put("content", content);
        msg.put("time", now());
        messages.computeIfAbsent(token, k -> Collections.synchronizedList(new ArrayList<>())).add(msg);
        return msg;
    }

    private static JSONObject status(int status) {
        JSONObject data = new JSONObject(true);
        data.put("status", status);
        return data;
    }

    private static void send(WebSocket conn, String t, JSONObject data) {
        JSONObject frame = new JSONObject(true);
        frame.put("t", t);
        frame.put("data", data);
        conn.send(frame.toJSONString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("socket: close " + code);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        System.out.println("socket: ws://127.0.0.1:" + getPort());
    }
}
