/*
 * Error event for device detail: forwards a Long code and message unchanged to BasicErrorEvent.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 设备详情的错误回调Bus
 */

public class DeviceDetailErrorEvent extends BasicErrorEvent {
    public DeviceDetailErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
