/*
 * Sends a POST to the service remove endpoint with the given ids as soon as it is constructed. The
 * outcome is reported only by posting a MyServiceManageError on the EventBus, with "1" as its
 * third argument on both the success and the error path.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServiceRemoveAPI extends LSAPI {
    public ServiceRemoveAPI(String ids){
        addParam("ids",ids);

        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/blade-labour-service/labourservice/remove";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Unlike the list requests, the reply is read with no null or has() checks, so a missing
        // code or msg makes getLong or getString throw out of success instead of posting.
        long code = data.getLong("code");
        String msg = data.getString("msg");
        EventBus.getDefault().post(new MyServiceManageError(code,msg,"1"));

    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MyServiceManageError(code, msg, "1"));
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
