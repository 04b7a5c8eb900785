/*
 * Requests the current user's QR code with GET /User/user/myQrCode and posts the reply's code,
 * message and "data" value as a MyQRcodeEvent. Failures become a MyQRcodeErrorEvent. The
 * constructor sends the stored user id and starts the request.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MyQRcodeErrorEvent;
import com.drarovio.capable.mycapable.event.MyQRcodeEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;
import com.drarovio.capable.mycapable.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyQRcodeAPI extends LSAPI {
    private String TAG = "MyQRcodeAPI";

    public MyQRcodeAPI() {
        addParam("userId", LSSP.getUserId());
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/User/user/myQrCode";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        AppUtil.loge(TAG, data.toString());
        String code = null;
        String msg = null;
        // Stays null when the reply has no "data" key; the event is still posted.
        String qrCodeData = null;
        if (data != null) {
            if (data.has("code")) {
                code = data.getString("code");
            }
            if (data.has("msg")) {
                msg = data.getString("msg");
            }
            if (data.has("data")) {
                // getString converts whatever "data" holds to text, and the value is passed on
                // without decoding.
                qrCodeData = data.getString("data");
            }
        }
        EventBus.getDefault().post(new MyQRcodeEvent(code, msg, qrCodeData));
    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new MyQRcodeErrorEvent(code, msg));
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
