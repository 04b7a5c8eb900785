/*
 * Fetches the membership rule list for the stored user and a given vipType. Gson turns the reply's
 * data array into VipListItem objects, which are posted in a VipListEvent together with code, msg
 * and the success flag; a failed call posts a VipListErrorEvent instead. WechatPayInfoAPI also
 * reports its failures with VipListErrorEvent, so a screen listening for it may be answering
 * either request.
 */
package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.VipListErrorEvent;
import com.drarovio.capable.mycapable.event.VipListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取会员规则列表
 */
public class VipListAPI extends LSAPI {
    private String TAG = "VipListAPI";
    public VipListAPI(String userType){
        addParam("userId", LSSP.getUserId());
        // The constructor's userType argument is sent under the key vipType.
        addParam("vipType",userType);
        LSHttp http = new LSHttp(this);
        http.request();
    }
    @Override
    public String getAPI() {
        return "/equipment/viprule/selectVipList";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code = null;
        String msg = null;
        // The flag defaults to false, so a reply without a success key is posted as unsuccessful
        // even when it carries a code.
        boolean success = false;
        JSONArray jsonArray = new JSONArray();
        List<VipListEvent.VipListItem> list = null;
        if(data!=null){
            if(data.has("code")){
                code = data.getString("code");
            }
            if(data.has("msg")){
                msg = data.getString("msg");
            }
            if(data.has("success")){
                success = data.getBoolean("success");
            }

            if(data.has("data")){
                // data must be an array here; getJSONArray throws if the reply holds an object or
                // any other type, and success then throws instead of posting.
                jsonArray = data.getJSONArray("data");
            }

            // An empty or missing array gives an empty list. The list is null only when data is null.
            list = new ArrayList<>();
            if(jsonArray.length()>0){
                // Gson maps each array element onto VipListItem by field name, so an array of two
                // objects becomes a two-item list, and keys with no matching field are dropped.
                list = gson.fromJson(jsonArray.toString(),new TypeToken<List<VipListEvent.VipListItem>>(){}.getType());
            }
        }
        EventBus.getDefault().post(new VipListEvent(list, code, msg, success));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new VipListErrorEvent(code, msg));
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
