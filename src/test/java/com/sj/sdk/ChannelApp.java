/*
 * Starts a StubServer on stub.port and, before launching the Host, points the app's HTTP base URL,
 * websocket URL and billing store URL at it, so the app's network calls reach that server. Tests
 * call call or mark to open a read window at the current end of host.lines. next, page and rest
 * then read entries from that window, and taken makes each entry come back only once, so two
 * identical answers are read one after the other. next and await poll with settle(50) and fail the
 * test after 10 s.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.service.JWebSocketClientService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import host.Host;
import stubserver.AccountApi;
import stubserver.StubServer;

/**
 * The shipped app (SJApplications, the com.sj.sdk plug-ins, ZenvoNoSDK) against the stand-in
 * server on stub.port, driven through host.Host; reads what the page and the user get from the
 * host's lines since the page's last call, each line read once.
 */
class ChannelApp {
    final StubServer server;
    final Host host;
    /**
     * Index in host.lines where the current read window starts.
     */
    private int from;
    /**
     * Indexes at or after from that have already been returned; each new window clears it.
     */
    private final Set<Integer> taken = new HashSet<>();

    ChannelApp() throws IOException {
        int port = Integer.getInteger("stub.port", 18080);
        server = StubServer.start(port);
        // These static fields are set before launch so the app talks to the server from its first
        // request; the websocket uses port + 1, e.g. 18081 for the default 18080.
        HttpUtil.BASE_URL = "http://127.0.0.1:" + port;
        JWebSocketClientService.SOCKET_URL = "ws://127.0.0.1:" + (port + 1);
        BillingClient.STORE_URL = "http://127.0.0.1:" + port + AccountApi.STORE_PATH;
        host = new Host(null).launch();
    }

    void stop() {
        server.stop();
    }

    /** The page's call; what follows is read from the lines after it. */
    void call(String method, String... args) {
        mark();
        host.call(method, args);
    }

    /** From here on: what follows is read from the lines after this. */
    void mark() {
        from = host.lines.size();
        taken.clear();
    }

    /** Lets the app run until condition holds (up to 10 s). */
    void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; lines: " + host.lines.subList(from, host.lines.size()));
            }
            host.settle(50);
        }
    }

    /** The first line since the last call, not read yet, that starts with prefix (waiting up to 10 s). */
    String next(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass rescans from the window start, so an earlier entry skipped as non-matching
            // is still found later; the earliest unread match wins.
            for (int i = from; i < host.lines.size(); i++) {
                if (!taken.contains(i) && host.lines.get(i).startsWith(prefix)) {
                    taken.add(i);
                    return host.lines.get(i);
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("no \"" + prefix + "\" in " + host.lines.subList(from, host.lines.size()));
            }
            host.settle(50);
        }
    }

    /** What the app called fn with in the page since the last call, as JSON (null for ''). */
    JSONObject page(String fn) {
        String line = next("page <- " + fn + "('");
        // Entries have the form page <- fn('arg'), so the argument lies between the prefix and the
        // last two characters, a quote and a parenthesis; e.g. page <- F('{"code":1}') yields
        // {"code":1} once unquoted.
        String arg = unquote(line.substring(("page <- " + fn + "('").length(), line.length() - 2));
        // An empty argument gives null instead of a parse.
        return arg.isEmpty() ? null : JSON.parseObject(arg);
    }

    /** The answer to fn, checked for its code. */
    JSONObject page(String fn, int code) {
        JSONObject answer = page(fn);
        // The answer's JSON text becomes the assertion message when the code differs.
        assertEquals(String.valueOf(answer), code, answer.getIntValue("code"));
        return answer;
    }

    /** The lines since the last call not read yet, after letting the app run ms. */
    List<String> rest(long ms) {
        host.settle(ms);
        List<String> rest = new ArrayList<>();
        for (int i = from; i < host.lines.size(); i++) {
            // Set.add returns false for indexes already read, so each entry is returned once and
            // everything returned is now marked read.
            if (taken.add(i)) {
                rest.add(host.lines.get(i));
            }
        }
        return rest;
    }

    /** The page's login, and the guest sign-in on the login screen it opens: the token data. */
    JSONObject guestSignIn() {
        call("login");
        next("activity started: LoginActivity");
        host.click("Play as guest");
        // The guest sign-in must answer 6; its result is the token data that tests compare later
        // answers with.
        return page("CMJSNativeFunc_LoginCallBack", 6).getJSONObject("result");
    }

    /**
     * Undoes backslash escapes: \n becomes a newline, and any other escaped character stands for
     * itself, e.g. \' gives '; a backslash at the very end is kept as it is.
     */
    private static String unquote(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char e = s.charAt(++i);
                out.append(e == 'n' ? '\n' : e);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
