/*
 * Posts the ids value to the device remove endpoint from its constructor. Like DeviceShelfAPI, it
 * reports success and failure alike as a DeviceMangeErrorEvent tagged "2", carrying the code and
 * message.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DeviceMangeErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DevicesRemoveAPI extends LSAPI {

    /**
     * ids goes out as one string parameter, so several ids must already be combined into that
     * string by the caller.
     */
    public DevicesRemoveAPI( String ids) {
        addParam("ids", ids);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-device/device/remove";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // The body's code and msg are forwarded unchanged, so the code is what separates a
        // completed removal from a rejected one. A missing key throws before anything is posted.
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
