package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainProjectListAPI extends LSAPI {
    /**
     * The last page each list (by mType: the home list, the project manager) has received, kept
     * between requests and separate from the device list's. It moves only when a page comes back,
     * so a failed load-more asks the same page again.
     */
    private static Map<String, Integer> pages = new HashMap<>();
    /** The page this request asks for. */
    private int page;
    private String mType = "1";
    private String type = "0";
    private String TAG = "MainProjectListAPI";

    /**
     * Same paging rule as the device list, with 6 items per page. pge "0" resets to page 1 and any
     * other value asks for the next page, so "0", "1", "1" asks for pages 1, 2 and 3.
     */
    public MainProjectListAPI(String isMy, String userId, String shelf, String status, String pge, String mType) {
        if ("0".equals(pge)) {
            page = 1;
        } else {
            page = (pages.containsKey(mType) ? pages.get(mType) : 1) + 1;
        }
        addParam("isMy", isMy);
        addParam("userId", userId);
        addParam("current", page);
        addParam("status", status);
        addParam("size", 6);
        addParam("shelf", shelf);
        this.mType = mType;
        type = pge;
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        List<ProjectListEvent.ProjectListItemEvent> list = null;
        String code = null;
        String msg = null;
        String current = null;
        if (data != null) {
            JSONObject jo = new JSONObject();
            if (data.has("code")) {
                code = data.getString("code");
            }
            if (data.has("msg")) {
                msg = data.getString("msg");
            }
            if (data.has("data")) {
                jo = data.getJSONObject("data");
            }
            if (jo.has("current")) {
                current = jo.getString("current");
            }
            JSONArray records = new JSONArray();
            if (jo.has("records")) {
                records = jo.getJSONArray("records");
            }
            list = new ArrayList<>();
            if (records.length() > 0) {
                list = gson.fromJson(records.toString(), new TypeToken<List<ProjectListEvent.ProjectListItemEvent>>() {
                }.getType());
            }
        }
        pages.put(mType, page);
        // type is passed as a string, so the receiver can tell a refresh ("0") from an append.
        // current is the page number the server reports.
        EventBus.getDefault().post(new ProjectListEvent(code, msg, current, list, "" + type, mType));
    }

    @Override
    public void error(Long code, String msg) {
        // mType "1" sends errors to the main screen. Otherwise they go to the project list with
        // type "0".
        if ("1".equals(mType)) {
            EventBus.getDefault().post(new MainFragmentErrorEvent(code, msg));
        } else {
            EventBus.getDefault().post(new ProjectListErrorEvent(code, msg, "0"));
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
