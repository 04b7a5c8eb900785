/*
 * Asks the server by GET to send a login code by SMS to the given phone, and reports the outcome
 * as a GetTellLoginCodeEvent on the default EventBus.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.GetTellLoginCodeEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetTelLoginCodeAPI  extends LSAPI {
    public GetTelLoginCodeAPI(String phone) {

        addParam("phone", phone);
        new LSHttp(this).request();
    }


    @Override
    public String getAPI() {
        return "/equipment/getTelLoginCode";
    }

    /**
     * Ignores the response body and posts a fixed code 200 with a fixed message, so 200 marks
     * success and every other code comes from error.
     */
    @Override
    public void success(JSONObject data) throws Exception {
        //验证码发送成功
        EventBus.getDefault().post(new GetTellLoginCodeEvent(200L, "短信已下发，请注意查看"));

    }

    @Override
    public void error(Long code, String msg) {

            // The server code and message are forwarded unchanged, in the same event type that
            // success uses.
            EventBus.getDefault().post(new GetTellLoginCodeEvent(code, msg));

    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
