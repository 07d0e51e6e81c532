/*
 * Stand-in for the shop's own API server, which can't be had here (see README). It answers the paths
 * that the app calls (constant.ApiDefine, retrofit.RetrofitUrl and the Retrofit service, and Weibo's
 * users/show, which the setting weibo_api_url sends here) from
 * in-memory state seeded from seed.json beside it, in the JSON shape of the beans the app parses:
 * {"ret": 0 or an ErrorCode, "msg": "...", "data": ...}.
 */
package com.branebex.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MallServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Answers one request; returns the object to send as JSON (or a byte[] image or .apk package). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** An answer sent with an HTTP status other than 200, as outside APIs (Weibo's) refuse a request. */
    static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ChatServer chat;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Route> routes = new LinkedHashMap<>();
    final Store store;

    private MallServer(int port, int chatPort) throws IOException {
        store = new Store(MallServer.class.getResourceAsStream("seed.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        chat = new ChatServer(store, chatPort);
        Accounts.register(this);
        Routes.register(this);
    }

    /** Starts the server on port, and its customer chat socket (ChatServer) on chatPort. */
    public static MallServer start(int port, int chatPort) {
        try {
            MallServer server = new MallServer(port, chatPort);
            server.http.start();
            server.chat.start();
            System.out.println("MallServer listening on " + server.store.base + ", its chat on port " + chatPort);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("the server stand-in could not start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
        try {
            chat.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The state, for tests: accounts, sessions, the SMS codes sent (store().lastCode(mobile)), carts, messages. */
    public Store store() {
        return store;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Route route = routes.get(request.path);
        if (route == null) {
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().endsWith("/*") && request.path.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) {
                    route = e.getValue();
                    break;
                }
            }
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (route == null) {
            status = 404;
            body = GSON.toJson(Store.fail(404, "no such path: " + request.path)).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                Object answer;
                // One request at a time works on the state.
                synchronized (store) {
                    try {
                        answer = route.answer(request);
                    } catch (Store.Refused refused) {
                        answer = Store.fail(refused.ret, refused.getMessage());
                    }
                }
                if (answer instanceof Status) {
                    status = ((Status) answer).code;
                    answer = ((Status) answer).body;
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = request.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
                body = GSON.toJson(Store.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("MallServer " + request.method + " " + request.path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path, and its parameters from the query, a form body or a JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body = out.toByteArray();
            String type = String.valueOf(headers.get("content-type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (type.startsWith("multipart/")) {
                Multipart.parse(type, body, params);
            } else if (!type.contains("octet-stream")) {
                parseForm(text);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A number parameter, or fallback when it is missing or not a number. */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The caller's access token: a header or a parameter. */
        public String token() {
            String token = headers.get("access-token");
            if (token == null || token.isEmpty()) {
                token = headers.get("access_token");
            }
            if (token == null || token.isEmpty()) {
                token = params.get("access_token");
            }
            return token == null ? "" : token;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
    }
}
