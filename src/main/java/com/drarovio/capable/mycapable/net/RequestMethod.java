package com.drarovio.capable.mycapable.net;

/**
 * HTTP method of a request; getMethod() is the name OkHttp takes.
 */
public enum RequestMethod {
    GET("GET"),
    POST("POST");

    private final String method;

    RequestMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
