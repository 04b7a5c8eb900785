/*
 * Sends a POST with no parameters to the loginOut path and reports the result as an OutLoginEvent
 * on the default EventBus. success and error post the same event type, so subscribers must read
 * its code and msg to tell the two apart.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.OutLoginEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OutLoginAPI extends LSAPI {


    public OutLoginAPI(){
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-login/loginOut";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // code stays 0 and msg stays null when the reply lacks them or is null.
        long code=0;
        String msg=null;
        if (data!=null){
            if(data.has("code")){
                code=data.getLong("code");
            }
            if (data.has("msg")){
                msg=data.getString("msg");
            }
        }
        EventBus.getDefault().post(new OutLoginEvent(code,msg));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new OutLoginEvent(code,msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
