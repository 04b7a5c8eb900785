/*
 * Requests one page of six devices by GET, filtered by isMy and userId, from its constructor. The
 * page counter is static, so every instance continues one shared sequence. Failures are posted as
 * a MainFragmentErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListAPI extends LSAPI {
    private String TAG = "MainProjectListAPI";
    /**
     * Shared by all instances. Passing type "0" resets it to 1, and any other type advances it
     * before sending, so "0" followed by two more calls asks for pages 1, 2 and 3. It advances
     * even when the previous request failed.
     */
    private static int page = 1;
    private static int type = 0;

    private int total = 6;

    /**
     * The type parameter hides the static field of the same name, so only the parameter is
     * compared here.
     */
    public DeviceListAPI(String isMy, String userId, String type) {
        //项目请求
        if ("0".equals(type)) {
            page = 1;
        } else {
            page = page + 1;
        }
        addParam("isMy", isMy);
        addParam("userId", userId);
        addParam("current", page);
        addParam("size", 6);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-device/device/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        if (data != null) {
            JSONObject jo = null;
            if (data.has("data")) {
                jo = data.getJSONObject("data");
            }
            if (jo.has("total")) {
                total = jo.getInt("total");
            }
            JSONArray records = null;
            if (jo.has("records")) {
                records = jo.getJSONArray("records");
            }
            new ArrayList<>();
            if (records.length() > 0) {
            }
        }
    }

    @Override
    public void error(Long code, String msg) {
        // Appends a fixed label to the message so the shared error event shows which list failed.
        EventBus.getDefault().post(new MainFragmentErrorEvent(code, msg + " 项目列表"));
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
