package com.drarovio.capable.mycapable.base;

import com.drarovio.capable.mycapable.net.RequestMethod;
import com.drarovio.capable.mycapable.net.RequestType;
import com.drarovio.capable.mycapable.utils.MapUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the server: its parameters and headers in the order they were added, and how its
 * answer is handed back. A null value is left out; a file list goes in as "key:0", "key:1", ...
 * with each file's path.
 */
public abstract class BasicAPI {

    protected Gson gson = new Gson();
    protected Map<String, String> params = new LinkedHashMap<>();
    protected Map<String, String> headers = new LinkedHashMap<>();

    public abstract String getUrl();

    public abstract RequestMethod getMethod();

    /**
     * 0 form data, 1 multipart.
     */
    public abstract int getRequestTypeCode();

    public RequestType getRequestType() {
        return RequestType.of(getRequestTypeCode());
    }

    public void addParam(String key, String value) {
        MapUtil.add(params, key, value);
    }

    public void addParam(String key, int value) {
        MapUtil.add(params, key, String.valueOf(value));
    }

    public void addParam(String key, List<File> files) {
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            MapUtil.add(params, key + ":" + i, files.get(i).getAbsolutePath());
        }
    }

    public void addHeader(String key, String value) {
        MapUtil.add(headers, key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public abstract void requestSuccess(JSONObject data);

    public abstract void requestFailure(Long code, String msg);
}
