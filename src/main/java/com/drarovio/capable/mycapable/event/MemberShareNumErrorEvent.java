/*
 * Hands its Long code and message directly to BasicErrorEvent and adds nothing of its own.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 分享次数的错误回调Bus
 */

public class MemberShareNumErrorEvent extends BasicErrorEvent {
    public MemberShareNumErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
