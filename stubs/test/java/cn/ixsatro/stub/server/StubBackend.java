// Stand-in for the game's backend servers (api.example, api.service.example, api.game-backend.example,
// newer-api.example and the ad server advert.game-backend.example): one small HTTP server on 127.0.0.1 that
// answers the paths the *HttpBusiness classes call, in the {"code":0,"msg":"…","data":…} shape, from per-user
// state kept in memory. The app reaches it through the system property huidu.server.url (see OkHttpHelper).
package cn.ixsatro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubBackend {

    /** One endpoint: gives the reply's data, or throws {@link Refusal} for a reply with another code. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A group of endpoints of one area of the app. */
    public interface Routes {
        void register(StubBackend backend);
    }

    /** A reply whose code is not 0, with its message. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is not JSON (an image, a page, a script). */
    public static class Raw {
        public final byte[] bytes;
        public final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** One request as the routes see it. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String rawBody = "";
        /** The request's "data" object (bodies are {"data":{…}}), or the body itself, or {} . */
        public JsonObject data = new JsonObject();
        public User user;

        public String str(String key) {
            if (data.has(key) && !data.get(key).isJsonNull()) {
                JsonElement e = data.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(key);
        }

        public int num(String key, int def) {
            String s = str(key);
            if (s == null || s.isEmpty()) {
                return def;
            }
            return (int) Double.parseDouble(s);
        }
    }

    /** What the server keeps of one user. */
    public static class User {
        public final String id;
        public final String token;
        /** Balance in fen. */
        public long balance;
        public long gameCoin;
        public boolean weChatBound;
        public boolean newUser = true;
        /** Anything else an area keeps per user. */
        public final Map<String, Object> state = new HashMap<>();
        /** More fields of the user info that an area answers with (game data, withdraw records, …). */
        public final JsonObject profile = new JsonObject();

        User(String id, String token) {
            this.id = id;
            this.token = token;
        }

        public int intState(String key, int def) {
            Object v = state.get(key);
            return v == null ? def : ((Number) v).intValue();
        }
    }

    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private HttpServer server;
    private int nextUser = 1000;
    /** Where each JSON reply is printed after its request's path (the start command's -Dlog=true), or null. */
    public PrintStream log;

    /** The areas' route groups, with the knobs tests set. */
    public final AppRoutes app = new AppRoutes();
    public final AdRoutes ads = new AdRoutes();
    public final TaskRoutes tasks = new TaskRoutes();
    public final SocialRoutes social = new SocialRoutes();
    public final WebRoutes web = new WebRoutes();
    public final GameRoutes game = new GameRoutes();

    public StubBackend() {
        for (Routes r : new Routes[]{app, ads, tasks, social, web, game}) {
            r.register(this);
        }
    }

    /** Registers a route under the path of the request, e.g. "/mapi/task/do_task". */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized User newUser() {
        int n = nextUser++;
        User u = new User(String.valueOf(n), "token-" + n + "-" + Long.toHexString(System.nanoTime()));
        usersByToken.put(u.token, u);
        return u;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersByToken.values());
    }

    /** The only user, for tests and the device runner (the app on this device registers one). */
    public synchronized User user() {
        if (usersByToken.isEmpty()) {
            return newUser();
        }
        return usersByToken.values().iterator().next();
    }

    /** The requests served so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public boolean called(String path) {
        for (Call c : calls()) {
            if (c.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public StubBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** Starts the server and points the app's requests at it. */
    public StubBackend startForApp() throws IOException {
        start();
        System.setProperty("huidu.server.url", url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("huidu.server.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                call.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        call.rawBody = read(ex.getRequestBody());
        parseBody(call);
        call.user = identify(call);
        calls.add(call);
        Route route = routes.get(call.path);
        int status = 200;
        JsonObject reply = new JsonObject();
        if (route == null) {
            status = 404;
            reply.addProperty("code", 404);
            reply.addProperty("msg", "no such path: " + call.path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(call);
                }
                if (data instanceof Raw) {
                    send(ex, 200, ((Raw) data).bytes, ((Raw) data).contentType);
                    return;
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "成功");
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Refusal r) {
                reply.addProperty("code", r.code);
                reply.addProperty("msg", r.getMessage());
            } catch (Exception e) {
                status = 500;
                reply.addProperty("code", 500);
                reply.addProperty("msg", String.valueOf(e));
            }
        }
        if (log != null) {
            log.println("[backend] " + call.path + " " + reply);
        }
        send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Sends a whole reply and closes the connection (OkHttp then never reuses one the server has dropped). */
    private static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseBody(Call call) {
        String b = call.rawBody.trim();
        if (b.startsWith("{")) {
            JsonObject o = JsonParser.parseString(b).getAsJsonObject();
            call.data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
        } else if (!b.isEmpty() && b.contains("=")) {
            for (String kv : b.split("&")) {
                int i = kv.indexOf('=');
                try {
                    call.data.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                            URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // not a form body
                }
            }
        }
    }

    /** The user is named by the token the app sends (query, header or cookie); else the device's only user. */
    private synchronized User identify(Call call) {
        String[] candidates = {call.query.get("token"), call.headers.get("token"), call.headers.get("accesstoken"),
                call.str("token")};
        for (String t : candidates) {
            if (t != null && usersByToken.containsKey(t)) {
                return usersByToken.get(t);
            }
        }
        return usersByToken.isEmpty() ? null : usersByToken.values().iterator().next();
    }

    /** The user of a call, refusing as the app's server does (1011: log in) when there is none. */
    public static User need(Call call) throws Refusal {
        if (call.user == null) {
            throw new Refusal(1011, "请登录");
        }
        return call.user;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
