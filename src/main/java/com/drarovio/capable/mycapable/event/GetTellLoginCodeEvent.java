/*
 * Extends BasicErrorEvent and forwards its Long code and message unchanged; it defines nothing
 * else.
 */
package com.drarovio.capable.mycapable.event;

import com.drarovio.capable.mycapable.base.BasicErrorEvent;

/**
 * 手机登入页获取验证码
 */

public class GetTellLoginCodeEvent extends BasicErrorEvent
{

    public GetTellLoginCodeEvent(Long code, String msg)
    {
        super(code, msg);
    }

}
