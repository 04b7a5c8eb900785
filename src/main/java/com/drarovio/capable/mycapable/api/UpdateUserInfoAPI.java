/*
 * Submits the stored user's profile to the user submit endpoint: head image as file, name, phone
 * as tel, and sex, with the id taken from LSSP rather than from the caller. Success and failure
 * both post an UpdateUserInfoEvent, the same event UpdataHeaderAPI posts, so the event type alone
 * does not show which of the two requests answered.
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
 * 修改用户信息
 */
public class UpdateUserInfoAPI extends LSAPI {

    private String TAG = "UpdateUserInfoAPI";
    public UpdateUserInfoAPI(String headImg,String name,String phone,String sex){
        addParam("file",headImg);
        addParam("name",name);
        // The phone argument is sent under the key tel, not phone.
        addParam("tel",phone);
        addParam("sex",sex);
        addParam("id",LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/User/user/submit";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        // When data is null or lacks a key, code 0 and msg null are posted rather than an
        // exception thrown.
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
        return 0;
    }
}
