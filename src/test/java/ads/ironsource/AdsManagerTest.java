/*
 * Runs the ads layer under Robolectric against a local HTTP server that is started once for the
 * whole class. setUp points HttpUtil at that server, sets a user, clears every static ads
 * singleton and the networks' StandIn state, then calls AdsManager.initAdsSdk and drains the main
 * looper. Each test writes play_rules into preferences, calls an AdsManager show method and reads
 * the callback sequence that both listeners append to the shared events list. Callbacks are posted
 * to the main looper, so every show is followed by idle() before anything is asserted.
 */
package ads.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.R;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sdk.core.common.model.UserInfo;
import sdk.core.pay.utils.ClickThrottle;
import sdk.core.pay.utils.PreferenceUtil;
import stubserver.StubServer;

/**
 * The ads layer on the ad networks' stand-ins: the config from the API, the play rules that pick
 * the network, Facebook's placement fallback and its error-time pause. A plain Application: the
 * shipped one starts the SDK (and its ads) itself, and these are the ads layer's own rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsManagerTest {

    /**
     * Shared by all tests: startServer starts it and stopServer stops it, so its port stays fixed
     * for the whole class.
     */
    private static StubServer server;
    private Application app;
    private Activity activity;
    /**
     * Both listeners write here in callback order. Tests clear it before each show, so an
     * assertion compares the whole sequence, for example opened, rewarded, closed.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records the four rewarded-video callbacks; a show failure appears as "failed " plus its
     * code, the same text the ad listener uses for load failures.
     */
    private final NRewardedVideoAdListener rewarded = new NRewardedVideoAdListener() {
        public void onRewardedVideoAdOpened() { events.add("opened"); }
        public void onRewardedVideoAdRewarded() { events.add("rewarded"); }
        public void onRewardedVideoAdClosed() { events.add("closed"); }
        public void onRewardedVideoAdShowFailed(int code) { events.add("failed " + code); }
    };

    /**
     * Serves interstitials and banners alike, and its impression entry tells which network showed
     * the interstitial.
     */
    private final NAdlistener ad = new NAdlistener() {
        public void onAdLoaded(Object a) { events.add("loaded"); }
        public void onAdFailedToLoad(int code) { events.add("failed " + code); }
        public void onAdClicked(Object a) { events.add("clicked"); }
        // Facebook hands over its ad, ironSource nothing
        public void onAdImpression(Object a) { events.add(a instanceof com.facebook.ads.Ad ? "impression facebook" : "impression"); }
        public void onAdClosed() { events.add("closed"); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Takes the port from the stub.port system property, or 18080 when it is unset.
        server = StubServer.start(Integer.getInteger("stub.port", 18080));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Set before initAdsSdk, so every request the ads layer makes, the config fetch included,
        // reaches the local server.
        HttpUtil.BASE_URL = "http://127.0.0.1:" + server.getPort();
        app = RuntimeEnvironment.getApplication();
        ZenvoNoPaySDK.setContext(app);
        // A user is in place before initAdsSdk runs.
        UserInfo user = new UserInfo();
        user.setUid("u1");
        user.setOpenId("o1");
        ZenvoNoPaySDK.getInstance().setUserInfo(user);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the networks and the ads layer's singletons start afresh in each test
        com.ironsource.mediationsdk.StandIn.reset();
        com.facebook.ads.StandIn.reset();
        IronSourceAds.instance = null;
        AdmobAds.ourInstance = null;
        FacebookAds.instance = null;
        FacebookAds.rewardedVideoAd = null;
        FacebookAds.interstitialAd = null;
        FacebookAds.rewardPlacementIds.clear();
        FacebookAds.interstitialPlacementIds.clear();
        // A zero last-click time means the first show of a test is never taken for a repeated tap.
        ClickThrottle.lastClickTime = 0;
        // Cleared so that a callback registered by an earlier test's recordRequests gets nothing
        // from this test.
        AdsManager.requestCallback = null;
        AdsManager.initAdsSdk(activity, app);
        idle(); // ironSource's rewarded video fills
    }

    /**
     * Runs every task queued on the main looper, which Robolectric otherwise leaves pending, so
     * posted ad callbacks reach events.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 5 seconds and drains the main looper on each pass, so results
     * posted back from the HTTP thread are delivered. If the condition still fails at the
     * deadline, the assertion fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * This is the same file PreferenceUtil.put writes, as configWithAKeyMissing shows by reading
     * back the cache_t it put there.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("zenvono_pay", 0);
    }

    /**
     * True only for a stored time less than 5 seconds old. A missing key reads as 0 and gives
     * false, and a time backdated by 31000 ms gives false too.
     */
    private boolean justNow(String key) {
        long t = prefs().getLong(key, 0);
        return t > 0 && System.currentTimeMillis() - t < 5000;
    }

    /**
     * Replaces AdsManager's request callback with one that logs begin, each result object as it
     * comes, or failed, so a test can assert both the results and their order.
     */
    private List<Object> recordRequests() {
        final List<Object> got = new ArrayList<>();
        AdsManager.setRequestCallback(activity, new RequestCallback() {
            public void beginOnNetWork() { got.add("begin"); }
            public void succeedOnResult(Object result) { got.add(result); }
            public void failedOnError(int code, String msg) { got.add("failed"); }
        });
        return got;
    }

    /**
     * Casts each element to CpProductInfo, so a result of any other shape fails the test with an
     * exception.
     */
    private static List<String> productIds(Object products) {
        List<String> ids = new ArrayList<>();
        for (Object p : (List<?>) products) {
            ids.add(((CpProductInfo) p).getCp_product_id());
        }
        return ids;
    }

    /**
     * Resets the click time before every show, so several shows in one test all pass the throttle.
     */
    private void showRewarded(String rules) {
        PreferenceUtil.put(activity, "play_rules", rules);
        events.clear();
        ClickThrottle.lastClickTime = 0;
        AdsManager.showRewardedVideo(activity, rewarded);
        idle();
    }

    /**
     * Placements are appended in order, and their positions match the rules: f1 is the first
     * placement and f2 the second, as facebookFallsBackToTheNextPlacement shows with p1 and f2.
     */
    private FacebookAds facebookRewarded(String... placements) {
        FacebookAds fb = FacebookAds.getInstance();
        fb.enabled = true;
        FacebookAds.rewardPlacementIds.addAll(Arrays.asList(placements));
        return fb;
    }

    @Test
    public void fetchAdConfigStoresTheConfigAndHandsOnTheProducts() throws Exception {
        List<Object> got = recordRequests();
        // Starting at 1 means the later check for 3 proves the fetched config replaced it.
        AdsManager.platform = 1;

        AdsManager.fetchAdConfig();
        // Two entries, begin and then the product list, mean the request has finished; a failure
        // would appear as a third entry.
        waitFor(() -> got.size() >= 2);

        assertEquals("begin", got.get(0));
        assertEquals(Arrays.asList("month_card", "gems_60", "gems_300"), productIds(got.get(1)));
        assertEquals(2, got.size());
        assertEquals(3, AdsManager.platform);
        // These are the values the local server's config returns, stored as JSON array text.
        assertEquals("[\"a1\",\"a2\",\"a3\",\"i1\",\"f1\",\"f2\",\"f3\"]", prefs().getString("play_rules", null));
        assertEquals("[\"i1\",\"a1\",\"f1\"]", prefs().getString("inter_list", null));
        assertEquals(1, prefs().getInt("start_inter", -1));
        assertEquals(30, prefs().getInt("cache_t", -1));
        // month_card is the app's subscription product
        assertTrue(prefs().getBoolean("is_subscribe", false));
    }

    @Test
    public void configWithAKeyMissing() {
        List<Object> got = recordRequests();
        AdsManager.platform = 1;

        // no order_list: no products, and the rest is stored
        AdsManager.parseConfigJson(1, "{\"inter_list\":[\"i1\"],\"platform\":2,\"inter\":1,\"start_inter\":1,\"out_inter\":0}");
        // There is no begin entry, because parseConfigJson is called directly, without the request
        // that fetchAdConfig makes around it.
        assertEquals(1, got.size());
        assertEquals(Collections.emptyList(), productIds(got.get(0)));
        assertEquals(2, AdsManager.platform);
        assertEquals("[\"i1\"]", prefs().getString("inter_list", null));

        // no start_inter: the products, then the error; the keys before it are stored, it keeps its value
        got.clear();
        AdsManager.parseConfigJson(1, "{\"order_list\":{\"list\":[{\"cp_product_id\":\"gems_60\"}]},"
                + "\"inter_list\":[\"f1\"],\"platform\":2,\"inter\":1,\"out_inter\":0}");
        assertEquals(2, got.size());
        assertEquals(Collections.singletonList("gems_60"), productIds(got.get(0)));
        assertEquals("failed", got.get(1));
        assertEquals("[\"f1\"]", prefs().getString("inter_list", null));
        assertEquals(2, AdsManager.platform);
        // The 1 comes from the first parse above.
        assertEquals(1, prefs().getInt("start_inter", -1));

        // no cache_t, sw, play_rules: the stored values stay
        got.clear();
        PreferenceUtil.put(activity, "cache_t", 30);
        PreferenceUtil.put(activity, "play_rules", "[\"i1\"]");
        // Set to 1, so that keeping it proves a config without sw leaves switchFlag1 alone.
        AdsManager.switchFlag1 = 1;
        AdsManager.parseConfigJson(1, "{\"order_list\":{\"list\":[]},\"inter_list\":[],\"platform\":3,"
                + "\"inter\":1,\"start_inter\":0,\"out_inter\":1}");
        assertEquals(1, got.size());
        assertEquals(Collections.emptyList(), productIds(got.get(0)));
        assertEquals(3, AdsManager.platform);
        assertEquals(0, prefs().getInt("start_inter", -1));
        assertEquals(30, prefs().getInt("cache_t", -1));
        assertEquals("[\"i1\"]", prefs().getString("play_rules", null));
        assertEquals(1, AdsManager.switchFlag1);
    }

    @Test
    public void rewardedVideoShowsTheFirstReadyNetworkOfThePlayRules() {
        // Puts a loaded AdMob ad in the rewardedAd slot, so AdMob and ironSource are both ready.
        RewardedAd.load(activity, "unit", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loaded) {
                AdmobAds.getInstance().rewardedAd = loaded;
            }
        });
        idle();
        assertTrue(IronSourceAds.getInstance().isRewardedVideoReady());

        // ironSource comes first in the rules, so it shows and AdMob's ad stays loaded.
        showRewarded("[\"i1\",\"a1\"]");
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), events);
        assertNotNull("AdMob's ad is kept", AdmobAds.getInstance().rewardedAd);

        assertTrue(IronSourceAds.getInstance().isRewardedVideoReady());
        // Now AdMob comes first: its ad shows and the slot is emptied, while ironSource is still
        // ready afterwards.
        showRewarded("[\"a1\",\"i1\"]");
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), events);
        assertNull("AdMob's ad is used up", AdmobAds.getInstance().rewardedAd);
        assertTrue(IronSourceAds.getInstance().isRewardedVideoReady());
    }

    @Test
    public void nothingReady() {
        com.ironsource.mediationsdk.StandIn.reset(); // ironSource has nothing loaded
        RewardedAd.load(activity, "unit", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loaded) {
                AdmobAds.getInstance().rewardedAdB = loaded; // a slot that showRewardedVideo doesn't show
            }
        });
        idle();

        // Facebook is never enabled in this test and AdMob's ad sits in rewardedAdB, so no network
        // the rules name is ready: a toast appears and the listener gets -1.
        showRewarded("[\"a1\",\"i1\",\"f1\"]");
        assertEquals(activity.getString(R.string.af_ads_acquisition_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("failed -1"), events);

        events.clear();
        // An interstitial with nothing loaded fails the same way, with -1.
        AdsManager.forceShowInterstitial(activity, ad);
        idle();
        assertEquals(Collections.singletonList("failed -1"), events);

        events.clear();
        // Called directly on ironSource with its listener registered, the failure reaches the ad
        // listener with the network's own code rather than the -1 that AdsManager gives.
        IronSourceAds.getInstance().registerInterstitialListener();
        IronSourceAds.getInstance().showInterstitial(ad, 0);
        idle();
        assertEquals(Collections.singletonList("failed 509"), events);
    }

    @Test
    public void interstitialShowsTheFirstReadyNetworkOfThePlayRules() {
        // Loads a Facebook interstitial from placement fi0 and an ironSource one, so both networks
        // are ready before the rules are applied.
        FacebookAds fb = FacebookAds.getInstance();
        fb.enabled = true;
        FacebookAds.interstitialPlacementIds.add("fi0");
        fb.reloadInterstitial(activity);
        IronSourceAds.getInstance().loadInterstitial();
        idle();
        assertTrue(fb.isInterstitialLoaded());
        assertTrue(IronSourceAds.getInstance().isInterstitialReady());

        PreferenceUtil.put(activity, "play_rules", "[\"i1\",\"f1\"]");
        AdsManager.forceShowInterstitial(activity, ad);
        idle();
        // Only the first two events are checked; the plain impression shows that ironSource
        // played, and Facebook's ad stays loaded.
        assertEquals(Arrays.asList("impression", "closed"), events.subList(0, 2));
        assertTrue("Facebook's ad is kept", fb.isInterstitialLoaded());

        events.clear();
        PreferenceUtil.put(activity, "play_rules", "[\"f1\",\"i1\"]");
        AdsManager.forceShowInterstitial(activity, ad);
        idle();
        // With f1 first, Facebook shows and its ad object reaches onAdImpression.
        assertEquals(Arrays.asList("impression facebook", "closed"), events.subList(0, 2));
    }

    @Test
    public void bannerComesFromTheConfiguredPlatform() {
        FrameLayout box = new FrameLayout(activity);
        // platform picks the banner network: 3 is ironSource, 1 is AdMob and 2 is Facebook, as the
        // three parts of this test show.
        AdsManager.platform = 3;
        AdsManager.showBanner(activity, box, ad);
        idle();
        assertTrue(box.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(Collections.singletonList("loaded"), events);

        events.clear();
        box = new FrameLayout(activity);
        // An AdView is put in the slot so AdMob has a banner to add.
        AdmobAds.getInstance().bannerView = new AdView(activity);
        AdsManager.platform = 1;
        AdsManager.showBanner(activity, box, ad);
        idle();
        assertTrue(box.getChildAt(0) instanceof AdView);
        assertEquals("loaded", events.get(0));

        // shown again, also after hideAllAds: the box shows it and keeps its other views
        View other = new View(activity);
        box.addView(other);
        AdsManager.showBanner(activity, box, ad);
        AdsManager.hideAllAds();
        AdsManager.showBanner(activity, box, ad);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(2, box.getChildCount());
        assertEquals(other, box.getChildAt(1));
        // once destroyed, it isn't shown again
        AdsManager.destroyAllAds(activity);
        AdsManager.showBanner(activity, box, ad);
        // destroyAllAds took AdMob's banner out of the box and left the other view in place.
        assertEquals(1, box.getChildCount());
        assertEquals(other, box.getChildAt(0));

        // For Facebook, two shows and a hide still leave a single banner at index 0, with the
        // other view after it.
        FacebookAds.bannerAd = new com.facebook.ads.AdView(activity, "fb", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        AdsManager.platform = 2;
        AdsManager.showBanner(activity, box, ad);
        AdsManager.showBanner(activity, box, ad);
        AdsManager.hideAllAds();
        AdsManager.showBanner(activity, box, ad);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(FacebookAds.bannerAd, box.getChildAt(0));
        assertEquals(other, box.getChildAt(1));
    }

    @Test
    public void facebookFallsBackToTheNextPlacement() {
        // p0 fails with 1001 while p1 and p2 load, so loading should stop at the first success.
        FacebookAds fb = facebookRewarded("p0", "p1", "p2");
        com.facebook.ads.StandIn.failPlacement("p0", 1001);

        fb.startRewardedLoad(activity, 0);
        idle();
        // p2 is never requested, because the fallback moves on to the next placement only after a
        // failure.
        assertEquals(Arrays.asList("p0", "p1"), com.facebook.ads.StandIn.loadRequests);
        assertTrue(fb.isRewardedVideoLoaded());
        // The tag is the loaded placement's position counted from 1: p1 at index 1 gives 2.
        assertEquals(2, FacebookAds.getRewardTag());
        // One success is enough to keep any pause from being stored.
        assertFalse(prefs().contains("error_time_s"));

        // the ad answers to the rule of its placement's position
        showRewarded("[\"f2\",\"i1\"]");
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), events);
        assertTrue("ironSource's ad is kept", IronSourceAds.getInstance().isRewardedVideoReady());
    }

    @Test
    public void facebookPausesAfterEveryPlacementFailed() {
        FacebookAds fb = facebookRewarded("p0", "p1", "p2");
        // This is an alias of StandIn.loadRequests, so loads.clear() empties the very record the
        // requests are written to.
        List<String> loads = com.facebook.ads.StandIn.loadRequests;
        List<String> all = Arrays.asList("p0", "p1", "p2");
        for (String p : all) {
            com.facebook.ads.StandIn.failPlacement(p, 1001);
        }

        // 1001 on the last placement: 30 seconds
        fb.startRewardedLoad(activity, 0);
        idle();
        // Every placement was tried once, in order, before the pause began.
        assertEquals(all, loads);
        assertTrue(justNow("error_time_s"));
        assertFalse(prefs().contains("error_time_min"));
        loads.clear();
        // Within the 30-second pause, no placement is requested.
        fb.startRewardedLoad(activity, 0);
        idle();
        assertEquals(Collections.emptyList(), loads);

        // after 30 seconds the loads go on; 1002 on the last placement: 30 minutes
        long now = System.currentTimeMillis();
        // Backdated by 31 seconds, past the 30-second pause, so the next load runs.
        PreferenceUtil.put(activity, "error_time_s", now - 31000);
        for (String p : all) {
            com.facebook.ads.StandIn.failPlacement(p, 1002);
        }
        fb.startRewardedLoad(activity, 0);
        idle();
        assertEquals(all, loads);
        assertTrue(justNow("error_time_min"));
        loads.clear();
        // 31 seconds is far short of 30 minutes, so this load is still held back.
        PreferenceUtil.put(activity, "error_time_min", now - 31000);
        fb.startRewardedLoad(activity, 0);
        idle();
        assertEquals(Collections.emptyList(), loads);

        // 31 minutes is 1860000 ms, past the 30-minute pause of 1800000 ms, so all three
        // placements are requested again.
        PreferenceUtil.put(activity, "error_time_min", now - 31 * 60 * 1000);
        fb.startRewardedLoad(activity, 0);
        idle();
        assertEquals(all, loads);
    }
}
