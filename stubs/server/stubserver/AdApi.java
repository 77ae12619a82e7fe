// Stand-in server: the overseas SDK's ad API (ad config, click and stats reports).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

/**
 * Stand-in for the overseas SDK's ad API (ClientApi.requestAdConfig, reportClick, reportStats).
 * The ad config is stubs/data/ad_config.json (order_list, inter_list, platform, inter, start_inter,
 * out_inter, cache_t, sw, play_rules), answered to a request that names its app (appid). Answers
 * are {"status": 1, "data": ...}, or status 0 with the reason as data. The click and stats
 * reports are stored (StubServer.received).
 */
public class AdApi {
    public static final String CONFIG_PATH = "/api/ad/config";
    public static final String CLICK_PATH = "/api/ad/click";
    public static final String STATS_PATH = "/api/stats/report";

    public static void register(HttpServer http, StubServer stub) {
        StubServer.route(http, CONFIG_PATH, AdApi::config);
        StubServer.route(http, CLICK_PATH, ex -> report(stub, CLICK_PATH, ex, "ad_source"));
        StubServer.route(http, STATS_PATH, ex -> report(stub, STATS_PATH, ex, "event"));
    }

    private static JSONObject result(int status, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("data", data);
        return json;
    }

    private static void config(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        if (form.getOrDefault("appid", "").isEmpty()) {
            StubServer.replyJson(ex, result(0, "appid is missing"));
            return;
        }
        // Read on every request, so a test may change the file between requests.
        JSONObject config = JSON.parseObject(StubServer.readDataFile("ad_config.json"), Feature.OrderedField);
        StubServer.replyJson(ex, result(1, config));
    }

    /** Stores the report; one without its required field is refused. */
    private static void report(StubServer stub, String path, HttpExchange ex, String required) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        if (form.getOrDefault(required, "").isEmpty()) {
            StubServer.replyJson(ex, result(0, required + " is missing"));
            return;
        }
        stub.store(path, form);
        StubServer.replyJson(ex, result(1, "ok"));
    }
}
