// Stand-in server for the servers the app calls, on 127.0.0.1 (see the class comment).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app calls (the SDK platform server and the overseas SDK's API): a
 * small HTTP server on 127.0.0.1 whose answers are computed from each request. `main` serves on
 * port 18080 until the process ends; tests call {@link #start(int)} and {@link #stop()}.
 * Data files come from stubs/data (relative to the working directory) or the folder named by the
 * system property `stub.data`.
 */
public class StubServer {
    public static final int PORT = 18080;

    /** A handler for one path. */
    public interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private ServiceSocket socket;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stub server: http://127.0.0.1:" + server.getPort());
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        PlatformApi.register(server.http, server);
        AdApi.register(server.http, server);
        HelpApi.register(server.http, server);
        AccountApi.register(server.http, server);
        server.http.start();
        server.socket = ServiceSocket.start(port + 1);
        return server;
    }

    public void stop() {
        http.stop(0);
        socket.shutdown();
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public HttpServer getHttpServer() {
        return http;
    }

    /** The customer-service socket, on the next port (127.0.0.1:18081 beside 18080). */
    public ServiceSocket getServiceSocket() {
        return socket;
    }

    // ---- test hook (called by a test in the same process; no HTTP path reaches it) ----

    /** Marks an order paid: billing stand-ins then answer it as paid. */
    public void markOrderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public boolean isOrderPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    // ---- what the storing paths received ----

    public void store(String path, Map<String, String> form) {
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(form);
    }

    /** The forms received on a storing path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- helpers for the API classes ----

    /**
     * Serves exactly this path: logs each request, answers 404 for longer paths under it and 500
     * when the route throws.
     */
    public static void route(HttpServer http, final String path, final Route route) {
        http.createContext(path, ex -> {
            try {
                System.out.println("stub: " + ex.getRequestMethod() + " " + ex.getRequestURI());
                if (!ex.getRequestURI().getPath().equals(path)) {
                    reply(ex, 404, "text/plain", "not found");
                    return;
                }
                route.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    /** The query's fields and, for a urlencoded body, the body's fields (the body wins). */
    public static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(readBody(ex)));
        }
        return form;
    }

    public static Map<String, String> parseForm(String s) {
        Map<String, String> form = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return form;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Answers a JSON text, or any other object as fastjson writes it. */
    public static void replyJson(HttpExchange ex, Object json) throws IOException {
        reply(ex, 200, "application/json", json instanceof String ? (String) json : JSON.toJSONString(json));
    }

    public static void replyText(HttpExchange ex, String text) throws IOException {
        reply(ex, 200, "text/plain", text);
    }

    /** The platform server's answer shape: {"state": state, "data": data}. */
    public static JSONObject state(int state, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("state", state);
        json.put("data", data);
        return json;
    }

    public static String callerAddress(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data files ----

    public static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/data"));
    }

    public static File dataFile(String name) {
        return new File(dataDir(), name);
    }

    public static String readDataFile(String name) {
        try {
            return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Properties readProperties(String name) {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile(name).toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
