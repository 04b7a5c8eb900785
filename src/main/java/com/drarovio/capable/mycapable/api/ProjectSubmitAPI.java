/*
 * Submits a project with its text fields, location, type and stage values and four lists of files,
 * and reports the result on the default EventBus. The constructor adds all eighteen parameters and
 * then sends a POST at once. success posts a ReleaseEvent and error posts a ReleaseErrorEvent,
 * both carrying their values as strings.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProjectSubmitAPI extends LSAPI {


    private String TAG="ProjectSubmitAPI";

    public ProjectSubmitAPI(String saveType, ArrayList<File> xqFiles, String title,
                            String content, ArrayList<File> kgFile, ArrayList<File> htFile,
                            ArrayList<File> zbsFile, String cityName, String city, String position,
                            String lat, String lng, String itemTypeName, String itemType,
                            String itemStageName, String itemStage, String phone, String remarks){
        addParam("saveType",saveType);
        addParam("xqFiles",xqFiles);
        addParam("title",title);
        addParam("content",content);
        addParam("kgFile",kgFile);
        addParam("htFile",htFile);
        addParam("zbsFile",zbsFile);
        addParam("cityName",cityName);
        addParam("city",city);
        addParam("position",position);
        addParam("lat",lat);
        addParam("lng",lng);
        addParam("itemTypeName",itemTypeName);
        addParam("itemType",itemType);
        addParam("itemStageName",itemStageName);
        addParam("itemStage",itemStage);
        addParam("phone",phone);
        addParam("remarks",remarks);

        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/submit";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // Unlike the detail classes, data is not checked for null before has() is called on it.
        String code=null,msg=null;
        // success stays false when the reply has no success key, and ""+success then gives the
        // string "false".
        boolean success=false;
        if (data.has("code")){
            code=data.getString("code");
        }
        if (data.has("success")){
            success=data.getBoolean("success");
        }
        if (data.has("msg")){
            msg=data.getString("msg");
        }
        EventBus.getDefault().post(new ReleaseEvent(code,""+success,msg));
    }

    @Override
    public void error(Long code, String msg) {
        // String concatenation turns the Long into text, so 500 becomes "500" and a null code
        // becomes "null".
        EventBus.getDefault().post(new ReleaseErrorEvent(""+code,msg));
    }


    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        // This is the one class here that returns 2 rather than 0, and the one that passes File
        // lists as parameters.
        return 2;
    }
}
