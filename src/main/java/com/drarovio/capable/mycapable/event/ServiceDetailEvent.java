/*
 * Holds the detail of one service listing: strings plus four JSONArray attachment collections, all
 * passed in through a single constructor. Nothing is parsed or checked here. lat and lng stay
 * strings, and the arrays are kept as given. There are no setters, and unlike the list item
 * classes it is not Parcelable.
 */
package com.drarovio.capable.mycapable.event;

import org.json.JSONArray;

public class ServiceDetailEvent {
    String code;
    String msg;
    String userImgAttach;
    String userName;
    String phone;
    String title;
    String content;
    String workTypeName;
    String countTypeName;
    String primaryContent;
    String position;
    String lat;
    String lng;

    /**
     * JSONArray is mutable and stored by reference, so changes made through a getter's result
     * affect this object too.
     */
    JSONArray primaryImgAttachObjs;

    JSONArray imgAttachObjs;

    JSONArray businessLicenseAttachObjs;

    JSONArray jobAttachObjs;

    /**
     * city and cityName are separate constructor values, and nothing here links one to the other.
     */
    String city;
    String cityName;
    String countType;
    String workType;

    /**
     * Takes twenty-one parameters, most of them Strings, so a misordered call still compiles.
     * primaryImgAttachObjs sits between primaryContent and position, and city, cityName, countType
     * and workType come last, which differs from the field order.
     */
    public ServiceDetailEvent(String code, String msg, String userImgAttach,
                              String userName, String phone,
                              String title,
                              String content,
                              String workTypeName,
                              String countTypeName,
                              String primaryContent,
                              JSONArray primaryImgAttachObjs,
                              String position,
                              String lat,
                              String lng,
                              JSONArray imgAttachObjs,
                              JSONArray businessLicenseAttachObjs,
                              JSONArray jobAttachObjs,
                              String city,
                              String cityName,
                              String countType,
                              String workType) {

        // Each argument is stored unchanged and nulls are kept, so any getter can return null.
        this.code =code;
        this.msg=msg;
        this.userImgAttach=userImgAttach;
        this.userName=userName;
        this.phone=phone;
        this.title=title;
        this.content=content;
        this.workTypeName=workTypeName;
        this.countTypeName=countTypeName;
        this.primaryContent=primaryContent;
        this.primaryImgAttachObjs=primaryImgAttachObjs;
        this.position=position;
        this.lat=lat;
        this.lng=lng;
        this.imgAttachObjs=imgAttachObjs;
        this.businessLicenseAttachObjs=businessLicenseAttachObjs;
        this.jobAttachObjs=jobAttachObjs;
        this.city=city;
        this.cityName=cityName;
        this.countType=countType;
        this.workType=workType;



    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public JSONArray getBusinessLicenseAttachObjs() {
        return businessLicenseAttachObjs;
    }

    public JSONArray getJobAttachObjs() {
        return jobAttachObjs;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountType() {
        return countType;
    }

    public String getWorkType() {
        return workType;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public String getCountTypeName() {
        return countTypeName;
    }

    public String getPrimaryContent() {
        return primaryContent;
    }


    public JSONArray getPrimaryImgAttachObjs() {
        return primaryImgAttachObjs;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returned as the raw string, so callers must parse it if they need a number.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public JSONArray getImgAttachObjs() {
        return imgAttachObjs;
    }
}
