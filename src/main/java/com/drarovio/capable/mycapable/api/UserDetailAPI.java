/*
 * Fetches the stored user's member record by POSTing the user id from LSSP. It copies nine fields
 * from the reply's data object into a UserDetailEvent. On failure it logs the code and message and
 * posts a MineFragmentErrorEvent instead. Each field is read on its own, so a partial record gives
 * an event with nulls only where keys were absent.
 */
package com.drarovio.capable.mycapable.api;

import android.util.Log;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MineFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.UserDetailEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserDetailAPI extends LSAPI {
    private String TAG = "UserDetailAPI";
    public UserDetailAPI(){
        addParam("userId",LSSP.getUserId());
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/User/user/getMemberById";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String name = null;
        String sex = null;
        String phone = null;
        String tel = null;
        String deviceStatus = null;
        String labourServiceStatus = null;
        String password = null;
        String imgAttachObj = null;
        String memberType = null;
        if(data!=null){
            // An empty object stands in when the reply has no data key, so every has() below is
            // false and all nine fields stay null; a reply is never rejected for missing fields.
            JSONObject jo = new JSONObject();
            if(data.has("data")){
                jo = data.getJSONObject("data");
            }
            if(jo.has("name")){
                name = jo.getString("name");
            }
            if(jo.has("sex")){
                sex = jo.getString("sex");
            }
            if(jo.has("phone")){
                phone = jo.getString("phone");
            }
            if(jo.has("tel")){
                tel = jo.getString("tel");
            }
            if(jo.has("deviceStatus")){
                deviceStatus = jo.getString("deviceStatus");
            }
            if(jo.has("labourServiceStatus")){
                labourServiceStatus = jo.getString("labourServiceStatus");
            }
            if(jo.has("password")){
                password = jo.getString("password");
            }
            // Android's org.json getString coerces non-string values, so a numeric field such as
            // sex 1 arrives as "1" and an object imgAttachObj arrives as its JSON text.
            if(jo.has("imgAttachObj")){
                imgAttachObj = jo.getString("imgAttachObj");
            }
            if(jo.has("memberType")){
                memberType = jo.getString("memberType");
            }
        }

        // The argument order differs from the read order above: labourServiceStatus is passed
        // before deviceStatus. All nine are Strings, so a swap here would still compile.
        EventBus.getDefault().post(new UserDetailEvent(
                name,
                sex,
                phone,
                tel,
                labourServiceStatus,
                deviceStatus,
                password,
                imgAttachObj,
                memberType)
        );
    }

    @Override
    public void error(Long code, String msg) {
        // The failure is logged before posting, so it shows in the log even when no subscriber is
        // registered for the event.
        Log.e(TAG, "error: "+code+",msg="+msg );
        EventBus.getDefault().post(new MineFragmentErrorEvent(code,msg));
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
