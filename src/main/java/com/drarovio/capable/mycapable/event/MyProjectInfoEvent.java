/*
 * Holds a project-info summary: a response code, a success flag, a message, and three strings each
 * for devices, items and labour services, labelled all, publish and unPublish. The constructor
 * stores its twelve arguments in order, and the getters return them unchanged.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 我的项目信息Bus类
 */

public class MyProjectInfoEvent{

    String code;
    /**
     * success is a boolean kept separately from code; the class does not check that the two agree.
     */
    boolean success;
    String msg;
    /**
     * Counts are Strings, so a reader must parse them and handle null or non-numeric text itself.
     */
    String deviceAll;
    String devicePublish;
    String deviceUnPublish;
    String itemAll;
    String itemPublish;
    String itemUnPublish;
    String labourServiceAll;
    String labourServicePublish;
    String labourServiceUnPublish;

    /**
     * Nine count arguments of the same type follow msg positionally; passing them in the wrong
     * order compiles but mislabels every count.
     */
    public MyProjectInfoEvent(String code, boolean success, String msg, String deviceAll, String devicePublish, String deviceUnPublish, String itemAll, String itemPublish, String itemUnPublish, String labourServiceAll, String labourServicePublish, String labourServiceUnPublish) {
        this.code = code;
        this.success = success;
        this.msg = msg;
        this.deviceAll = deviceAll;
        this.devicePublish = devicePublish;
        this.deviceUnPublish = deviceUnPublish;
        this.itemAll = itemAll;
        this.itemPublish = itemPublish;
        this.itemUnPublish = itemUnPublish;
        this.labourServiceAll = labourServiceAll;
        this.labourServicePublish = labourServicePublish;
        this.labourServiceUnPublish = labourServiceUnPublish;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getDeviceAll() {
        return deviceAll;
    }

    public String getDevicePublish() {
        return devicePublish;
    }

    public String getDeviceUnPublish() {
        return deviceUnPublish;
    }

    public String getItemAll() {
        return itemAll;
    }

    public String getItemPublish() {
        return itemPublish;
    }

    public String getItemUnPublish() {
        return itemUnPublish;
    }

    public String getLabourServiceAll() {
        return labourServiceAll;
    }

    public String getLabourServicePublish() {
        return labourServicePublish;
    }

    public String getLabourServiceUnPublish() {
        return labourServiceUnPublish;
    }
}
