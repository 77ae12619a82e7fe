/*
 * After a guest sign-in, sends submitExtraData with types 2, 4 and 88 and checks what the stub
 * server's role path received and which Adjust events StandIn recorded. Server reports arrive
 * asynchronously, so each is awaited by the count of received reports before it is read; the
 * Adjust checks read the last tracked event. The invite part posts a second guest and its
 * acceptance straight to the server, outside the app. It then expects checkInviteListWithRole_id
 * to list just that player, and an empty role id to answer -1 with a message.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.StandIn;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvono.stats.AdjustStats;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.AppRunner;
import host.RecordingWebView;
import stubserver.AccountApi;

/** The page's submitExtraData (role 2, level-up 4, Adjust event 88) and checkInviteListWithRole_id. */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class GameDataTest {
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
    public void roleDataReachTheApiAndAdjustAndTheInviteListComesBack() throws Exception {
        app.call("init");
        app.page("CMJSNativeFunc_InitCallBack", 1);
        app.guestSignIn();

        app.call("submitExtraData", "{\"dataType\":2,\"roleID\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":\"5\",\"zoneID\":\"z1\",\"zoneName\":\"Zone 1\"}");
        // await polls until the first report arrives; reading get(0) before that would fail.
        app.await(() -> app.server.received(AccountApi.ROLE_PATH).size() == 1);
        assertReport(app.server.received(AccountApi.ROLE_PATH).get(0), "role", "5");
        assertLevelEvent(last(), "5");

        // Type 4 carries no roleID or zoneID, yet assertReport expects r1 and z1, so the report
        // must still hold the values from the type 2 call.
        app.call("submitExtraData", "{\"dataType\":4,\"roleName\":\"Knight\",\"roleLevel\":\"6\"}");
        app.await(() -> app.server.received(AccountApi.ROLE_PATH).size() == 2);
        assertReport(app.server.received(AccountApi.ROLE_PATH).get(1), "level_up", "6");
        assertLevelEvent(last(), "6");

        app.call("submitExtraData", "{\"dataType\":88,\"adjustEvent\":\"click_0_shop\"}");
        // Type 88 must track a custom event whose et callback parameter is the adjustEvent name
        // that was sent.
        assertEquals(AdjustStats.ParamEvent.ADJUST_CP_CUSTOM, last().getEventToken());
        assertEquals("click_0_shop", last().getCallbackParameters().get("et"));

        // another player, invited by r1, accepts with their role
        JSONObject invited = post(AccountApi.GUEST_PATH, "appid=128890&d_id=other-device");
        // The acceptance names r1 as inviter, with role r9 at level 3, which the invite list below
        // must echo.
        post(AccountApi.INVITE_ACCEPT_PATH, "uid=" + invited.getString("uid") + "&token=" + invited.getString("token")
                + "&inviter_role_id=r1&role_id=r9&role_name=Archer&server_id=z1&level=3");
        app.call("checkInviteListWithRole_id", "r1");
        // The result field is itself a JSON array held as a string, hence the second parse.
        JSONArray list = JSON.parseArray(app.page("CMJSNativeFunc_InviteListCallBack", 0).getString("result"));
        assertEquals(1, list.size());
        assertEquals(invited.getString("uid"), list.getJSONObject(0).getString("uid"));
        assertEquals("r9", list.getJSONObject(0).getString("role_id"));
        assertEquals(3, list.getJSONObject(0).getIntValue("level"));

        app.call("checkInviteListWithRole_id", "");
        // An empty role id must answer -1 with this message as result.
        assertEquals("role_id is required", app.page("CMJSNativeFunc_InviteListCallBack", -1).getString("result"));
    }

    /**
     * Compares the fields both reports share; only type and level differ between the two calls.
     */
    private static void assertReport(Map<String, String> report, String type, String level) {
        assertEquals(type, report.get("type"));
        assertEquals("r1", report.get("role_id"));
        assertEquals("Knight", report.get("role_name"));
        assertEquals("z1", report.get("server_id"));
        assertEquals(level, report.get("level"));
    }

    private static void assertLevelEvent(AdjustEvent event, String level) {
        assertEquals(AdjustStats.ParamEvent.ADJUST_SCDEKN52, event.getEventToken());
        assertEquals("r1", event.getCallbackParameters().get("roleid"));
        assertEquals(level, event.getCallbackParameters().get("level"));
    }

    /**
     * The most recently tracked event; with none tracked, get throws and the test fails.
     */
    private static AdjustEvent last() {
        List<AdjustEvent> events = StandIn.trackedEvents();
        return events.get(events.size() - 1);
    }

    /** The API's data for a form posted to it (status 1 expected). */
    private JSONObject post(String path, String form) throws IOException {
        // Posts the form to the stub server directly, not through the app; writing to the output
        // stream after setDoOutput sends it as a POST.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The whole answer is the failure message when status isn't 1; otherwise its data
            // object is returned.
            assertEquals(answer.toString(), 1, answer.getIntValue("status"));
            return answer.getJSONObject("data");
        }
    }
}
