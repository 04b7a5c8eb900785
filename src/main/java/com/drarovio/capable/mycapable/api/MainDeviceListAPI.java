package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DeviceListEvent;
import com.drarovio.capable.mycapable.event.DeviceMangeErrorEvent;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainDeviceListAPI extends LSAPI {

    /**
     * The last page each list (by mType: the home list, the device manager) has received, kept
     * between requests. It moves only when a page comes back, so a failed load-more asks the same
     * page again.
     */
    private static Map<String, Integer> pages = new HashMap<>();
    /** The page this request asks for. */
    private int page;
    private String mType = "1";
    private String type = "0";
    private String TAG = "MainDeviceListAPI";

    /**
     * pge "0" restarts at page 1, and any other value asks for the page after the last one this
     * list received. For example "0", then "1" twice, requests pages 1, 2 and 3, with 20 items
     * each. pge comes back as the event's type, so the receiver can tell a refresh from a
     * load-more.
     */
    public MainDeviceListAPI(String isMy, String userId, String shelf, String status, String pge, String mType) {
        if ("0".equals(pge)) {
            page = 1;
        } else {
            page = (pages.containsKey(mType) ? pages.get(mType) : 1) + 1;
        }
        addParam("isMy", isMy);
        addParam("userId", userId);
        addParam("current", page);
        addParam("size", 20);
        addParam("shelf", shelf);
        addParam("status", status);
        type = pge;
        this.mType = mType;
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-device/device/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        List<DeviceListEvent.DeviceListItemEvent> list = null;
        String code = null;
        String total = null;
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            if (data.has("total")) {
                total = data.getString("total");
            }
            JSONObject jsonObject = new JSONObject();
            if (data.has("data")) {
                jsonObject = data.getJSONObject("data");
            }
            // An empty or missing records array leaves the list empty, never null.
            list = new ArrayList<>();
            JSONArray records = new JSONArray();
            if (jsonObject.has("records")) {
                records = jsonObject.getJSONArray("records");
            }
            if (records.length() > 0) {
                list = gson.fromJson(records.toString(), new TypeToken<List<DeviceListEvent.DeviceListItemEvent>>() {
                }.getType());
            }
        }
        pages.put(mType, page);
        // Posted even when data is null, and then code, total and list are all null.
        EventBus.getDefault().post(new DeviceListEvent(code, type, total, list, mType));
    }

    @Override
    public void error(Long code, String msg) {
        // mType "1" sends errors to the main screen. Any other value sends them to device
        // management.
        if ("1".equals(mType)) {
            EventBus.getDefault().post(new MainFragmentErrorEvent(code, msg));
        } else {
            EventBus.getDefault().post(new DeviceMangeErrorEvent(code, msg, "1"));// 设备管理
        }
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
