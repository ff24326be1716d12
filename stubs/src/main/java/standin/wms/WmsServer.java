// Stand-in for the WMS back end: a small HTTP server on 127.0.0.1 answering the paths the app
// calls, in the app's envelope {code, message, now, data} (a file the app downloads goes as it is),
// from the state in WmsState. Each job module's paths live in its own Routes class, registered in
// registerRoutes().
package standin.wms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WmsServer {

    /** Seed file path, tried from the working directory and from its parent (module dirs). */
    public static final String DEFAULT_SEED = "stubs/data/wms-seed.json";

    private static final Gson GSON = new Gson();
    /** serializeNulls so that "data": null is sent as the envelope has it. */
    private static final Gson GSON_OUT = new GsonBuilder().serializeNulls().create();

    private final WmsState state;
    private final File seedDir;
    private final int requestedPort;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Routes> modules = new ArrayList<>();
    private HttpServer server;

    /** An answer sent as it is, without the envelope: a file the app downloads. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final String method;
        final boolean needsLogin;
        final Routes.Handler handler;

        Route(String method, boolean needsLogin, Routes.Handler handler) {
            this.method = method;
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    public WmsServer(int port, File seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            this.state = WmsState.load(r);
        }
        this.seedDir = seed.getAbsoluteFile().getParentFile();
        this.requestedPort = port;
        registerRoutes();
    }

    private void registerRoutes() {
        for (Routes module : new Routes[]{new AccountRoutes(), new StoreRoutes(), new ProductRoutes(),
                new QualityControllerRoutes(), new PrintRoutes(), new OutboundRoutes(), new InwarehouseRoutes(),
                new InwarehouseCountRoutes(), new InboundRoutes()}) {
            module.register(this);
            modules.add(module);
        }
    }

    /** A job module's routes object (it holds that module's state), for tests and the example. */
    public <T extends Routes> T module(Class<T> type) {
        for (Routes module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * A job module's own seed data (stubs/data/seed-NAME.json next to the main seed), read into its
     * state class; a module keeps that state in its Routes object.
     */
    public <T> T seed(String name, Class<T> type) {
        File file = new File(seedDir, "seed-" + name + ".json");
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
    }

    /** The handler registered for a path so far (null if none), for a module that serves a shared path. */
    public Routes.Handler handler(String path) {
        Route route = routes.get(path);
        return route == null ? null : route.handler;
    }

    /** A path that needs a logged-in user (the access_token query parameter). */
    public void post(String path, Routes.Handler handler) {
        routes.put(path, new Route("POST", true, handler));
    }

    public void get(String path, Routes.Handler handler) {
        routes.put(path, new Route("GET", true, handler));
    }

    /** A path answered without login (login itself, public key, refresh, update, logger). */
    public void open(String method, String path, Routes.Handler handler) {
        routes.put(path, new Route(method, false, handler));
    }

    public WmsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's API_HOST preference (with http-status "http://"). */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "http://" + host();
    }

    public WmsState state() {
        return state;
    }

    /** The login public key as the app stores it (PUBLIC_KEY preference): Base64 X.509. */
    public String publicKeyBase64() {
        return state.publicKeyBase64();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, envelope(404, "接口不存在: " + path, null));
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                reply(ex, 405, envelope(405, "不支持的请求方式: " + ex.getRequestMethod(), null));
                return;
            }
            Call call = new Call(state, ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            JsonObject answer;
            Raw raw = null;
            synchronized (state) {
                try {
                    if (route.needsLogin) {
                        call.session = checkLogin(call);
                    }
                    Object data = route.handler.handle(call);
                    if (data instanceof Raw) raw = (Raw) data;
                    answer = envelope(0, "success", raw == null ? data : null);
                    if (data instanceof OutboundRoutes.FlatAnswer) {
                        // Answers some screens read at the envelope's top level as well as in data.
                        for (Map.Entry<String, Object> e : ((OutboundRoutes.FlatAnswer) data).entrySet()) {
                            answer.add(e.getKey(), GSON.toJsonTree(e.getValue()));
                        }
                    }
                } catch (ApiError e) {
                    answer = envelope(e.code, e.getMessage(), null);
                }
            }
            if (raw != null) {
                reply(ex, raw.contentType, raw.bytes);
            } else {
                reply(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, envelope(500, "服务器内部错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    /** The access token goes in the query (access_token), with the request's common parameters. */
    private WmsState.Session checkLogin(Call call) throws ApiError {
        String token = call.query.get("access_token");
        if (token == null || token.isEmpty()) {
            throw new ApiError(ApiError.MEMBER_NOT_LOGGED, "用户未登录");
        }
        WmsState.Session s = state.sessions.get(token);
        if (s == null) {
            throw new ApiError(ApiError.INVALID_ACCESS_TOKEN, "登录已失效，请重新登录");
        }
        if (state.now() >= s.expiresAt) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return s;
    }

    private JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("now", state.now());
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON_OUT.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void reply(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!q.containsKey(k)) q.put(k, v);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static File findSeed(String path) {
        File f = new File(path);
        if (!f.isFile() && !f.isAbsolute()) {
            File up = new File("..", path);
            if (up.isFile()) f = up;
        }
        return f;
    }

    /** java standin.wms.WmsServer port [seed file]; port 0 takes a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = findSeed(args.length > 1 ? args[1] : DEFAULT_SEED);
        WmsServer s = new WmsServer(port, seed).start();
        System.out.println("WMS stand-in listening on " + s.baseUrl());
        System.out.println("API_HOST=" + s.host());
        System.out.println("PUBLIC_KEY=" + s.publicKeyBase64());
    }
}
