/*
 * Runs one asynchronous API call. request() calls the subclass hooks in a fixed order: setURL,
 * then the URL goes through ServerConfig.resolve, then setHeaders, then setRequest. It then
 * enqueues httpRequest on one shared OkHttp client with this object as the callback. So url must
 * be set in setURL, and httpRequest must be built in setRequest, before the call is enqueued.
 */
package com.drarovio.capable.mycapable.net;

import com.drarovio.capable.mycapable.base.BasicAPI;
import com.drarovio.capable.mycapable.config.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends one API request with OkHttp; the subclass builds the URL, headers and body, and takes the
 * answer as the call's callback.
 */
public abstract class BasicHttp implements Callback {

    /**
     * Created on the first getClient call and reused by every later request.
     */
    private static OkHttpClient client;

    protected BasicAPI api;
    protected String url;
    protected Headers headers;
    protected RequestBody requestBody;
    protected Request httpRequest;
    protected Request.Builder requestBuilder = new Request.Builder();

    public BasicHttp(BasicAPI api) {
        this.api = api;
    }

    /**
     * Synchronized, so two threads making the first call at once cannot build two clients.
     * Timeouts are 15 s to connect and 30 s per read.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public abstract void setURL();

    public abstract void setHeaders();

    public abstract void setParams();

    public abstract void setRequest();

    public void request() {
        setURL();
        url = ServerConfig.resolve(url);
        setHeaders();
        // When setHeaders leaves headers null, the builder keeps whatever headers it already has.
        if (headers != null) {
            requestBuilder.headers(headers);
        }
        setRequest();
        // The call runs off the calling thread, and its result comes back through this object's
        // Callback methods on an OkHttp thread.
        getClient().newCall(httpRequest).enqueue(this);
    }
}
