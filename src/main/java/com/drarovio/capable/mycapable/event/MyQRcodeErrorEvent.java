/*
 * Forwards a Long code and message unchanged to BasicErrorEvent; it has no other fields or
 * methods.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * @description 错误信息的Bus
 */

public class MyQRcodeErrorEvent extends BasicErrorEvent {
    public MyQRcodeErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
