// Stand-in server: the SDK platform server (game init, sign-in, token check, orders, unpaid billing, update check).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK platform server (SJSDK, KTCSNetWorkManager, SJVerify, SJHttpUtils,
 * SJAnalytics, KTAnalysis, KTCSMobileUtil): the app it knows is in stubs/data/app.properties,
 * the newest app version in stubs/data/sdkversion.json and its package in stubs/data/app-release.apk
 * (the app's own manifest packaged by aapt at version 126). Sign-in accepts any non-empty user name
 * and password; billing answers unpaid unless a test marked the order paid
 * (StubServer.markOrderPaid).
 */
public class PlatformApi {
    /** The fields SJPay signs (the ones it puts before computing the sign). */
    static final String[] PAY_SIGNED_FIELDS = {"pchannel", "appid", "uid", "sdkuid", "productID", "productName",
            "productDesc", "amount", "roleID", "roleName", "zoneID", "serverID", "serverName", "ext", "sj_ext"};
    public static final String ANALYTICS_PATH = "/user";
    public static final String KT_ANALYSIS_PATH = "/v1_0/analysis/start";
    public static final String UPDATE_LOG_PATH = "/v1_0/sdkversion/log";

    private final StubServer stub;
    private final Properties app = StubServer.readProperties("app.properties");
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10000);
    private final AtomicLong nextOrderId = new AtomicLong(System.currentTimeMillis());

    private PlatformApi(StubServer stub) {
        this.stub = stub;
    }

    public static void register(HttpServer http, StubServer stub) {
        PlatformApi api = new PlatformApi(stub);
        StubServer.route(http, "/v1_0/app/gameinit", api::gameInit);
        StubServer.route(http, "/v1_0/sujie/getrealip", ex -> StubServer.replyText(ex, StubServer.callerAddress(ex)));
        StubServer.route(http, "/v1_0/sujie/login", api::login);
        StubServer.route(http, "/v1_0/user/verify", api::verify);
        StubServer.route(http, "/pay/getOrderId", api::getOrderId);
        StubServer.route(http, "/pay/psujie/paycallback", api::payCallback);
        StubServer.route(http, "/v1_0/sdkversion/check", api::versionCheck);
        StubServer.route(http, "/download/app-release.apk", ex -> {
            byte[] apk = Files.readAllBytes(StubServer.dataFile("app-release.apk").toPath());
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
        });
        for (String path : new String[]{UPDATE_LOG_PATH, ANALYTICS_PATH, KT_ANALYSIS_PATH}) {
            StubServer.route(http, path, ex -> {
                stub.store(path, StubServer.readForm(ex));
                StubServer.replyJson(ex, StubServer.state(1, "ok"));
            });
        }
    }

    private boolean isApp(String appid) {
        return app.getProperty("appid").equals(appid);
    }

    /** sign = md5(appid + appkey + timestamp). */
    private void gameInit(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String appid = form.get("appid");
        String sign = StubServer.md5(appid + app.getProperty("appkey") + form.get("timestamp"));
        if (!isApp(appid) || !sign.equals(form.get("sign"))) {
            StubServer.replyJson(ex, StubServer.state(0, "sign error"));
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("sj_channel", app.getProperty("sj_channel"));
        data.put("channel_flag", app.getProperty("channel_flag"));
        StubServer.replyJson(ex, StubServer.state(1, data));
    }

    /** Any non-empty user name and password sign in; each sign-in issues a new token. */
    private void login(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String username = form.get("username");
        String password = form.get("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            StubServer.replyJson(ex, StubServer.state(0, "username and password are required"));
            return;
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        StubServer.replyJson(ex, StubServer.state(1, user(username, token)));
    }

    private JSONObject user(String username, String token) {
        int userID = userIds.computeIfAbsent(username, k -> nextUserId.incrementAndGet());
        JSONObject data = new JSONObject(true);
        data.put("userID", userID);
        data.put("sdkUserID", "sj_" + userID);
        data.put("username", username);
        data.put("sdkUsername", username);
        data.put("token", token);
        data.put("extension", "");
        return data;
    }

    /**
     * The user behind a token this server issued (SJVerify.authToken): its own sign-in's, or the
     * channel account's (AccountApi) whose open_id the login result names.
     */
    private void verify(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String token = form.get("token");
        String username = token == null ? null : tokens.get(token);
        if (username == null && isApp(form.get("appid"))) {
            // the channel's sign-in: its login result (extension) names the account's open_id
            JSONObject channelUser = AccountApi.verifiedUser(stub, form.get("extension"), token);
            if (channelUser != null) {
                StubServer.replyJson(ex, StubServer.state(1, channelUser));
                return;
            }
        }
        if (username == null || !isApp(form.get("appid"))) {
            StubServer.replyJson(ex, StubServer.state(0, "unknown token"));
            return;
        }
        StubServer.replyJson(ex, StubServer.state(1, user(username, token)));
    }

    /** Checks the RSA sign over the fields SJPay signs plus the appkey, then creates the order. */
    private void getOrderId(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        if (!isApp(form.get("appid")) || !verifySign(paySignData(form) + app.getProperty("appkey"), form.get("sign"))) {
            StubServer.replyJson(ex, StubServer.state(0, "sign error"));
            return;
        }
        String orderID = String.valueOf(nextOrderId.incrementAndGet());
        String userip = form.get("userip");
        if (userip == null || userip.isEmpty() || "0.0.0.1".equals(userip)) {
            userip = StubServer.callerAddress(ex);
        }
        form.put("orderID", orderID);
        form.put("userip", userip);
        orders.put(orderID, form);
        JSONObject data = new JSONObject(true);
        data.put("orderID", orderID);
        data.put("extension", form.getOrDefault("ext", ""));
        data.put("userip", userip);
        StubServer.replyJson(ex, StubServer.state(1, data));
    }

    /**
     * Sorted key=value pairs joined by "&", skipping empty and "0" values, trimmed (as
     * SJPay.getSignData builds it).
     */
    static String paySignData(Map<String, String> form) {
        List<String> keys = new ArrayList<>();
        for (String key : PAY_SIGNED_FIELDS) {
            String value = form.get(key);
            if (value != null && !value.isEmpty() && !value.equals("0")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        return content.toString().trim();
    }

    private boolean verifySign(String content, String sign) {
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.getMimeDecoder().decode(app.getProperty("rsa_public_key"));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Billing stand-in (SJVerify.authSimplePay): msg_code 200 only for an order a test marked
     * paid; the order id may carry a "#version" suffix.
     */
    private void payCallback(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String orderId = form.getOrDefault("orderId", "");
        if (orderId.contains("#")) {
            orderId = orderId.substring(0, orderId.indexOf('#'));
        }
        JSONObject answer = new JSONObject(true);
        if (!orders.containsKey(orderId)) {
            answer.put("msg_code", 404);
            answer.put("msg_content", "unknown order " + orderId);
        } else if (stub.isOrderPaid(orderId)) {
            answer.put("msg_code", 200);
            answer.put("msg_content", "order " + orderId + " paid");
        } else {
            answer.put("msg_code", 402);
            answer.put("msg_content", "order " + orderId + " not paid");
        }
        StubServer.replyJson(ex, answer);
    }

    /** sign = md5(appid + pchannel + timestamp); answers the newest version from sdkversion.json. */
    private void versionCheck(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String sign = StubServer.md5(form.get("appid") + form.get("pchannel") + form.get("timestamp"));
        if (!isApp(form.get("appid")) || !sign.equals(form.get("sign"))) {
            StubServer.replyJson(ex, StubServer.state(0, "sign error"));
            return;
        }
        StubServer.replyJson(ex, StubServer.state(1, JSON.parseObject(StubServer.readDataFile("sdkversion.json"), Feature.OrderedField)));
    }
}
