/*
 * Posts an id and a shelf value to the onShelf endpoint when constructed and reports back only
 * through a MyServiceManageError tagged "1". ServiceRemoveAPI sends the same event and tag, so a
 * listener gets success and failure of both calls in one shape.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServiceShelfAPI extends LSAPI {
    public ServiceShelfAPI(String id,String shelf){
        addParam("id",id);
        addParam("shelf",shelf);

        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/blade-labour-service/labourservice/onShelf";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Code and msg are required here, with no has() checks, so a reply lacking either makes
        // success throw rather than post.
        long code = data.getLong("code");
        String msg = data.getString("msg");
        EventBus.getDefault().post(new MyServiceManageError(code, msg, "1"));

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
