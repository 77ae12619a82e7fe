/*
 * After a guest sign-in, pays the same order twice through the store dialog: first unpaid,
 * answered 13, then, once the test marks the server's order paid, answered 12 together with the
 * pay and first-pay Adjust events. Order data is read back from what the stub server's order path
 * received, so ids and amounts can be compared with the answers. The last part checks getBilling
 * with several kinds of input.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.StandIn;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvono.stats.AdjustStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;
import stubserver.AccountApi;

/** The page's pay through the store stand-in (unpaid, then paid by the test) and getBilling. */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class PayTest {
    /**
     * price 99 must come out as 0.99 in the dialog, the order and the events, i.e. divided by 100.
     */
    private static final String ORDER = "{\"productId\":\"p1\",\"productName\":\"60 Gems\",\"productDesc\":\"p1\",\"price\":99,"
            + "\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":5,\"serverId\":\"s1\",\"serverName\":\"Zone 1\"}";
    private ChannelApp app;

    @Before
    public void setUp() throws Exception {
        app = new ChannelApp();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void unpaidGives13PaidGives12WithItsStatsAndGetBillingTheDetails() {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);
        app.guestSignIn();

        // The German locale writes decimals with a comma, so the 0.99 checks that follow show the
        // amount is not formatted by the default locale.
        Locale.setDefault(Locale.GERMANY); // a device whose decimals have a comma
        app.call("pay", ORDER);
        app.next("dialog: Google Play | p1  0.99");
        Map<String, String> order = lastOrder();
        assertEquals("0.99", order.get("amount"));
        assertEquals("r1", order.get("role_id"));
        app.host.click("Buy");
        JSONObject unpaid = app.page("CMJSNativeFunc_PayCallBack", 13).getJSONObject("result");
        // The page's orderId is the cp_order_id the app sent to the server, not the server's
        // order_id.
        assertEquals(order.get("cp_order_id"), unpaid.getString("orderId"));
        assertEquals("p1", unpaid.getString("productId"));
        assertEquals(0.99, unpaid.getDoubleValue("currencyAmount"), 1e-6);

        app.call("pay", ORDER);
        app.next("dialog: Google Play");
        // markOrderPaid takes the server's order_id, while the answer again carries cp_order_id.
        String orderId = lastOrder().get("order_id");
        app.server.markOrderPaid(orderId);
        app.host.click("Buy");
        JSONObject paid = app.page("CMJSNativeFunc_PayCallBack", 12).getJSONObject("result");
        assertEquals(lastOrder().get("cp_order_id"), paid.getString("orderId"));
        // Index 0 means no verify request came before this one, so the unpaid round must not have
        // sent one.
        assertEquals(orderId, app.server.received(AccountApi.ORDER_VERIFY_PATH).get(0).get("order_id"));
        // Each token must be tracked exactly once, carrying the server's order id and the price
        // 0.99.
        for (String token : new String[]{AdjustStats.ParamEvent.ADJUST_PAYTOKEN, AdjustStats.ParamEvent.ADJUST_FIRSTPAYTOKEN}) {
            List<AdjustEvent> events = events(token);
            assertEquals(token, 1, events.size());
            assertEquals(orderId, events.get(0).getCallbackParameters().get("orderid"));
            assertEquals("0.99", events.get(0).getCallbackParameters().get("price"));
        }

        // getBilling: the store's details in the order asked; [] for none known or no JSON; nothing for ""
        app.call("getBilling", "[\"p2\",\"p1\"]");
        JSONArray details = JSON.parseArray(app.page("CMJSNativeFunc_BillingCallBack", 0).getString("result"));
        assertEquals(2, details.size());
        assertEquals("p2", details.getJSONObject(0).getString("productId"));
        assertEquals("US$4.99", details.getJSONObject(0).getString("price"));
        assertEquals("p1", details.getJSONObject(1).getString("productId"));

        // An id the store doesn't know and text that isn't a JSON array both answer [].
        for (String asked : new String[]{"[\"p9\"]", "p1"}) {
            app.call("getBilling", asked);
            assertEquals(asked, "[]", app.page("CMJSNativeFunc_BillingCallBack", 0).getString("result"));
        }

        app.call("getBilling", "");
        // An empty request must not give any billing answer within 1 s of settling.
        for (String line : app.rest(1000)) {
            assertFalse(line, line.startsWith("page <- CMJSNativeFunc_BillingCallBack"));
        }
    }

    private Map<String, String> lastOrder() {
        List<Map<String, String>> orders = app.server.received(AccountApi.ORDER_PATH);
        return orders.get(orders.size() - 1);
    }

    /**
     * Collects every tracked event with the given token, so a duplicate shows up in the count.
     */
    private static List<AdjustEvent> events(String token) {
        List<AdjustEvent> found = new ArrayList<>();
        for (AdjustEvent event : StandIn.trackedEvents()) {
            if (token.equals(event.getEventToken())) {
                found.add(event);
            }
        }
        return found;
    }
}
