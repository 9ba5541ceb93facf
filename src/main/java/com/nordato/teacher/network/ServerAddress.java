package com.nordato.teacher.network;

/**
 * The one setting that points every address the code names at another server: the system
 * property "teacher.server" (for example http://127.0.0.1:18080). Unset, each address stays as the
 * code gives it; set, its scheme, host and port are replaced and its path is kept.
 */
public final class ServerAddress {

    public static final String PROPERTY = "teacher.server";

    private ServerAddress() {
    }

    public static String of(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return base + (pathStart < 0 ? "/" : url.substring(pathStart));
    }
}
