/*
 * Posts a device id and a shelf value to the on-shelf endpoint. Both outcomes are reported as a
 * DeviceMangeErrorEvent tagged "2", so one subscriber receives success and failure alike and tells
 * them apart by the code.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DeviceMangeErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceShelfAPI extends LSAPI {

    private String TAG = "DeviceShelfAPI";

    public DeviceShelfAPI(String id, String shelf) {
        addParam("id", id);
        addParam("shelf", shelf);
        new LSHttp(this).request();
    }


    @Override
    public String getAPI() {
        return "/blade-device/device/onShelf";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // getLong and getString throw JSONException out of success when code or msg is missing,
        // and then no event is posted from here.
        long code = data.getLong("code");
        String msg = data.getString("msg");
        EventBus.getDefault().post(new DeviceMangeErrorEvent(code, msg, "2"));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new DeviceMangeErrorEvent(code, msg, "2"));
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
