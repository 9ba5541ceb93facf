package teacherstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The recorder SDK vendor's open API and its cloud storage: the licence check (a stand-in that
 * refuses every application), upload tokens, the storage's form upload and the upload records.
 * Form parameters come in the request body (application/x-www-form-urlencoded).
 */
class VendorApi {

    private static final String BUCKET = "weike";
    private static final String ACCESS_KEY = "stub-storage";
    private static final byte[] SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    /** Object key to URL, for the objects that were uploaded. */
    private static final Map<String, String> objects = new HashMap<>();

    static void register(Router r) {
        r.path("/api/auth/validateSdkToken", req -> {
            Map<String, String> f = form(req);
            String reason = licenceRefusal(f.get("token"));
            System.out.println("vendor: SDK licence refused for " + f.get("packageName") + ": " + reason);
            return reply(false, reason, null);
        });
        r.path("/api/file/getQiNiuToken", req -> {
            Map<String, String> f = form(req);
            String name = f.getOrDefault("fileName", "");
            if (isEmpty(f.get("token")) || !"2".equals(f.get("sdkType"))) {
                return reply(false, "缺少SDK参数", null);
            }
            if (name.isEmpty()) {
                return reply(false, "缺少文件名", null);
            }
            String key = "weike/" + UUID.randomUUID().toString().replace("-", "")
                    + "/" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("filepath", key);
            data.put("url", r.baseUrl + "/storage/" + key);
            data.put("token", uploadToken(key, System.currentTimeMillis() / 1000 + 3600));
            return reply(true, "", data);
        });
        // The storage's form upload (multipart: token, key, file) goes to the root of the host.
        r.path("/", req -> {
            Map<String, Req.Part> parts = new HashMap<>();
            for (Req.Part p : req.parts()) {
                parts.put(p.name, p);
            }
            String key = parts.containsKey("key") ? new String(parts.get("key").bytes, StandardCharsets.UTF_8) : "";
            String token = parts.containsKey("token") ? new String(parts.get("token").bytes, StandardCharsets.UTF_8) : "";
            Req.Part file = parts.get("file");
            String error = file == null ? "file not specified" : checkUploadToken(token, key);
            if (error != null) {
                return Router.Reply.text(401, "application/json", "{\"error\":\"" + error + "\"}");
            }
            final byte[] bytes = file.bytes;
            final String type = contentType(key);
            r.path("/storage/" + key, get -> new Router.Reply(200, type, bytes));
            synchronized (objects) {
                objects.put(key, r.baseUrl + "/storage/" + key);
            }
            System.out.println("vendor: stored " + key + " (" + bytes.length + " bytes)");
            Map<String, Object> m = new LinkedHashMap<>();
            // The hash here is the hex MD5 of the uploaded bytes, unlike the real cloud storage's
            // form upload, which answers with its own SHA-1-based etag in URL-safe Base64.
            m.put("hash", hex(bytes));
            m.put("key", key);
            return m;
        });
        r.path("/api/file/uploadVideoRecord", req -> record(req, "videoId", "videoUrl"));
        r.path("/api/file/uploadImageRecord", req -> record(req, "imageId", "imageUrl"));
    }

    /** Why the licence is refused: every application is, as no application is registered here. */
    private static String licenceRefusal(String token) {
        if (isEmpty(token)) {
            return "缺少token";
        }
        Matcher m = Pattern.compile("^(\\d+)\\.([0-9A-F]{32})$").matcher(token);
        if (!m.matches()) {
            return "token格式错误";
        }
        if (Long.parseLong(m.group(1)) < System.currentTimeMillis() / 1000) {
            return "token已过期";
        }
        return "该应用未获得SDK授权";
    }

    /** An upload record: the id's file now has this URL; the URL must be an uploaded object. */
    private static Object record(Req req, String idKey, String urlKey) {
        Map<String, String> f = form(req);
        String url = f.getOrDefault(urlKey, "");
        boolean known;
        synchronized (objects) {
            known = objects.containsValue(url);
        }
        if (isEmpty(f.get(idKey)) || !known) {
            return Router.Reply.text(404, "application/json", "{\"success\":false,\"errorMsg\":\"文件不存在\"}");
        }
        System.out.println("vendor: " + idKey + " " + f.get(idKey) + " -> " + url);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url);
        return reply(true, "", data);
    }

    private static Map<String, Object> reply(boolean success, String errorMsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("errorMsg", errorMsg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** Storage upload token: accessKey:sign:policy, the policy naming the one key it allows. */
    private static String uploadToken(String key, long deadline) {
        String policy = b64(("{\"scope\":\"" + BUCKET + ":" + key + "\",\"deadline\":" + deadline + "}")
                .getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(sign(policy)) + ":" + policy;
    }

    /** Null when the token is ours, unexpired and for this key; else the error. */
    private static String checkUploadToken(String token, String key) {
        String[] p = token.split(":");
        if (p.length != 3 || !ACCESS_KEY.equals(p[0]) || !MessageDigest.isEqual(b64(sign(p[2])).getBytes(), p[1].getBytes())) {
            return "bad token";
        }
        String policy = new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8);
        Matcher deadline = Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        if (!deadline.find() || Long.parseLong(deadline.group(1)) < System.currentTimeMillis() / 1000) {
            return "expired token";
        }
        if (!policy.contains("\"scope\":\"" + BUCKET + ":" + key + "\"")) {
            return "key doesn't match with scope";
        }
        return null;
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static String hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String key) {
        return key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png"
                : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** The query parameters and the url-encoded body's parameters of a request. */
    private static Map<String, String> form(Req req) {
        Map<String, String> m = new HashMap<>(req.params);
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (Exception ignored) {
                        // a malformed pair is left out
                    }
                }
            }
        }
        return m;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
