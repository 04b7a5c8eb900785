/*
 * Fetches dictionary entries for a code by GET and posts one DictListEvent built from the first
 * element of the data array. The event holds that element's fields as strings plus its children,
 * parsed by Gson into DictListItemEvent objects. Elements after the first are ignored, and errors
 * go out as a DictListErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DictListAPI extends LSAPI {


    private String TAG = "DictListAPI";

    public DictListAPI(String code) {
        addParam("code", code);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-system/dict/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String id = null;
        String parentId = null;
        String code = null;
        String dictKey = null;
        String dictValue = null;
        String sort = null;
        String remark = null;
        String isSealed = null;
        String isDeleted = null;
        // The list starts empty rather than null, so an empty data array or empty children still
        // posts an empty list.
        List<DictListEvent.DictListItemEvent> list = new ArrayList<>();
        JSONArray jsonArray = null;
        if (data.has("data")) {
            jsonArray = data.getJSONArray("data");
        }
        // Only element 0 is read. An empty array posts an event with every string null.
        if (jsonArray.length() > 0) {
            JSONObject object = (JSONObject) jsonArray.get(0);
            if (object.has("id")) {
                id = object.getString("id");
            }
            if (object.has("parentId")) {
                parentId = object.getString("parentId");
            }
            if (object.has("code")) {
                code = object.getString("code");
            }
            if (object.has("dictKey")) {
                dictKey = object.getString("dictKey");
            }
            if (object.has("dictValue")) {
                dictValue = object.getString("dictValue");
            }
            if (object.has("sort")) {
                sort = object.getString("sort");
            }
            if (object.has("remark")) {
                remark = object.getString("remark");
            }
            if (object.has("isSealed")) {
                isSealed = object.getString("isSealed");
            }
            if (object.has("isDeleted")) {
                isDeleted = object.getString("isDeleted");
            }

            JSONArray children = null;
            if (object.has("children")) {
                children = object.getJSONArray("children");
            }

            if (children.length() > 0) {
                // The inherited gson needs the TypeToken to keep the generic element type. A plain
                // List.class would lose it, and Gson would build maps instead of DictListItemEvent
                // objects.
                list = gson.fromJson(children.toString(), new TypeToken<List<DictListEvent.DictListItemEvent>>() {
                }.getType());
            }
        }
        EventBus.getDefault().post(new DictListEvent(id, parentId, code, dictKey, dictValue, sort, remark, isSealed, isDeleted, list));
    }

    @Override
    public void error(Long code, String msg) {
        // The server code and message are forwarded unchanged.
        EventBus.getDefault().post(new DictListErrorEvent(code, msg));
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
