/*
 * Passes a Long code and message straight to BasicErrorEvent and declares no other state.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * @description 错误回调Bus
 */

public class ProjectDetailErrorEvent extends BasicErrorEvent {
    public ProjectDetailErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
