// Stand-in server: the overseas SDK's account API (sign-in, bind, invite, orders, roles) and the store side of the billing stand-in.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the overseas SDK's account API (ClientApi's sign-in, bind, invite, order and role
 * calls) and, beside it, the store's charge that the billing stand-in asks for. Accounts live in
 * memory: a device's guest account is made at its first guest sign-in (per appid and d_id) with a
 * token that signs it in again; each other call names the signed-in account by uid and token.
 * Answers are {"status": 1, "data": ...}, or status 0 with the reason as data.
 * - Bind: one account per platform account, one platform account per account and platform.
 * - Invites: the players who accepted a role's invite (/api/invite/accept, the invited player's
 *   side, with the inviter's role id and the invited player's role).
 * - Orders: the store charges an order only when a test marked it paid (StubServer.markOrderPaid),
 *   then issues its purchase token; verify accepts that token for the account's order.
 * The created orders, verified purchases and role reports are stored (StubServer.received).
 * The SJ platform's token verification (PlatformApi) accepts an account's open_id and token.
 */
public class AccountApi {
    public static final String GUEST_PATH = "/api/user/guest";
    public static final String LOGIN_PATH = "/api/user/login";
    public static final String BIND_PATH = "/api/user/bind";
    public static final String BIND_INFO_PATH = "/api/user/bind_info";
    public static final String INVITE_LIST_PATH = "/api/invite/list";
    public static final String INVITE_ACCEPT_PATH = "/api/invite/accept";
    public static final String ORDER_PATH = "/api/order/create";
    public static final String ORDER_VERIFY_PATH = "/api/order/verify";
    public static final String ROLE_PATH = "/api/role/report";
    public static final String STORE_PATH = "/billing/purchase";
    static final String[] PLATFORMS = {"facebook", "google", "line"};

    private static final Map<StubServer, AccountApi> APIS = new ConcurrentHashMap<>();

    private final StubServer stub;
    private final AtomicInteger nextUid = new AtomicInteger(20000);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> guests = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> binds = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> invites = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, String> purchases = new ConcurrentHashMap<>();
    private final Set<String> payers = ConcurrentHashMap.newKeySet();

    private static class Account {
        String uid;
        String openId;
        String userName;
        String token;
        final Map<String, String> platforms = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    private AccountApi(StubServer stub) {
        this.stub = stub;
    }

    public static void register(HttpServer http, StubServer stub) {
        AccountApi api = new AccountApi(stub);
        APIS.put(stub, api);
        StubServer.route(http, GUEST_PATH, api::guest);
        StubServer.route(http, LOGIN_PATH, api::login);
        StubServer.route(http, BIND_PATH, api::bind);
        StubServer.route(http, BIND_INFO_PATH, api::bindInfo);
        StubServer.route(http, INVITE_LIST_PATH, api::inviteList);
        StubServer.route(http, INVITE_ACCEPT_PATH, api::inviteAccept);
        StubServer.route(http, ORDER_PATH, api::createOrder);
        StubServer.route(http, STORE_PATH, api::charge);
        StubServer.route(http, ORDER_VERIFY_PATH, api::verifyOrder);
        StubServer.route(http, ROLE_PATH, api::role);
    }

    /**
     * The SJ platform's view of an account (UToken's fields) when token is the token of the
     * account whose open_id the login result ({"open_id":...,"token":...}) names, else null.
     */
    static JSONObject verifiedUser(StubServer stub, String loginResult, String token) {
        String openId;
        try {
            openId = JSON.parseObject(loginResult).getString("open_id");
        } catch (Exception e) {
            return null;
        }
        AccountApi api = APIS.get(stub);
        Account account = api == null || token == null ? null : api.accounts.get(api.tokens.getOrDefault(token, ""));
        if (account == null || !account.openId.equals(openId)) {
            return null;
        }
        JSONObject user = new JSONObject(true);
        user.put("userID", Integer.parseInt(account.uid));
        user.put("sdkUserID", account.openId);
        user.put("username", account.userName);
        user.put("sdkUsername", account.userName);
        user.put("token", account.token);
        user.put("extension", "");
        return user;
    }

    private static JSONObject result(int status, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("data", data);
        return json;
    }

    private static void refuse(HttpExchange ex, String reason) throws Exception {
        StubServer.replyJson(ex, result(0, reason));
    }

    private static JSONObject accountJson(Account account, boolean isNew) {
        JSONObject data = new JSONObject(true);
        data.put("uid", account.uid);
        data.put("user_id", account.uid);
        data.put("open_id", account.openId);
        data.put("user_name", account.userName);
        data.put("token", account.token);
        data.put("is_new", isNew);
        return data;
    }

    /** The account that the form's uid and token sign in, or null. */
    private Account signedIn(Map<String, String> form) {
        String uid = tokens.get(form.getOrDefault("token", ""));
        return uid != null && uid.equals(form.get("uid")) ? accounts.get(uid) : null;
    }

    private void guest(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String appid = form.getOrDefault("appid", "");
        String deviceId = form.getOrDefault("d_id", "");
        if (appid.isEmpty() || deviceId.isEmpty()) {
            refuse(ex, "appid and d_id are required");
            return;
        }
        String key = appid + "|" + deviceId;
        boolean isNew = !guests.containsKey(key);
        Account account = accounts.get(guests.computeIfAbsent(key, k -> {
            Account made = new Account();
            made.uid = String.valueOf(nextUid.incrementAndGet());
            made.openId = StubServer.md5(appid + ":" + made.uid);
            made.userName = "guest" + made.uid;
            made.token = UUID.randomUUID().toString().replace("-", "");
            accounts.put(made.uid, made);
            tokens.put(made.token, made.uid);
            return made.uid;
        }));
        StubServer.replyJson(ex, result(1, accountJson(account, isNew)));
    }

    private void login(HttpExchange ex) throws Exception {
        Account account = signedIn(StubServer.readForm(ex));
        if (account == null) {
            refuse(ex, "The sign-in has expired. Please sign in again.");
            return;
        }
        StubServer.replyJson(ex, result(1, accountJson(account, false)));
    }

    private void bind(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        Account account = signedIn(form);
        String platform = form.getOrDefault("platform", "");
        String platformUid = form.getOrDefault("platform_uid", "");
        if (account == null) {
            refuse(ex, "Please sign in first.");
            return;
        }
        if (!java.util.Arrays.asList(PLATFORMS).contains(platform) || platformUid.isEmpty()) {
            refuse(ex, "platform and platform_uid are required");
            return;
        }
        String owner = binds.putIfAbsent(platform + "|" + platformUid, account.uid);
        if (owner != null && !owner.equals(account.uid)) {
            refuse(ex, "This " + platform + " account is bound to another player.");
            return;
        }
        String bound = account.platforms.putIfAbsent(platform, platformUid);
        if (bound != null && !bound.equals(platformUid)) {
            binds.remove(platform + "|" + platformUid);
            refuse(ex, "Your account is already bound to " + platform + ".");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("platform", platform);
        data.put("platform_uid", platformUid);
        data.put("is_bind", true);
        StubServer.replyJson(ex, result(1, data));
    }

    private void bindInfo(HttpExchange ex) throws Exception {
        Account account = signedIn(StubServer.readForm(ex));
        if (account == null) {
            refuse(ex, "Please sign in first.");
            return;
        }
        JSONObject data = new JSONObject(true);
        for (String platform : PLATFORMS) {
            JSONObject state = new JSONObject(true);
            state.put("is_bind", account.platforms.containsKey(platform));
            data.put(platform, state);
        }
        StubServer.replyJson(ex, result(1, data));
    }

    private void inviteList(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String roleId = form.getOrDefault("role_id", "");
        if (signedIn(form) == null) {
            refuse(ex, "Please sign in first.");
        } else if (roleId.isEmpty()) {
            refuse(ex, "role_id is required");
        } else {
            StubServer.replyJson(ex, result(1, invites.getOrDefault(roleId, new JSONArray())));
        }
    }

    /** The invited player (uid, token) accepts the invite of inviter_role_id with their role. */
    private void inviteAccept(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        Account account = signedIn(form);
        String inviter = form.getOrDefault("inviter_role_id", "");
        if (account == null || inviter.isEmpty() || form.getOrDefault("role_id", "").isEmpty()) {
            refuse(ex, "a signed-in player, inviter_role_id and role_id are required");
            return;
        }
        JSONObject invitee = new JSONObject(true);
        invitee.put("uid", account.uid);
        invitee.put("role_id", form.get("role_id"));
        invitee.put("role_name", form.getOrDefault("role_name", ""));
        invitee.put("server_id", form.getOrDefault("server_id", ""));
        invitee.put("level", Integer.parseInt(form.getOrDefault("level", "1")));
        invitee.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        invites.computeIfAbsent(inviter, k -> new JSONArray()).add(invitee);
        StubServer.replyJson(ex, result(1, invitee));
    }

    private void createOrder(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        Account account = signedIn(form);
        String orderId = form.getOrDefault("order_id", "");
        if (account == null) {
            refuse(ex, "Please sign in first.");
            return;
        }
        if (orderId.isEmpty() || orders.putIfAbsent(orderId, form) != null) {
            refuse(ex, "order_id is missing or not new");
            return;
        }
        stub.store(ORDER_PATH, form);
        JSONObject data = new JSONObject(true);
        data.put("order_id", orderId);
        StubServer.replyJson(ex, result(1, data));
    }

    /** The store's charge (BillingClient stand-in): unpaid unless a test marked the order paid. */
    private void charge(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String orderId = form.getOrDefault("order_id", "");
        if (!orders.containsKey(orderId)) {
            refuse(ex, "unknown order " + orderId);
            return;
        }
        if (!stub.isOrderPaid(orderId)) {
            refuse(ex, "The payment was declined (order " + orderId + " not paid).");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("order_id", orderId);
        data.put("product_id", form.getOrDefault("product_id", ""));
        data.put("purchase_token", purchases.computeIfAbsent(orderId, k -> UUID.randomUUID().toString().replace("-", "")));
        StubServer.replyJson(ex, result(1, data));
    }

    private void verifyOrder(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        Account account = signedIn(form);
        String orderId = form.getOrDefault("order_id", "");
        Map<String, String> order = orders.get(orderId);
        if (account == null || order == null || !account.uid.equals(order.get("uid"))) {
            refuse(ex, "no such order of this player");
            return;
        }
        String purchaseToken = purchases.get(orderId);
        if (purchaseToken == null || !purchaseToken.equals(form.get("purchase_token"))) {
            refuse(ex, "The purchase of order " + orderId + " is not valid.");
            return;
        }
        stub.store(ORDER_VERIFY_PATH, form);
        JSONObject data = new JSONObject(true);
        data.put("order_id", orderId);
        data.put("first_pay", payers.add(account.uid));
        StubServer.replyJson(ex, result(1, data));
    }

    private void role(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        String type = form.getOrDefault("type", "");
        if (signedIn(form) == null) {
            refuse(ex, "Please sign in first.");
            return;
        }
        if (!(type.equals("role") || type.equals("level_up")) || form.getOrDefault("role_id", "").isEmpty()) {
            refuse(ex, "type (role or level_up) and role_id are required");
            return;
        }
        stub.store(ROLE_PATH, form);
        StubServer.replyJson(ex, result(1, "ok"));
    }
}
