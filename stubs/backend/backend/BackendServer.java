package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the company's HTTP back end, which can't be had: a small server on 127.0.0.1 that
 * answers each HttpUtil call (path = the call's name) from the seed data in stubs/backend/seed/*.json
 * and the state that earlier calls stored. Every call but the login needs a token that the login
 * issued; any other token is answered with code "401" (login expired).
 */
public class BackendServer {
    public static final int PORT = 8089;
    static final Gson GSON = new Gson();

    /** One call's handler: the request in, the reply's JSON out. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** The decoded request: form fields, uploaded files, and the signed-in user. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject user;

        public String str(String key) {
            return params.get(key);
        }

        public int num(String key, int defaultValue) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    public final Store store;
    private HttpServer server;

    public BackendServer(File seedDir) throws IOException {
        store = new Store(seedDir);
        LoginRoutes.register(this);
        MineRoutes.register(this);
        WorkRoutes.register(this);
        RepairRoutes.register(this);
        TaskListRoutes.register(this);
        PatrolRoutes.register(this);
        WarehouseRoutes.register(this);
        SpiritualRoutes.register(this);
        OtherRoutes.register(this);
    }

    /**
     * Starts the server on PORT with fresh seed data, stopping one that runs in this JVM. Each
     * Robolectric sandbox loads its own copy of this class, so the running one is kept JVM-wide.
     */
    public static synchronized BackendServer start() throws IOException {
        HttpServer running = (HttpServer) System.getProperties().get(BackendServer.class.getName());
        if (running != null) {
            running.stop(0);
        }
        BackendServer started = new BackendServer(new File("stubs/backend/seed"));
        started.listen(PORT);
        System.getProperties().put(BackendServer.class.getName(), started.server);
        return started;
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** A route that needs no token (the login). */
    public void openRoute(String name, Route route) {
        routes.put(name, route);
        open.put(name, true);
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext("/upload/", this::serveUpload);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Object reply;
        try {
            Request request = parse(exchange);
            Route route = routes.get(name);
            synchronized (store) {
                request.user = store.userByToken(exchange.getRequestHeaders().getFirst("token"));
                if (route == null) {
                    reply = fail("404", "没有这个接口: " + name);
                } else if (request.user == null && !open.containsKey(name)) {
                    reply = fail("401", "登录过期");
                } else {
                    reply = route.handle(request);
                }
            }
        } catch (Exception e) {
            reply = fail("500", String.valueOf(e));
        }
        byte[] body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file (WorkRoutes.upload) at the address its upload answered. */
    private void serveUpload(HttpExchange exchange) throws IOException {
        JsonObject file;
        synchronized (store) {
            file = store.find("uploads", "url", "http://127.0.0.1:" + PORT + exchange.getRequestURI().getPath());
        }
        byte[] body = file == null ? new byte[0] : Base64.getDecoder().decode(file.get("data").getAsString());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(file == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return request;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(b + 9))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                // Several files under one name (a list of photos) are kept as name, name#1, name#2, ...
                String key = name;
                for (int n = 1; request.files.containsKey(key); n++) {
                    key = name + "#" + n;
                }
                request.files.put(key, value);
            } else {
                request.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    // ---- reply builders shared by the routes ----

    public static JsonObject ok(Object object) {
        JsonObject reply = fail("200", "操作成功");
        reply.add("object", GSON.toJsonTree(object));
        return reply;
    }

    public static JsonObject rows(JsonArray rows) {
        JsonObject reply = fail("200", "操作成功");
        reply.add("rows", rows);
        return reply;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** One page of a list: {records, pages, total, current, size}. */
    public static JsonObject page(JsonArray all, int pageNum, int pageSize) {
        JsonObject page = new JsonObject();
        JsonArray records = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            records.add(all.get(i));
        }
        page.add("records", records);
        page.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        page.addProperty("total", all.size());
        page.addProperty("current", pageNum);
        page.addProperty("size", pageSize);
        return page;
    }
}
