// Stand-in for the WMS back end: one request as a route handler sees it (query, headers, JSON
// body, the logged-in session and the chosen warehouse), on the shared state.
package standin.wms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Call {
    public final WmsState state;
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    public final byte[] rawBody;
    /** Null on paths that need no login. */
    WmsState.Session session;
    private JsonElement body;

    Call(WmsState state, String method, String path, Map<String, String> query, Headers headers, byte[] rawBody) {
        this.state = state;
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.rawBody = rawBody;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The JSON body the app posts (RequestBodyWrapper); JsonNull when there is none. */
    public JsonElement body() throws ApiError {
        if (body == null) {
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            try {
                body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.BAD_PARAMETER, "请求参数格式错误");
            }
        }
        return body;
    }

    public JsonObject bodyObject() throws ApiError {
        JsonElement b = body();
        return b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
    }

    /** A string field of the body object, or null when absent. */
    public String str(String key) throws ApiError {
        JsonElement e = bodyObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A required string field of the body object. */
    public String required(String key) throws ApiError {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMETER, "参数" + key + "不能为空");
        }
        return v;
    }

    public WmsState.User user() {
        return session.user;
    }

    /**
     * The warehouse the app works in: the X-YH-WMS-WHID header (CustomHttpHeader), which must be
     * one of the user's warehouses.
     */
    public WmsState.Warehouse warehouse() throws ApiError {
        String id = header("X-YH-WMS-WHID");
        WmsState.Warehouse w = id == null ? null : state.warehouse(id);
        if (w == null || !user().warehouses.contains(id)) {
            throw new ApiError(ApiError.NEED_LOGIN_WAREHOUSE, "请先选择仓库");
        }
        return w;
    }
}
