/*
 * Sends a project id and a shelf value by POST to the onShelf path and reports the result as a
 * ProjectListErrorEvent on the default EventBus. success and error both post it with "1", exactly
 * as ProjectRemoveAPI does, so the event's arguments do not say which of the two requests replied.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProjectShelfAPI extends LSAPI {

    public ProjectShelfAPI(String id,String shelf){
        addParam("id",id);
        addParam("shelf",shelf);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/onShelf";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Throws if code or msg is missing.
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
