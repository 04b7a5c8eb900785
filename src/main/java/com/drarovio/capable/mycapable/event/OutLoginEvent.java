/*
 * Reuses BasicErrorEvent's code-and-message pair for logout, forwarding both unchanged.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * @description 退出登入
 */

public class OutLoginEvent extends BasicErrorEvent {

    public OutLoginEvent(Long code, String msg) {
        super(code, msg);
    }
}
