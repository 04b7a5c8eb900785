/*
 * Forwards a Long code and message unchanged to BasicErrorEvent as its own type.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

public class SuggtionEvent extends BasicErrorEvent{
    public SuggtionEvent(Long code, String msg) {
        super(code, msg);
    }
}
