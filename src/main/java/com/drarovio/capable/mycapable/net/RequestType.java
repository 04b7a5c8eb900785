package com.drarovio.capable.mycapable.net;

/**
 * How a POST body is built. The number is what an API's getRequestTypeCode() returns.
 */
public enum RequestType {
    formData,
    Multipart;

    public static RequestType of(int type) {
        return type == 1 ? Multipart : type == 0 ? formData : null;
    }
}
