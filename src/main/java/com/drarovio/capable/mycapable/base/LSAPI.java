/*
 * Base for this backend's API calls: the full URL is a fixed host followed by the subclass path,
 * requests default to POST, and every outcome is funneled into success or error. Failures from the
 * transport arrive through requestFailure and pass straight to error.
 */
package com.drarovio.capable.mycapable.base;

import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.net.RequestMethod;
import com.drarovio.capable.mycapable.utils.MapUtil;

import org.json.JSONObject;

public abstract class LSAPI extends BasicAPI {
    private String TAG = "LSAPI";
    public Long offset = 0L;
    public Long limit = 10L;

    public LSAPI(){}

    @Override
    public String getUrl() {
        return "https://app.example" + getAPI();
    }

    public abstract String getAPI();


    public void addUserAuthorization() {
        addParam("accessToken", LSSP.getAccessToken());
    }

    @Override
    public void addHeader(String key, String value) {
        MapUtil.add(headers, key, value);
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public void requestSuccess(JSONObject data) {
        long code = -1;
        // A response without a numeric code, or a success call that throws, is reported through
        // error with the code read so far, or -1 if none was read.
        try {
            code = data.getLong("code");
            success(data);

        } catch (Exception e) {
            e.printStackTrace();
            error(code, "暂无数据");
        }
    }

    public abstract void error(Long code, String msg);

    @Override
    public void requestFailure(Long code, String msg) {
        error(code, msg);
    }



    public abstract void success(JSONObject data) throws Exception;


}
