/*
 * Fetches the current user's membership entries for a given vipRule with GET
 * /equipment/vip/selectMyList and posts them as a MyMemberDetailEvent. The constructor sends the
 * stored user id and the rule, then starts the request. success parses the "data" array into
 * MemberItem objects with the inherited gson. error posts a MyMemberDetailErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MyMemberDetailErrorEvent;
import com.drarovio.capable.mycapable.event.MyMemberDetailEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyMemberDetailAPI extends LSAPI {

    private String TAG = "MyMemberDetailAPI";

    public MyMemberDetailAPI(String vipRule) {
        addParam("user_id", LSSP.getUserId());
        addParam("vipRule", vipRule);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/equipment/vip/selectMyList";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code = null;
        // Starts as an empty list, so a null reply or an empty array still posts a non-null list.
        List<MyMemberDetailEvent.MemberItem> list = new ArrayList<>();
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            // "data" must be a JSON array; if it is missing or not an array, getJSONArray throws
            // and no event is posted.
            JSONArray jsonArray = data.getJSONArray("data");

            if (jsonArray.length() > 0) {
                // Gson fills each MemberItem by matching JSON keys to field names, so keys with no
                // matching field are dropped.
                list = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyMemberDetailEvent.MemberItem>>() {
                }.getType());
            }
        }
        EventBus.getDefault().post(new MyMemberDetailEvent(code, list));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MyMemberDetailErrorEvent(code, msg));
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
