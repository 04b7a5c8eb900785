/*
 * Fetches one device's detail by id with a GET started from the constructor, then flattens the
 * response's data object into a single DeviceDetailEvent on the default EventBus. Each field is
 * copied only when its key is present, so absent keys reach subscribers as null. For type, make,
 * spec, city and fee way, both the raw value and its display name are carried. Failures are posted
 * as DeviceDetailErrorEvent with the server code and message.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DeviceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.DeviceDetailEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceDetailAPI extends LSAPI {
    private String TAG = "DeviceDetailAPI";

    public DeviceDetailAPI(String id) {
        // The id is the only parameter and must be set before the request is started on the next
        // line.
        addParam("id", id);
        new LSHttp(this).request();
    }


    @Override
    public String getAPI() {
        return "/blade-device/device/detail";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Every value starts as null, so any key the server leaves out is posted as null.
        String code = null;
        String userImgAttach = null;
        String userName = null;
        String phone = null;
        String cost = null;
        String deviceTypeName = null;
        String deviceMakeName = null;
        String deviceSpecName = null;
        String factoryDate = null;
        String position = null;
        String remarks = null;
        String lat = null;
        String lng = null;
        String title = null;
        String content = null;
        JSONArray imgAttachObjs = null;
        JSONArray businessLicenseAttachObjs = null;
        JSONArray vehicleLicenseAttachObjs = null;

        String deviceType = null;
        String deviceMake = null;
        String deviceSpec = null;
        String city = null;
        String cityName = null;
        String feeWay = null;
        String feeWayName = null;
        JSONObject jsonObject;
        // When data is null, none of the reads run and the event is still posted with every field
        // null.
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            jsonObject = null;
            if (data.has("data")) {
                jsonObject = data.getJSONObject("data");
            }
            // Each has check guards against a missing key, because getString and getJSONArray
            // throw JSONException for absent keys.
            if (jsonObject.has("userImgAttach")) {
                userImgAttach = jsonObject.getString("userImgAttach");
            }
            if (jsonObject.has("userName")) {
                userName = jsonObject.getString("userName");
            }
            if (jsonObject.has("phone")) {
                phone = jsonObject.getString("phone");
            }
            if (jsonObject.has("cost")) {
                cost = jsonObject.getString("cost");
            }
            if (jsonObject.has("deviceTypeName")) {
                deviceTypeName = jsonObject.getString("deviceTypeName");
            }
            if (jsonObject.has("deviceMakeName")) {
                deviceMakeName = jsonObject.getString("deviceMakeName");
            }
            if (jsonObject.has("deviceSpecName")) {
                deviceSpecName = jsonObject.getString("deviceSpecName");
            }
            if (jsonObject.has("factoryDate")) {
                factoryDate = jsonObject.getString("factoryDate");
            }
            if (jsonObject.has("position")) {
                position = jsonObject.getString("position");
            }
            if (jsonObject.has("remarks")) {
                remarks = jsonObject.getString("remarks");
            }
            // Coordinates are kept as strings exactly as received. Any parsing into numbers is
            // left to whoever handles the event.
            if (jsonObject.has("lat")) {
                lat = jsonObject.getString("lat");
            }
            if (jsonObject.has("lng")) {
                lng = jsonObject.getString("lng");
            }
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
            }
            // The three attachment collections are passed on as raw JSONArrays, with no Gson
            // mapping here.
            if (jsonObject.has("imgAttachObjs")) {
                imgAttachObjs = jsonObject.getJSONArray("imgAttachObjs");
            }
            if (jsonObject.has("businessLicenseAttachObjs")) {
                businessLicenseAttachObjs = jsonObject.getJSONArray("businessLicenseAttachObjs");
            }
            if (jsonObject.has("vehicleLicenseAttachObjs")) {
                vehicleLicenseAttachObjs = jsonObject.getJSONArray("vehicleLicenseAttachObjs");
            }
            // These six keys carry the underlying values behind the display names read earlier,
            // for example deviceType alongside deviceTypeName.
            if (jsonObject.has("deviceType")) {
                deviceType = jsonObject.getString("deviceType");
            }
            if (jsonObject.has("deviceMake")) {
                deviceMake = jsonObject.getString("deviceMake");
            }
            if (jsonObject.has("deviceSpec")) {
                deviceSpec = jsonObject.getString("deviceSpec");
            }
            if (jsonObject.has("city")) {
                city = jsonObject.getString("city");
            }
            if (jsonObject.has("cityName")) {
                cityName = jsonObject.getString("cityName");
            }
            if (jsonObject.has("feeWay")) {
                feeWay = jsonObject.getString("feeWay");
            }
            if (jsonObject.has("feeWayName")) {
                feeWayName = jsonObject.getString("feeWayName");
            }
        }
        // The 25 constructor arguments are positional, and their order differs from the reading
        // order above: imgAttachObjs comes between lng and title. A new field must therefore be
        // placed at the matching constructor position, or values land in the wrong slots.
        EventBus.getDefault().post(new DeviceDetailEvent(code, userImgAttach, userName, phone, cost, deviceTypeName, deviceMakeName, deviceSpecName, factoryDate, position, remarks, lat, lng, imgAttachObjs, title, content, businessLicenseAttachObjs, vehicleLicenseAttachObjs, deviceType, deviceMake, deviceSpec, city, cityName, feeWay, feeWayName));

    }

    @Override
    public void error(Long code, String msg) {
        // The server code and message are forwarded unchanged.
        EventBus.getDefault().post(new DeviceDetailErrorEvent(code, msg));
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
