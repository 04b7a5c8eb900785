/*
 * Describes a GET to /blade-device/device/list, the same path MainDeviceListAPI uses, but it adds
 * no parameters, never starts LSHttp itself, and ignores both replies and errors.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.json.JSONObject;

public class MyDeviceListAPI extends LSAPI {

    @Override
    public String getAPI() {
        return "/blade-device/device/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {

    }

    @Override
    public void error(Long code, String msg) {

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
