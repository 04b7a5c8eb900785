/*
 * Fetches one project by id, sending the stored user id along, and flattens the reply into a
 * single ProjectDetailEvent on the default EventBus. The constructor adds both parameters and
 * sends the GET request at once. success reads each field only if its key is present, turns the
 * image array into a list of strings and passes the other attachment arrays through unchanged.
 * error posts a ProjectDetailErrorEvent with the code and message.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.ProjectDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectDetailEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDetailAPI extends LSAPI {

    private String TAG="ProjectDetailAPI";

    public ProjectDetailAPI(String id){
        addParam("id",id);
        // The user id is read from LSSP when the object is built, not when the reply arrives.
        addParam("userId", LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/detail";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Each string stays null when its key is missing, and all of them stay null when data is
        // null.
        String code=null,msg=null,content=null,itemStageName=null,phone=null,position=null,
                lat=null,lng=null,title=null;
        // These arrays go to the event as raw JSONArray objects. Only the image array is converted
        // to strings below, and gives no strings when the reply has none.
        JSONArray itemBiddingAttachObjs=null,itemContractAttachObjs=null,
                imgAttachObjs=new JSONArray(),startWorkAttachObjs=null;
        String userName=null,city=null,cityName=null,itemStage=null,remarks=null,userImgAttach=null;
        String itemType=null,itemTypeName=null;
        if (data!=null){
            if (data.has("code")){
                code=data.getString("code");
            }
            if(data.has("msg")){
                msg=data.getString("msg");
            }

            // An empty object stands in for a missing data key, so the has() checks below find
            // nothing instead of failing.
            JSONObject jsonObject=new JSONObject();
            if (data.has("data")){
                jsonObject=data.getJSONObject("data");
            }
            if(jsonObject.has("content")){
                content=jsonObject.getString("content");
            }
            if (jsonObject.has("imgAttachObjs")){
                imgAttachObjs=jsonObject.getJSONArray("imgAttachObjs");
            }
            if (jsonObject.has("itemBiddingAttachObjs")){
                itemBiddingAttachObjs=jsonObject.getJSONArray("itemBiddingAttachObjs");
            }
            if (jsonObject.has("itemContractAttachObjs")){
                itemContractAttachObjs=jsonObject.getJSONArray("itemContractAttachObjs");
            }
            if (jsonObject.has("startWorkAttachObjs")){
                startWorkAttachObjs=jsonObject.getJSONArray("startWorkAttachObjs");
            }
            if (jsonObject.has("itemStageName")){
                itemStageName=jsonObject.getString("itemStageName");
            }
            if (jsonObject.has("itemTypeName")){
                itemTypeName=jsonObject.getString("itemTypeName");
            }
            if (jsonObject.has("phone")){
                phone=jsonObject.getString("phone");
            }
            if (jsonObject.has("position")){
                position=jsonObject.getString("position");
            }
            if (jsonObject.has("lat")){
                // lat and lng are read as strings, not numbers, and are passed on as strings.
                lat=jsonObject.getString("lat");
            }
            if (jsonObject.has("lng")){
                lng=jsonObject.getString("lng");
            }
            if (jsonObject.has("title")){
                title=jsonObject.getString("title");
            }
            if (jsonObject.has("userName")){
                userName=jsonObject.getString("userName");
            }
            if (jsonObject.has("city")){
                city=jsonObject.getString("city");
            }
            if (jsonObject.has("cityName")){
                cityName=jsonObject.getString("cityName");
            }
            if (jsonObject.has("itemType")){
                itemType=jsonObject.getString("itemType");
            }
            if (jsonObject.has("itemStage")){
                itemStage=jsonObject.getString("itemStage");
            }
            if (jsonObject.has("remarks")){
                remarks=jsonObject.getString("remarks");
            }
            if (jsonObject.has("userImgAttach")){
                userImgAttach=jsonObject.getString("userImgAttach");
            }
        }
        ProjectDetailEvent projectDetailEvent;
        ArrayList<String> strings=new ArrayList<>();
        // toString gives a string element back as it is and an object element as its JSON text.
        // For example, an array of two objects gives a list of two JSON strings.
        for(int i=0;i<imgAttachObjs.length();i++){
            strings.add(imgAttachObjs.get(i).toString());
        }
        // The constructor takes many String and JSONArray arguments by position, so swapping two
        // of the same type still compiles. Note that the contract array comes before the bidding
        // array, the reverse of the order they are read in.
        projectDetailEvent=new ProjectDetailEvent(code,msg,content,strings,
                itemStageName,itemTypeName,phone,
                position,lat,lng,title,userName,
                itemContractAttachObjs,itemBiddingAttachObjs,
                startWorkAttachObjs,city,cityName,itemStage,itemType,remarks,userImgAttach);
        EventBus.getDefault().post(projectDetailEvent);



    }

    @Override
    public void error(Long code,String msg){
        // A failed request gets its own event class, separate from the one success posts.
        EventBus.getDefault().post(new ProjectDetailErrorEvent(code,msg));
    }


    @Override
    public int getRequestTypeCode() {
        return 0;
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }
}
