/*
 * Forwards a Long code and message to BasicErrorEvent's constructor and adds no fields or methods.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 我的页面的错误回调Bus
 */

public class MineFragmentErrorEvent extends BasicErrorEvent {
    public MineFragmentErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
