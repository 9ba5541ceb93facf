package teacherstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see StubServer).
 * Routes the app's requests. Teacher API calls ("/api/tc/<name>.ashx", any case, any number of
 * slashes) go to the handler registered under the name; other paths go to the handler registered
 * for the path. Authenticated handlers get the teacher whose uid and Token came with the call; a
 * call without a valid pair is answered with Flag "2" and never reaches the handler.
 */
class Router {

    interface Handler {
        Object handle(Req req);
    }

    /** The part of the data every handler works on. */
    final Data data;
    /** The address the stored files are served from. */
    final String baseUrl;

    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Boolean> authed = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Router(Data data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    /** An endpoint that needs a valid uid and Token. */
    void api(String name, Handler handler) {
        api.put(name.toLowerCase(Locale.ROOT), handler);
        authed.put(name.toLowerCase(Locale.ROOT), true);
    }

    /** An endpoint open to anyone (login, registration, codes, version). */
    void open(String name, Handler handler) {
        api.put(name.toLowerCase(Locale.ROOT), handler);
        authed.put(name.toLowerCase(Locale.ROOT), false);
    }

    /** A handler for a path outside the teacher API, such as a page or the vendor's API. */
    void path(String path, Handler handler) {
        paths.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** Keeps the bytes and returns the URL they are served at. */
    synchronized String store(String name, String contentType, byte[] bytes) {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "/files/" + (files.size() + 1) + "/" + safe;
        files.put(key, new StoredFile(contentType, bytes));
        return baseUrl + key;
    }

    /** The bytes stored at a URL from store(), or null. */
    synchronized byte[] stored(String url) {
        if (url == null || !url.startsWith(baseUrl)) {
            return null;
        }
        StoredFile f = files.get(url.substring(baseUrl.length()));
        return f == null ? null : f.bytes;
    }

    Reply handle(String method, String rawPath, Map<String, String> params, String contentType, byte[] body) {
        String path = rawPath.replaceAll("/{2,}", "/");
        Req req = new Req(this, params, contentType, body);
        synchronized (this) {
            StoredFile f = files.get(path);
            if (f != null) {
                return new Reply(200, f.contentType, f.bytes);
            }
        }
        Matcher m = Pattern.compile("(?i)^/api/tc/([A-Za-z0-9]+)\\.ashx$").matcher(path);
        if (m.matches()) {
            String name = m.group(1).toLowerCase(Locale.ROOT);
            Handler h = api.get(name);
            if (h == null) {
                return Reply.text(404, "text/plain", "no endpoint " + name);
            }
            synchronized (data) {
                if (authed.get(name)) {
                    req.teacher = data.session(params.get("uid"), params.get("Token"));
                    if (req.teacher == null) {
                        return json(flag("2", "登录已过期，请重新登录"));
                    }
                }
                return toReply(h.handle(req));
            }
        }
        Handler h = paths.get(path.toLowerCase(Locale.ROOT));
        if (h == null) {
            return Reply.text(404, "text/plain", "not found: " + path);
        }
        synchronized (data) {
            return toReply(h.handle(req));
        }
    }

    private Reply toReply(Object result) {
        return result instanceof Reply ? (Reply) result : json(result);
    }

    Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A reply {"Flag":flag,"Desc":desc}; callers add the other keys. */
    static Map<String, Object> flag(String flag, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Flag", flag);
        m.put("Desc", desc);
        return m;
    }

    static Map<String, Object> ok(String desc) {
        return flag("0", desc);
    }

    static Map<String, Object> fail(String desc) {
        return flag("1", desc);
    }

    /**
     * One page of a list: Flag "0", Count (the total, as text) and Lists (never null). Pages are
     * 1-based; a missing or bad page number means page 1.
     */
    static Map<String, Object> page(List<?> all, String p, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (RuntimeException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> m = ok("获取成功");
        m.put("Count", String.valueOf(all.size()));
        m.put("Lists", new ArrayList<>(all.subList(from, to)));
        return m;
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
