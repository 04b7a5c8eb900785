package com.drarovio.capable.mycapable.event;

/**
 * 设备管理列表、上下架、删除的结果: the answer's code and message, and the tag of the request (type).
 */
public class DeviceMangeErrorEvent extends ServiceSelectListError {

    public DeviceMangeErrorEvent(Long code, String msg, String type) {
        super(code, msg, type);
    }
}
