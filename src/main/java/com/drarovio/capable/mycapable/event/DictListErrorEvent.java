/*
 * Error event for the dictionary list; passes a Long code and message straight to BasicErrorEvent.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 字典列表的错误回调Bus
 */

public class DictListErrorEvent extends BasicErrorEvent
{
    public DictListErrorEvent(Long code, String msg)
    {
        super(code, msg);
    }
}
