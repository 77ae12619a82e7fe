/*
 * Checks that AdjustStats holds events tracked before init and sends them at init, each under the
 * event token the app's manifest meta-data names and with the expected callback parameters, and
 * that events tracked after init go out at once. The tokens are read from the same meta-data the
 * app ships, so the assertions follow the manifest. StandIn.trackedEvents() and StandIn.config()
 * show what reached Adjust.
 */
package com.zenvono.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.StandIn;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sdk.core.common.model.UserInfo;
import sdk.core.common.util.DeviceInfo;

/**
 * AdjustStats on the Adjust stand-in, with the tokens of the app's manifest. A plain Application:
 * the shipped one starts the SDK, which would start Adjust before the test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustStatsTest {

    /**
     * Builds the callback parameters an event should carry: d_id from DeviceInfo.deviceId, then
     * the arguments taken as key, value pairs, so their count must be even. For example,
     * expected("et", "click_0_shop") gives d_id plus et. assertEquals compares maps by entries, so
     * their order doesn't matter.
     */
    private static Map<String, String> expected(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("d_id", DeviceInfo.deviceId);
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void eventsQueueBeforeInitAndAreReplayedAtInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZenvoNoPaySDK.setContext(app);
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        AdjustStats stats = AdjustStats.getInstance();

        stats.LoginStats("name1", "ignored", "ai1");
        stats.CpEvent("tt_05_min");
        stats.CpEvent("click_0_shop");
        assertEquals(Collections.emptyList(), StandIn.trackedEvents());

        // without an app token Adjust doesn't start: a toast, the events stay queued
        String appToken = AdjustStats.ParamEvent.ADJUST_APPTOKEN;
        AdjustStats.ParamEvent.ADJUST_APPTOKEN = "";
        stats.init(app);
        // Restored right after the failed init, so the second init below runs with the manifest's
        // token.
        AdjustStats.ParamEvent.ADJUST_APPTOKEN = appToken;
        assertEquals("Adjust init fail!!!", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.config());

        // Stored under openId in the anfengws preferences before the second init; the replayed
        // events carry it as openid even though they were queued before it was stored.
        app.getSharedPreferences("anfengws", 0).edit().putString("openId", "open1").commit();
        stats.init(app);
        // The three queued events, replayed in the order they were tracked.
        assertEquals(3, StandIn.trackedEvents().size());
        AdjustEvent login = StandIn.trackedEvents().get(0);
        AdjustEvent tt = StandIn.trackedEvents().get(1);
        AdjustEvent custom = StandIn.trackedEvents().get(2);
        assertEquals(meta.getString("ADJUST_LOGINTOKEN"), login.getEventToken());
        assertEquals(expected("openid", "open1", "appid", HttpUtil.appId, "app_instance_id", "ai1", "username", "name1"),
                login.getCallbackParameters());
        assertEquals(meta.getString("ADJUST_TT_05_MIN"), tt.getEventToken());
        assertEquals(expected("openid", "open1", "appid", HttpUtil.appId), tt.getCallbackParameters());
        assertEquals(meta.getString("ADJUST_CP_CUSTOM"), custom.getEventToken());
        // click_0_shop goes out under the ADJUST_CP_CUSTOM token, with its name as the et
        // parameter.
        assertEquals(expected("openid", "open1", "appid", HttpUtil.appId, "et", "click_0_shop"), custom.getCallbackParameters());

        // after init: tracked at once
        UserInfo user = new UserInfo();
        user.setOpenId("open2");
        stats.rewardCickTotal(user);
        assertEquals(4, StandIn.trackedEvents().size());
        AdjustEvent after = StandIn.trackedEvents().get(3);
        assertEquals(meta.getString("ADJUST_RVCLICKTOTAL"), after.getEventToken());
        // openid here comes from the UserInfo passed in (open2), not from the stored open1.
        assertEquals(expected("appid", HttpUtil.appId, "openid", "open2"), after.getCallbackParameters());
    }
}
