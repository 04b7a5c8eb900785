/*
 * Forwards a Long code and message to BasicErrorEvent as a distinct share list error type.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

public class ShareListErrorEvent extends BasicErrorEvent {
    public ShareListErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
