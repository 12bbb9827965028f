/*
 * Stand-in for the shop's server (see ShopServer): one request's parameters, merged from the query
 * string and a urlencoded or multipart form body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The request's body as it came. */
    public final byte[] body;
    public final HttpExchange exchange;

    Req(HttpExchange ex, String path) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("/") && query.contains("?")) {
            // index.php?/widget/action?k=v: the part before the second "?" names the action
            params.put("_route", query.substring(0, query.indexOf('?')));
            query = query.substring(query.indexOf('?') + 1);
        }
        parseUrlEncoded(query);
        body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            try {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException binary) {
                // no form (the crash reports' upload): only body holds it
            }
        }
        // the older app posts its whole request as JSON under one key
        for (String key : new String[]{"reqData", "data"}) {
            String v = params.get(key);
            if (v != null && v.trim().startsWith("{")) {
                try {
                    for (Map.Entry<String, com.google.gson.JsonElement> e
                            : new com.google.gson.JsonParser().parse(v).getAsJsonObject().entrySet()) {
                        if (!params.containsKey(e.getKey()) && e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } catch (RuntimeException notJson) {
                    // left as the plain value it is
                }
            }
        }
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    public String get(String name, String def) {
        String v = get(name);
        return v == null ? def : v;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value or an ApiError 400 naming the missing parameter. */
    public String need(String name) {
        String v = get(name);
        if (v == null) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    private void parseUrlEncoded(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
