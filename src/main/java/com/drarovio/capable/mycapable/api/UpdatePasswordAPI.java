/*
 * Sends a password change to the updatePassword endpoint when constructed, passing the old
 * password, the new one, the phone, updateType and a phone code. All five values go out unchanged;
 * none is checked or dropped here. The reply and the error callback both end in an
 * UpdatePasswordEvent with a code and msg.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.UpdatePasswordEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class UpdatePasswordAPI extends LSAPI {

    public UpdatePasswordAPI(
            String passWord,
            String phone,
            String newPassWord,
            String updateType,
            String phoneCode
    ){
        addParam("passWord",passWord);
        addParam("phone",phone);
        addParam("newPassWord",newPassWord);
        addParam("updateType",updateType);
        addParam("phoneCode",phoneCode);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-login/updatePassword";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        // A null reply or a reply without a code leaves code at 0, so in the event 0 stands both
        // for a reply coded 0 and for one with no code at all; msg stays null likewise.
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
        EventBus.getDefault().post(new UpdatePasswordEvent(code, msg));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new UpdatePasswordEvent(code, msg));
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
