/*
 * Error event for WeChat login that only passes its code and message to its base.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

public class WXLoginErrorEvent extends BasicErrorEvent {
    public WXLoginErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
