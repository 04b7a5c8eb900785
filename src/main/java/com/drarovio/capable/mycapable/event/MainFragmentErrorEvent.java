/*
 * Passes a Long code and message unchanged to BasicErrorEvent, adding no fields or behaviour.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 主页信息的错误回调Bus
 */

public class MainFragmentErrorEvent extends BasicErrorEvent {


    public MainFragmentErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
