/*
 * Loads the current user's counts of devices, items and labour services, each split into all,
 * published and unpublished, with POST /User/user/myObjects, and posts them as one
 * MyProjectInfoEvent. The constructor sends the stored user id and starts the request. success
 * reads code, success and msg from the top level and the nine counts from "data". Failures post a
 * MineFragmentErrorEvent instead of an event specific to this call.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MineFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyProjectInfoEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyProjectInfoAPI extends LSAPI {
    private String TAG = "MyProjectInfoAPI";

    public MyProjectInfoAPI() {
        addParam("userId", LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/User/user/myObjects";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code = null;
        // Defaults to false, so a reply without a "success" key reads as unsuccessful even when a
        // code is present.
        boolean success = false;
        String msg = null;
        String deviceAll = null;
        String devicePublish = null; //  上架的设备数量
        String deviceUnPublish = null;   //  下架的设备数量
        String itemAll = null;
        String itemPublish = null; //   上架的商品数量
        String itemUnPublish = null;   //   下架的商品数量
        String labourServiceAll = null;
        String labourServicePublish = null;   //   上架的劳务服务数量
        String labourServiceUnPublish = null;   //  下架的劳务服务数量
        if (data != null) {
            // An empty object stands in when "data" is missing, so all nine counts stay null
            // instead of throwing.
            JSONObject jo = new JSONObject();
            if (data.has("data")) {
                jo = data.getJSONObject("data");
            }
            if (data.has("code")) {
                code = data.getString("code");
            }
            if (data.has("success")) {
                success = data.getBoolean("success");
            }
            if (data.has("msg")) {
                msg = data.getString("msg");
            }
            // Counts are read with getString, so a numeric 5 reaches the event as "5", and a
            // missing key leaves null.
            if (jo.has("deviceAll")) {
                deviceAll = jo.getString("deviceAll");
            }
            if (jo.has("devicePublish")) {
                devicePublish = jo.getString("devicePublish");
            }
            if (jo.has("deviceUnPublish")) {
                deviceUnPublish = jo.getString("deviceUnPublish");
            }
            if (jo.has("itemAll")) {
                itemAll = jo.getString("itemAll");
            }
            if (jo.has("itemPublish")) {
                itemPublish = jo.getString("itemPublish");
            }
            if (jo.has("itemUnPublish")) {
                itemUnPublish = jo.getString("itemUnPublish");
            }
            if (jo.has("labourServiceAll")) {
                labourServiceAll = jo.getString("labourServiceAll");
            }
            if (jo.has("labourServicePublish")) {
                labourServicePublish = jo.getString("labourServicePublish");
            }
            if (jo.has("labourServiceUnPublish")) {
                labourServiceUnPublish = jo.getString("labourServiceUnPublish");
            }
        }
        // Twelve positional arguments: code, success and msg, then device, item and labour groups,
        // each as all, published and unpublished; the event is posted even when data was null.
        EventBus.getDefault().post(new MyProjectInfoEvent(code, success, msg, deviceAll, devicePublish, deviceUnPublish, itemAll, itemPublish, itemUnPublish, labourServiceAll, labourServicePublish, labourServiceUnPublish));
    }

    @Override
    public void error(Long code, String msg) {
        // Failures go out as MineFragmentErrorEvent, so every subscriber to that event type
        // receives errors from this call.
        EventBus.getDefault().post(new MineFragmentErrorEvent(code, msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
