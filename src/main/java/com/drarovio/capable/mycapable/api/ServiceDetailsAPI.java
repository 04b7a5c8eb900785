/*
 * Fetches one entry from the labourservice detail path by id, sending the stored user id along,
 * and flattens the reply into a ServiceDetailEvent on the default EventBus. The constructor adds
 * both parameters and sends the GET request at once. success copies each field only when its key
 * is present and passes every attachment array through as a raw JSONArray. error posts a
 * ServiceDetailErrorEvent.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.ServiceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ServiceDetailEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDetailsAPI extends LSAPI {

    public ServiceDetailsAPI(String id){
        addParam("id",id);
        // The user id is read from LSSP when the object is built, not when the reply arrives.
        addParam("userId", LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-labour-service/labourservice/detail";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Each field stays null when its key is missing, and all of them stay null when data is
        // null.
        String code=null,msg=null;
        String userImgAttach=null,userName=null,phone=null,title=null,content=null,
        workTypeName=null,countTypeName=null,primaryContent=null;
        // ProjectDetailAPI starts its image array empty, but every array here starts null, so
        // subscribers must null-check each one.
        JSONArray primaryImgAttachObjs=null;
        String position=null,lat=null,lng=null;
        JSONArray imgAttachObjs=null,businessLicenseAttachObjs=null,jobAttachObjs=null;
        String city=null,cityName=null,countType=null,workType=null;
        if (data!=null){
            if (data.has("code")){
                code=data.getString("code");
            }
            if(data.has("msg")){
                msg=data.getString("msg");
            }

            // With no data key in the reply, this empty object makes every has() check below
            // return false.
            JSONObject jsonObject=new JSONObject();
            if (data.has("data")){
                jsonObject=data.getJSONObject("data");
            }
            if(jsonObject.has("userImgAttach")){
                userImgAttach=jsonObject.getString("userImgAttach");
            }
            if (jsonObject.has("userName")){
                userName=jsonObject.getString("userName");
            }
            if (jsonObject.has("phone")){
                phone=jsonObject.getString("phone");
            }
            if (jsonObject.has("title")){
                title=jsonObject.getString("title");
            }
            if (jsonObject.has("content")){
                content=jsonObject.getString("content");
            }
            if (jsonObject.has("workTypeName")){
                workTypeName=jsonObject.getString("workTypeName");
            }
            if (jsonObject.has("countTypeName")){
                countTypeName=jsonObject.getString("countTypeName");
            }
            if (jsonObject.has("primaryContent")){
                primaryContent=jsonObject.getString("primaryContent");
            }
            if (jsonObject.has("primaryImgAttachObjs")){
                primaryImgAttachObjs=jsonObject.getJSONArray("primaryImgAttachObjs");
            }
            if (jsonObject.has("position")){
                position=jsonObject.getString("position");
            }
            // lat and lng stay strings here, as in ProjectDetailAPI.
            if (jsonObject.has("lat")){
                lat=jsonObject.getString("lat");
            }
            if (jsonObject.has("lng")){
                lng=jsonObject.getString("lng");
            }
            if (jsonObject.has("city")){
                city=jsonObject.getString("city");
            }
            if (jsonObject.has("cityName")){
                cityName=jsonObject.getString("cityName");
            }
            if (jsonObject.has("countType")){
                countType=jsonObject.getString("countType");
            }
            if (jsonObject.has("workType")){
                workType=jsonObject.getString("workType");
            }
            // The three arrays are read last but are passed to the event before city, as below.
            if (jsonObject.has("imgAttachObjs")){
                imgAttachObjs=jsonObject.getJSONArray("imgAttachObjs");
            }
            if (jsonObject.has("businessLicenseAttachObjs")){
                businessLicenseAttachObjs=jsonObject.getJSONArray("businessLicenseAttachObjs");
            }
            if (jsonObject.has("jobAttachObjs")){
                jobAttachObjs=jsonObject.getJSONArray("jobAttachObjs");
            }
        }

        // The arguments are positional and many share a type, so a swapped pair of strings or
        // arrays still compiles. The order here must match the ServiceDetailEvent constructor.
        EventBus.getDefault().post(new ServiceDetailEvent(code,msg,
                userImgAttach,userName,phone,title,
                content,workTypeName,countTypeName,primaryContent,
                primaryImgAttachObjs,position,lat,lng,imgAttachObjs,
                businessLicenseAttachObjs,jobAttachObjs,city,cityName,
                countType,workType));
    }

    @Override
    public void error(Long code, String msg) {
        // A failed request gets its own event class, separate from ServiceDetailEvent.
        EventBus.getDefault().post(new ServiceDetailErrorEvent(code,msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    /**
     * Returns 0, like every class here except ProjectSubmitAPI.
     */
    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
