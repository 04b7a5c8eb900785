/*
 * Forwards a Long code and message unchanged to BasicErrorEvent as its own event type.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

public class UpdateUserInfoEvent extends BasicErrorEvent {
    public UpdateUserInfoEvent(Long code, String msg) {
        super(code, msg);
    }
}
