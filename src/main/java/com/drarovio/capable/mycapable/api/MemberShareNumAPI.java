/*
 * Asks GET /user/memberShare/getMemberShareNum for the invite and paying-user counts of the stored
 * account and posts them as a MemberShareNumEvent. The constructor adds the phone param and sends
 * the request at once. success copies the code, message and each counter out of the reply, and
 * error posts a MemberShareNumErrorEvent with the code and message unchanged.
 */
package com.drarovio.capable.mycapable.api;

import android.util.Log;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MemberShareNumErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MemberShareNumAPI extends LSAPI {
    private String TAG = "MemberShareNumAPI";

    public MemberShareNumAPI() {
        // The stored account is read once, when the object is built, and sent as the phone
        // parameter.
        addParam("phone", LSSP.getUserAccount());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/user/memberShare/getMemberShareNum";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Logs the whole reply at error level on every successful response, before any parsing.
        Log.e(TAG, "success: " + data);
        // Every value starts null and stays null when its key is absent, so subscribers must
        // handle null counts; numbers arrive as strings, since getString turns 3 into "3".
        String code = null;
        String msg = null;
        String inviteCount = null;  // 当前用户的被邀请的数量
        String monthInviteCount = null;
        String monthPayUserCount = null;
        String payUserCount = null;
        String todayInviteCount = null;
        String todayPayUserCount = null;
        String userId = null;
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            if (data.has("msg")) {
                msg = data.getString("msg");
            }
            // An empty object stands in when "data" is missing, so every has check below fails and
            // the counters stay null instead of throwing.
            JSONObject jsonObject = new JSONObject();
            if (data.has("data")) {
                jsonObject = data.getJSONObject("data");
            }
            if (jsonObject.has("inviteCount")) {
                inviteCount = jsonObject.getString("inviteCount");
            }
            if (jsonObject.has("monthInviteCount")) {
                monthInviteCount = jsonObject.getString("monthInviteCount");
            }
            if (jsonObject.has("monthPayUserCount")) {
                monthPayUserCount = jsonObject.getString("monthPayUserCount");
            }
            if (jsonObject.has("payUserCount")) {
                payUserCount = jsonObject.getString("payUserCount");
            }
            if (jsonObject.has("todayInviteCount")) {
                todayInviteCount = jsonObject.getString("todayInviteCount");
            }
            if (jsonObject.has("todayPayUserCount")) {
                todayPayUserCount = jsonObject.getString("todayPayUserCount");
            }
            if (jsonObject.has("userId")) {
                userId = jsonObject.getString("userId");
            }
        }
        // The event is posted even when data was null, with all nine values null.
        EventBus.getDefault().post(new MemberShareNumEvent(code, msg, inviteCount, monthInviteCount, monthPayUserCount,
                payUserCount, todayInviteCount, todayPayUserCount, userId));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MemberShareNumErrorEvent(code, msg));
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
