/*
 * Sends the ids parameter by POST to the item remove path and reports the result as a
 * ProjectListErrorEvent on the default EventBus. success and error both post that class with "1",
 * so only code and msg tell them apart.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProjectRemoveAPI extends LSAPI {

    public ProjectRemoveAPI(String ids){
        addParam("ids",ids);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/remove";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // getLong and getString throw if code or msg is missing, since there are no has() checks
        // here.
        long code=data.getLong("code");
        String msg=data.getString("msg");
        EventBus.getDefault().post(new ProjectListErrorEvent(code, msg,"1"));
    }

    @Override
    public void error(Long code,String msg) {
        EventBus.getDefault().post(new ProjectListErrorEvent(code, msg,"1"));
    }


    @Override
    public int getRequestTypeCode() {
        return 0;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }
}
