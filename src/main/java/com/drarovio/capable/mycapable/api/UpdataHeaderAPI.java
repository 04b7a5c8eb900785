/*
 * Uploads a new head image for the stored user, sent as the file param with the id read from LSSP.
 * It uses the same submit endpoint as UpdateUserInfoAPI and posts an UpdateUserInfoEvent on
 * success and failure alike. It returns 1 from getRequestTypeCode, where every other request in
 * these files returns 0.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.UpdateUserInfoEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改用户头像
 */
public class UpdataHeaderAPI extends LSAPI {

    private String TAG = "UpdateUserInfoAPI";
    public UpdataHeaderAPI(String headImg){
        addParam("file",headImg);
        addParam("id",LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/User/user/submit";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        // These defaults are what gets posted when data is null or a key is absent, so such a
        // reply gives code 0 and msg null rather than an exception.
        long code = 0;
        String msg = null;

        if(data!=null){
            if(data.has("code")){
                code = data.getLong("code");
            }
            if(data.has("msg")){
                msg = data.getString("msg");
            }
        }
        EventBus.getDefault().post(new UpdateUserInfoEvent(code, msg));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new UpdateUserInfoEvent(code, msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 1;
    }
}
