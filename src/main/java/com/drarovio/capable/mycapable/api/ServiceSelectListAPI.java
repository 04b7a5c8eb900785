package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same list endpoint as ServiceListAPI, but filtered by city, workType and countType. isMy is
 * always sent as "0".
 */
public class ServiceSelectListAPI extends LSAPI {
    /**
     * These defaults are always replaced by the constructor arguments.
     */
    private String type = "0";//0 下滑刷新，1.上滑加载
    private String mType = "2";
    private String TAG = "ServiceSelectListAPI";
    /**
     * The last page received. Static and separate from ServiceListAPI's counter, so each class
     * keeps its own paging position across instances; it moves only when a page comes back, so a
     * failed load-more asks the same page again.
     */
    private static int page = 1;//页数
    private int current;
    public ServiceSelectListAPI(
            String city,String workType,String countType,String type,String mType
    ){
        this(city, workType, countType, type, mType, "");
    }

    /** The same list, narrowed to the services whose title holds the word (the search screen's). */
    public ServiceSelectListAPI(
            String city,String workType,String countType,String type,String mType,String title
    ){
        // "0" resets to page 1, and anything else asks for the page after the last one received.
        if("0".equals(type)){
            current = 1;
        }else{
            current = page+1;
        }

        addParam("isMy","0");
        addParam("city",city);
        // Sent as "page" with size 6, whereas ServiceListAPI sends "current" with size 20.
        addParam("page",current);
        addParam("size",6);
        addParam("workType",workType);
        addParam("countType",countType);
        addParam("title",title);
        this.type = type;
        this.mType = mType;
        new LSHttp(this).request();
    }
    @Override
    public String getAPI() {
        return "/blade-labour-service/labourservice/list";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        String code = "";
        String total = "";
        List<ServiceListEvent.ServiceListItemEvent> list = null;
        if(data!=null){
            JSONArray records = new JSONArray();
            if(data.has("code")){
                code = data.getString("code");
            }
            if(data.has("total")){
                total = data.getString("total");
            }
            JSONObject jo = new JSONObject();
            if(data.has("data")){
                jo = data.getJSONObject("data");
            }

            if(jo.has("records")){
                records = jo.getJSONArray("records");
            }

            // Empty or missing records give an empty list. The list is null only when data is null.
            list = new ArrayList<>();
            if(records.length()>0){
                list = gson.fromJson(records.toString(),new TypeToken<List<ServiceListEvent.ServiceListItemEvent>>(){}.getType());
            }
        }

        page = current;
        EventBus.getDefault().post(new ServiceListEvent(code,type,mType,list,total));
    }

    @Override
    public void error(Long code, String msg) {
        // Failures post DictListErrorEvent instead of a list event.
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
