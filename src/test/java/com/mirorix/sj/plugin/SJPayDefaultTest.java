/*
 * Drives the page's pay calls through a launched Host after bob signs in, against a StubServer
 * that is started before each test and stopped after it. Before each round the test records the
 * size of host.lines, so later lookups only see entries written after that call. The order id is
 * read from the pay dialog's text and then compared with the orderId in the
 * CMJSNativeFunc_PayCallBack answer. The three rounds expect unpaid (13), cancelled (14) and paid
 * (12); the paid round gets 12 only because markOrderPaid runs before Pay now is clicked.
 */
package com.mirorix.sj.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import host.AppRunner;
import host.Host;
import host.RecordingWebView;
import stubserver.StubServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The page's pay through SJPay (a signed order from the server) and the default pay dialog
 * (SimpleDefaultSDK), whose confirmation asks the server's billing stand-in.
 */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class SJPayDefaultTest {
    private static final String PAY = "CMJSNativeFunc_PayCallBack";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Integer.getInteger reads the stub.port system property and falls back to 18080, so a run
        // can move the server without code changes; every test here uses the same lookup.
        server = StubServer.start(Integer.getInteger("stub.port", 18080));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void payUnpaidCancelledAndPaid() {
        Host host = new Host(null).launch();
        host.call("init");
        host.call("login");
        host.type("sj_username", "bob");
        host.type("sj_password", "secret");
        host.click("Sign in");
        // Pay needs this signed-in session, so the login must answer code 6 before any pay round
        // starts.
        assertEquals(6, host.next(0, "CMJSNativeFunc_LoginCallBack").getIntValue("code"));

        // "0" and empty fields stay out of the signed data: the server's check of the sign passes
        int from = host.lines.size();
        host.call("pay", "{\"productId\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"price\":600,"
                + "\"roleId\":\"0\",\"roleName\":\"\",\"serverId\":\"s1\",\"zoneId\":\"Z1\"}");
        // A wait dialog must appear after from before the pay dialog is read for its order id.
        host.at(from, "dialog: Please wait");
        String order = orderOfPayDialog(host, from);
        // The request's price 600 must show as price=6.0 in the dialog, i.e. divided by 100;
        // currencyAmount below is checked against the same 6.0.
        assertTrue(host.lines.get(host.at(from, "dialog: Pay | ")).contains("price=6.0"));
        host.click("Pay now"); // the billing stand-in answers unpaid
        JSONObject answer = host.next(from, PAY);
        assertEquals(13, answer.getIntValue("code"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals(order, result.getString("orderId"));
        assertEquals(6.0, result.getDoubleValue("currencyAmount"), 0);
        assertEquals("p1", result.getString("productId"));
        assertEquals("Gems", result.getString("productName"));
        assertEquals("60 gems", result.getString("productDesc"));

        // The second round sends only productId and price; Cancel must answer 14 with the order id
        // that its own dialog showed.
        from = host.lines.size();
        host.call("pay", "{\"productId\":\"p1\",\"price\":600}");
        String cancelled = orderOfPayDialog(host, from);
        host.click("Cancel");
        answer = host.next(from, PAY);
        assertEquals(14, answer.getIntValue("code"));
        assertEquals(cancelled, answer.getJSONObject("result").getString("orderId"));

        from = host.lines.size();
        host.call("pay", "{\"productId\":\"p1\",\"price\":600}");
        String paid = orderOfPayDialog(host, from);
        // Marking this order paid on the server before Pay now is what turns the answer from 13
        // into 12.
        server.markOrderPaid(paid);
        host.click("Pay now");
        answer = host.next(from, PAY);
        assertEquals(12, answer.getIntValue("code"));
        assertEquals(paid, answer.getJSONObject("result").getString("orderId"));
    }

    /** The order id the pay dialog shown at or after line from names. */
    private static String orderOfPayDialog(Host host, int from) {
        // Takes the digits after orderID= from the first pay dialog entry at or after from;
        // assertTrue fails the test when the dialog text carries no such id.
        Matcher m = Pattern.compile("orderID=(\\d+)").matcher(host.lines.get(host.at(from, "dialog: Pay | ")));
        assertTrue(m.find());
        return m.group(1);
    }
}
