/*
 * Sends a code to the region select path and delivers the reply's data array as a list of
 * ProvinceListEvent.ProvinceListItem on the default EventBus, tagged with the code that was
 * requested. The constructor stores and adds the code, then sends the GET request at once. error
 * posts a ReleaseErrorEvent, the same class ProjectSubmitAPI uses.
 */
package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.ProvinceListEvent;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceListAPI extends LSAPI {

    private String TAG="ProvinceListAPI";
    /**
     * Kept so success can tag its event with the code that was requested. The code parameter of
     * error shadows this field.
     */
    private String code="";

    public ProvinceListAPI(String code){
        this.code=code;
        addParam("code",code);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-system/region/select";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String success=null;JSONArray jsonArray=new JSONArray();List<ProvinceListEvent.ProvinceListItem> list;
        if (data.has("success")){
            success=data.getString("success");
        }
        // Here data is the array itself, not an object holding records as in NoticeAPI.
        if (data.has("data")){
            jsonArray=data.getJSONArray("data");
        }

        // An empty or missing data array gives an empty list rather than null.
        list=new ArrayList<>();
        // An empty array skips gson and keeps the empty list made just above.
        if (jsonArray.length()>0){
            list=gson.fromJson(jsonArray.toString(),new TypeToken<List<ProvinceListEvent.ProvinceListItem>>(){}.getType());
        }
        EventBus.getDefault().post(new ProvinceListEvent(code,success,list));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new ReleaseErrorEvent(""+code,msg));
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
