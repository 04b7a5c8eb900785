/*
 * Passes its Long code and message straight to BasicErrorEvent and declares nothing further.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 会员详情的错误回调Bus
 */

public class MyMemberDetailErrorEvent extends BasicErrorEvent {
    public MyMemberDetailErrorEvent(Long code, String msg) {
        super(code, msg);
    }
}
