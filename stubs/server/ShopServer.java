/*
 * Stand-in for the shop's server, which can't be had: a small working replacement on the JDK's HTTP
 * server that answers the app's endpoints by path (the host does not matter: the app rewrites
 * scheme://host[:port] to System property lafaso.server). Replies are the {code, msg, data} envelope
 * (code 200 on success). The catalogue comes from catalog.json; users, carts, orders and the rest are
 * kept in memory per server (see Store).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One endpoint: returns the envelope's data, or throws ApiError for a refusal. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A reply sent as it is, without the envelope (images, pages, JSONP). */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public Raw(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ShopServer current;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The older generation's endpoints, whose envelope says success with code 0. */
    private final java.util.Set<Handler> legacyHandlers = new java.util.HashSet<>();
    private HttpServer http;
    private String baseUrl;

    public ShopServer(Store store) {
        this.store = store;
        ConfigApi.register(this);
        MakeupApi.register(this);
        CatalogApi.register(this);
        SessionApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        AccountApi.register(this);
        StatsApi.register(this);
        CrashApi.register(this);
        PushApi.register(this);
        ReturnApi.register(this);
        MineApi.register(this);
        PayApi.register(this);
        WalletApi.register(this);
        java.util.Set<String> mainStack = new java.util.HashSet<>(routes.keySet());
        LegacyApi.register(this);
        LegacySaleApi.register(this);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (!mainStack.contains(e.getKey())) {
                legacyHandlers.add(e.getValue());
            }
        }
    }

    /** Starts a server with the catalogue of catalog.json on 127.0.0.1, a free port; returns its base URL. */
    public static synchronized String start() {
        if (current == null) {
            ShopServer s = new ShopServer(new Store(Catalog.load()));
            s.listen();
            current = s;
        }
        return current.baseUrl;
    }

    /** The server start() started (tests read issued SMS codes from its store). */
    public static synchronized ShopServer current() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.catalog.imageBase = baseUrl;
    }

    /**
     * Finds the handler of a path: the path without its leading slashes and "neptune/", or failing
     * that the longest tail of it that names an endpoint (so any prefix a client puts first works).
     */
    Handler route(String rawPath) {
        String p = rawPath.replaceAll("/+", "/").replaceAll("^/", "").trim();
        if (p.startsWith("img/")) {
            return routes.get("img");
        }
        while (true) {
            Handler h = routes.get(p);
            if (h != null) {
                return h;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object reply;
        try {
            Req req = new Req(ex, path);
            Handler h = route(path);
            if (h == null) {
                status = 404;
                reply = envelope(404, "没有这个接口: " + path, null);
            } else {
                Object data;
                synchronized (store) {
                    data = h.handle(req);
                }
                reply = data instanceof Raw ? data : envelope(legacyHandlers.contains(h) ? 0 : 200, "success", data);
            }
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, String.valueOf(e), null);
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json;charset=utf-8", GSON.toJson(reply));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }
}
