/*
 * Creates a membership order by posting the user id from LSSP, payPay, vipRuleId and vipType to
 * the order save endpoint. It then pulls seven WeChat Pay fields from the reply's data object and
 * posts them in one WechatPayInfoEvent. Failures go out as VipListErrorEvent, the same event
 * VipListAPI uses, so a listener must subscribe to that event to see them.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.VipListErrorEvent;
import com.drarovio.capable.mycapable.event.WechatPayInfoEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 获取微信支付信息
 */
public class WechatPayInfoAPI extends LSAPI {
    private String TAG = "WechatPayInfoAPI";
    public WechatPayInfoAPI(String payPay,String vipRuleId,String vipType){
        addParam("userId", LSSP.getUserId());
        addParam("payPay",payPay);
        addParam("vipRuleId",vipRuleId);
        addParam("vipType",vipType);
        LSHttp http = new LSHttp(this);
        http.request();
    }
    @Override
    public String getAPI() {
        return "/equipment/order/save";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // All seven start as null and stay null for each key the reply lacks, so the event can
        // carry a partial set; nothing here checks that the set is complete before posting.
        String sign = null;
        String prepayId = null;
        String partnerId = null;
        String appId = null;
        String packageValue = null;
        String timeStamp = null;
        String nonceStr = null;
        if(data!=null){
            // An empty object stands in when the reply has no data key, making every has() below
            // false.
            JSONObject jsonObject = new JSONObject();
            if(data.has("data")){
                jsonObject = data.getJSONObject("data");
            }

            if(jsonObject.has("sign")){
                sign = jsonObject.getString("sign");
            }

            if(jsonObject.has("prepayId")){
                prepayId = jsonObject.getString("prepayId");
            }

            if(jsonObject.has("partnerId")){
                partnerId = jsonObject.getString("partnerId");
            }

            if(jsonObject.has("appId")){
                appId = jsonObject.getString("appId");
            }

            if(jsonObject.has("packageValue")){
                packageValue = jsonObject.getString("packageValue");
            }

            if(jsonObject.has("timeStamp")){
                timeStamp = jsonObject.getString("timeStamp");
            }

            if(jsonObject.has("nonceStr")){
                nonceStr = jsonObject.getString("nonceStr");
            }
        }
        // The order sign, prepayId, partnerId, appId, packageValue, timeStamp, nonceStr must match
        // the event's constructor. All seven are Strings, so a swap would compile unnoticed.
        EventBus.getDefault().post(new WechatPayInfoEvent(sign,prepayId,partnerId,appId,packageValue,timeStamp,nonceStr));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new VipListErrorEvent(code, msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
