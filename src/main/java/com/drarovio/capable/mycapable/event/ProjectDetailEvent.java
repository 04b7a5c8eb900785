/*
 * Carries one project's detail. The constructor copies 21 positional arguments into
 * package-private fields, and getters return them as given, with no validation, parsing or
 * setters. Image attachments arrive as an ArrayList of strings, while contract, bidding and
 * start-work attachments stay as JSONArray, so readers handle the two shapes differently. Every
 * collection is held by reference, so a change made through a getter's result shows in the event
 * itself.
 */
package com.drarovio.capable.mycapable.event;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 工程详情Bus类
 */

public class ProjectDetailEvent {

    String code;
    String msg;
    String content;
    /**
     * Unlike the JSONArray fields below, this is a typed list of strings; its element format is
     * not checked.
     */
    ArrayList<String>  imgAttachObjs;
    String itemStageName;
    String itemTypeName;
    String phone;
    String position;
    /**
     * Coordinates stay as text; no number parsing or range check happens here.
     */
    String lat;
    String lng;
    String title;
    String userName;
    JSONArray itemContractAttachObjs;
    JSONArray itemBiddingAttachObjs;
    JSONArray startWorkAttachObjs;

    String city;
    String cityName;
    String itemStage;
    String itemType;
    String remarks;
    String userImgAttach;

    /**
     * Most parameters are String and order is positional, so swapping pairs such as itemStage and
     * itemStageName, or city and cityName, compiles but stores values in the wrong fields.
     */
    public ProjectDetailEvent(String code, String msg, String content, ArrayList<String> imgAttachObjs,
                              String itemStageName, String itemTypeName, String phone, String position, String lat, String lng,
                              String title, String userName, JSONArray itemContractAttachObjs, JSONArray itemBiddingAttachObjs,
                              JSONArray startWorkAttachObjs,String city,String cityName,String itemStage,String itemType,String remarks,String userImgAttach) {
        // Null arguments are kept as null and returned by the matching getter.
        this.code = code;
        this.msg = msg;
        this.content = content;
        this.imgAttachObjs = imgAttachObjs;
        this.itemStageName = itemStageName;
        this.itemTypeName = itemTypeName;
        this.phone = phone;
        this.position = position;
        this.lat = lat;
        this.lng = lng;
        this.title = title;
        this.userName = userName;
        this.itemContractAttachObjs = itemContractAttachObjs;
        this.itemBiddingAttachObjs = itemBiddingAttachObjs;
        this.startWorkAttachObjs = startWorkAttachObjs;
        this.city = city;
        this.cityName = cityName;
        this.itemStage = itemStage;
        this.itemType = itemType;
        this.remarks = remarks;
        this.userImgAttach = userImgAttach;
    }

    public String getUserImgAttach() {
        return userImgAttach;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getItemStage() {
        return itemStage;
    }

    public String getItemType() {
        return itemType;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored ArrayList itself, so adding to it alters this event.
     */
    public ArrayList <String>  getImgAttachObjs() {
        return imgAttachObjs;
    }

    public String getItemStageName() {
        return itemStageName;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public JSONArray getItemContractAttachObjs() {
        return itemContractAttachObjs;
    }

    public JSONArray getItemBiddingAttachObjs() {
        return itemBiddingAttachObjs;
    }

    public JSONArray getStartWorkAttachObjs() {
        return startWorkAttachObjs;
    }
}
