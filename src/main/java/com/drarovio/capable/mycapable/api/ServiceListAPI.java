package com.drarovio.capable.mycapable.api;

import com.google.gson.reflect.TypeToken;
import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of labour-service records and posts it as a ServiceListEvent. mType decides
 * which error event a failure produces.
 */
public class ServiceListAPI extends LSAPI {

    private String TAG = "MainProjectListAPI";
    private String mType = "";
    private String type = "";//0 下滑刷新，1.上滑加载
    /**
     * The last page each list (by mType: the home list, the service manager) has received, kept
     * between requests. A load-more call asks for the page after it, e.g. 1, then 2, then 3; it
     * moves only when a page comes back, so a failed load-more asks the same page again.
     */
    private static Map<String, Integer> pages = new HashMap<>();
    private int page;//页数
    private int total = 6;
    public ServiceListAPI(
            String isMy, String loginId,String shelf,String status,
            String type,String mType){
        // Only "0" restarts at page 1. Any other value, not just "1", asks for the next page.
        if("0".equals(type)){
            page = 1;
        }else{
            page = (pages.containsKey(mType) ? pages.get(mType) : 1)+1;
        }
        addParam("isMy",isMy);
        addParam("userId",loginId);
        addParam("status",status);
        addParam("shelf",shelf);
        addParam("current",page);
        // Page size is fixed at 20 per request.
        addParam("size",20);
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
        // This local total shadows the field. It stays "" when the response has no total key.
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

            // An empty or missing records array gives an empty list, not null. The list is null
            // only when data itself is null.
            list = new ArrayList<>();
            if(records.length()>0){
                list = gson.fromJson(records.toString(),new TypeToken<List<ServiceListEvent.ServiceListItemEvent>>(){}.getType());
            }
        }
        pages.put(mType, page);
        // type and mType are passed back so the subscriber can tell refresh from load-more and
        // match mType.
        EventBus.getDefault().post(new ServiceListEvent(code,type,mType,list,total));
    }

    @Override
    public void error(Long code, String msg) {
        // Only mType "1" maps to MainFragmentErrorEvent. Every other value goes to
        // MyServiceManageError with flag "-1".
        if (mType.equals("1")) {
            EventBus.getDefault().post(new MainFragmentErrorEvent(code, msg));
        } else {
            EventBus.getDefault().post(new MyServiceManageError(code, msg, "-1"));
        }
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
