/*
 * Carries one device's detail as plain values. The constructor copies all 25 arguments into
 * package-private fields, and getters hand them back unchanged, with no setters, parsing or
 * validation. Strings such as cost, factoryDate, lat and lng stay as text, so any numeric or date
 * handling is left to the reader. The three JSONArray fields are stored and returned by reference,
 * so a change made through one getter's result is seen by every holder of the event.
 */
package com.drarovio.capable.mycapable.event;

import org.json.JSONArray;

/**
 * 设备详情Bus类
 */

public class DeviceDetailEvent {
    String code;
    String userImgAttach;
    String userName;
    String phone;
    String cost;
    String deviceTypeName;
    String deviceMakeName;
    String deviceSpecName;
    String factoryDate;
    String position;
    String remarks;
    String lat;
    String lng;
    /**
     * Image attachments are kept as a raw JSONArray; the structure of its elements is not checked
     * here.
     */
    JSONArray imgAttachObjs;
    String title;

    String content;

    JSONArray businessLicenseAttachObjs;
    JSONArray vehicleLicenseAttachObjs;

    /**
     * Kept alongside deviceTypeName and the other *Name fields; each value comes from its own
     * constructor argument and none is derived from another.
     */
    String deviceType;
    String deviceMake;
    String deviceSpec;
    String city;
    String cityName;
    String feeWay;

    String feeWayName;

    /**
     * Arguments are positional and nearly all String, so a call that swaps two neighbours, such as
     * deviceType and deviceTypeName or city and cityName, still compiles and silently stores
     * values in the wrong fields; keep each caller's order aligned with this signature.
     */
    public DeviceDetailEvent(String code, String userImgAttach, String userName, String phone, String cost,
                             String deviceTypeName, String deviceMakeName, String deviceSpecName, String factoryDate, String position,
                             String remarks, String lat, String lng, JSONArray imgAttachObjs, String title, String content,
                             JSONArray businessLicenseAttachObjs, JSONArray vehicleLicenseAttachObjs,String deviceType,String deviceMake,String deviceSpec,String city,String cityName,String feeWay,String feeWayName)
    {
        // No argument is checked, so a null passed in is stored as null and later returned by its
        // getter.
        this.code = code;
        this.userImgAttach = userImgAttach;
        this.userName = userName;
        this.phone = phone;
        this.cost = cost;
        this.deviceTypeName = deviceTypeName;
        this.deviceMakeName = deviceMakeName;
        this.deviceSpecName = deviceSpecName;
        this.factoryDate = factoryDate;
        this.position = position;
        this.remarks = remarks;
        this.lat = lat;
        this.lng = lng;
        this.imgAttachObjs = imgAttachObjs;
        this.title = title;
        this.content = content;
        this.businessLicenseAttachObjs = businessLicenseAttachObjs;
        this.vehicleLicenseAttachObjs = vehicleLicenseAttachObjs;
        this.deviceType = deviceType;
        this.deviceMake = deviceMake;
        this.deviceSpec = deviceSpec;
        this.city = city;
        this.cityName = cityName;
        this.feeWay = feeWay;
        this.feeWayName = feeWayName;
    }

    public String getFeeWay() {
        return feeWay;
    }

    public String getFeeWayName() {
        return feeWayName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public String getDeviceSpec() {
        return deviceSpec;
    }

    public String getCity() {
        return city;
    }


    /**
     * Returns the same JSONArray instance that was given to the constructor, not a copy.
     */
    public JSONArray getBusinessLicenseAttachObjs() {
        return businessLicenseAttachObjs;
    }

    public JSONArray getVehicleLicenseAttachObjs() {
        return vehicleLicenseAttachObjs;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public String getUserImgAttach() {
        return userImgAttach;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCost() {
        return cost;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getDeviceMakeName() {
        return deviceMakeName;
    }

    public String getDeviceSpecName() {
        return deviceSpecName;
    }

    public String getFactoryDate() {
        return factoryDate;
    }

    public String getPosition() {
        return position;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public JSONArray getImgAttachObjs() {
        return imgAttachObjs;
    }

    public String getTitle() {
        return title;
    }
}
