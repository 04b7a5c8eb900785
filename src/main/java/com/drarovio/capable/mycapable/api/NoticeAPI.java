/*
 * Requests one category of notices and delivers them as a list of NoticeEvent.NoticeItemEvent
 * objects on the default EventBus. The constructor adds the category parameter and then sends the
 * request, so creating the object is the whole call. success or error answers through a
 * NoticeEvent or a NoticeErrorEvent tagged with that category.
 */
package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.NoticeErrorEvent;
import com.drarovio.capable.mycapable.event.NoticeEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeAPI extends LSAPI {

    private String TAG="NoticeAPI";
    private String type="1";
    public NoticeAPI(String category){
        // Set before request() so both callbacks can tag their events with the category this
        // request was made for.
        this.type=category;
        addParam("category",category);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-desk/notice/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Unlike the detail classes there are no has() checks here, so a missing data or records
        // key makes org.json throw out of success.
        JSONArray result=data.getJSONObject("data").getJSONArray("records");
        List<NoticeEvent.NoticeItemEvent> list=new ArrayList<>();
        if (result.length()>0){
            list=gson.fromJson(result.toString(),new TypeToken<List<NoticeEvent.NoticeItemEvent>>(){}.getType());
        }
        EventBus.getDefault().post(new NoticeEvent(list,type));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new NoticeErrorEvent(code,msg,type));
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
