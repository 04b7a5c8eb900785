package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DeviceSelectListEvent;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DevicesSelectListAPI extends LSAPI {
    private String mType = "1";
    private String type = "0";
    private String TAG = "DevicesSelectListAPI";
    /**
     * The last page received, static and shared by every instance. It moves only when a page comes
     * back, so a failed next-page load asks the same page again.
     */
    private static int page = 1;
    /** The page this request asks for. */
    private int current;

    public DevicesSelectListAPI(String city, String deviceType, String deviceSpec, String deviceMake, String type) {
        this(city, deviceType, deviceSpec, deviceMake, type, "");
    }

    /** The same list, narrowed to the devices whose title holds the word (the search screen's). */
    public DevicesSelectListAPI(String city, String deviceType, String deviceSpec, String deviceMake, String type, String title) {
        // type "0" restarts at page 1, as DeviceListAPI does. Each later call asks for the page
        // after the last one received, giving 2, 3, and so on.
        if ("0".equals(type)) {
            current = 1;
        } else {
            current = page + 1;
        }
        addParam("isMy", "0");
        addParam("city", city);
        addParam("deviceType", deviceType);
        addParam("deviceMake", deviceMake);
        addParam("deviceSpec", deviceSpec);
        addParam("title", title);
        addParam("current", current);
        addParam("size", 6);
        // type is echoed in DeviceSelectListEvent so the subscriber can tell a reload ("0") from a
        // next-page load.
        this.type = type;
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-device/device/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code = null;
        String total = null;
        JSONArray records;
        // list is null only when the response is null. Otherwise it is at least an empty list.
        List<DeviceSelectListEvent.DeviceListItemEvent> list = null;
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            JSONObject jsonObject = new JSONObject();
            if (data.has("data")) {
                jsonObject = data.getJSONObject("data");
            }
            // A missing "data" or "records" gives an empty list.
            if (jsonObject.has("total")) {
                total = jsonObject.getString("total");

            }
            records = new JSONArray();
            if (jsonObject.has("records")) {
                records = jsonObject.getJSONArray("records");
            }
            list = new ArrayList<>();
            if (records.length() > 0) {
                // Gson maps each record to DeviceListItemEvent.
                list = gson.fromJson(records.toString(), new TypeToken<List<DeviceSelectListEvent.DeviceListItemEvent>>() {
                }.getType());
            }
        }
        page = current;
        EventBus.getDefault().post(new DeviceSelectListEvent(code, type, total, list));
    }


    @Override
    public void error(Long code, String msg) {
        // Failures post DictListErrorEvent, the same type DictListAPI uses.
        EventBus.getDefault().post(new DictListErrorEvent(code, msg));
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }
}
