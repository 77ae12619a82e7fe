// Stand-in server: the overseas SDK's help (FAQ, feedback) API and its real-name check.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the overseas SDK's help (FAQ and customer service) API and its real-name check.
 * The FAQ tree is stubs/data/problems.json: each problem has an id, a type and its text, and
 * either children (a deeper level) or an answer (a title and contents; an "img" content names an
 * image in stubs/data/help, answered as its URL on this server). Answers are {"status": 1,
 * "data": ...}, or status 0 with the reason as data. The solved feedback and the real-name
 * requests are stored (StubServer.received).
 */
public class HelpApi {
    public static final String FEEDBACK_PATH = "/api/help/feedback";
    public static final String REAL_NAME_PATH = "/api/user/realname";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private final StubServer stub;
    private final JSONArray firstLevel;
    private final Map<String, JSONObject> problems = new HashMap<>();

    private HelpApi(StubServer stub) {
        this.stub = stub;
        firstLevel = JSON.parseObject(StubServer.readDataFile("problems.json")).getJSONArray("problems");
        index(firstLevel);
    }

    private void index(JSONArray level) {
        for (int i = 0; i < level.size(); i++) {
            JSONObject problem = level.getJSONObject(i);
            problems.put(problem.getString("id"), problem);
            if (problem.containsKey("children")) {
                index(problem.getJSONArray("children"));
            }
        }
    }

    public static void register(HttpServer http, StubServer stub) {
        HelpApi api = new HelpApi(stub);
        StubServer.route(http, "/api/help/problems", ex -> StubServer.replyJson(ex, ok(items(api.firstLevel))));
        StubServer.route(http, "/api/help/details", api::details);
        StubServer.route(http, "/api/help/answer", api::answer);
        StubServer.route(http, "/help/img", api::image);
        StubServer.route(http, FEEDBACK_PATH, ex -> {
            stub.store(FEEDBACK_PATH, StubServer.readForm(ex));
            StubServer.replyJson(ex, ok("ok"));
        });
        StubServer.route(http, REAL_NAME_PATH, api::realName);
    }

    private static JSONObject ok(Object data) {
        return result(1, data);
    }

    private static JSONObject result(int status, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("data", data);
        return json;
    }

    /** A level as the app lists it: id, type, text and whether it has children. */
    private static JSONArray items(JSONArray level) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < level.size(); i++) {
            JSONObject problem = level.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", problem.getIntValue("id"));
            item.put("type", problem.getIntValue("type"));
            item.put("content", problem.getString("content"));
            item.put("has_children", problem.containsKey("children"));
            items.add(item);
        }
        return items;
    }

    private void details(HttpExchange ex) throws Exception {
        JSONObject problem = problems.get(StubServer.readForm(ex).get("id"));
        if (problem == null || !problem.containsKey("children")) {
            StubServer.replyJson(ex, result(0, "no such problem level"));
            return;
        }
        StubServer.replyJson(ex, ok(items(problem.getJSONArray("children"))));
    }

    private void answer(HttpExchange ex) throws Exception {
        JSONObject problem = problems.get(StubServer.readForm(ex).get("id"));
        if (problem == null || !problem.containsKey("answer")) {
            StubServer.replyJson(ex, result(0, "no such answer"));
            return;
        }
        JSONObject answer = problem.getJSONObject("answer");
        JSONArray contents = new JSONArray();
        for (int i = 0; i < answer.getJSONArray("contents").size(); i++) {
            JSONObject content = (JSONObject) answer.getJSONArray("contents").getJSONObject(i).clone();
            if ("img".equals(content.getString("type"))) {
                content.put("content", "http://" + ex.getRequestHeaders().getFirst("Host") + "/help/img?name=" + content.getString("content"));
            }
            contents.add(content);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", answer.getString("title"));
        data.put("contents", contents);
        StubServer.replyJson(ex, ok(data));
    }

    private void image(HttpExchange ex) throws Exception {
        String name = StubServer.readForm(ex).get("name");
        if (name == null || name.contains("/") || !StubServer.dataFile("help/" + name).isFile()) {
            StubServer.reply(ex, 404, "text/plain", "no such image");
            return;
        }
        byte[] bytes = Files.readAllBytes(StubServer.dataFile("help/" + name).toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Status 1 for a name of at least 2 characters and a well-formed ID number, else the reason. */
    private void realName(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.readForm(ex);
        stub.store(REAL_NAME_PATH, form);
        String name = form.getOrDefault("real_name", "").trim();
        if (name.length() < 2) {
            StubServer.replyJson(ex, result(0, "The name must have at least 2 characters."));
        } else if (!isValidIdNumber(form.getOrDefault("id_card", ""))) {
            StubServer.replyJson(ex, result(0, "The ID number is not valid."));
        } else {
            StubServer.replyJson(ex, ok("verified"));
        }
    }

    /** 17 digits, a real birth date at 7-14, and the MOD 11-2 check character (digit or X). */
    static boolean isValidIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
