/*
 * Forwards a Long code and message unchanged to BasicErrorEvent as its own error type.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

public class ServiceDetailErrorEvent extends BasicErrorEvent{
    public ServiceDetailErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
