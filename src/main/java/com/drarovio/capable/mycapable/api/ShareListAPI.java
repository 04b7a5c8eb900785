package com.drarovio.capable.mycapable.api;

import android.util.Log;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.ShareListErrorEvent;
import com.drarovio.capable.mycapable.event.ShareListEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取分享金列表
 */
public class ShareListAPI extends LSAPI{
    private String TAG = "ShareListAPI";
    private String type = "0";
    /**
     * The last page received, shared by all instances. "0" asks for page 1 and anything else for
     * the page after it, so the first load-more after a reset requests page 2. It moves only when a
     * page comes back, so a failed load-more asks the same page again.
     */
    private static int current = 1;
    /** The page this request asks for. */
    private int page;
    public ShareListAPI(String beginTime,String endTime,String type){
        if("0".equals(type)){
            page = 1;
        }else{
            page = current+1;
        }
        addParam("beginTime",beginTime);
        addParam("endTime",endTime);
        addParam("current",page);
        // Six records per page. userId is read from LSSP when the object is built.
        addParam("size",6);
        addParam("userId", LSSP.getUserId());
        this.type = type;
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/user/memberShare/getShareList";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        Log.e(TAG, "success: "+data );
        String code = null;
        String msg = null;
        // This stays null when data or its records key is absent. It is posted as a raw JSONArray
        // and is not parsed into items.
        JSONArray records = null;
        if(data!=null){
            if(data.has("code")){
                code = data.getString("code");
            }
            if(data.has("msg")){
                msg = data.getString("msg");
            }
            JSONObject jsonObject = new JSONObject();
            if(data.has("data")){
                jsonObject = data.getJSONObject("data");
            }
            if(jsonObject.has("records")){
                records = jsonObject.getJSONArray("records");
            }
        }
        // type travels with the event so the subscriber knows whether this was a refresh or a
        // load-more.
        current = page;
        EventBus.getDefault().post(new ShareListEvent(code,msg,records,type));

    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new ShareListErrorEvent(code,msg));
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
