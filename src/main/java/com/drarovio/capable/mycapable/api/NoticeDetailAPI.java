/*
 * Fetches one notice by id and posts its title and content as a NoticeDetailEvent on the default
 * EventBus. The constructor adds the id and sends the request at once. success logs the raw reply
 * and picks fields out of it; error logs the message and posts a NoticeErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import android.util.Log;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.NoticeDetailEvent;
import com.drarovio.capable.mycapable.event.NoticeErrorEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NoticeDetailAPI extends LSAPI {

    private String TAG="NoticeDetailAPI";

    public NoticeDetailAPI(String id){
        addParam("id",id);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-desk/notice/detail";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        Log.e(TAG,"success: "+data);

        // Each field stays null when its key is missing, and all four stay null when data itself
        // is null.
        String code=null,msg=null,content=null,title=null;
        if (data!=null){
            if (data.has("code")){
                code=data.getString("code");
            }
            if(data.has("msg")){
                msg=data.getString("msg");
            }

            // An empty object stands in when the reply has no data key, so the has() checks below
            // simply find nothing.
            JSONObject jsonObject=new JSONObject();
            if (data.has("data")){
                jsonObject=data.getJSONObject("data");
            }
            if(jsonObject.has("content")){
                content=jsonObject.getString("content");
            }
            if (jsonObject.has("title")){
                title=jsonObject.getString("title");
            }
        }
        // Note the argument order: msg comes last, after content and title.
        EventBus.getDefault().post(new NoticeDetailEvent(code,content,title,msg));
    }

    @Override
    public void error(Long code, String msg) {

        Log.e(TAG,"error: "+msg);

        // "2" fills the same slot that NoticeAPI fills with its category.
        EventBus.getDefault().post(new NoticeErrorEvent(code,msg,"2"));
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
