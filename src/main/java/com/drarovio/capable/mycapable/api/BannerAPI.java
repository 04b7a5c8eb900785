/*
 * Requests the active list by GET as soon as it is built and reports the outcome on the default
 * EventBus. Success posts a MyBannerEvent carrying the response code and data array, and failure
 * posts a MainFragmentErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyBannerEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAPI extends LSAPI {
    private String TAG = "BannerAPI";

    public BannerAPI() {
        // No parameters are added, so the request goes out bare from the constructor.
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-active/active/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // code and data are each left null when their key is absent, so a MyBannerEvent can carry
        // nulls.
        String code = null;
        if (data.has("code")) {
            code = data.getString("code");
        }
        JSONArray jsonArray = null;
        if (data.has("data")) {
            jsonArray = data.getJSONArray("data");
        }
        EventBus.getDefault().post(new MyBannerEvent(code, jsonArray));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MainFragmentErrorEvent(code, msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
