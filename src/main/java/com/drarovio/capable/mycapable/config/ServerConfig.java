package com.drarovio.capable.mycapable.config;

/**
 * The one setting that points every server the app names at another host: the JVM system property
 * "app.server" (for example http://127.0.0.1:8080). Unset, URLs go out as they are written.
 */
public class ServerConfig {

    public static final String PROPERTY = "app.server";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String rest = end < 0 ? "" : url.substring(end);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
