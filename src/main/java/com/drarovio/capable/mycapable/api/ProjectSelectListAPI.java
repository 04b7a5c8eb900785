package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectSelectListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectSelectListAPI extends LSAPI {

    /**
     * The last page received. This field is static, so it is shared by every instance and carries
     * over from one request to the next; it moves only when a page comes back, so a failed
     * load-more asks the same page again.
     */
    private static int page=1;
    /** The page this request asks for. */
    private int current;
    /**
     * Always "1" and passed unchanged into every event.
     */
    private String mType="1";
    private String type="0";

    private String TAG="MainProjectListAPI";
    public ProjectSelectListAPI(String city, String itemStage, String itemType, String type){
        this(city, itemStage, itemType, type, "");
    }

    /** The same list, narrowed to the projects whose title holds the word (the search screen's). */
    public ProjectSelectListAPI(String city, String itemStage, String itemType, String type, String title){

        // Type "0" restarts at page 1. Any other value moves one page past the last page received.
        // For example, calls with "0", "1", "1" ask for pages 1, 2, 3.
        if("0".equals(type)){
            current=1;
        }else {
            current=page+1;
        }

        addParam("isMy","0");
        addParam("city",city);
        addParam("itemStage",itemStage);
        addParam("itemType",itemType);
        addParam("title",title);
        addParam("current",current);
        // Six records per page.
        addParam("size",6);

        // Echoed back in the event so listeners can match a reply to the type it was requested
        // with.
        this.type=type;

        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-item/item/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code=null,msg=null,current=null;
        JSONArray records=new JSONArray();
        List<ProjectSelectListEvent.ProjectSelectListItemEvent> list=null;
        if (data!=null){
            JSONObject jo=new JSONObject();
            if (data.has("code")){
                code=data.getString("code");
            }
            if(data.has("msg")){
                msg=data.getString("msg");
            }
            if (data.has("data")){
                jo=data.getJSONObject("data");
            }
            if (jo.has("current")){
                current=jo.getString("current");
            }
            if (jo.has("records")){
                records=jo.getJSONArray("records");
            }

            // An empty or missing records array gives an empty list; the list is null only when
            // data itself is null.
            list=new ArrayList<>();
            if (records.length()>0){
                list=gson.fromJson(records.toString(),new TypeToken<List<ProjectSelectListEvent.ProjectSelectListItemEvent>>(){}.getType());
            }
        }
        page=this.current;
        EventBus.getDefault().post(new ProjectSelectListEvent(code,msg,current,list,""+type,mType));
    }

    @Override
    public void error(Long code, String msg) {
        // Failures post DictListErrorEvent, so listeners for that event also receive these list
        // errors.
        EventBus.getDefault().post(new DictListErrorEvent(code,msg));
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
